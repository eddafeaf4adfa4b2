/*
 * Converts dp to pixels by scaling with vertical ydpi over the 160 default density, rounded.
 */
package app.fileutil;

import android.content.Context;
import android.util.DisplayMetrics;

public class DimensionUtils {
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().ydpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
