package app.fileutil;

import android.content.Context;

public class DimensionUtils {
    public static int dpToPx(int dp, Context context) {
        // Scales by ydpi/160, so ydpi 320 gives 2 px per dp.
        return Math.round((float)dp * ((float)context.getResources().getDisplayMetrics().ydpi / 160.0F));
    }
}
