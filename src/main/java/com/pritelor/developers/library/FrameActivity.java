/*
 * Lets the user place a decorative frame over the bitmap held in EditorActivity.currentBitmap.
 * FrameAdapter lists FrameData.getFrames() horizontally; tapping item p loads asset
 * frame_(p+1).png, stretches it to the source size and draws it over the source in
 * orientationImage. Each tap starts again from the unframed source, so frames replace rather than
 * stack. The next action stores the shown bitmap back in EditorActivity.currentBitmap, while back
 * and up open a discard dialog.
 */
package com.pritelor.developers.library;

import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.AnimIds;
import app.resources.ColorIds;
import app.resources.ResourceLayouts;
import app.resources.MainIds;
import app.resources.ViewIds;
import d.m.a.a.adapters.FrameAdapter;
import ads.loader.AdBinder;
import app.resources.data.FrameData;

import com.blankj.utilcode.util.CloseUtils;

import java.io.IOException;
import java.io.InputStream;

public class FrameActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public FrameLayout imageDisplay;
    public RecyclerView recyclerView;
    public ImageView orientationImage;

    /**
     * Unframed image from the editor; every overlay is drawn on this, never on the previous
     * result.
     */
    public Bitmap sourceBitmap;
    public Bitmap frameBitmap;
    public FrameAdapter frameAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(AnimIds.fade_in,AnimIds.fade_out);
        setContentView(ResourceLayouts.activity_frame);

        bindViews();

        toolbar.setTitle("Frame");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(this.getResources().getColor(ColorIds.colorIcon), PorterDuff.Mode.SRC_ATOP);

        // EditorActivity.currentBitmap must be set before this activity starts, since frame taps
        // read its width and height.
        sourceBitmap= EditorActivity.currentBitmap;
        orientationImage.setImageBitmap(sourceBitmap);

        frameAdapter = new FrameAdapter(this,FrameData.getFrames(), new FrameAdapter.OnFrameClickListener() {
            @Override
            public void onFrameClick(int position) {


                // Positions are 0-based and asset names 1-based: position 0 loads
                // frame/frame/frame_1.png.
                String frameName = "frame/frame/frame_"+(position+1)+".png" ;


                // Stretched to the source's exact size so that overlayBitmaps, which draws at the
                // origin without scaling, covers the whole image.
                frameBitmap = scaleBitmap(loadAssetBitmap(frameName),sourceBitmap.getWidth(),sourceBitmap.getHeight());
                orientationImage.setImageBitmap(overlayBitmaps(sourceBitmap,frameBitmap));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(frameAdapter);



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(MainIds.next_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ViewIds.action_next) {

            // Stores the framed image, or the plain source if no frame was tapped, then closes
            // through super, which skips the discard dialog.
            EditorActivity.currentBitmap = ((BitmapDrawable) orientationImage.getDrawable()).getBitmap();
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


    public final void bindViews() {

        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        imageDisplay = (FrameLayout) findViewById(ViewIds.image_display);
        orientationImage = (ImageView) findViewById(ViewIds.orientation_image);
        recyclerView =  (RecyclerView) findViewById(ViewIds.recycler_view);
    }

    /**
     * The result has the bottom image's size and config, with the overlay drawn unscaled at the
     * origin over it.
     */
    public final Bitmap overlayBitmaps(Bitmap bottomImage ,Bitmap overlayImage) {

        Bitmap bmOverlay = Bitmap.createBitmap(bottomImage.getWidth(), bottomImage.getHeight(), bottomImage.getConfig());
        Canvas canvas = new Canvas(bmOverlay);

        canvas.drawBitmap(bottomImage, new Matrix(), null);
        canvas.drawBitmap(overlayImage, new Matrix(), null);

        return  bmOverlay;
    }

    /**
     * Filtered stretch to exactly the given size; aspect ratio is not kept.
     */
    public Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {


        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    public final Bitmap loadAssetBitmap(String fileName) {

        AssetManager assetManager = getAssets();

        InputStream istr = null;
        // If the asset cannot be opened, the exception is only printed and the null stream goes on
        // to decodeStream and closeIOQuietly.
        try {
            istr = assetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        CloseUtils.closeIOQuietly(istr);
        return bitmap;
    }

    /**
     * Same discard dialog as in EffectActivity: save leaves without storing the framed image,
     * cancel just closes the dialog.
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
                // super skips this class's onBackPressed, which would open the dialog again.
                FrameActivity.super.onBackPressed();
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

    @Override
    public void onBackPressed() {

        // Back and the toolbar up arrow both end here and ask before leaving.
        showDiscardDialog();
    }
}
