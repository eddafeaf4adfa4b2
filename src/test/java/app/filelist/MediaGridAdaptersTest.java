package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.model.ImageSource;
import app.media.model.VideoFolder;
import app.model.AlbumAdHolder;
import app.model.AlbumItem;
import app.model.DuplicateFile;
import app.model.DuplicateGroup;
import files.apps.fileexplorer.filemanager.R;

/** The video library's folder and video grids, and the duplicate finder's groups. */
@RunWith(RobolectricTestRunner.class)
public class MediaGridAdaptersTest {

    @Test
    public void videoFoldersAndVideosWithSelectionAndRemoval() throws Exception {
        ListTestSupport ui = new ListTestSupport();
        File a = ListTestSupport.file("Movies", "a.mp4", 10);
        File b = ListTestSupport.file("Movies", "b.mp4", 10);
        File c = ListTestSupport.file("Movies", "c.mp4", 10);
        List<VideoFolder> opened = new ArrayList<>();
        FolderAdapter folders = new FolderAdapter(ui.activity, opened::add);
        VideoFolder movies = new VideoFolder("Movies", new ImageSource(a), a.getParent(), 0, 3);
        folders.setData(Arrays.asList(new AlbumItem(1, movies)));
        ui.show(folders);
        assertEquals("Movies", ui.text(0, R.id.file_name));
        ui.row(0).performClick();
        assertEquals(movies, opened.get(0));
        folders.clear();
        assertEquals(0, folders.getItemCount());

        List<String> events = new ArrayList<>();
        SelectionAdapter videos = new SelectionAdapter(ui.activity,
                (items, position) -> events.add("play " + items.get(position).getAlbum().getFile().getName()),
                ListTestSupport.recorder(events));
        videos.setData(new ArrayList<>(Arrays.asList(new AlbumAdHolder(1, new ImageSource(a)),
                new AlbumAdHolder(1, new ImageSource(b)), new AlbumAdHolder(1, new ImageSource(c)))));
        ui.show(videos);
        ui.row(1).performClick();
        ui.row(0).performLongClick();
        ui.row(2).performClick();
        assertEquals(Arrays.asList("click 1", "play b.mp4", "1/3", "mode true", "2/3"), events);
        assertEquals(Arrays.asList(a, c), videos.getSelectedFileList());

        for (Integer position : videos.getSelectedPositions()) {
            videos.removeItem(position);
        }
        assertEquals(1, videos.getItemCount());
        assertEquals(b, videos.items.get(0).getAlbum().getFile());
    }

    @Test
    public void whatsAppAndVaultGridsShareTheirCell() throws Exception {
        ListTestSupport ui = new ListTestSupport();
        ImageSource zed = new ImageSource(ListTestSupport.file("WhatsApp/A", "zed.jpg", 10));
        ImageSource amy = new ImageSource(ListTestSupport.file("WhatsApp/B", "Amy.jpg", 10));
        WhatsAppAdapter media = new WhatsAppAdapter(ui.activity, (items, position) -> { }, null);
        media.addItems(new ArrayList<>(Arrays.asList(zed, amy)));
        media.sortItems(app.storage.sort.SortField.NAME);
        ui.show(media);
        assertEquals(amy, media.getItems().get(0));
        assertEquals(2, ui.list.getChildCount());

        app.files.adapter.FileGridAdapter vault = new app.files.adapter.FileGridAdapter(ui.activity, (items, position) -> { }, ListTestSupport.recorder(new ArrayList<>()));
        vault.addItems(new ArrayList<>(Arrays.asList(zed, amy)));
        ui.show(vault);
        assertEquals(2, ui.list.getChildCount());
        vault.selectAll();
        vault.removeItems(Arrays.asList(zed));
        assertEquals(1, vault.getSelectedCount());
    }

    @Test
    public void duplicateCheckMarksSurviveARebind() throws Exception {
        ListTestSupport ui = new ListTestSupport();
        File one = ListTestSupport.file("Pictures", "one.jpg", 50);
        File two = ListTestSupport.file("Pictures/copy", "one.jpg", 50);
        List<String> events = new ArrayList<>();
        SelectableAdapter adapter = new SelectableAdapter(ui.activity, () -> events.add("changed"));
        adapter.setGroups(new ArrayList<>(Arrays.asList(new DuplicateGroup(new ArrayList<>(Arrays.asList(
                new DuplicateFile(one, false), new DuplicateFile(two, false)))))));
        ui.show(adapter);
        LinearLayout children = ui.row(0).findViewById(R.id.image_items);
        children.getChildAt(1).performClick();
        assertEquals(1, adapter.getSelectedCount());
        assertTrue(adapter.isSelectionActive());
        assertEquals(two, adapter.getSelectedFiles().get(0).getFile());

        adapter.notifyDataSetChanged();
        ui.layout();
        children = ui.row(0).findViewById(R.id.image_items);
        assertEquals(View.VISIBLE, children.getChildAt(1).findViewById(R.id.selected_image_view).getVisibility());
        assertEquals(View.GONE, children.getChildAt(0).findViewById(R.id.selected_image_view).getVisibility());
        children.getChildAt(1).performClick();
        assertEquals(0, adapter.getSelectedCount());
        assertEquals(Arrays.asList("changed", "changed"), events);
    }
}
