/*
 * Builds a DocumentListAdapter over three ListItems, the first of type 0 with no file, then
 * removes position 1 (cv.pdf) and lays out again. Share is then tapped on the row now at position
 * 1, which must send memo.doc rather than the removed file.
 */
package app.filelist;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import app.media.model.FileListItem;
import app.model.ListItem;

/** The document list with an ad row: a row shifted up by removeItem opens its own file's sheet. */
@RunWith(RobolectricTestRunner.class)
public class DocumentListAdapterTest {

    @Test
    public void shiftedRowSharesItsOwnFile() throws Exception {
        ListTestSupport ui = new ListTestSupport();
        DocumentListAdapter adapter = new DocumentListAdapter(ui.activity, null, null);
        File cv = ListTestSupport.file("Documents", "cv.pdf", 10);
        File memo = ListTestSupport.file("Documents", "memo.doc", 10);
        adapter.setItems(Arrays.asList(new ListItem(0, null), new ListItem(1, new FileListItem(cv)),
                new ListItem(1, new FileListItem(memo))));
        ui.show(adapter);
        // Removing cv.pdf moves memo.doc from position 2 to 1, and layout rebinds the holders
        // before the sheet opens.
        adapter.removeItem(1);
        ui.layout();
        assertTrue(ui.shareFromRow(1).endsWith("memo.doc"));
    }
}
