/*
 * Draws the current stroke by stamping the tool's dot bitmap into an offscreen bitmap, then copies
 * that bitmap onto the view's canvas. setBitmap and setTool must come before addPoints.
 */
package app.drawing.brush.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.MotionEvent;

import app.drawing.brush.StrokeRenderer;
import app.drawing.brush.Tool;
import app.drawing.path.PointBuffer;

/**
 * Stamps the tool's dot at every point into the offscreen bitmap, which holds the stroke in
 * progress only.
 */
public class BitmapRenderer implements StrokeRenderer {
    public Bitmap bitmap;
    public Canvas canvas;
    public Bitmap stamp;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        canvas = new Canvas(bitmap);
    }

    @Override
    public void setTool(Tool tool) {
        stamp = ((BitmapTool) tool).getStamp();
    }

    @Override
    public void addPoints(PointBuffer points) {
        if (canvas == null) return;
        // A touch-down wipes the bitmap to transparent, so earlier strokes are gone.
        if (points.getMode() == MotionEvent.ACTION_DOWN) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
        float half = stamp.getWidth() / 2f;
        // Points are flat x,y pairs; a trailing odd value is skipped. A 30 px stamp is centred, so
        // point (100, 50) draws it at (85, 35).
        for (int i = 0; i + 1 < points.getSize(); i += 2) {
            canvas.drawBitmap(stamp, points.points[i] - half, points.points[i + 1] - half, null);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
