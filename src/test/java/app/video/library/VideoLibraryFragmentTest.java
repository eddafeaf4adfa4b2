/*
 * Walks VideoLibraryFragment from its folder grid into the Camera folder. There it sorts, plays
 * and deletes videos, then backs out to the grid and to no fragment. The files hold 1, 10 and 5
 * bytes, so size order and name order differ. The last steps check that back, pressed before a
 * folder's videos load, returns to the grid instead of leaving an empty list.
 */
package app.video.library;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;
import files.apps.fileexplorer.filemanager.videoplayer.PlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoLibraryFragmentTest {

    @Test
    public void foldersThenVideosSortedPlayedAndDeleted() throws Exception {
        File storage = prepareDevice();
        File camera = new File(storage, "DCIM/Camera");
        file(camera, "b-small.mp4", "1");
        file(camera, "a-big.mp4", "1234567890");
        file(camera, "c-mid.mp4", "12345");
        file(new File(storage, "Movies"), "film.mp4", "film");
        HomeActivity home = launchHome();
        tap(home, R.id.tool_video_library);
        VideoLibraryFragment videos = (VideoLibraryFragment) shown(home);
        String folders = rows(home);
        assertTrue(folders, folders.contains("Camera") && folders.contains("Movies"));

        // Opens Camera through the scanned folder list by name instead of by row position.
        videos.loadFolder(videos.scannedFolders.stream().filter(f -> f.getName().equals("Camera")).findFirst().get());
        idle();
        assertEquals(3, videos.selectionAdapter.getItemCount());
        menu(home, R.id.fragment_action_sort_by_size);
        // Largest first: a-big.mp4 at 10 bytes.
        assertEquals("a-big.mp4", videos.videos.get(0).getAlbum().getFile().getName());
        menu(home, R.id.fragment_action_sort_by_name);
        // By name the order is a-big, b-small, c-mid, so index 1 is b-small.
        assertEquals("b-small.mp4", videos.videos.get(1).getAlbum().getFile().getName());

        // Row 2 in name order is c-mid.mp4, and the player intent must carry its absolute path as
        // key_file_path.
        row(home, 2).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(camera, "c-mid.mp4").getAbsolutePath(), play.getStringExtra("key_file_path"));

        // delete the first and the last: the middle one stays, in the list and on disk
        row(home, 0).performLongClick();
        row(home, 2).performClick();
        idle();
        menu(home, R.id.fragment_action_delete);
        inDialog(R.id.delete_button);
        assertEquals(1, videos.selectionAdapter.getItemCount());
        assertEquals("b-small.mp4", videos.selectionAdapter.items.get(0).getAlbum().getFile().getName());
        assertTrue(new File(camera, "b-small.mp4").exists());
        assertFalse(new File(camera, "a-big.mp4").exists());
        assertFalse(new File(camera, "c-mid.mp4").exists());

        home.onBackPressed();
        idle();
        assertTrue(rows(home).contains("Movies"));
        // back again before the folder's videos have loaded: the folder grid stays
        row(home, 0).performClick();
        home.onBackPressed();
        idle();
        // Leaving a folder drops selectionAdapter.
        assertNull(videos.selectionAdapter);
        assertTrue(rows(home).contains("Movies"));
        home.onBackPressed();
        idle();
        assertNull(shown(home));
    }
}
