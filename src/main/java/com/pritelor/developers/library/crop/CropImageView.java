/*
 * Keeps the crop frame in bitmap pixels and converts it to screen coordinates only to draw and
 * hit-test it, using the FIT_CENTER image matrix plus padding. setImageBitmap and every mode
 * change reset the frame to the largest centred rectangle of the mode's ratio. Touches are mapped
 * back through the inverse matrix, then either move the whole frame or drag one corner, clamped to
 * the bitmap. startLoad and startCrop each run on a new thread and post their callbacks to the
 * main looper.
 */
package com.pritelor.developers.library.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.crop.callback.CropCallback;
import app.crop.callback.PickCallback;
import app.crop.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows a bitmap with a movable crop frame. The frame keeps the ratio of the crop mode; FREE lets
 * each corner move on its own. Loading and cropping run on a worker thread and report on the
 * main thread.
 */
public class CropImageView extends AppCompatImageView {

    /**
     * FIT_IMAGE takes the bitmap's own ratio, and FREE has none.
     */
    public enum CropMode { FIT_IMAGE, SQUARE, FREE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, CUSTOM }

    public Bitmap bitmap;
    public CropMode cropMode = CropMode.FIT_IMAGE;
    /**
     * Used only by CUSTOM and set together through setCustomRatio.
     */
    public int customX = 1, customY = 1;
    // crop frame in bitmap pixels
    public final RectF frame = new RectF();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dimPaint = new Paint();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Corners are 0 top-left, 1 top-right, 2 bottom-right and 3 bottom-left, in pickCorner's
     * order; -1 means no drag.
     */
    public int dragCorner = -1; // 0..3 corners, 4 = move
    /**
     * The last touch in bitmap coordinates, used for move deltas.
     */
    public float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        dimPaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        // A new bitmap always discards the old frame.
        resetFrame();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public RectF getFrame() {
        // Returns a copy, so callers cannot move the frame through it.
        return new RectF(frame);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int x, int y) {
        customX = x;
        customY = y;
        // Always resets the frame, even when the mode was already CUSTOM.
        setCropMode(CropMode.CUSTOM);
    }

    /** Width / height the frame must keep, or 0 when it is free. */
    public float ratio() {
        switch (cropMode) {
            // The frame then covers the whole bitmap.
            case FIT_IMAGE: return bitmap == null ? 0 : (float) bitmap.getWidth() / bitmap.getHeight();
            case SQUARE: return 1f;
            case RATIO_3_4: return 3f / 4f;
            case RATIO_4_3: return 4f / 3f;
            case RATIO_9_16: return 9f / 16f;
            case RATIO_16_9: return 16f / 9f;
            case CUSTOM: return (float) customX / customY;
            default: return 0;
        }
    }

    /** The largest centred frame of the mode's ratio. */
    public void resetFrame() {
        if (bitmap == null) {
            frame.setEmpty();
            return;
        }
        // For example, SQUARE on a 4000x3000 bitmap: 4000/3000 > 1, so w becomes 3000 and left
        // becomes 500, giving the frame 500,0,3500,3000. A ratio of 0 keeps the whole bitmap.
        float w = bitmap.getWidth(), h = bitmap.getHeight(), r = ratio();
        if (r > 0) {
            if (w / h > r) {
                w = h * r;
            } else {
                h = w / r;
            }
        }
        float left = (bitmap.getWidth() - w) / 2f, top = (bitmap.getHeight() - h) / 2f;
        frame.set(left, top, left + w, top + h);
        invalidate();
    }

    public void startLoad(final Uri uri, final CropCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                Bitmap loaded = null;
                // Decodes at full size. Any exception or a failed decode leaves loaded null, which
                // reports onError.
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    loaded = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = loaded;
                // setImageBitmap and the callback run on the main thread, where view changes
                // belong.
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (result == null) {
                            callback.onError();
                        } else {
                            setImageBitmap(result);
                            callback.onSuccess();
                        }
                    }
                });
            }
        }).start();
    }

    /** Crops the frame out of the bitmap; with a save Uri the result is also written there as JPEG. */
    public void startCrop(final Uri saveUri, final SaveCallback saveCallback, final PickCallback pickCallback) {
        // The frame is copied before the thread starts, so later drags don't change this crop. The
        // bitmap reference is captured too.
        final Bitmap source = bitmap;
        final RectF area = new RectF(frame);
        new Thread(new Runnable() {
            public void run() {
                Bitmap cropped = null;
                try {
                    // Rounds and clamps to the bitmap. For example, a frame of 500.4,0,3500.6,3000
                    // gives x=500, y=0, w=3000, h=3000.
                    int x = Math.max(0, Math.round(area.left)), y = Math.max(0, Math.round(area.top));
                    int w = Math.min(source.getWidth() - x, Math.round(area.width()));
                    int h = Math.min(source.getHeight() - y, Math.round(area.height()));
                    cropped = Bitmap.createBitmap(source, x, y, w, h);
                    if (saveUri != null) {
                        try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                            // JPEG at quality 100.
                            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including the write, discards the crop so both callbacks report
                    // an error.
                    cropped = null;
                }
                final Bitmap result = cropped;
                mainHandler.post(new Runnable() {
                    public void run() {
                        // On success, onPicked is called only when a save Uri was given.
                        if (result == null) {
                            saveCallback.onError();
                            pickCallback.onError();
                        } else {
                            saveCallback.onSaved(result);
                            if (saveUri != null) {
                                pickCallback.onPicked(saveUri);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public RectF frameOnScreen() {
        RectF r = new RectF(frame);
        // The image matrix maps bitmap pixels into the content area, and the padding offset moves
        // the result into view coordinates.
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        RectF r = frameOnScreen();
        Path outside = new Path();
        // EVEN_ODD leaves the inner rectangle unfilled, so only the area outside the frame is
        // dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(r, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(r, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Padding is removed before inverting so the point lands in bitmap pixels. pickCorner
        // instead takes raw view coordinates, because frameOnScreen is in view space.
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // lastX and lastY are set below, so the first move's delta starts at the press
                // point.
                dragCorner = pickCorner(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner == 4) {
                    moveFrame(p[0] - lastX, p[1] - lastY);
                } else if (dragCorner >= 0) {
                    dragCorner(p[0], p[1]);
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the drag.
                dragCorner = -1;
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    public int pickCorner(float x, float y) {
        RectF r = frameOnScreen();
        // Uses 24dp of slop. Corners are checked before the interior, so a touch near a corner
        // resizes the frame.
        float touch = 24 * getResources().getDisplayMetrics().density;
        float[][] corners = {{r.left, r.top}, {r.right, r.top}, {r.right, r.bottom}, {r.left, r.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[i][0]) < touch && Math.abs(y - corners[i][1]) < touch) {
                return i;
            }
        }
        // A touch outside the frame gives -1, and moves are then ignored.
        return r.contains(x, y) ? 4 : -1;
    }

    public void moveFrame(float dx, float dy) {
        // Clamps the delta so the frame stays inside the bitmap. For example, with left at 100, dx
        // -150 becomes -100.
        dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
        dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    /** Moves one corner; the opposite corner stays and a fixed ratio is kept. */
    public void dragCorner(float x, float y) {
        // The anchor is the opposite corner; dragging corner 0 anchors at the right and bottom
        // edges.
        float ax = (dragCorner == 0 || dragCorner == 3) ? frame.right : frame.left;
        float ay = (dragCorner == 0 || dragCorner == 1) ? frame.bottom : frame.top;
        x = Math.max(0, Math.min(bitmap.getWidth(), x));
        y = Math.max(0, Math.min(bitmap.getHeight(), y));
        // The frame can't shrink below a tenth of the bitmap's shorter side.
        float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        float w = Math.max(min, Math.abs(x - ax)), h = Math.max(min, Math.abs(y - ay));
        float r = ratio();
        if (r > 0) {
            // Width drives height, and both are then capped by the room between the anchor and the
            // bitmap edge. For example, at 16:9 with the anchor at y 2000, w 4000 gives h 2250,
            // which caps to h 2000 and w about 3556.
            h = w / r;
            float maxH = (dragCorner == 0 || dragCorner == 1) ? ay : bitmap.getHeight() - ay;
            float maxW = (dragCorner == 0 || dragCorner == 3) ? ax : bitmap.getWidth() - ax;
            if (h > maxH) {
                h = maxH;
                w = h * r;
            }
            if (w > maxW) {
                w = maxW;
                h = w / r;
            }
        }
        // The frame is rebuilt on the dragged corner's original side of the anchor. A pointer
        // dragged past the anchor still sizes it by distance without flipping.
        float left = (dragCorner == 0 || dragCorner == 3) ? ax - w : ax;
        float top = (dragCorner == 0 || dragCorner == 1) ? ay - h : ay;
        frame.set(left, top, left + w, top + h);
    }
}
