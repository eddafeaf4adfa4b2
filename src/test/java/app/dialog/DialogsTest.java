/*
 * Robolectric tests of the app's shared bottom sheets and snackbars: vault move and restore, copy
 * progress, recycle-bin actions, rename, delete confirmation, storage picking and folder creation.
 * Each test opens a sheet from a bare AppCompatActivity and finds it through
 * ShadowDialog.getLatestDialog. It then clicks views by resource id and idles the main looper so
 * handlers and posted work run. File work uses real files under the emulated external storage.
 * Background transfers report through a callback that the await helper polls, and vault moves are
 * checked against FileEntry rows read with DBFlow.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.providers.media.MediaProvider;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.constants.FragmentTags;
import app.fileutil.FileUtils;
import app.storage.recyclebin.FileEntry;
import app.storage.recyclebin.FileEntryTable;
import files.apps.fileexplorer.filemanager.R;

/** The shared sheets, shown from a plain AppCompatActivity as the adapters show them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * A fresh activity for each test hosts every sheet; it is built in setUp.
     */
    private AppCompatActivity activity;
    /**
     * External storage root, used as the base for the source files the tests create.
     */
    private File root;

    @Before
    public void setUp() {
        // Registers MediaProvider under the "media" authority before the activity is built, so
        // content resolver calls to that authority made by the sheets reach a provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = Environment.getExternalStorageDirectory();
    }

    /**
     * Creates missing parent folders first, so callers can name any nested path. An existing file
     * is overwritten, and the file is returned so it can be used inline.
     */
    static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /**
     * Reads the whole file as UTF-8, matching write, so contents can be compared as strings.
     */
    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the background task has called back. */
    static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about 5 seconds, and idles the looper each
        // time so a result posted to the main thread gets delivered. If nothing arrives it returns
        // null, and the caller's assertion fails or errors.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private View sheet() {
        // Takes the most recently shown dialog and asserts it is still showing, which catches a
        // sheet that closed early, before looking up its root layout.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.parent_layout);
    }

    private void click(int id) {
        // Idling after the click lets work posted by the handler run before the next assertion.
        sheet().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toastText() {
        // Toasts here use a custom view, so the text is read from its mToast TextView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mToast)).getText().toString();
    }

    private FileEntry vaultRow(String vaultPath) {
        // Finds the record whose TO column equals the vault path. querySingle yields null when
        // there is none, which the restore test relies on.
        return SQLite.select().from(FileEntry.class).where(FileEntryTable.TO.eq(vaultPath)).querySingle();
    }

    @Test
    public void moveToVaultMovesEachFileAndRecordsWhereItCameFrom() throws Exception {
        // Uses the app's own vault constant, so files move into the folder the app uses.
        File vault = new File(FragmentTags.VAULT_PATH);
        File video = write(new File(root, "Movies/trip.mp4"), "video bytes");
        File apk = write(new File(root, "Download/game.apk"), "apk bytes");
        AtomicReference<Boolean> done = new AtomicReference<>();
        // With a null single file and a list, each list entry is moved. True selects move rather
        // than copy, and done::set receives the task's success flag.
        TransferDialog.show(activity, null, vault, new ArrayList<>(Arrays.asList(video, apk)), true, done::set);
        assertEquals("Moving file..", ((TextView) sheet().findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(await(done));
        // On completion the bar is full and the counter reads done/total, 2/2 for two files.
        assertEquals(100, TransferDialog.progressBar.getProgress());
        assertEquals("2/2", TransferDialog.totalFilesText.getText().toString());
        for (File moved : new File[]{video, apk}) {
            File inVault = new File(vault, moved.getName());
            assertFalse(moved.exists());
            assertTrue(inVault.isFile());
            // Each moved file gets a FileEntry keyed by its new vault path, whose from field holds
            // its old absolute path.
            assertEquals(moved.getAbsolutePath(), vaultRow(inVault.getAbsolutePath()).getFrom());
        }

        // a single file (no list) is recorded too
        File photo = write(new File(root, "DCIM/one.jpg"), "photo");
        AtomicReference<Boolean> single = new AtomicReference<>();
        // Here the file is passed directly and the list is null.
        TransferDialog.show(activity, photo, vault, null, true, single::set);
        assertTrue(await(single));
        assertEquals("photo", read(new File(vault, "one.jpg")));
        assertFalse(photo.exists());
        assertEquals(photo.getAbsolutePath(), vaultRow(new File(vault, "one.jpg").getAbsolutePath()).getFrom());
    }

    @Test
    public void restoreFromVaultPutsFilesBackAndDropsCopyAndRecord() throws Exception {
        File vault = new File(FragmentTags.VAULT_PATH);
        File original = new File(root, "Music/song.mp3");
        File inVault = write(new File(vault, "song.mp3"), "la la");
        // Seeds the record a previous move would leave: original path first, vault path second.
        new FileEntry(original.getAbsolutePath(), inVault.getAbsolutePath()).save();
        AtomicReference<Boolean> done = new AtomicReference<>();
        // FileTransferDialog takes the same arguments as TransferDialog.show. Here it is expected
        // to send each listed vault file back to the original path stored in its record.
        FileTransferDialog.showTransferDialog(activity, null, vault, new ArrayList<>(Arrays.asList(inVault)), true, done::set);
        assertEquals("Moving file..", ((TextView) sheet().findViewById(R.id.dialog_title)).getText().toString());
        assertTrue(await(done));
        assertEquals("la la", read(original));
        assertFalse(inVault.exists());
        // A restore removes both the vault copy and its record.
        assertNull(vaultRow(inVault.getAbsolutePath()));

        // a file with no record has nowhere to go: the task ends with false, nothing is lost
        File stray = write(new File(vault, "stray.txt"), "x");
        AtomicReference<Boolean> failed = new AtomicReference<>();
        FileTransferDialog.showTransferDialog(activity, null, vault, new ArrayList<>(Arrays.asList(stray)), true, failed::set);
        assertFalse(await(failed));
        assertTrue(stray.exists());
    }

    @Test
    public void recycleBinSheetRecoversOrDeletes() throws Exception {
        // The file is placed in the recycle bin folder that FileUtils reports.
        File binned = write(new File(FileUtils.getRecycleBinDir(), "old.txt"), "x");
        List<String> heard = new ArrayList<>();
        RecycleBinDialog.RecycleBinListener listener = new RecycleBinDialog.RecycleBinListener() {
            @Override
            public void onRecover(File file) {
                heard.add("recover " + file.getName());
            }

            @Override
            public void onDelete(File file) {
                heard.add("delete " + file.getName());
            }
        };
        RecycleBinDialog.showRecycleBinDialog(activity, binned, listener);
        click(R.id.recover_button);
        // Choosing recover calls onRecover and closes the sheet.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecycleBinDialog.showRecycleBinDialog(activity, binned, listener);
        click(R.id.delete_button);
        // Each button calls only its own listener method, once per sheet shown.
        assertEquals(Arrays.asList("recover old.txt", "delete old.txt"), heard);
    }

    @Test
    public void renameOffersNameWithoutExtensionAndRefusesBlank() {
        List<String> names = new ArrayList<>();
        RenameDialog.showRenameDialogWithName(activity, "report.final.pdf", names::add);
        EditText field = sheet().findViewById(R.id.rename_edittexr);
        // Only the last extension is dropped: for report.final.pdf the field starts with
        // report.final.
        assertEquals("report.final", field.getText().toString());
        field.setText("   ");
        click(R.id.rename_button);
        // Whitespace-only input counts as blank: a toast appears and no name is passed on.
        assertEquals("Enter valid name", toastText());
        assertTrue(names.isEmpty());
        field.setText("summary");
        click(R.id.rename_button);
        assertEquals(Arrays.asList("summary"), names);
        // A valid name is passed on as typed, and the sheet closes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteConfirmationsRunOnlyOnDelete() {
        List<String> heard = new ArrayList<>();
        DeleteMessageDialog.showDeleteMessageDialog(activity, "Delete 3 files?", () -> heard.add("message"));
        assertEquals("Delete 3 files?", ((TextView) sheet().findViewById(R.id.delete_text)).getText().toString());
        // Cancel closes without running the action, so only the second sheet adds "message".
        click(R.id.cancel_button);
        DeleteMessageDialog.showDeleteMessageDialog(activity, "Delete 3 files?", () -> heard.add("message"));
        click(R.id.delete_button);
        DeleteConfirmDialog.show(activity, new DeleteConfirmDialog.Callback() {
            @Override
            public void onPositiveClick() {
                heard.add("confirm");
            }
        });
        click(R.id.delete_button);
        // Both delete sheets run their action only on the delete button.
        assertEquals(Arrays.asList("message", "confirm"), heard);
    }

    @Test
    public void directorySelectionShowsMountedVolumesFromHomeScreenFields() {
        // The sheet reads mount state from these static fields, so the test sets them directly and
        // resets the card fields at the end so other tests are not affected.
        FragmentTags.sdCardMounted = true;
        FragmentTags.sdCardPath = "/storage/1A2B-3C4D";
        FragmentTags.otgMounted = false;
        List<String> picked = new ArrayList<>();
        DirectorySelectionDialog.showDirectorySelection(activity, picked::add);
        // A mounted card shows its entry, while the unmounted OTG entry stays hidden.
        assertEquals(View.VISIBLE, sheet().findViewById(R.id.external_storage).getVisibility());
        assertEquals(View.GONE, sheet().findViewById(R.id.otg).getVisibility());
        click(R.id.external_storage);
        DirectorySelectionDialog.showDirectorySelection(activity, picked::add);
        click(R.id.internal_storage);
        assertEquals("/storage/1A2B-3C4D", picked.get(0));
        // Internal storage resolves to the first storage root the app lists.
        assertEquals(FileUtils.getStorageRoots().get(0), picked.get(1));
        FragmentTags.sdCardMounted = false;
        FragmentTags.sdCardPath = null;
    }

    @Test
    public void createFolderRefusesBlankName() {
        List<String> names = new ArrayList<>();
        CreateDialog.show(activity, names::add);
        EditText field = sheet().findViewById(R.id.create_edit_text);
        field.setText(" ");
        click(R.id.positive_button);
        assertTrue(names.isEmpty());
        // Unlike rename, a blank name here keeps the sheet open and makes no callback.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        field.setText("Projects");
        click(R.id.positive_button);
        assertEquals(Arrays.asList("Projects"), names);
    }

    @Test
    public void snackbarsReportPasteExtractAndUndoKeepsTheFile() throws Exception {
        // Snackbars attach under the activity's content view, so their action views are found
        // there.
        View content = activity.findViewById(android.R.id.content);
        List<String> heard = new ArrayList<>();
        SnackbarHelper.ActionCallback paste = new SnackbarHelper.ActionCallback() {
            @Override
            public void onCancel() {
                heard.add("cancel");
            }

            @Override
            public void onPaste() {
                heard.add("paste");
            }
        };
        SnackbarHelper.showActionSnackbar(activity, content, "1 file copied", paste);
        shadowOf(Looper.getMainLooper()).idle();
        // performClick returns true only when a click listener is set, which shows the paste
        // action is wired.
        assertTrue(content.findViewById(R.id.paste_action).performClick());
        SnackbarHelper.showExtractSnackbar(activity, content, "archive.zip", paste);
        shadowOf(Looper.getMainLooper()).idle();
        TextView extract = content.findViewById(R.id.paste_action);
        // The extract snackbar reuses the paste action view, labelled Extract, and calls the same
        // onPaste.
        assertEquals("Extract", extract.getText().toString());
        extract.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("paste", "paste"), heard);

        // the caller deletes the file when the snackbar goes away, and keeps it on Undo
        File file = write(new File(root, "Documents/keep.txt"), "x");
        SnackbarHelper.UndoCallback deleteUnlessUndone = new SnackbarHelper.UndoCallback() {
            @Override
            public void onUndo() {
                heard.add("undo");
            }

            @Override
            public void onDismissedWithoutUndo() {
                file.delete();
            }
        };
        SnackbarHelper.showUndoSnackbar(activity, content, "Deleted", deleteUnlessUndone);
        shadowOf(Looper.getMainLooper()).idle();
        content.findViewById(R.id.undo_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.contains("undo"));
        assertTrue(file.exists());

        SnackbarHelper.showUndoSnackbar(activity, content, "Deleted", deleteUnlessUndone);
        // Ten seconds of looper time lets the snackbar time out, and the test expects that timeout
        // to reach onDismissedWithoutUndo, which deletes the file.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertFalse(file.exists());
    }

    @Test
    public void copyKeepsTheSourceAndBackDoesNotCloseTheProgressSheet() throws Exception {
        File source = write(new File(root, "Download/a.zip"), "zip");
        AtomicReference<Boolean> done = new AtomicReference<>();
        // False selects copy: the source stays put and a Backup folder under root receives a.zip.
        TransferDialog.show(activity, source, new File(root, "Backup"), null, false, done::set);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Copying file..", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Back during a copy must not close the sheet. The or-clause accepts a copy that already
        // finished before the check.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing() || done.get() != null);
        assertTrue(await(done));
        // The sheet closes itself once the task reports success.
        assertFalse(dialog.isShowing());
        assertTrue(source.exists());
        assertEquals("zip", read(new File(root, "Backup/a.zip")));
    }
}
