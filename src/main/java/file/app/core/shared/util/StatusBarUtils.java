package file.app.core.shared.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Status bar icon colour and navigation bar checks.
 */
public class StatusBarUtils {

    /** Dark status-bar icons on a light bar (API 23+), light icons otherwise. */
    public static void setStatusBarLight(Activity activity, boolean light) {
        // The light status-bar flag exists only from API 23; on older versions this does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so only the light-bar bit changes and other UI flags are
        // kept.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** True when the device draws an on-screen navigation bar (no hardware menu and back keys). */
    public static boolean hasNavigationBar(Activity activity) {
        return !ViewConfiguration.get(activity).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform's own dimension by name and gives 0 when it is missing; it does
        // not check hasNavigationBar.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
