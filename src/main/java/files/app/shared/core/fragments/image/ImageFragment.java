/*
 * Shows one of two levels in a single RecyclerView: albums when openAlbum is null, served by
 * folderAdapter, or the images of one album, served by imageAdapter. reload rebuilds whichever
 * level is open. sortBy sorts that level's backing list and refills its adapter in the same order.
 * leaveInnerLevel swaps back from the image level to the album level. openImage hands the whole
 * image list to the viewer through the ItemStore singleton. Selection exists only on the image
 * level.
 */
package files.app.shared.core.fragments.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;

import app.constants.FragmentTags;
import app.filelist.ImageFolderAdapter;
import app.filelist.ImageGridAdapter;
import app.fileutil.FileUtils;
import app.media.model.ImageSource;
import app.media.model.VideoFolder;
import app.model.AlbumAdHolder;
import app.model.AlbumItem;
import app.model.FileItem;
import app.storage.sort.SortField;
import app.store.ItemStore;
import files.app.shared.core.fragments.LibraryFragment;

import files.apps.fileexplorer.filemanager.activity.images.ImageViewerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "Images": the image albums of the media store, then the images of the tapped album; tapping an
 * image opens the viewer at that image.
 */
public class ImageFragment extends LibraryFragment {

    /**
     * Set up in setupList; both adapters live for the whole fragment, and only one of them is
     * attached at a time.
     */
    public ImageFolderAdapter folderAdapter;
    public ImageGridAdapter imageAdapter;
    /**
     * Backing list for the album level; sortBy reorders it in place before building rows.
     */
    public List<VideoFolder> albums = new ArrayList<>();
    /**
     * Images of the open album, kept in the same order as imageAdapter's rows, so a row position
     * is also an index into this list.
     */
    public List<File> images = new ArrayList<>();
    /** The open album, null on the album level. */
    public String openAlbum;

    public static ImageFragment newInstance(Activity activity) {
        return new ImageFragment();
    }

    @Override
    public String getScreenTag() {
        return FragmentTags.IMAGE_LIBRARY_TAG;
    }

    @Override
    public String getTitle() {
        return openAlbum == null ? "Images" : openAlbum;
    }

    @Override
    public void setupList() {
        Activity host = requireActivity();
        layoutMode = app.constants.LayoutMode.GRID_LAYOUT_MANAGER;
        // A tapped album is opened by its bucket name, which openAlbum passes to
        // FileUtils.getImagesInBucket.
        folderAdapter = new ImageFolderAdapter(host, folder -> openAlbum(folder.getName()));
        // Only the position is used; openImage rebuilds the file list from images, which matches
        // the row order.
        imageAdapter = new ImageGridAdapter(host, (items, position) -> openImage(position), selectionBar);
        recyclerView.setAdapter(folderAdapter);
    }

    /** One album per media-store bucket, with its first existing image as cover. */
    public static List<VideoFolder> queryAlbums(Context context) {
        // LinkedHashMap keeps buckets in the order they first appear. With rows sorted by
        // DATE_ADDED descending, each bucket's first file is its newest existing image, and albums
        // come out newest-first before any sorting.
        Map<String, List<File>> buckets = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String bucket = cursor.getString(0);
                File file = new File(cursor.getString(1));
                // Rows with no bucket and files no longer on disk are dropped. A bucket therefore
                // gets an entry only with at least one existing file, so get(0) below always has
                // an element.
                if (bucket == null || !file.exists()) continue;
                if (!buckets.containsKey(bucket)) buckets.put(bucket, new ArrayList<>());
                buckets.get(bucket).add(file);
            }
            cursor.close();
        }
        List<VideoFolder> albums = new ArrayList<>();
        for (Map.Entry<String, List<File>> e : buckets.entrySet()) {
            File cover = e.getValue().get(0);
            // The count is the number of existing files, and the date is the cover's lastModified.
            // These are the values sortBy compares for SIZE and the default order.
            albums.add(new VideoFolder(e.getKey(), new ImageSource(cover), cover.getParent(), cover.lastModified(), e.getValue().size()));
        }
        return albums;
    }

    @Override
    public void reload() {
        // On the album level the media store is queried again; otherwise the open album is re-read
        // from disk.
        if (openAlbum == null) {
            albums = queryAlbums(requireContext());
            sortBy(sortField);
        } else {
            openAlbum(openAlbum);
        }
    }

    public void openAlbum(String name) {
        openAlbum = name;
        images = FileUtils.getImagesInBucket(requireContext(), name);
        // The adapter is swapped before sortBy so the new rows go into the list that is actually
        // shown.
        recyclerView.setAdapter(imageAdapter);
        sortBy(sortField);
        refreshBar();
    }

    /** Fills the viewer's list with the album's images and opens it at the tapped one. */
    public void openImage(int position) {
        // The viewer reads its list from ItemStore, so it must be filled before startActivity.
        // POSITION indexes this list, which has the same order as the tapped rows.
        List<FileItem> items = new ArrayList<>();
        for (File f : images) items.add(new FileItem(f));
        ItemStore.getInstance().setItems(items);
        Intent intent = new Intent(requireActivity(), ImageViewerActivity.class);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }

    @Override
    public void sortBy(SortField field) {
        if (openAlbum == null) {
            // NAME sorts ascending ignoring case, SIZE by image count with the largest first, and
            // any other field by date with the newest first.
            Comparator<VideoFolder> order = field == SortField.NAME
                    ? (a, b) -> a.getName().compareToIgnoreCase(b.getName())
                    : field == SortField.SIZE ? (a, b) -> Integer.compare(b.getCount(), a.getCount())
                    : (a, b) -> b.getDateModified().compareTo(a.getDateModified());
            Collections.sort(albums, order);
            folderAdapter.clearItems();
            List<AlbumItem> rows = new ArrayList<>();
            for (VideoFolder album : albums) rows.add(new AlbumItem(2, album));
            folderAdapter.addItems(rows);
            showEmpty(albums.isEmpty());
        } else {
            Collections.sort(images, fileOrder(field));
            // Selection is dropped on every sort or reload because the row positions change.
            imageAdapter.deselectAll();
            imageAdapter.clearItems();
            List<AlbumAdHolder> rows = new ArrayList<>();
            for (File f : images) rows.add(new AlbumAdHolder(2, new ImageSource(f)));
            imageAdapter.addItems(rows);
            showEmpty(images.isEmpty());
        }
    }

    @Override
    public boolean leaveInnerLevel() {
        // Returning false on the album level leaves Back to the caller.
        if (openAlbum == null) return false;
        openAlbum = null;
        recyclerView.setAdapter(folderAdapter);
        // reload re-queries the albums, so images added while inside the album show up in the
        // counts.
        reload();
        return true;
    }

    public void handleBack() {
        goBack();
    }

    @Override
    public int getSelectedCount() {
        // Albums cannot be selected, so the album level always reports zero, even if imageAdapter
        // still holds a selection.
        return openAlbum == null ? 0 : imageAdapter.getSelectedCount();
    }

    @Override
    public void clearSelection() {
        imageAdapter.deselectAll();
    }

    @Override
    public void selectAll() {
        // Acts as a toggle: with 4 of 4 images selected it deselects them all; with 2 of 4 it
        // selects all 4.
        if (imageAdapter.getSelectedCount() == imageAdapter.getItemCount()) imageAdapter.deselectAll();
        else imageAdapter.selectAll();
    }

    @Override
    public List<File> getSelectedFiles() {
        return imageAdapter.getSelectedFiles();
    }
}
