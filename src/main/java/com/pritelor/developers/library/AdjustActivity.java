/*
 * Photo-adjust screen that takes EditorActivity.currentBitmap and lets one slider set thirteen
 * adjustments, previewing them live. Each adjustment is an int from -100 to 100, kept in values at
 * its constant's index. Slider progress maps to it by subtracting 100, so progress 100 is neutral.
 * Every change reruns apply on a preview copy no wider than PREVIEW_WIDTH. Next reruns apply on
 * the full bitmap, stores the result back in EditorActivity.currentBitmap and leaves. Back and Up
 * open a discard dialog instead, which leaves without writing anything.
 */
package com.pritelor.developers.library;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ads.loader.AdBinder;
import app.resources.AnimIds;
import app.resources.ColorIds;
import app.resources.MainIds;
import app.resources.ResourceLayouts;
import app.resources.ViewIds;

import files.apps.fileexplorer.filemanager.R;

import java.util.Random;

/**
 * Adjust tool: one slider per adjustment (-100..100), all applied together to
 * EditorActivity.currentBitmap; Next publishes the adjusted image.
 */
public class AdjustActivity extends AppCompatActivity {

    /**
     * These are indices into values and LABELS, so the constants and the label array must stay in
     * the same order.
     */
    public static final int BRIGHTNESS = 0, CONTRAST = 1, EXPOSURE = 2, SATURATION = 3, WARMTH = 4, TINT = 5,
            FADE = 6, HIGHLIGHTS = 7, SHADOWS = 8, CURVE = 9, ENHANCE = 10, VIGNETTE = 11, GRAIN = 12;
    public static final int[] LABELS = {R.string.adjust_brightness_label, R.string.adjust_contrast_label,
            R.string.adjust_exposure_label, R.string.adjust_saturation_label, R.string.adjust_warmth_label,
            R.string.adjust_tint_label, R.string.adjust_fade_label, R.string.adjust_highlight_label,
            R.string.adjust_shadow_label, R.string.adjust_curve_label, R.string.adjust_enhance_label,
            R.string.adjust_vignette_label, R.string.adjust_grain_label};
    // the preview works on a copy at most this wide; Next applies the values to the full image
    public static final int PREVIEW_WIDTH = 1024;

    /**
     * Starts all zero, which apply treats as no change.
     */
    public final int[] values = new int[LABELS.length];
    public int selected = BRIGHTNESS;
    /**
     * previewSource is the same object as sourceBitmap when the image is already PREVIEW_WIDTH or
     * narrower.
     */
    public Bitmap sourceBitmap, previewSource;
    public ImageView imageView;
    public SeekBar seekBar;
    public TextView valueText;
    public LinearLayout list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
        setContentView(R.layout.activity_adjust);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Adjust");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(ColorIds.colorIcon), PorterDuff.Mode.SRC_ATOP);

        imageView = findViewById(R.id.image_view);
        seekBar = findViewById(R.id.adjust_seekbar);
        valueText = findViewById(R.id.adjust_value);
        list = findViewById(R.id.adjust_list);

        sourceBitmap = EditorActivity.currentBitmap;
        // Scales to PREVIEW_WIDTH and keeps the aspect ratio using integer maths. For example, a
        // 4000x3000 image gives 3000*1024/4000 = 768, so the preview is 1024x768.
        previewSource = sourceBitmap.getWidth() > PREVIEW_WIDTH
                ? Bitmap.createScaledBitmap(sourceBitmap, PREVIEW_WIDTH, sourceBitmap.getHeight() * PREVIEW_WIDTH / sourceBitmap.getWidth(), true)
                : sourceBitmap;
        // The first frame shows the untouched full image. The preview copy only appears after the
        // first slider change.
        imageView.setImageBitmap(sourceBitmap);

        for (int i = 0; i < LABELS.length; i++) {
            final int index = i;
            TextView item = new TextView(this);
            item.setText(LABELS[i]);
            item.setTextColor(Color.WHITE);
            item.setGravity(android.view.Gravity.CENTER);
            item.setPadding(24, 0, 24, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            // Children are added in index order, and select relies on child i being label i.
            list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // setProgress in select also lands here when the position moves, with fromUser
                // false, and the flag is not checked.
                values[selected] = progress - 100;
                valueText.setText(getString(LABELS[selected]) + " " + values[selected]);
                // apply builds a new bitmap from scratch, so every change combines all thirteen
                // values again.
                imageView.setImageBitmap(apply(previewSource, values));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Highlights the first item and moves the slider to its stored value.
        select(BRIGHTNESS);
    }

    public void select(int index) {
        selected = index;
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).setBackgroundColor(i == index ? getResources().getColor(ColorIds.colorAccent) : Color.TRANSPARENT);
        }
        // Restoring progress from values lets each adjustment keep its own slider position when
        // the user switches between them.
        seekBar.setProgress(values[index] + 100);
        valueText.setText(getString(LABELS[index]) + " " + values[index]);
    }

    /** The source with every adjustment applied; all zero gives an unchanged copy. */
    public static Bitmap apply(Bitmap source, int[] v) {
        // Brightness adds its value straight to each channel. Contrast is a gain around mid-grey,
        // and enhance adds a fifth as much: contrast 50 with enhance 0 gives 1.5.
        float brightness = v[BRIGHTNESS] * 1.0f, contrast = 1 + v[CONTRAST] / 100f + v[ENHANCE] / 500f;
        // Exposure is a power of two, so +100 doubles channel values and -100 halves them. Fade
        // counts only when positive and reaches 1/3 at 100.
        float exposure = (float) Math.pow(2, v[EXPOSURE] / 100f), fade = Math.max(0, v[FADE]) / 300f;
        // Warmth raises red and lowers blue by 0.3 per step, and tint lowers green. For example,
        // warmth 100 adds 30 to red and takes 30 from blue.
        float warmth = v[WARMTH] * 0.3f, tint = v[TINT] * 0.3f;
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 leaves the factor at 1, and -100 gives 0, which is greyscale. Enhance adds
        // up to a third more.
        cm.setSaturation(1 + v[SATURATION] / 100f + v[ENHANCE] / 300f);
        // Traced with exposure 0, contrast 50 and fade 0: scale is 1.5 and shift is 128*(1-1.5) =
        // -64. So 128 stays 128, while 200 becomes 236.
        float scale = exposure * contrast * (1 - fade);
        float shift = 128 * (1 - contrast) + brightness + fade * 160;
        // postConcat puts this gain/offset matrix after the saturation matrix. Its alpha row is
        // identity, so transparency is kept.
        cm.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift + warmth,
                0, scale, 0, 0, shift - tint,
                0, 0, scale, 0, shift - warmth,
                0, 0, 0, 1, 0}));
        // The output is always ARGB_8888, whatever config the source has.
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        // The per-pixel pass below runs only when highlights, shadows, curve, vignette or grain is
        // non-zero.
        if (v[HIGHLIGHTS] == 0 && v[SHADOWS] == 0 && v[CURVE] == 0 && v[VIGNETTE] == 0 && v[GRAIN] == 0) {
            return out;
        }
        // tone curve for highlights, shadows and the S-curve, then vignette and grain per pixel
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) {
            double t = i / 255.0;
            // The sine term is zero at 0, 0.5 and 1, so black, mid-grey and white stay put. With
            // curve 100, t=0.25 drops to about 0.09 and t=0.75 rises to about 0.91, which is an
            // S-curve.
            double y = t - v[CURVE] / 100.0 * Math.sin(2 * Math.PI * t) / (2 * Math.PI);
            // Highlights act only above mid-grey and shadows at or below it, each growing
            // quadratically to ±0.3 at the ends. For example, shadows 100 lifts t=0 to 0.3.
            if (t > 0.5) {
                y += v[HIGHLIGHTS] / 100.0 * 0.3 * Math.pow((t - 0.5) * 2, 2);
            } else {
                y += v[SHADOWS] / 100.0 * 0.3 * Math.pow((0.5 - t) * 2, 2);
            }
            // Clamps to 0..255 so that curve overshoot cannot wrap around.
            lut[i] = (int) Math.max(0, Math.min(255, Math.round(y * 255)));
        }
        int w = out.getWidth(), h = out.getHeight();
        int[] px = new int[w * h];
        // Reads the whole image into one int array of w*h entries.
        out.getPixels(px, 0, w, 0, 0, w, h);
        // The fixed seed gives the same grain pattern on every call for a given size, so moving
        // another slider doesn't reshuffle it.
        Random random = new Random(7);
        // maxD is the squared distance from the centre to a corner, so the normalised distance
        // runs from 0 to 1.
        double cx = w / 2.0, cy = h / 2.0, maxD = cx * cx + cy * cy;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                // The vignette factor is 1 at the centre and falls with squared distance to 0.2 at
                // the corners for vignette 100. Negative values push it above 1 and brighten the
                // edges.
                double f = 1 - v[VIGNETTE] / 100.0 * 0.8 * (((x - cx) * (x - cx) + (y - cy) * (y - cy)) / maxD);
                // The Gaussian noise has a standard deviation of 0.4*|grain|, so grain 100 gives
                // 40. Negative grain acts the same as positive.
                int noise = v[GRAIN] == 0 ? 0 : (int) (random.nextGaussian() * Math.abs(v[GRAIN]) * 0.4);
                // Alpha is kept. Each colour goes through the LUT, then the vignette, then the
                // same noise on all three channels, so the grain is grey.
                px[y * w + x] = Color.argb(Color.alpha(c), channel(lut[Color.red(c)], f, noise),
                        channel(lut[Color.green(c)], f, noise), channel(lut[Color.blue(c)], f, noise));
            }
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    public static int channel(int value, double factor, int noise) {
        // Clamps to 0..255 and then truncates toward zero.
        return (int) Math.max(0, Math.min(255, value * factor + noise));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MainIds.next_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.action_next) {
            // Writes the full-size result back, and super.onBackPressed leaves without the discard
            // dialog.
            EditorActivity.currentBitmap = apply(sourceBitmap, values);
            super.onBackPressed();
            overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(ResourceLayouts.dilog_discard);
        AdBinder.showBanner(this, (RelativeLayout) dialog.findViewById(ViewIds.frame_native));
        // btn_save confirms leaving here. It closes the screen without touching
        // EditorActivity.currentBitmap, so the adjustments are dropped.
        dialog.findViewById(ViewIds.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AdjustActivity.super.onBackPressed();
                overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
            }
        });
        dialog.findViewById(ViewIds.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is shown only while the activity isn't finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }
}
