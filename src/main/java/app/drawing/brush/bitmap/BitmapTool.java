/*
 * Builds and caches the stamp bitmap the bitmap renderer draws; it is rebuilt only when size or
 * colour changed since the last build.
 */
package app.drawing.brush.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import app.drawing.brush.Tool;

/**
 * Stamp brush: a soft round dot of the tool colour, fading to transparent at its edge.
 */
public class BitmapTool extends Tool {
    public Bitmap stamp;
    public int stampSize, stampColor;

    public BitmapTool() {
        size = 30;
        color = 0xFFFF4081;
    }

    @Override
    public float getSpacing() {
        // A quarter of the size, at least 1: the default 30 gives 7.5 px.
        return Math.max(1f, size / 4f);
    }

    public Bitmap getStamp() {
        if (stamp == null || stampSize != size || stampColor != color) {
            // At least 2 px; the gradient is solid colour out to half the radius, then fades to
            // the same RGB with zero alpha at the edge.
            int s = Math.max(2, size);
            stamp = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new RadialGradient(s / 2f, s / 2f, s / 2f,
                    new int[]{color, color, color & 0x00FFFFFF}, new float[]{0f, 0.5f, 1f},
                    Shader.TileMode.CLAMP));
            new Canvas(stamp).drawCircle(s / 2f, s / 2f, s / 2f, paint);
            stampSize = size;
            stampColor = color;
        }
        return stamp;
    }
}
