/*
 * Lets the user bring colour back into part of an image. The image from
 * EditorActivity.currentBitmap is loaded at screen width, and a grayscale copy of it becomes an
 * overlay. Finger strokes erase that overlay with a soft-edged brush, which reveals whichever
 * layer lies beneath it. Two stacked ImageViewTouchAndDraw views hold the layers: baseImageView
 * shows the colour source or the grayscale copy, and drawImageView shows overlayBitmap, which the
 * shared canvas field draws into. Switching layers first flattens both visible layers into a new
 * overlay through applyBlurLayer and combineBitmaps. The Next item flattens once more and writes
 * the result back to EditorActivity.currentBitmap.
 */
package com.pritelor.developers.library;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pritelor.developers.library.blur.android.ImageViewTouchAndDraw;

import app.resources.AnimIds;
import app.resources.ColorIds;
import app.resources.ResourceLayouts;
import app.resources.MainIds;
import app.resources.ViewIds;
import ads.loader.AdBinder;
import app.photo.editor.core.image.loader.BitmapLoader;
import app.fileutil.ToastUtils;

/**
 * Serves as the touch listener of drawImageView and as the change listener of blurSeekBar.
 */
public class SplashActivity extends AppCompatActivity implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    public Toolbar toolbar;
    public RelativeLayout container;
    /**
     * baseImageView is the lower layer; drawImageView sits on top, receives the touches and shows
     * the overlay.
     */
    public ImageViewTouchAndDraw baseImageView, drawImageView;
    public LinearLayout zoomButton, applyBlurButton, eraserButton, blurIntensityLayout;

    /**
     * After onCreate, inputBitmap holds the grayscale copy and sourceBitmap the colour image.
     * overlayBitmap is the layer that strokes erase, and combinedBitmap is scratch space for
     * flattening. Each of these bitmaps is sized imageWidth by imageHeight.
     */
    public Bitmap inputBitmap, overlayBitmap = null, sourceBitmap, combinedBitmap = null, resultBitmap = null;
    public int screenWidth, imageWidth = 0, imageHeight = 0;
    /**
     * canvas always targets the current overlayBitmap and is rebuilt whenever combineBitmaps
     * replaces the overlay, so strokes land on the layer that is shown.
     */
    public Canvas canvas, combinedCanvas = null;
    /**
     * zoomActive sends touches to pan and zoom instead of drawing. firstPass stays true only until
     * the first applyBlurLayer call after initPaint.
     */
    public boolean zoomActive = false, firstPass;
    public SeekBar blurSeekBar;

    /**
     * Static, so a chosen size carries over to the next instance in the same process. The width is
     * in canvas units that onTouch divides by the view scale, so a stroke keeps the same width on
     * screen at any zoom.
     */
    public static int brushSize = 30;
    public boolean brushMode = false;
    public Paint paint;
    public Path path;
    /**
     * lastX and lastY hold the last accepted touch point in view coordinates; it is the control
     * point for the next curve segment.
     */
    public float lastX;
    public float lastY;
    /**
     * Last value reported by blurSeekBar.
     */
    public int progress = 0;
    public FrameLayout bottomBar;
    public LinearLayout brushButton;
    public LinearLayout brushSizeLayout;
    public SeekBar brushSizeSeekBar;

    // layer shown on the first load
    public int blurMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
        setContentView(ResourceLayouts.activity_splash);

        initViews();
        toolbar.setTitle("Splash");
        setSupportActionBar(toolbar);
        // configure common actionbar items (back, etc.)
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Drawable normalDrawable = toolbar.getNavigationIcon();
        normalDrawable.setColorFilter(getResources().getColor(ColorIds.colorIcon), PorterDuff.Mode.SRC_ATOP);

        DisplayMetrics dp = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dp);
        screenWidth = dp.widthPixels;

        // Loads the image at the screen width. On null the activity shows a toast and returns
        // before any layer work reads the bitmap.
        inputBitmap = new BitmapLoader(getApplicationContext()).load(EditorActivity.currentBitmap, screenWidth);
        if (inputBitmap == null) {
            ToastUtils.showToast(SplashActivity.this, "Image not supported");
            finish();
            return;
        }

        // These dimensions size every overlay and composite bitmap, so all layers line up when
        // drawn at (0,0).
        imageWidth = inputBitmap.getWidth();
        imageHeight = inputBitmap.getHeight();

        zoomButton = (LinearLayout) findViewById(ViewIds.blur_zoom);
        applyBlurButton = (LinearLayout) findViewById(ViewIds.blur_apply_blur);
        blurIntensityLayout = (LinearLayout) findViewById(ViewIds.blur_intensity_layout);
        brushSizeLayout = (LinearLayout) findViewById(ViewIds.brush_size_layout);

        // Touches on the top view go to onTouch.
        drawImageView.setOnTouchListener(this);

        Display display = getWindowManager().getDefaultDisplay();

        int width = display.getWidth();

        // Makes the container a square whose side is the display width.
        container.getLayoutParams().width = width;
        container.getLayoutParams().height = width;

        brushButton = (LinearLayout) findViewById(ViewIds.brush);
        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brushSizeLayout.setVisibility(View.VISIBLE);
                blurIntensityLayout.setVisibility(View.INVISIBLE);
                // Shows the size panel and leaves zoom mode without switching or flattening
                // layers.
                brushMode = true;

                zoomActive = false;
            }
        });

        // The listener is attached only after this call, so the initial 30 does not change
        // brushSize.
        brushSizeSeekBar.setProgress(30);
        brushSizeSeekBar.setMax(100);


        brushSizeLayout.setVisibility(View.INVISIBLE);

        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps 0..100 to widths 30..130; for example, a progress of 20 gives 50. The new
                // width takes effect at the next ACTION_DOWN, in startStroke.
                brushSize = progress + 30;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        blurSeekBar = (SeekBar) findViewById(ViewIds.blur_seekbar);
        // This activity handles the bar, and releasing it flattens the layers again.
        blurSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setProgress(30);
        blurSeekBar.setMax(100);
        blurIntensityLayout.setVisibility(View.GONE);


        // sourceBitmap keeps the colour image while inputBitmap is replaced by its grayscale copy.
        // initPaint must run after this, because it copies inputBitmap into the overlay.
        sourceBitmap = inputBitmap;
        inputBitmap = toGrayscale(sourceBitmap);
        initPaint();


        applyBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brushSizeLayout.setVisibility(View.INVISIBLE);
                zoomActive = false;
                applyBlurButton.setBackgroundColor(getResources().getColor(ColorIds.colorAccent));
                zoomButton.setBackgroundResource(0);
                eraserButton.setBackgroundResource(0);
                // Flattens the visible layers and puts the colour image underneath, so erasing now
                // reveals colour.
                applyBlurLayer(1, 1);
            }
        });

        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brushSizeLayout.setVisibility(View.INVISIBLE);
                brushMode = false;
                zoomActive = false;
                eraserButton.setBackgroundColor(getResources().getColor(ColorIds.colorAccent));
                zoomButton.setBackgroundResource(0);
                applyBlurButton.setBackgroundResource(0);
                // Flattens the visible layers and puts the grayscale image underneath, so erasing
                // now reveals gray.
                applyBlurLayer(1, 2);
                blurIntensityLayout.setVisibility(View.GONE);
            }
        });


        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushSizeLayout.setVisibility(View.INVISIBLE);
                brushMode=false;
                zoomButton.setBackgroundColor(getResources().getColor(ColorIds.colorAccent));
                eraserButton.setBackgroundResource(0);
                applyBlurButton.setBackgroundResource(0);
                blurIntensityLayout.setVisibility(View.GONE);


                // Zoom stays on until the brush, apply or eraser button clears the flag.
                if (!zoomActive) {
                    zoomActive = true;

                }
            }
        });
    }

    /**
     * Draws bitmap and then the overlay parameter into a new combinedBitmap, copies that composite
     * into a fresh this.overlayBitmap and points canvas at it, so later strokes erase the merged
     * picture. When the parameter is the same object as the field, it is drawn into the composite
     * before the field is recycled, so the draws must stay ahead of the recycle.
     */
    public void combineBitmaps(Bitmap bitmap, Bitmap overlayBitmap) {

        // The previous composite is recycled before its replacement is allocated.
        if (combinedBitmap != null) {
            combinedBitmap.recycle();
            combinedBitmap = null;
        }

        combinedBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

        combinedCanvas = new Canvas();

        combinedCanvas.setBitmap(combinedBitmap);
        combinedCanvas.drawBitmap(bitmap, 0, 0, null);
        combinedCanvas.drawBitmap(overlayBitmap, 0, 0, null);

        // The overlay is replaced by a blank bitmap of the same size only when a field overlay
        // exists.
        if (this.overlayBitmap != null) {
            this.overlayBitmap.recycle();
            this.overlayBitmap = null;
            this.overlayBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        }

        // A new Canvas starts with an identity matrix; onTouch sets the view-to-bitmap matrix
        // again on each draw event.
        canvas = new Canvas();
        canvas.setBitmap(this.overlayBitmap);
        canvas.drawBitmap(combinedBitmap, 0, 0, null);
    }


    /**
     * Paints the bitmap shown in baseImageView and then the overlay onto a bitmap the size of
     * inputBitmap, giving what the user sees. Any earlier result is recycled first.
     */
    public Bitmap createResultBitmap() {
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
            System.gc();

        }

        resultBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap bitmap = ((BitmapDrawable) baseImageView.getDrawable()).getBitmap();

        Canvas resultCanvas = new Canvas();

        resultCanvas.setBitmap(resultBitmap);
        resultCanvas.drawBitmap(bitmap, 0, 0, null);
        resultCanvas.drawBitmap(overlayBitmap, 0, 0, null);

        return resultBitmap;
    }

    // drawMode != 0 merges the current layers into the overlay first;
    // drawnLayer 1 shows the source image below the overlay, 2 the grayscale image
    public void applyBlurLayer(int drawMode, int drawnLayer) {

        // The first call after initPaint has nothing to merge, so it only loads the layers;
        // clearing the flag makes later calls merge. onCreate makes this call with (0, 1): colour
        // below, gray overlay above.
        if (firstPass) {
            firstPass = false;

            switch (drawnLayer) {
                case 1:
                    baseImageView.loadBitmap(sourceBitmap, true, null);
                    drawImageView.loadBitmap(overlayBitmap, true, null);
                    break;

                case 2:
                    baseImageView.loadBitmap(inputBitmap, true, null);
                    drawImageView.loadBitmap(overlayBitmap, true, null);
                    break;
            }
        } else {

            if (drawMode != 0) {

                // Reads the bitmaps the views actually display rather than the fields, so the
                // composite matches the screen.
                Bitmap backImg = ((BitmapDrawable) baseImageView.getDrawable()).getBitmap();
                Bitmap frontImg = ((BitmapDrawable) drawImageView.getDrawable()).getBitmap();

                combineBitmaps(backImg, frontImg);
            }

            switch (drawnLayer) {

                case 1:
                    baseImageView.loadBitmap(sourceBitmap, false, null);
                    drawImageView.loadBitmap(overlayBitmap, false, null);
                    // Registers the touch listener on the top view again after its bitmap is
                    // reloaded.
                    drawImageView.setOnTouchListener(this);
                    break;

                case 2:
                    baseImageView.loadBitmap(inputBitmap, false, null);
                    drawImageView.loadBitmap(overlayBitmap, false, null);
                    drawImageView.setOnTouchListener(this);
                    break;

            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open panel; the discard dialog appears only when both panels are
        // hidden.
        if (blurIntensityLayout.getVisibility() == View.VISIBLE) {
            blurIntensityLayout.setVisibility(View.GONE);
        } else if (brushSizeLayout.getVisibility() == View.VISIBLE) {
            brushSizeLayout.setVisibility(View.GONE);
        } else {
            showDiscardDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MainIds.next_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.action_next) {

            // The result must be published before the activity finishes so the editor can read it
            // on return; it is scaled back to the size of the image the editor gave.
            EditorActivity.currentBitmap = Bitmap.createScaledBitmap(createResultBitmap(), EditorActivity.currentBitmap.getWidth(), EditorActivity.currentBitmap.getHeight(), true);
            // Calling the superclass skips this class's override, so no discard dialog appears
            // after the result is written.
            super.onBackPressed();
            overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        //Called when the up button is pressed; handled like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The cast holds because this listener is registered only on drawImageView.
        ImageViewTouchAndDraw imageView = (ImageViewTouchAndDraw) v;

        // Both views use matrix scaling so that their zoom transforms can be applied and kept
        // equal.
        imageView.setScaleType(ImageView.ScaleType.MATRIX); //required for zooming
        baseImageView.setScaleType(ImageView.ScaleType.MATRIX); //required for zooming

        // In zoom mode the same event goes to both views so they keep the same matrix and stay
        // aligned; the layers are not merged. An IllegalArgumentException raised while handling
        // the gesture is swallowed and the event reported as unhandled.
        if (zoomActive) {
            try {
                baseImageView.setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
                drawImageView.setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
                baseImageView.onTouchEvent(event);
                return imageView.onTouchEvent(event);
            } catch (IllegalArgumentException ex) {
                return false;
            }
        }


        // Builds a view-to-bitmap mapping from only the scale and translate entries: (x - transX)
        // / scaleX. For example, with transX 20 and scaleX 2, a touch at x = 60 lands on bitmap
        // column 20.
        Matrix startMatrix = new Matrix();
        Matrix invert = new Matrix(imageView.getImageMatrix());
        startMatrix.reset();
        float[] m = getMatrixValues(invert);

        invert.invert(invert);
        float[] inverted = getMatrixValues(invert);
        startMatrix.postTranslate(-m[Matrix.MTRANS_X], -m[Matrix.MTRANS_Y]);
        startMatrix.postScale(inverted[Matrix.MSCALE_X], inverted[Matrix.MSCALE_Y]);

        // Strokes are drawn in view coordinates and mapped onto the overlay by this matrix.
        canvas.setMatrix(startMatrix);


        // Other actions draw nothing, but the view is still refreshed below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                moveStroke(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_UP:
                endStroke();
                break;

        }

        // Resets the top view to the overlay so that the erased pixels appear.
        imageView.setImageBitmap(overlayBitmap);
        return true;
    }

    /**
     * Returns the nine matrix entries in row-major order, indexed by the Matrix.M* constants.
     */
    public static float[] getMatrixValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }


    /**
     * A zero-alpha paint with DST_IN multiplies the destination alpha by zero, so stroked overlay
     * pixels become transparent. The 15-pixel normal blur mask feathers the edge into partial
     * transparency, and round caps and joins keep the curve segments seamless. The method then
     * fills a new overlay with the grayscale image and loads the first layers.
     */
    public void initPaint() {
        paint = new Paint();
        paint.setAlpha(0);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paint.setXfermode(xfermode);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(brushSize);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        MaskFilter maskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL);

        paint.setMaskFilter(maskFilter);
        paint.setFilterBitmap(false);

        path = new Path();

        overlayBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(overlayBitmap);
        canvas.drawBitmap(inputBitmap, 0, 0, null);
        firstPass = true;
        applyBlurLayer(0, blurMode);
    }

    /**
     * Looks up every view and must run after setContentView.
     */
    public final void initViews() {
        //toolbar
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);

        //layouts
        container = (RelativeLayout) findViewById(ViewIds.view);

        //ImageView
        baseImageView = (ImageViewTouchAndDraw) findViewById(ViewIds.blur_image);
        drawImageView = (ImageViewTouchAndDraw) findViewById(ViewIds.blur_image1);


        //bottom controls
        bottomBar = (FrameLayout) findViewById(ViewIds.bottom_bar);
        zoomButton = (LinearLayout) findViewById(ViewIds.blur_zoom);
        applyBlurButton = (LinearLayout) findViewById(ViewIds.blur_apply_blur);
        eraserButton = (LinearLayout) findViewById(ViewIds.blur_eraser);
        brushButton = (LinearLayout) findViewById(ViewIds.brush);
        blurIntensityLayout = (LinearLayout) findViewById(ViewIds.blur_intensity_layout);
        blurSeekBar = (SeekBar) findViewById(ViewIds.blur_seekbar);

        //brush size layout
        brushSizeLayout = (LinearLayout) findViewById(ViewIds.brush_size_layout);
        brushSizeSeekBar = (SeekBar) findViewById(ViewIds.brushsize_seekbar);

    }

    /**
     * Each colour row weights red, green and blue by 0.213, 0.715 and 0.072, which sum to 1, so
     * white stays white. Pure red 255 becomes about 54 in all three channels. The last row copies
     * alpha unchanged, and a null input returns null.
     */
    public final Bitmap toGrayscale(Bitmap bmpOriginal) {
        Bitmap bmpGrayscale = null;
        if (bmpOriginal != null) {
            float[] mat = new float[]{
                    0.213f, 0.715f, 0.072f, 0, 0,
                    0.213f, 0.715f, 0.072f, 0, 0,
                    0.213f, 0.715f, 0.072f, 0, 0,
                    0, 0, 0, 1, 0
            };

            int width, height;
            height = bmpOriginal.getHeight();
            width = bmpOriginal.getWidth();
            bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmpGrayscale);
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix(mat);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(f);
            c.drawBitmap(bmpOriginal, 0, 0, paint);
        }
        return bmpGrayscale;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // While brush mode is on, this bar also sets the width, as progress + 10 (10..110) rather
        // than the brush-size bar's + 30.
        if(brushMode) {
            brushSize = progress + 10;

        }

        this.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A progress of 0 is raised to 1; the layers are then flattened with colour underneath.
        if (progress == 0) {
            progress = 1;
        }


        applyBlurLayer(1, 1);


    }

    /**
     * Asks before leaving. The btn_save handler leaves without writing
     * EditorActivity.currentBitmap, and Cancel only closes the dialog.
     */
    public final void showDiscardDialog(){

        final Dialog dialog = new Dialog(SplashActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(ResourceLayouts.dilog_discard);


        LinearLayout btnSave = (LinearLayout) dialog.findViewById(ViewIds.btn_save);
        // Asks AdBinder to fill the dialog's frame_native container.
        AdBinder.showBanner(this,(RelativeLayout)dialog.findViewById(ViewIds.frame_native));
        LinearLayout btnCancel = (LinearLayout) dialog.findViewById(ViewIds.btn_cancel);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SplashActivity.super.onBackPressed();
                overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // No dialog is shown once the activity is finishing.
        if (!SplashActivity.this.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Moves of less than one pixel on both axes are ignored. Otherwise a quadratic segment runs
     * from the previous midpoint to the new midpoint, with the last point as control, and is drawn
     * at once. For example, last (10,10) and new (14,12) draw a curve to (12,11), and the next
     * segment starts there.
     */
    public final void moveStroke(float x, float y) {
        final float tolerance = 1;
        final float dx = Math.abs(x - lastX);
        final float dy = Math.abs(y - lastY);

        if (dx >= tolerance || dy >= tolerance) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            canvas.drawPath(path, paint);

            path.reset();
            path.moveTo((x + lastX) / 2, (y + lastY) / 2);
            this.lastX = x;
            this.lastY = y;
        }
    }

    /**
     * Starts a stroke at the touch point and applies the current brushSize to the paint.
     */
    public final void startStroke(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
        paint.setStrokeWidth(brushSize);
    }

    /**
     * Segments are already drawn during moves, so lifting only clears the path; a tap without
     * movement erases nothing.
     */
    public final void endStroke() {
        path.reset();
    }

}
