/*
 * A package is installed in Robolectric's package manager with its sourceDir pointing at a
 * 2048-byte notes.apk. An InstalledAppsAdapter is then shown with a single AppInfo row for that
 * package, and each popup menu entry is triggered in turn. Most actions are checked through the
 * next intent the activity recorded as started. Backup is checked instead by the length of the
 * copied apk.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.model.AppInfo;
import files.apps.fileexplorer.filemanager.R;

/** Installed apps: the row and each action of its popup menu. */
@RunWith(RobolectricTestRunner.class)
public class InstalledAppsAdapterTest {
    /**
     * The one package name ties together the installed PackageInfo, the AppInfo row and the data
     * expected in the intents.
     */
    static final String PKG = "com.example.notes";
    ListTestSupport ui;
    File apk;

    @Before
    public void setUp() throws Exception {
        ui = new ListTestSupport();
        apk = ListTestSupport.file("apps", "notes.apk", 2048);
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        shadowOf(ui.activity.getPackageManager()).installPackage(info);
        // The assertions read the arguments as name, version, package and size label; the fourth
        // and fifth arguments are not checked.
        AppInfo app = new AppInfo("Notes", "1.2", PKG, "Jan 2026", null, "2 KB");
        ui.show(new InstalledAppsAdapter(ui.activity, new ArrayList<>(Arrays.asList(app))));
    }

    /**
     * choose: Opens the row's option popup, fires the menu listener for the item with the given
     * id, and returns the next started intent, or null if none was started. getNextStartedActivity
     * consumes the intent, so each call sees only what its own action started.
     */
    Intent choose(int id) {
        ui.row(0).findViewById(R.id.app_option).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = menu.getMenu().findItem(id);
        // Calling the listener through the shadow skips showing the popup and picking the item on
        // screen.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        return shadowOf(ui.activity).getNextStartedActivity();
    }

    @Test
    public void rowAndPopupActions() {
        assertEquals("Notes", ui.text(0, R.id.app_name));
        assertEquals(PKG, ui.text(0, R.id.app_package));
        assertEquals("1.2", ui.text(0, R.id.app_version));
        assertEquals("2 KB", ui.text(0, R.id.app_size));

        Intent store = choose(R.id.action_play_store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + PKG));

        Intent uninstall = choose(R.id.action_uninstall);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:" + PKG), uninstall.getData());

        Intent info = choose(R.id.action_property);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());

        Intent share = choose(R.id.action_share);
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does, and its
        // stream is a content Uri rather than a file path.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // The intent backup returns is ignored; the copy is expected under CoreFileManager/Backup,
        // named after the package, with the source apk's length.
        choose(R.id.action_backup);
        File copy = new File(Environment.getExternalStorageDirectory(), "CoreFileManager/Backup/" + PKG + ".apk");
        assertEquals(apk.length(), copy.length());
    }
}
