package com.pritelor.developers.library.edit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its image, zooms with a pinch or a double tap and pans when zoomed.
 * A single tap is delivered as a click.
 */
public class TouchImageView extends AppCompatImageView {

    public static final float MIN_ZOOM = 1f;
    public static final float MAX_ZOOM = 5f;
    public static final float DOUBLE_TAP_ZOOM = 2.5f;

    public final Matrix drawMatrix = new Matrix();
    public float zoom = 1f;
    // the image point shown at the view centre, as fractions of the image size
    public float focusX = 0.5f;
    public float focusY = 0.5f;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(zoom * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setZoom(zoom > MIN_ZOOM ? MIN_ZOOM : DOUBLE_TAP_ZOOM);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                Drawable d = getDrawable();
                if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
                    return false;
                }
                float scale = baseScale(d) * zoom;
                setScrollPosition(focusX + dx / (d.getIntrinsicWidth() * scale),
                        focusY + dy / (d.getIntrinsicHeight() * scale));
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    public float getCurrentZoom() {
        return zoom;
    }

    public void setZoom(float scale) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
        fitImage();
    }

    /** Centres the view on the given image point (fractions of the image width and height). */
    public void setScrollPosition(float x, float y) {
        focusX = x;
        focusY = y;
        fitImage();
    }

    public PointF getScrollPosition() {
        return new PointF(focusX, focusY);
    }

    public float baseScale(Drawable d) {
        return Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    /** Builds the matrix from zoom and focus, keeping the image on screen. */
    public void fitImage() {
        Drawable d = getDrawable();
        if (drawMatrix == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = baseScale(d) * zoom;
        float iw = d.getIntrinsicWidth() * scale;
        float ih = d.getIntrinsicHeight() * scale;
        float tx = clamp(getWidth() / 2f - focusX * iw, getWidth(), iw);
        float ty = clamp(getHeight() / 2f - focusY * ih, getHeight(), ih);
        focusX = (getWidth() / 2f - tx) / iw;
        focusY = (getHeight() / 2f - ty) / ih;
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(tx, ty);
        setImageMatrix(drawMatrix);
    }

    public static float clamp(float t, float viewSize, float imageSize) {
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2f;
        }
        return Math.max(viewSize - imageSize, Math.min(0, t));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // a zoomed image keeps the gesture; at full view the pager may swipe
            getParent().requestDisallowInterceptTouchEvent(zoom > MIN_ZOOM || event.getPointerCount() > 1);
        }
        return true;
    }
}
