package files.app.shared.core.fragments.image;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.store.ItemStore;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;
import files.apps.fileexplorer.filemanager.activity.images.ImageViewerActivity;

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
        assertEquals(2, images.albums.size());
        String albums = rows(home);
        assertTrue(albums, albums.contains("Camera") && albums.contains("Screenshots"));

        images.openAlbum("Camera");
        menu(home, R.id.fragment_action_sort_by_name);
        assertEquals(2, images.imageAdapter.getItemCount());
        row(home, 1).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("POSITION", -1));
        assertEquals("b.jpg", ItemStore.getInstance().getItems().get(1).getFile().getName());

        home.onBackPressed();
        idle();
        assertNull(images.openAlbum);
        home.onBackPressed();
        idle();
        assertNull(shown(home));
    }
}
