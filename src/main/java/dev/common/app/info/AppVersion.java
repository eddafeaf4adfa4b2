package dev.common.app.info;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version, as shown in the drawer header.
 */
public class AppVersion {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
