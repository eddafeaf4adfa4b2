/*
 * Tests ArchiveListAdapter through ListTestSupport with two zip files whose names, sizes and dates
 * sort in different ways. a-big.zip is larger and first by name, while b-small.zip is newer. Every
 * test starts from the same two rows built in setUp. The ItemListener records opens and move or
 * copy requests, and the recorder records taps and selection events. Row sheets are driven by
 * clicking ids inside the latest dialog.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.model.FileListItem;
import app.storage.sort.SortField;
import files.apps.fileexplorer.filemanager.R;

/** The archive list as ArchiveFragment uses it: rows, selection, sort and the row sheet. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveListAdapterTest {
    ListTestSupport ui;
    ArchiveListAdapter adapter;
    /**
     * Shared by the recorder and moveOrCopyItem, so one list shows the order of all callbacks.
     */
    final List<String> events = new ArrayList<>();
    final List<FileListItem> opened = new ArrayList<>();
    File small, big;

    @Before
    public void setUp() throws Exception {
        ui = new ListTestSupport();
        adapter = new ArchiveListAdapter(ui.activity, new ArchiveListAdapter.ItemListener() {
            @Override
            public void openItem(FileListItem item) {
                opened.add(item);
            }

            @Override
            public void moveOrCopyItem(FileListItem item, Boolean move) {
                events.add((move ? "move " : "copy ") + item.getFile().getName());
            }
        }, ListTestSupport.recorder(events));
        small = ListTestSupport.file("Archives", "b-small.zip", 10);
        big = ListTestSupport.file("Archives", "a-big.zip", 5000);
        // Dates make small the newer file, so date order is the reverse of name and size order.
        small.setLastModified(2_000_000_000_000L);
        big.setLastModified(1_000_000_000_000L);
        adapter.insertSorted(new FileListItem(small));
        adapter.insertSorted(new FileListItem(big));
        // The first test expects a-big.zip at row 0 after these two inserts.
        ui.show(adapter);
    }

    @Test
    public void rowsTapsAndSelection() {
        assertEquals("a-big.zip", ui.text(0, R.id.file_name));
        assertEquals(new FileListItem(big).getSizeText(), ui.text(0, R.id.file_size));

        ui.row(1).performClick();
        assertEquals(small, opened.get(0).getFile());
        // A tap both opens the item and is recorded as a click with its position.
        assertEquals("click 1", events.get(0));

        events.clear();
        ui.row(0).performLongClick();
        ui.layout();
        // A long press selects one of the two rows and turns selection mode on.
        assertEquals(List.of("1/2", "mode true"), events);
        assertEquals(View.VISIBLE, ui.row(0).findViewById(R.id.selected_image_view).getVisibility());
        // In selection mode a tap selects the row instead of opening it, so opened keeps one
        // entry.
        ui.row(1).performClick();
        assertEquals(2, adapter.getSelectedCount());
        assertEquals(1, opened.size());

        adapter.deselectAll();
        assertEquals(0, adapter.getSelectedCount());
        adapter.selectAll();
        assertEquals(2, adapter.getSelectedFiles().size());
    }

    @Test
    public void sortsByNameDateAndSize() {
        adapter.sortBy(SortField.DATE);
        // DATE puts the newer file, small, first, while SIZE and NAME both put big first.
        assertEquals(small, adapter.getItems().get(0).getFile());
        adapter.sortBy(SortField.SIZE);
        assertEquals(big, adapter.getItems().get(0).getFile());
        adapter.sortBy(SortField.NAME);
        assertEquals(big, adapter.getItems().get(0).getFile());
    }

    @Test
    public void sheetRenamesDeletesAndCopiesThePath() {
        // Row 1 is b-small.zip. The rename sheet takes a name without extension, and the file
        // keeps .zip.
        adapter.showOptionMenu(1);
        ListTestSupport.clickInDialog(R.id.rename);
        ((AppCompatEditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_edittexr)).setText("c-renamed");
        ListTestSupport.clickInDialog(R.id.rename_button);
        File renamed = new File(small.getParentFile(), "c-renamed.zip");
        assertTrue(renamed.exists());
        assertFalse(small.exists());
        ui.layout();
        // The renamed item stays at row 1 without a re-sort.
        assertEquals("c-renamed.zip", ui.text(1, R.id.file_name));

        adapter.showOptionMenu(0);
        ListTestSupport.clickInDialog(R.id.delete);
        // Delete asks for confirmation, and only the second click removes the file and its row.
        ListTestSupport.clickInDialog(R.id.delete_button);
        assertFalse(big.exists());
        assertEquals(1, adapter.getItemCount());
        assertEquals(renamed, adapter.getItems().get(0).getFile());

        adapter.showOptionMenu(0);
        ListTestSupport.clickInDialog(R.id.properties);
        View path = ShadowDialog.getLatestDialog().findViewById(R.id.image_path);
        // A long press on the path in the properties sheet copies the absolute path to the
        // clipboard.
        path.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) ui.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(renamed.getAbsolutePath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        adapter.showOptionMenu(0);
        ListTestSupport.clickInDialog(R.id.copy);
        assertEquals("copy c-renamed.zip", events.get(events.size() - 1));
    }

    @Test
    public void rowMenuActsOnARowShiftedByARemoval() {
        // Removing a-big.zip moves b-small.zip up to row 0, and its option button must then act on
        // b-small.
        adapter.removeItem(adapter.getItems().get(0));
        ui.layout();
        ui.row(0).findViewById(R.id.file_option).performClick();
        ListTestSupport.clickInDialog(R.id.copy);
        assertEquals("copy b-small.zip", events.get(events.size() - 1));
    }

    @Test
    public void shareAndDriveHandAContentUri() {
        adapter.showOptionMenu(0);
        ListTestSupport.clickInDialog(R.id.share);
        Intent sent = shadowOf(ui.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The shared file goes out as a content URI with read permission granted.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        adapter.showOptionMenu(0);
        ListTestSupport.clickInDialog(R.id.backup_to_gdrive);
        Intent drive = shadowOf(ui.activity).getNextStartedActivity();
        // The backup action targets one app package directly and also sends a content URI.
        assertEquals("com.google.android.apps.docs", drive.getPackage());
        assertEquals("content", ((Uri) drive.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
