package app.fileutil;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import files.apps.fileexplorer.filemanager.utils.AppUtils;

/**
 * Finds the MediaStore row of a file path.
 */
public class FileUriHelper {

    /** Content URI of the MediaStore row with this path, or null when there is none. */
    public static Uri getFileUri(String absolutePath) {
        // The "external" Files table covers every media type, not only images or audio.
        Uri files = MediaStore.Files.getContentUri("external");
        // DATA must equal the absolute path exactly as MediaStore stored it. try-with-resources
        // skips the close when the query returns a null cursor.
        try (Cursor cursor = AppUtils.getContext().getContentResolver().query(files,
                new String[]{MediaStore.Files.FileColumns._ID}, MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{absolutePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is used.
                return ContentUris.withAppendedId(files, cursor.getLong(0));
            }
        }
        return null;
    }
}
