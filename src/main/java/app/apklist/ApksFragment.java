/*
 * Lists the APK files found on the device in a RecyclerView and lets the user open, select, sort,
 * share, delete, copy, move or send them to a vault folder. onCreateView binds the views, sets the
 * layout manager and adapter, and starts LoadFilesTask, which gathers the files on a worker thread
 * and feeds them into the adapter through an RxJava stream. Selection changes reported by the
 * adapter drive the options menu, toolbar title and navigation icon, so those three are refreshed
 * together whenever the selection changes. Copy and move put the chosen files in the static
 * clipboard fields of FragmentTags, ask for a target directory, and then open the folder screen of
 * HomeActivity, which the host activity must be.
 */
package app.apklist;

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

import androidx.core.content.FileProvider;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import ads.banner.BannerAdLoader;
import app.constants.FragmentTags;
import app.constants.LayoutMode;
import app.dialog.DeleteMessageDialog;
import app.dialog.DirectorySelectionDialog;
import app.dialog.TransferDialog;
import app.media.FileOperations;
import app.media.model.FileItem;
import app.storage.sort.SortField;
import app.fileutil.AppActions;
import app.fileutil.FileUtils;
import app.fileutil.ToastUtils;
import app.fileutil.ViewStyler;
import app.filelist.ApkListAdapter;
import app.filelist.SelectionListener;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;
import files.apps.fileexplorer.filemanager.adapters.fastScroll.FastScroller;
import files.apps.fileexplorer.filemanager.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApksFragment extends Fragment {
    /**
     * Static, so it is shared by every instance; set by newInstance and again by onCreate from the
     * activity the fragment is attached to.
     */
    public static Activity hostActivity;
    /**
     * Bound by bindViews; everything that touches it, including applyLayoutManager, needs
     * onCreateView to have run first.
     */
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public ApkListAdapter adapter;
    public ProgressBar progressBar;
    public Toolbar toolbar;
    public View rootView;
    /**
     * Replaced by each reload, so onDestroy cancels only the task started last.
     */
    public LoadFilesTask loadTask;
    public SwipeRefreshLayout refreshLayout;
    public ViewStyler themeHelper;
    public RelativeLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyText;
    /**
     * Current list or grid mode; saved in onSaveInstanceState under "layoutManager" and read back
     * in onCreateView.
     */
    public LayoutMode layoutMode;
    public FastScroller fastScroller;

    /**
     * Swipe-to-refresh handler: clears selection and items, then loads again from scratch; the
     * swipe spinner is stopped at once because LoadFilesTask shows progressBar instead.
     */
    private void reloadFiles() {
        this.adapter.deselectAll();
        this.adapter.clear();

        this.loadTask = new ApksFragment.LoadFilesTask();
        this.loadTask.execute();

        this.refreshLayout.setRefreshing(false);
    }

    /**
     * Sets the static hostActivity before the fragment is attached, so code running ahead of
     * onCreate already has an activity.
     */
    public static ApksFragment newInstance(Activity activity) {
        ApksFragment fragment = new ApksFragment();

        hostActivity = activity;
        return fragment;
    }

    /**
     * Navigation-click target while items are selected; the View argument only fits the listener
     * signature.
     */
    private void clearSelection(View v) {
        adapter.deselectAll();
    }

    /**
     * Works in two stages: a first back press with items selected only clears the selection and
     * refreshes menu, title and icon; with nothing selected it restores the app title, removes the
     * fragment found under APK_LIBRARY_TAG and lets HomeActivity rebuild its toolbar.
     */
    public void handleBackPress() {
        Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag(FragmentTags.APK_LIBRARY_TAG);

        if (adapter.getSelectedCount() > 0) {
            adapter.deselectAll();
            hostActivity.invalidateOptionsMenu();
            updateTitle();
            updateNavigationIcon();
            return;
        }

        if (f != null) {
            toolbar.setTitle(hostActivity.getResources().getString(R.string.app_name));
            getActivity().findViewById(R.id.gift_tool).setVisibility(View.GONE);
            getActivity().getSupportFragmentManager().beginTransaction().remove(f).commit();
            ((HomeActivity) hostActivity).setupToolbar();
        }
    }

    /**
     * Builds the adapter with two listeners: item actions open a file or start a single-file copy
     * or move, and selection events refresh the menu, navigation icon and title. The layout
     * manager is applied again from layoutMode before the adapter is attached, so layoutMode must
     * already be set.
     */
    public final void setupAdapter() {
        adapter = new ApkListAdapter(hostActivity, new ApkListAdapter.OnItemActionListener() {
            @Override
            public void onItemSelected(FileItem item) {
                if (item != null) {
                    AppActions.openFile(hostActivity, item.getFile());
                }
            }

            @Override
            public void onFileAction(FileItem item, Boolean move) {
                if (item != null) {
                    // Single-file actions fill clipboardFile, while the menu copy and move fill
                    // clipboardFiles; move tells the later paste whether to copy or move.
                    FragmentTags.hasClipboard = true;
                    FragmentTags.clipboardFile = item.getFile();
                    FragmentTags.clipboardMove = move;
                    DirectorySelectionDialog.showDirectorySelection(hostActivity, new DirectorySelectionDialog.DirectorySelectedListener() {
                        @Override
                        public void onDirectorySelected(String path) {
                            ((HomeActivity) hostActivity).showFolderFragment(hostActivity, path);
                        }
                    });
                }
            }
        }, new SelectionListener() {
            @Override
            public void onSelectionModeChanged(boolean selected) {
                hostActivity.invalidateOptionsMenu();
                updateNavigationIcon();
                updateTitle();
            }

            @Override
            public void onItemClicked(int position) {

            }

            @Override
            public void onSelectionCountChanged(int index, int count) {
                hostActivity.invalidateOptionsMenu();
                updateNavigationIcon();
                updateTitle();
            }
        });

        applyLayoutManager(layoutMode);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Swaps between a 3-column grid and a single-column list while keeping the scroll place: the
     * first fully visible position is read from the old manager and scrolled to on the new one.
     * The cast works for both modes because GridLayoutManager extends LinearLayoutManager. For
     * example, with item 12 fully visible at the top in list mode, switching to grid scrolls so
     * item 12 is shown again.
     */
    public void applyLayoutManager(LayoutMode mode) {
        int scrollPosition = 0;

        if (recyclerView.getLayoutManager() != null)
            scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

        switch (mode) {
            case GRID_LAYOUT_MANAGER:
                layoutManager = new GridLayoutManager(getActivity(), 3);
                layoutMode = LayoutMode.GRID_LAYOUT_MANAGER;
                break;

            case LINEAR_LAYOUT_MANAGER:
                layoutManager = new LinearLayoutManager(getActivity());
                layoutMode = LayoutMode.LINEAR_LAYOUT_MANAGER;
                break;

            // Any other mode falls back to the list, and layoutMode is updated to match.
            default:
                layoutManager = new LinearLayoutManager(getActivity());
                layoutMode = LayoutMode.LINEAR_LAYOUT_MANAGER;
                break;
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(scrollPosition);
    }

    /**
     * Shows the exception's message in a short Snackbar anchored to the given view.
     */
    public void showError(Exception error, View view) {
        showMessage(error.getMessage(), view);
    }

    public final void showMessage(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        hostActivity = getActivity();

        // Needed so the fragment's onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected are called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items added by the activity or other fragments so only this fragment's menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.fragment_library_menu, menu);

        // Uses themeHelper, which is created in onCreateView.
        themeHelper.applyToMenu(menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.recycler_view, container, false);
        // The toolbar, app bar, fab and gift_tool views belong to the host activity's layout, not
        // to rootView.
        toolbar = getActivity().findViewById(R.id.toolbar);
        themeHelper = new ViewStyler();
        themeHelper.applyToToolbar(toolbar);
        AppBarLayout toolbarLayout = getActivity().findViewById(R.id.app_bar);
        getActivity().findViewById(R.id.fab).setVisibility(View.GONE);
        getActivity().findViewById(R.id.gift_tool).setVisibility(View.GONE);
        toolbar.setTitle("Apks");

        // Must run before applyLayoutManager and setupAdapter, which use recyclerView.
        bindViews(rootView);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutMode = LayoutMode.LINEAR_LAYOUT_MANAGER;

        // On recreation the saved mode replaces the list default just set.
        if (bundle != null) {
            layoutMode = (LayoutMode) bundle.getSerializable("layoutManager");
        }

        applyLayoutManager(layoutMode);
        setupAdapter();

        RelativeLayout bannerContainer = rootView.findViewById(R.id.banner_container);
        BannerAdLoader.showBanner(hostActivity, bannerContainer);

        recyclerView.scheduleLayoutAnimation();
        // The fast scroller follows the same RecyclerView that holds the adapter.
        fastScroller.setRecyclerView(recyclerView);

        // First load; later loads come only from swipe-to-refresh.
        loadTask = new ApksFragment.LoadFilesTask();
        loadTask.execute();

        refreshLayout.setOnRefreshListener(() -> {
            reloadFiles();
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        // loadTask is only set once onCreateView ran.
        if (loadTask != null) loadTask.cancel(true);

        super.onDestroy();
    }

    /**
     * Each handled item returns true so the event is not passed on; unknown ids go to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.fragment_action_copy:
                FragmentTags.hasClipboard = true;
                // A fresh list each time, so files from an earlier copy or move are not kept.
                FragmentTags.clipboardFiles = new ArrayList<>();
                for (FileItem f : adapter.getSelectedItems()) {
                    FragmentTags.clipboardFiles.add(f.getFile());
                }
                FragmentTags.clipboardMove = false;
                DirectorySelectionDialog.showDirectorySelection(hostActivity, new DirectorySelectionDialog.DirectorySelectedListener() {
                    @Override
                    public void onDirectorySelected(String path) {
                        ((HomeActivity) hostActivity).showFolderFragment(hostActivity, path);
                    }
                });
                return true;
            case R.id.fragment_action_move:
                FragmentTags.hasClipboard = true;
                FragmentTags.clipboardFiles = new ArrayList<>();
                for (FileItem f : adapter.getSelectedItems()) {
                    FragmentTags.clipboardFiles.add(f.getFile());
                }
                FragmentTags.clipboardMove = true;
                DirectorySelectionDialog.showDirectorySelection(hostActivity, new DirectorySelectionDialog.DirectorySelectedListener() {
                    @Override
                    public void onDirectorySelected(String path) {
                        ((HomeActivity) hostActivity).showFolderFragment(hostActivity, path);
                    }
                });
                return true;
            case R.id.fragment_action_send:
                shareFiles();
                return true;
            case R.id.fragment_action_delete:
                // Anchors any error Snackbar to the activity's content view.
                confirmDelete(getActivity().findViewById(android.R.id.content));
                return true;
            case R.id.fragment_action_select_all:
                // Toggles: with 5 of 5 items selected it deselects all, with 3 of 5 it selects
                // all.
                if (adapter.getSelectedCount() == adapter.getItemCount()) {
                    adapter.deselectAll();
                } else {
                    adapter.selectAll();
                }

                return true;
            case R.id.action_home:
                handleBackPress();
                return true;
            case R.id.fragment_action_sort_by_name:
                adapter.sortBy(SortField.NAME);
                return true;
            case R.id.fragment_action_sort_by_last_modified:
                adapter.sortBy(SortField.DATE);
                return true;
            case R.id.fragment_action_sort_by_size:
                adapter.sortBy(SortField.SIZE);
                return true;
            case R.id.fragment_action_show_as:
                // Flips the mode and updates the menu item so its icon and title offer the other
                // mode; the adapter is told the new mode and redrawn so item views match the
                // layout.
                if (LayoutMode.LINEAR_LAYOUT_MANAGER == layoutMode) {
                    item.setIcon(R.drawable.ic_menu_show_as_list);
                    item.setTitle(getResources().getString(R.string.action_show_as_list));
                    applyLayoutManager(LayoutMode.GRID_LAYOUT_MANAGER);

                    if (adapter == null) return true;

                    adapter.setViewMode(LayoutMode.GRID_LAYOUT_MANAGER);
                } else if (LayoutMode.GRID_LAYOUT_MANAGER == layoutMode) {
                    item.setIcon(R.drawable.ic_menu_show_as_grid);
                    item.setTitle(getResources().getString(R.string.action_show_as_grid));
                    applyLayoutManager(LayoutMode.LINEAR_LAYOUT_MANAGER);

                    if (adapter == null) return true;

                    adapter.setViewMode(LayoutMode.LINEAR_LAYOUT_MANAGER);
                } else {
                    return true;
                }

                adapter.notifyDataSetChanged();

                return true;
            case R.id.fragment_action_vault:
                // Makes sure the vault directory exists before the transfer dialog writes into it.
                com.blankj.utilcode.util.FileUtils.createOrExistsDir(new File(FragmentTags.VAULT_PATH));
                // On success the moved items are dropped from the list.
                TransferDialog.show(hostActivity, null, new File(FragmentTags.VAULT_PATH), adapter.getSelectedFiles(), true, new TransferDialog.ResultCallback() {
                    @Override
                    public void onResult(boolean status) {
                        ToastUtils.showToast(hostActivity, status ? "Added" : "Could not add to vault");
                        if (!status) return;

                        for (FileItem item : adapter.getSelectedItems()) {
                            adapter.removeItem(item);
                        }

                        adapter.deselectAll();
                        adapter.notifyDataSetChanged();
                    }
                });
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Actions on a selection (select all, delete, vault, copy, move, send) show only with at least
     * one item selected, and action_home shows only with none; show-as and the three sorts are
     * always visible. Nothing changes while the adapter does not exist yet.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        if (adapter != null) {
            int selected = adapter.getSelectedCount();
            menu.findItem(R.id.fragment_action_select_all).setVisible(selected >= 1);
            menu.findItem(R.id.fragment_action_delete).setVisible(selected >= 1);
            menu.findItem(R.id.fragment_action_vault).setVisible(selected >= 1);
            menu.findItem(R.id.action_home).setVisible(selected < 1);

            menu.findItem(R.id.fragment_action_copy).setVisible(selected >= 1);
            menu.findItem(R.id.fragment_action_move).setVisible(selected >= 1);

            menu.findItem(R.id.fragment_action_show_as).setVisible(true);
            menu.findItem(R.id.fragment_action_send).setVisible(selected >= 1);
            menu.findItem(R.id.fragment_action_sort_by_name).setVisible(true);
            menu.findItem(R.id.fragment_action_sort_by_last_modified).setVisible(true);
            menu.findItem(R.id.fragment_action_sort_by_size).setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed here because the shared toolbar may have been changed while the fragment was
        // not in front.
        updateNavigationIcon();
        fastScroller.setHandleColor(getResources().getColor(R.color.colorAccent));
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("layoutManager", layoutMode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Asks for confirmation for the selected items and clears the selection right after showing
     * the dialog.
     */
    public void confirmDelete(View view) {
        List<FileItem> selectedItems = adapter.getSelectedItems();

        deleteFiles(selectedItems, view);
        adapter.deselectAll();
    }

    public final void deleteFiles(final List<FileItem> items, final View view) {
        // With 3 items the dialog reads "Are you sure you want to delete 3 files?".
        String msg = String.format("%s files?", items.size());

        DeleteMessageDialog.showDeleteMessageDialog(hostActivity, "Are you sure you want to delete " + msg,
                new DeleteMessageDialog.DeleteMessageListener() {
                    @Override
                    public void onConfirm() {
                        // Items leave the list before deletion; a failure does not stop the others.
                        adapter.removeItems(items);
                        for (FileItem item : items) {
                            try {
                                // Each deletion is tried on its own; an exception is shown in a
                                // Snackbar and the loop goes on with the next item.
                                FileOperations.deleteApk(hostActivity, item);
                            } catch (Exception e) {
                                showError(e, view);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Shares the selected items in one chooser; only regular files are included, so selected
     * directories are skipped. Each file is turned into a content URI through FileProvider with
     * AppActions.AUTHORITY, and the read-permission flag lets the receiving app open those URIs.
     */
    public void shareFiles() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("*/*");
        ArrayList<Uri> uris = new ArrayList<>();

        for (FileItem f : adapter.getSelectedItems()) {
            if (f.getFile().isFile()) {
                uris.add(FileProvider.getUriForFile(hostActivity, app.fileutil.AppActions.AUTHORITY, f.getFile()));
            }
        }

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Inner class, so it reaches the fragment's views and adapter; onPreExecute and onPostExecute
     * run on the main thread, doInBackground on a worker thread.
     */
    public class LoadFilesTask extends AsyncTask<Void, Void, List<File>> {
        /**
         * Uses the application context, which does not depend on the fragment still being
         * attached.
         */
        public List<File> doInBackground(Void... params) {
            return FileUtils.getApkFiles(AppUtils.getAppContext());
        }

        /**
         * Not called if the task was cancelled in onDestroy.
         */
        public void onPostExecute(List<File> files) {
            super.onPostExecute(files);

            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);

            // An empty result shows the empty-state layout; otherwise the layout is hidden and the
            // items are streamed into the adapter.
            if (files.size() > 0) {
                if (emptyLayout.getVisibility() == View.VISIBLE) {
                    emptyLayout.setVisibility(View.GONE);
                }

                // Emit the files off the main thread and add them to the adapter on the main thread
                createFileFlow(files)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(item -> addItemIfValid(item), throwable -> {
                        }, () -> resetAndSort());
            } else {
                if (emptyLayout.getVisibility() == View.GONE) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Items whose file is null are left out of the adapter.
         */
        private void addItemIfValid(FileItem item) {
            if (item.getFile() != null) {
                adapter.addSorted(item);
            }
        }

        /**
         * Runs when the stream completes: clears any selection and orders the whole list by date,
         * whatever order addSorted built.
         */
        private void resetAndSort() {
            adapter.deselectAll();
            adapter.sortBy(SortField.DATE);
        }

        /**
         * Shows the progress circle while the files are gathered; onPostExecute hides it again.
         */
        public void onPreExecute() {
            super.onPreExecute();

            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps each File in a FileItem and emits it in list order, then completes; a null or empty
     * list completes at once with no items. Any exception thrown while building items is passed to
     * onError, which the subscriber in onPostExecute ignores.
     */
    public final Observable<FileItem> createFileFlow(final List<File> files) {
        return Observable.create(emitter -> {
            try {
                if (files != null && files.size() > 0) {
                    for (File f : files) {
                        emitter.onNext(new FileItem(f));
                    }
                }

                emitter.onComplete();
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        });
    }

    /**
     * Looks up the views of the inflated recycler_view layout and sets the empty-state icon and
     * text, which stay hidden until a load finds no files.
     */
    public final void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        fastScroller = rootView.findViewById(R.id.fastscroll);
        progressBar = rootView.findViewById(R.id.progress_circular);
        refreshLayout = rootView.findViewById(R.id.swipeContainer);
        RelativeLayout parentLayout = rootView.findViewById(R.id.parent_layout);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyIcon = rootView.findViewById(R.id.empty_icon);
        emptyText = rootView.findViewById(R.id.empty_text);

        emptyIcon.setImageResource(R.drawable.ic_nav_installed_apps);
        emptyText.setText("No apk file found");

        ViewStyler viewStyler = new ViewStyler();
        viewStyler.applyRegularToView(emptyText);
    }

    /**
     * With 2 items selected the toolbar reads "2 selected"; with none it returns to "Apks".
     */
    public final void updateTitle() {
        if (adapter.getSelectedCount() > 0) {
            int selected = adapter.getSelectedCount();
            toolbar.setTitle(String.format("%s selected", selected));
        } else {
            toolbar.setTitle("Apks");
        }
    }

    /**
     * With a selection the navigation button shows an accent-tinted clear icon that drops the
     * selection; without one it shows the menu icon that opens the HomeActivity drawer from the
     * start edge, and the title is reset to "Apks".
     */
    public final void updateNavigationIcon() {
        if (adapter.getSelectedCount() > 0) {
            Drawable icon = getResources().getDrawable(R.drawable.ic_clear);
            icon.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationOnClickListener(this::clearSelection);
        } else {
            toolbar.setTitle("Apks");
            Drawable icon = getResources().getDrawable(R.drawable.ic_menu);
            icon.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationOnClickListener(view -> {
                ((HomeActivity) hostActivity).drawerLayout.openDrawer(GravityCompat.START);
            });
        }
    }
}
