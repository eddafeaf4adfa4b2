/*
 * Exercises ApkListAdapter in a RecyclerView hosted by ListTestSupport. Rows bind name and size,
 * and grid rows contain an apk view. Sorting reorders rows, a tap opens an item and a long press
 * starts selection. After removal and later inserts, each row's menu must still point at its own
 * file. The recorder collects selection events as strings, so their order is checked in one
 * assertion.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.constants.LayoutMode;
import app.media.model.FileItem;
import app.storage.sort.SortField;
import files.apps.fileexplorer.filemanager.R;

/** The APK list as ApksFragment uses it: rows, list / grid, sort, selection and removal. */
@RunWith(RobolectricTestRunner.class)
public class ApkListAdapterTest {

    @Test
    public void apkRowsSortSelectAndRemove() throws Exception {
        ListTestSupport ui = new ListTestSupport();
        final List<String> events = new ArrayList<>();
        final List<FileItem> opened = new ArrayList<>();
        ApkListAdapter adapter = new ApkListAdapter(ui.activity, new ApkListAdapter.OnItemActionListener() {
            @Override
            public void onItemSelected(FileItem item) {
                opened.add(item);
            }

            @Override
            public void onFileAction(FileItem item, Boolean move) {
            }
        }, ListTestSupport.recorder(events));
        File small = ListTestSupport.file("Apks", "small.apk", 100);
        File big = ListTestSupport.file("Apks", "big.apk", 8000);
        // Only small gets an old fixed timestamp, so big, freshly written, is the newer file.
        small.setLastModified(1_000_000_000_000L);
        adapter.setViewMode(LayoutMode.LINEAR_LAYOUT_MANAGER);
        adapter.addSorted(new FileItem(small));
        adapter.addSorted(new FileItem(big));
        ui.show(adapter);
        // newest first, as sortBy(DATE) leaves the list
        assertEquals(new FileItem(small).getSizeText(), ui.text(1, R.id.file_size));

        // Sorting by size puts the 8000-byte file first, so the tap on row 1 opens small.
        adapter.sortBy(SortField.SIZE);
        ui.layout();
        assertEquals("big.apk", ui.text(0, R.id.file_name));
        ui.row(1).performClick();
        assertEquals(small, opened.get(0).getFile());

        adapter.setViewMode(LayoutMode.GRID_LAYOUT_MANAGER);
        adapter.notifyDataSetChanged();
        ui.layout();
        assertNotNull(ui.row(0).findViewById(R.id.apk));
        ui.row(0).performLongClick();
        // The recorder saw the earlier tap, then the long press selecting 1 of 2 items and turning
        // selection mode on.
        assertEquals(Arrays.asList("click 1", "1/2", "mode true"), events);

        adapter.removeItems(adapter.getSelectedItems());
        ui.layout();
        assertEquals(1, ui.list.getChildCount());
        assertEquals("small.apk", ui.text(0, R.id.file_name));
        // Removing the selected big item leaves one row, and no holder remains for position 1.
        assertNull(ui.list.findViewHolderForAdapterPosition(1));

        // A newer APK inserted above shifts the row; its menu still deletes its own file.
        File newer = ListTestSupport.file("Apks", "newer.apk", 10);
        // newer.apk lands at row 0 and pushes small to row 1, so deleteFromRow(1) must delete
        // small, not newer.
        adapter.addSorted(new FileItem(newer));
        ui.layout();
        ui.deleteFromRow(1);
        assertFalse(small.exists());
        assertTrue(newer.exists());
    }
}
