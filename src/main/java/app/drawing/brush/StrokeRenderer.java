package app.drawing.brush;

import android.graphics.Canvas;

import app.drawing.path.PointBuffer;

/**
 * Turns the points of the stroke in progress into pixels.
 */
public interface StrokeRenderer {
    /**
     * Set before a stroke's points so the stroke is drawn with this tool.
     */
    void setTool(Tool tool);

    /** Points of one touch event; a buffer in ACTION_DOWN mode starts a new stroke. */
    void addPoints(PointBuffer points);

    void draw(Canvas canvas);
}
