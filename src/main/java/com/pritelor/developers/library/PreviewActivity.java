/*
 * Shows a preview of a saved image file whose path arrives as an intent extra under
 * ImageHolder.savedKey, with fade transitions on entry and exit.
 */
package com.pritelor.developers.library;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import app.image.ImageHolder;
import app.resources.AnimIds;
import app.resources.wordart.core.LayoutIds;
import app.resources.ViewIds;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PreviewActivity extends AppCompatActivity
{
    public AppCompatImageView previewImage;
    public String filePath;

    public final void bindPreviewImage() {
        previewImage =  findViewById(ViewIds.results_page_preview);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Swaps in the fade animation for the closing transition; it must follow the finish that
        // super starts.
        overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
        setContentView(LayoutIds.activity_preview);
        bindPreviewImage();
        Intent intent = getIntent();
        // Without the extra there is no file to show.
        filePath = intent.getStringExtra(ImageHolder.savedKey);
        if (filePath != null) {
            // Picasso loads and decodes the file off the main thread, then sets the result on
            // previewImage.
            Picasso.get().load(new File(filePath)).into(previewImage);
        }
    }
}
