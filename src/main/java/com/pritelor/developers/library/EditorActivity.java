/*
 * Runs the photo editing screen: it shows a bitmap in a zoomable view, opens the tool screens, and
 * saves the result as a JPEG next to the source file. The bitmap lives in the static currentBitmap
 * field. onCreate, onResume and onActivityResult all redraw the view from it. Back and the up
 * arrow both open a discard dialog instead of leaving at once. Saving hands the bitmap to
 * DesignEditorActivity and runs SaveImageTask, which shows percent progress and, on success, shows
 * an ad before finishing.
 */
package com.pritelor.developers.library;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pritelor.developers.library.crop.CropActivity;
import com.pritelor.developers.library.edit.widget.TouchImageView;

import app.resources.AnimIds;
import app.resources.ColorIds;
import app.resources.ResourceLayouts;
import app.resources.MainIds;
import d.m.a.a.ads.AdCallback;
import d.m.a.a.ads.AdManager;
import ads.loader.AdBinder;
import app.image.ImageHolder;
import app.resources.ui.dialog.PercentProgressDialog;
import app.fileutil.ToastUtils;
import com.blankj.utilcode.util.CloseUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EditorActivity extends AppCompatActivity {

    /**
     * Both items are static and are set only in onCreateOptionsMenu, so they are null until the
     * options menu has been created.
     */
    public static MenuItem nextMenuItem;
    public static MenuItem saveMenuItem;

    /**
     * Static and assigned in initViews, so it holds the image view of the most recently created
     * instance.
     */
    public static TouchImageView imageView;
    public static Bitmap currentBitmap;
    public Toolbar toolbar;
    public FrameLayout contentView;
    /**
     * Created in onCreate and used only after a successful save, to show an ad before the screen
     * finishes.
     */
    public AdManager adManager;

    @Override
    @SuppressLint("ApplySharedPref")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
        adManager = new AdManager(this);

        setContentView(ResourceLayouts.activity_editor);
        // Must follow setContentView, because the views are looked up in the inflated layout, and
        // toolbar is used on the very next lines.
        initViews();

        toolbar.setTitle("Edit");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow exists only after setSupportActionBar and setDisplayHomeAsUpEnabled, so it
        // can only be tinted at this point; SRC_ATOP paints colorIcon over the icon's opaque
        // pixels.
        Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.setColorFilter(getResources().getColor(ColorIds.colorIcon), PorterDuff.Mode.SRC_ATOP);



        // currentBitmap is static and shared with the tool activities, which read and replace it.
        // Loading ImageHolder.savedBitmap here discards any edit left over from an earlier session.
        currentBitmap = ImageHolder.savedBitmap;
        imageView.setImageBitmap(currentBitmap);

        // restore the zoom and scroll position used in the design editor
        if(DesignEditorActivity.savedZoom!=0)
        {
            imageView.setZoom(DesignEditorActivity.savedZoom);
            imageView.setScrollPosition(DesignEditorActivity.savedScrollPosition.x,DesignEditorActivity.savedScrollPosition.y);
        }


    }

    public final void initViews() {
        toolbar = (Toolbar)findViewById(app.resources.ViewIds.toolbar);
        contentView = (FrameLayout)findViewById(app.resources.ViewIds.content_view);
        imageView = (TouchImageView)findViewById(app.resources.ViewIds.image_view);
    }

    /**
     * Builds a dialog with no title on a transparent window, so only the inflated layout shows,
     * and puts a banner in its frame_native area. btn_save leaves the screen and btn_cancel only
     * closes the dialog.
     */
    public final void showDiscardDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(ResourceLayouts.dilog_discard);
        LinearLayout btn_save = dialog.findViewById(app.resources.ViewIds.btn_save);

        RelativeLayout nativeAdsView = dialog.findViewById(app.resources.ViewIds.frame_native);
        AdBinder.showBanner(this, nativeAdsView);

        LinearLayout btn_cancel = dialog.findViewById(app.resources.ViewIds.btn_cancel);

        btn_save.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
                // Calls the superclass method on purpose: a plain onBackPressed() would reach this
                // class's override and open the dialog again.
                EditorActivity.super.onBackPressed();
                overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Showing a dialog on an activity that is finishing fails with a window error, so it is
        // shown only while the activity is still alive.
        if (!isFinishing()) {
            dialog.show();
        }

    }
    @Override
    public void onBackPressed() {
        showDiscardDialog();
    }

    /**
     * Maps each tool button id to its activity. Only the crop tool is started for a result, with
     * code 17. The others are started plainly, and their changes appear when onResume redraws
     * currentBitmap.
     */
    public void myClickHandler(View view) {

        int i = view.getId();

        if(i== app.resources.ViewIds.effect_tool){
            Intent intent = new Intent(getApplicationContext(), EffectActivity.class);
            startActivity(intent);
        }
        if(i== app.resources.ViewIds.frame_tool){
            Intent intent = new Intent(getApplicationContext(), FrameActivity.class);
            startActivity(intent);
        }
        if(i== app.resources.ViewIds.crop_tool){
            Intent intent = new Intent(getApplicationContext(), CropActivity.class);
            startActivityForResult(intent, 17);
        }
        if(i== app.resources.ViewIds.adjust_tool){
            Intent intent = new Intent(getApplicationContext(), AdjustActivity.class);
            startActivity(intent);

        }
        if(i== app.resources.ViewIds.orientation_tool){
            Intent intent = new Intent(getApplicationContext(), OrientationActivity.class);
            startActivity(intent);
        }if(i== app.resources.ViewIds.splash_tool){
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            startActivity(intent);
        }
        if(i== app.resources.ViewIds.text_tool){
            startActivity(new Intent(getApplicationContext(), TextActivity.class));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
        // Codes 13 to 17 all just redraw from currentBitmap, whatever the resultCode, so a
        // cancelled crop still redraws. Any other code shows a toast.
        switch (requestCode)
        {
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                imageView.setImageBitmap(currentBitmap);
                break;
           default:ToastUtils.showToast(EditorActivity.this,"REQUEST CODE NOT IDENTIFIED");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus are inflated, then next is hidden and save is shown, so at first only save is
        // visible.
        getMenuInflater().inflate(MainIds.next_main, menu);
        getMenuInflater().inflate(MainIds.save_main, menu);
        nextMenuItem = menu.findItem(app.resources.ViewIds.action_next);
        saveMenuItem = menu.findItem(app.resources.ViewIds.action_save);
        nextMenuItem.setVisible(false);
        saveMenuItem.setVisible(true);
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a hint to the runtime; the collection may or may not happen.
        java.lang.Runtime.getRuntime().gc();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == app.resources.ViewIds.action_next) {

            // The cast holds when the drawable was set through setImageBitmap, which wraps the
            // bitmap in a BitmapDrawable; any other drawable type would throw here.
            Drawable drawable = imageView.getDrawable();
            currentBitmap = (((BitmapDrawable)drawable).getBitmap());
            imageView.setImageBitmap(currentBitmap);
            item.setVisible(false);
            saveMenuItem.setVisible(true);
            return true;
        }

        if(id == app.resources.ViewIds.action_save){

            // Hands the bitmap to DesignEditorActivity before the save starts. The handler then
            // returns at once while the task runs.
            DesignEditorActivity.savedBitmap = currentBitmap;


            new SaveImageTask(EditorActivity.this, currentBitmap).execute();

            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws each time the screen comes back to the front, which is how edits from tools
        // started without a result become visible.
        imageView.setImageBitmap(currentBitmap);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes through onBackPressed, so the up arrow also opens the discard dialog.
        onBackPressed();
        return true;

    }

    @SuppressLint("StaticFieldLeak")
    public class SaveImageTask extends AsyncTask<String, String, String> {
        public Bitmap bitmap;
        
        public String savedPath = "";
        public Context context;
        public PercentProgressDialog progressDialog;

        public SaveImageTask(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new PercentProgressDialog(EditorActivity.this, "0%");
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... aurl) {
            // The whole JPEG is built in memory first, so its size is known and the progress can
            // be a true percentage; 100 is the highest JPEG quality.
            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            int quality = 100;
            bitmap.compress(compressFormat,
                    quality, outstr);
            byte[] byteArray = outstr.toByteArray();
            int totalSize = byteArray.length;
            ByteArrayInputStream istr = new ByteArrayInputStream(byteArray);
            int dataSize = 0;
            // Copying in 128-byte chunks gives fine-grained progress: a 1,000,000-byte image takes
            // 7,813 reads and as many progress updates.
            int bufferSize = 128;
            byte[] buffer = new byte[bufferSize];
            OutputStream out = null;
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String formattedDate = df.format(c.getTime());

            String sourcePath = ImageHolder.savedPath;
            File file = new File(sourcePath);
            String fileName_only = file.getName();

            // The check is > 0 so a name whose only period comes first, such as ".nomedia", is
            // kept whole. "photo.png" becomes "photo", and a name with no period (-1) is left
            // unchanged.
            final int lastPeriodPos = fileName_only.lastIndexOf(".");
            if (lastPeriodPos > 0) {
                fileName_only = fileName_only.substring(0, lastPeriodPos);
            }

            // If the source path has no parent, this is null, and File(null, name) resolves the
            // name like the one-argument constructor does.
            File parentFile = new File(sourcePath).getParentFile();
            // The new name is the source file's base name plus a timestamp, with a .jpg extension.
            // Example: "photo.png" saved at 10:05:09 becomes "photo_yyyy-MM-dd_10-05-09.jpg"
            // beside the source file. Two saves within the same second produce the same name, and
            // the second overwrites the first.
            file = new File(parentFile, fileName_only + "_" + formattedDate + ".jpg");
            try {
                out = new FileOutputStream(file);
                int i;
                while ((i = istr.read(buffer)) > 0) {
                    // With totalSize 1000 and three full reads, dataSize is 384 and the update
                    // sent is 384*100/1000 = 38, as the string "38".
                    dataSize += i;
                    // The product is computed in long, so large images do not overflow. A zero
                    // totalSize never reaches here, because the loop only runs when a read returns bytes.
                    publishProgress("" + (int) ((dataSize * 100L) / totalSize));
                    out.write(buffer, 0, i);
                }
                // Reached only after every byte is written; an exception jumps past it and leaves
                // savedPath empty.
                savedPath = file.getAbsolutePath()!=null?file.getAbsolutePath():"";


            }
            catch (FileNotFoundException e) {
                // Errors are only printed; the failure shows up later as an empty savedPath.
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                // Runs after success and after either catch, so the stream is closed in every case
                // where it was opened.
                CloseUtils.closeIOQuietly(out);
            }

            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Runs on the main thread and turns the percentage string back into an int for the
            // dialog.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String unused) {
            // Dismissed first, so the dialog is not left over the toast or the ad.
            progressDialog.dismiss();
            progressDialog = null;
            // Asks the media scanner to index the new file so other apps can find it.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[] { savedPath }, null, null);
            // The toast, the ad and finish() happen only on a successful save. After a failure the
            // activity stays open with the dialog already dismissed and a toast tells of the failure.
            if(!savedPath.equals("")) {
                Toast.makeText(context, "Saved to " + savedPath, Toast.LENGTH_SHORT).show();
                // The activity finishes whether the ad is dismissed or fails to show. When the ad
                // is clicked, onClicked does nothing, and finishing waits for the dismiss callback.
                adManager.showAd(new AdCallback() {
                    @Override
                    public void onDismissed() {
                        finish();
                    }

                    @Override
                    public void onFailed() {
                        finish();
                    }

                    @Override
                    public void onClicked() {

                    }
                });
            } else {
                Toast.makeText(context, "Could not save the image", Toast.LENGTH_SHORT).show();
            }

        }
    }
    
}
