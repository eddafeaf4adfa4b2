package files.apps.fileexplorer.filemanager.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.android.providers.media.MediaProvider;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.constants.FragmentTags;
import app.dialog.TransferDialog;
import app.storage.recyclebin.FileEntry;
import app.storage.recyclebin.FileLocation;
import app.store.ItemStore;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.images.ImageViewerActivity;
import files.apps.fileexplorer.filemanager.videoplayer.PlayerActivity;
import lib.app.shared.core.media.TabContentFragment;

@RunWith(RobolectricTestRunner.class)
public class VaultActivityTest {

    private static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(file.getName().getBytes());
        }
        return file;
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private static TabContentFragment tab(VaultActivity vault, int index) {
        vault.viewPager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : vault.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabContentFragment
                    && ((TabContentFragment) fragment).getTitle().equals(vault.getTabTitles().get(index))) {
                return (TabContentFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void filesMovedIntoTheVaultAreListedByTypeAndRestoredFromTheirTab() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // VAULT_PATH is set once per process: empty what earlier tests moved there
        org.apache.commons.io.FileUtils.deleteQuietly(new File(FragmentTags.VAULT_PATH));
        File storage = Environment.getExternalStorageDirectory();
        File apk = write(new File(storage, "Download/tool.apk"));
        File clip = write(new File(storage, "Movies/clip.mp4"));
        File photo = write(new File(storage, "DCIM/photo.jpg"));
        // moved the way the APK and video library screens move their selection
        Activity library = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Boolean> moved = new AtomicReference<>();
        TransferDialog.show(library, null, new File(FragmentTags.VAULT_PATH), new ArrayList<>(Arrays.asList(apk, clip, photo)), true, moved::set);
        assertTrue(await(moved));
        File apkInVault = new File(FragmentTags.VAULT_PATH, "tool.apk");
        assertFalse(apk.exists());

        // the tabs are recreated from the arguments VaultActivity gave them
        VaultActivity vault = Robolectric.buildActivity(VaultActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = vault.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Document", tabs.getTabAt(3).getText().toString());

        // a tap opens the image viewer on that image, and a video in the player
        TabContentFragment images = tab(vault, 0);
        assertEquals(1, images.gridAdapter.getItemCount());
        images.recyclerView.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent viewer = shadowOf(vault).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("POSITION", -1));
        assertEquals("photo.jpg", ItemStore.getInstance().getItems().get(0).getFile().getName());
        TabContentFragment videos = tab(vault, 1);
        assertEquals(1, videos.gridAdapter.getItemCount());
        videos.recyclerView.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent player = shadowOf(vault).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("key_file_path").endsWith("Vault/clip.mp4"));

        TabContentFragment documents = tab(vault, 3);
        assertEquals(1, documents.listAdapter.getItemCount());
        View row = documents.recyclerView.getChildAt(0);
        assertEquals("tool.apk", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, documents.selectionBar.getVisibility());
        documents.getView().findViewById(R.id.action_restore).performClick();
        // the tab reloads when the transfer calls back
        for (int i = 0; i < 500 && documents.listAdapter.getItemCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(apk.isFile());
        assertFalse(apkInVault.exists());
        assertNull(SQLite.select().from(FileEntry.class).where(FileLocation.TO.eq(apkInVault.getAbsolutePath())).querySingle());
        assertEquals(0, documents.listAdapter.getItemCount());
        assertEquals(View.VISIBLE, documents.emptyView.getVisibility());
    }
}
