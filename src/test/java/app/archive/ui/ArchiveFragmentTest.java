/*
 * Robolectric tests of the archive library. The first checks that a tap on a zip extracts it into
 * a picked storage folder. The second checks that a screen recreated on rotation still handles
 * selection. The extract test writes a real zip with one nested entry, so the result can be
 * checked on disk byte for byte.
 */
package app.archive.ui;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.constants.FragmentTags;
import files.app.shared.core.fragments.browser.FileListFragment;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ArchiveFragmentTest {

    @Test
    public void tappedArchiveIsExtractedIntoThePickedFolder() throws Exception {
        File storage = prepareDevice();
        File zip = new File(storage, "Download/photos.zip");
        zip.getParentFile().mkdirs();
        // One entry under trip/ checks that the archive's folder is recreated under the
        // destination and then listed.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("trip/day1.txt"));
            out.write("sunny".getBytes("UTF-8"));
            out.closeEntry();
        }
        HomeActivity home = launchHome();
        tap(home, R.id.tool_archives_library);
        assertTrue(shown(home) instanceof ArchiveFragment);
        assertTrue(rows(home).contains("photos.zip"));

        // tap = extract to...: the folder picker, then the picked storage opens in the browser
        row(home, 0).performClick();
        idle();
        // The tap stores the archive in FragmentTags.selectedFolder and opens the folder picker.
        assertEquals(zip, FragmentTags.selectedFolder);
        inDialog(R.id.internal_storage);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(FragmentTags.INTERNAL_STORAGE_TAG) instanceof FileListFragment);
        // The paste action in the browser performs the extraction. Afterwards selectedFolder is
        // cleared and the new trip folder is listed.
        inWindow(home, R.id.paste_action);
        assertEquals("sunny", new String(java.nio.file.Files.readAllBytes(new File(storage, "trip/day1.txt").toPath()), "UTF-8"));
        assertNull(FragmentTags.selectedFolder);
        assertTrue(rows(home).contains("trip"));
    }

    @Test
    public void screenRecreatedOnRotationUpdatesItsOwnMenu() throws Exception {
        File storage = prepareDevice();
        file(new File(storage, "Download"), "photos.zip", "zip");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(track(controller.get()), R.id.tool_archives_library);
        HomeActivity turned = turn(controller);
        // The selection must reach the recreated activity's menu, not the destroyed one's.
        row(turned, 0).performLongClick();
        assertOneSelected(turned);
    }
}
