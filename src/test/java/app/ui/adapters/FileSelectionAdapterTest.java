/*
 * Binds a FileSelectionAdapter to a test list and wires a callback that logs taps and toggles
 * selection on long press. It then checks row contents, selection state and removal. The events
 * list records the click callback and the selection listener in the order they fire.
 */
package app.ui.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.filelist.ItemActionCallback;
import app.filelist.ListTestSupport;
import files.apps.fileexplorer.filemanager.R;

/** The recycle-bin list: rows, taps, long-press selection through the host, removal. */
@RunWith(RobolectricTestRunner.class)
public class FileSelectionAdapterTest {

    @Test
    public void binRowsSelectionAndRemoval() throws Exception {
        ListTestSupport ui = new ListTestSupport();
        FileSelectionAdapter adapter = new FileSelectionAdapter(ui.activity);
        List<String> events = new ArrayList<>();
        adapter.setActionListener(new ItemActionCallback() {
            @Override
            public void onItemClick(int position) {
                events.add("open " + adapter.getFile(position).getName());
            }

            @Override
            public boolean onItemLongClick(int position) {
                // The adapter selects only when the host's long-press handler toggles the position
                // itself.
                adapter.toggleSelection(position);
                return true;
            }
        });
        // Runs on selection changes and logs the count at that moment.
        adapter.setSelectionListener(() -> events.add("selected " + adapter.getSelectedCount()));
        File old = ListTestSupport.file("Bin", "old.txt", 10);
        File song = ListTestSupport.file("Bin", "song.mp3", 10);
        adapter.addFile(old);
        adapter.addFile(song);
        ui.show(adapter);
        assertEquals("old.txt", ui.text(0, R.id.file_name));
        // Bin rows hide the per-row option button.
        assertEquals(View.GONE, ui.row(0).findViewById(R.id.file_option).getVisibility());

        ui.row(1).performClick();
        ui.row(1).performLongClick();
        // A tap opens and a long press selects, giving one event each, in that order.
        assertEquals(Arrays.asList("open song.mp3", "selected 1"), events);
        assertEquals(View.VISIBLE, ui.row(1).findViewById(R.id.selected_image_view_list).getVisibility());
        assertEquals(Arrays.asList(song), adapter.getSelectedFiles());

        // refreshSelection after the removal brings the selected count to 0, and layout rebinds
        // the remaining row.
        adapter.removeFiles(adapter.getSelectedFiles());
        adapter.refreshSelection();
        ui.layout();
        assertEquals(1, adapter.getItemCount());
        assertEquals(0, adapter.getSelectedCount());
    }
}
