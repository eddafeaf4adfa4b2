/*
 * Shows the device's videos as a grid of folders built from MediaStore; tapping a folder switches
 * the same RecyclerView to a four-column grid of that folder's videos, with selection, sorting,
 * delete, copy, move, share and vault actions. ScanFoldersTask queries the folders off the main
 * thread, then an RxJava Observable feeds them back one by one to build folderItems.
 * LoadVideosTask fills the video grid for an opened folder. Whether selectionAdapter is null is
 * the shared mode flag: null means the folder grid, non-null means a folder is open. The menu,
 * back handling, sorting and the toolbar all branch on it. newInstance must set the static host
 * activity before the view is created, since most UI calls go through getHostActivity.
 */
package app.video.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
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
import androidx.core.content.FileProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import app.filelist.FolderAdapter;
import app.filelist.SelectionAdapter;
import app.filelist.SelectionListener;
import files.apps.fileexplorer.filemanager.comparators.ItemDateComparator;
import files.apps.fileexplorer.filemanager.comparators.ItemNameIgnoreCaseComparator;
import files.apps.fileexplorer.filemanager.comparators.ItemCountComparator;
import files.apps.fileexplorer.filemanager.comparators.WrapperDateComparator;
import files.apps.fileexplorer.filemanager.comparators.WrapperSizeComparator;
import ads.banner.BannerAdLoader;
import app.constants.FragmentTags;
import app.dialog.DeleteMessageDialog;
import app.dialog.DirectorySelectionDialog;
import app.dialog.TransferDialog;
import app.model.AlbumItem;
import app.model.AlbumAdHolder;
import app.media.FileOperations;
import app.media.model.ImageSource;
import app.media.model.VideoFolder;
import app.fileutil.GridSpacingItemDecoration;
import app.fileutil.DimensionUtils;
import app.fileutil.ToastUtils;
import app.fileutil.ViewStyler;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;
import files.apps.fileexplorer.filemanager.adapters.fastScroll.FastScroller;
import files.apps.fileexplorer.filemanager.videoplayer.PlayerActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class VideoLibraryFragment extends Fragment {

    /**
     * Host activity shared by every instance. It is set only by newInstance and read through
     * getHostActivity for resources, adapters, dialogs and casts to HomeActivity.
     */
    public static Activity activity;
    public RecyclerView recyclerView;
    public RelativeLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyText;
    /**
     * Entries of the folder grid. refresh reuses them when non-empty instead of rescanning, and
     * showFolders and populateFolders replace them.
     */
    public List<AlbumItem> folderItems;
    /**
     * Videos of the open folder as delivered by LoadVideosTask. The sort actions reorder this list
     * in place and then hand it back to selectionAdapter.
     */
    public List<AlbumAdHolder> videos;
    public ViewStyler actionBarHelper;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public FastScroller fastScroller;
    /**
     * Set to false once the folder grid's spacing decoration is added. setupRecyclerView runs on
     * every refresh, so without the flag decorations would stack and the gaps would widen each
     * time.
     */
    public boolean firstDecorationPending = true;
    /**
     * Same guard for the video grid's decoration, which loadFolder would otherwise add again on
     * every folder opened.
     */
    public boolean secondDecorationPending = true;
    public GridSpacingItemDecoration itemDecoration;
    public FolderAdapter folderAdapter;
    public Toolbar toolbar;
    public View rootView;
    public int sectionOffset;
    public GridLayoutManager gridLayoutManager;
    /**
     * Non-null only while a folder is open; handleBack sets it back to null. Sorting, the menu,
     * the title and the navigation icon all choose between the folder and video behaviour by
     * testing this field.
     */
    public SelectionAdapter selectionAdapter;
    public ScanFoldersTask scanTask;
    /**
     * Folders gathered by ScanFoldersTask.addFolder, which appends. For that reason refresh clears
     * the list before each scan.
     */
    public List<VideoFolder> scannedFolders = new ArrayList<>();
    public LoadVideosTask loadTask;
    /**
     * Projection for queryVideos. Only index 1, the file path, is read.
     */
    public final String[] videoColumns = {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};

    public VideoLibraryFragment() {
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Stores the host in the static field before constructing, so the new fragment can reach it
     * through getHostActivity from onCreateView onward.
     */
    public static VideoLibraryFragment newInstance(final Activity host) {
        activity = host;
        return new VideoLibraryFragment();
    }

    /**
     * Makes one pass over every video row and groups the rows by bucket id. The first row of a
     * bucket whose file exists creates a VideoFolder with count 1, that file as its cover and that
     * row's modified date. Later existing rows in the same bucket add one to the count. Example:
     * rows A (bucket 7), B (bucket 9), C (bucket 7) give two folders, bucket 7 with count 2 and
     * cover A. Rows whose file is gone are skipped, and a null cursor yields an empty list, never
     * null.
     */
    public List<VideoFolder> queryFolders(final Context context) {
        List<VideoFolder> videoFolders = new ArrayList<>();
        List<String> collectedIds = new ArrayList<>();
        final Uri targetUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String[] columnNames =
                {MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED};
        // Ascending date_added order makes the cover the earliest-added existing video of each
        // bucket.
        @SuppressLint("Recycle") final Cursor cursor = context.getContentResolver().query(targetUri, columnNames, null, null, "date_added");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // get bucket name and id
                final String folderName = cursor.getString(cursor.getColumnIndex(columnNames[0]));
                final String folderId = cursor.getString(cursor.getColumnIndex(columnNames[1]));
                final String fileLocation = cursor.getString(cursor.getColumnIndex(columnNames[2]));
                final long adddate = cursor.getLong(cursor.getColumnIndex(columnNames[3]));
                // create a new file object
                final File coverFile = new File(fileLocation);
                final File parentFile = new File(fileLocation).getParentFile();
                // avoid duplicate
                if (coverFile.exists() && !collectedIds.contains(folderId)) {
                    collectedIds.add(folderId);
                    parentFile.getAbsolutePath();
                    videoFolders.add(new VideoFolder(folderName, new ImageSource(coverFile, 0), parentFile.getAbsolutePath(), adddate, 1));
                } else if (coverFile.exists()) {
                    videoFolders.get(collectedIds.indexOf(folderId)).count++;
                }
            }
            cursor.close();
        }
        return videoFolders;
    }

    /**
     * Static accessors that let the inner tasks and anonymous listeners read and replace the
     * fragment's fields.
     */
    public static FolderAdapter getFolderAdapter(final VideoLibraryFragment videoLibraryFragment) {
        return videoLibraryFragment.folderAdapter;
    }

    public static Activity getHostActivity() {
        return activity;
    }

    public static void updateTitleFromSelection(VideoLibraryFragment videoLibraryFragment) {
        videoLibraryFragment.updateTitle();
    }

    public static void updateNavigationFromSelection(VideoLibraryFragment videoLibraryFragment) {
        videoLibraryFragment.updateNavigationIcon();
    }

    public static SelectionAdapter getSelectionAdapter(final VideoLibraryFragment videoLibraryFragment) {
        return videoLibraryFragment.selectionAdapter;
    }

    public static ProgressBar getProgressBar(VideoLibraryFragment videoLibraryFragment) {
        return videoLibraryFragment.progressBar;
    }

    /**
     * Replaces the open folder's video list and returns the list just stored.
     */
    public static List setVideos(VideoLibraryFragment videoLibraryFragment, List<AlbumAdHolder> videos) {
        videoLibraryFragment.videos = videos;
        return videoLibraryFragment.videos;
    }

    public static RelativeLayout getEmptyLayout(VideoLibraryFragment videoLibraryFragment) {
        return videoLibraryFragment.emptyLayout;
    }

    public static Observable<VideoFolder> createFolderObservable(VideoLibraryFragment videoLibraryFragment, List<VideoFolder> scannedFolders) {
        return videoLibraryFragment.createObservable(scannedFolders);
    }

    public static List getItems(VideoLibraryFragment videoLibraryFragment) {
        return videoLibraryFragment.folderItems;
    }

    public static List setItems(VideoLibraryFragment videoLibraryFragment, List<AlbumItem> folderItems) {
        videoLibraryFragment.folderItems = folderItems;
        return videoLibraryFragment.folderItems;
    }

    /**
     * Runs when the clear icon is tapped in selection mode. Clearing the selection drops the
     * screen back to the plain folder view through the selection callbacks.
     */
    private void onNavigationClick(final View v) {
        selectionAdapter.clearSelection();
    }

    /**
     * The swipe gesture only ends the spinner; nothing is reloaded.
     */
    private void stopRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    private void openFolder(final VideoFolder videoFolder) {
        loadFolder(videoFolder);
    }

    @SuppressWarnings("Range")
    public List<AlbumAdHolder> queryVideos(final String folderName) {
        final Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, "bucket_display_name =?", new String[]{folderName}, "date_added");
        if (cursor == null) {
            return new ArrayList<>();
        }
        // Capacity is sized to the row count, the upper bound on how many items can be kept.
        final List<AlbumAdHolder> videoItems = new ArrayList<>(cursor.getCount());
        final HashSet<String> collectedPaths = new HashSet<>();
        if (cursor.moveToLast()) {
            do {
                // cancel(true) on LoadVideosTask interrupts this worker thread. Returning here
                // stops the scan early, and AsyncTask does not call onPostExecute for a cancelled
                // task, so the null never reaches the adapter.
                if (Thread.interrupted()) {
                    return null;
                }
                final String imagePath = cursor.getString(cursor.getColumnIndex(videoColumns[1]));
                // create a file object
                final File imageFile = new File(imagePath);
                // avoid duplicate
                if (imageFile.exists() && !collectedPaths.contains(imagePath)) {
                    videoItems.add(new AlbumAdHolder(1, new ImageSource(imageFile)));
                    collectedPaths.add(imagePath);
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        return videoItems;
    }

    /**
     * Looks up the views of the inflated layout and presets the empty state's icon and text. The
     * empty state stays hidden until a scan finds no folders.
     */
    public final void bindViews(final View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        fastScroller = view.findViewById(R.id.fastscroll);
        final RelativeLayout layout = view.findViewById(R.id.parent_layout);
        progressBar = view.findViewById(R.id.progress_circular);
        swipeRefresh = view.findViewById(R.id.swipeContainer);
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyIcon = view.findViewById(R.id.empty_icon);
        emptyText = view.findViewById(R.id.empty_text);
        emptyIcon.setImageResource(R.drawable.ic_empty_image);
        emptyText.setText("No videos file found");
        final ViewStyler tr = new ViewStyler();
        tr.applyRegularToView(emptyText);
    }

    /**
     * Does nothing while the folder grid shows. With a folder open and 3 items selected, the title
     * reads "3 selected"; with none selected it reads the app name.
     */
    public final void updateTitle() {
        if (selectionAdapter != null) {
            if (selectionAdapter.getSelectedCount() > 0) {
                int total = selectionAdapter.getSelectedCount();
                toolbar.setTitle(String.format("%s selected", total));
            } else {
                toolbar.setTitle(VideoLibraryFragment.getHostActivity().getResources().getString(R.string.app_name));
            }
        }
    }

    /**
     * Only acts while a folder is open. With a selection it shows an accent-tinted clear icon that
     * clears the selection. Otherwise it sets the title to "Videos" and shows a menu icon that
     * opens HomeActivity's drawer. refresh and the selection callbacks call this after
     * updateTitle, so "Videos" is the title that stays when nothing is selected.
     */
    public final void updateNavigationIcon() {
        if (selectionAdapter != null)

        {
            if (selectionAdapter.getSelectedCount() > 0) {


                final Drawable d = VideoLibraryFragment.this.getHostActivity().getResources().getDrawable(R.drawable.ic_clear);
                d.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                toolbar.setNavigationIcon(d);
                toolbar.setNavigationOnClickListener((v) -> {
                    onNavigationClick(v);
                });
            } else {
                toolbar.setTitle("Videos");
                final Drawable drawable = VideoLibraryFragment.this.getHostActivity().getResources().getDrawable(R.drawable.ic_menu);
                drawable.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
                toolbar.setNavigationIcon(drawable);
                toolbar.setNavigationOnClickListener((v) -> {
                    ((HomeActivity) VideoLibraryFragment.this.getHostActivity()).drawerLayout.openDrawer(Gravity.START);
                });
            }
        }
    }

    /**
     * Back works in three steps. With a selection, it only clears the selection. With a folder
     * open but nothing selected, it rebuilds the folder grid from the cached folderItems, drops
     * the selection adapter and cancels any pending video load. On the folder grid, it removes
     * this fragment by its tag, hides the gift button and lets HomeActivity restore its toolbar.
     */
    public void handleBack() {
        final Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(FragmentTags.VIDEO_LIBRARY_TAG);
        if (selectionAdapter != null) {
            if (selectionAdapter.getSelectedCount() > 0) {
                selectionAdapter.clearSelection();
            } else {
                // refresh sees non-empty folderItems here, so it redraws the cached folders
                // instead of rescanning.
                refresh();
                selectionAdapter = null;
                // The folder's videos, if still loading, are not wanted any more.
                loadTask.cancel(true);
            }
        } else {
            if (fragment != null) {
                toolbar.setTitle(VideoLibraryFragment.this.getHostActivity().getResources().getString(R.string.app_name));
                final FloatingActionButton giftButton = getActivity().findViewById(R.id.gift_tool);
                giftButton.setVisibility(View.GONE);
                getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                ((HomeActivity) activity).setupToolbar();
            }
        }
    }

    /**
     * Builds a fresh FolderAdapter whose item click opens that folder, on a three-column grid with
     * 3dp spacing. The span lookup gives view type 1 two of the three columns and every other type
     * one column. Each call replaces the adapter and layout manager, and the decoration is added
     * only on the first call.
     */
    public final void setupRecyclerView() {
        this.folderAdapter = new FolderAdapter(getHostActivity(), VideoLibraryFragment.this::openFolder);
        this.itemDecoration = new GridSpacingItemDecoration(3, DimensionUtils.dpToPx(3, VideoLibraryFragment.getHostActivity()), true);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        if (firstDecorationPending) {
            this.recyclerView.addItemDecoration(itemDecoration);
            firstDecorationPending = false;
        }
        this.gridLayoutManager = new GridLayoutManager(getHostActivity(), 3);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // The lookup goes through getFolderAdapter, so it reads whichever adapter the
                // field holds when the layout asks.
                if (VideoLibraryFragment.getFolderAdapter(VideoLibraryFragment.this).getItemViewType(position) == 1) {
                    return 2;
                }
                if (VideoLibraryFragment.getFolderAdapter(VideoLibraryFragment.this).getItemViewType(position) == 2) {
                    return 1;
                }
                return 1;
            }
        });
        this.recyclerView.setAdapter(this.folderAdapter);
    }


    /**
     * Uses the exception's message as the snackbar text.
     */
    public void showError(final Exception ex, final View V) {
        showMessage(ex.getMessage(), V);
    }

    public final void showMessage(final String msg, final View V) {
        final Snackbar snackbar = Snackbar.make(V, msg, BaseTransientBottomBar.LENGTH_SHORT);
        snackbar.show();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu callbacks are
        // not invoked.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Removes whatever the host has already added, so only this fragment's menu shows.
        menu.clear();
        inflater.inflate(R.menu.fragment_library_menu, menu);
        // actionBarHelper is created in onCreateView, so this depends on the view having been
        // created first.
        actionBarHelper.applyToMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        // Styles the activity's shared toolbar, not one in this layout, and hides both floating
        // buttons while this screen is shown.
        rootView = inflater.inflate(R.layout.recycler_view, container, false);
        this.toolbar = getActivity().findViewById(R.id.toolbar);
        final AppBarLayout appBarLayout = getActivity().findViewById(R.id.app_bar);
        actionBarHelper = new ViewStyler();
        actionBarHelper.applyToToolbar(toolbar);
        final FloatingActionButton ft = getActivity().findViewById(R.id.fab);
        ft.setVisibility(View.GONE);
        final FloatingActionButton giftButton = getActivity().findViewById(R.id.gift_tool);
        giftButton.setVisibility(View.GONE);
        this.toolbar.setTitle("Videos");
        bindViews(rootView);
        RelativeLayout bannerContainer = (RelativeLayout) rootView.findViewById(R.id.banner_container);
        BannerAdLoader.showBanner(getHostActivity(), bannerContainer);
        // refresh installs the folder adapter and starts the first scan, so the layout animation
        // and fast scroller attach to a RecyclerView that already has its adapter.
        refresh();
        recyclerView.scheduleLayoutAnimation();
        fastScroller.setRecyclerView(recyclerView);
        swipeRefresh.setOnRefreshListener(() -> {
            stopRefresh();
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                // Removes this fragment the same way handleBack does on the folder grid.
                final Fragment fragment = this.getActivity().getSupportFragmentManager().findFragmentByTag(FragmentTags.VIDEO_LIBRARY_TAG);
                if (fragment != null) {
                    this.toolbar.setTitle(getHostActivity().getResources().getString(R.string.app_name));
                    final FloatingActionButton giftButton = getActivity().findViewById(R.id.gift_tool);
                    giftButton.setVisibility(View.GONE);
                    getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    ((HomeActivity) activity).setupToolbar();
                }
                return true;
            //Sort by name
            case R.id.fragment_action_sort_by_name:
                if (selectionAdapter != null) {
                    // Orders by file name, ignoring case, so "b.mp4" comes after "A.mp4".
                    Collections.sort(videos, (a, b) -> a.getAlbum().getFile().getName().compareToIgnoreCase(b.getAlbum().getFile().getName()));
                    this.selectionAdapter.clear();
                    this.selectionAdapter.setData(videos);
                } else {
                    Collections.sort(scannedFolders, new ItemNameIgnoreCaseComparator());
                    showFolders();
                }
                return true;
            //Sort by size, largest first (folders: most videos first)
            case R.id.fragment_action_sort_by_size:
                if (selectionAdapter != null) {
                    // reverseOrder makes the largest file come first; for folders, the one holding
                    // the most videos comes first.
                    Collections.sort(videos, Collections.reverseOrder(new WrapperSizeComparator()));
                    this.selectionAdapter.clear();
                    this.selectionAdapter.setData(videos);
                } else {
                    Collections.sort(scannedFolders, Collections.reverseOrder(new ItemCountComparator()));
                    showFolders();
                }
                return true;
            //Sort by last modified date, newest first
            case R.id.fragment_action_sort_by_last_modified:
                if (selectionAdapter != null) {
                    Collections.sort(videos, Collections.reverseOrder(new WrapperDateComparator()));
                    this.selectionAdapter.clear();
                    this.selectionAdapter.setData(videos);
                } else {
                    Collections.sort(scannedFolders, Collections.reverseOrder(new ItemDateComparator()));
                    showFolders();
                }
                return true;

            case R.id.fragment_action_select_all:
                // Acts as a toggle: with 5 of 5 selected it clears the selection, and with 3 of 5
                // it selects all 5.
                if (selectionAdapter.getSelectedCount() == selectionAdapter.getItemCount()) {
                    selectionAdapter.clearSelection();
                } else {
                    selectionAdapter.selectAll();
                }
                return true;
            case R.id.fragment_action_delete:
                // Passes the activity's content view as the snackbar anchor for any delete error.
                deleteSelected(getActivity().findViewById(android.R.id.content));

                return true;

            case R.id.fragment_action_copy:
                // Fills the static clipboard in FragmentTags with the selected files and marks it
                // as a copy before the directory dialog opens. The chosen path is then handed to
                // HomeActivity's folder screen.
                FragmentTags.hasClipboard = true;
                FragmentTags.clipboardFiles = new ArrayList<>();
                for (ImageSource imageSource : selectionAdapter.getSelectedFiles()) {
                    FragmentTags.clipboardFiles.add(imageSource.getFile());
                }
                FragmentTags.clipboardMove = false;
                DirectorySelectionDialog.showDirectorySelection(getHostActivity(), new DirectorySelectionDialog.DirectorySelectedListener() {
                    @Override
                    public void onDirectorySelected(final String selectedPath) {
                        ((HomeActivity) getHostActivity()).showFolderFragment(getHostActivity(), selectedPath);
                    }
                });
                return true;

            case R.id.fragment_action_move:
                // Same as copy, except clipboardMove is true.
                FragmentTags.hasClipboard = true;
                FragmentTags.clipboardFiles = new ArrayList<>();
                for (ImageSource imageSource : selectionAdapter.getSelectedFiles()) {
                    FragmentTags.clipboardFiles.add(imageSource.getFile());
                }
                FragmentTags.clipboardMove = true;
                DirectorySelectionDialog.showDirectorySelection(getHostActivity(), new DirectorySelectionDialog.DirectorySelectedListener() {
                    @Override
                    public void onDirectorySelected(final String selectedPath) {
                        ((HomeActivity) getHostActivity()).showFolderFragment(getHostActivity(), selectedPath);
                    }
                });
                return true;
            case R.id.fragment_action_send:
                shareSelected();
                return true;
            case R.id.fragment_action_vault:
                // Creates the vault directory if it does not exist yet, then transfers the
                // selected files into it. On success the selected items leave the grid.
                com.blankj.utilcode.util.FileUtils.createOrExistsDir(new File(FragmentTags.VAULT_PATH));
                TransferDialog.show(getHostActivity(), null, new File(FragmentTags.VAULT_PATH), selectionAdapter.getSelectedFileList(), true, new TransferDialog.ResultCallback() {
                    @Override
                    public void onResult(final boolean success) {
                        ToastUtils.showToast(getHostActivity(), success ? "Added" : "Could not add to vault");
                        if (!success) {
                            return;
                        }
                        // Positions are removed from the last one down, so each removal leaves
                        // the earlier positions in place.
                        List<Integer> positions = new ArrayList<>(selectionAdapter.getSelectedPositions());
                        Collections.sort(positions, Collections.reverseOrder());
                        for (Integer position : positions) {
                            getSelectionAdapter(VideoLibraryFragment.this).removeItem(position);
                        }
                        getSelectionAdapter(VideoLibraryFragment.this).clearSelection();
                        getSelectionAdapter(VideoLibraryFragment.this).notifyDataSetChanged();
                    }
                });
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        if (this.selectionAdapter != null) {
            final int count = selectionAdapter.getSelectedCount();
            menu.findItem(R.id.fragment_action_select_all).setVisible(count >= 1);
            menu.findItem(R.id.fragment_action_vault).setVisible(count >= 1);
            menu.findItem(R.id.fragment_action_delete).setVisible(count >= 1);
            menu.findItem(R.id.action_home).setVisible(count < 1);
            menu.findItem(R.id.fragment_action_copy).setVisible(count >= 1);
            menu.findItem(R.id.fragment_action_move).setVisible(count >= 1);
            menu.findItem(R.id.fragment_action_show_as).setVisible(false);
            menu.findItem(R.id.fragment_action_send).setVisible(count >= 1);
            menu.findItem(R.id.fragment_action_sort_by_name).setVisible(count == 0);
            menu.findItem(R.id.fragment_action_sort_by_last_modified).setVisible(count == 0);
            menu.findItem(R.id.fragment_action_sort_by_size).setVisible(count == 0);
        } else {
            menu.findItem(R.id.fragment_action_select_all).setVisible(false);
            menu.findItem(R.id.fragment_action_delete).setVisible(false);
            menu.findItem(R.id.fragment_action_vault).setVisible(false);
            menu.findItem(R.id.action_home).setVisible(true);
            menu.findItem(R.id.fragment_action_copy).setVisible(false);
            menu.findItem(R.id.fragment_action_move).setVisible(false);
            menu.findItem(R.id.fragment_action_show_as).setVisible(false);
            menu.findItem(R.id.fragment_action_send).setVisible(false);
            menu.findItem(R.id.fragment_action_sort_by_name).setVisible(true);
            menu.findItem(R.id.fragment_action_sort_by_last_modified).setVisible(true);
            menu.findItem(R.id.fragment_action_sort_by_size).setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the accent colour to the fast-scroll handle on every resume.
        final int colorAccent = this.getResources().getColor(R.color.colorAccent);
        fastScroller.setHandleColor(colorAccent);
    }

    @SuppressLint("CheckResult")
    public final void refresh() {
        updateTitle();
        updateNavigationIcon();
        getHostActivity().invalidateOptionsMenu();
        setupRecyclerView();
        if (folderItems == null) {
            folderItems = new ArrayList<>();
        }
        if (folderItems.size() == 0) {
            folderAdapter.clear();

            // addFolder appends, so clearing here keeps a rescan from duplicating folders.
            scannedFolders.clear();
            scanTask = new ScanFoldersTask();
            scanTask.execute();
        } else {
            folderAdapter.clear();
            folderAdapter.setData(folderItems);
        }
    }

    /** Shows scannedFolders, in their order, as the folder grid. */
    public final void showFolders() {
        // Unlike populateFolders this does not sort, so a sort chosen just before it is kept.
        folderItems = new ArrayList<>();
        for (VideoFolder folder : scannedFolders) {
            folderItems.add(new AlbumItem(1, folder));
        }
        folderAdapter.clear();
        folderAdapter.setData(folderItems);
    }

    public void deleteSelected(final View V) {
        // The selection is cleared right after the dialog opens, before the user answers.
        // onConfirm works only from the files and positions passed here.
        confirmDelete(selectionAdapter.getSelectedFiles(), selectionAdapter.getSelectedPositions(), V);
        selectionAdapter.clearSelection();
    }

    /**
     * On confirm, items leave the adapter first, from the last position down, and the files are
     * deleted afterwards. A failed delete shows its message in a snackbar.
     */
    public final void confirmDelete(final List<ImageSource> files, final List<Integer> positions, final View v) {
        // With 3 files the text reads "Are you sure you want to delete 3 files?".
        final String message = "Are you sure you want to delete " + String.format("%s files?", files.size());
        DeleteMessageDialog.showDeleteMessageDialog(getHostActivity(), message, new DeleteMessageDialog.DeleteMessageListener() {
            @Override
            public void onConfirm() {
                // Sorting a copy leaves the caller's list in its original order.
                List<Integer> descending = new ArrayList<>(positions);
                Collections.sort(descending, Collections.reverseOrder());
                for (Integer position : descending) {
                    getSelectionAdapter(VideoLibraryFragment.this).removeItem(position);
                }
                // Each file gets its own try, so one failed delete does not stop the others.
                for (ImageSource file : files) {
                    try {
                        FileOperations.deleteMedia(getHostActivity(), file);
                    } catch (final Exception ex) {
                        showError(ex, v);
                    }
                }
            }
        });
    }

    public void shareSelected() {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("*/*");
        final ArrayList<Uri> uris = new ArrayList<>();
        for (ImageSource imageSource : selectionAdapter.getSelectedFiles()) {
            final File file = imageSource.getFile();
            if (file.isFile()) {
                uris.add(FileProvider.getUriForFile(getHostActivity(), app.fileutil.AppActions.AUTHORITY, file));
            }
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    @SuppressLint("CheckResult")
    public void loadFolder(final VideoFolder videoFolder) {
        this.selectionAdapter = new SelectionAdapter(getHostActivity(), new SelectionAdapter.VideoClickListener() {
            @Override
            public void onItemClick(final List<AlbumAdHolder> videoItems, final int position) {
                // An item without a file only shows a toast instead of launching the player.
                if (videoItems.get(position).getAlbum().getFile() != null) {
                    final Intent in = new Intent(VideoLibraryFragment.getHostActivity(), PlayerActivity.class);
                    in.putExtra("key_file_path", videoItems.get(position).getAlbum().getFile().getAbsolutePath());
                    VideoLibraryFragment.getHostActivity().startActivity(in);
                } else {
                    ToastUtils.showToast(getHostActivity(), "can't open");
                }
            }


        }, new SelectionListener() {
            @Override
            public void onSelectionModeChanged(final boolean selectionStarted) {
                getHostActivity().invalidateOptionsMenu();
                VideoLibraryFragment.updateTitleFromSelection(VideoLibraryFragment.this);
                VideoLibraryFragment.updateNavigationFromSelection(VideoLibraryFragment.this);
            }

            @Override
            public void onItemClicked(final int position) {
                getHostActivity().invalidateOptionsMenu();
                VideoLibraryFragment.updateTitleFromSelection(VideoLibraryFragment.this);
                VideoLibraryFragment.updateNavigationFromSelection(VideoLibraryFragment.this);
            }

            @Override
            public void onSelectionCountChanged(final int anchorPosition, final int newPosition) {
                getHostActivity().invalidateOptionsMenu();
                VideoLibraryFragment.updateTitleFromSelection(VideoLibraryFragment.this);
                VideoLibraryFragment.updateNavigationFromSelection(VideoLibraryFragment.this);
            }
        });
        this.itemDecoration = new GridSpacingItemDecoration(4, DimensionUtils.dpToPx(2, VideoLibraryFragment.getHostActivity()), true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        if (secondDecorationPending) {
            recyclerView.addItemDecoration(itemDecoration);
            secondDecorationPending = false;
        }
        // A new layout manager replaces the folder grid's three-column one on the same
        // RecyclerView.
        this.gridLayoutManager = new GridLayoutManager(getHostActivity(), 4);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                if (VideoLibraryFragment.getSelectionAdapter(VideoLibraryFragment.this).getItemViewType(position) == 1) {
                    return 3;
                }
                if (VideoLibraryFragment.getSelectionAdapter(VideoLibraryFragment.this).getItemViewType(position) == 2) {
                    return 1;
                }
                return 1;
            }
        });
        this.recyclerView.setAdapter(this.selectionAdapter);
        List<AlbumAdHolder> videoItems = new ArrayList<>();
        // Keeping the task in a field lets handleBack and onDestroy cancel it. The display name
        // passed here is what queryVideos filters on.
        loadTask = new LoadVideosTask(videoFolder.getName());
        loadTask.execute();
    }

    public final Observable<VideoFolder> createObservable(final List<VideoFolder> folderNames) {
        // Emits each folder in list order and then completes. A null or empty list only completes,
        // and an exception during emission goes to onError.
        return Observable.create((emitter) -> {
            try {
                if (folderNames != null) {
                    if (folderNames.size() > 0) {
                        for (VideoFolder videoFolder : folderNames) {
                            emitter.onNext(videoFolder);
                        }
                    }
                }
                emitter.onComplete();
            } catch (Exception ex) {
                emitter.onError(ex);
            }
        });
    }

    /**
     * Shows the progress bar, queries the folders on a worker thread, then on the main thread
     * either shows the empty layout or streams the folders into the grid.
     */
    public class ScanFoldersTask extends AsyncTask<Void, Void, List<VideoFolder>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (getProgressBar(VideoLibraryFragment.this).getVisibility() == View.GONE) {
                getProgressBar(VideoLibraryFragment.this).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public List<VideoFolder> doInBackground(final Void... params) {
            // queryFolders never returns null, so onPostExecute can read the list's size directly.
            List<VideoFolder> folderList = queryFolders(getActivity());
            return folderList;

        }

        @SuppressLint("CheckResult")
        @Override
        public void onPostExecute(final List<VideoFolder> folderList) {
            super.onPostExecute(folderList);
            if (getProgressBar(VideoLibraryFragment.this).getVisibility() == View.VISIBLE) {
                getProgressBar(VideoLibraryFragment.this).setVisibility(View.GONE);
            }
            if (folderList.size() > 0) {
                if (getEmptyLayout(VideoLibraryFragment.this).getVisibility() == View.VISIBLE) {
                    getEmptyLayout(VideoLibraryFragment.this).setVisibility(View.GONE);
                }

                // The emitter lambda runs on the scheduler passed to subscribeOn, and results are
                // observed on the one given to observeOn. addFolder runs per folder and
                // populateFolders runs once at completion. Errors are ignored, so on failure the
                // grid stays empty.
                createFolderObservable(VideoLibraryFragment.this, folderList).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((file) -> {
                            addFolder(file);
                        }, (throwable) -> {
                        }, () -> {
                            populateFolders();
                        });

            } else {
                if (getEmptyLayout(VideoLibraryFragment.this).getVisibility() == View.GONE) {
                    getEmptyLayout(VideoLibraryFragment.this).setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Checks again that the folder's directory still exists and drops folders whose directory
         * is gone.
         */
        private void addFolder(final VideoFolder videoFolder) {
            final File f = new File(videoFolder.getPath());
            if (f.exists()) {
                scannedFolders.add(videoFolder);
            }
        }

        /**
         * Sorts by name and rebuilds folderItems from scratch, so a repeat completion replaces the
         * grid content instead of appending to it.
         */
        private void populateFolders() {
            Collections.sort(scannedFolders, new ItemNameIgnoreCaseComparator());
            folderItems = setItems(VideoLibraryFragment.this, new ArrayList<>());
            for (int i = 0; i < scannedFolders.size(); i += 1) {
                getItems(VideoLibraryFragment.this).add(new AlbumItem(1, scannedFolders.get(i)));
            }
            getFolderAdapter(VideoLibraryFragment.this).clear();
            getFolderAdapter(VideoLibraryFragment.this).setData(getItems(VideoLibraryFragment.this));
        }
    }

    /**
     * Loads one folder's videos off the main thread.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, List<AlbumAdHolder>> {
        /**
         * Display name of the folder whose videos are loaded, matched against bucket_display_name.
         */
        public String folderName;

        public LoadVideosTask(final String folderName) {
            this.folderName = folderName;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (getProgressBar(VideoLibraryFragment.this).getVisibility() == View.GONE) {
                getProgressBar(VideoLibraryFragment.this).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public List<AlbumAdHolder> doInBackground(Void... params) {
            List<AlbumAdHolder> videoItems = queryVideos(folderName);
            return videoItems;
        }

        @Override
        public void onPostExecute(final List<AlbumAdHolder> videoItems) {
            super.onPostExecute(videoItems);

            setVideos(VideoLibraryFragment.this, videoItems);
            getSelectionAdapter(VideoLibraryFragment.this).clear();
            getSelectionAdapter(VideoLibraryFragment.this).setData(videos);
            if (getProgressBar(VideoLibraryFragment.this).getVisibility() == View.VISIBLE) {
                getProgressBar(VideoLibraryFragment.this).setVisibility(View.GONE);
            }
        }
    }
}
