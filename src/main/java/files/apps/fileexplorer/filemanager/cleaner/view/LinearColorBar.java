/*
 * Draws three coloured segments from the left edge, one after another, each as wide as its ratio
 * times the view's width. setRatios stores the ratios and redraws. Segments are cut off at the
 * right edge.
 */
package files.apps.fileexplorer.filemanager.cleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import files.apps.fileexplorer.filemanager.R;

/**
 * A horizontal bar of three coloured parts whose widths follow the given ratios (fractions of
 * the whole); the rest of the bar stays empty.
 */
public class LinearColorBar extends View {
    public float redRatio;
    public float yellowRatio;
    public float greenRatio;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinearColorBar(Context context) {
        super(context);
    }

    public LinearColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatios(float red, float yellow, float green) {
        redRatio = red;
        yellowRatio = yellow;
        greenRatio = green;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float left = 0;
        float[] ratios = {redRatio, yellowRatio, greenRatio};
        // The colours pair with the ratios by index: red uses listBarCached, yellow listBarFree
        // and green listBarUsed.
        int[] colors = {R.color.listBarCached, R.color.listBarFree, R.color.listBarUsed};
        for (int i = 0; i < 3; i++) {
            // Zero, negative and NaN ratios are skipped and take no room.
            if (!(ratios[i] > 0)) {
                continue;
            }
            // Example: width 200 and ratios 0.5, 0.3, 0.4 give segments 0–100, 100–160 and
            // 160–200. The last one is cut off from 240 at the width.
            float right = Math.min(width, left + ratios[i] * width);
            paint.setColor(ContextCompat.getColor(getContext(), colors[i]));
            canvas.drawRect(left, 0, right, getHeight(), paint);
            left = right;
        }
    }
}
