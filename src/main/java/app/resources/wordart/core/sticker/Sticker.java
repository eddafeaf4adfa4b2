package app.resources.wordart.core.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * One item on the sticker view: content of getWidth() x getHeight() placed by its matrix.
 */
public abstract class Sticker {
    /**
     * Maps content coordinates (0..width, 0..height) to view coordinates.
     */
    public final Matrix matrix = new Matrix();
    public boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content at 0,0 in its own size. */
    public abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        // Saving and restoring keeps the matrix and the flip from affecting what is drawn after
        // this sticker.
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            // Mirrors about the vertical centre line. This is kept out of the matrix, but the box
            // stays the same, so corners and contains() still match.
            canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        }
        drawContent(canvas);
        canvas.restore();
    }

    /** Corners on the view: left-top, right-top, left-bottom, right-bottom (x, y each). */
    public float[] getMappedCorners() {
        float w = getWidth(), h = getHeight();
        // Points are ordered left-top, right-top, left-bottom, right-bottom, each as x then y.
        float[] points = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenter() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one with zero scale, hits nothing.
        if (!matrix.invert(inverse)) return false;
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // With scale s and rotation a, MSCALE_X is s·cos a and MSKEW_Y is s·sin a, so the
        // hypotenuse is s. For example, s = 2 at 90° gives 0 and 2, which yields 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }
}
