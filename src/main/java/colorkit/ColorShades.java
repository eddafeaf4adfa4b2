package colorkit;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * Shades of a colour.
 */
public class ColorShades {

    // A darker shade of the colour (a fifth of the way to black), e.g. for the status bar.
    public static int darken(int color) {
        // Alpha is blended as well, so a translucent colour becomes more opaque.
        return ColorUtils.blendARGB(color, Color.BLACK, 0.2f);
    }
}
