/*
 * Checks the recent-files screen: only files modified in the last days are listed, a long click
 * starts a selection, and Back first clears the selection and then closes the screen.
 */
package files.app.shared.core.fragments.recent;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class RecentFragmentTest {

    @Test
    public void listsFilesOfTheLastDaysOnly() throws Exception {
        File storage = prepareDevice();
        file(new File(storage, "Documents"), "today.txt", "new");
        File old = file(new File(storage, "Documents"), "old.txt", "old");
        // Ten days back is 10 × 24 × 3600 × 1000 = 864,000,000 ms, old enough to be left out of
        // the list.
        old.setLastModified(System.currentTimeMillis() - 10L * 24 * 3600 * 1000);
        HomeActivity home = launchHome();
        tap(home, R.id.tool_recent_library);
        RecentFragment recent = (RecentFragment) shown(home);
        String rows = rows(home);
        assertTrue(rows, rows.contains("today.txt"));
        assertFalse(rows, rows.contains("old.txt"));
        row(home, 0).performLongClick();
        idle();
        assertEquals("1 selected", home.toolbar.getTitle().toString());
        // While a selection is open, Back only clears it and the screen stays shown.
        home.onBackPressed();
        idle();
        assertEquals(0, recent.getSelectedCount());
        home.onBackPressed();
        idle();
        assertNull(shown(home));
    }
}
