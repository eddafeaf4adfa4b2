/*
 * Covers the vault's document list with two tests. The first runs one scenario on a.pdf and b.pdf:
 * click routing, the option sheet's hidden entries, delete with confirmation, and a share from a
 * row shifted up by removeItem. The second builds another adapter on another activity after the
 * first. The first adapter's sheet must still be attached to its own activity, so a context kept
 * in shared static state would be caught.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.files.adapter.VaultListAdapter;
import app.media.model.FileListItem;
import files.apps.fileexplorer.filemanager.R;

/** The vault's document list: its sheet offers share, delete and properties only; delete works. */
@RunWith(RobolectricTestRunner.class)
public class VaultListAdapterTest {

    @Test
    public void vaultSheetDeletesTheFilesOwnRow() throws Exception {
        ListTestSupport ui = new ListTestSupport();
        List<String> events = new ArrayList<>();
        VaultListAdapter adapter = new VaultListAdapter(ui.activity, new VaultListAdapter.ItemActionListener() {
            @Override
            public void onItemOpened(FileListItem openedFile) {
                events.add("open " + openedFile.getFile().getName());
            }

            @Override
            public void onTransfer(FileListItem target, Boolean isMove) {
            }
        }, ListTestSupport.recorder(events));
        File a = ListTestSupport.file("Vault", "a.pdf", 10);
        File b = ListTestSupport.file("Vault", "b.pdf", 10);
        adapter.addItems(new ArrayList<>(Arrays.asList(new FileListItem(a), new FileListItem(b))));
        ui.show(adapter);
        ui.row(1).performClick();
        // The recorder sees the click before the listener opens b.pdf.
        assertEquals(Arrays.asList("click 1", "open b.pdf"), events);

        // The sheet for position 1 is opened directly rather than through the row's option button,
        // and becomes the latest dialog.
        adapter.showOptionsMenu(1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Each hidden id must still exist in the sheet layout, or findViewById returns null and
        // the check throws.
        for (int hidden : new int[]{R.id.copy, R.id.move, R.id.rename, R.id.backup_to_gdrive}) {
            assertEquals(View.GONE, sheet.findViewById(hidden).getVisibility());
        }
        ListTestSupport.clickInDialog(R.id.delete);
        ListTestSupport.clickInDialog(R.id.delete_button);
        // Confirming removes b.pdf from disk and drops its row, so a.pdf stays at position 0.
        assertFalse(b.exists());
        assertEquals(1, adapter.getItemCount());
        assertEquals("a.pdf", ui.text(0, R.id.file_name));

        // After removeItem a shifted row's menu shares its own file.
        File c = ListTestSupport.file("Vault", "c.pdf", 10);
        // c.pdf lands at position 1; removing position 0 (a.pdf) moves it to 0, and the sheet
        // opened from that row must share c.pdf.
        adapter.addItems(new ArrayList<>(Arrays.asList(new FileListItem(c))));
        ui.layout();
        adapter.removeItem(0);
        ui.layout();
        assertTrue(ui.shareFromRow(0).endsWith("c.pdf"));
    }

    @Test
    public void eachVaultListUsesItsOwnActivity() throws Exception {
        ListTestSupport first = new ListTestSupport();
        // A null item listener suffices because this test only opens the sheet.
        VaultListAdapter adapter = new VaultListAdapter(first.activity, null, ListTestSupport.recorder(new ArrayList<>()));
        adapter.addItems(new ArrayList<>(Arrays.asList(new FileListItem(ListTestSupport.file("Vault", "d.pdf", 10)))));
        first.show(adapter);
        ListTestSupport second = new ListTestSupport();
        // The second adapter is never shown; constructing it is the step that must leave the first
        // untouched.
        new VaultListAdapter(second.activity, null, ListTestSupport.recorder(new ArrayList<>()));
        adapter.showOptionsMenu(0);
        Context sheet = ShadowDialog.getLatestDialog().getContext();
        // The dialog's context may be wrapped, for example in a theme wrapper, so base contexts
        // are unwrapped until an Activity is reached.
        while (!(sheet instanceof Activity)) {
            sheet = ((ContextWrapper) sheet).getBaseContext();
        }
        // assertSame checks identity: the sheet must belong to the first activity itself.
        assertSame(first.activity, sheet);
    }
}
