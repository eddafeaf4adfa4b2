package app.fileutil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Actions on installed apps and on files opened or shared from the lists.
 */
public class AppActions {

    /** Content Uri of a file, served by the app's FileProvider. */
    public static Uri getContentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /** Opens a file with an app that views its type; an APK goes to the package installer. */
    public static void openFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = file.getName().toLowerCase().endsWith(".apk")
                ? "application/vnd.android.package-archive" : FileUtils.getMimeType(file);
        intent.setDataAndType(getContentUri(activity, file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent);
    }

    public static void openApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(activity, "Can't open this app", Toast.LENGTH_SHORT).show();
            return;
        }
        start(activity, intent);
    }

    public static void openInPlayStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** Copies the app's APK to CoreFileManager/AppBackup on external storage; returns the copy or null. */
    public static File backupApp(Activity activity, String packageName) {
        File apk = getApkFile(activity, packageName);
        File dir = new File(Environment.getExternalStorageDirectory(), "CoreFileManager/AppBackup");
        File out = new File(dir, packageName + ".apk");
        if (apk != null && (dir.isDirectory() || dir.mkdirs())) {
            try (InputStream in = new FileInputStream(apk); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
                Toast.makeText(activity, "Saved to " + out.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                return out;
            } catch (IOException e) {
                out.delete();
            }
        }
        Toast.makeText(activity, "Backup failed", Toast.LENGTH_SHORT).show();
        return null;
    }

    /** Shares the app's APK. */
    public static void shareApp(Activity activity, String packageName) {
        File apk = getApkFile(activity, packageName);
        if (apk == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/vnd.android.package-archive");
        intent.putExtra(Intent.EXTRA_STREAM, getContentUri(activity, apk));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, Intent.createChooser(intent, "Share"));
    }

    public static void uninstallApp(Activity activity, String packageName) {
        start(activity, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    /** Opens the system page with the app's details. */
    public static void showProperties(Activity activity, String packageName) {
        start(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }

    public static File getApkFile(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.sourceDir == null ? null : new File(info.sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can do this", Toast.LENGTH_SHORT).show();
        }
    }
}
