/*
 * Holds one SharedPreferences file, opened in private mode from the application context, behind a
 * static singleton. init must run before getInstance or any getter, since both static fields start
 * null.
 */
package app.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    public static Preferences INSTANCE;
    public static SharedPreferences preferences;

    public static Preferences getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE = new Preferences();
        preferences = context.getApplicationContext().getSharedPreferences("core_file_manager", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        // A key that was never set reads as true.
        return preferences.getBoolean(key, true);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
