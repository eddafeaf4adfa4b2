package app.storage;

import com.orhanobut.hawk.Hawk;

/**
 * The app's key-value store (password hash, fingerprint switch, SD card paths), kept by Hawk,
 * which AppInitializer starts.
 */
public class SettingsStore {

    public static <T> T get(String key, T defaultValue) {
        // Gives defaultValue when the key is absent. Hawk has to be initialised before any call.
        return Hawk.get(key, defaultValue);
    }

    public static <T> boolean put(String key, T value) {
        return Hawk.put(key, value);
    }

    public static boolean contains(String key) {
        return Hawk.contains(key);
    }

    public static boolean remove(String key) {
        // Passes through Hawk.delete and returns its success flag.
        return Hawk.delete(key);
    }
}
