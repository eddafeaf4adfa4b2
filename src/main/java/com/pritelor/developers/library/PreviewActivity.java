package com.pritelor.developers.library;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import app.image.ImageHolder;
import app.resources.AnimationIds;
import app.resources.ResourceLayouts;
import app.resources.ViewIds;
import d.l.a.t;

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
        // Uses the same fade pair on exit as on entry.
        overridePendingTransition(AnimationIds.fade_in, AnimationIds.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimationIds.fade_in, AnimationIds.fade_out);
        setContentView(ResourceLayouts.activity_preview);
        bindPreviewImage();
        Intent intent = getIntent();
        // If the extra is missing, filePath is null and new File(null) throws a
        // NullPointerException.
        filePath = intent.getStringExtra(ImageHolder.savedKey);
        t.g().j(new File(filePath)).f(previewImage);
    }
}
