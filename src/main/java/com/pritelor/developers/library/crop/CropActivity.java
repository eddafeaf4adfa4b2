/*
 * Sets up the crop screen's toolbar with an Up arrow tinted to colorIcon. On first creation only,
 * it places CropFragment.newInstance into crop_container. Up runs the normal back handling.
 */
package com.pritelor.developers.library.crop;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.crop.CropFragment;
import app.resources.AnimIds;
import app.resources.ColorIds;

import files.apps.fileexplorer.filemanager.R;

/**
 * Crop tool of the photo editor: hosts CropFragment, which crops EditorActivity.currentBitmap
 * and finishes this activity with RESULT_OK.
 */
public class CropActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
        setContentView(R.layout.activity_crop);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Crop");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(ColorIds.colorIcon), PorterDuff.Mode.SRC_ATOP);
        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.crop_container, CropFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
