/*
 * Checks the image library through Home: albums grouped by folder, the images of one album, and
 * the viewer started at a tapped image. The first test follows album list, album, viewer intent
 * and two Backs. The second runs the viewer and the photo editor as separate activities while Home
 * is paused. It checks that the album's count is current again once Home resumes, after a delete
 * and after a save.
 */
package files.app.shared.core.fragments.image;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.pritelor.developers.library.EditorActivity;
import com.pritelor.developers.library.PhotoEditorTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.store.ItemStore;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;
import files.apps.fileexplorer.filemanager.activity.images.ImageViewerActivity;
import files.apps.fileexplorer.filemanager.activity.images.ImageViewerActivityTest;

@RunWith(RobolectricTestRunner.class)
public class ImageFragmentTest {

    @Test
    public void albumsThenImagesThenTheViewerAtTheTappedImage() throws Exception {
        File storage = prepareDevice();
        file(new File(storage, "DCIM/Camera"), "b.jpg", "22");
        file(new File(storage, "DCIM/Camera"), "a.jpg", "1");
        file(new File(storage, "Pictures/Screenshots"), "s.png", "333");
        HomeActivity home = launchHome();
        tap(home, R.id.tool_image_library);
        ImageFragment images = (ImageFragment) shown(home);
        // Two albums, one for each folder holding images: DCIM/Camera and Pictures/Screenshots.
        assertEquals(2, images.albums.size());
        String albums = rows(home);
        assertTrue(albums, albums.contains("Camera") && albums.contains("Screenshots"));

        images.openAlbum("Camera");
        // Sorting by name sets the order a.jpg then b.jpg, whatever order the files were written
        // in, so row 1 is b.jpg.
        menu(home, R.id.fragment_action_sort_by_name);
        assertEquals(2, images.imageAdapter.getItemCount());
        row(home, 1).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets only a position; the images come from the shared ItemStore, whose entry
        // 1 must therefore be that same b.jpg.
        assertEquals(1, viewer.getIntExtra("POSITION", -1));
        assertEquals("b.jpg", ItemStore.getInstance().getItems().get(1).getFile().getName());

        // The first Back leaves the album for the album list, clearing openAlbum; the second
        // closes the screen.
        home.onBackPressed();
        idle();
        assertNull(images.openAlbum);
        home.onBackPressed();
        idle();
        assertNull(shown(home));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumReloadsAfterTheViewerDeletesAndAfterAnEditIsSaved() throws Exception {
        File camera = new File(prepareDevice(), "DCIM/Camera");
        camera.mkdirs();
        ImageViewerActivityTest.writeJpeg(new File(camera, "a.jpg"), 60, 40, Color.RED);
        ImageViewerActivityTest.writeJpeg(new File(camera, "b.jpg"), 60, 40, Color.BLUE);
        // Home is built through a controller so the test can pause and resume it around the other
        // activities, and is tracked so the next prepareDevice destroys it.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = track(controller.get());
        idle();
        tap(home, R.id.tool_image_library);
        ImageFragment images = (ImageFragment) shown(home);
        // Row 0 is the only album, Camera, and tapping it lists its two images.
        row(home, 0).performClick();
        assertEquals(2, images.imageAdapter.getItemCount());

        // the viewer deletes the tapped image, Back
        row(home, 0).performClick();
        // Pausing Home stands for it being covered by the viewer; the later resume is what has to
        // bring the album up to date.
        controller.pause();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        viewer.deleteBtn.performClick();
        // The delete asks for confirmation in a dialog, and its delete button carries out the
        // removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
        idle();
        viewer.finish();
        controller.resume();
        assertEquals(1, images.imageAdapter.getItemCount());

        // Edit, Save in the editor: the new JPEG is in the album on return
        row(home, 0).performClick();
        controller.pause();
        viewer = Robolectric.buildActivity(ImageViewerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        viewer.editButton.performClick();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // waitFor lets the editor's save finish before Home resumes, so the new file exists when
        // the album is listed again.
        PhotoEditorTest.waitFor(editor);
        controller.resume();
        // Back to two: the image left after the delete plus the one the editor saved.
        assertEquals(2, images.imageAdapter.getItemCount());
    }
}
