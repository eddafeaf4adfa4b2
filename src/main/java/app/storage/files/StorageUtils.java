/*
 * Deletes files and finds them through a Storage Access Framework document tree, for storage that
 * java.io.File cannot write. Two values saved with Hawk drive it: a tree URI under
 * uri_extsdcard_photos and an SD card root under sd_card_path. Without the tree URI, lookups
 * return null. deleteFile tries a plain delete first, then the tree or the media content provider
 * depending on API level.
 */
package app.storage.files;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import com.orhanobut.hawk.Hawk;

import app.fileutil.DeviceVersion;
import app.fileutil.FileUriHelper;

import files.apps.fileexplorer.filemanager.utils.AppUtils;

import java.io.File;
import java.util.HashSet;

public class StorageUtils {

    public static boolean deleteFile(@NonNull File file) {
        if (file.delete()) return true;
        boolean success;
        // Uses the tree lookup with create false, so a missing parent folder yields null and the
        // delete reports false.
        if (DeviceVersion.isLollipopOrLater()) {
            // direct deletion failed, try through the granted document tree
            DocumentFile target = findDocumentFile(AppUtils.getContext(), file, false, false);
            success = target != null && target.delete();
        } else if (DeviceVersion.isKitKatOrLater()) {
            final ContentResolver contentResolver = AppUtils.getContext().getContentResolver();
            try {
                final Uri uri = FileUriHelper.getFileUri(file.getAbsolutePath());
                if (uri != null) contentResolver.delete(uri, null, null);
                // Success means the file is gone, whatever the provider's row count was.
                success = !file.exists();
            } catch (Exception e) {
                return false;
            }
        } else {
            // Before KitKat there is no fallback; this is true only if the file no longer exists
            // anyway.
            success = !file.exists();
        }
        return success;
    }


    public static DocumentFile findDocumentFile(Context context, @NonNull File file, final boolean isDirectory, boolean create) {
        Uri treeUri = getTreeUri(context);
        if (treeUri == null) return null;

        String relativePath = null;

        DocumentFile treeDocumentFile = DocumentFile.fromTreeUri(context, treeUri);
        String sdRoot = getSdCardPath(context);
        if (sdRoot != null) {
            // A match anywhere in the path counts, not only a prefix. Root /storage/sdcard1 and
            // file /storage/sdcard1/Music/a.mp3 give relative path /Music/a.mp3.
            if (file.getPath().indexOf(sdRoot) != -1)
                relativePath = file.getAbsolutePath().substring(sdRoot.length());
        } else {
            // With no saved SD root, each external storage root is tried; the last match sets the
            // path.
            for (File root : getExternalStorageRoots(context)) {
                if (root != null && file.getPath().indexOf(root.getPath()) != -1)
                    relativePath = file.getAbsolutePath().substring(root.getPath().length());
            }
        }

        if (relativePath == null) {
            return null;
        }


        if (relativePath.startsWith(File.separator)) relativePath = relativePath.substring(1);
        // /Music/a.mp3 becomes Music/a.mp3, split into Music and a.mp3, one tree step per part.
        String[] parts = relativePath.split("/");

        // walk down the tree, creating missing parent folders when allowed
        for (int i = 0; i < parts.length; i++) {
            if (treeDocumentFile.findFile(parts[i]) != null)
                treeDocumentFile = treeDocumentFile.findFile(parts[i]);
            else {
                // A missing last part is created whatever create says: a folder if isDirectory,
                // otherwise a file with MIME type image.
                if (i < parts.length - 1) {
                    if (create)
                        treeDocumentFile = treeDocumentFile.createDirectory(parts[i]);
                    else return null;
                } else if (isDirectory) treeDocumentFile = treeDocumentFile.createDirectory(parts[i]);
                else treeDocumentFile = treeDocumentFile.createFile("image", parts[i]);
            }
        }

        return treeDocumentFile;
    }


    public static String getSdCardPath(Context context) {
        return Hawk.get("sd_card_path", null);
    }

    /**
     * The function is used to get the set of known absolute paths for external storage,
     * skipping app directories that are not below an "/Android/data" folder.
     *
     * @param context the application context for fetching system services.
     * @return the set of all external storage paths.
     */
    public static HashSet<File> getExternalStorageRoots(Context context) {
        HashSet<File> minimal = new HashSet<>();
        File[] storageRoots = context.getExternalFilesDirs("external");
        if (storageRoots != null) {
            for (File root : storageRoots) {
                if (root != null) {
                    // An app dir such as /storage/emulated/0/Android/data/<package>/files/external
                    // is cut back to /storage/emulated/0. Dirs without /Android/data and null
                    // entries for unavailable volumes are left out, and the set drops repeats.
                    int index = root.getAbsolutePath().lastIndexOf("/Android/data");
                    if (index < 0) {
                        String msg = "Unexpected external file dir: " + root.getAbsolutePath();
                    } else {
                        minimal.add(new File(root.getAbsolutePath().substring(0, index)));
                    }
                }
            }
        }
        return minimal;
    }


    public static Uri getTreeUri(Context context) {
        String type = Hawk.get("uri_extsdcard_photos", null);
        if (type == null) return null;
        return Uri.parse(type);
    }

}
