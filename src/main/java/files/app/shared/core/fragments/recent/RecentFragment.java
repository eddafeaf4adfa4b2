/*
 * Lists the files from FileUtils.getRecentFiles in a RecentFilesAdapter, which owns the order, the
 * selection and the layout type. reload fetches the files and hands them to sortBy. sortBy picks
 * the adapter's sort mode and then refills it. Each selection change refreshes the selection bar
 * through refreshBar.
 */
package files.app.shared.core.fragments.recent;

import android.app.Activity;

import app.constants.FragmentTags;
import app.constants.LayoutMode;
import app.filelist.ItemActionCallback;
import app.filelist.SelectionChangeListener;
import app.fileutil.FileUtils;
import app.storage.sort.SortField;
import files.app.shared.core.fragments.LibraryFragment;
import files.app.shared.core.fragments.browser.FileListFragment;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import recent.v2.RecentFilesAdapter;

/**
 * "Recent": the files modified in the last two days; a tap opens, a long press selects.
 */
public class RecentFragment extends LibraryFragment {

    public RecentFilesAdapter adapter;
    /**
     * Last result of getRecentFiles, in fetch order; the adapter keeps its own sorted copy.
     */
    public List<File> files = new ArrayList<>();

    public static RecentFragment newInstance(Activity activity) {
        return new RecentFragment();
    }

    @Override
    public String getScreenTag() {
        return FragmentTags.RECENT_LIBRARY_TAG;
    }

    @Override
    public String getTitle() {
        return "Recent";
    }

    @Override
    public void setupList() {
        Activity host = requireActivity();
        // The adapter's copy/move action passes the file and a move flag to the inherited
        // copyOrMove.
        adapter = new RecentFilesAdapter(host, (file, move) -> {
            copyOrMove(file, move);
        });
        adapter.setItemListener(new ItemActionCallback() {
            @Override
            public void onItemClick(int position) {
                // Once anything is selected, a tap changes the selection instead of opening a
                // file.
                if (adapter.hasSelection()) {
                    adapter.toggleSelection(position);
                } else {
                    // The adapter's current list is used so the position matches the sorted rows.
                    // The whole list is passed along with the tapped file.
                    List<File> shown = adapter.getFilesCopy();
                    FileListFragment.openFile(host, shown.get(position), shown);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press so it does not also count as a tap.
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

    @Override
    public void applyLayoutMode(LayoutMode mode) {
        // The adapter is told the mode before the inherited handling applies it to the list.
        adapter.setLayoutType(mode);
        super.applyLayoutMode(mode);
    }

    @Override
    public void reload() {
        files = FileUtils.getRecentFiles(requireContext());
        sortBy(sortField);
    }

    @Override
    public void sortBy(SortField field) {
        // The adapter's sorted list orders by its callback's mode: 0 name, 1 date, 2 size.
        adapter.sortedCallback.sortMode = field == SortField.NAME ? 0 : field == SortField.SIZE ? 2 : 1;
        // Selection is cleared before the rows are replaced, since old positions no longer point
        // at the same files.
        adapter.clearSelection();
        adapter.clearItems();
        adapter.addItems(files);
        // The whole list is redrawn after the items are added.
        adapter.notifyDataSetChanged();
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
        adapter.clearSelection();
    }

    @Override
    public void selectAll() {
        // If every row is selected, every row is toggled off. Otherwise only the unselected rows
        // are toggled, so with 2 of 5 selected, the other 3 get selected.
        boolean all = adapter.getSelectedCount() == adapter.getItemCount();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (all || !adapter.isSelected(i)) adapter.toggleSelection(i);
        }
    }

    @Override
    public List<File> getSelectedFiles() {
        return adapter.getSelectedFiles();
    }
}
