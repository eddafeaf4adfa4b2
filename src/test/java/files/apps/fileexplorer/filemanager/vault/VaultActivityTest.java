package files.apps.fileexplorer.filemanager.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import files.apps.fileexplorer.filemanager.R;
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
            TabContentFragment page = (TabContentFragment) fragment;
            if (page.getTitle().equals(vault.getTabTitles().get(index))) return page;
        }
        return null;
    }

    @Test
    public void filesMovedIntoTheVaultAreListedByTypeAndRestoredFromTheirTab() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File storage = Environment.getExternalStorageDirectory();
        File apk = write(new File(storage, "Download/tool.apk"));
        File clip = write(new File(storage, "Movies/clip.mp4"));
        // moved the way the APK and video library screens move their selection
        Activity library = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Boolean> moved = new AtomicReference<>();
        TransferDialog.show(library, null, new File(FragmentTags.VAULT_PATH), new ArrayList<>(Arrays.asList(apk, clip)), true, moved::set);
        assertTrue(await(moved));
        File apkInVault = new File(FragmentTags.VAULT_PATH, "tool.apk");
        assertFalse(apk.exists());

        VaultActivity vault = Robolectric.buildActivity(VaultActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = vault.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Document", tabs.getTabAt(3).getText().toString());

        TabContentFragment images = tab(vault, 0);
        assertEquals(0, images.gridAdapter.getItemCount());
        assertEquals(View.VISIBLE, images.emptyView.getVisibility());
        TabContentFragment videos = tab(vault, 1);
        assertEquals(1, videos.gridAdapter.getItemCount());
        assertEquals("clip.mp4", videos.gridAdapter.items.get(0).getFile().getName());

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
