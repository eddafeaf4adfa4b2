/*
 * Reads and writes int values in the app's default SharedPreferences.
 */
package app.store;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static Integer getIntPreference(Context context, String key, Integer defaultValue) {
        // defaultValue is unboxed for getInt, so passing null throws NullPointerException.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void setIntPreference(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

}
