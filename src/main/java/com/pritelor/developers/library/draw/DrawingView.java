package com.pritelor.developers.library.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.drawing.brush.Host;
import app.drawing.path.BitmapSnapshot;
import app.drawing.path.StrokeController;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Shows the image fitted to the view with a drawing layer over it. Touches go, in image
 * coordinates, to the StrokeController; each finished stroke is drawn into the layer after its
 * area is kept for undo.
 */
public class DrawingView extends View implements StrokeController.Listener {
    public static final int MAX_UNDO = 20;

    public Bitmap image, layer;
    public Canvas layerCanvas;
    public StrokeController controller;
    public final Deque<BitmapSnapshot> undoStack = new ArrayDeque<>();
    public final Matrix viewMatrix = new Matrix();
    public final Matrix touchMatrix = new Matrix();
    private final Paint restorePaint = new Paint();

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public void setImage(Bitmap image, Host host) {
        this.image = image;
        layer = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        controller = new StrokeController(host);
        controller.resize(image.getWidth(), image.getHeight());
        controller.setListener(this);
        undoStack.clear();
        updateMatrix();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        if (image == null || getWidth() == 0 || getHeight() == 0) return;
        viewMatrix.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        viewMatrix.invert(touchMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null) return false;
        MotionEvent imageEvent = MotionEvent.obtain(event);
        imageEvent.transform(touchMatrix);
        controller.onTouchEvent(imageEvent);
        imageEvent.recycle();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) return;
        canvas.save();
        canvas.concat(viewMatrix);
        canvas.drawBitmap(image, 0, 0, null);
        if (controller.isDrawing()) {
            controller.draw(canvas, layer);
        } else {
            canvas.drawBitmap(layer, 0, 0, null);
        }
        canvas.restore();
    }

    private void keepForUndo(Rect bounds) {
        undoStack.push(new BitmapSnapshot(Bitmap.createBitmap(layer, bounds.left, bounds.top,
                bounds.width(), bounds.height()), bounds));
        if (undoStack.size() > MAX_UNDO) undoStack.removeLast();
    }

    @Override
    public void onPathCommit(Path path, Paint paint, Rect bounds) {
        keepForUndo(bounds);
        layerCanvas.drawPath(path, paint);
        invalidate();
    }

    @Override
    public void onBitmapCommit(Bitmap bitmap, Rect bounds) {
        keepForUndo(bounds);
        layerCanvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
        invalidate();
    }

    public boolean undo() {
        BitmapSnapshot snapshot = undoStack.poll();
        if (snapshot == null) return false;
        layerCanvas.drawBitmap(snapshot.bitmap, snapshot.bounds.left, snapshot.bounds.top, restorePaint);
        invalidate();
        return true;
    }

    /** The image with the drawing on it. */
    public Bitmap getResult() {
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(layer, 0, 0, null);
        return result;
    }
}
