/*
 * Sorts files into display categories by the MIME type looked up from their extension, and turns
 * each category into a color, an icon, a type label or a display name. It also gathers storage
 * roots from environment variables, per-app external directories, a USB mount and an OTG device,
 * and names each root for display. Other helpers create, rename and delete files, list installed
 * apps, and query MediaStore for images, music, APKs, archives, documents, recent files and name
 * matches. The stored "isHidden" preference decides whether hidden entries appear in folder
 * listings, item counts and recursive file collection. Nothing else is shared between calls, and
 * getStorageRoots runs under a class-wide lock.
 */
package app.fileutil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import app.model.AppInfo;
import app.storage.usb.OtgManager;

import files.apps.fileexplorer.filemanager.R;
import files.apps.fileexplorer.filemanager.utils.AppUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class FileUtils {

    /**
     * Precompiled once and used by getStorageRoots to split a path into its folder names.
     */
    public static final Pattern slashPattern = Pattern.compile("/");

    /**
     * File categories used for icons, colors and names; detectType is the only place that picks
     * one.
     */
    public enum FileType {
        DIRECTORY,
        MISC_FILE,
        AUDIO,
        APK,
        IMAGE,
        VIDEO,
        DOC,
        PPT,
        XLS,
        PDF,
        TXT,
        ZIP,
        RAR,
        JSON,
        HTML,
        GIF;

        /**
         * Checks run in order and the first matching prefix wins, so the narrow "image/gif" and
         * "text/html" come before "image" and "text". A null file skips the
         * directory check, gets an empty MIME type and ends as MISC_FILE.
         */
        public static FileUtils.FileType detectType(File file) {
            if (file != null && file.isDirectory()) {
                return DIRECTORY;
            }
            String mimeType = getMimeType(file);
            // getMimeType returns an empty string, not null, for unknown extensions; an empty
            // string fails every prefix test below and falls through to MISC_FILE.
            if (mimeType == null) {
                return MISC_FILE;
            }
            if (mimeType.startsWith("audio")) {
                return AUDIO;
            }
            if (mimeType.startsWith("application/vnd.android.package-archive")) {
                return APK;
            }
            if (mimeType.startsWith("image/gif")) {
                return GIF;
            }
            if (mimeType.startsWith("image")) {
                return IMAGE;
            }
            if (mimeType.startsWith("video")) {
                return VIDEO;
            }
            // Checked after the audio and video prefixes, so an .ogg that maps to application/ogg
            // still counts as AUDIO rather than MISC_FILE.
            if (mimeType.startsWith("application/ogg")) {
                return AUDIO;
            }
            if (mimeType.startsWith("application/msword")) {
                return DOC;
            }
            if (mimeType.startsWith("application/vnd.ms-word")) {
                return DOC;
            }
            if (mimeType.startsWith("application/vnd.ms-powerpoint")) {
                return PPT;
            }
            if (mimeType.startsWith("application/vnd.ms-excel")) {
                return XLS;
            }
            // The Office Open XML prefixes put .docx, .pptx and .xlsx in the same groups as the
            // older binary Word, PowerPoint and Excel types.
            if (mimeType.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml")) {
                return DOC;
            }
            if (mimeType.startsWith("application/vnd.openxmlformats-officedocument.presentationml")) {
                return PPT;
            }
            if (mimeType.startsWith("application/vnd.openxmlformats-officedocument.spreadsheetml")) {
                return XLS;
            }
            if (mimeType.startsWith("application/pdf")) {
                return PDF;
            }
            if (mimeType.startsWith("text/html")) {
                return HTML;
            }
            if (mimeType.startsWith("text")) {
                return TXT;
            }
            if (mimeType.startsWith("application/zip")) {
                return ZIP;
            }
            // Both the older and the registered RAR MIME spellings map to RAR.
            if (mimeType.startsWith("application/rar") || mimeType.startsWith("application/vnd.rar")) {
                return RAR;
            }
            if (mimeType.startsWith("application/json")) {
                return JSON;
            }
            return MISC_FILE;
        }
    }

    /**
     * Returns a color resource id for the detected category; APK has no case, so an APK gets the
     * misc_file color, and HTML and GIF share the RAR and JSON colors.
     */
    public static int getFileColorRes(File file) {
        switch (FileType.detectType(file)) {
            case DIRECTORY:
                return R.color.directory;
            case AUDIO:
                return R.color.audio;
            case IMAGE:
                return R.color.image;
            case VIDEO:
                return R.color.video;
            case DOC:
                return R.color.doc;
            case PPT:
                return R.color.ppt;
            case XLS:
                return R.color.xls;
            case PDF:
                return R.color.pdf;
            case TXT:
                return R.color.txt;
            case ZIP:
                return R.color.zip;
            case RAR:
                return R.color.rar;
            case JSON:
                return R.color.json;
            case HTML:
                return R.color.rar;
            case GIF:
                return R.color.json;
            default:
                return R.color.misc_file;
        }
    }

    /**
     * Returns an icon resource id for the detected category; APK has no case here and falls to the
     * misc file icon, unlike getFileIcon, which loads the package's own icon.
     */
    public static int getFileIconRes(File file) {
        switch (FileType.detectType(file)) {
            case DIRECTORY:
                return R.drawable.ic_directory_;
            case AUDIO:
                return R.drawable.ic_audio_;
            case IMAGE:
                return R.drawable.ic_image_;
            case VIDEO:
                return R.drawable.ic_video;
            case DOC:
                return R.drawable.ic_doc_;
            case PPT:
                return R.drawable.ic_ppt_;
            case XLS:
                return R.drawable.ic_xls;
            case PDF:
                return R.drawable.ic_pdf_;
            case TXT:
                return R.drawable.ic_txt_;
            case ZIP:
                return R.drawable.ic_zip_;
            case RAR:
                return R.drawable.ic_rar_;
            case JSON:
                return R.drawable.ic_code_formate;
            case HTML:
                return R.drawable.ic_html_;
            case GIF:
                return R.drawable.ic_gif;
            default:
                return R.drawable.ic_misc_file_;
        }
    }

    /**
     * Only paths ending in ".apk" (case-sensitive) are parsed as packages; any other file, or an
     * archive the package manager cannot parse, gets the misc file icon.
     */
    public static Drawable getFileIconDrawable(Context context, File file) {
        String filePath = file.getPath();
        if (filePath.endsWith(".apk")) {
            // Parses the archive on disk without installing it; packageInfo is null when the file
            // is not a valid package.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // The applicationInfo from an archive has no source paths, so loadIcon would not
                // find the archive's resources; pointing both paths at the file lets it load the
                // icon from inside the APK.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    appInfo.sourceDir = filePath;
                    appInfo.publicSourceDir = filePath;
                }
                return appInfo.loadIcon(context.getPackageManager());
            }
        }
        return context.getResources().getDrawable(R.drawable.ic_misc_file_);
    }

    /**
     * Returns a Drawable rather than a resource id; a null file returns the misc file icon instead
     * of throwing.
     */
    public static Drawable getFileIcon(File f, Activity activity) {

        if (f != null) {
            switch (FileType.detectType(f)) {
                case DIRECTORY:
                    return activity.getResources().getDrawable(R.drawable.ic_directory_);
                case MISC_FILE:
                    return activity.getResources().getDrawable(R.drawable.ic_misc_file_);
                case AUDIO:
                    return activity.getResources().getDrawable(R.drawable.ic_audio_);
                case IMAGE:
                    return activity.getResources().getDrawable(R.drawable.ic_image_);
                case VIDEO:
                    return activity.getResources().getDrawable(R.drawable.ic_video);
                case DOC:
                    return activity.getResources().getDrawable(R.drawable.ic_doc_);
                case PPT:
                    return activity.getResources().getDrawable(R.drawable.ic_ppt_);
                case XLS:
                    return activity.getResources().getDrawable(R.drawable.ic_xls);
                case PDF:
                    return activity.getResources().getDrawable(R.drawable.ic_pdf_);
                case TXT:
                    return activity.getResources().getDrawable(R.drawable.ic_txt_);
                case ZIP:
                    return activity.getResources().getDrawable(R.drawable.ic_zip_);
                case RAR:
                    return activity.getResources().getDrawable(R.drawable.ic_rar_);
                case JSON:
                    return activity.getResources().getDrawable(R.drawable.ic_code_formate);
                case HTML:
                    return activity.getResources().getDrawable(R.drawable.ic_html_);
                case GIF:
                    return activity.getResources().getDrawable(R.drawable.ic_gif);
                // An APK shows the icon stored inside the package, loaded through
                // getFileIconDrawable.
                case APK:
                    if (getFileIconDrawable(activity, f) != null)
                        return getFileIconDrawable(activity, f);
                    else
                        return activity.getResources().getDrawable(R.drawable.ic_root_apk);
                default:
                    return activity.getResources().getDrawable(R.drawable.ic_misc_file_);
            }
        }
        return activity.getResources().getDrawable(R.drawable.ic_misc_file_);
    }

    /**
     * Directories and unknown types keep their full name; every other category drops the last
     * extension, so "report.pdf" shows as "report".
     */
    public static String getDisplayName(File file) {
        FileType type = FileType.detectType(file);
        switch (type) {
            case DIRECTORY:
                return file.getName();
            default:
                String fileName = file.getName();
                switch (type) {
                    case MISC_FILE:
                        // Unknown types keep their extension
                        break;
                    default:
                        // removeExtension cuts at the last dot, so "backup.tar.gz" becomes
                        // "backup.tar" and a name starting with a dot, such as ".config.json",
                        // becomes ".config".
                        fileName = removeExtension(fileName);
                }
                return fileName;
        }
    }

    /**
     * A plain file gets a short human-readable size from its length in bytes.
     */
    public static String getFileSizeLabel(Context context, File file) {
        if (file.isDirectory()) {
            // For a directory, the label counts the entries the folder list shows.
            return String.format("%s items", listVisibleFiles(file).length);
        }
        return Formatter.formatShortFileSize(context, file.length());
    }

    public static List<String> getStorageRoots() {
        int apiVersion = Build.VERSION.SDK_INT;

        // The lock makes concurrent callers run one at a time; each call builds and returns its
        // own new list.
        synchronized (FileUtils.class) {
            List<String> paths = new ArrayList<>();
            String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
            String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
            String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
            // EMULATED_STORAGE_TARGET being unset or empty selects the physical-storage branch;
            // otherwise the root is built from that target plus a user id.
            if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
                // Device has physical external storage; use plain paths.
                if (TextUtils.isEmpty(rawExternalStorage)) {
                    // EXTERNAL_STORAGE undefined; falling back to default.
                    // Check for actual existence of the directory before adding to list
                    if (new File("/storage/sdcard0").exists()) {
                        rawExternalStorage = "/storage/sdcard0";
                    } else {
                        // When neither EXTERNAL_STORAGE nor /storage/sdcard0 is available, the
                        // platform's primary external storage directory is used.
                        rawExternalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
                    }
                }
                paths.add(rawExternalStorage);
            } else {
                // Device has emulated storage; external storage paths should have
                // userId burned into them.
                String rawUserId = "";
                // The user id is taken only from API 17 on, from the last folder of the external
                // storage path.
                if (apiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // For "/storage/emulated/0" the split gives "", "storage", "emulated", "0", so
                    // lastFolder is "0"; a non-numeric last folder leaves rawUserId empty.
                    String[] folders = slashPattern.split(path);
                    String lastFolder = folders[folders.length - 1];
                    boolean isDigit = false;
                    try {
                        // Used only as a numeric check; a NumberFormatException means the last
                        // folder is not a user id.
                        Integer.valueOf(lastFolder);
                        isDigit = true;
                    } catch (NumberFormatException ignored) {
                    }
                    rawUserId = isDigit ? lastFolder : "";
                }
                // /storage/emulated/0[1,2,...]
                if (TextUtils.isEmpty(rawUserId)) {
                    paths.add(rawEmulatedStorageTarget);
                } else {
                    // With a target of "/storage/emulated" and user id "0" this adds
                    // "/storage/emulated/0".
                    paths.add(rawEmulatedStorageTarget + File.separator + rawUserId);
                }
            }

            // Add all secondary storages
            if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
                // All Secondary SD-CARDs split into array
                final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
                // SECONDARY_STORAGE holds several paths joined by the path separator (":" on
                // Android); each piece is added as given, without a readability or duplicate
                // check.
                Collections.addAll(paths, rawSecondaryStorages);
            }

            // From API 23 on, only the roots found below are used
            if (apiVersion >= Build.VERSION_CODES.M) {
                // On API 23 and above the environment-based paths are dropped, so the list is
                // rebuilt from the per-app external directories below.
                paths.clear();
            }
            if (apiVersion >= Build.VERSION_CODES.KITKAT) {
                // Run through all storage roots on the device and pull them together
                for (String path : getExternalStorageRoots(AppUtils.getContext())) {
                    File file = new File(path);
                    if (!paths.contains(path) && isReadableDirectory(file)) {
                        paths.add(path);
                    }
                }
            }

            // A USB mount is added after the other roots unless its path is already listed.
            File usbdevice = findUsbStorage();
            if (usbdevice != null && !paths.contains(usbdevice.getPath())) {
                paths.add(usbdevice.getPath());
            }
            if (apiVersion >= Build.VERSION_CODES.KITKAT) {
                // The OTG entry is a marker string that callers must handle apart from file paths;
                // it is added only when OtgManager reports a device.
                if (OtgManager.getInstance().hasDevice()) {
                    paths.add("otg://");
                }
            }
            return paths;
        }
    }

    /**
     * Derives each volume's mount point from the app's external files directory on that volume.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String[] getExternalStorageRoots(Context context) {
        List<String> mountPoints = new ArrayList<>();
        // Returns one entry per shared storage volume; an entry is null when that volume is not
        // available, hence the null check below.
        File[] files = context.getExternalFilesDirs("external");
        for (File file : files) {
            if (file == null) {
                continue;
            }
            // A directory such as "/storage/1A2B-3C4D/Android/data/<package>/files/external" is
            // cut before "/Android/data", leaving "/storage/1A2B-3C4D"; paths without that segment
            // are skipped.
            int index = file.getAbsolutePath().lastIndexOf("/Android/data");
            if (index < 0) {
                continue;
            }
            String mountPoint = file.getAbsolutePath().substring(0, index);
            try {
                // The canonical path resolves symbolic links so the same volume reached by two
                // names compares equal in getStorageRoots; on IOException the uncanonicalized path
                // is kept.
                mountPoint = new File(mountPoint).getCanonicalPath();
            } catch (IOException e) {
            }
            mountPoints.add(mountPoint);
        }

        // With no usable volume the result is never empty: it falls back to a single fixed guess.
        if (mountPoints.isEmpty()) {
            mountPoints.add("/storage/sdcard1");
        }
        return mountPoints.toArray(new String[0]);
    }

    /**
     * Returns the first likely USB mount, or null when none is found.
     */
    public static File findUsbStorage() {
        File dir = new File("/storage");
        File candidate = null;
        try {
            // The first entry under /storage whose name contains "usb" in any case and that can be
            // entered (canExecute on a directory) wins; if listFiles returns null the loop throws
            // and the catch moves on to the fixed paths.
            for (File entry : dir.listFiles()) {
                if (entry.exists() && entry.getName().toLowerCase().contains("usb") && entry.canExecute()) {
                    candidate = entry;
                    break;
                }
            }
        } catch (Exception e) {
        }
        if (candidate != null) {
            return candidate;
        }
        // Two fixed mount paths are tried in turn when the /storage scan finds nothing.
        candidate = new File("/mnt/sdcard/usbStorage");
        if (candidate.exists() && candidate.canExecute()) {
            return candidate;
        }
        candidate = new File("/mnt/sdcard/usb_storage");
        if (candidate.exists() && candidate.canExecute()) {
            return candidate;
        }
        return null;
    }

    public static String getStorageName(String path) {
        // the primary volume: /storage/emulated/0 on a device
        if (path.endsWith("/0") || path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            return "Internal Storage";
        }
        // A removable card mounts as /storage/XXXX-XXXX (its volume id).
        if (path.contains("sdcard") || path.matches("/storage/[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}")) {
            return "SD Card";
        }
        return "OTG";
    }

    /**
     * Returns the text after the last dot: "archive.tar.gz" gives "gz", ".nomedia" gives
     * "nomedia", "name." gives "" and a name without a dot gives ""; given a full path, a dot in a
     * folder name also counts.
     */
    public static String getFileExtension(String path) {
        if (path.contains(".")) {
            int index = path.lastIndexOf(".") + 1;
            return path.substring(index);
        }
        return "";
    }

    /**
     * Cuts at the last dot: "photo.jpg" gives "photo" and ".hidden" gives an empty string; a name
     * without a dot comes back unchanged.
     */
    public static String removeExtension(String filePath) {
        int index = filePath.lastIndexOf(".");
        if (index != -1) {
            return filePath.substring(0, index);
        }
        return filePath;

    }

    // Newest first
    public static int compareByModifiedDesc(File first, File second) {
        // Arguments to Long.compare are swapped to sort descending, and Long.compare avoids the
        // overflow that subtracting two long values cast to int could cause.
        long firstModified = first.lastModified();
        return Long.compare(second.lastModified(), firstModified);
    }

    /**
     * Orders by file name only, ignoring case, so "b.txt" sorts before "C.txt".
     */
    public static int compareByName(File first, File second) {
        return first.getName().compareToIgnoreCase(second.getName());
    }

    // Largest first
    public static int compareBySizeDesc(File first, File second) {
        // Same swapped Long.compare as the date comparator, so larger files come first.
        long firstLength = first.length();
        return Long.compare(second.length(), firstLength);
    }

    /**
     * mkdirs also creates any missing parent folders and returns false both when it fails and when
     * the path already exists.
     */
    public static File createDirectory(File root, String name) throws Exception {
        File newDir = new File(root, name);
        if (newDir.mkdirs()) {
            return newDir;
        }
        // Checking existence after mkdirs fails tells an existing name (file or folder) apart from
        // a real creation error, so each gets its own message.
        if (newDir.exists()) {
            throw new Exception(String.format("%s already exists", name));
        }
        throw new Exception(String.format("Error creating %s", name));
    }

    public static File renameKeepingExtension(File oldFile, String newNameWithoutExtension) throws Exception {
        String extension = getFileExtension(oldFile.getName());
        String newName = newNameWithoutExtension;
        if (!extension.isEmpty()) {
            newName = newName + "." + extension;
        }
        // The renamed file stays in the same parent folder; renameTo returning false becomes an
        // exception.
        File newFile = new File(oldFile.getParent(), newName);
        if (oldFile.renameTo(newFile)) {
            return newFile;
        }
        throw new Exception(String.format("Error renaming %s", oldFile.getName()));
    }

    /**
     * Deletes depth-first, children before their folder, because a non-empty folder cannot be
     * deleted; the first failure throws and anything already deleted stays deleted.
     */
    public static File deleteRecursively(File file) throws Exception {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        // On success the returned File points at a path that no longer exists.
        if (file.delete()) {
            return file;
        }
        throw new Exception(String.format("Error deleting %s", file.getName()));
    }

    /**
     * Builds one AppInfo per installed application, system or not; a package whose info cannot be
     * found is logged and skipped.
     */
    public static List<AppInfo> getAllAppInfos(Context context) {
        List<AppInfo> mAppInfoS = new ArrayList<>();

        // GET_UNINSTALLED_PACKAGES also returns packages whose data was kept after uninstall;
        // getPackageInfo with flags 0 can throw NameNotFoundException for these, which drops them
        // from the result.
        List<ApplicationInfo> mApps = context.getPackageManager().getInstalledApplications(
                PackageManager.GET_UNINSTALLED_PACKAGES
                        | PackageManager.GET_SHARED_LIBRARY_FILES
                        | PackageManager.GET_META_DATA);
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo packageInfo : mApps) {
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM)
                    == ApplicationInfo.FLAG_SYSTEM) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(packageInfo.packageName, 0);

                    PackageInfo packageInfo2 = context.getPackageManager().getPackageInfo(
                            info.packageName, 0);
                    long installed = packageInfo2.firstInstallTime;

                    // The size is the length of the package's public APK file on disk, formatted
                    // by SizeFormatter.
                    String apkSize = SizeFormatter.formatFileSize(new File(packageInfo.publicSourceDir).length(), 2);
                    Drawable icon = context.getPackageManager().getApplicationIcon(packageInfo.packageName);
                    String name = info.applicationInfo.loadLabel(pm).toString();
                    String version = info.versionName;
                    String packageName = info.packageName;
                    // The first install time is shown as day/month/year through formatDate.
                    String installDate = formatDate(installed);
                    mAppInfoS.add(
                            new AppInfo(name, version, packageName, installDate, icon, apkSize));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(packageInfo.packageName, 0);

                    PackageInfo packageInfo2 = context.getPackageManager().getPackageInfo(
                            info.packageName, 0);
                    long installed = packageInfo2.firstInstallTime;

                    String apkSize = SizeFormatter.formatFileSize(new File(packageInfo.publicSourceDir).length(), 2);
                    Drawable icon = context.getPackageManager().getApplicationIcon(packageInfo.packageName);
                    String name = info.applicationInfo.loadLabel(pm).toString();
                    String version = info.versionName;
                    String packageName = info.packageName;
                    String installDate = formatDate(installed);
                    mAppInfoS.add(
                            new AppInfo(name, version, packageName, installDate, icon, apkSize));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return mAppInfoS;
    }

    /**
     * Same lookups and AppInfo fields as getAllAppInfos, restricted to packages flagged as system
     * apps.
     */
    public static List<AppInfo> getSystemAppInfos(Context context) {
        List<AppInfo> mAppInfoS = new ArrayList<>();
        List<ApplicationInfo> mApps = context.getPackageManager().getInstalledApplications(
                PackageManager.GET_UNINSTALLED_PACKAGES
                        | PackageManager.GET_SHARED_LIBRARY_FILES
                        | PackageManager.GET_META_DATA);
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo packageInfo : mApps) {
            // Only system apps are kept.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(packageInfo.packageName, 0);

                    PackageInfo packageInfo2 = context.getPackageManager().getPackageInfo(
                            info.packageName, 0);
                    long installed = packageInfo2.firstInstallTime;

                    String apkSize = SizeFormatter.formatFileSize(new File(packageInfo.publicSourceDir).length(), 2);

                    Drawable icon = context.getPackageManager().getApplicationIcon(packageInfo.packageName);
                    String name = info.applicationInfo.loadLabel(pm).toString();
                    String version = info.versionName;
                    String packageName = info.packageName;
                    String installDate = formatDate(installed);
                    mAppInfoS.add(
                            new AppInfo(name, version, packageName, installDate, icon, apkSize));

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return mAppInfoS;
    }

    /**
     * Formats a millisecond timestamp in the device's time zone as a two-digit day, two-digit
     * month and four-digit year separated by slashes.
     */
    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        return DateFormat.format("dd/MM/yyyy", date).toString();
    }

    /**
     * Uses the app-wide context from AppUtils; a NameNotFoundException means the package is not
     * installed and returns false.
     */
    public static boolean isPackageInstalled(String packagename) {
        PackageManager pm = AppUtils.getContext().getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the name of the FileType constant that detectType would choose, using the same
     * checks in the same order; both must change together to keep labels and icons in step.
     */
    public static String getFileTypeName(File file) {
        if (file.isDirectory()) {
            return "DIRECTORY";
        }
        String fileType = FileUtils.getMimeType(file);
        if (fileType == null) {
            return "MISC_FILE";
        }
        if (fileType.startsWith("audio")) {
            return "AUDIO";
        }
        if (fileType.startsWith("application/vnd.android.package-archive")) {
            return "APK";
        }
        if (fileType.startsWith("image/gif")) {
            return "GIF";
        }
        if (fileType.startsWith("image")) {
            return "IMAGE";
        }
        if (fileType.startsWith("video")) {
            return "VIDEO";
        }
        if (fileType.startsWith("application/ogg")) {
            return "AUDIO";
        }
        if (fileType.startsWith("application/msword")) {
            return "DOC";
        }
        if (fileType.startsWith("application/vnd.ms-word")) {
            return "DOC";
        }
        if (fileType.startsWith("application/vnd.ms-powerpoint")) {
            return "PPT";
        }
        if (fileType.startsWith("application/vnd.ms-excel")) {
            return "XLS";
        }
        if (fileType.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml")) {
            return "DOC";
        }
        if (fileType.startsWith("application/vnd.openxmlformats-officedocument.presentationml")) {
            return "PPT";
        }
        if (fileType.startsWith("application/vnd.openxmlformats-officedocument.spreadsheetml")) {
            return "XLS";
        }
        if (fileType.startsWith("application/pdf")) {
            return "PDF";
        }
        if (fileType.startsWith("text/html")) {
            return "HTML";
        }
        if (fileType.startsWith("text")) {
            return "TXT";
        }
        if (fileType.startsWith("application/zip")) {
            return "ZIP";
        }
        if (fileType.startsWith("application/rar") || fileType.startsWith("application/vnd.rar")) {
            return "RAR";
        }
        if (fileType.startsWith("application/json")) {
            return "JSON";
        }
        return "MISC_FILE";
    }

    /**
     * Looks up the MIME type from the lowercased last extension, so "PHOTO.JPG" is looked up as
     * "jpg"; a null file or an unknown extension gives an empty string, never null.
     */
    public static String getMimeType(File file) {
        String mimeType;
        if (file != null && file.getName().toLowerCase() != null) {
            if (MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(file.getName().toLowerCase())) != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(file.getName().toLowerCase()));
            } else {
                mimeType = "";
            }
        } else {
            mimeType = "";
        }

        return mimeType;
    }

    public static ArrayList<File> getImageFiles(Context context) {
        ArrayList<File> allImageFiles = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA};

        // Reads only the file path column, newest added first, from shared external images.
        Cursor cursor = context.getContentResolver().query(uri,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        int column_index_data = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The column index is the same on every row; it is looked up inside the loop each
                // time.
                column_index_data = cursor.getColumnIndex(projection[0]);
                File file = new File(cursor.getString(column_index_data));
                // MediaStore rows can outlive their files, so paths that no longer exist on disk
                // are skipped.
                if (file.exists()) {
                    allImageFiles.add(file);
                }
            }
            cursor.close();
        }
        return allImageFiles;
    }

    /**
     * Returns the existing images whose bucket (folder) display name equals bucket, newest added
     * first, with duplicate paths removed.
     */
    public static List<File> getImagesInBucket(Context context, @NonNull String bucket) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA};
        List<File> files = new ArrayList<>();
        // The bucket name is passed as a bound argument to "=?", so quotes or other SQL characters
        // in it are matched literally.
        Cursor cursor = context.getContentResolver().query(uri,
                projection,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                new String[]{bucket},
                MediaStore.Images.Media.DATE_ADDED + " DESC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                // Duplicates are found with List.contains on File, which compares paths and scans
                // the whole list for each row.
                if (new File(path).exists() && !files.contains(new File(path))) {
                    files.add(new File(path));
                }
            }
            cursor.close();
        }
        return files;
    }

    public static ArrayList<File> getMusicFiles(Context context) {
        ArrayList<File> musicFiles = new ArrayList<>();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Audio.Media.DATA};
        // The selection is just the is_music column, so SQL keeps rows where that flag is nonzero;
        // paths whose files are gone are skipped below.
        String selection = MediaStore.Audio.Media.IS_MUSIC;
        Cursor cursor = context.getContentResolver().query(uri,
                projection,
                selection,
                null, null);
        int column_index_data = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                column_index_data = cursor.getColumnIndex(projection[0]);
                File file = new File(cursor.getString(column_index_data));
                if (file.exists()) {
                    musicFiles.add(file);
                }
            }
            cursor.close();
        }
        return musicFiles;
    }

    public static List<File> getApkFiles(Context context) {
        List<File> files = new ArrayList<>();
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        String[] selectionArgs = new String[]{mimeType};
        // Matches rows whose stored MIME type equals the one MimeTypeMap gives for "apk"; rows are
        // not checked for existence, so files deleted since indexing can appear.
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                files.add(new File(cursor.getString(cursor.getColumnIndex(projection[0]))));
            }
            cursor.close();
        }
        return files;
    }

    public static List<File> getArchiveFiles(Context context) {
        List<File> files = new ArrayList<>();
        String zipMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip");
        String rarMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rar");
        Uri uri = MediaStore.Files.getContentUri("external");

        String[] projection = {MediaStore.Files.FileColumns.DATA};
        // Two placeholders, one each for the ZIP and RAR MIME types in selectionArgs; rows are
        // returned without an existence check.
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=? OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        String[] selectionArgs = new String[]{zipMime, rarMime};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                files.add(new File(cursor.getString(cursor.getColumnIndex(projection[0]))));
            }
            cursor.close();
        }
        return files;
    }

    public static List<File> getDocumentFiles(Context context) {
        List<File> files = new ArrayList<>();
        String[] types = new String[] {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt"),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx")
        };
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        // Seven "=?" placeholders match the seven MIME types above (pdf, doc, docx, xlsx, txt,
        // ppt, pptx) by position; adding a type needs both a new entry and another placeholder.
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=? OR "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=? OR "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=? OR "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=? OR "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=? OR "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=? OR "
                + MediaStore.Files.FileColumns.MIME_TYPE + "=?";

        String[] selectionArgs = types;
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                files.add(new File(cursor.getString(cursor.getColumnIndex(projection[0]))));
            }
            cursor.close();
        }
        return files;
    }

    /**
     * Returns at most 20 non-directory files from the external files table modified in roughly the
     * last two days, in the order the cursor returns them.
     */
    public static List<File> getRecentFiles(Context context) {
        List<File> files = new ArrayList<>();
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DATE_MODIFIED};
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so subtracting two from day 1 of the year rolls back
        // into the previous year instead of failing.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 2);
        Date cutoff = calendar.getTime();
        Uri uri = MediaStore.Files.getContentUri("external");
        Cursor cursor = context.getContentResolver().query(uri,
                projection,
                null,
                null, null);
        if (cursor == null) return files;
        int data_count = cursor.getCount();

        if (data_count > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String string = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    File file = new File(string);
                    Date fileDate = new Date(file.lastModified());
                    // Date.compareTo returns -1, 0 or 1, so this keeps files modified at or after
                    // the cutoff; the date comes from the file on disk, not the DATE_MODIFIED
                    // column.
                    if (cutoff.compareTo(fileDate) != 1) {
                        if (!file.isDirectory()) {
                            files.add(file);
                        }
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        // Removes from the end back to index 20, leaving the first 20 matches.
        if (files.size() > 20) {
            for (int i = files.size() - 1; i >= 20; i--) {
                files.remove(i);
            }
        }
        return files;
    }

    /**
     * Keeps existing files whose name starts with text, ignoring case; "rep" matches "Report.pdf"
     * but not "my_report.pdf".
     */
    public static ArrayList<File> searchFilesByName(Context context,
                                                    String text, String sortedBy) {
        ArrayList<File> searchResults = new ArrayList<>();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        // loadInBackground runs the query on the calling thread and every row is scanned in Java,
        // so this blocks until the whole files table is read.
        Cursor cursor = new CursorLoader(context,
                uri,
                projection,
                null,
                null,
                null).loadInBackground();
        int column_index_data = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                column_index_data = cursor.getColumnIndex(projection[0]);
                File file = new File(cursor.getString(column_index_data));
                if (file.exists() && file.getName().toLowerCase().startsWith(text.toLowerCase())) {
                    searchResults.add(file);
                }
            }
            cursor.close();
        }
        return searchResults;
    }

    /**
     * The recycle bin is a dot-named folder under external storage, so listVisibleFiles hides it
     * unless hidden files are shown; missing folders are created on each call.
     */
    public static File getRecycleBinDir() {
        File file = new File(FileUtils.getExternalStorageDir() + "/CoreFileManager/.recyclerbin");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;

    }

    /**
     * Returns a clock string from the media's duration: 125000 ms gives 125 s, shown as "02:05";
     * 3725000 ms gives 3725 s, shown as "01:02:05".
     */
    public static String getMediaDuration(File file) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getPath());
            String time = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration makes parseLong throw, and any failure, including an unreadable
            // file, returns "00:00" through the catch below.
            long timeInMillisec = Long.parseLong(time);
            long duration = timeInMillisec / 1000;
            long seconds = duration % 60;
            long minutes = duration / 60 % 60;
            // Hours are taken modulo 24, so a 25-hour recording shows 01 hours.
            long hours = duration / 3600 % 24;
            if (hours == 0) {
                return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            }
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } catch (Exception e) {
            return "00:00";
        }
    }

    /**
     * Used by getStorageRoots to accept only roots the app can read and that are directories.
     */
    public static boolean isReadableDirectory(File file) {
        return file.canRead() && file.isDirectory();
    }

    /**
     * Returns an empty array for an unreadable folder; listFiles can still return null on an I/O
     * error, which callers must handle.
     */
    public static File[] listVisibleFiles(File directory) {
        if (!directory.canRead()) {
            return new File[0];
        }
        // When the stored "isHidden" flag is false, hidden entries (on Android, names starting
        // with a dot) are filtered out; when it is true they are listed.
        if (!Preferences.getInstance().getBoolean("isHidden")) {
            return directory.listFiles(new FileFilter() {
                public boolean accept(File file) {
                    return file.exists() && !file.isHidden();
                }
            });
        }
        return directory.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.exists();
            }
        });

    }

    /** Every file below directory, folder by folder, as the folder list shows them. */
    public static List<File> collectFiles(File directory) {
        List<File> files = new ArrayList<>();
        File[] children = listVisibleFiles(directory);
        // Guards against listFiles returning null for a folder that cannot be read.
        if (children == null) return files;
        for (File file : children) {
            // Folders are descended into but not added themselves, so the result holds only files,
            // depth-first in listing order.
            if (file.isDirectory()) {
                files.addAll(collectFiles(file));
            } else {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Base folder for the recycle bin path.
     */
    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }
}
