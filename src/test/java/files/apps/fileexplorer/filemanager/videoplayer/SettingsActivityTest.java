/*
 * Drives the video player's settings screen through its platform preference list: each test taps
 * rows by key, answers the dialog they open and checks both the stored SharedPreferences value and
 * the row's summary. Setup builds the activity, idles the looper and finds the SettingsFragment in
 * the platform fragment manager's container. The dialogs the screen shows as DialogFragments are
 * looked up in the support fragment manager by tags taken from string resources.
 */
package files.apps.fileexplorer.filemanager.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.player.service.ThemeColors;
import files.apps.fileexplorer.filemanager.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Application app;
    private SharedPreferences prefs;
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity.SettingsFragment fragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        // The settings fragment is a platform fragment, so it is found through getFragmentManager
        // and not the support manager.
        fragment = (SettingsActivity.SettingsFragment) controller.get().getFragmentManager().findFragmentById(R.id.container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Taps the row of the key in the settings list.
    private Preference tapRow(String key) {
        // Scans the adapter's items instead of the visible child views and clicks by position,
        // with a null view; it fails with the key if no row has it. The idle after the click makes
        // the dialog the row opens show before the caller reads it.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                idle();
                return (Preference) item;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private static AlertDialog latestDialog() {
        // Returns the dialog shown most recently, cast to the AndroidX AlertDialog type.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    private static void pick(int position) {
        // Clicks the list entry at the given position in the latest dialog, for rows that open a
        // list of choices.
        latestDialog().getListView().performItemClick(null, position, position);
        idle();
    }

    @Test
    public void everyConfirmRowStoresItsKeyAndShowsItsSummary() {
        // Each row is the key, then the summary after a positive answer, then the summary after a
        // negative one. The check after the negative answer reads with a default of true, so it
        // passes only if false was actually stored.
        String[][] rows = {
                {"key_screen_orientation", "Enable", "Disable"},
                {"key_hidden_folder", "Show", "Hide"},
                {"key_show_thumbnails", "Show", "Hide"},
                {"key_continuous_playback", "Enable", "Disable"},
                {"key_background_playback", "Enable", "Disable"},
                {"key_player_orientation", "Landscape", "Portrait"},
                {"key_resume_playback", "Enable", "Disable"},
                {"key_ui_auto_hide", "Enable", "Disable"},
                {"key_flip_horizontal", "Enable", "Disable"}};
        for (String[] row : rows) {
            Preference preference = tapRow(row[0]);
            press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
            assertTrue(row[0], prefs.getBoolean(row[0], false));
            assertEquals(row[1], preference.getSummary().toString());
            tapRow(row[0]);
            press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
            assertFalse(row[0], prefs.getBoolean(row[0], true));
            assertEquals(row[2], preference.getSummary().toString());
        }
        Preference sort = tapRow("key_sort_files");
        // Picking the entry at position 3 stores 3 and sets the summary to the
        // last-modified-descending label.
        pick(3);
        assertEquals(3, prefs.getInt("key_sort_files", 0));
        assertEquals(app.getString(R.string.file_last_modified_desc), sort.getSummary().toString());
    }

    @Test
    public void linksDoNotCrashWithoutAnAppToOpenThem() {
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, and
        // the screen is expected to show a toast in that case.
        shadowOf(app).checkActivities(true);
        tapRow("key_faq_page");
        assertEquals("No app found to open this", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts means the next assertion cannot pass on the previous toast.
        ShadowToast.reset();
        tapRow("key_contact_us");
        assertEquals("No app found to open this", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tapRow("key_write_review");
        // The review row asks in a dialog first; the link is opened only after confirming.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("No app found to open this", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourRowsPickStoreAndRestartAndResetClearsThem() {
        tapRow("key_color_type_9");
        pick(3); // Red
        // The picked colour is stored as an int, and ThemeColors returns it for index 9 as a hex
        // string.
        assertEquals(0xFFF44336, prefs.getInt("key_color_type_9", 0));
        assertEquals("#FFF44336", ThemeColors.getColor(controller.get(), 9));
        // Storing a colour shows a dialog tagged with the player_text string; confirming it
        // finishes this activity and starts SettingsActivity again.
        DialogFragment apply = (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(app.getString(R.string.player_text));
        assertNotNull(apply);
        press((AlertDialog) apply.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(controller.get().isFinishing());
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tapRow("key_reset_colors");
        DialogFragment reset = (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(app.getString(R.string.reset_colors));
        press((AlertDialog) reset.getDialog(), DialogInterface.BUTTON_POSITIVE);
        // Reset removes the key entirely instead of storing a default value.
        assertFalse(prefs.contains("key_color_type_9"));
    }

    @Test
    public void fragmentIsRecreatedAndLongBackAsksToQuit() {
        // After recreation the container holds a SettingsFragment again.
        controller.recreate();
        idle();
        SettingsActivity activity = controller.get();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof SettingsActivity.SettingsFragment);
        activity.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        DialogFragment quit = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(app.getString(R.string.quit_app));
        press((AlertDialog) quit.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
