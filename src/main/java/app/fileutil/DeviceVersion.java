/*
 * Compare the running SDK level with a platform version code; each is true on that release and any
 * later one.
 */
package app.fileutil;

import android.os.Build;

/**
 * Android version checks.
 */
public class DeviceVersion {

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
