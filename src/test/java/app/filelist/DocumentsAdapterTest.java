/*
 * Drives a DocumentsAdapter through one continuous scenario: an entry with no file, then cv.pdf,
 * memo.doc and plan.txt. The steps are binding, click versus long click, removal of the selection,
 * delete through the option sheet, and removal by index. Each step starts from the list the one
 * before left, so every later position assumes the earlier removals.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.model.FileListItem;
import app.model.ListItem;
import files.apps.fileexplorer.filemanager.R;

/** The document list with an ad row on top: rows, counts without ads, delete and removal. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsAdapterTest {

    @Test
    public void documentsBesideAnAdRow() throws Exception {
        ListTestSupport ui = new ListTestSupport();
        List<String> events = new ArrayList<>();
        DocumentsAdapter adapter = new DocumentsAdapter(ui.activity, new DocumentsAdapter.OnItemActionListener() {
            @Override
            public void onFileAction(FileListItem item, Boolean move) {
            }

            @Override
            public void onItemClick(FileListItem item) {
                events.add("open " + item.getFile().getName());
            }
        }, ListTestSupport.recorder(events));
        File cv = ListTestSupport.file("Documents", "cv.pdf", 10);
        File memo = ListTestSupport.file("Documents", "memo.doc", 10);
        File plan = ListTestSupport.file("Documents", "plan.txt", 10);
        adapter.addItems(new ArrayList<>(Arrays.asList(new ListItem(0, null), new ListItem(1, new FileListItem(cv)),
                new ListItem(1, new FileListItem(memo)), new ListItem(1, new FileListItem(plan)))));
        ui.show(adapter);
        assertEquals("cv.pdf", ui.text(1, R.id.file_name));
        ui.row(1).performClick();
        ui.row(2).performLongClick();
        // The click on row 1 reports its position and then opens cv.pdf. The long click on row 2
        // selects memo.doc, reporting 1 selected of 3 files, and turns selection mode on.
        assertEquals(Arrays.asList("click 1", "open cv.pdf", "1/3", "mode true"), events);

        // memo.doc is the only selected item, so removing it leaves the fileless entry, cv.pdf and
        // plan.txt, and plan.txt moves up to position 2.
        adapter.removeItems(adapter.getSelectedItems());
        ui.layout();
        assertEquals(3, adapter.getItemCount());
        assertEquals("plan.txt", ui.text(2, R.id.file_name));

        // Opening the sheet for position 2 and confirming deletes plan.txt from disk and drops its
        // row, leaving two entries with cv.pdf still at 1.
        adapter.showOptionMenu(2);
        ListTestSupport.clickInDialog(R.id.delete);
        ListTestSupport.clickInDialog(R.id.delete_button);
        assertFalse(plan.exists());
        assertEquals(2, adapter.getItemCount());
        assertEquals("cv.pdf", ui.text(1, R.id.file_name));

        // A row shifted up by removeItemAt opens the menu of its own file.
        adapter.addItems(new ArrayList<>(Arrays.asList(new ListItem(1, new FileListItem(memo)))));
        ui.layout();
        // memo.doc was appended at position 2, and removing position 1 (cv.pdf) shifts it to 1.
        // Deleting from that row must therefore remove memo.doc while cv.pdf stays on disk.
        adapter.removeItemAt(1);
        ui.layout();
        ui.deleteFromRow(1);
        assertFalse(memo.exists());
        assertTrue(cv.exists());
    }
}
