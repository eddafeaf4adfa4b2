package dev.common.app.info;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version of this app.
 */
public class AppVersion {

    /** versionName from the package manager, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null, so callers always get a non-null string.
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
