/*
 * Seeds the recycle-bin folder with two files, each with a TrashItem record of where it came from,
 * and opens the recycle-bin tool from HomeActivity. It then recovers one file to its recorded
 * place and deletes the other for good, checking the disk, the records and the adapter after each
 * step.
 */
package app.recyclebin.ui;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.fileutil.FileUtils;
import app.storage.recyclebin.TrashItem;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class RecycleBinFragmentTest {

    @Test
    public void recoversToTheRecordedPlaceOrDeletesForGood() throws Exception {
        File storage = prepareDevice();
        File bin = FileUtils.getRecycleBinDir();
        File photo = file(bin, "photo.jpg", "jpg");
        File junk = file(bin, "junk.jpg", "junk");
        File original = new File(storage, "DCIM/Camera/photo.jpg");
        // The record pairs the original path with the bin path; recovery reads it to know where
        // DCIM/Camera/photo.jpg goes back to.
        new TrashItem(original.getAbsolutePath(), photo.getAbsolutePath()).save();
        new TrashItem(new File(storage, "junk.jpg").getAbsolutePath(), junk.getAbsolutePath()).save();
        HomeActivity home = launchHome();
        tap(home, R.id.tool_recycle_library);
        RecycleBinFragment recycle = (RecycleBinFragment) shown(home);
        String rows = rows(home);
        assertTrue(rows, rows.contains("photo.jpg") && rows.contains("junk.jpg"));

        // Row order is not fixed, so the photo's row is found by comparing the adapter's first
        // file.
        int photoRow = recycle.adapter.getFile(0).equals(photo) ? 0 : 1;
        row(home, photoRow).performClick();
        inDialog(R.id.recover_button);
        assertTrue(original.exists());
        assertFalse(photo.exists());
        assertNull(RecycleBinFragment.findRecord(photo));

        // After the recovery only junk.jpg is left, so it is row 0.
        row(home, 0).performClick();
        inDialog(R.id.delete_button);
        assertFalse(junk.exists());
        assertNull(RecycleBinFragment.findRecord(junk));
        assertEquals(0, recycle.adapter.getItemCount());
    }
}
