/*
 * Drives the file browser through Home as a user would, on the storage and helpers HubTestSupport
 * provides. The first test walks down into a folder and back up until the frame is empty, then
 * checks the Downloads tile the same way. The second checks the storage root's title. The third
 * moves an APK picked in the APK list into the storage root through the clipboard and the paste
 * button.
 */
package files.app.shared.core.fragments.browser;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.apklist.ApksFragment;
import app.constants.FragmentTags;
import files.app.shared.core.fragments.download.DownloadFragment;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class FileListFragmentTest {

    @Test
    public void browsesDownAndBackUpThenCloses() throws Exception {
        // prepareDevice must come before launchHome: it mounts the storage, resets the clipboard
        // fields and destroys Home screens left by earlier tests.
        File storage = prepareDevice();
        file(new File(storage, "Music/live"), "song.txt", "la");
        HomeActivity home = launchHome();
        tap(home, R.id.internal_storage);
        FileListFragment browser = (FileListFragment) shown(home);
        // rows joins every visible row text with a bar, so contains matches the folder name as a
        // substring; the joined text also serves as the failure message.
        assertTrue(rows(home), rows(home).contains("Music"));
        browser.openItem(new File(storage, "Music"));
        // Each openItem goes one level deeper, and the toolbar then carries the opened folder's
        // name.
        browser.openItem(new File(storage, "Music/live"));
        assertTrue(rows(home).contains("song.txt"));
        assertEquals("live", home.toolbar.getTitle().toString());
        home.onBackPressed();
        idle();
        assertEquals("Music", home.toolbar.getTitle().toString());
        // From Music the first Back returns to the storage root and the second closes the browser;
        // idle lets that finish before the frame is checked empty.
        home.onBackPressed();
        home.onBackPressed();
        idle();
        assertNull(shown(home));

        // the Downloads tile browses the public Downloads folder, and Back closes it there
        file(new File(storage, "Download"), "report.pdf", "pdf");
        tap(home, R.id.tool_download_library);
        assertTrue(shown(home) instanceof DownloadFragment);
        assertEquals("Downloads", home.toolbar.getTitle().toString());
        assertTrue(rows(home).contains("report.pdf"));
        home.onBackPressed();
        idle();
        assertNull(shown(home));
    }

    @Test
    public void storageRootIsTitledByTheStorageName() {
        prepareDevice();
        HomeActivity home = launchHome();
        tap(home, R.id.internal_storage);
        assertEquals("Internal Storage", home.toolbar.getTitle().toString());
    }

    @Test
    public void copyFromAnotherScreenIsPastedInThePickedFolder() throws Exception {
        File storage = prepareDevice();
        File apk = file(new File(storage, "Download"), "tool.apk", "apk");
        HomeActivity home = launchHome();
        tap(home, R.id.tool_apk_library);
        assertTrue(shown(home) instanceof ApksFragment);
        // The long click selects the only row, tool.apk, so the move action applies to it.
        row(home, 0).performLongClick();
        idle();
        menu(home, R.id.fragment_action_move);
        // Picking internal storage in the destination dialog leaves the file on the clipboard and
        // opens the browser there, waiting for the paste.
        inDialog(R.id.internal_storage);
        assertTrue(FragmentTags.hasClipboard);
        assertTrue(shown(home) instanceof FileListFragment);
        // The paste button sits outside the fragment's own views, so it is looked up through
        // Home's window.
        inWindow(home, R.id.paste_action);
        idle();
        assertTrue(new File(storage, "tool.apk").exists());
        // A move, not a copy: the source in Download is gone and the clipboard flag is cleared
        // again.
        assertFalse(apk.exists());
        assertFalse(FragmentTags.hasClipboard);
        assertTrue(rows(home).contains("tool.apk"));
    }
}
