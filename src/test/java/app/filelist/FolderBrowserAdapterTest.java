/*
 * Each test gets a FolderBrowserAdapter, built in setUp, over note.txt (9000 bytes, older),
 * photo.jpg (300 bytes, newer) and an empty folder, added in that order. Listener and selection
 * callbacks are recorded into one shared list. One test checks binding, click routing and that
 * each of three sort fields puts the folder first. The other confirms deletes through the dialog:
 * the image must move to the recycle bin with a TrashItem row, while the text file is removed
 * outright.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.fileutil.FileUtils;
import app.media.model.FileListItem;
import app.storage.recyclebin.TrashItem;
import app.storage.sort.SortField;
import files.apps.fileexplorer.filemanager.R;

/** The folder browser: rows, sort with folders first, and delete to the recycle bin. */
@RunWith(RobolectricTestRunner.class)
public class FolderBrowserAdapterTest {
    ListTestSupport ui;
    FolderBrowserAdapter adapter;
    File folder, photo, note;
    /**
     * The item listener and the selection recorder both write here, so the assertions can check
     * the order in which their calls arrive.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ui = new ListTestSupport();
        adapter = new FolderBrowserAdapter(ui.activity, new FolderBrowserAdapter.ItemListener() {
            @Override
            public void onItemClicked(FileListItem item, int position) {
                events.add("open " + item.getFile().getName() + " " + position);
            }

            @Override
            public void onFileAction(FileListItem item, Boolean move) {
                events.add("move " + move);
            }
        }, ListTestSupport.recorder(events));
        note = ListTestSupport.file("Browse", "note.txt", 9000);
        photo = ListTestSupport.file("Browse", "photo.jpg", 300);
        // The folder is created in the same Browse directory as the two files.
        folder = new File(note.getParentFile(), "Zfolder");
        folder.mkdirs();
        // Only the order of the two timestamps matters: photo.jpg is newer than note.txt.
        note.setLastModified(1_000_000_000_000L);
        photo.setLastModified(2_000_000_000_000L);
        adapter.addItem(new FileListItem(note));
        adapter.addItem(new FileListItem(photo));
        adapter.addItem(new FileListItem(folder));
        ui.show(adapter);
    }

    @Test
    public void rowsAndSortKeepFoldersFirst() {
        // Before any sort the rows keep insertion order, so note.txt is at 0 and photo.jpg at 1.
        assertEquals("note.txt", ui.text(0, R.id.file_name));
        ui.row(1).performClick();
        // The selection recorder fires before the item listener, which receives the adapter
        // position 1.
        assertEquals(Arrays.asList("click 1", "open photo.jpg 1"), events);

        // These assertions expect larger and newer files first under SIZE and DATE, but note.txt
        // before photo.jpg under NAME, always after the folder.
        adapter.sortBy(SortField.SIZE);
        assertEquals(folder, adapter.getItems().get(0).getFile());
        assertEquals(note, adapter.getItems().get(1).getFile());
        adapter.sortBy(SortField.DATE);
        assertEquals(folder, adapter.getItems().get(0).getFile());
        assertEquals(photo, adapter.getItems().get(1).getFile());
        adapter.sortBy(SortField.NAME);
        assertEquals(folder, adapter.getItems().get(0).getFile());
        assertEquals(note, adapter.getItems().get(1).getFile());
    }

    @Test
    public void deleteSendsImagesToTheBinAndDeletesOthers() {
        // Sorting by name gives folder, note.txt, photo.jpg, so photo is at 2 and note at 1,
        // matching the positions passed to deleteFile.
        adapter.sortBy(SortField.NAME);
        adapter.deleteFile(photo, ui.list, 2);
        ListTestSupport.clickInDialog(R.id.delete_button);
        // The binned copy keeps the original file name, and the TrashItem row records both the
        // source path and the bin path.
        File binned = new File(FileUtils.getRecycleBinDir(), "photo.jpg");
        assertFalse(photo.exists());
        assertTrue(binned.exists());
        List<TrashItem> rows = SQLite.select().from(TrashItem.class).queryList();
        assertEquals(photo.getAbsolutePath(), rows.get(0).getFrom());
        assertEquals(binned.getAbsolutePath(), rows.get(0).getTo());
        assertEquals(2, adapter.getItemCount());

        adapter.deleteFile(note, ui.list, 1);
        ListTestSupport.clickInDialog(R.id.delete_button);
        assertFalse(note.exists());
        // A non-image file is deleted without a copy in the bin, so only the folder remains in the
        // list.
        assertFalse(new File(FileUtils.getRecycleBinDir(), "note.txt").exists());
        assertEquals(1, adapter.getItemCount());
        assertEquals(folder, adapter.getItems().get(0).getFile());
    }
}
