/*
 * Base for the library screens HomeActivity opens. A subclass supplies the list (setupList,
 * reload) and the selection operations, and this class wires the shared recycler layout, the
 * host's toolbar, the library menu and Back handling around them. onCreateView finds the host's
 * toolbar and the layout's views, restores list or grid mode, calls setupList before
 * applyLayoutMode so an adapter exists, and then fills the list with reload. Selection changes
 * reach refreshBar through selectionBar, and refreshBar invalidates the options menu so the
 * selection actions show only while something is selected. Copy and move leave the files in static
 * FragmentTags fields, which FileListFragment reads when it opens.
 */
package files.app.shared.core.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ads.banner.BannerAdLoader;
import app.constants.FragmentTags;
import app.constants.LayoutMode;
import app.dialog.DeleteMessageDialog;
import app.dialog.DirectorySelectionDialog;
import app.dialog.TransferDialog;
import app.file.explorer.core.screens.gallery.MediaSession;
import app.file.explorer.core.screens.photos.EditSession;
import app.fileutil.AppActions;
import app.fileutil.FileUtils;
import app.fileutil.ToastUtils;
import app.fileutil.ViewStyler;
import app.filelist.SelectionController;
import app.storage.sort.SortField;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;
import files.apps.fileexplorer.filemanager.adapters.fastScroll.FastScroller;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * What the library screens HomeActivity opens share, in the pattern of ApksFragment: the host's
 * toolbar and drawer icon, the library menu (copy, move, share, delete, vault, select all, sort,
 * list / grid, home) and Back (clear the selection, leave an inner level, close the screen).
 */
public abstract class LibraryFragment extends Fragment {

    /**
     * Belongs to the host activity, not this fragment's layout, so it is found on the activity in
     * onCreateView and shared with the host; closeScreen restores its title for that reason.
     */
    public Toolbar toolbar;
    public View rootView;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyText;
    public FastScroller fastScroller;
    public ViewStyler themeHelper;
    /**
     * Current list or grid mode, saved under "layoutManager" in onSaveInstanceState and restored
     * in onCreateView before any layout manager is set.
     */
    public LayoutMode layoutMode = LayoutMode.LINEAR_LAYOUT_MANAGER;
    /**
     * Last sort choice from the menu, kept so later refills can sort the same way;
     * FileListFragment sets NAME before its view is made.
     */
    public SortField sortField = SortField.DATE;

    /** The tag HomeActivity adds the screen under. */
    public abstract String getScreenTag();

    /**
     * Toolbar title while nothing is selected; refreshBar shows it once the selection is empty.
     */
    public abstract String getTitle();

    /** Creates the adapter and sets it on recyclerView. */
    public abstract void setupList();

    /** Fills the list again from storage. */
    public abstract void reload();

    /**
     * Drives both the menu and Back: any count above zero shows the selection actions and makes
     * Back clear the selection.
     */
    public abstract int getSelectedCount();

    public abstract void clearSelection();

    public abstract void selectAll();

    /**
     * Read by the copy, move, share, delete and vault actions, each time before the selection is
     * cleared.
     */
    public abstract List<File> getSelectedFiles();

    public abstract void sortBy(SortField field);

    /** Deletes one file of the selection. */
    public void deleteFile(File file) throws Exception {
        // Any exception thrown here is caught per file by the delete action, which shows a toast
        // naming that file and goes on with the next one.
        FileUtils.deleteRecursively(file);
    }

    /** Two-level screens go back to their first level here and answer true. */
    public boolean leaveInnerLevel() {
        // Screens with a single level answer false, so goBack falls through to closeScreen.
        return false;
    }

    /** Grid span count. */
    public int getSpanCount() {
        // Used only in grid mode, when applyLayoutMode builds a GridLayoutManager.
        return 3;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment and the library menu does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.recycler_view, container, false);
        Activity host = requireActivity();
        // The toolbar, fab and gift button are looked up on the activity rather than rootView
        // because they are the host's; the fab and gift button stay hidden while a library screen
        // shows.
        toolbar = host.findViewById(R.id.toolbar);
        themeHelper = new ViewStyler();
        themeHelper.applyToToolbar(toolbar);
        host.findViewById(R.id.fab).setVisibility(View.GONE);
        host.findViewById(R.id.gift_tool).setVisibility(View.GONE);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        fastScroller = rootView.findViewById(R.id.fastscroll);
        progressBar = rootView.findViewById(R.id.progress_circular);
        refreshLayout = rootView.findViewById(R.id.swipeContainer);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyIcon = rootView.findViewById(R.id.empty_icon);
        emptyText = rootView.findViewById(R.id.empty_text);
        // Generic empty state; subclasses overwrite the icon and text after super.onCreateView
        // returns.
        emptyIcon.setImageResource(R.drawable.ic_empty_image);
        emptyText.setText("No file found");
        themeHelper.applyRegularToView(emptyText);

        // After a recreation this brings back list or grid mode; a missing key keeps the LINEAR
        // default.
        if (bundle != null && bundle.getSerializable("layoutManager") != null) {
            layoutMode = (LayoutMode) bundle.getSerializable("layoutManager");
        }
        // setupList has to come first: applyLayoutMode notifies recyclerView's adapter, and
        // FileListFragment's override calls its own adapter directly.
        setupList();
        applyLayoutMode(layoutMode);
        fastScroller.setRecyclerView(recyclerView);
        // The spinner is switched off as soon as reload returns.
        refreshLayout.setOnRefreshListener(() -> {
            reload();
            refreshLayout.setRefreshing(false);
        });
        BannerAdLoader.showBanner(host, rootView.findViewById(R.id.banner_container));
        // First fill of the list, once the adapter and layout manager are in place.
        reload();
        return rootView;
    }

    /**
     * Each call builds a new layout manager: grid mode gets getSpanCount columns (3 unless
     * overridden), any other mode a LinearLayoutManager. notifyDataSetChanged then rebinds the
     * rows so they are drawn for the new mode.
     */
    public void applyLayoutMode(LayoutMode mode) {
        layoutMode = mode;
        recyclerView.setLayoutManager(mode == LayoutMode.GRID_LAYOUT_MANAGER
                ? new GridLayoutManager(getActivity(), getSpanCount()) : new LinearLayoutManager(getActivity()));
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
    }

    /** Shows the empty view when the list has no rows. */
    public void showEmpty(boolean empty) {
        // Also hides the loading spinner, so a subclass calls this once a load has finished.
        progressBar.setVisibility(View.GONE);
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /** Back: clear the selection, else leave the inner level, else close the screen. */
    public void goBack() {
        // The selection is cleared before any level change, so Back with rows selected stays on
        // the same level.
        if (getSelectedCount() > 0) {
            clearSelection();
            refreshBar();
            return;
        }
        if (leaveInnerLevel()) {
            refreshBar();
            return;
        }
        closeScreen();
    }

    public void closeScreen() {
        Activity host = requireActivity();
        // Nothing happens, toolbar included, unless the fragment is registered under getScreenTag.
        // Before removal the title returns to the app name, and afterwards the host rebuilds its
        // toolbar through setupToolbar.
        Fragment f = getParentFragmentManager().findFragmentByTag(getScreenTag());
        if (f != null) {
            toolbar.setTitle(host.getResources().getString(R.string.app_name));
            host.findViewById(R.id.gift_tool).setVisibility(View.GONE);
            getParentFragmentManager().beginTransaction().remove(f).commit();
            ((HomeActivity) host).setupToolbar();
        }
    }

    /** Redraws the bar whenever a list's selection changes. */
    public final SelectionController selectionBar = new SelectionController() {
        // Row clicks are left to the adapter's own item listener; this controller only keeps the
        // toolbar and menu in step with the selection.
        @Override
        public void onItemClicked(int position) {
        }

        @Override
        public void onSelectionCountChanged(int selected, int total) {
            refreshBar();
        }

        @Override
        public void onSelectionModeChanged(boolean active) {
            refreshBar();
        }
    };

    /** A row's copy or move: the file goes on the clipboard and the folder browser opens on the picked folder. */
    public void copyOrMove(File file, boolean move) {
        // Single-file form of the clipboard: clipboardFile holds the file and clipboardFiles is
        // emptied, which FileListFragment.paste reads as a one-file transfer. The host opens the
        // folder picked in the dialog.
        Activity host = requireActivity();
        FragmentTags.hasClipboard = true;
        FragmentTags.clipboardFile = file;
        FragmentTags.clipboardFiles = new ArrayList<>();
        FragmentTags.clipboardMove = move;
        DirectorySelectionDialog.showDirectorySelection(host, path -> ((HomeActivity) host).showFolderFragment(host, path));
    }

    /** Title and navigation icon follow the selection. */
    public void refreshBar() {
        // getActivity rather than requireActivity, because this runs from selection callbacks and
        // onResume; it just returns when the fragment is detached or the toolbar is not found yet.
        Activity host = getActivity();
        if (host == null || toolbar == null) return;
        // Rebuilds the options menu so onPrepareOptionsMenu reconsiders the items for the new
        // count.
        host.invalidateOptionsMenu();
        Drawable icon;
        // Example: with 2 rows selected the title reads "2 selected" and the clear icon empties
        // the selection; with none, the title is getTitle and the menu icon opens the host's
        // drawer.
        if (getSelectedCount() > 0) {
            toolbar.setTitle(getSelectedCount() + " selected");
            icon = getResources().getDrawable(R.drawable.ic_clear);
            toolbar.setNavigationOnClickListener(v -> {
                clearSelection();
                refreshBar();
            });
        } else {
            toolbar.setTitle(getTitle());
            icon = getResources().getDrawable(R.drawable.ic_menu);
            toolbar.setNavigationOnClickListener(v -> ((HomeActivity) host).drawerLayout.openDrawer(GravityCompat.START));
        }
        // Both icons get the accent tint before they are set.
        icon.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(icon);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes whatever was in the menu before, so only the library menu shows.
        menu.clear();
        inflater.inflate(R.menu.fragment_library_menu, menu);
        themeHelper.applyToMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Selection actions show only with a selection and Home only without one, so the two
        // groups never show together.
        boolean selected = getSelectedCount() > 0;
        menu.findItem(R.id.fragment_action_select_all).setVisible(selected);
        menu.findItem(R.id.fragment_action_copy).setVisible(selected);
        menu.findItem(R.id.fragment_action_move).setVisible(selected);
        menu.findItem(R.id.fragment_action_send).setVisible(selected);
        menu.findItem(R.id.fragment_action_delete).setVisible(selected);
        menu.findItem(R.id.fragment_action_vault).setVisible(selected);
        menu.findItem(R.id.action_home).setVisible(!selected);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Activity host = requireActivity();
        int id = item.getItemId();
        // Multi-file clipboard: clipboardFile is null and clipboardFiles is a copy of the
        // selection, taken before clearSelection empties it.
        if (id == R.id.fragment_action_copy || id == R.id.fragment_action_move) {
            FragmentTags.hasClipboard = true;
            FragmentTags.clipboardFile = null;
            FragmentTags.clipboardFiles = new ArrayList<>(getSelectedFiles());
            FragmentTags.clipboardMove = id == R.id.fragment_action_move;
            clearSelection();
            refreshBar();
            DirectorySelectionDialog.showDirectorySelection(host, path -> ((HomeActivity) host).showFolderFragment(host, path));
        } else if (id == R.id.fragment_action_send) {
            shareFiles(host, getSelectedFiles());
        } else if (id == R.id.fragment_action_delete) {
            // The list is captured now, so the dialog's callback deletes these files. With 3 rows
            // selected the prompt asks about 3 files; each is deleted on its own, and a failure
            // only toasts its name before the list reloads.
            final List<File> files = getSelectedFiles();
            DeleteMessageDialog.showDeleteMessageDialog(host, "Are you sure you want to delete " + files.size() + " files?", () -> {
                for (File f : files) {
                    try {
                        deleteFile(f);
                    } catch (Exception e) {
                        ToastUtils.showToast(host, "Cannot delete " + f.getName());
                    }
                }
                clearSelection();
                reload();
                refreshBar();
            });
        } else if (id == R.id.fragment_action_vault) {
            // The vault folder is created if it is absent; the true passed to TransferDialog sits
            // in the move slot, as in FileListFragment.paste.
            File vault = new File(FragmentTags.VAULT_PATH);
            vault.mkdirs();
            TransferDialog.show(host, null, vault, getSelectedFiles(), true, success -> {
                ToastUtils.showToast(host, success ? "Added to vault" : "Could not add to vault");
                clearSelection();
                reload();
                refreshBar();
            });
        } else if (id == R.id.fragment_action_select_all) {
            selectAll();
            refreshBar();
        } else if (id == R.id.fragment_action_sort_by_name) {
            // The assignment stores the choice in sortField before sorting, so later reloads keep
            // it.
            sortBy(sortField = SortField.NAME);
        } else if (id == R.id.fragment_action_sort_by_last_modified) {
            sortBy(sortField = SortField.DATE);
        } else if (id == R.id.fragment_action_sort_by_size) {
            sortBy(sortField = SortField.SIZE);
        } else if (id == R.id.fragment_action_show_as) {
            // The icon and title show the mode the next tap switches to.
            boolean toGrid = layoutMode == LayoutMode.LINEAR_LAYOUT_MANAGER;
            // Example: in LINEAR mode a tap switches to GRID and the item turns to the list icon
            // and title, which offer the way back.
            item.setIcon(toGrid ? R.drawable.ic_menu_show_as_list : R.drawable.ic_menu_show_as_grid);
            item.setTitle(getResources().getString(toGrid ? R.string.action_show_as_list : R.string.action_show_as_grid));
            applyLayoutMode(toGrid ? LayoutMode.GRID_LAYOUT_MANAGER : LayoutMode.LINEAR_LAYOUT_MANAGER);
        } else if (id == R.id.action_home) {
            closeScreen();
        } else {
            // Unhandled items go to the default Fragment handler, which returns false so the host
            // can take them.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** File order of a sort choice: name A-Z, largest first, newest first. */
    public static Comparator<File> fileOrder(SortField field) {
        // Any field other than NAME or SIZE, DATE included, gives newest first.
        if (field == SortField.NAME) return FileUtils::compareByName;
        if (field == SortField.SIZE) return FileUtils::compareBySizeDesc;
        return FileUtils::compareByModifiedDesc;
    }

    /** Shares plain files through content URIs of the app's file provider. */
    public static void shareFiles(Activity host, List<File> files) {
        // Folders are skipped and only plain files become content URIs; with no plain files the
        // chooser still opens with an empty stream list.
        ArrayList<Uri> uris = new ArrayList<>();
        for (File f : files) {
            if (f.isFile()) uris.add(FileProvider.getUriForFile(host, AppActions.AUTHORITY, f));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        host.startActivity(Intent.createChooser(intent, "Share"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the image viewer: it recorded a delete or an edit (a new JPEG) here
        if (MediaSession.refresh || !MediaSession.pendingPaths.isEmpty() || !EditSession.inTrashPaths.isEmpty()) {
            // All three markers are reset before reload so the same change does not trigger
            // another reload on the next resume.
            MediaSession.refresh = false;
            MediaSession.pendingPaths.clear();
            EditSession.inTrashPaths.clear();
            reload();
        }
        // Runs on every resume, since another screen may have changed the shared toolbar
        // meanwhile.
        refreshBar();
        fastScroller.setHandleColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("layoutManager", layoutMode);
        super.onSaveInstanceState(outState);
    }
}
