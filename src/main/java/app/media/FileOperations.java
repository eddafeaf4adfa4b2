/*
 * Deletes files from disk for three item models and keeps the MediaStore index in step. Each
 * delete method builds a File from the item's path and removes it through StorageUtils.deleteFile.
 * Only when that succeeds does it delete the Files-table row whose _data column equals the path;
 * on failure it returns false and the index is left alone. deleteMedia also asks the media scanner
 * to rescan the deleted path.
 */
package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import app.storage.files.StorageUtils;
import app.media.model.FileItem;
import app.media.model.FileListItem;
import app.media.model.ImageSource;

import java.io.File;

public class FileOperations {

    /**
     * Files table of the external volume, which holds rows for every media type, so one _data
     * selection reaches images, videos, audio and other files alike.
     */
    public static Uri contentUri = MediaStore.Files.getContentUri("external");

    public static boolean deleteApk(Context context, FileItem item) {
        File fileDelete = new File(item.getPath());
        if (!StorageUtils.deleteFile(fileDelete)) return false;
        // Remove the matching MediaStore entry
        context.getContentResolver().delete(contentUri, "_data=?", new String[]{fileDelete.getPath()});
        return true;
    }

    public static boolean deleteFile(Context context, FileListItem item) {
        File fileDelete = new File(item.getPath());
        if (!StorageUtils.deleteFile(fileDelete)) return false;
        context.getContentResolver().delete(contentUri, "_data=?", new String[]{fileDelete.getPath()});
        return true;
    }

    public static boolean deleteMedia(Context context, ImageSource item) {
        File fileDelete = new File(item.getPath());
        if (!StorageUtils.deleteFile(fileDelete)) return false;
        context.getContentResolver().delete(contentUri, "_data=?", new String[]{fileDelete.getPath()});
        scanFiles(context, new String[]{fileDelete.getPath()});
        return true;
    }

    public static void scanFiles(Context context, String[] strArr) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), strArr, null, null);
    }
}
