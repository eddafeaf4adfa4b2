/*
 * Lists the media store's document files in the base class's list, sorted by the chosen field, and
 * opens a tapped one in a viewer app. setupList must run first: it builds the adapter that reload,
 * sortBy, applyLayoutMode and the selection methods use. reload fetches the files and passes them
 * to sortBy, which sorts the list in place and rebuilds every adapter row from it.
 */
package app.documents;

import android.app.Activity;
import android.content.Context;

import app.constants.FragmentTags;
import app.constants.LayoutMode;
import app.filelist.DocumentsAdapter;
import app.fileutil.AppActions;
import app.fileutil.FileUtils;
import app.media.model.FileListItem;
import app.model.ListItem;
import app.storage.sort.SortField;
import files.app.shared.core.fragments.LibraryFragment;

import files.apps.fileexplorer.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * "Documents": pdf, office and text files of the media store, opened with a viewer app.
 */
public class DocumentsFragment extends LibraryFragment {

    public DocumentsAdapter adapter;
    /**
     * Kept in the order last applied by sortBy; reload replaces it.
     */
    public List<File> files = new ArrayList<>();

    public static DocumentsFragment newInstance(Activity activity) {
        return new DocumentsFragment();
    }

    @Override
    public String getScreenTag() {
        return FragmentTags.DOCUMENT_LIBRARY_TAG;
    }

    @Override
    public String getTitle() {
        return "Documents";
    }

    /** The files the screen lists. */
    public List<File> loadFiles(Context context) {
        // Overridden by subclasses to list other files, as the music screen does.
        return FileUtils.getDocumentFiles(context);
    }

    /** A tap outside a selection. */
    public void openFile(File file) {
        AppActions.openFile(requireActivity(), file);
    }

    @Override
    public void setupList() {
        Activity host = requireActivity();
        adapter = new DocumentsAdapter(host, new DocumentsAdapter.OnItemActionListener() {
            @Override
            public void onFileAction(FileListItem item, Boolean move) {
                // The Boolean picks move over copy; the base class's copyOrMove handles it.
                copyOrMove(item.getFile(), move);
            }

            @Override
            public void onItemClick(FileListItem item) {
                openFile(item.getFile());
            }
        }, selectionBar);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void applyLayoutMode(LayoutMode mode) {
        // The adapter takes the mode before the base class applies it.
        adapter.layoutType = mode;
        super.applyLayoutMode(mode);
    }

    @Override
    public void reload() {
        files = loadFiles(requireContext());
        sortBy(sortField);
    }

    @Override
    public void sortBy(SortField field) {
        Collections.sort(files, fileOrder(field));
        // Deselecting before clearing means a re-sort also ends any selection.
        adapter.deselectAll();
        adapter.clearItems();
        List<ListItem> rows = new ArrayList<>();
        // Each row is type 1 wrapping one file, in the sorted order.
        for (File f : files) rows.add(new ListItem(1, new FileListItem(f)));
        adapter.addItems(rows);
        showEmpty(files.isEmpty());
    }

    public void handleBack() {
        goBack();
    }

    @Override
    public int getSelectedCount() {
        return adapter.getSelectedCount();
    }

    @Override
    public void clearSelection() {
        adapter.deselectAll();
    }

    @Override
    public void selectAll() {
        // Toggles: with 5 of 5 rows selected it clears the selection, with 3 of 5 it selects all.
        if (adapter.getSelectedCount() == adapter.getItemCount()) adapter.deselectAll();
        else adapter.selectAll();
    }

    @Override
    public List<File> getSelectedFiles() {
        return adapter.getSelectedFiles();
    }
}
