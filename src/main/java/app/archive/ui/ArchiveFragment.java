/*
 * Lists the device's archive files and lets the user delete, share, copy, move or add selected
 * ones to a vault folder. onCreateView binds the views, installs a layout manager and an
 * ArchiveListAdapter, then starts LoadArchivesTask. The task scans on a worker thread, then
 * streams each File into the adapter as a FileListItem and sorts by date when the stream
 * completes. Selection changes reported by the adapter rebuild the options menu, toolbar title and
 * navigation icon. Copy, move and extract requests are stored in static FragmentTags fields before
 * a directory picker opens, and the chosen folder is then opened through
 * HomeActivity.showFolderFragment, so the static hostActivity must be set before any of these run.
 */
package app.archive.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.content.FileProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import ads.banner.BannerAdLoader;
import app.constants.FragmentTags;
import app.constants.LayoutMode;
import app.dialog.DeleteMessageDialog;
import app.dialog.DirectorySelectionDialog;
import app.dialog.TransferDialog;
import app.filelist.ArchiveListAdapter;
import app.filelist.SelectionListener;
import app.media.FileOperations;
import app.media.model.FileListItem;
import app.storage.sort.SortField;
import app.fileutil.FileUtils;
import app.fileutil.ToastUtils;
import app.fileutil.ViewStyler;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;
import files.apps.fileexplorer.filemanager.adapters.fastScroll.FastScroller;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Views, adapter, load task and layout mode are public instance fields; the static accessors
 * further down let the inner task and listeners reach them through ArchiveFragment.this.
 */
public class ArchiveFragment extends Fragment {

    /**
     * Static; set by newInstance and again by onCreate from the activity the fragment is attached
     * to, before the background task reads it through getHostActivity.
     */
    public static Activity hostActivity;

    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public ArchiveListAdapter adapter;
    /**
     * Latest load task; onDestroy cancels it, and reloadFiles replaces this reference with a fresh
     * task on every pull-to-refresh.
     */
    public LoadArchivesTask loadTask;
    /**
     * Current layout mode, saved under the key "layoutManager" in onSaveInstanceState and read
     * back in onCreateView.
     */
    public LayoutMode layoutMode;
    public Toolbar toolbar;
    public ViewStyler toolbarMenuHelper;
    public View rootView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout bannerContainer;
    public RelativeLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyText;
    public FastScroller fastScroller;
    /**
     * Used by the background task and by dialog callbacks, which need the activity as context or
     * as a HomeActivity after the original call has returned.
     */
    public static Activity getHostActivity() {
        return hostActivity;
    }

    /**
     * Runs in three steps: onPreExecute shows the progress bar, doInBackground scans for archives,
     * and onPostExecute hides the progress bar and either fills the adapter or shows the empty
     * layout.
     */
    public class LoadArchivesTask extends AsyncTask<Void, Void, List<File>> {


        @Override
        public List<File> doInBackground(Void... voids) {
            // Runs on a worker thread and uses the static activity as its context, so hostActivity
            // must already be set when execute is called.
            return FileUtils.getArchiveFiles(getHostActivity());
        }

        @SuppressLint("CheckResult")
        @Override
        public void onPostExecute(List<File> files) {
            super.onPostExecute(files);
            // The visibility checks only skip redundant setVisibility calls; the end state is the
            // same either way.
            if (getProgressBar(ArchiveFragment.this).getVisibility() == View.VISIBLE) {
                getProgressBar(ArchiveFragment.this).setVisibility(View.GONE);
            }
            // A non-empty result hides the empty layout and streams items in; an empty one shows
            // the empty layout and leaves the adapter untouched.
            if (files.size() > 0) {
                if (getEmptyLayout(ArchiveFragment.this).getVisibility() == View.VISIBLE) {
                    getEmptyLayout(ArchiveFragment.this).setVisibility(View.GONE);
                }
                // FileListItem objects are built on the io scheduler and delivered on the main
                // thread, where addItem inserts them one by one. The error callback does nothing,
                // and resetAndSort runs only on completion, so an error leaves whatever was
                // already inserted without the final date sort.
                createFileFlowable(ArchiveFragment.this, files)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::addItem, throwable -> {
                        }, this::resetAndSort);
            } else {
                if ((getEmptyLayout(ArchiveFragment.this)).getVisibility() == View.GONE) {
                    (getEmptyLayout(ArchiveFragment.this)).setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner is visible for the
            // whole scan.
            if (getProgressBar(ArchiveFragment.this).getVisibility() == View.GONE) {
                getProgressBar(ArchiveFragment.this).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Called once after every item has arrived: clears any selection and orders the whole list
         * by date, whatever order insertSorted produced.
         */
        private void resetAndSort() {
            getAdapter(ArchiveFragment.this).deselectAll();
            getAdapter(ArchiveFragment.this).sortBy(SortField.DATE);
        }

        private void addItem(FileListItem file) {
            // Items whose file is null are not inserted.
            if (file.getFile() != null) {
                getAdapter(ArchiveFragment.this).insertSorted(file);
            }
        }

    }

    public ArchiveFragment() {
    }

    /**
     * Sets the static activity before the constructor runs, so getHostActivity works even before
     * onCreate.
     */
    public static ArchiveFragment newInstance(Activity activity) {
        hostActivity = activity;
        return new ArchiveFragment();
    }


    /**
     * Pull-to-refresh handler: empties the selection and the list, then starts a new scan.
     * setRefreshing(false) hides the swipe spinner at once, and the task's own progress bar shows
     * the load instead.
     */
    private void reloadFiles() {
        adapter.deselectAll();
        adapter.clearItems();
        loadTask = new LoadArchivesTask();
        loadTask.execute();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Refreshes the static field with the activity the fragment is attached to now, which
        // matters when the fragment is recreated without newInstance.
        hostActivity = getActivity();
        // Without this, the options-menu callbacks below would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu, so only this fragment's menu is shown.
        menu.clear();

        inflater.inflate(R.menu.fragment_library_menu, menu);

        // Uses toolbarMenuHelper, which is created in onCreateView.
        toolbarMenuHelper.applyToMenu(menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recycler_view, container, false);
        // The toolbar, app bar, fab and gift_tool belong to the activity's layout, not the
        // fragment's, so changes to them stay after the fragment is gone.
        toolbar = getActivity().findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.app_bar);
        toolbarMenuHelper = new ViewStyler();
        toolbarMenuHelper.applyToToolbar(toolbar);
        (getActivity().findViewById(R.id.fab)).setVisibility(View.GONE);
        getActivity().findViewById(R.id.gift_tool).setVisibility(View.GONE);
        toolbar.setTitle("Archives");


        bindViews(rootView);

        // Linear layout is the default; a saved state replaces it with the mode stored by
        // onSaveInstanceState.
        layoutManager = new LinearLayoutManager(getActivity());
        layoutMode = LayoutMode.LINEAR_LAYOUT_MANAGER;

        if (savedInstanceState != null) {
            layoutMode = (LayoutMode) savedInstanceState.getSerializable("layoutManager");
        }

        // Installs the first layout manager; setupAdapter calls setLayoutMode again once the
        // adapter exists.
        setLayoutMode(layoutMode);
        setupAdapter();
        // Plays the RecyclerView's layout animation on its next layout pass, when the first items
        // appear.
        recyclerView.scheduleLayoutAnimation();
        fastScroller.setRecyclerView(recyclerView);
        loadTask = new LoadArchivesTask();
        loadTask.execute();

        refreshLayout.setOnRefreshListener(this::reloadFiles);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancelling makes AsyncTask skip onPostExecute, so the task does not touch this
        // fragment's views after it is destroyed.
        if (loadTask != null) loadTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        switch (id) {
            case R.id.fragment_action_delete:
                confirmDelete(getActivity().findViewById(android.R.id.content));
                return true;
            case R.id.action_home:
                handleBack();
                return true;
            case R.id.fragment_action_select_all:
                // Toggle: with 5 of 5 items selected, the next tap deselects all; with 3 of 5, it
                // selects all 5.
                if (adapter.getSelectedCount() == adapter.getItemCount()) {
                    adapter.deselectAll();
                } else {
                    adapter.selectAll();
                }
                return true;

            case R.id.fragment_action_copy:
                // The selection is copied into the static FragmentTags fields before the folder
                // picker opens, so they are set when the chosen folder is shown. clipboardMove false
                // marks a copy.
                FragmentTags.hasClipboard = true;
                FragmentTags.clipboardFiles = new ArrayList<>();
                // Only the File of each selected item goes to the clipboard list.
                for (FileListItem item : adapter.getSelectedItems()) {
                    FragmentTags.clipboardFiles.add(

                            item.getFile());
                }
                FragmentTags.clipboardMove = false;
                // The picker's result is passed to HomeActivity, which opens the chosen folder
                // where the pending clipboard is handled.
                DirectorySelectionDialog.showDirectorySelection(hostActivity, new DirectorySelectionDialog.DirectorySelectedListener() {
                    @Override
                    public void onDirectorySelected(String selectedDirectory) {
                        ((HomeActivity) getHostActivity()).showFolderFragment(getHostActivity(), selectedDirectory);
                    }
                });
                return true;
            case R.id.fragment_action_move:
                // Same as copy except clipboardMove is true.
                FragmentTags.hasClipboard = true;
                FragmentTags.clipboardFiles = new ArrayList<>();
                for (FileListItem item : adapter.getSelectedItems()) {
                    FragmentTags.clipboardFiles.add(
                            item.getFile());
                }
                FragmentTags.clipboardMove = true;

                DirectorySelectionDialog.showDirectorySelection(hostActivity, new DirectorySelectionDialog.DirectorySelectedListener() {
                    @Override
                    public void onDirectorySelected(String selectedDirectory) {
                        ((HomeActivity) getHostActivity()).showFolderFragment(getHostActivity(), selectedDirectory);
                    }
                });
                return true;

            case R.id.fragment_action_vault:

                // Creates the vault directory if it is missing, so the transfer always has a
                // target folder.
                com.blankj.utilcode.util.FileUtils.createOrExistsDir(new File(FragmentTags.VAULT_PATH));

                // When the move succeeded, the items still selected at that moment are removed
                // from the list, then the selection is cleared and the list redrawn.
                TransferDialog.show(hostActivity, null, new File(FragmentTags.VAULT_PATH), adapter.getSelectedFiles(), true, new TransferDialog.ResultCallback() {
                    @Override
                    public void onResult(boolean success) {

                        // The toast shows for both outcomes; the list only changes on success.
                        ToastUtils.showToast(getHostActivity(), success ? "Added" : "Could not add to vault");
                        if (!success) return;
                        for (FileListItem item : getAdapter(ArchiveFragment.this).getSelectedItems()) {

                            getAdapter(ArchiveFragment.this).removeItem(item);

                        }

                        // The full redraw follows the removals so the views match the shortened
                        // list.
                        getAdapter(ArchiveFragment.this).deselectAll();
                        getAdapter(ArchiveFragment.this).notifyDataSetChanged();

                    }
                });
                return true;


            case R.id.fragment_action_send:
                shareFiles();
                return true;
            case R.id.fragment_action_sort_by_last_modified:
                // The three sort actions reorder the adapter's current items in place, without a
                // rescan.
                adapter.sortBy(SortField.DATE);
                return true;
            case R.id.fragment_action_sort_by_name:
                adapter.sortBy(SortField.NAME);
                return true;
            case R.id.fragment_action_sort_by_size:
                adapter.sortBy(SortField.SIZE);
                return true;
            case R.id.fragment_action_show_as:

                // The menu item always names the other mode, the one a tap would switch to: after
                // switching to grid, its icon and title offer "show as list".
                if (LayoutMode.LINEAR_LAYOUT_MANAGER == layoutMode) {
                    // currently in LinearLayoutManager, switch to grid layout
                    menuItem.setIcon(R.drawable.ic_menu_show_as_list);
                    menuItem.setTitle(getResources().getString(R.string.action_show_as_list));
                    setLayoutMode(LayoutMode.GRID_LAYOUT_MANAGER);
                    // Without an adapter, only the layout manager changes and the method returns
                    // before notifyDataSetChanged.
                    if (null == adapter) {
                        return true;
                    }
                    adapter.setLayoutType(LayoutMode.GRID_LAYOUT_MANAGER);
                } else if (LayoutMode.GRID_LAYOUT_MANAGER == layoutMode) {
                    menuItem.setIcon(R.drawable.ic_menu_show_as_grid);
                    menuItem.setTitle(getResources().getString(R.string.action_show_as_grid));
                    setLayoutMode(LayoutMode.LINEAR_LAYOUT_MANAGER);
                    if (null == adapter) {
                        return true;
                    }
                    adapter.setLayoutType(LayoutMode.LINEAR_LAYOUT_MANAGER);
                } else {
                    return true;
                }

                // Rebinds every row so item views match the new layout type.
                adapter.notifyDataSetChanged();

                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Click handler for the clear icon that refreshNavigationIcon installs while items are
     * selected; it only clears the adapter's selection.
     */
    private void onNavigationClick(View view) {
        adapter.deselectAll();

    }

    /**
     * Clears the selection, or removes this fragment when nothing is selected.
     */
    public void handleBack() {
        // Clearing the selection takes priority. The fragment is only removed when nothing is
        // selected and it is found under ARCHIVE_LIBRARY_TAG.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        // Looks up the fragment registered under the archive tag.
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(FragmentTags.ARCHIVE_LIBRARY_TAG);

        if (adapter.getSelectedCount() > 0) {
            adapter.deselectAll();
            // Rebuilds the menu, so onPrepareOptionsMenu hides the selection actions now that the
            // count is zero.
            hostActivity.invalidateOptionsMenu();
            refreshToolbarTitle();
            refreshNavigationIcon();
        } else {

            if (fragmentByTag != null) {
                // Before removing the fragment, restores the app name as the title and hides
                // gift_tool, then lets HomeActivity set its toolbar up again.
                toolbar.setTitle(hostActivity.getResources().getString(R.string.app_name));
                getActivity().findViewById(R.id.gift_tool).setVisibility(View.GONE);
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragmentByTag).commit();
                ((HomeActivity) hostActivity).setupToolbar();
            }

        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Before onCreateView has built the adapter, the menu keeps the visibility defined in its
        // XML.
        if (null != adapter) {
            int count = adapter.getSelectedCount();

            // With 0 selected, only home, show-as and the three sorts are visible; with 2
            // selected, select-all, delete, vault, copy, move and send appear as well, and home is
            // hidden.
            menu.findItem(R.id.fragment_action_select_all).setVisible(count >= 1);
            menu.findItem(R.id.fragment_action_delete).setVisible(count >= 1);
            menu.findItem(R.id.fragment_action_vault).setVisible(count >= 1);
            menu.findItem(R.id.action_home).setVisible(count < 1);
            menu.findItem(R.id.fragment_action_copy).setVisible(count >= 1);
            menu.findItem(R.id.fragment_action_move).setVisible(count >= 1);
            menu.findItem(R.id.fragment_action_show_as).setVisible(true);
            menu.findItem(R.id.fragment_action_send).setVisible(count >= 1);
            menu.findItem(R.id.fragment_action_sort_by_name).setVisible(true);
            menu.findItem(R.id.fragment_action_sort_by_last_modified).setVisible(true);
            menu.findItem(R.id.fragment_action_sort_by_size).setVisible(true);

        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is shared with the activity, so the navigation icon and its click handler
        // are set again each time the fragment resumes.
        refreshNavigationIcon();
        fastScroller.setHandleColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one onCreateView reads back.
        outState.putSerializable("layoutManager", layoutMode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Swaps the layout manager while keeping the scroll place: it reads the first completely
     * visible position from the old manager, installs the new one, then scrolls back to that
     * position.
     */
    public void setLayoutMode(LayoutMode layoutMode) {
        int mScrollPosition = 0;

        // If a layout manager has already been set, get current scroll position.
        if (recyclerView.getLayoutManager() != null) {
            // The cast works for both modes because GridLayoutManager extends LinearLayoutManager.
            mScrollPosition =
                    ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findFirstCompletelyVisibleItemPosition();
        }

        switch (layoutMode) {
            case LINEAR_LAYOUT_MANAGER:
                layoutManager = new LinearLayoutManager(getActivity());
                this.layoutMode = LayoutMode.LINEAR_LAYOUT_MANAGER;
                break;
            case GRID_LAYOUT_MANAGER:
                // Grid mode shows 4 columns per row.
                layoutManager = new GridLayoutManager(getActivity(), 4);
                this.layoutMode = LayoutMode.GRID_LAYOUT_MANAGER;
                break;
            default:
                layoutManager = new LinearLayoutManager(getActivity());
                this.layoutMode = LayoutMode.LINEAR_LAYOUT_MANAGER;
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(mScrollPosition);

    }

    /**
     * The exception's message becomes the snackbar text.
     */
    public void showError(Exception exception, View anchor) {
        showSnackbar(exception.getMessage(), anchor);
    }

    public final void showSnackbar(String message, View anchorView) {
        Snackbar.make(anchorView, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The selection is cleared right after deleteFiles returns, without waiting for the user's
     * answer.
     */
    public void confirmDelete(View anchor) {
        deleteFiles(adapter.getSelectedItems(), anchor);
        adapter.deselectAll();
    }

    public final void deleteFiles(final List<FileListItem> files, final View anchor) {
        // For 3 items, the dialog reads "Are you sure you want to delete 3 files?".
        int count = files.size();
        String noun = "files?";

        noun = String.format("%s %s", count, noun);

        String message = "Are you sure you want to delete " + noun;

        DeleteMessageDialog.showDeleteMessageDialog(hostActivity, message, new DeleteMessageDialog.DeleteMessageListener() {
            @Override
            public void onConfirm() {
                // Items leave the list once the user confirms; a failing delete shows its message
                // in a snackbar and the others are still attempted.
                adapter.removeAll(files);
                adapter.notifyDataSetChanged();
                for (FileListItem file : files) {
                    try {
                        // Each file is deleted separately, so one failure does not stop the rest.
                        FileOperations.deleteFile(getHostActivity(), file);
                    } catch (Exception e) {
                        showError(e, anchor);
                    }
                }
            }
        });
    }


    /**
     * Builds an ACTION_SEND_MULTIPLE intent with one content URI per selected item and opens a
     * chooser titled "Share".
     */
    public void shareFiles() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // A wildcard MIME type lets apps that accept any file type receive the share.
        shareIntent.setType("*/*");

        // Files to share
        ArrayList<Uri> uris = new ArrayList<>();

        for (FileListItem item : adapter.getSelectedItems()) {
            // Directories are left out; only regular files are shared.
            if (item.getFile().isFile()) {
                // FileProvider needs this authority to match a provider declared in the manifest,
                // and it throws IllegalArgumentException for a file outside that provider's
                // configured paths.
                uris.add(FileProvider.getUriForFile(hostActivity, app.fileutil.AppActions.AUTHORITY, item.getFile()));
            }
        }

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read the content URIs without its own storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Each subscription emits one FileListItem per File in list order, then completes. A null or
     * empty list completes at once, and an exception from the constructor goes to onError and
     * stops the remaining items.
     */
    public final Observable<FileListItem> createFlowable(List<File> files) {

        return Observable.create(subscriber -> {
            try {
                if (files != null && files.size() > 0) {
                    for (File item : files) {
                        subscriber.onNext(new FileListItem(item));
                    }
                }
                subscriber.onComplete();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        });

    }

    /**
     * Looks up the views inside the fragment's own layout, sets the empty-state icon and text, and
     * loads a banner ad into banner_container using the static activity.
     */
    public final void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        fastScroller = view.findViewById(R.id.fastscroll);
        RelativeLayout parentLayout = view.findViewById(R.id.parent_layout);
        progressBar = view.findViewById(R.id.progress_circular);
        refreshLayout = view.findViewById(R.id.swipeContainer);
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyIcon = view.findViewById(R.id.empty_icon);
        emptyText = view.findViewById(R.id.empty_text);
        emptyIcon.setImageResource(R.drawable.ic_empty_archive);
        emptyText.setText("No archive file found");

        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyRegularToView(emptyText);
        bannerContainer = view.findViewById(R.id.banner_container);

        BannerAdLoader.showBanner(hostActivity, bannerContainer);
    }

    /**
     * Static accessors like this one let LoadArchivesTask reach the outer instance's fields
     * through ArchiveFragment.this.
     */
    public static ProgressBar getProgressBar(ArchiveFragment fragment) {
        return fragment.progressBar;
    }

    public static RelativeLayout getEmptyLayout(ArchiveFragment fragment) {
        return fragment.emptyLayout;
    }

    public static Observable<FileListItem> createFileFlowable(ArchiveFragment fragment, List<File> files) {
        return fragment.createFlowable(files);
    }

    public static ArchiveListAdapter getAdapter(ArchiveFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Builds the adapter with two listeners: an ItemListener for per-item move, copy and open, and
     * a SelectionListener that refreshes the menu, navigation icon and title. It then reapplies
     * the layout mode and attaches the adapter.
     */
    public final void setupAdapter() {
        adapter = new ArchiveListAdapter(hostActivity, new ArchiveListAdapter.ItemListener() {
            @Override
            public void moveOrCopyItem(FileListItem item, Boolean isMove) {


                {
                    // A single-item copy or move is pending until the chosen folder takes it.
                    FragmentTags.hasClipboard = true;
                    // A single-item request uses clipboardFile and resets clipboardFiles to an
                    // empty list, so a list left from an earlier multi-item copy is not reused.
                    FragmentTags.clipboardFile = item.getFile();
                    FragmentTags.clipboardFiles = new ArrayList<>();
                    FragmentTags.clipboardMove = isMove;
                }
                DirectorySelectionDialog.showDirectorySelection(getHostActivity(), new DirectorySelectionDialog.DirectorySelectedListener() {
                    @Override
                    public void onDirectorySelected(String selectedDirectory) {
                        ((HomeActivity) getHostActivity()).showFolderFragment(getHostActivity(), selectedDirectory);
                    }
                });
            }

            @Override
            public void openItem(FileListItem item) {
                // Stores the archive as the pending extract before the picker opens.
                FragmentTags.selectedFolder = item.getFile();
                // The chosen folder is opened in HomeActivity, where the stored archive can be
                // handled.
                DirectorySelectionDialog.showDirectorySelection(getHostActivity(), new DirectorySelectionDialog.DirectorySelectedListener() {
                    @Override
                    public void onDirectorySelected(String selectedDirectory) {

                        ((HomeActivity) getHostActivity()).showFolderFragment(getHostActivity(), selectedDirectory);
                    }
                });
            }
        }, new SelectionListener() {
            @Override
            public void onSelectionModeChanged(boolean selectionEnabled) {
                // Selection-mode and selection-count changes trigger the same three refreshes, so
                // the menu, icon and title always follow the current count.
                getHostActivity().invalidateOptionsMenu();
                refreshNavigation(ArchiveFragment.this);
                refreshTitle(ArchiveFragment.this);
            }

            @Override
            public void onSelectionCountChanged(int selectedCount, int totalCount) {
                getHostActivity().invalidateOptionsMenu();
                refreshNavigation(ArchiveFragment.this);
                refreshTitle(ArchiveFragment.this);
            }

            @Override
            public void onItemClicked(int position) {
            }
        });
        // The RecyclerView already has a manager from onCreateView, so this keeps the current
        // scroll position.
        setLayoutMode(layoutMode);
        recyclerView.setAdapter(adapter);

    }

    /**
     * With 2 items selected, the title reads "2 selected"; with none, it returns to "Archives".
     */
    public final void refreshToolbarTitle() {
        if (adapter.getSelectedCount() > 0) {
            int count = adapter.getSelectedCount();
            toolbar.setTitle(String.format("%s selected", count));
        } else {
            toolbar.setTitle("Archives");
        }

    }

    /**
     * While items are selected, shows an accent-tinted clear icon whose click clears the
     * selection. Otherwise it resets the title and shows a menu icon that opens HomeActivity's
     * drawer from the start edge.
     */
    public final void refreshNavigationIcon() {
        Drawable drawable;

        if (adapter.getSelectedCount() > 0) {

            drawable = hostActivity.getResources().getDrawable(R.drawable.ic_clear);
            // SRC_ATOP tints only the icon's opaque pixels with the accent colour.
            drawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(drawable);
            toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        } else {
            toolbar.setTitle("Archives");
            drawable = hostActivity.getResources().getDrawable(R.drawable.ic_menu);
            drawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(drawable);
            toolbar.setNavigationOnClickListener(view -> ((HomeActivity) hostActivity).drawerLayout.openDrawer(GravityCompat.START));
        }

    }

    /**
     * Refresh toolbar navigation icon.
     */
    public static void refreshNavigation(ArchiveFragment fragment) {
        // Called from the adapter's SelectionListener, so the icon follows each change in
        // selection.
        fragment.refreshNavigationIcon();
    }

    /**
     * Refresh selected title.
     */
    public static void refreshTitle(ArchiveFragment fragment) {
        fragment.refreshToolbarTitle();
    }

}
