/*
 * SQLite store of folder paths in a single folders table, unique by path, with columns for status,
 * pinning, cover and sorting. A shared helper comes from getInstance. getFolderPaths combines each
 * external volume's Android folder with the paths stored under status 1.
 */
package app.storage.folders;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.storage.files.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderDatabase extends SQLiteOpenHelper {

    public static FolderDatabase instance;

    public FolderDatabase(Context context) {
        // Raising the version from 12 triggers onUpgrade, which discards every stored row.
        super(context, "folders.db", null, 12);
    }

    public static FolderDatabase getInstance(Context context) {
        // Created lazily from the first context passed; later contexts are ignored.
        if (instance == null) {
            instance = new FolderDatabase(context);
        }
        return instance;
    }

    public ArrayList<String> getFolderPaths(Context context) {
        ArrayList<String> list = new ArrayList<>();

        for (File root : StorageUtils.getExternalStorageRoots(context)) {
            list.add(new File(root.getPath(), "Android").getPath());
        }


        list.addAll(getFoldersByStatus(1));
        return list;
    }

    public ArrayList<String> getFoldersByStatus(int mode) {
        List<String> selectArgs = new ArrayList<String>();
        ArrayList<String> list = new ArrayList<String>();

        String selection = "status=?";
        selectArgs.add(String.valueOf(mode));
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("folders", new String[]{"path"}, selection, selectArgs.toArray(new String[]{}), null, null, null);
        if (c.moveToFirst()) {
            do {
                list.add(c.getString(0));
            } while (c.moveToNext());
        }
        c.close();
        // Closes the database after each query; the next getReadableDatabase call reopens it.
        db.close();
        return list;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE folders(path TEXT,id INTEGER,pinned INTEGER,cover_path TEXT, status INTEGER, sorting_mode INTEGER, sorting_order INTEGER)");
        // The unique index rejects a second row with the same path.
        db.execSQL(String.format("CREATE UNIQUE INDEX idx_path ON %s (%s)", "folders", "path"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: the table and index are dropped and rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS folders");
        db.execSQL("DROP INDEX IF EXISTS idx_path");
        onCreate(db);
    }

}
