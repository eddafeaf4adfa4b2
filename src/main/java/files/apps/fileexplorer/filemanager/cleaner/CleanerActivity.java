/*
 * Scans the installed apps for cache this app can delete, lists them and lets the user empty it.
 * onCreate sets up the list and starts ScanTask. In the background the task sums sizeOf over
 * cacheDirs for each package and keeps only non-zero totals. onPostExecute stores the apps and
 * their sum, fills the adapter's storage header and rows, and enables Clean. clean empties the
 * same folders on the main thread and shows CleanDoneFragment with the freed bytes under the key
 * "clean".
 */
package files.apps.fileexplorer.filemanager.cleaner;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fileutil.FileUtils;
import app.fileutil.SizeFormatter;
import app.ui.divider.DividerDecoration;
import app.ui.drawer.DrawerItem;
import apps.list.AppListAdapter;
import cleaner.result.CleanDoneFragment;

import files.apps.fileexplorer.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Junk cleaner: the installed apps by the size of the cache this app may delete (each app's
 * cache folder on external storage, and this app's own caches), then "Clean" empties them and
 * shows the amount in CleanDoneFragment.
 */
public class CleanerActivity extends AppCompatActivity {

    public AppListAdapter adapter;
    public TextView totalText;
    public Button cleanButton;
    /**
     * Empty until the scan finishes, so clean() before then frees nothing.
     */
    public List<DrawerItem> apps = new ArrayList<>();
    /**
     * Sum of the listed apps' cache bytes, as found by the scan.
     */
    public long totalCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaner);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Junk cleaner");
        setSupportActionBar(toolbar);

        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerDecoration(this));
        adapter = new AppListAdapter();
        adapter.showHeader = true;
        list.setAdapter(adapter);

        totalText = findViewById(R.id.cleaner_total);
        cleanButton = findViewById(R.id.cleaner_clean);
        cleanButton.setOnClickListener(v -> clean());
        new ScanTask().execute();
    }

    /** The cache folders of a package this app may empty. */
    public List<File> cacheDirs(String packageName) {
        List<File> dirs = new ArrayList<>();
        dirs.add(new File(FileUtils.getExternalStorageDir(), "Android/data/" + packageName + "/cache"));
        // This app's internal cache is added only for its own package.
        if (packageName.equals(getPackageName())) dirs.add(getCacheDir());
        return dirs;
    }

    /**
     * Recursive size in bytes: a file's length, or the sum of a folder's contents. A missing path
     * is not a file and lists null, so it counts 0.
     */
    public static long sizeOf(File file) {
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }

    /** Empties the folder, keeping the folder itself; answers the bytes removed. */
    public static long emptyDir(File dir) {
        long freed = 0;
        File[] children = dir.listFiles();
        // A missing or unreadable folder frees 0.
        if (children == null) return 0;
        for (File child : children) {
            // The size is taken before deletion, since it cannot be measured afterwards. It is
            // added only if the delete does not throw.
            long size = sizeOf(child);
            try {
                FileUtils.deleteRecursively(child);
                freed += size;
            } catch (Exception ignored) {
            }
        }
        return freed;
    }

    public class ScanTask extends AsyncTask<Void, Void, List<DrawerItem>> {
        @Override
        public List<DrawerItem> doInBackground(Void... voids) {
            PackageManager pm = getPackageManager();
            List<DrawerItem> items = new ArrayList<>();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                long cache = 0;
                for (File dir : cacheDirs(info.packageName)) cache += sizeOf(dir);
                // Apps without deletable cache are left out of the list and the total.
                if (cache == 0) continue;
                // title = package, subtitle = label, id = cache bytes (the rows' contract)
                items.add(new DrawerItem(info.packageName, info.loadLabel(pm).toString(), info.loadIcon(pm), cache, false));
            }
            return items;
        }

        @Override
        public void onPostExecute(List<DrawerItem> items) {
            // Stops here if the activity is already closing, so views are not touched.
            if (isFinishing()) return;
            apps = items;
            totalCache = 0;
            // Each row's id holds its cache bytes, so the sum is the total junk.
            for (DrawerItem item : items) totalCache += item.getId();
            String root = FileUtils.getExternalStorageDir().getAbsolutePath();
            long total = SizeFormatter.getTotalSpace(root);
            long free = SizeFormatter.getAvailableSpace(root);
            // Used space is computed as total minus free on the external storage root.
            adapter.setMemory(total, total - free, free, totalCache);
            adapter.setItems(CleanerActivity.this, items, AppListAdapter.SortOrder.CACHE_SIZE, null);
            totalText.setText(SizeFormatter.formatFileSize(totalCache, 2) + " junk");
            // With nothing found, Clean stays disabled.
            cleanButton.setEnabled(totalCache > 0);
        }
    }

    /** Empties every listed cache, then shows the result screen. */
    public void clean() {
        long freed = 0;
        for (DrawerItem item : apps) {
            // title holds the package name, as set by the scan, so the same folders that were
            // measured get emptied.
            for (File dir : cacheDirs(item.title)) freed += emptyDir(dir);
        }
        adapter.clear();
        cleanButton.setVisibility(View.GONE);
        CleanDoneFragment done = new CleanDoneFragment();
        Bundle args = new Bundle();
        args.putLong("clean", freed);
        done.setArguments(args);
        // commitAllowingStateLoss lets the result screen be shown even if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.cleaner_done_container, done).commitAllowingStateLoss();
    }
}
