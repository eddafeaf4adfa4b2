/*
 * Robolectric tests of the APK library opened from the home screen, using the shared
 * HubTestSupport helpers. The first test seeds two APKs in different folders and checks both are
 * listed. It then selects one by long press, sends it through a chooser and deletes it. The second
 * test rotates the screen before selecting.
 */
package app.apklist;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class ApksFragmentTest {

    @Test
    public void listsApksSharesAndDeletesTheSelection() throws Exception {
        File storage = prepareDevice();
        File notes = file(new File(storage, "Download"), "notes.apk", "apk one");
        File game = file(new File(storage, "Apps"), "game.apk", "apk two");
        HomeActivity home = launchHome();
        tap(home, R.id.tool_apk_library);
        assertTrue(shown(home) instanceof ApksFragment);
        String rows = rows(home);
        assertTrue(rows, rows.contains("notes.apk") && rows.contains("game.apk"));

        row(home, 0).performLongClick();
        idle();
        assertEquals("1 selected", home.toolbar.getTitle().toString());
        menu(home, R.id.fragment_action_send);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        menu(home, R.id.fragment_action_delete);
        inDialog(R.id.delete_button);
        // Row order is not fixed, so the test checks that exactly one of the two files survives
        // rather than naming which.
        assertEquals(1, (notes.exists() ? 1 : 0) + (game.exists() ? 1 : 0));
        // The fragment's adapter must drop the deleted row as well, leaving one item.
        assertEquals(1, ((ApksFragment) shown(home)).adapter.getItemCount());
    }

    @Test
    public void screenRecreatedOnRotationUpdatesItsOwnMenu() throws Exception {
        File storage = prepareDevice();
        file(new File(storage, "Download"), "notes.apk", "apk one");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(track(controller.get()), R.id.tool_apk_library);
        // The long press goes to the recreated activity, whose own toolbar must reflect the
        // selection.
        HomeActivity turned = turn(controller);
        row(turned, 0).performLongClick();
        assertOneSelected(turned);
    }
}
