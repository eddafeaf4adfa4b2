/*
 * Checks the settings screen, reached from Home's options menu as openSettings does. setUp
 * prepares the device and stores both switches as off, so each test starts from the same values.
 * closeDashboard takes Home down in lifecycle order, as far as the test left it. The tests cover
 * the hidden-files switch as seen in the browser, the dark-mode switch now and at a new start, and
 * the password asked before the security screen.
 */
package files.apps.fileexplorer.filemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Lifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.fileutil.NightModeTestSupport;
import app.fileutil.PasswordDialog;
import app.fileutil.Preferences;
import app.media.model.FileListItem;
import files.app.shared.core.fragments.browser.FileListFragment;
import files.apps.fileexplorer.filemanager.HubTestSupport;
import files.apps.fileexplorer.filemanager.R;

@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {

    /**
     * Stays null in tests that never open Home, and closeDashboard then has nothing to do.
     */
    private ActivityController<HomeActivity> dashboard;
    private HomeActivity home;

    @Before
    public void setUp() throws ReflectiveOperationException {
        HubTestSupport.prepareDevice();
        // The hidden-files test relies on this value to have .secret left out before the switch is
        // toggled.
        Preferences.getInstance().putBoolean("isHidden", false);
        Preferences.getInstance().putBoolean("darkMode", false);
        NightModeTestSupport.presetFromPreference();
    }

    /** Closes the dashboard, so a later night-mode switch does not recreate it. */
    @After
    public void closeDashboard() {
        if (dashboard == null) return;
        // The states are checked because openSettings leaves Home stopped while one test resumes
        // it again; each step is driven only if Home is still past it.
        if (home.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) dashboard.pause();
        if (home.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) dashboard.stop();
        dashboard.destroy();
    }

    /** Opens Settings from the dashboard's options menu, as the user does. */
    private AppSettingActivity openSettings() {
        dashboard = Robolectric.buildActivity(HomeActivity.class).setup();
        // Tracked so the next prepareDevice also destroys this Home's delegate.
        home = HubTestSupport.track(dashboard.get());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clickMenuItem(R.id.nav_setting);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AppSettingActivity.class.getName(), intent.getComponent().getClassName());
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class, intent).setup().get();
        // Home must go down to stopped only after Settings is set up, mirroring the order on a
        // device.
        dashboard.pause().stop(); // covered by Settings
        return settings;
    }

    /**
     * Reads the adapter's items rather than the views, so no layout pass is needed.
     */
    private static List<String> listed(FileListFragment browser) {
        List<String> names = new ArrayList<>();
        for (FileListItem item : browser.adapter.getItems()) names.add(item.getFile().getName());
        return names;
    }

    @Test
    public void hiddenFilesSwitchChangesTheBrowserAndBackKeepsIt() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Both files must be new; .secret starts with a dot, the hidden-file case the switch
        // governs.
        assertTrue(new File(root, "notes.txt").createNewFile());
        assertTrue(new File(root, ".secret").createNewFile());
        AppSettingActivity settings = openSettings();
        dashboard.start().resume(); // back on the dashboard first, to open the browser
        // Opens the browser at the storage root, where the two files were made.
        home.showFolderFragment(home, root.getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idle();
        FileListFragment browser = home.folderFragment;
        assertTrue(listed(browser).contains("notes.txt"));
        assertFalse(listed(browser).contains(".secret"));

        shadowOf(home).clickMenuItem(R.id.nav_setting);
        settings = Robolectric.buildActivity(AppSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.switch_show_hidden)).toggle();
        // Back does not finish into Home here; it starts Home with the flags checked below.
        settings.onBackPressed();
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // the dashboard is brought back as it was, with the browser the user came from
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());

        // The intent back is not delivered in this test, so the browser is reloaded by hand to
        // pick up the switch.
        browser.reload();
        assertTrue(listed(browser).contains(".secret"));
    }

    @Test
    public void darkModeAppliesAtOnceAndAtTheNextStart() throws ReflectiveOperationException {
        // only this screen is open: screens earlier tests left behind are not switched with it
        Field open = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // Clearing AppCompat's static set of open screens must come before this screen is built,
        // so only its delegate is registered when the mode changes.
        open.setAccessible(true);
        ((Collection<?>) open.get(null)).clear();
        ActivityController<AppSettingActivity> screen = Robolectric.buildActivity(AppSettingActivity.class).setup();
        // NO follows from setUp storing dark mode as off.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        AppSettingActivity before = screen.get();
        ((SwitchCompat) before.findViewById(R.id.switch_dark_mode)).toggle();
        // the app's night mode is switched at once, and the open screen is recreated in it
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        RuntimeEnvironment.setQualifiers("+night"); // the night resources the system then answers with
        // Idling runs the recreation the mode change posted, so the controller now holds a new
        // instance.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get() != before);
        assertTrue(((SwitchCompat) screen.get().findViewById(R.id.switch_dark_mode)).isChecked());
        // Destroyed so this screen is gone before the simulated new start below.
        screen.pause().stop().destroy();

        // a new start: the process begins with the system's night mode, the screen applies the stored one
        Field mode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
        mode.setAccessible(true);
        // The static field is written directly, as a fresh process would hold it, without applying
        // any mode to screens.
        mode.setInt(null, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        AppSettingActivity again = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // The stored value from the toggle above is applied as the screen starts.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_dark_mode)).isChecked());
    }

    @Test
    public void securityRowAsksForTheSetPasswordFirst() {
        // The password is stored before Settings opens, so the security row has one to ask for.
        PasswordDialog.savePassword("1234");
        AppSettingActivity settings = openSettings();
        settings.findViewById(R.id.tool_security).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText password = dialog.findViewById(R.id.password_edittxt);
        password.setText("9999");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A wrong entry shows the app's custom toast and starts nothing.
        assertTrue(ShadowToast.showedCustomToast("Wrong password!", R.id.mToast));
        assertNull(shadowOf(settings).getNextStartedActivity());

        // The same dialog instance is used for the second try.
        password.setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the matching password leads on to SecurityActivity.
        assertEquals(SecurityActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
