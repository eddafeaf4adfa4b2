/*
 * Sets the app-wide night mode from the stored darkMode preference, forcing dark or light rather
 * than following the system.
 */
package app.fileutil;

import androidx.appcompat.app.AppCompatDelegate;

public class ThemeUtils {

    public static void applyTheme(){
        // Night Mode From Preference
        boolean isNightMode = Preferences.getInstance().getBoolean("darkMode");
        AppCompatDelegate.setDefaultNightMode(isNightMode ?
                AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
