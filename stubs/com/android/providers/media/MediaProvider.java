// Stand-in for the system media provider (authority "media"), which Robolectric lacks. Each query
// indexes the files on external storage into an in-memory SQLite table shaped like MediaStore's
// files table and answers images, video, audio and files URIs with the caller's projection,
// selection and sort order. Like the real scanner it skips hidden folders and Android/data|obb.
// Not in the manifest: the start and the tests register it with Robolectric.setupContentProvider.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaProvider extends ContentProvider {

    private static final String TABLE = "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, "
            + "_display_name TEXT, title TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, "
            + "datetaken INTEGER, mime_type TEXT, media_type INTEGER, bucket_id TEXT, "
            + "bucket_display_name TEXT, parent INTEGER, duration INTEGER, orientation INTEGER, "
            + "is_music INTEGER, width INTEGER, height INTEGER, artist TEXT, album TEXT)";

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Builds the index of every visible file and folder under external storage. */
    private SQLiteDatabase index() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(TABLE);
        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            scan(db, root, 0, new long[]{1});
        }
        return db;
    }

    private void scan(SQLiteDatabase db, File dir, long parentId, long[] nextId) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File file : children) {
            String path = file.getAbsolutePath();
            // A .nomedia file does not hide its folder here, although the system scanner skips
            // such folders.
            if (file.getName().startsWith(".") || path.contains("/Android/data") || path.contains("/Android/obb")) {
                continue;
            }
            long id = nextId[0]++;
            ContentValues row = new ContentValues();
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mime = file.isDirectory() || dot < 0 ? null
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            int mediaType = mime == null ? 0 : mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 2
                    : mime.startsWith("video/") ? 3 : 0;
            row.put("_id", id);
            row.put("_data", path);
            row.put("_display_name", name);
            row.put("title", dot > 0 ? name.substring(0, dot) : name);
            row.put("_size", file.isDirectory() ? 0 : file.length());
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("datetaken", file.lastModified());
            row.put("mime_type", mime);
            row.put("media_type", mediaType);
            row.put("bucket_id", String.valueOf(dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
            row.put("bucket_display_name", dir.getName());
            row.put("parent", parentId);
            row.put("duration", 0);
            row.put("orientation", 0);
            row.put("is_music", mediaType == 2 ? 1 : 0);
            db.insert("files", null, row);
            if (file.isDirectory()) {
                scan(db, file, id, nextId);
            }
        }
    }

    /** The rows a URI covers: images/video/audio by media type, files all, ".../<id>" one row. */
    private String where(Uri uri, String selection, List<String> args) {
        List<String> segments = uri.getPathSegments();
        StringBuilder where = new StringBuilder("1");
        if (segments.contains("images")) where.append(" AND media_type=1");
        if (segments.contains("video")) where.append(" AND media_type=3");
        if (segments.contains("audio")) where.append(" AND media_type=2");
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            where.append(" AND _id=?");
            args.add(0, last);
        }
        if (selection != null && !selection.trim().isEmpty()) {
            where.append(" AND (").append(selection).append(')');
        }
        return where.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Each query rescans storage into a new in-memory table, so _id values follow the sorted
        // walk and shift when files change; the system provider keeps its index in a persistent
        // database.
        SQLiteDatabase db = index();
        List<String> args = new ArrayList<>(selectionArgs == null ? new ArrayList<>() : Arrays.asList(selectionArgs));
        String where = where(uri, selection, args);
        try (Cursor rows = db.query("files", projection, where, args.toArray(new String[0]), null, null, sortOrder)) {
            MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
            while (rows.moveToNext()) {
                Object[] values = new Object[rows.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    int type = rows.getType(i);
                    values[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i)
                            : type == Cursor.FIELD_TYPE_NULL ? null : rows.getString(i);
                }
                copy.addRow(values);
            }
            return copy;
        } finally {
            db.close();
        }
    }

    /** Removes the matching rows and, as the system provider does, their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = index();
        List<String> args = new ArrayList<>(selectionArgs == null ? new ArrayList<>() : Arrays.asList(selectionArgs));
        int count = 0;
        try (Cursor rows = db.query("files", new String[]{"_data"}, where(uri, selection, args),
                args.toArray(new String[0]), null, null, null)) {
            while (rows.moveToNext()) {
                File file = new File(rows.getString(0));
                if (file.isFile()) file.delete();
                count++;
            }
        } finally {
            db.close();
        }
        return count;
    }

    /**
     * Adds nothing and returns null, whereas the system provider inserts a row and returns its
     * URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Changes nothing and reports 0 rows, unlike the system provider, which updates matching rows.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
