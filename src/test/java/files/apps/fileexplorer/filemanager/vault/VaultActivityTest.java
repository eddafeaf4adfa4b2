/*
 * Runs one end-to-end path through the vault: files are moved in from the home screen, the vault
 * is opened through its PIN screen, and one file is restored from its tab. Device setup, the home
 * launch, tapping and row lookup come from the statically imported HubTestSupport helpers. The
 * steps have to run in this order, because each one relies on state the earlier ones leave behind:
 * the saved passcode, the files under FragmentTags.VAULT_PATH, their database rows and the shared
 * ItemStore.
 */
package files.apps.fileexplorer.filemanager.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.constants.FragmentTags;
import app.dialog.TransferDialog;
import app.fileutil.PasswordDialog;
import app.storage.recyclebin.FileEntry;
import app.storage.recyclebin.FileEntryTable;
import app.store.ItemStore;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;
import files.apps.fileexplorer.filemanager.activity.SecurityActivity;
import files.apps.fileexplorer.filemanager.activity.images.ImageViewerActivity;
import files.apps.fileexplorer.filemanager.videoplayer.PlayerActivity;
import lib.app.shared.core.media.TabContentFragment;

@RunWith(RobolectricTestRunner.class)
public class VaultActivityTest {

    /**
     * Switches the pager to the tab and idles so its fragment is attached. It then finds that
     * fragment among the activity's fragments by matching its title with the tab title at the same
     * index, and returns null if none matches.
     */
    private static TabContentFragment tab(VaultActivity vault, int index) {
        vault.viewPager.setCurrentItem(index);
        idle();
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
        File storage = prepareDevice();
        // VAULT_PATH is set once per process: empty what earlier tests moved there
        org.apache.commons.io.FileUtils.deleteQuietly(new File(FragmentTags.VAULT_PATH));
        // One file of each type, placed in the usual folders of the prepared storage, so that each
        // lands in a different vault tab.
        File apk = file(new File(storage, "Download"), "tool.apk", "apk");
        File clip = file(new File(storage, "Movies"), "clip.mp4", "mp4");
        File photo = file(new File(storage, "DCIM"), "photo.jpg", "jpg");
        HomeActivity home = launchHome();
        // without a passcode the drawer's Vault item leads to the security screen to set one
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_vault));
        idle();
        // Only the started intent is checked here; the security screen is never run, and the
        // passcode is saved directly on the next line.
        assertEquals(SecurityActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        PasswordDialog.savePassword("2580");
        // one file moved from the APK screen
        tap(home, R.id.tool_apk_library);
        // A long press on the first row of the APK list selects it, so the vault action that
        // follows applies to that file.
        row(home, 0).performLongClick();
        idle();
        menu(home, R.id.fragment_action_vault);
        // The moved file keeps its name directly under the vault path, and nothing is left at its
        // old location.
        File apkInVault = new File(FragmentTags.VAULT_PATH, "tool.apk");
        assertTrue(apkInVault.isFile());
        assertFalse(apk.exists());
        // several at once, the way the video library moves its selection
        AtomicReference<Boolean> moved = new AtomicReference<>();
        // The callback stores the outcome in moved, so the assertion after idle can read whether
        // the move of both files succeeded.
        TransferDialog.show(home, null, new File(FragmentTags.VAULT_PATH), new ArrayList<>(Arrays.asList(clip, photo)), true, moved::set);
        idle();
        assertTrue(moved.get());

        // the drawer's Vault item opens the lock screen, and the PIN the vault
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_vault));
        idle();
        // The lock screen is built from the intent that the drawer item started, so it receives
        // exactly what the home screen put into it.
        VaultPasscodeActivity lock = Robolectric.buildActivity(VaultPasscodeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        VaultPasscodeActivityTest.type(lock.findViewById(R.id.pass_code_view), "2580");
        // the tabs are recreated from the arguments VaultActivity gave them
        VaultActivity vault = Robolectric.buildActivity(VaultActivity.class, shadowOf(lock).getNextStartedActivity()).setup().recreate().get();
        idle();
        TabLayout tabs = vault.findViewById(R.id.tabs);
        // Four tabs: images at index 0, videos at index 1 and documents at index 3, which is where
        // the apk ends up.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Document", tabs.getTabAt(3).getText().toString());

        // a tap opens the image viewer on that image, and a video in the player
        TabContentFragment images = tab(vault, 0);
        assertEquals(1, images.gridAdapter.getItemCount());
        images.recyclerView.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent viewer = shadowOf(vault).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // Tapping the only image starts the viewer at position 0, and the shared ItemStore holds
        // the items the viewer shows, with the photo first.
        assertEquals(0, viewer.getIntExtra("POSITION", -1));
        assertEquals("photo.jpg", ItemStore.getInstance().getItems().get(0).getFile().getName());
        TabContentFragment videos = tab(vault, 1);
        assertEquals(1, videos.gridAdapter.getItemCount());
        videos.recyclerView.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent player = shadowOf(vault).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the clip's path inside the vault, not its old Movies path.
        assertTrue(player.getStringExtra("key_file_path").endsWith("Vault/clip.mp4"));

        TabContentFragment documents = tab(vault, 3);
        assertEquals(1, documents.listAdapter.getItemCount());
        View row = documents.recyclerView.getChildAt(0);
        assertEquals("tool.apk", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        // A long press enters selection mode, which shows the selection bar that holds the restore
        // action.
        row.performLongClick();
        idle();
        assertEquals(View.VISIBLE, documents.selectionBar.getVisibility());
        documents.getView().findViewById(R.id.action_restore).performClick();
        idle();
        assertTrue(apk.isFile());
        assertFalse(apkInVault.exists());
        // Restoring moves the file back to its first location, deletes the vault copy and removes
        // the FileEntry row whose TO column held the vault path. The list is then empty and shows
        // its empty view.
        assertNull(SQLite.select().from(FileEntry.class).where(FileEntryTable.TO.eq(apkInVault.getAbsolutePath())).querySingle());
        assertEquals(0, documents.listAdapter.getItemCount());
        assertEquals(View.VISIBLE, documents.emptyView.getVisibility());
    }
}
