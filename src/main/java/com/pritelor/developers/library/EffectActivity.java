/*
 * Lets the user preview GPUImage filters on the bitmap handed over in EditorActivity.currentBitmap
 * and pick one. On creation, FilterLoadTask builds a 68x68 preview for each registered filter on a
 * background thread, then setupFilterList puts them in a horizontal RecyclerView. A tap calls
 * applyFilter, which renders the chosen filter over the full-size source bitmap on a single-thread
 * executor and posts the result to the PhotoView. The registration order in buildThumbnails fixes
 * the index shared by the static FilterList.filterTypes list, the adapter positions and
 * applyFilter. The next action writes the shown bitmap back to EditorActivity.currentBitmap, while
 * back and up open a discard dialog instead.
 */
package com.pritelor.developers.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pritelor.developers.library.edit.photoview.PhotoView;

import app.resources.AnimIds;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.EffectItem;
import app.resources.ResourceLayouts;
import app.resources.MainIds;
import app.resources.MiscIds;
import app.resources.ViewIds;
import d.m.a.a.adapters.EffectAdapter;
import ads.loader.AdBinder;
import app.resources.filter.FilterOperation;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EffectActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public PhotoView photoView;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Preview images filled in buildThumbnails alongside filterItems; FilterLoadTask.onPreExecute
     * replaces it with a new empty list before each build.
     */
    public List<Bitmap> thumbnails;
    /**
     * Adapter items, where index i lines up with FilterList.filterTypes index i; index 0 is
     * labelled ORIGINAL.
     */
    public List<EffectItem> filterItems;
    /**
     * One GPUImage shared by thumbnail building and applyFilter, so a render uses whatever filter
     * was set on it last.
     */
    public GPUImage filterApplier;
    /**
     * Full-size image taken from EditorActivity.currentBitmap in onCreate; applyFilter always
     * filters this, never a previous result, so filters replace each other instead of stacking.
     */
    public Bitmap sourceBitmap;
    /**
     * Its filterTypes is the static list, so reads through this field see the types
     * buildThumbnails registered through its own local FilterList.
     */
    public final FilterList filterList = new FilterList();
    public GPUImageFilter currentFilter;
    public ProgressBar circularProgressBar;
    /**
     * Checked in buildThumbnails and setupFilterList; the item-building branch and the restore of
     * the original only run while it is 0, its starting value.
     */
    public int selectedIndex=0;
    /**
     * Static, so one worker thread serves every EffectActivity instance and its tasks run one at a
     * time in submission order.
     */
    public static final ExecutorService filterExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void onBackPressed() {
        // Back opens the discard dialog instead of leaving; only the dialog's save button or the
        // next action actually close the screen.
        showDiscardDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        overridePendingTransition(AnimIds.fade_in,AnimIds.fade_out);
        setContentView(ResourceLayouts.activity_effect);

        bindViews();
        toolbar.setTitle("Effect");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after setDisplayHomeAsUpEnabled, which is what gives the toolbar its navigation
        // icon; before that call getNavigationIcon can return null.
        toolbar.getNavigationIcon().setColorFilter(this.getResources().getColor(ColorIds.colorIcon), PorterDuff.Mode.SRC_ATOP);

        filterApplier = new GPUImage(this);

        // EditorActivity.currentBitmap must be set before this activity starts, since thumbnail
        // building and applyFilter both read sourceBitmap.
        sourceBitmap=EditorActivity.currentBitmap;

        photoView.setImageBitmap(sourceBitmap);
        // Thumbnails are built off the UI thread and the adapter is only attached in
        // onPostExecute, so the list stays empty until then.
        new FilterLoadTask().execute();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(MainIds.next_main, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ViewIds.action_next) {

            // The cast holds because the view only ever gets images through setImageBitmap;
            // whatever is shown, original or last filtered, becomes the editor's current bitmap.
            EditorActivity.currentBitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();

            // Calls super to close the screen directly, skipping this class's onBackPressed and
            // its discard dialog.
            super.onBackPressed();
            overridePendingTransition(AnimIds.fade_in,AnimIds.fade_out);

            return true;
        }else {

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow through the same discard dialog as the back key.
        onBackPressed();
        return true;
    }

    /**
     * Runs buildThumbnails in the background between two UI-thread steps: onPreExecute creates
     * fresh lists and shows the bar, onPostExecute hides it and hands filterItems to the adapter.
     * AsyncTask runs these in that order, so the lists are complete before the adapter reads them.
     */
    public class FilterLoadTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            thumbnails = new ArrayList<>();
            filterItems = new ArrayList<>();

            if(progressBar.getVisibility() ==View.GONE)
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... urls) {

            buildThumbnails(sourceBitmap);

            return null;
        }

        @Override
        public void onPostExecute(String result) {

            if(progressBar.getVisibility() ==View.VISIBLE)
                progressBar.setVisibility(View.GONE);

            setupFilterList(filterItems);
        }
    }

    /**
     * Holds the names and types of the available filters.
     */
    public static class FilterList {

        /**
         * Static, so every FilterList instance appends to this one list, and the activity's
         * filterList field sees entries added through other instances.
         */
        public static List<FilterType> filterTypes = new LinkedList<>();

        /**
         * List of filter names
         */
        public List<String> filterNames = new LinkedList<>();

        /**
         * Adds a filter name and its type.
         */
        public void addFilter(final String name, final FilterType filterType) {

            // Names go to this instance's list and the type to the shared static one; once
            // filterTypes has been cleared, index i of both lists refers to the same filter.
            filterNames.add(name);
            filterTypes.add(filterType);
        }
    }

    /**
     * Types of the available filters.
     */
    public enum FilterType {

        CONTRAST, GRAYSCALE, SHARPEN, SEPIA, POSTERIZE, GAMMA, INVERT, HUE,PIXELATION, SATURATION, EXPOSURE, HIGHLIGHT_SHADOW, MONOCHROME, OPACITY,
        RGB, VIGNETTE, TONE_CURVE,GAUSSIAN_BLUR,BOX_BLUR,DILATION,KUWAHARA,RGB_DILATION,SKETCH,BULGE_DISTORTION, SWIRL
    }

    /**
     * Creates the thumbnails for all filters.
     */
    public void buildThumbnails(final Bitmap source) {

        // the type list is static; start from an empty list each time
        FilterList.filterTypes.clear();

        // Registration order sets positions: Exposure is index 0 and becomes the ORIGINAL item, so
        // its filter is never shown as a thumbnail; Saturation is position 1 and so on up to Swirl
        // at 22. CONTRAST and BULGE_DISTORTION are not registered here.
        FilterList filters = new FilterList();

        filters.addFilter("Exposure",FilterType.EXPOSURE);
        filters.addFilter("Saturation",FilterType.SATURATION);
        filters.addFilter("Vignette",FilterType.VIGNETTE);
        filters.addFilter("Grayscale",FilterType.GRAYSCALE);
        filters.addFilter("Sepia",FilterType.SEPIA);
        filters.addFilter("Posterize",FilterType.POSTERIZE);
        filters.addFilter("Monochrome",FilterType.MONOCHROME);
        filters.addFilter("Sharpness",FilterType.SHARPEN);
        filters.addFilter("Sketch",FilterType.SKETCH);
        filters.addFilter("Pixelation",FilterType.PIXELATION);
        filters.addFilter("ToneCurve",FilterType.TONE_CURVE);
        filters.addFilter("Highlight Shadow",FilterType.HIGHLIGHT_SHADOW);
        filters.addFilter("Invert",FilterType.INVERT);
        filters.addFilter("Hue",FilterType.HUE);
        filters.addFilter("Gamma",FilterType.GAMMA);
        filters.addFilter("Opacity",FilterType.OPACITY);
        filters.addFilter("RGB",FilterType.RGB);
        filters.addFilter("Gaussian Blur",FilterType.GAUSSIAN_BLUR);
        filters.addFilter("Box Blur",FilterType.BOX_BLUR);
        filters.addFilter("Dilation",FilterType.DILATION);
        filters.addFilter("Kuwahara",FilterType.KUWAHARA);
        filters.addFilter("RGB Dilation",FilterType.RGB_DILATION);
        filters.addFilter("Swirl",FilterType.SWIRL);

        // Thumbnail size in pixels; scaleBitmap stretches the source to exactly 68x68, so the
        // later cropToSquare calls keep the whole image.
        int width = 68;
        int height = 68;


        Bitmap scaled = EffectActivity.scaleBitmap(source, width, height);

        // Walks the static list, which holds just the 23 types registered above because it was
        // cleared first.
        for (int i = 0; i < filterList.filterTypes.size(); i++) {



            // Built for every index including 0, but only set on filterApplier in the else branch.
            currentFilter = createFilter(this,filterList.filterTypes.get(i));

            // The else below belongs to the inner if (i==0), so while selectedIndex is not 0 the
            // loop adds nothing at all.
            if(selectedIndex==0)
            if (i==0) {


                // Index 0: the layer drawable, scaled to 68x68, is drawn over the scaled source
                // for the first thumbnail; the ORIGINAL item is rendered with whatever filter
                // filterApplier already holds, which on a first run is GPUImage's initial filter.
                Bitmap layerBitmap = EffectActivity.scaleBitmap(BitmapFactory.decodeResource(this.getResources(), DrawableIds.layer), width,height);
                Bitmap border = overlayBitmaps(scaled, layerBitmap);


                thumbnails.add(border);
                filterItems.add(new EffectItem(EffectActivity.cropToSquare(filterApplier.getBitmapWithFilterApplied(scaled)),"ORIGINAL"));

            } else {

                // The filter is set on the shared filterApplier before rendering, so each
                // getBitmapWithFilterApplied(scaled) call below uses this iteration's filter.
                filterApplier.setFilter(currentFilter);
                FilterOperation filter = new FilterOperation(currentFilter);
                thumbnails.add(EffectActivity.cropToSquare(filterApplier.getBitmapWithFilterApplied(scaled)));
                // Renders the same filter a second time. The list item is labelled with the display
                // name registered above.
                filterItems.add(new EffectItem(EffectActivity.cropToSquare(filterApplier.getBitmapWithFilterApplied(scaled)),filters.filterNames.get(i)));
            }
        }
    }

    /**
     * Creates a filter depending on the type.
     *
     * @param context    used for filters like the tone curve filter which needs to access
     *                   the {@link Resources}
     * @param filterType type of the filter to build
     * @return the desired filter
     */
    public static GPUImageFilter createFilter(final Context context, final FilterType filterType) {

        // Every enum constant has a case, and each returns a new filter object; the arguments are
        // fixed preview strengths, for example gamma 2, hue 90 and saturation 1.5.
        switch (filterType) {
            case GAMMA:
                return new GPUImageGammaFilter(2f);
            case CONTRAST:
                return new jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter(2);
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case HUE:
                return new GPUImageHueFilter(90);
            case INVERT:
                return new GPUImageColorInvertFilter();
            case PIXELATION:
                return new GPUImagePixelationFilter();

            case SATURATION:
                return new GPUImageSaturationFilter(1.5f);
            case EXPOSURE:
                return new jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter();
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.5f, 1.0f);
            case MONOCHROME:
                // Tint as RGBA floats in the 0 to 1 range, applied at full intensity 1.
                float[] color = new float[]{0.6f, 0.45f, 0.3f, 1.0f};
                return new GPUImageMonochromeFilter(1f, color);
            case OPACITY:
                return new GPUImageOpacityFilter(0.6f);
            case RGB:
                return new GPUImageRGBFilter(0.8f, 0.8f, 0.8f);
            case VIGNETTE:
                // Centred in normalised coordinates (0.5, 0.5), black, fading from 0.3 to 0.75 of
                // the distance from the centre.
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                return new GPUImageVignetteFilter(centerPoint, new float[]{0f, 0f, 0f}, 0.3f, 0.75f);
            case TONE_CURVE:
                GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
                // The curve comes from a raw resource, which is why createFilter takes a Context.
                InputStream is = context.getResources().openRawResource(MiscIds.tone_cuver_sample);
                toneCurveFilter.setFromCurveFileInputStream(is);
                return toneCurveFilter;
            case SHARPEN:
                GPUImageSharpenFilter sharpeness = new GPUImageSharpenFilter();
                sharpeness.setSharpness(2);
                return sharpeness;
            case GAUSSIAN_BLUR:
                return new GPUImageGaussianBlurFilter();
            case BOX_BLUR:
                return new jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter();
            case DILATION:
                return new jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter();
            case KUWAHARA:
                return new GPUImageKuwaharaFilter();

            case RGB_DILATION:

                return new GPUImageRGBDilationFilter();
            case SKETCH:

                return new GPUImageSketchFilter();
            case BULGE_DISTORTION:
                return new GPUImageBulgeDistortionFilter();

            case SWIRL:
                return new GPUImageSwirlFilter();

        }

        // Reached only if an enum constant lacks a case above; a null filterType fails earlier, at
        // the switch, with a NullPointerException.
        throw new IllegalStateException("No filter of that type!");
    }

    //center crop to a square
    public static Bitmap cropToSquare(Bitmap bitmap){
        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The side is the shorter dimension: newHeight reduces to width when portrait and stays
        // height otherwise. For 100x60 the side is 60, cropW is (100-60)/2 = 20 and cropH clamps
        // -20 to 0, giving a 60x60 piece starting at x 20.
        int newWidth = (height > width) ? width : height;
        int newHeight = (height > width)? height - ( height - width) : height;
        int cropW = (width - height) / 2;
        cropW = (cropW < 0)? 0: cropW;
        int cropH = (height - width) / 2;
        cropH = (cropH < 0)? 0: cropH;
        return Bitmap.createBitmap(bitmap, cropW, cropH, newWidth, newHeight);
    }

    /**
     * Must run after setContentView, since each lookup searches the inflated layout; the casts
     * assume the layout's views have these types.
     */
    public final void bindViews() {

        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        photoView = (PhotoView) findViewById(ViewIds.image_view);
        recyclerView =  (RecyclerView) findViewById(ViewIds.recycler_view);
        progressBar = (ProgressBar) findViewById(ViewIds.progress_bar);
        circularProgressBar=(ProgressBar) findViewById(ViewIds.progress_circular);
    }

    /**
     * Stretches to exactly wantedWidth x wantedHeight with separate x and y factors, so aspect
     * ratio is not kept: 1080x720 to 68x68 uses 68/1080 and 68/720. The output is always
     * ARGB_8888.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix m = new Matrix();

        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        canvas.drawBitmap(bitmap, m, new Paint());
        return output;
    }

    /**
     * Builds a fresh untitled dialog with a transparent window background on every call; save
     * closes it and leaves without writing to EditorActivity.currentBitmap, cancel only closes it.
     */
    public final void showDiscardDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(ResourceLayouts.dilog_discard);
        final LinearLayout btnSave = (LinearLayout) dialog.findViewById(ViewIds.btn_save);

        final RelativeLayout nativeLayout = dialog.findViewById(ViewIds.frame_native);
        AdBinder.showBanner(this,nativeLayout);
        final LinearLayout btnCancel = (LinearLayout) dialog.findViewById(ViewIds.btn_cancel);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // EffectActivity.super calls the base onBackPressed, skipping the override that
                // would open this dialog again.
                EffectActivity.super.onBackPressed();
                overridePendingTransition(AnimIds.fade_in,AnimIds.fade_out);


            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        // No dialog is shown once the activity is finishing, because its window can no longer host
        // one.
        if (!isFinishing())
            dialog.show();

    }

    /**
     * The result has the bottom image's size and config; both images are drawn at the origin
     * without scaling, so any part of the overlay past the bottom image's bounds is clipped.
     */
    public final Bitmap overlayBitmaps(Bitmap bottomImage ,Bitmap overlayImage) {

        Bitmap bmOverlay = Bitmap.createBitmap(bottomImage.getWidth(), bottomImage.getHeight(), bottomImage.getConfig());
        Canvas canvas = new Canvas(bmOverlay);

        canvas.drawBitmap(bottomImage, new Matrix(), null);
        canvas.drawBitmap(overlayImage, new Matrix(), null);

        return  bmOverlay;
    }

    public final void setupFilterList(List<EffectItem> items) {

        EffectAdapter adapter = new EffectAdapter(items, new EffectAdapter.OnEffectClickListener() {
            @Override
            public void onEffectClick(int position) {

                // Position 0 is the ORIGINAL item and puts back the unfiltered source; any other
                // position is handed to applyFilter as an index into FilterList.filterTypes.
                if(position==0) {

                    if(selectedIndex==0)
                        photoView.setImageBitmap(sourceBitmap);

                }else {

                    applyFilter(position);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public final void applyFilter(final int index){



        // Shown here and hidden by the UI-thread runnable once the render is done.
        circularProgressBar.setVisibility(View.VISIBLE);
        // Filtering the full-size bitmap runs on the one filter thread, so taps are applied in
        // order and the last tap's image is shown last.
        filterExecutor.execute(new Runnable() {
                public void run() {

            // The index is an adapter position, which buildThumbnails lined up with filterTypes; a
            // new filter is set before rendering because filterApplier is shared.
            currentFilter=createFilter(EffectActivity.this,filterList.filterTypes.get(index));
            filterApplier.setFilter(currentFilter);

            final Bitmap b = filterApplier.getBitmapWithFilterApplied(sourceBitmap);

            // Views may only be touched on the UI thread, so the result is posted back with
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                public void run() {
                    photoView.setImageBitmap(b);
                    circularProgressBar.setVisibility(View.GONE);
                }
            });
                }
            });
    }
}
