/*
 * Robolectric test of the junk cleaner. It installs a fake app, writes cache files under
 * Android/data for that app and for this one, and checks the total, the list order, the cleaning
 * and the result line. The AsyncTask executor is replaced by Runnable::run, so each background
 * task runs at once on the thread that starts it.
 */
package files.apps.fileexplorer.filemanager.cleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import files.apps.fileexplorer.filemanager.R;

@RunWith(RobolectricTestRunner.class)
public class CleanerActivityTest {

    /**
     * Writes a file of the given number of zero bytes into Android/data/pkg/cache under external
     * storage, creating the folders first.
     */
    private static File cacheFile(String pkg, String name, int bytes) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    @Test
    public void listsCachesByAppThenCleansThemAndShowsTheAmount() throws Exception {
        // Because tasks now run inline, the scan has finished before the looper is idled and the
        // views are checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        // Registering the package with a label lets the cleaner match an installed app to the
        // notes cache folder.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);
        File big = cacheFile("com.example.notes", "thumbs.bin", 3 * 1048576);
        File small = cacheFile(RuntimeEnvironment.getApplication().getPackageName(), "tmp.bin", 1048576);
        // A file of the same package in files, outside cache, which cleaning must leave in place.
        File kept = new File(big.getParentFile().getParentFile(), "files/notes.db");
        kept.getParentFile().mkdirs();
        kept.createNewFile();

        CleanerActivity cleaner = Robolectric.buildActivity(CleanerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // 3 MB plus 1 MB gives the 4.00 MB total.
        assertEquals("4.00 MB junk", ((TextView) cleaner.findViewById(R.id.cleaner_total)).getText().toString());
        // the memory header, then the apps by cache size
        assertEquals(3, cleaner.adapter.getItemCount());
        assertEquals("com.example.notes", cleaner.adapter.shownItems.get(1).title);

        cleaner.findViewById(R.id.cleaner_clean).performClick();
        // Two seconds of looper time let any delayed steps of the clean run before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(big.exists());
        assertFalse(small.exists());
        assertTrue(kept.exists());
        // The cleaned amount is shown as a whole number, 4 MB.
        assertEquals("4 MB Cleaned", ((TextView) cleaner.findViewById(R.id.tv_cleaned)).getText().toString());
        cleaner.findViewById(R.id.close).performClick();
        assertTrue(cleaner.isFinishing());
    }
}
