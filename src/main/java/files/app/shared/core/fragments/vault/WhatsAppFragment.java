/*
 * Collects media by walking the MEDIA_DIRS folders under external storage recursively, keeping
 * images, GIFs and videos. reload wraps each file in an ImageSource and gives them to a
 * WhatsAppAdapter, which sorts and tracks the selection. A tap unwraps the shown items back to
 * files and opens the tapped one through FileListFragment.openFile. getSelectedFiles unwraps the
 * selection the same way.
 */
package files.app.shared.core.fragments.vault;

import android.app.Activity;

import app.constants.FragmentTags;
import app.filelist.WhatsAppAdapter;
import app.fileutil.FileUtils;
import app.media.model.ImageSource;
import app.storage.sort.SortField;
import files.app.shared.core.fragments.LibraryFragment;
import files.app.shared.core.fragments.browser.FileListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen of the WhatsApp tile: the images and videos WhatsApp keeps on external storage; a
 * tap opens the viewer or the player.
 */
public class WhatsAppFragment extends LibraryFragment {

    /** WhatsApp's media folders under external storage, old and new layout. */
    public static final String[] MEDIA_DIRS = {
            "WhatsApp/Media/WhatsApp Images", "WhatsApp/Media/WhatsApp Video",
            "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images",
            "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video"};

    public WhatsAppAdapter adapter;

    public static WhatsAppFragment newInstance(Activity activity) {
        return new WhatsAppFragment();
    }

    @Override
    public String getScreenTag() {
        return FragmentTags.WHATSAPP_TAG;
    }

    @Override
    public String getTitle() {
        return "WhatsApp";
    }

    @Override
    public void setupList() {
        Activity host = requireActivity();
        layoutMode = app.constants.LayoutMode.GRID_LAYOUT_MANAGER;
        // The adapter reports its items in shown order, so position indexes the unwrapped list
        // directly.
        adapter = new WhatsAppAdapter(host, (items, position) -> {
            List<File> shown = new ArrayList<>();
            for (ImageSource item : items) shown.add(item.getFile());
            FileListFragment.openFile(host, shown.get(position), shown);
        }, selectionBar);
        recyclerView.setAdapter(adapter);
    }

    /** Every image and video under WhatsApp's media folders. */
    public static List<File> findMedia(File root) {
        List<File> media = new ArrayList<>();
        // Both layouts are scanned; a folder that does not exist adds nothing.
        for (String dir : MEDIA_DIRS) collect(new File(root, dir), media);
        return media;
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing folder or a path that is not a folder, which ends
        // that branch.
        if (files == null) return;
        for (File f : files) {
            // The type is detected for folders too, but it is only used for plain files.
            FileUtils.FileType type = FileUtils.FileType.detectType(f);
            if (f.isDirectory()) collect(f, out);
            else if (type == FileUtils.FileType.IMAGE || type == FileUtils.FileType.GIF || type == FileUtils.FileType.VIDEO) out.add(f);
        }
    }

    @Override
    public void reload() {
        // The selection and the old rows are cleared before the rescan, so a reload never keeps
        // stale entries.
        adapter.clearSelection();
        adapter.clearItems();
        List<ImageSource> items = new ArrayList<>();
        for (File f : findMedia(FileUtils.getExternalStorageDir())) items.add(new ImageSource(f));
        adapter.addItems(items);
        // Sorting runs after the items are added, because sortItems orders what the adapter
        // already holds.
        sortBy(sortField);
        showEmpty(items.isEmpty());
    }

    @Override
    public void sortBy(SortField field) {
        adapter.sortItems(field);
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
        adapter.clearSelection();
    }

    @Override
    public void selectAll() {
        // A toggle: if everything is selected it clears the selection, otherwise it selects all.
        if (adapter.getSelectedCount() == adapter.getItemCount()) adapter.clearSelection();
        else adapter.selectAll();
    }

    @Override
    public List<File> getSelectedFiles() {
        // Selected items are ImageSource wrappers; the caller gets their files.
        List<File> files = new ArrayList<>();
        for (ImageSource item : adapter.getSelectedItems()) files.add(item.getFile());
        return files;
    }
}
