/*
 * Drives RecentFilesAdapter inside a Robolectric activity from ListTestSupport and checks what
 * reaches the host. setUp wires every adapter callback to append a string to the shared events
 * list, adds report.txt and zebra.txt from Download, and shows the list. Each test then clicks
 * rows, option menus and the Undo button, and reads back events, row views, selected files, item
 * count and the files on disk. The row positions used in the tests assume that rows sort by file
 * name, not by the order they were added.
 */
package recent.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.constants.LayoutMode;
import app.filelist.ItemActionCallback;
import app.filelist.ListTestSupport;
import files.apps.fileexplorer.filemanager.R;

/** Recent files: rows, long-press selection through the host, and delete with Undo. */
@RunWith(RobolectricTestRunner.class)
public class RecentFilesAdapterTest {
    ListTestSupport ui;
    RecentFilesAdapter adapter;
    File report, photo;
    /**
     * Callbacks append here in call order and setUp adds nothing, so a test's first action lands
     * at index 0 and is read back by position.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ui = new ListTestSupport();
        // The second callback records copy and move requests as "copy <name>" or "move <name>".
        adapter = new RecentFilesAdapter(ui.activity, (file, move) -> events.add((move ? "move " : "copy ") + file.getName()));
        adapter.setLayoutType(LayoutMode.LINEAR_LAYOUT_MANAGER);
        adapter.setItemListener(new ItemActionCallback() {
            @Override
            public void onItemClick(int position) {
                events.add("open " + position);
            }

            @Override
            public boolean onItemLongClick(int position) {
                // The host decides what a long press means: toggling here is what makes the
                // adapter report a selection, and returning true consumes the long click.
                adapter.toggleSelection(position);
                return true;
            }
        });
        adapter.setSelectionListener(() -> events.add("selected " + adapter.getSelectedCount()));
        report = ListTestSupport.file("Download", "report.txt", 100);
        // Named so it sorts after report.txt; with apple.txt added later, the rows read apple,
        // report, zebra.
        photo = ListTestSupport.file("Download", "zebra.txt", 100);
        adapter.addItem(report);
        adapter.addItem(photo);
        ui.show(adapter);
    }

    @Test
    public void rowsAndSelection() {
        assertEquals("report.txt", ui.text(0, R.id.file_name));
        ui.row(1).performClick();
        assertEquals("open 1", events.get(0));
        ui.row(0).performLongClick();
        // A layout pass rebinds the row, so the selection badge's visibility is read after the
        // adapter has applied it.
        ui.layout();
        assertEquals("selected 1", events.get(1));
        assertEquals(View.VISIBLE, ui.row(0).findViewById(R.id.selected_image_view_card).getVisibility());
        adapter.clearSelection();
        ui.layout();
        assertEquals(View.GONE, ui.row(0).findViewById(R.id.selected_image_view_card).getVisibility());
    }

    @Test
    public void undoKeepsTheFileAndTimeoutDeletesIt() {
        adapter.deleteWithUndo(report, ui.activity.findViewById(android.R.id.content));
        // Idling runs only what is due now: the row is gone at once, but the file's removal waits
        // for the timeout.
        ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getItemCount());
        Button undo = ui.activity.findViewById(R.id.undo_action);
        undo.performClick();
        // Advancing ten seconds lets any pending timeout fire, so the asserts show that Undo
        // cancelled the delete rather than only delaying it.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(report.exists());
        assertEquals(2, adapter.getItemCount());

        adapter.deleteWithUndo(photo, ui.activity.findViewById(android.R.id.content));
        // Without Undo, the same ten seconds delete the file from disk and leave one row.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(photo.exists());
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void selectionStaysOnItsFileWhenOtherRowsAreDeletedOrRenamed() throws Exception {
        File apple = ListTestSupport.file("Download", "apple.txt", 100);
        adapter.addItem(apple);
        ui.layout();
        // Row 1 is report.txt, because apple.txt sorts ahead of it.
        ui.row(1).performLongClick();
        assertEquals(Arrays.asList(report), adapter.getSelectedFiles());

        // delete apple.txt from its menu, then undo: report.txt moves up and back, still selected
        ui.row(0).findViewById(R.id.file_option).performClick();
        ListTestSupport.clickInDialog(R.id.delete);
        // Removing apple.txt shifts report.txt from row 1 to row 0, yet the selection follows the
        // file, not the position.
        assertEquals(Arrays.asList(report), adapter.getSelectedFiles());
        ui.activity.findViewById(R.id.undo_action).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(report), adapter.getSelectedFiles());

        // renamed to zz.txt, apple.txt sorts last
        ui.layout();
        ui.row(0).findViewById(R.id.file_option).performClick();
        ListTestSupport.clickInDialog(R.id.rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_edittexr)).setText("zz");
        ListTestSupport.clickInDialog(R.id.rename_button);
        assertEquals("zz.txt", adapter.getItem(2).getName());
        assertEquals(Arrays.asList(report), adapter.getSelectedFiles());
    }
}
