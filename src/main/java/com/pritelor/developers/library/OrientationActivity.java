/*
 * Lets the user turn and mirror the image held in EditorActivity.currentBitmap, then either hand
 * the result back or leave without saving it. onCreate reads that shared static field into
 * originalBitmap. myClickHandler builds each new image from editedBitmap, or from originalBitmap
 * before the first edit, and shows it. The Next menu item writes the latest image back to the same
 * static field and closes. Back and up both go through a discard dialog, which closes without
 * writing anything back.
 */
package com.pritelor.developers.library;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.AnimIds;
import app.resources.ColorIds;
import app.resources.MainIds;
import app.resources.ResourceLayouts;
import app.resources.ViewIds;
import d.m.a.a.ads.AdBannerHelper;

public class OrientationActivity extends AppCompatActivity
{
    public Toolbar toolbar;
    public FrameLayout imageDisplay;
    public ImageView orientationImage;
    public Bitmap originalBitmap, editedBitmap;
    /**
     * Net quarter turns, kept to 0, 90, 180 or 270. It starts at 0, and flips leave it unchanged.
     */
    public int rotationDegrees = 0;

    /**
     * Returns a new bitmap of the same size, mirrored top to bottom. createBitmap shifts the
     * scaled result back into view, so no translate step is needed, and filtering is on.
     */
    public static Bitmap flipVertical(Bitmap src) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postScale(1, -1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Works like flipVertical, but mirrors left to right.
     */
    public static Bitmap flipHorizontal(Bitmap src) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Returns a new bitmap turned by angle degrees, clockwise for positive values. For quarter
     * turns the width and height swap, so a 400x300 source turned by 90 comes back 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Must run after setContentView, or each lookup finds no view and returns null.
     */
    public final void bindViews() {
        toolbar =  (Toolbar) findViewById(ViewIds.toolbar);
        imageDisplay =findViewById(ViewIds.image_display);
        orientationImage =findViewById(ViewIds.orientation_image);

    }

    /**
     * Asks before leaving without saving the edits. A banner is loaded into the dialog's
     * frame_native container.
     */
    public final void showDiscardDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(ResourceLayouts.dilog_discard);
        LinearLayout btn_save = dialog.findViewById(ViewIds.btn_save);
        RelativeLayout relativeLayout = dialog.findViewById(ViewIds.frame_native);
        AdBannerHelper.showBanner(this, relativeLayout);
        LinearLayout btn_cancel = dialog.findViewById(ViewIds.btn_cancel);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Calls the base back handling directly, since this class's onBackPressed would
                // only reopen this dialog. EditorActivity.currentBitmap is left as it was, so the
                // edits are dropped.
                OrientationActivity.super.onBackPressed();
                overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Skips showing the dialog while the activity is finishing, when its window may already be
        // gone.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void myClickHandler(View v)
    {
        // The clicked view's id picks the action. Each branch replaces editedBitmap with a new
        // bitmap, so the edits stack.
        int id = v.getId();
        // Each rotation turns the current image, flips included; the angle counts quarter turns to the left
        if(id == ViewIds.left_rotate)
        {
            // Every branch applies the same -90 turn and only records the new total. For example,
            // three left clicks from 0 give 90, 180, then 270.
            if(rotationDegrees == 0)
            {
                editedBitmap = rotateBitmap(editedBitmap == null ? originalBitmap : editedBitmap, -90 );
                orientationImage.setImageBitmap(editedBitmap);
                rotationDegrees = 90;
            }
            else if(rotationDegrees == 90)
            {
                editedBitmap = rotateBitmap(editedBitmap == null ? originalBitmap : editedBitmap, -90 );
                orientationImage.setImageBitmap(editedBitmap);
                rotationDegrees = 180;
            }
            else if(rotationDegrees == 180)
            {
                editedBitmap = rotateBitmap(editedBitmap == null ? originalBitmap : editedBitmap, -90 );
                orientationImage.setImageBitmap(editedBitmap);
                rotationDegrees = 270;
            }
            else if(rotationDegrees == 270)
            {
                // The counter wraps back to 0.
                editedBitmap = rotateBitmap(editedBitmap == null ? originalBitmap : editedBitmap, -90 );
                orientationImage.setImageBitmap(editedBitmap);
                rotationDegrees = 0;
            }
        }
        if(id == ViewIds.right_rotate)
        {
            // Right turns step the counter the other way: 0 goes to 270, then 180, 90 and back to
            // 0. One left click and one right click therefore return both the counter and the
            // image to where they started.
            if(rotationDegrees == 0)
            {
                editedBitmap = rotateBitmap(editedBitmap == null ? originalBitmap : editedBitmap, 90 );
                orientationImage.setImageBitmap(editedBitmap);
                rotationDegrees = 270;
            }
            else if(rotationDegrees == 270)
            {
                editedBitmap = rotateBitmap(editedBitmap == null ? originalBitmap : editedBitmap, 90 );
                orientationImage.setImageBitmap(editedBitmap);
                rotationDegrees = 180;
            }
            else if(rotationDegrees == 180)
            {
                editedBitmap = rotateBitmap(editedBitmap == null ? originalBitmap : editedBitmap, 90 );
                orientationImage.setImageBitmap(editedBitmap);
                rotationDegrees = 90;
            }
            else if(rotationDegrees == 90)
            {
                editedBitmap = rotateBitmap(editedBitmap == null ? originalBitmap : editedBitmap, 90 );
                orientationImage.setImageBitmap(editedBitmap);
                rotationDegrees = 0;
            }
        }
        if(id == ViewIds.flip_horizontal)
        {
            // Before any edit, the flip starts from the original image.
            if (editedBitmap == null)
            {
                editedBitmap = originalBitmap;
            }
            editedBitmap = flipHorizontal(editedBitmap);
            orientationImage.setImageBitmap(editedBitmap);
        }
        if(id == ViewIds.flip_vertical)
        {
            if (editedBitmap == null) {
                editedBitmap = originalBitmap;
            }
            editedBitmap = flipVertical(editedBitmap);
            orientationImage.setImageBitmap(editedBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        showDiscardDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
        setContentView(ResourceLayouts.activity_orientation);
        bindViews();
        toolbar.setTitle("Orientation");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        setSupportActionBar(toolbar);
        // Up must be enabled before the next line, which reads the navigation icon that this
        // setting creates and tints it with colorIcon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(ColorIds.colorIcon), PorterDuff.Mode.SRC_ATOP);
        // Shares the bitmap by reference through a static field. The flips and turns build new
        // bitmaps rather than change this one.
        originalBitmap = EditorActivity.currentBitmap;
        orientationImage.setImageBitmap(originalBitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(MainIds.next_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if ( i == ViewIds.action_next) {
            // With no edits, the original goes back unchanged.
            if (editedBitmap == null) {
                editedBitmap = originalBitmap;
            }
            EditorActivity.currentBitmap = editedBitmap;
            // The base handling closes the activity directly and skips the discard dialog.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar's up arrow to the discard dialog as well.
        onBackPressed();
        return true;
    }
}
