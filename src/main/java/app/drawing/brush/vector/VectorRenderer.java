package app.drawing.brush.vector;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import app.drawing.brush.StrokeRenderer;
import app.drawing.brush.Tool;
import app.drawing.path.PointBuffer;

/**
 * Draws the stroke as one round-capped path; the eraser's paint clears instead of painting.
 */
public class VectorRenderer implements StrokeRenderer {
    public Path path = new Path();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void setTool(Tool tool) {
        // New objects per stroke, so a listener may keep the ones it was handed.
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Width and colour are read once per stroke, so a later setSize only affects the next
        // stroke.
        paint.setStrokeWidth(tool.getSize());
        paint.setColor(tool.getColor());
        if (tool instanceof EraserTool) {
            // CLEAR turns painted pixels back to transparent, whatever the paint colour is.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    @Override
    public void addPoints(PointBuffer points) {
        int i = 0;
        // Only a down event with at least one full x,y pair starts a new path. Every other buffer
        // extends the current path.
        if (points.getMode() == MotionEvent.ACTION_DOWN && points.getSize() >= 2) {
            path.reset();
            path.moveTo(points.points[0], points.points[1]);
            // a lone tap still leaves a dot
            path.lineTo(points.points[0], points.points[1]);
            // The first pair was used by moveTo and lineTo, so the loop starts after it.
            i = 2;
        }
        for (; i + 1 < points.getSize(); i += 2) {
            path.lineTo(points.points[i], points.points[i + 1]);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The whole path is drawn on every call, not just the newest points.
        canvas.drawPath(path, paint);
    }
}
