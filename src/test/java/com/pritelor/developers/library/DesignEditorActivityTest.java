/*
 * Drives DesignEditorActivity as a user reaches it, through ImageViewerActivity's design button on
 * a blue 300x300 PNG. Native graphics mode makes pixels and text measure for real. The tests cover
 * picking stickers and text, merging them into the image with Next, saving a JPEG on a worker
 * thread, a save that cannot be written, touch gestures on the StickerView handles, and the back
 * and tool buttons. Menu items and bitmaps are static on the activity and ImageHolder, so reset
 * clears the bitmaps and the zoom after each test. Helpers advance the main looper by fixed delays
 * after each action so that posted work settles.
 */
package com.pritelor.developers.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritelor.developers.library.draw.DrawingActivity;
import com.pritelor.developers.library.stickers.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.time.Duration;

import app.image.ImageHolder;
import app.model.FileItem;
import app.store.ItemStore;
import app.resources.wordart.core.sticker.Sticker;
import app.resources.wordart.core.sticker.TextSticker;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.images.ImageViewerActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignEditorActivityTest {
    private DesignEditorActivity activity;
    private StickerView stickerView;
    private Bitmap image;

    @Before
    public void start() throws Exception {
        // A solid blue fill lets the merged image be checked pixel by pixel.
        image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        // as a user opens it: the image viewer's word-art button on a photo
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/photo.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The viewer reads its photos from ItemStore, so the single photo is set before the viewer
        // is built.
        ItemStore.getInstance().setItems(new ArrayList<>(Collections.singletonList(new FileItem(photo))));
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class).setup().get();
        viewer.findViewById(R.id.bottom_design).performClick();
        Intent designer = shadowOf(viewer).getNextStartedActivity();
        assertEquals(DesignEditorActivity.class.getName(), designer.getComponent().getClassName());
        // visible() attaches the window, so the views are measured and laid out before touches and
        // pixel reads.
        activity = Robolectric.buildActivity(DesignEditorActivity.class, designer).setup().visible().get();
        // A zero-length idle runs only tasks that are already due, without moving the clock.
        idle(0);
        stickerView = activity.findViewById(R.id.sticker_view);
    }

    @After
    public void reset() {
        ImageHolder.savedBitmap = null;
        DesignEditorActivity.savedBitmap = null;
        DesignEditorActivity.savedZoom = 0;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(300);
    }

    /**
     * Opens the sticker tool and then taps a category and an item by child index in the two
     * RecyclerViews, idling 300 ms after each tap.
     */
    private void pickSticker(int category, int item) {
        click(R.id.sticker_tool);
        RecyclerView categories = activity.findViewById(R.id.category_recycler_view);
        categories.getChildAt(category).performClick();
        idle(300);
        RecyclerView items = activity.findViewById(R.id.item_recycler_view);
        items.getChildAt(item).performClick();
        idle(300);
    }

    private Dialog typeText(String text) {
        // Takes the latest dialog, which is the text-entry dialog the previous click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText(text);
        dialog.findViewById(R.id.button_done).performClick();
        idle(300);
        return dialog;
    }

    private void touch(int action, float x, float y, long time) {
        // The caller supplies each event time, so taps can be spaced, for example 100 ms apart for
        // the double tap below.
        stickerView.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private void tap(float x, float y, long time) {
        touch(MotionEvent.ACTION_DOWN, x, y, time);
        touch(MotionEvent.ACTION_UP, x, y, time + 50);
    }

    @Test
    public void stickersAndTextAreMergedThenSavedAndShown() throws Exception {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_view).getVisibility());
        assertTrue(DesignEditorActivity.saveMenuItem.isVisible());
        assertFalse(DesignEditorActivity.nextMenuItem.isVisible());

        // Category 1 is Squares, whose first item path is stickers/squares/1.png.
        pickSticker(1, 0);
        assertEquals("Squares", ((TextView) activity.findViewById(R.id.sticker_category_text)).getText().toString());
        assertEquals("stickers/squares/1.png", activity.itemAdapter.paths.get(0));
        assertEquals(1, stickerView.getStickerCount());
        // Picking an item closes the sticker panel and shows Next.
        assertEquals(View.GONE, activity.findViewById(R.id.stickers_layout).getVisibility());
        assertTrue(DesignEditorActivity.nextMenuItem.isVisible());

        click(R.id.text_tool);
        // Blank text adds no sticker, so the count stays 1.
        typeText("   ");
        assertEquals(1, stickerView.getStickerCount());
        click(R.id.text_tool);
        typeText("Hello");
        assertEquals(2, stickerView.getStickerCount());

        // Next draws the stickers into the image: the centre shows the yellow square or the text
        shadowOf(activity).clickMenuItem(R.id.action_next);
        // Next draws the stickers into the bitmap and removes them from the view.
        idle(300);
        assertEquals(0, stickerView.getStickerCount());
        Bitmap merged = DesignEditorActivity.savedBitmap;
        assertNotEquals(Color.BLUE, merged.getPixel(merged.getWidth() / 2, merged.getHeight() / 2));
        // A pixel at mid-width, 5 rows from the top, stays pure blue, so the drawing did not cover
        // the whole image.
        assertEquals(Color.BLUE, merged.getPixel(merged.getWidth() / 2, 5));
        assertTrue(DesignEditorActivity.saveMenuItem.isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_save);
        Intent next = null;
        // Polls up to 600 times at 50 ms each, about 30 seconds, and pumps the looper every time
        // so that the worker's posted result can start the preview.
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(50);      // the save runs on a worker thread
            idle(50);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        // The saved file's path arrives in the intent under ImageHolder.savedKey.
        File saved = new File(next.getStringExtra(ImageHolder.savedKey));
        assertEquals("WordArt", saved.getParentFile().getName());
        // The name must be word_art followed by digits, underscores or dashes, ending in .jpg.
        assertTrue(saved.getName().matches("word_art[0-9_-]+\\.jpg"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(2, in.read(head));
        }
        // Masking each byte with 0xFF stops Java's sign extension before the two bytes are
        // combined big-endian.
        assertEquals(0xFFD8, ((head[0] & 0xFF) << 8) | (head[1] & 0xFF));   // JPEG
    }

    @Test
    public void closingThePickerKeepsSaveAndAFailedSaveSaysSo() throws Exception {
        click(R.id.sticker_tool);
        // Save is hidden while the picker is open, and closing the picker brings it back.
        assertFalse(DesignEditorActivity.saveMenuItem.isVisible());
        click(R.id.file_close);
        assertTrue(DesignEditorActivity.saveMenuItem.isVisible());

        // a file stands where the WordArt folder goes, so the save cannot be written
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WordArt").createNewFile());
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Polls for a toast the same way the first test polls for the preview start.
        for (int i = 0; i < 600 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);      // the save runs on a worker thread
            idle(50);
        }
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        // The failed save starts no preview.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void stickerViewGestures() {
        pickSticker(0, 0);
        Sticker sticker = stickerView.getCurrentSticker();
        // The mapped centre is in view coordinates after the sticker's matrix, so touches can aim
        // at it.
        PointF c = sticker.getMappedCenter();
        touch(MotionEvent.ACTION_DOWN, c.x, c.y, 1000);
        touch(MotionEvent.ACTION_MOVE, c.x + 40, c.y + 30, 1050);
        touch(MotionEvent.ACTION_UP, c.x + 40, c.y + 30, 1100);
        // A drag moves the centre by the drag offset, to within half a pixel.
        assertEquals(c.x + 40, sticker.getMappedCenter().x, 0.5f);
        assertEquals(c.y + 30, sticker.getMappedCenter().y, 0.5f);

        // resize handle (right-bottom): twice as far from the centre
        c = sticker.getMappedCenter();
        float scale = sticker.getCurrentScale();
        // Corners come as four x,y pairs: 0,1 left-top, 2,3 right-top and 6,7 right-bottom, the
        // handles the taps below aim at.
        float[] p = sticker.getMappedCorners();
        touch(MotionEvent.ACTION_DOWN, p[6], p[7], 2000);
        // Dragging the handle to twice its distance from the centre doubles the scale; a handle 50
        // px out moved to 100 px takes the scale from s to 2s.
        touch(MotionEvent.ACTION_MOVE, c.x + 2 * (p[6] - c.x), c.y + 2 * (p[7] - c.y), 2050);
        touch(MotionEvent.ACTION_UP, c.x + 2 * (p[6] - c.x), c.y + 2 * (p[7] - c.y), 2100);
        assertEquals(2 * scale, sticker.getCurrentScale(), 0.01f);

        p = sticker.getMappedCorners();
        tap(p[2], p[3], 3000);          // flip handle (right-top)
        assertTrue(sticker.flipped);

        // a tap beside every sticker selects none; the image below gets the touch
        assertFalse(stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertNull(stickerView.getCurrentSticker());

        click(R.id.text_tool);
        typeText("Hi");
        TextSticker text = (TextSticker) stickerView.getCurrentSticker();
        c = text.getMappedCenter();
        tap(c.x, c.y, 5000);
        tap(c.x, c.y, 5100);            // double tap edits the text
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Hi", ((EditText) edit.findViewById(R.id.add_text_edit_text)).getText().toString());
        // The width is stored to show that the sticker grows for longer text.
        int width = text.getWidth();
        typeText("Hello there");
        assertEquals("Hello there", text.getText());
        assertTrue(text.getWidth() > width);

        p = text.getMappedCorners();
        // Deleting the text sticker leaves the first sticker.
        tap(p[0], p[1], 6000);          // delete handle (left-top)
        assertEquals(1, stickerView.getStickerCount());
        // A down and up at its centre selects the first sticker again before its delete handle is
        // tapped.
        stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 7000, MotionEvent.ACTION_DOWN, sticker.getMappedCenter().x, sticker.getMappedCenter().y, 0));
        touch(MotionEvent.ACTION_UP, sticker.getMappedCenter().x, sticker.getMappedCenter().y, 7050);
        p = sticker.getMappedCorners();
        tap(p[0], p[1], 8000);
        assertEquals(0, stickerView.getStickerCount());
        idle(300);
        // Once no stickers are left, the view is gone after the looper runs, and Save stays shown.
        assertEquals(View.GONE, stickerView.getVisibility());
        assertTrue(DesignEditorActivity.saveMenuItem.isVisible());
    }

    @Test
    public void backDiscardsStickersThenLeavesAndToolsOpenTheirScreens() {
        // The edit tool hands the bitmap to EditorActivity through ImageHolder, and it is the same
        // object as the activity's savedBitmap.
        click(R.id.edit_tool);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        assertSame(DesignEditorActivity.savedBitmap, ImageHolder.savedBitmap);
        click(R.id.draw_tool);
        assertEquals(DrawingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        pickSticker(0, 1);
        click(R.id.file_close);
        // With stickers present, back asks first; btn_save clears the stickers and keeps the
        // activity open.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        idle(300);
        assertFalse(activity.isFinishing());
        assertEquals(0, stickerView.getStickerCount());

        // With no stickers left, back asks again: cancel keeps the activity, and btn_save then
        // finishes it.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        assertTrue(activity.isFinishing());
    }
}
