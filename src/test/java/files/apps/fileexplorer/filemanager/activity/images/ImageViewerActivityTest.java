/*
 * Robolectric tests for the full-screen image viewer: paging through an album, toggling full
 * screen, sharing, deleting to the recycle bin, the properties sheet and handing an image to the
 * editor. Native graphics mode is used so bitmaps really encode to JPEG and decode back. makeAlbum
 * writes three real files and puts them in the ItemStore singleton, and open starts the viewer at
 * the index given in the POSITION extra. Assertions read the viewer's own fields, the started
 * intents, dialogs and toasts recorded by the shadows, and the TrashItem table.
 */
package files.apps.fileexplorer.filemanager.activity.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pritelor.developers.library.EditorActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.fileutil.FileUtils;
import app.image.ImageHolder;
import app.image.viewer.ImageViewerFragment;
import app.model.FileItem;
import app.storage.recyclebin.TrashItem;
import app.store.ItemStore;
import files.apps.fileexplorer.filemanager.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerActivityTest {

    /**
     * The three album files in page order, so tests can compare paths and overwrite one.
     */
    public File[] photos = new File[3];

    /** Three 60x40 JPEGs in an album folder, handed to the viewer as the album screen does. */
    @Before
    public void makeAlbum() throws Exception {
        // Pictures/Trip under external storage gives the path whose end the share test checks.
        File album = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");
        album.mkdirs();
        List<FileItem> items = new ArrayList<>();
        for (int i = 0; i < photos.length; i++) {
            photos[i] = writeJpeg(new File(album, "photo" + i + ".jpg"), 60, 40, Color.RED);
            items.add(new FileItem(photos[i]));
        }
        // The items are set before any open call, matching the order the album screen uses.
        ItemStore.getInstance().setItems(items);
    }

    /**
     * Fills a bitmap of the given size with one colour and writes it at quality 100; the
     * properties and edit tests rely on the file decoding back to the same 60 by 40 size.
     */
    public static File writeJpeg(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Kept so a test can recreate the same activity after opening it.
     */
    public org.robolectric.android.controller.ActivityController<ImageViewerActivity> controller;

    public ImageViewerActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("POSITION", position);
        // setup runs create, start and resume, and the idle that follows lets the pager build its
        // pages.
        controller = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup();
        ImageViewerActivity viewer = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void swipesThroughTheAlbumAndTapTogglesFullScreen() {
        ImageViewerActivity viewer = open(1);
        assertEquals("photo1.jpg", viewer.getSupportActionBar().getTitle());
        // Switching pages without animation must change the action bar title to the new file's
        // name.
        viewer.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("photo2.jpg", viewer.getSupportActionBar().getTitle());

        ImageViewerFragment page = (ImageViewerFragment) viewer.pagerAdapter.fragments.get(2);
        // One tap on the page's image hides the bars and sets the full-screen and hide-navigation
        // flags; a second tap brings the bars back.
        page.imageView.performClick();
        assertTrue(viewer.topbarsHidden);
        assertFalse(viewer.getSupportActionBar().isShowing());
        int flags = viewer.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & android.view.View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertTrue((flags & android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        page.imageView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewer.topbarsHidden);
        assertTrue(viewer.getSupportActionBar().isShowing());

        // a process restarted by the system rebuilds the screen from saved state: statics are gone
        ImageViewerFragment.hostActivity = null;
        // After recreation the adapter must still hold all 3 pages even though the static host
        // reference was cleared.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, viewer.pagerAdapter.getCount());
    }

    @Test
    public void sharesTheCurrentImageThroughTheFileProvider() {
        ImageViewerActivity viewer = open(2);
        // Share wraps the send intent in a chooser, so the inner intent is read from EXTRA_INTENT.
        viewer.shareBtn.performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme means the file is exposed through a provider rather than as a file URI.
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("Pictures/Trip/photo2.jpg"));
    }

    @Test
    public void deleteMovesTheImageToTheRecycleBinAndRecordsIt() {
        ImageViewerActivity viewer = open(0);
        viewer.deleteBtn.performClick();
        // Confirming in the delete dialog must move the file rather than erase it.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The binned copy keeps its original name inside the recycle-bin directory.
        File binned = new File(FileUtils.getRecycleBinDir(), "photo0.jpg");
        assertFalse(photos[0].exists());
        assertTrue(binned.exists());
        // Exactly one row records the original path and the new path.
        List<TrashItem> rows = SQLite.select().from(TrashItem.class).queryList();
        assertEquals(1, rows.size());
        assertEquals(photos[0].getAbsolutePath(), rows.get(0).getFrom());
        assertEquals(binned.getAbsolutePath(), rows.get(0).getTo());
        // The pager drops the page, leaving 2, and photo1.jpg now sits at index 0 and is shown.
        assertEquals(2, viewer.pagerAdapter.getCount());
        assertEquals("photo1.jpg", viewer.getSupportActionBar().getTitle());
    }

    @Test
    public void propertiesSheetShowsTheImageDetailsAndCopiesThePath() {
        ImageViewerActivity viewer = open(1);
        // The info button opens the sheet, and idling lets it fill in.
        viewer.infoImg.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // The name is shown without its extension, and the resolution as width X height of the 60
        // by 40 file.
        assertEquals("photo1", ((TextView) sheet.findViewById(R.id.file_name)).getText().toString());
        assertEquals("60 X 40", ((TextView) sheet.findViewById(R.id.image_resolution)).getText().toString());
        TextView path = sheet.findViewById(R.id.image_path);
        // A long press on the path copies the full absolute path to the clipboard.
        path.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(photos[1].getAbsolutePath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void editHandsTheImageToThePhotoEditor() throws Exception {
        // a file the decoder cannot read is not handed on: the viewer stays and says so
        try (FileOutputStream out = new FileOutputStream(photos[0])) {
            // Overwriting photo0 with text makes it undecodable while the ItemStore entry still
            // points at it.
            out.write("not a picture".getBytes());
        }
        ImageViewerActivity broken = open(0);
        broken.editButton.performClick();
        // Nothing starts and the viewer stays open, and the custom toast's mToast text carries the
        // message.
        assertEquals(null, shadowOf(broken).getNextStartedActivity());
        assertFalse(broken.isFinishing());
        assertEquals("Image not supported", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mToast)).getText().toString());

        ImageViewerActivity viewer = open(2);
        // A valid image is decoded into ImageHolder's static bitmap and path before the editor
        // starts, and the viewer finishes.
        viewer.editButton.performClick();
        Intent next = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photos[2].getAbsolutePath(), ImageHolder.savedPath);
        assertEquals(60, ImageHolder.savedBitmap.getWidth());
        assertEquals(40, ImageHolder.savedBitmap.getHeight());
        assertTrue(viewer.isFinishing());
    }
}
