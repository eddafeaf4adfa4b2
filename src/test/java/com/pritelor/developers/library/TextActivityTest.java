/*
 * Exercises the text tool as a user reaches it: a blue 200x200 bitmap is placed in
 * ImageHolder.savedBitmap, the editor is started and its Text button clicked, and the started
 * intent opens a visible TextActivity so its views are laid out. Tests add, edit and drag a text
 * label through the tool's dialog and touch handling, then check that next draws the text into a
 * new bitmap published through EditorActivity.currentBitmap. Static bitmaps are cleared after each
 * test because they outlive the activities.
 */
package com.pritelor.developers.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.image.ImageHolder;
import files.apps.fileexplorer.filemanager.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {
    private Bitmap image;
    private TextActivity activity;
    private ActivityController<EditorActivity> editor;

    @Before
    public void start() {
        image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ImageHolder.savedBitmap = image;
        // as a user opens it: the editor's Text tool
        editor = Robolectric.buildActivity(EditorActivity.class).setup();
        editor.get().findViewById(R.id.text_tool).performClick();
        Intent tool = shadowOf(editor.get()).getNextStartedActivity();
        activity = Robolectric.buildActivity(TextActivity.class, tool).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void reset() {
        EditorActivity.currentBitmap = null;
        ImageHolder.savedBitmap = null;
    }

    /**
     * Fills the newest dialog, sets the size bar only when sizeProgress is zero or more (-1 keeps
     * its default), presses done and runs the main-thread work it queued.
     */
    private void confirm(String text, int sizeProgress) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText(text);
        if (sizeProgress >= 0) ((SeekBar) dialog.findViewById(R.id.seek_bar_size)).setProgress(sizeProgress);
        dialog.findViewById(R.id.button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Events carry time 0 and coordinates local to the label.
     */
    private static void touch(TextView view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void textIsAddedEditedMovedAndDrawnIntoTheEditorImage() {
        assertEquals("Text", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        ImageView imageView = activity.findViewById(R.id.image_view);
        assertSame(image, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
        RelativeLayout content = activity.findViewById(R.id.content_view);
        int children = content.getChildCount();

        activity.findViewById(R.id.add_text).performClick();
        // Whitespace-only text must add no label.
        confirm("  ", -1);
        assertEquals(children, content.getChildCount());
        activity.findViewById(R.id.add_text).performClick();
        // Progress 48 is expected to give a 60 sp text size.
        confirm("Hello", 48);
        assertEquals(children + 1, content.getChildCount());
        TextView item = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Hello", item.getText().toString());
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(60 * density, item.getTextSize(), 0.1f);

        // A tap with no movement reopens the dialog filled with the label's current text.
        touch(item, MotionEvent.ACTION_DOWN, 5, 5);
        touch(item, MotionEvent.ACTION_UP, 5, 5);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Hello", ((EditText) edit.findViewById(R.id.add_text_edit_text)).getText().toString());
        confirm("Hi there", -1);
        assertEquals("Hi there", item.getText().toString());

        // Dragging from (5,5) to (35,15) moves the label by exactly that offset, 30 right and 10
        // down.
        touch(item, MotionEvent.ACTION_DOWN, 5, 5);
        touch(item, MotionEvent.ACTION_MOVE, 35, 15);
        touch(item, MotionEvent.ACTION_UP, 35, 15);
        assertEquals(30, item.getTranslationX(), 0.1f);
        assertEquals(10, item.getTranslationY(), 0.1f);

        shadowOf(activity).clickMenuItem(R.id.action_next);
        assertTrue(activity.isFinishing());
        Bitmap result = EditorActivity.currentBitmap;
        // A new bitmap is published; the source image keeps its blue centre, so the text went into
        // a copy.
        assertNotSame(image, result);
        assertEquals(200, result.getWidth());
        int changed = 0;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (result.getPixel(x, y) != Color.BLUE) changed++;
            }
        }
        // More than 50 non-blue pixels show the text was drawn, while the corner (2,2) stays blue.
        assertTrue(changed > 50);
        assertEquals(Color.BLUE, result.getPixel(2, 2));
        assertEquals(Color.BLUE, image.getPixel(100, 100));
        // After a pause and resume the editor shows that same published instance.
        editor.pause().resume();
        assertSame(result, ((BitmapDrawable) EditorActivity.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void backAsksThroughTheDiscardDialog() {
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        assertTrue(activity.isFinishing());
    }
}
