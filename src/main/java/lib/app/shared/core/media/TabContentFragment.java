package lib.app.shared.core.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.player.AudioPlayerDialog;
import app.constants.FragmentTags;
import app.dialog.DeleteMessageDialog;
import app.dialog.FileTransferDialog;
import app.filelist.SelectionListener;
import app.files.adapter.FileGridAdapter;
import app.files.adapter.VaultListAdapter;
import app.fileutil.AppActions;
import app.fileutil.FileUtils;
import app.media.model.FileListItem;
import app.media.model.ImageSource;
import app.model.FileItem;
import app.storage.recyclebin.FileEntry;
import app.storage.recyclebin.FileEntryTable;
import app.store.ItemStore;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.images.ImageViewerActivity;
import files.apps.fileexplorer.filemanager.videoplayer.PlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the vault browser: the files of the vault folder whose type matches the tab named by
 * the "title" argument ("Image", "Video", "Audio", anything else is "Document"). Images and videos
 * are shown in a grid, the rest in a list. A long press selects; the selection bar restores the
 * selected files to where they came from, shares or deletes them.
 */
public class TabContentFragment extends Fragment implements SelectionListener {

    public RecyclerView recyclerView;
    public TextView emptyView;
    public View selectionBar;
    public TextView selectionCount;
    public FileGridAdapter gridAdapter;
    public VaultListAdapter listAdapter;

    public TabContentFragment() {
    }

    /**
     * Keeps nothing from the activity: the tab is read from the arguments VaultActivity sets, which
     * the fragment manager restores when the pages are recreated.
     */
    public static TabContentFragment newInstance(Activity activity) {
        return new TabContentFragment();
    }

    public String getTitle() {
        // Missing arguments or a missing title give "", which falls through to the Document tab.
        return getArguments() == null ? "" : getArguments().getString("title", "");
    }

    public boolean isMediaTab() {
        return "Image".equals(getTitle()) || "Video".equals(getTitle());
    }

    /**
     * The Document tab takes every file that is not an image, video or audio file, so APKs and
     * archives moved into the vault are listed there.
     */
    public boolean belongsToTab(File file) {
        // Directories are also kept out of the Document tab, though listVaultFiles already passes
        // only plain files.
        FileUtils.FileType type = FileUtils.FileType.detectType(file);
        switch (getTitle()) {
            case "Image":
                return type == FileUtils.FileType.IMAGE;
            case "Video":
                return type == FileUtils.FileType.VIDEO;
            case "Audio":
                return type == FileUtils.FileType.AUDIO;
            default:
                return type != FileUtils.FileType.IMAGE && type != FileUtils.FileType.VIDEO
                        && type != FileUtils.FileType.AUDIO && type != FileUtils.FileType.DIRECTORY;
        }
    }

    public List<File> listVaultFiles() {
        List<File> files = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable; the tab is then empty.
        File[] all = new File(FragmentTags.VAULT_PATH).listFiles();
        if (all != null) {
            for (File file : all) {
                if (file.isFile() && belongsToTab(file)) {
                    files.add(file);
                }
            }
        }
        // Newest first
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_content, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        selectionBar = view.findViewById(R.id.selection_bar);
        selectionCount = view.findViewById(R.id.selection_count);

        RecyclerView.Adapter<?> adapter;
        if (isMediaTab()) {
            // The index is a position in the grid adapter's items.
            gridAdapter = new FileGridAdapter(getActivity(), (items, index) -> openFile(items.get(index).getFile()), this);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            adapter = gridAdapter;
        } else {
            listAdapter = new VaultListAdapter(getActivity(), new VaultListAdapter.ItemActionListener() {
                @Override
                public void onItemOpened(FileListItem openedFile) {
                    openFile(openedFile.getFile());
                }

                @Override
                public void onTransfer(FileListItem target, Boolean isMove) {
                    // Copy and move are hidden in this adapter's option sheet.
                }
            }, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = listAdapter;
        }
        recyclerView.setAdapter(adapter);
        // The list adapter deletes rows itself, so the empty view follows every change.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });

        view.findViewById(R.id.action_restore).setOnClickListener(v -> restoreSelected());
        view.findViewById(R.id.action_share).setOnClickListener(v -> shareSelected());
        view.findViewById(R.id.action_delete).setOnClickListener(v -> deleteSelected());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFiles();
    }

    /**
     * Reads the vault folder again; any selection is dropped first.
     */
    public void loadFiles() {
        // Runs only after onCreateView; before that both adapters are null. The selection is
        // dropped before the rows change.
        clearSelection();
        List<File> files = listVaultFiles();
        if (gridAdapter != null) {
            gridAdapter.items.clear();
            List<ImageSource> items = new ArrayList<>();
            for (File file : files) {
                items.add(new ImageSource(file));
            }
            gridAdapter.addItems(items);
            gridAdapter.notifyDataSetChanged();
        } else {
            listAdapter.items.clear();
            List<FileListItem> items = new ArrayList<>();
            for (File file : files) {
                items.add(new FileListItem(file));
            }
            listAdapter.addItems(items);
        }
        updateEmptyView();
    }

    public void updateEmptyView() {
        int count = gridAdapter != null ? gridAdapter.getItemCount() : listAdapter.getItemCount();
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    public List<File> getSelectedFiles() {
        return gridAdapter != null ? gridAdapter.getSelectedFiles() : listAdapter.getSelectedFiles();
    }

    public void clearSelection() {
        if (gridAdapter != null) {
            gridAdapter.deselectAll();
        } else {
            listAdapter.clearSelection();
        }
    }

    /**
     * Images open in the image viewer, videos in the player, audio in the audio sheet with the
     * vault's other audio files, the rest in the app the user picks.
     */
    public void openFile(File file) {
        Activity activity = getActivity();
        if (file == null || activity == null) {
            return;
        }
        switch (getTitle()) {
            case "Image": {
                // the viewer pages through this tab's images
                List<FileItem> images = new ArrayList<>();
                // The Image tab is a media tab, so the grid adapter is set here.
                for (ImageSource item : gridAdapter.items) {
                    images.add(new FileItem(new File(item.getPath())));
                }
                ItemStore.getInstance().setItems(images);
                Intent intent = new Intent(activity, ImageViewerActivity.class);
                // indexOf gives -1 when no item equals the new source.
                intent.putExtra("POSITION", gridAdapter.items.indexOf(new ImageSource(file.getPath())));
                startActivity(intent);
                break;
            }
            case "Video": {
                Intent intent = new Intent(activity, PlayerActivity.class);
                intent.putExtra("key_file_path", file.getAbsolutePath());
                startActivity(intent);
                break;
            }
            case "Audio":
                new AudioPlayerDialog().showPlayer(activity, file, false);
                break;
            default:
                AppActions.openFile(activity, file);
                break;
        }
    }

    /**
     * Each selected file goes back to the path recorded when it was moved into the vault; the
     * transfer removes the vault copy and its record.
     */
    public void restoreSelected() {
        List<File> files = getSelectedFiles();
        if (files.isEmpty()) {
            return;
        }
        // The list is read again whatever success reports.
        FileTransferDialog.showTransferDialog(getActivity(), null, new File(FragmentTags.VAULT_PATH), files, true, success -> loadFiles());
    }

    public void shareSelected() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : getSelectedFiles()) {
            // FileProvider throws IllegalArgumentException for a file outside the paths configured
            // for this authority.
            uris.add(FileProvider.getUriForFile(requireContext(), AppActions.AUTHORITY, file));
        }
        if (uris.isEmpty()) {
            return;
        }
        // The selection is cleared only when there is something to share.
        clearSelection();
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    public void deleteSelected() {
        List<File> files = getSelectedFiles();
        if (files.isEmpty()) {
            return;
        }
        // The files are taken when delete is pressed; confirming acts on that list even if the
        // selection has changed since.
        DeleteMessageDialog.showDeleteMessageDialog(getActivity(), "Are you sure you want to delete " + files.size() + " file(s)?", () -> {
            for (File file : files) {
                // the record of where the file came from goes with it
                FileEntry entry = SQLite.select().from(FileEntry.class)
                        .where(FileEntryTable.TO.eq(file.getAbsolutePath())).querySingle();
                // The record is looked up by its TO column, the path inside the vault. It is
                // removed only when the file delete succeeds; a failed delete leaves both file and
                // record.
                if (file.delete() && entry != null) {
                    entry.delete();
                }
            }
            loadFiles();
        });
    }

    @Override
    public void onItemClicked(int position) {
    }

    @Override
    public void onSelectionCountChanged(int count, int total) {
        // The total is not shown.
        selectionCount.setText(count + " selected");
    }

    @Override
    public void onSelectionModeChanged(boolean selectionMode) {
        selectionBar.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }
}
