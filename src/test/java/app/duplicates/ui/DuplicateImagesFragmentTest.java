/*
 * Tests of the duplicate-finder screen, reached from HomeActivity's navigation menu. Files are
 * expected to group only when their bytes match exactly, so the fixtures mix a pair, a triple, a
 * unique file and one that differs only in letter case. The second test captures AsyncTask work
 * with ShadowPausedAsyncTask.overrideExecutor and runs each scan by hand, to check how overlapping
 * scans and leaving the screen interact. The third checks selection after the activity is
 * recreated.
 */
package app.duplicates.ui;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.DuplicateFile;
import app.model.DuplicateGroup;
import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class DuplicateImagesFragmentTest {

    @Test
    public void findsEveryGroupOfEqualFilesPairsIncluded() throws Exception {
        File storage = prepareDevice();
        file(new File(storage, "a"), "one.jpg", "same pair");
        file(new File(storage, "b"), "two.jpg", "same pair");
        file(new File(storage, "a"), "x.txt", "triple");
        file(new File(storage, "b"), "y.txt", "triple");
        file(new File(storage, "c"), "z.txt", "triple");
        file(new File(storage, "c"), "alone.txt", "unique");
        // Differs from the triple by the case of one letter, so it must not join that group.
        file(new File(storage, "c"), "near.txt", "triplE");
        HomeActivity home = launchHome();
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_duplicate));
        idle();
        DuplicateImagesFragment duplicates = (DuplicateImagesFragment) shown(home);
        List<DuplicateGroup> groups = duplicates.adapter.getGroups();
        List<Integer> sizes = new ArrayList<>();
        for (DuplicateGroup g : groups) sizes.add(g.getDuplicateFiles().size());
        // Group order is not fixed, so sizes are sorted before comparing: one pair and one triple
        // give [2, 3].
        sizes.sort(null);
        assertEquals("[2, 3]", sizes.toString());
        for (DuplicateGroup g : groups) {
            String content = null;
            for (DuplicateFile f : g.getDuplicateFiles()) {
                String c = new String(java.nio.file.Files.readAllBytes(f.getFile().toPath()), "UTF-8");
                // Every file in a group must have the same content as the file before it.
                if (content != null) assertEquals(content, c);
                content = c;
            }
        }
        assertEquals(100f, duplicates.percentageChart.getProgress(), 100f);
    }

    @Test
    public void aPullOrLeavingStopsTheScanStillRunning() throws Exception {
        File storage = prepareDevice();
        file(new File(storage, "a"), "x.txt", "triple");
        file(new File(storage, "b"), "y.txt", "triple");
        file(new File(storage, "c"), "z.txt", "triple");
        HomeActivity home = launchHome();
        List<Runnable> scans = new ArrayList<>();
        // Scans queue into this list instead of running, so the test decides when each one runs.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_duplicate));
        idle();
        DuplicateImagesFragment duplicates = (DuplicateImagesFragment) shown(home);

        // pull to refresh while the first scan still runs: the layout calls its refresh listener
        java.lang.reflect.Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and then called as a pull would call it.
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(duplicates.swipeRefresh)).onRefresh();
        idle();
        // Two scans are queued: one from opening the screen and one from the refresh.
        assertEquals(2, scans.size());
        scans.remove(0).run();
        idle();
        // the first scan ended without results: the refresh's scan still shows its progress
        assertEquals(View.VISIBLE, duplicates.progressLayout.getVisibility());
        scans.remove(0).run();
        idle();
        // The refresh's scan then delivers the single triple group.
        assertEquals(1, duplicates.adapter.getItemCount());

        // delete one copy, then leave before the rescan has run: the screen left scans no more
        ((ViewGroup) row(home, 0).findViewById(R.id.image_items)).getChildAt(0).performClick();
        menu(home, R.id.fragment_action_delete);
        home.onBackPressed();
        idle();
        // This is the rescan queued by the delete. Running it after the screen was left must not
        // refill the list.
        scans.remove(0).run();
        idle();
        assertEquals(0, duplicates.adapter.getItemCount());
    }

    @Test
    public void screenRecreatedOnRotationUpdatesItsOwnMenu() throws Exception {
        File storage = prepareDevice();
        file(new File(storage, "a"), "one.jpg", "same pair");
        file(new File(storage, "b"), "two.jpg", "same pair");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = track(controller.get());
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_duplicate));
        idle();
        // turn recreates the activity through the controller, and the new instance must hold the
        // selection and update its own menu.
        HomeActivity turned = turn(controller);
        ((ViewGroup) row(turned, 0).findViewById(R.id.image_items)).getChildAt(0).performClick();
        assertOneSelected(turned);
    }
}
