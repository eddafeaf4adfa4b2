/*
 * Image view whose image matrix this class owns. In IMAGE mode it consumes touches itself: a
 * ScaleGestureDetector pinch-zooms around the fingers within 1x to 8x of the fit scale, and
 * one-finger moves pan the image. In any other mode, touches fall through to AppCompatImageView's
 * own handling. loadBitmap either installs a given matrix, fits and centres the image, or keeps
 * the current matrix. A fit requested before the view has a size waits in fitPending until
 * onSizeChanged.
 */
package com.pritelor.developers.library.blur.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for the colour-splash screen. In IMAGE mode touches pinch-zoom and pan the image
 * matrix; in DRAW mode the owner handles touches and maps them with the inverse image matrix.
 */
public class ImageViewTouchAndDraw extends AppCompatImageView {

    public enum DrawMode { IMAGE, DRAW }

    public DrawMode drawMode = DrawMode.DRAW;
    /**
     * Mutated in place and passed to setImageMatrix after every change. loadBitmap copies a
     * caller's matrix into it rather than keeping the caller's object.
     */
    public final Matrix matrix = new Matrix();
    public ScaleGestureDetector scaleDetector;
    public float lastX, lastY;
    /**
     * Set when a reset is requested. fit clears it only once it has actually run.
     */
    public boolean fitPending;

    public ImageViewTouchAndDraw(Context context) {
        super(context);
        init(context);
    }

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        // The image matrix only takes effect with ScaleType.MATRIX.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                float[] v = new float[9];
                matrix.getValues(v);
                // keeps the zoom between 1x and 8x of the loaded fit
                if (v[Matrix.MSCALE_X] * f > 8 * fitScale() || v[Matrix.MSCALE_X] * f < fitScale()) {
                    // Returning true lets the detector take the next factor relative to now,
                    // including for a rejected step.
                    return true;
                }
                matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setDrawMode(DrawMode mode) {
        drawMode = mode;
    }

    public DrawMode getDrawMode() {
        return drawMode;
    }

    /**
     * Shows the bitmap; with reset the image is fitted and centred, else the current zoom stays.
     * A given matrix replaces the current one.
     */
    public void loadBitmap(Bitmap bitmap, boolean reset, Matrix imageMatrix) {
        setImageBitmap(bitmap);
        // A given matrix wins over reset.
        if (imageMatrix != null) {
            matrix.set(imageMatrix);
            setImageMatrix(matrix);
        } else if (reset) {
            // Set before fit so that, if the view has no size yet, onSizeChanged retries.
            fitPending = true;
            fit();
        }
    }

    public float fitScale() {
        // Before layout or without a drawable this is 1, so the zoom limits are then 1x to 8x
        // absolute.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        // For example, a 1080x1920 view showing a 4000x3000 image gives min(0.27, 0.64) = 0.27.
        return Math.min((float) getWidth() / getDrawable().getIntrinsicWidth(),
                (float) getHeight() / getDrawable().getIntrinsicHeight());
    }

    public void fit() {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        fitPending = false;
        RectF src = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        // CENTER keeps the aspect ratio and centres the image at the same scale that fitScale
        // computes.
        matrix.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fitPending) {
            fit();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawMode != DrawMode.IMAGE) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first, and the move branch checks isInProgress so that a
        // pinch doesn't also pan.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // The last position is updated even when not panning, so no jump follows the end
                // of a pinch.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Consumes every IMAGE-mode event so the rest of the gesture keeps arriving.
        return true;
    }
}
