package files.apps.fileexplorer.filemanager.fastscroll;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ViewUtils {

    public static void setBackgroundCompat(View view, Drawable drawable) {

        // View.setBackground exists from API 16 on; older releases need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        }
        else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * The argument order is max before min. Example: clamp(5, 3, 0) returns 3, and clamp(-2, 3, 0)
     * returns 0.
     */
    public static float clamp(float num, float max, float min) {

        num = Math.max(num, min);
        num = Math.min(num, max);
        return num;
    }

    /**
     * @param view View whose parent is measured.
     * @return The x-position of the view's parent in window coordinates.
     */
    public static float getWindowX(View view) {

        final View       parent = (View) view.getParent();
        final int[]      pLoc   = new int[] { (int) view.getX(), 0 };

        parent.getLocationInWindow(pLoc);

        return pLoc[0];
    }

    /**
     * @param view View whose parent is measured.
     * @return The y-position of the view's parent in window coordinates.
     */
    public static float getWindowY(View view) {

        final View       parent = (View) view.getParent();
        final int[]      pLoc   = new int[] { 0, (int) view.getY() };

        parent.getLocationInWindow(pLoc);

        return pLoc[1];
    }

}
