/*
 * Drives the photo editor end to end under Robolectric. Each test starts from a 40x20 PNG opened
 * through the image viewer's edit button, then clicks a tool, works it, and checks the bitmap the
 * editor shows afterwards. Tool results are read back through the static
 * EditorActivity.currentBitmap and imageView, so setup clears that static and the splash brush
 * size before every test. Helpers start a tool from its button, reload the editor's image by
 * pausing and resuming it, pump the main looper while background work completes, and synthesise
 * horizontal finger strokes.
 */
package com.pritelor.developers.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.crop.CropFragment;
import app.model.FileItem;
import app.resources.ViewIds;
import app.store.ItemStore;
import com.pritelor.developers.library.crop.CropActivity;
import com.pritelor.developers.library.crop.CropImageView;
import files.apps.fileexplorer.filemanager.activity.images.ImageViewerActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

    /**
     * The PNG written in setup; one test deletes it and its folder so that saving has nowhere to
     * go.
     */
    public File photo;
    /**
     * Kept so tests can cycle the editor through pause and resume.
     */
    public ActivityController<EditorActivity> editorController;
    public EditorActivity editor;

    /** A 40x20 PNG, red on the left half and blue on the right, opened from the viewer's edit button. */
    @Before
    public void openEditorFromViewer() throws Exception {
        // Static fields outlive a single test's activities, so they are reset before the editor is
        // built; the splash test's expected size of 40 depends on brushSize starting at 30.
        EditorActivity.currentBitmap = null;
        SplashActivity.brushSize = 30;
        File album = new File(Environment.getExternalStorageDirectory(), "Pictures");
        album.mkdirs();
        photo = new File(album, "photo.png");
        // Blue fill first, then the clip limits the red fill to x 0 to 19: pixel (5,5) is red and
        // (30,10) is blue, which the orientation, crop and splash checks rely on.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, 20, 20);
        canvas.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The viewer reads its list from the shared store, so the photo is put there as its single
        // item before the viewer is built.
        ItemStore.getInstance().setItems(new java.util.ArrayList<>(Collections.singletonList(new FileItem(photo))));
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class).setup().get();
        viewer.editButton.performClick();
        // The editor starts from the exact intent the viewer fired, so it opens the photo the way
        // a user would.
        editorController = Robolectric.buildActivity(EditorActivity.class, shadowOf(viewer).getNextStartedActivity()).setup();
        editor = editorController.get();
    }

    /** Clicks the editor's tool button and starts the tool it asks for. */
    public <T extends Activity> ActivityController<T> openTool(int buttonId, Class<T> tool) {
        editor.findViewById(buttonId).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // Fails early if the button launched some other activity.
        assertEquals(tool.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(tool, intent).setup();
    }

    /**
     * Reads the bitmap the editor displays after a pause and resume, so whatever the editor
     * refreshes on resume after a tool finishes has run first.
     */
    public Bitmap shownInEditor() {
        editorController.pause().resume();
        return ((BitmapDrawable) EditorActivity.imageView.getDrawable()).getBitmap();
    }

    /**
     * Polls for at most 300 rounds, each advancing the main looper by 50 ms and also sleeping 50
     * ms of real time so worker threads can progress; stops as soon as the activity is finishing
     * and fails if it never is.
     */
    public static void waitFor(Activity activity) {
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.yield();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends DOWN at fromX, MOVE events every 4 pixels while x stays at or below toX, then UP at
     * toX, all on row y with one timestamp; for example 4 to 16 gives moves at 4, 8, 12 and 16,
     * and equal ends give a single move, a tap in place.
     */
    public static void stroke(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (float x = fromX; x <= toX; x += 4) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * Red and green, and green and blue, must each differ by less than 12; pure red (255,0,0)
     * fails, while red and blue may differ by up to 22.
     */
    public static boolean isGrey(int c) {
        return Math.abs(Color.red(c) - Color.green(c)) < 12 && Math.abs(Color.green(c) - Color.blue(c)) < 12;
    }

    @Test
    public void editorShowsTheImageAndSavesAJpegNextToTheOriginal() {
        // Full width and a red left half show the PNG reached the editor at its own size and
        // orientation.
        Bitmap shown = shownInEditor();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 5));
        shadowOf(editor).clickMenuItem(ViewIds.action_save);
        waitFor(editor);
        // The copy must land in the original's folder, named photo_ plus a date-time stamp and
        // .jpg; exactly one non-empty match is required.
        File[] saved = photo.getParentFile().listFiles((dir, name) -> name.matches("photo_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals("Saved to " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveIntoAFolderThatIsGoneSaysSoAndStays() throws Exception {
        // Removing the file and then its folder takes away the directory the save writes into.
        photo.delete();
        photo.getParentFile().delete();
        shadowOf(editor).clickMenuItem(ViewIds.action_save);
        // Polls for the failure toast rather than using waitFor, because the editor is expected to
        // stay open here.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);      // the save runs on a worker thread
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backAsksThroughTheDiscardDialog() {
        // The first back press is cancelled, which must close the dialog and keep the editor; the
        // second is confirmed with btn_save, which finishes it.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ViewIds.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_save).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void everyToolAsksBeforeDiscardingItsEdit() {
        // Kept to prove that leaving each tool through the dialog does not replace the editor's
        // bitmap.
        Bitmap original = EditorActivity.currentBitmap;
        Class<?>[] tools = {OrientationActivity.class, FrameActivity.class, AdjustActivity.class, SplashActivity.class};
        int[] buttons = {ViewIds.orientation_tool, ViewIds.frame_tool, ViewIds.adjust_tool, ViewIds.splash_tool};
        // The two arrays are parallel: the button at index i opens the tool at index i.
        for (int i = 0; i < tools.length; i++) {
            @SuppressWarnings("unchecked")
            Activity tool = openTool(buttons[i], (Class<Activity>) tools[i]).get();
            tool.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Each tool's dialog must include the frame_native view.
            assertNotNull(dialog.findViewById(ViewIds.frame_native));
            dialog.findViewById(ViewIds.btn_cancel).performClick();
            assertFalse(tool.isFinishing());
            tool.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_save).performClick();
            assertTrue(tool.isFinishing());
            // Still the same instance after each tool, so discarding publishes nothing.
            assertSame(original, EditorActivity.currentBitmap);
        }
    }

    @Test
    public void orientationFlipsAndTurnsAndNextPublishes() {
        OrientationActivity tool = openTool(ViewIds.orientation_tool, OrientationActivity.class).get();
        tool.findViewById(ViewIds.flip_horizontal).performClick();
        tool.findViewById(ViewIds.left_rotate).performClick();
        shadowOf(tool).clickMenuItem(ViewIds.action_next);
        assertTrue(tool.isFinishing());
        Bitmap result = shownInEditor();
        // A quarter turn swaps the sides: 40x20 becomes 20x40.
        assertEquals(20, result.getWidth());
        assertEquals(40, result.getHeight());
        // flipped to blue|red, then turned left: the red right half ends on top
        assertEquals(Color.RED, result.getPixel(10, 5));
        assertEquals(Color.BLUE, result.getPixel(10, 35));
        // The second round starts from the 20x40 red-over-blue result; flipping vertically puts
        // blue on top and red below, and the right turn carries the bottom edge to the left,
        // giving 40x20 with red at x 0 to 19.
        tool = openTool(ViewIds.orientation_tool, OrientationActivity.class).get();
        tool.findViewById(ViewIds.flip_vertical).performClick();
        tool.findViewById(ViewIds.right_rotate).performClick();
        shadowOf(tool).clickMenuItem(ViewIds.action_next);
        // red|... upside down then turned right: red back on the left
        assertEquals(Color.RED, shownInEditor().getPixel(5, 10));
    }

    @Test
    public void framePickIsStretchedOverTheImage() {
        FrameActivity tool = openTool(ViewIds.frame_tool, FrameActivity.class).get();
        // The picker must list every frame FrameData provides; the first item is then picked.
        assertEquals(app.resources.data.FrameData.getFrames().size(), tool.recyclerView.getAdapter().getItemCount());
        tool.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(tool).clickMenuItem(ViewIds.action_next);
        Bitmap result = shownInEditor();
        // Width 40 shows the frame is scaled to the photo rather than the photo to the frame; the
        // corner takes the frame's colour while (10,10) still shows the red photo.
        assertEquals(40, result.getWidth());
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), result.getPixel(0, 0));
        assertEquals(Color.RED, result.getPixel(10, 10));
    }

    @Test
    public void cropRatioButtonsSetTheModeAndNextCropsForTheEditor() {
        editor.findViewById(ViewIds.crop_tool).performClick();
        // The crop tool is opened for a result, under request code 17.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(17, request.requestCode);
        CropActivity host = Robolectric.buildActivity(CropActivity.class, request.intent).setup().get();
        // The crop screen is a fragment inside CropActivity; its first fragment is the
        // CropFragment, whose view must already hold the editor's current bitmap instance.
        CropFragment crop = (CropFragment) host.getSupportFragmentManager().getFragments().get(0);
        assertSame(EditorActivity.currentBitmap, crop.cropView.getImageBitmap());
        // Each ratio button sets the view's crop mode; square is left selected for the crop.
        host.findViewById(ViewIds.crop_16_9).performClick();
        assertEquals(CropImageView.CropMode.RATIO_16_9, crop.cropView.cropMode);
        host.findViewById(ViewIds.crop_square).performClick();
        assertEquals(CropImageView.CropMode.SQUARE, crop.cropView.cropMode);
        shadowOf(host).clickMenuItem(ViewIds.action_next);
        // The host is awaited with waitFor before its result code is read.
        waitFor(host);
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        // Only the result code is fed back, with no data intent, and the bitmap is read straight
        // after without a pause and resume, so the cropped image must already be showing by then.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) EditorActivity.imageView.getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(20, shown.getHeight());
        // the centred square keeps the middle: red left of centre, blue right of it
        assertEquals(Color.RED, shown.getPixel(5, 10));
        assertEquals(Color.BLUE, shown.getPixel(15, 10));
    }

    @Test
    public void adjustSlidersChangeTheImageAndNextPublishes() {
        AdjustActivity tool = openTool(ViewIds.adjust_tool, AdjustActivity.class).get();
        tool.seekBar.setProgress(150); // brightness +50
        // Selecting the saturation row switches the single seek bar over to that setting.
        tool.list.getChildAt(AdjustActivity.SATURATION).performClick();
        tool.seekBar.setProgress(0); // saturation -100: grey
        shadowOf(tool).clickMenuItem(ViewIds.action_next);
        Bitmap result = shownInEditor();
        assertEquals(40, result.getWidth());
        int c = result.getPixel(5, 5);
        // Grey shows the saturation change reached the result; a red channel above 80 shows the
        // image was not darkened to near black.
        assertTrue(isGrey(c));
        assertTrue(Color.red(c) > 80);
    }

    @Test
    public void splashBrushRevealsColourEraserBringsGreyBackAndZoomKeepsTheLayers() {
        SplashActivity tool = openTool(ViewIds.splash_tool, SplashActivity.class).get();
        // Runs pending main-thread tasks before the view's size and matrix are read.
        shadowOf(Looper.getMainLooper()).idle();
        tool.findViewById(ViewIds.brush).performClick();
        assertEquals(View.VISIBLE, tool.findViewById(ViewIds.brush_size_layout).getVisibility());
        tool.brushSizeSeekBar.setProgress(10);
        // With brushSize reset to 30 in setup, progress 10 is expected to give 40.
        assertEquals(40, SplashActivity.brushSize);
        // mapRadius(1) gives the matrix's image-to-view scale; top is the gap above the
        // 20-pixel-high image when centred, and x is used with no offset, so the image is taken to
        // fill the view's width.
        float scale = tool.drawImageView.getImageMatrix().mapRadius(1f);
        float top = (tool.drawImageView.getHeight() - 20 * scale) / 2;
        // The stroke follows image row 10 from x 4 to 16, inside the red half; the blue half at
        // (30,10) stays grey while (10,10) shows its colour again.
        stroke(tool.drawImageView, 4 * scale, 16 * scale, top + 10 * scale);
        assertTrue(isGrey(tool.createResultBitmap().getPixel(30, 10)));
        int revealed = tool.createResultBitmap().getPixel(10, 10);
        assertTrue(Color.red(revealed) > 200 && Color.blue(revealed) < 60);

        // In eraser and then zoom mode, a tap must leave the base layer holding the tool's own
        // input bitmap instance.
        tool.findViewById(ViewIds.blur_eraser).performClick();
        tool.findViewById(ViewIds.blur_zoom).performClick();
        stroke(tool.drawImageView, 10 * scale, 10 * scale, top + 10 * scale);
        assertSame(tool.inputBitmap, ((BitmapDrawable) tool.baseImageView.getDrawable()).getBitmap());
        // Eraser is selected again and the same row is wiped, so the earlier reveal at (10,10) is
        // grey once more in the published result.
        tool.findViewById(ViewIds.blur_eraser).performClick();
        stroke(tool.drawImageView, 4 * scale, 16 * scale, top + 10 * scale);
        shadowOf(tool).clickMenuItem(ViewIds.action_next);
        Bitmap result = shownInEditor();
        assertEquals(40, result.getWidth());
        assertEquals(20, result.getHeight());
        assertTrue(isGrey(result.getPixel(10, 10)));
    }

    @Test
    public void effectToolShowsTheImageAndNextPublishesIt() {
        Bitmap source = EditorActivity.currentBitmap;
        android.content.pm.ConfigurationInfo gles2 = new android.content.pm.ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000; // the device the editor runs on has OpenGL ES 2
        shadowOf((android.app.ActivityManager) editor.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        EffectActivity tool = openTool(ViewIds.effect_tool, EffectActivity.class).get();
        // Every filter type must yield a filter object.
        for (EffectActivity.FilterType type : EffectActivity.FilterType.values()) {
            assertNotNull(EffectActivity.createFilter(tool, type));
        }
        shadowOf(tool).clickMenuItem(ViewIds.action_next);
        // With no filter chosen, next publishes the unchanged source instance.
        assertSame(source, shownInEditor());
    }
}
