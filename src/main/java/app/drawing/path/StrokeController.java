/*
 * Turns single-pointer touch events into strokes. Each event's point is smoothed into a reused
 * point buffer, passed to the current tool's renderer, and added to a running bounding box. A down
 * event takes the tool from the host and picks the bitmap or vector renderer; up or cancel ends
 * the stroke and commits its clipped bounds to the listener, either as a cropped copy of the
 * stroke bitmap or as the vector renderer's path and paint. resize must run before drawing or
 * committing, because it creates the bitmap and canvas those steps use.
 */
package app.drawing.path;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.MotionEvent;

import app.drawing.brush.Host;
import app.drawing.brush.StrokeRenderer;
import app.drawing.brush.Tool;
import app.drawing.brush.vector.EraserTool;
import app.drawing.brush.vector.VectorRenderer;
import app.drawing.brush.bitmap.BitmapRenderer;
import app.drawing.brush.bitmap.BitmapTool;

public class StrokeController  {
    /**
     * Receives a finished stroke either as vector data or as a cropped bitmap, together with the
     * stroke's clipped bounds.
     */
    public static interface Listener {
        public void onPathCommit(Path path, Paint paint, Rect bounds);
        public void onBitmapCommit(Bitmap bitmap, Rect bounds);
    }

    /**
     * For the eraser, the stroke bitmap is cleared, the given bitmap is copied into it, the
     * renderer draws on top, and the result goes to the target canvas. Other tools draw the bitmap
     * and then the live stroke straight onto the target canvas.
     */
    public void draw(Canvas canvas, Bitmap bitmap) {
        // This is an exact class match, so a subclass of EraserTool takes the direct branch.
        if (tool.getClass().equals(EraserTool.class)) {
            this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.canvas.drawBitmap(bitmap, 0, 0, null);
            renderer.draw(this.canvas);
            canvas.drawBitmap(this.bitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(bitmap, 0, 0, null);
            renderer.draw(canvas);
        }
    }

    public static class Bounds {
        public Bounds() {}
        public float minX, minY, maxX, maxY;

        public static float getMinX(Bounds bounds) {
            return bounds.minX;
        }

        public static float getMinY(Bounds bounds) {
            return bounds.minY;
        }

        public static float getMaxX(Bounds bounds) {
            return bounds.maxX;
        }

        public static float getMaxY(Bounds bounds) {
            return bounds.maxY;
        }

        public void reset(float x, float y) {
            minX = maxX = x;
            minY = maxY = y;
        }

        /**
         * Widens the box to cover every x,y pair in the buffer and skips a trailing unpaired
         * float. The else-if holds because after reset min never exceeds max, so one value cannot
         * be both below min and above max.
         */
        public void include(PointBuffer points) {
            int size = points.getSize();
            for (int i = 0; i + 1 < size; i += 2) {
                if (points.points[i] < minX) minX = points.points[i];
                else if (points.points[i] > maxX) maxX = points.points[i];
                if (points.points[i + 1] < minY) minY = points.points[i + 1];
                else if (points.points[i + 1] > maxY) maxY = points.points[i + 1];
            }
        }
    }

    public boolean  isDrawing() {
        return drawing;
    }

    /**
     * Pads the stroke box by half the tool size, clamps the top-left at 0 and the width and height
     * to the bitmap. Example: size 10 and x from 20 to 50 give left 15 and width 40; on a bitmap
     * 50 wide the width clamps to 35, so right is 50. s / 2 is integer division, so an odd size
     * puts the extra pixel on the right and bottom.
     */
    public final Rect  getDrawingBounds() {
        int s = tool.getSize();
        int ltx = (int) (bounds.getMinX(bounds) - s / 2);
        if (ltx <= 0) ltx = 0;

        int lty = (int) (bounds.getMinY(bounds) - s / 2);
        if (lty <= 0) lty = 0;

        int brx = (int) ((bounds.getMaxX(bounds) - bounds.getMinX(bounds)) + s);
        if (brx > bitmap.getWidth() - ltx) brx = bitmap.getWidth() - ltx;

        int bry = (int) ((bounds.getMaxY(bounds) - bounds.getMinY(bounds)) + s);
        if (bry > bitmap.getHeight() - lty) bry = bitmap.getHeight() - lty;

        return new Rect(ltx, lty, brx + ltx, bry + lty);
    }

    /**
     * Does nothing when the clipped box has no area. Bitmap tools get a new bitmap cut from the
     * stroke bitmap at the box; other tools hand over the vector renderer's own path and paint
     * objects.
     */
    public final void commit() {
        Rect rect = getDrawingBounds();
        if (rect.right - rect.left > 0 && rect.bottom - rect.top > 0) {
            if (tool instanceof BitmapTool) {
                    Bitmap bitmap = Bitmap.createBitmap(this.bitmap,
                            rect.left, rect.top,
                            rect.right - rect.left, rect.bottom - rect.top);
                    listener.onBitmapCommit(bitmap, rect);
                }
             else
            {
                    listener.onPathCommit(vectorRenderer.path, vectorRenderer.paint, rect);
                }
            }
    }

    /**
     * Fetches the tool for the host's selected type, sends BitmapTool instances to the bitmap
     * renderer and all others to the vector renderer, and copies the tool's spacing into the
     * smoother.
     */
    public final void  beginStroke() {
        int toolType = host.getToolSelection().getToolType();
        tool = host.getTool(toolType);
        renderer = tool instanceof BitmapTool
                ? bitmapRenderer
                : vectorRenderer;
        renderer.setTool(tool);
        smoother.setSpacing(tool.getSpacing());
    }

    public boolean drawing = false;
    public final Smoother smoother = new Smoother();
    public PointBuffer rawPoints;
    public StrokeRenderer renderer;
    public BitmapRenderer bitmapRenderer;
    public VectorRenderer vectorRenderer;
    public Tool tool;
    public Host host;
    public Bounds bounds;
    public Listener listener;
    /**
     * Stroke bitmap made by resize; eraser drawing, bitmap commits and the bounds clamp all use
     * it.
     */
    public Bitmap bitmap;
    public Canvas canvas;
    public StrokeController(Host host) {
        this.host = host;
        rawPoints = new PointBuffer();
        bounds = new Bounds();
        drawing = false;
        bitmapRenderer = new BitmapRenderer();
        vectorRenderer = new VectorRenderer();
    }

    public  void onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Cancel is treated as up, so a cancelled gesture still ends and commits its stroke.
        if (action == MotionEvent.ACTION_CANCEL) action = MotionEvent.ACTION_UP;
        float x = event.getX();
        float y = event.getY();
        // Down starts a new stroke: it picks the tool and renderer and clears the smoother's
        // points from the previous stroke.
        if (action == MotionEvent.ACTION_DOWN) {
            beginStroke();
            drawing = true;
            smoother.reset();
        }
        // Events that arrive with no stroke in progress, such as moves after an up, are ignored.
        if (!isDrawing()) return;
        // The buffer holds only this event's smoothed points, so the renderer gets one increment
        // per event rather than the whole stroke.
        rawPoints.reset();
        smoother.smoothTo(x, y, rawPoints);
        rawPoints.setMode(action);
        // On down the box restarts at the touch point; later events widen it with the smoothed
        // points.
        if (action == MotionEvent.ACTION_DOWN)  {
            bounds.reset(x, y);
        }
        else
            bounds.include(rawPoints);
        renderer.addPoints(rawPoints);

        // drawing is cleared before commit, so later moves are ignored until the next down.
        if (action == MotionEvent.ACTION_UP) {
            drawing = false;
            commit();
        }
    }

    public  void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the stroke bitmap and canvas with a new ARGB_8888 bitmap of the given size and
     * gives it to the bitmap renderer.
     */
    public  void resize(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        bitmapRenderer.setBitmap(bitmap);
    }

}
