/*
 * Checks the per-kind sizes StorageAnalyzerFragment shows, and that a scan still running when the
 * activity is recreated lands once, on the new activity. The second test installs a MediaProvider
 * whose background queries block on a latch. It also routes AsyncTask work to its own
 * single-thread executor. With these in place the test can hold the scan mid-query, recreate the
 * activity, release the scan and wait for the executor to finish before reading the results.
 */
package app.storage.analyzer;

import static files.apps.fileexplorer.filemanager.HubTestSupport.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.activity.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class StorageAnalyzerFragmentTest {

    @Test
    public void showsTheSizeOfEachKindAndTheTotals() throws Exception {
        File storage = prepareDevice();
        // 2048 NUL characters encode to 2048 bytes, shown as 2.00 KB; the 1024-character song
        // gives 1.00 KB, and no videos give 0.00 bytes.
        file(new File(storage, "DCIM"), "p.jpg", new String(new char[2048]));
        file(new File(storage, "Music"), "s.mp3", new String(new char[1024]));
        HomeActivity home = launchHome();
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_storage_analyzer));
        idle();
        StorageAnalyzerFragment analyzer = (StorageAnalyzerFragment) shown(home);
        assertEquals("2.00 KB", analyzer.imagesSizeText.getText().toString());
        assertEquals("1.00 KB", analyzer.audiosSizeText.getText().toString());
        assertEquals("0.00 bytes", analyzer.videosSizeText.getText().toString());
        assertTrue(analyzer.totalMemoryText.getText().toString().endsWith(" total"));
    }

    /** The media provider, slow to answer the first scan until the test lets it go on. */
    public static class SlowMediaProvider extends MediaProvider {
        /**
         * The latches are static so that the test can reach the provider instance Robolectric
         * creates. Each has a count of 1, so it fires once: reached when a worker query begins,
         * release when the test lets it go on.
         */
        static CountDownLatch reached = new CountDownLatch(1);
        static CountDownLatch release = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only queries off the main looper block, so queries made on the main thread pass
            // straight through.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                reached.countDown();
                // a cancelled task's query still runs to its end
                while (release.getCount() > 0) {
                    // An interrupt is swallowed and the wait resumes until release has been
                    // counted down.
                    try {
                        release.await();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Test
    public void screenTurnedMidScanCountsEachFileOnceOnItsOwnActivity() throws Exception {
        File storage = prepareDevice();
        file(new File(storage, "DCIM"), "p.jpg", new String(new char[2048]));
        // Registered under the media authority before the activity is built, so that the scan hits
        // the slow provider.
        Robolectric.setupContentProvider(SlowMediaProvider.class, "media");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = track(controller.get());
        idle();
        ExecutorService scans = Executors.newSingleThreadExecutor();
        // A private single-thread executor lets the test shut the scan thread down and await its
        // termination below.
        ShadowPausedAsyncTask.overrideExecutor(scans);
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.nav_storage_analyzer));
        idle();
        // Fails if the scan has not reached the provider within ten seconds.
        assertTrue(SlowMediaProvider.reached.await(10, TimeUnit.SECONDS));
        // Recreated while the first activity's scan is still blocked inside the query.
        HomeActivity turned = track(controller.recreate().get());
        idle();
        // The query is released only after recreation. The executor must then drain before idle()
        // delivers the results to the main looper.
        SlowMediaProvider.release.countDown();
        scans.shutdown();
        assertTrue(scans.awaitTermination(30, TimeUnit.SECONDS));
        idle();
        StorageAnalyzerFragment analyzer = (StorageAnalyzerFragment) shown(turned);
        // One 2048-byte image still reads 2.00 KB, so the file was counted once and not twice.
        assertEquals("2.00 KB", analyzer.imagesSizeText.getText().toString());
        // the banner is built on the screen shown, not on the one turned away
        RelativeLayout banner = analyzer.getView().findViewById(R.id.banner_container);
        assertSame(turned, banner.getChildAt(0).getContext());
    }
}
