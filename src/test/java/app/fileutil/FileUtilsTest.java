/*
 * Tests the static file helpers on real files written under Robolectric's external storage
 * directory. MediaStore queries are answered by the MediaProvider registered in setUp. The tests
 * cover type detection and what follows from it, media queries by kind, recent files and storage
 * naming. They also cover listing under the isHidden preference, rename and the recycle bin path,
 * and size formatting. StorageScanner keeps its totals in static fields, so the analyser test
 * zeroes them before computing.
 */
package app.fileutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.storage.folders.FileLister;
import files.apps.fileexplorer.filemanager.R;

/** File helpers on files made under external storage, queries answered by the media stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private AppCompatActivity activity;
    private File root;

    @Before
    public void setUp() {
        // The provider is registered before the activity is built and before any helper queries
        // MediaStore.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = Environment.getExternalStorageDirectory();
    }

    /**
     * make: Creates the parent folders and writes a zero-filled file of the given length at a path
     * relative to external storage.
     */
    private File make(String path, int bytes) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * names: Reduces files to sorted names, so the assertions do not depend on the order the
     * helpers return them in.
     */
    private static List<String> names(List<File> files) {
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        Collections.sort(names);
        return names;
    }

    @Test
    public void typesIconsAndColoursFollowTheNarrowestMimeType() throws IOException {
        // .html gives HTML and upper-case .GIF gives GIF rather than the generic IMAGE that .jpg
        // gets.
        assertEquals(FileUtils.FileType.HTML, FileUtils.FileType.detectType(make("web/index.html", 1)));
        assertEquals(FileUtils.FileType.GIF, FileUtils.FileType.detectType(make("a/b.GIF", 1)));
        assertEquals(FileUtils.FileType.IMAGE, FileUtils.FileType.detectType(make("a/b.jpg", 1)));
        assertEquals(FileUtils.FileType.TXT, FileUtils.FileType.detectType(make("a/b.txt", 1)));
        assertEquals(FileUtils.FileType.RAR, FileUtils.FileType.detectType(make("a/b.rar", 1)));
        assertEquals(FileUtils.FileType.DOC, FileUtils.FileType.detectType(make("a/b.docx", 1)));
        // The folder a already exists, created by the make calls above.
        assertEquals(FileUtils.FileType.DIRECTORY, FileUtils.FileType.detectType(new File(root, "a")));
        // A name with no extension falls back to MISC_FILE.
        assertEquals(FileUtils.FileType.MISC_FILE, FileUtils.FileType.detectType(make("a/noext", 1)));
        // These lookups reuse files made above; new File only rebuilds their paths.
        assertEquals(R.drawable.ic_html_, FileUtils.getFileIconRes(new File(root, "web/index.html")));
        assertEquals(R.drawable.ic_gif, FileUtils.getFileIconRes(new File(root, "a/b.GIF")));
        assertEquals(R.color.pdf, FileUtils.getFileColorRes(make("a/c.pdf", 1)));
        assertEquals("HTML", FileUtils.getFileTypeName(new File(root, "web/index.html")));
        assertEquals("GIF", FileUtils.getFileTypeName(new File(root, "a/b.GIF")));
    }

    @Test
    public void mediaStoreQueriesFindTheFilesOnStorage() throws IOException {
        make("DCIM/Camera/a.jpg", 10);
        make("DCIM/Camera/b.png", 10);
        make("Pictures/c.jpg", 10);
        make("DCIM/.thumbnails/t.jpg", 10);
        make("Music/song.mp3", 10);
        make("Download/game.apk", 10);
        make("Download/pack.zip", 10);
        make("Download/old.rar", 10);
        make("Documents/cv.pdf", 10);
        make("Documents/notes.docx", 10);
        Context context = activity;
        // Only the two files under DCIM/Camera match the Camera bucket; c.jpg in Pictures and
        // t.jpg in DCIM/.thumbnails are left out.
        assertEquals(Arrays.asList("a.jpg", "b.png"), names(FileUtils.getImagesInBucket(context, "Camera")));
        // t.jpg under DCIM/.thumbnails is absent from the full image result too.
        assertEquals(Arrays.asList("a.jpg", "b.png", "c.jpg"), names(FileUtils.getImageFiles(context)));
        assertEquals(Arrays.asList("song.mp3"), names(FileUtils.getMusicFiles(context)));
        assertEquals(Arrays.asList("game.apk"), names(FileUtils.getApkFiles(context)));
        // Both .rar and .zip count as archives, while game.apk is returned only by the apk query.
        assertEquals(Arrays.asList("old.rar", "pack.zip"), names(FileUtils.getArchiveFiles(context)));
        assertEquals(Arrays.asList("cv.pdf", "notes.docx"), names(FileUtils.getDocumentFiles(context)));
        // PA matches pack.zip, so the search ignores case and matches part of the name; a null
        // third argument is accepted.
        assertEquals(Arrays.asList("pack.zip"), names(FileUtils.searchFilesByName(context, "PA", null)));
    }

    @Test
    public void recentFilesAreTheLastTwentyModified() throws IOException {
        // 25 fresh files and one old one: the result is capped at 20, and the old file is left
        // out.
        for (int i = 0; i < 25; i++) make("Recent/f" + i + ".txt", 1);
        File old = make("Recent/old.txt", 1);
        // 10L keeps the arithmetic in long; ten days is 864,000,000 ms back from now.
        old.setLastModified(System.currentTimeMillis() - 10L * 24 * 3600 * 1000);
        List<File> recent = FileUtils.getRecentFiles(activity);
        assertEquals(20, recent.size());
        assertFalse(recent.contains(old));
    }

    @Test
    public void storageRootsAndNames() {
        List<String> roots = FileUtils.getStorageRoots();
        assertFalse(roots.isEmpty());
        assertTrue(new File(roots.get(0)).isDirectory());
        // The emulated primary path gives Internal Storage, a volume-id path gives SD Card and the
        // otg scheme gives OTG.
        assertEquals("Internal Storage", FileUtils.getStorageName("/storage/emulated/0"));
        assertEquals("SD Card", FileUtils.getStorageName("/storage/1A2B-3C4D"));
        assertEquals("OTG", FileUtils.getStorageName("otg://"));
    }

    @Test
    public void listingFollowsTheHiddenFilesSetting() throws IOException {
        make("Box/.secret", 1);
        make("Box/plain.txt", 1);
        File box = new File(root, "Box");
        // With isHidden false, .secret is left out of both the FileUtils and the FileLister
        // listings.
        Preferences.getInstance().putBoolean("isHidden", false);
        assertEquals(1, FileUtils.listVisibleFiles(box).length);
        assertEquals(Arrays.asList("plain.txt"), names(FileLister.listVisibleFiles(box).toList().blockingGet()));
        // A folder's size label counts its visible entries, giving "1 items" while .secret is
        // hidden.
        assertEquals("1 items", FileUtils.getFileSizeLabel(activity, box));
        Preferences.getInstance().putBoolean("isHidden", true);
        assertEquals(2, FileUtils.listVisibleFiles(box).length);
        assertEquals(Arrays.asList(".secret", "plain.txt"), names(FileLister.listVisibleFiles(box).toList().blockingGet()));
    }

    @Test
    public void renameKeepsTheExtensionAndRecycleBinIsCreatedWithParents() throws Exception {
        // The new base name keeps the old extension, so draft.pdf becomes final.pdf.
        File renamed = FileUtils.renameKeepingExtension(make("Docs/draft.pdf", 3), "final");
        assertEquals("final.pdf", renamed.getName());
        assertTrue(renamed.isFile());
        // CoreFileManager does not exist until getRecycleBinDir creates it together with
        // .recyclerbin.
        assertFalse(new File(root, "CoreFileManager").exists());
        File bin = FileUtils.getRecycleBinDir();
        assertTrue(bin.isDirectory());
        assertEquals(new File(root, "CoreFileManager/.recyclerbin"), bin);
    }

    @Test
    public void sizesAreFormattedInBinaryUnits() {
        // Below 1024 the value stays in bytes. 1536 is 1.5 × 1024, giving 1.5 KB, and 3 × 1024³
        // gives 3.00 GB. The second argument sets the decimal places.
        assertEquals("512.00 bytes", SizeFormatter.formatFileSize(512, 2));
        assertEquals("1.5 KB", SizeFormatter.formatFileSize(1536, 1));
        assertEquals("3.00 GB", SizeFormatter.formatFileSize(3L * 1024 * 1024 * 1024, 2));
    }

    @Test
    public void storageAnalyserTotalsKeepSystemAndUserAppsApart() throws IOException {
        addApp("com.example.system", make("apps/system.apk", 700), true);
        addApp("com.example.user", make("apps/user.apk", 300), false);
        make("Scan/Report.PDF", 40);
        make("Scan/sheet.xlsx", 60);
        make("Scan/blob.bin", 5);
        make("Scan/photo.jpg", 80);
        // The totals are static, so they are zeroed to make the checks below see only this run's
        // sums.
        StorageScanner.systemAppSize = StorageScanner.userAppSize = 0;
        StorageScanner.documentSize = StorageScanner.otherSize = StorageScanner.imageSize = 0;
        StorageScanner.computeAppSizes(activity);
        // Only a lower bound is checked for the system total.
        assertTrue(StorageScanner.systemAppSize >= 700);
        // The user total also holds the running app's own apk when it has a path, so ownApkSize is
        // subtracted to leave the 300-byte user.apk.
        assertEquals(300, StorageScanner.userAppSize - ownApkSize());
        StorageScanner.scanFiles(new File(root, "Scan"));
        // Report.PDF (40) plus sheet.xlsx (60) gives 100 despite the upper-case extension.
        // blob.bin (5) counts as other, and photo.jpg counts toward neither.
        assertEquals(100, StorageScanner.documentSize);
        assertEquals(5, StorageScanner.otherSize);
        StorageScanner.computeImageSize(activity);
        // The image total comes from the media query, which finds only photo.jpg here, giving 80.
        assertEquals(80, StorageScanner.imageSize);
    }

    /**
     * ownApkSize: Length of the running app's apk, or 0 when publicSourceDir is null.
     */
    private long ownApkSize() {
        String own = activity.getApplicationInfo().publicSourceDir;
        return own == null ? 0 : new File(own).length();
    }

    /**
     * addApp: Installs a package whose public and private source paths both point at the given
     * apk, flagged FLAG_SYSTEM when system is true.
     */
    private void addApp(String name, File apk, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }
}
