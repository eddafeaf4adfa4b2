/*
 * Lists the files in the recycle bin directory, sorted by the chosen field. Tapping a file, when
 * nothing is selected, opens a dialog to recover or delete it, and either way the list is reloaded
 * afterwards. Each bin file is linked to its original path by a TrashItem record keyed on the bin
 * path. Recover and delete both drop that record once the file operation succeeds.
 */
package app.recyclebin.ui;

import android.app.Activity;
import android.media.MediaScannerConnection;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import app.constants.FragmentTags;
import app.dialog.RecycleBinDialog;
import app.filelist.ItemActionCallback;
import app.filelist.SelectionChangeListener;
import app.fileutil.FileUtils;
import app.fileutil.ToastUtils;
import app.storage.recyclebin.TrashItemTable;
import app.storage.recyclebin.TrashItem;
import app.storage.sort.SortField;
import app.ui.adapters.FileSelectionAdapter;
import files.app.shared.core.fragments.LibraryFragment;

import files.apps.fileexplorer.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * "Recycle bin": the files deleted into the bin; a tap offers to recover a file to the place it
 * was deleted from, or to delete it for good.
 */
public class RecycleBinFragment extends LibraryFragment {

    public FileSelectionAdapter adapter;
    public List<File> files = new ArrayList<>();

    public static RecycleBinFragment newInstance(Activity activity) {
        return new RecycleBinFragment();
    }

    @Override
    public String getScreenTag() {
        return FragmentTags.RECYCLE_BIN_TAG;
    }

    @Override
    public String getTitle() {
        return "Recycle bin";
    }

    @Override
    public void setupList() {
        Activity host = requireActivity();
        emptyIcon.setImageResource(R.drawable.ic_empty_archive);
        emptyText.setText("Recycle bin is empty");
        adapter = new FileSelectionAdapter(host);
        adapter.setActionListener(new ItemActionCallback() {
            @Override
            public void onItemClick(int position) {
                // While a selection is active, a tap changes the selection instead of opening the
                // dialog.
                if (adapter.hasSelection()) {
                    adapter.toggleSelection(position);
                    return;
                }
                RecycleBinDialog.showRecycleBinDialog(host, adapter.getFile(position), new RecycleBinDialog.RecycleBinListener() {
                    @Override
                    public void onRecover(File file) {
                        // The list reloads even after a failure, so the screen matches the
                        // directory.
                        if (!recover(file)) ToastUtils.showToast(host, "Cannot recover " + file.getName());
                        reload();
                    }

                    @Override
                    public void onDelete(File file) {
                        try {
                            deleteFile(file);
                        } catch (Exception e) {
                            ToastUtils.showToast(host, "Cannot delete " + file.getName());
                        }
                        reload();
                    }
                });
            }

            @Override
            public boolean onItemLongClick(int position) {
                adapter.toggleSelection(position);
                return true;
            }
        });
        adapter.setSelectionListener(new SelectionChangeListener() {
            @Override
            public void onSelectionChanged() {
                refreshBar();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /** The bin's record of a file, or null. */
    public static TrashItem findRecord(File binFile) {
        // Matches on the file's absolute path in the bin. querySingle gives null when there is no
        // record.
        return SQLite.select().from(TrashItem.class).where(TrashItemTable.TO.eq(binFile.getAbsolutePath())).querySingle();
    }

    /** Moves the file back to where it was deleted from and drops its record. */
    public boolean recover(File binFile) {
        TrashItem record = findRecord(binFile);
        // A bin file without a record has no known origin and cannot be recovered.
        if (record == null) return false;
        File target = new File(record.getFrom());
        target.getParentFile().mkdirs();
        // An existing file at the original path is never overwritten. On either failure the record
        // and the bin file stay as they were.
        if (target.exists() || !binFile.renameTo(target)) return false;
        record.delete();
        // Both paths are scanned so the media store drops the bin entry and picks up the restored
        // file.
        MediaScannerConnection.scanFile(requireContext(), new String[]{binFile.getAbsolutePath(), target.getAbsolutePath()}, null, null);
        return true;
    }

    @Override
    public void deleteFile(File file) throws Exception {
        TrashItem record = findRecord(file);
        FileUtils.deleteRecursively(file);
        // The record is removed only after deleteRecursively returns without throwing. If it
        // throws, the record stays and the caller shows a toast.
        if (record != null) record.delete();
    }

    @Override
    public void reload() {
        File[] inBin = FileUtils.getRecycleBinDir().listFiles();
        // A null listing, for example when the directory is missing, becomes an empty list and the
        // empty view is shown.
        files = inBin == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(inBin));
        sortBy(sortField);
    }

    @Override
    public void sortBy(SortField field) {
        Collections.sort(files, fileOrder(field));
        // The selection is cleared before the adapter is refilled, so old positions do not carry
        // over to the new order.
        adapter.refreshSelection();
        adapter.clearFiles();
        for (File f : files) adapter.addFile(f);
        showEmpty(files.isEmpty());
    }

    public void handleBackPress() {
        goBack();
    }

    @Override
    public int getSelectedCount() {
        return adapter.getSelectedCount();
    }

    @Override
    public void clearSelection() {
        adapter.refreshSelection();
    }

    @Override
    public void selectAll() {
        // If everything is selected, toggling each row clears the selection; otherwise only
        // unselected rows are toggled. Example: 3 rows with 1 selected toggles the other 2, so all
        // 3 end up selected.
        boolean all = adapter.getSelectedCount() == adapter.getItemCount();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (all || !getSelectedPositionsContain(i)) adapter.toggleSelection(i);
        }
    }

    public boolean getSelectedPositionsContain(int position) {
        return adapter.getSelectedPositions().contains(position);
    }

    @Override
    public List<File> getSelectedFiles() {
        return adapter.getSelectedFiles();
    }
}
