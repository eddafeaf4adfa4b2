package app.fileutil;

import androidx.appcompat.app.AppCompatDelegate;

import java.lang.reflect.Field;

/**
 * AppCompat's default night mode is process-wide, and activities that earlier tests left open are
 * recreated when a screen changes it. Sets it to what the preference gives, without recreating them.
 */
public final class NightModeTestSupport {

    public static void presetFromPreference() throws ReflectiveOperationException {
        // Writes the static field directly, because setDefaultNightMode would recreate open
        // activities; the null target works because the field is static.
        Field mode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
        mode.setAccessible(true);
        mode.setInt(null, Preferences.getInstance().getBoolean("darkMode")
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
