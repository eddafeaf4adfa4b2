/*
 * Installs one user app and one system app in the shadow package manager. The test checks that the
 * installed-apps tool lists only the user app and that the drawer's system-apps entry lists only
 * the system one. It also checks that back from each screen leaves no fragment shown, with the
 * toolbar title set back to app_name.
 */
package app.ui.apps;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AppInfo;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppsFragmentTest {

    /**
     * Registers a package with a non-localized label, APK paths under /data/app and an optional
     * FLAG_SYSTEM bit. A plain icon is set too, so that rows have a drawable to bind.
     */
    private static void install(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // sourceDir and publicSourceDir both get the same path.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/" + pkg + ".apk";
        if (system) info.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable());
    }

    @Test
    public void listsTheUsersAppsButNotTheSystemOnes() {
        prepareDevice();
        install("com.example.notes", "Notes", false);
        install("com.android.phone", "Phone", true);
        HomeActivity home = launchHome();
        tap(home, R.id.tool_installed_library);
        InstalledAppsFragment installed = (InstalledAppsFragment) shown(home);
        StringBuilder names = new StringBuilder();
        // Package names are joined with spaces so that a failing assertion prints the whole list.
        for (AppInfo app : installed.apps) names.append(app.getPackageName()).append(' ');
        assertTrue(names.toString(), names.toString().contains("com.example.notes"));
        assertFalse(names.toString(), names.toString().contains("com.android.phone"));
        assertTrue(rows(home).contains("Notes"));
        home.onBackPressed();
        idle();
        // Back from the installed-apps tool leaves no fragment shown.
        assertNull(shown(home));
    }

    @Test
    public void drawerSystemAppsListsOnlyTheSystemOnesAndBackReturnsHome() {
        prepareDevice();
        install("com.example.notes", "Notes", false);
        install("com.android.phone", "Phone", true);
        HomeActivity home = launchHome();
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_system_apps));
        idle();
        SystemAppsFragment system = (SystemAppsFragment) shown(home);
        // The toolbar title changes while the system list is shown and goes back to app_name after
        // back.
        assertEquals("System apps", home.toolbar.getTitle().toString());
        assertTrue(rows(home).contains("Phone"));
        assertFalse(rows(home).contains("Notes"));
        home.onBackPressed();
        idle();
        assertNull(shown(home));
        assertEquals(home.getString(R.string.app_name), home.toolbar.getTitle().toString());
    }
}
