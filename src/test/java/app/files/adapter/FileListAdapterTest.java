/*
 * Shows a FileListAdapter over a.pdf and b.pdf, removes position 0 and lays out again, so b.pdf
 * moves to position 0. Share is then tapped from that row, and the sent path must end in b.pdf.
 * The test sits in app.files.adapter and borrows ListTestSupport from app.filelist.
 */
package app.files.adapter;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.filelist.ListTestSupport;
import app.media.model.FileListItem;

/** The plain document list: a row shifted up by removeItem opens its own file's sheet. */
@RunWith(RobolectricTestRunner.class)
public class FileListAdapterTest {

    @Test
    public void shiftedRowSharesItsOwnFile() throws Exception {
        ListTestSupport ui = new ListTestSupport();
        FileListAdapter adapter = new FileListAdapter(ui.activity, null, ListTestSupport.recorder(new ArrayList<>()));
        adapter.addFiles(new ArrayList<>(Arrays.asList(new FileListItem(ListTestSupport.file("Docs", "a.pdf", 10)),
                new FileListItem(ListTestSupport.file("Docs", "b.pdf", 10)))));
        ui.show(adapter);
        adapter.removeItem(0);
        ui.layout();
        assertTrue(ui.shareFromRow(0).endsWith("b.pdf"));
    }
}
