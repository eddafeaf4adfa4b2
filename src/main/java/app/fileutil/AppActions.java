/*
 * Builds intents for other apps and starts them through one helper that turns a missing target app
 * into a toast. Files leave the app as FileProvider content Uris under one authority with read
 * permission granted; installed packages are addressed by package name, through package: Uris, a
 * Play Store web link or their APK path.
 */
package app.fileutil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import app.storage.files.MimeTypes;

import java.io.File;

/**
 * Opens a file in another app, and the actions of the installed-apps list (open, Play Store,
 * backup of the APK, share, uninstall, app info).
 */
public class AppActions {

    /**
     * Must match the authority of the FileProvider declared in the manifest, or getUriForFile
     * throws.
     */
    public static final String AUTHORITY = "files.apps.fileexplorer.filemanager.fileprovider";

    private static Uri uriOf(Activity activity, File file) {
        return FileProvider.getUriForFile(activity, AUTHORITY, file);
    }

    /**
     * Called for every intent below, so no action crashes when nothing can handle it.
     */
    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, "No app can open this");
        }
    }

    /** Views the file in the app the user picks for its type. */
    public static void openFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uriOf(activity, file), MimeTypes.getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser asks every time instead of reusing a default viewer.
        start(activity, Intent.createChooser(intent, "Open with"));
    }

    public static void openApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package has no launchable activity or is not installed.
        if (intent == null) {
            ToastUtils.showToast(activity, "This app cannot be opened");
            return;
        }
        start(activity, intent);
    }

    public static void openInPlayStore(Activity activity, String packageName) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    /** Copies the app's APK to <external storage>/CoreFileManager/Backup/<package>.apk. */
    public static File backupApp(Activity activity, String packageName) {
        try {
            // Unknown packages throw NameNotFoundException, handled below as a failed backup.
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(packageName, 0);
            File target = new File(FileUtils.getExternalStorageDir() + "/CoreFileManager/Backup", packageName + ".apk");
            com.blankj.utilcode.util.FileUtils.copy(new File(info.sourceDir), target);
            // Success is judged by the target existing as a file after the copy, not by the copy
            // call; the file or null is returned.
            boolean saved = target.isFile();
            ToastUtils.showToast(activity, saved ? "Saved to " + target.getAbsolutePath() : "Backup failed");
            return saved ? target : null;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showToast(activity, "Backup failed");
            return null;
        }
    }

    /** Shares the app's APK. */
    public static void shareApp(Activity activity, String packageName) {
        try {
            // The installed APK path is shared; getUriForFile throws IllegalArgumentException when
            // that path lies outside the provider's roots, caught below with the unknown-package
            // case.
            File apk = new File(activity.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/vnd.android.package-archive");
            intent.putExtra(Intent.EXTRA_STREAM, uriOf(activity, apk));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            start(activity, Intent.createChooser(intent, "Share"));
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            ToastUtils.showToast(activity, "This app cannot be shared");
        }
    }

    public static void uninstallApp(Activity activity, String packageName) {
        // The system uninstall screen asks the user to confirm.
        start(activity, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    public static void showProperties(Activity activity, String packageName) {
        // Opens the system app-details settings screen for the package.
        start(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }
}
