/*
 * Robolectric tests that drive the home screen through its storage dashboard, permission refusal,
 * USB stick mount and unmount broadcasts, the navigation counter tied to the interstitial, and
 * back navigation. Most tests open the activity through launchHome on the device prepared in
 * setUp. They then check visible views, drawer menu items, started intents, toasts and the static
 * fields of FragmentTags. The test that registers a device on the OtgManager singleton clears it
 * in a finally block, so the device is gone for every later test.
 */
package files.apps.fileexplorer.filemanager.activity;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.apklist.ApksFragment;
import app.constants.FragmentTags;
import app.storage.analyzer.StorageAnalyzerFragment;
import app.storage.usb.OtgManager;
import app.storage.usb.UsbDeviceInfo;
import files.app.shared.core.fragments.image.ImageFragment;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.cleaner.CleanerActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Storage root returned by prepareDevice; the mount test creates its stick directory beside
     * it.
     */
    private File storage;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from a freshly prepared device and root.
        storage = prepareDevice();
    }

    @Test
    public void dashboardShowsStorageAndTiles() {
        HomeActivity home = launchHome();
        // 750 of 1000 blocks used
        assertEquals("75%", ((TextView) home.findViewById(R.id.internal_percentages)).getText().toString());
        // The progress bar must agree with the text: 750 of 1000 gives 75.
        assertEquals(75, home.internalProgress.getProgress());
        // no second root, no stick, no WhatsApp
        assertEquals(View.GONE, home.externalStorage.getVisibility());
        assertEquals(View.GONE, home.otgStorage.getVisibility());
        assertEquals(View.GONE, home.whatsappLibrary.getVisibility());
        // the drawer has its header with the version line
        assertNotNull(home.navigationView.getHeaderView(0).findViewById(R.id.navigation_version));
    }

    @Test
    public void permissionDeniedLeavesTheApp() {
        // Both storage permissions are denied before launch, so setup is expected to leave a
        // permission request pending.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = track(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertNotNull(shadowOf(home).getLastRequestedPermission());
        // The answer is given by hand with the permissions of that request and -1,
        // PackageManager.PERMISSION_DENIED, for each one.
        home.onRequestPermissionsResult(200, shadowOf(home).getLastRequestedPermission().requestedPermissions,
                new int[]{-1, -1});
        idle();
        assertEquals("Permission Denied", toastText());
        assertTrue(home.isFinishing());
        idle();
    }

    @Test
    public void stickAttachedAtStartIsNotTakenForAnSdCard() {
        // A USB device is known before the dashboard is built, yet the card and drawer item for
        // external storage must stay hidden.
        OtgManager.getInstance().setDevice(new UsbDeviceInfo(1, 2, "S1"));
        try {
            HomeActivity home = launchHome();
            assertEquals(View.GONE, home.externalStorage.getVisibility());
            assertFalse(home.navigationView.getMenu().findItem(R.id.nav_storage_external).isVisible());
        } finally {
            // Clearing in finally keeps the singleton's device from reaching other tests even when
            // an assertion fails.
            OtgManager.getInstance().clearDevice();
        }
    }

    @Test
    public void mountedStickShowsTheOtgCardAndDrawerItem() throws Exception {
        HomeActivity home = launchHome();
        // The stick is a real directory, so the mount broadcast carries a path that exists.
        File stick = new File(storage.getParentFile(), "usb");
        stick.mkdirs();
        // Idling after the broadcast lets the registered receiver run before the views are
        // checked.
        home.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(stick)));
        idle();
        assertEquals(View.VISIBLE, home.otgStorage.getVisibility());
        assertTrue(home.navigationView.getMenu().findItem(R.id.nav_storage_otg).isVisible());
        assertFalse(home.navigationView.getMenu().findItem(R.id.nav_storage_external).isVisible());
        // the card opens the stick in the browser
        tap(home, R.id.otg_storage);
        // Tapping the card stores the stick path in the static FragmentTags.otgPath and shows the
        // browser under the internal-storage tag.
        assertEquals(stick.getAbsolutePath(), FragmentTags.otgPath);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(FragmentTags.INTERNAL_STORAGE_TAG));

        // Unmounting the same path must hide the card and the drawer item again.
        home.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(stick)));
        idle();
        assertEquals(View.GONE, home.otgStorage.getVisibility());
        assertFalse(home.navigationView.getMenu().findItem(R.id.nav_storage_otg).isVisible());
    }

    @Test
    public void everyThirdNavigationWaitsForTheInterstitial() {
        HomeActivity home = launchHome();
        // The first navigation is a tile and the second a drawer item, after which the counter
        // reads 2.
        tap(home, R.id.tool_apk_library);
        assertTrue(shown(home) instanceof ApksFragment);
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_storage_analyzer));
        idle();
        assertTrue(shown(home) instanceof StorageAnalyzerFragment);
        assertEquals(2, FragmentTags.adCounter);
        // third: the ad answers "no fill", then the screen opens
        tap(home, R.id.tool_image_library);
        // After the third opening the counter is back at 0, so it cycles every three navigations.
        assertEquals(0, FragmentTags.adCounter);
        assertTrue(shown(home) instanceof ImageFragment);
        // the junk tile starts the cleaner
        tap(home, R.id.tool_junk_cleaner_library);
        // The shadow records the started intent, so the cleaner is checked by class name without
        // running it.
        assertEquals(CleanerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesEachScreenThenExitsOnSecondPress() {
        HomeActivity home = launchHome();
        // Each tile that opens a screen inside the activity; back from each must leave no screen
        // shown and the app name as toolbar title.
        int[] tiles = {R.id.tool_image_library, R.id.tool_video_library, R.id.tool_music_library,
                R.id.tool_document_library, R.id.tool_apk_library, R.id.tool_archives_library,
                R.id.tool_download_library, R.id.tool_recent_library, R.id.tool_installed_library,
                R.id.tool_recycle_library, R.id.internal_storage};
        for (int tile : tiles) {
            tap(home, tile);
            assertNotNull("screen of tile " + tile, shown(home));
            home.onBackPressed();
            idle();
            assertNull("Back from " + tile, shown(home));
            assertEquals(home.getString(R.string.app_name), home.toolbar.getTitle().toString());
        }
        // Drawer entries opened through onNavigationItemSelected must obey the same back rule.
        for (int item : new int[]{R.id.nav_duplicate, R.id.nav_storage_analyzer}) {
            home.onNavigationItemSelected(home.navigationView.getMenu().findItem(item));
            idle();
            assertNotNull(shown(home));
            home.onBackPressed();
            idle();
            assertNull(shown(home));
        }
        // With no screen left, the first back only shows a toast and keeps the activity; the
        // second press finishes it.
        home.onBackPressed();
        idle();
        assertEquals("Please click BACK again to exit", toastText());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        idle();
    }
}
