/*
 * Browses folders below a root path from its arguments, filling FolderBrowserAdapter from
 * currentDir and moving between levels in place rather than stacking screens. A tap on a folder
 * reloads the list at that folder; a tap on a file goes to openFile, which picks a viewer or
 * player by type. On view creation it offers to finish a copy, move or archive extract left
 * pending in FragmentTags, and paste or extractHere then carry it out into currentDir and reload.
 * Back clears a selection first, then climbs toward the root, then closes the screen; currentDir
 * survives recreation under the "current" key.
 */
package files.app.shared.core.fragments.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.audio.player.AudioPlayerDialog;
import app.constants.FragmentTags;
import app.constants.LayoutMode;
import app.dialog.CreateDialog;
import app.dialog.SnackbarHelper;
import app.dialog.TransferDialog;
import app.filelist.FolderBrowserAdapter;
import app.fileutil.AppActions;
import app.fileutil.FileUtils;
import app.fileutil.ToastUtils;
import app.media.model.FileListItem;
import app.model.FileItem;
import app.storage.sort.SortField;
import app.store.ItemStore;
import files.app.shared.core.fragments.LibraryFragment;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.images.ImageViewerActivity;
import files.apps.fileexplorer.filemanager.videoplayer.PlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The folder browser: lists a folder from a storage root down, opens each file with its viewer,
 * and is where pending copy / move / extract actions land.
 */
public class FileListFragment extends LibraryFragment {

    /**
     * Upper bound for Back: leaveInnerLevel stops here.
     */
    public File rootDir;
    /**
     * Folder shown now; reload, paste, extract and new folder all act on it.
     */
    public File currentDir;
    public FolderBrowserAdapter adapter;

    /**
     * The root path travels in the arguments so that onCreateView can read it back after a
     * recreation.
     */
    public static FileListFragment newInstance(Activity activity, String path) {
        FileListFragment fragment = new FileListFragment();
        fragment.setArguments(rootArguments(path));
        return fragment;
    }

    public static Bundle rootArguments(String path) {
        Bundle args = new Bundle();
        args.putString("root", path);
        return args;
    }

    @Override
    public String getScreenTag() {
        return FragmentTags.INTERNAL_STORAGE_TAG;
    }

    /** Title at the root folder: a storage root by its storage's name. */
    public String getRootTitle() {
        // Example: a root listed by getStorageRoots shows its storage's name; another root shows
        // its last path part, or the whole path when that part is empty, as with "/".
        if (FileUtils.getStorageRoots().contains(rootDir.getPath())) return FileUtils.getStorageName(rootDir.getPath());
        return rootDir.getName().isEmpty() ? rootDir.getPath() : rootDir.getName();
    }

    @Override
    public String getTitle() {
        return currentDir.equals(rootDir) ? getRootTitle() : currentDir.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle) {
        // rootDir and currentDir are set before super.onCreateView because that calls reload,
        // which lists currentDir, and refreshBar, which reads getTitle. sortField becomes NAME in
        // place of the base DATE before the first load.
        rootDir = new File(getArguments().getString("root"));
        currentDir = bundle != null && bundle.getString("current") != null ? new File(bundle.getString("current")) : rootDir;
        sortField = SortField.NAME;
        View view = super.onCreateView(inflater, container, bundle);
        // Overwrites the base empty state that super has just set.
        emptyIcon.setImageResource(R.drawable.ic_empty_archive);
        emptyText.setText("Empty folder");
        // Runs on every view creation, so a pending action is offered again if the view is rebuilt
        // before it is accepted or cancelled.
        offerPendingAction();
        return view;
    }

    @Override
    public void setupList() {
        Activity host = requireActivity();
        // selectionBar keeps the toolbar in step with the adapter's selection; row taps open the
        // item, and a row's copy or move fills the single-file clipboard.
        adapter = new FolderBrowserAdapter(host, new FolderBrowserAdapter.ItemListener() {
            @Override
            public void onItemClicked(FileListItem item, int position) {
                openItem(item.getFile());
            }

            @Override
            public void onFileAction(FileListItem item, Boolean move) {
                copyOrMove(item.getFile(), move);
            }
        }, selectionBar);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void applyLayoutMode(LayoutMode mode) {
        // The adapter learns the mode before the base notifies it, so rows rebind in the new
        // layout; setupList has already created the adapter by then.
        adapter.setLayoutType(mode);
        super.applyLayoutMode(mode);
    }

    @Override
    public void reload() {
        loadFolder(currentDir);
    }

    /** Lists the folder's visible files into the adapter. */
    public void loadFolder(File dir) {
        // currentDir changes first so that refreshBar's getTitle names the new folder. A null
        // listing leaves the list empty and shows the empty view.
        currentDir = dir;
        adapter.clearItems();
        File[] files = FileUtils.listVisibleFiles(dir);
        if (files != null) {
            for (File f : files) {
                adapter.addItem(new FileListItem(f));
            }
        }
        // Each load sorts by the last chosen field.
        adapter.sortBy(sortField);
        showEmpty(adapter.getItemCount() == 0);
        refreshBar();
    }

    /** A folder opens in place; a file opens with the viewer or player of its type. */
    public void openItem(File file) {
        if (file.isDirectory()) {
            loadFolder(file);
            return;
        }
        // Siblings are the adapter's rows in their shown order, so the image viewer pages in that
        // order.
        List<File> siblings = new ArrayList<>();
        for (FileListItem item : adapter.getItems()) siblings.add(item.getFile());
        openFile(requireActivity(), file, siblings);
    }

    /**
     * Opens a file by type: images in the viewer (paging through the images among siblings),
     * videos in the player, audio in the bottom-sheet player, anything else with another app.
     */
    public static void openFile(Activity host, File file, List<File> siblings) {
        FileUtils.FileType type = FileUtils.FileType.detectType(file);
        if (type == FileUtils.FileType.IMAGE || type == FileUtils.FileType.GIF) {
            List<FileItem> images = new ArrayList<>();
            // position counts images only: with siblings a.jpg, b.mp3, c.png and c.png tapped,
            // images holds a.jpg and c.png and position is 1. If the file is not among the
            // siblings, position stays 0.
            int position = 0;
            for (File f : siblings) {
                FileUtils.FileType t = FileUtils.FileType.detectType(f);
                if (t == FileUtils.FileType.IMAGE || t == FileUtils.FileType.GIF) {
                    if (f.equals(file)) position = images.size();
                    images.add(new FileItem(f));
                }
            }
            // The images reach the viewer through the ItemStore singleton; the intent carries only
            // the start index.
            ItemStore.getInstance().setItems(images);
            Intent intent = new Intent(host, ImageViewerActivity.class);
            intent.putExtra("POSITION", position);
            host.startActivity(intent);
        } else if (type == FileUtils.FileType.VIDEO) {
            Intent intent = new Intent(host, PlayerActivity.class);
            intent.putExtra("key_file_path", file.getAbsolutePath());
            host.startActivity(intent);
        } else if (type == FileUtils.FileType.AUDIO) {
            new AudioPlayerDialog().showPlayer(host, file, false);
        } else {
            AppActions.openFile(host, file);
        }
    }

    /** After copy / move or an archive tap elsewhere, offers to finish it in this folder. */
    public void offerPendingAction() {
        Activity host = requireActivity();
        View anchor = host.findViewById(android.R.id.content);
        // The clipboard comes before a pending archive: when both are set, only the paste snackbar
        // shows.
        if (FragmentTags.hasClipboard) {
            SnackbarHelper.showActionSnackbar(host, anchor, FragmentTags.clipboardMove ? "Move here?" : "Paste here?",
                    new SnackbarHelper.ActionCallback() {
                        @Override
                        public void onCancel() {
                            clearClipboard();
                        }

                        @Override
                        public void onPaste() {
                            paste();
                        }
                    });
        } else if (FragmentTags.selectedFolder != null) {
            // An archive tapped in the archives screen waits here to be extracted.
            SnackbarHelper.showExtractSnackbar(host, anchor, "Extract " + FragmentTags.selectedFolder.getName() + " here?",
                    new SnackbarHelper.ActionCallback() {
                        @Override
                        public void onCancel() {
                            FragmentTags.selectedFolder = null;
                        }

                        @Override
                        public void onPaste() {
                            extractHere();
                        }
                    });
        }
    }

    public void paste() {
        // The single form applies only when clipboardFiles is null or empty, and then files is
        // null; otherwise files is a copy and single is null, so at most one of them reaches
        // TransferDialog.
        final File single = FragmentTags.clipboardFiles == null || FragmentTags.clipboardFiles.isEmpty()
                ? FragmentTags.clipboardFile : null;
        final List<File> files = single == null ? new ArrayList<>(FragmentTags.clipboardFiles) : null;
        boolean move = FragmentTags.clipboardMove;
        // The clipboard is cleared once its values are in locals, before the transfer starts, so
        // the snackbar is not offered again.
        clearClipboard();
        Activity host = requireActivity();
        TransferDialog.show(host, single, currentDir, files, move, success -> {
            if (!success) ToastUtils.showToast(host, "Some files were not transferred");
            loadFolder(currentDir);
        });
    }

    /**
     * Static because the clipboard lives in static FragmentTags fields; all four go back to the
     * empty state.
     */
    public static void clearClipboard() {
        FragmentTags.hasClipboard = false;
        FragmentTags.clipboardFile = null;
        FragmentTags.clipboardFiles = new ArrayList<>();
        FragmentTags.clipboardMove = false;
    }

    public void extractHere() {
        // The pending archive is cleared first, so a failed extract is not offered again.
        File archive = FragmentTags.selectedFolder;
        FragmentTags.selectedFolder = null;
        try {
            // Any exception, a non-zip archive included, ends in the toast; entries written before
            // the failure stay in place.
            extractZip(archive, currentDir);
            ToastUtils.showToast(requireActivity(), "Extracted");
        } catch (Exception e) {
            ToastUtils.showToast(requireActivity(), "Cannot extract " + archive.getName());
        }
        loadFolder(currentDir);
    }

    /** Unpacks a .zip archive into the folder; other formats throw. */
    public static void extractZip(File archive, File target) throws Exception {
        try (ZipFile zip = new ZipFile(archive)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // Entries whose name contains ".." are skipped; each other entry is written
                // relative to target, with directory entries created as they come.
                if (entry.getName().contains("..")) continue;
                File out = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here for files whose directory entry comes later or is
                // absent.
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    // Copies in 8 KB chunks; FileOutputStream truncates a file already at out, so
                    // it is overwritten.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
                }
            }
        }
    }

    /** Two levels: any folder below the root goes up first. */
    @Override
    public boolean leaveInnerLevel() {
        // Stops at the root, or at a folder with no parent, and goBack then closes the screen.
        // Example: root /sdcard and current /sdcard/A/B: Back loads /sdcard/A, then /sdcard, then
        // closes.
        if (currentDir.equals(rootDir) || currentDir.getParentFile() == null) return false;
        loadFolder(currentDir.getParentFile());
        return true;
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
        // Select all toggles: when every row is already selected, it deselects them all instead.
        if (adapter.getSelectedCount() == adapter.getItemCount()) adapter.deselectAll();
        else adapter.selectAll();
    }

    @Override
    public List<File> getSelectedFiles() {
        List<File> files = new ArrayList<>();
        for (FileListItem item : adapter.getSelectedItems()) files.add(item.getFile());
        return files;
    }

    @Override
    public void sortBy(SortField field) {
        // Sorts the rows shown now; loadFolder applies sortField again on the next reload.
        adapter.sortBy(field);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Added after super inflates the library menu; since super clears the menu first, the item
        // is added only once.
        menu.add(Menu.NONE, R.id.folder_action_new_folder, Menu.NONE, "New folder");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Shown only without a selection, like Home.
        menu.findItem(R.id.folder_action_new_folder).setVisible(getSelectedCount() == 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.folder_action_new_folder) return super.onOptionsItemSelected(item);
        Activity host = requireActivity();
        CreateDialog.show(host, name -> {
            try {
                // A blank name ends in the same toast as a failed create, and the list reloads
                // either way; names are trimmed before use.
                if (name == null || name.trim().isEmpty()) throw new Exception("empty name");
                FileUtils.createDirectory(currentDir, name.trim());
            } catch (Exception e) {
                ToastUtils.showToast(host, "Cannot create folder");
            }
            loadFolder(currentDir);
        });
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // currentDir is null if the view was never created; then no key is saved and onCreateView
        // starts at the root.
        if (currentDir != null) outState.putString("current", currentDir.getAbsolutePath());
        super.onSaveInstanceState(outState);
    }
}
