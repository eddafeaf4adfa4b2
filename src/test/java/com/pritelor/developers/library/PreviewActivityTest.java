/*
 * Checks that the preview screen loads the image whose path arrives under ImageHolder.savedKey,
 * and shows nothing when started without that extra. The test writes a 64x48 JPEG under
 * Pictures/WordArt, starts the activity with its path, and polls the preview view until a drawable
 * appears.
 */
package com.pritelor.developers.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.image.ImageHolder;
import files.apps.fileexplorer.filemanager.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    @Test
    public void showsTheSavedFileAndNothingWithoutOne() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WordArt");
        dir.mkdirs();
        File file = new File(dir, "word_art_test.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra(ImageHolder.savedKey, file.getPath());
        ImageView preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get()
                .findViewById(R.id.results_page_preview);
        // Waits up to 200 rounds, each sleeping 50 ms of real time and advancing the main looper
        // by 50 ms, until the image arrives.
        for (int i = 0; i < 200 && preview.getDrawable() == null; i++) {
            Thread.sleep(50);      // Picasso decodes on its own threads, and batches by the clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(preview.getDrawable());
        // A width of 64 shows the file was decoded at its own size, not scaled to the view.
        assertEquals(64, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        // A second activity started with no extra must leave the view empty.
        ImageView empty = Robolectric.buildActivity(PreviewActivity.class).setup().get()
                .findViewById(R.id.results_page_preview);
        assertNull(empty.getDrawable());
    }
}
