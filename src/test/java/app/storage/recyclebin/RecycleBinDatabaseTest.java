/*
 * Exercises persistence of TrashItem and FileEntry through DBFlow's SQLite query builder. The
 * first test moves a file into the recycle-bin folder and records the move. It then checks the
 * stored fields, that a second save of the same object updates the row instead of inserting one,
 * and that delete empties the table. The second test checks that FileEntry lookups match only on
 * the TO column and that the two tables do not share rows.
 */
package app.storage.recyclebin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.blankj.utilcode.util.FileUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The vault and recycle-bin tables, stored in SQLite through the DBFlow stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinDatabaseTest {

    @Test
    public void moveToRecycleBinRecordsTheOriginAndTheRowRoundTrips() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/cat.jpg");
        file.getParentFile().mkdirs();
        // Creates an empty file for the move to act on.
        new FileOutputStream(file).close();
        // as the folder list does: move into the bin folder, then record the row
        File binned = new File(app.fileutil.FileUtils.getRecycleBinDir(), file.getName());
        // Two FileUtils classes are in play: the app's one supplies the bin folder, and the
        // utilcode one does the move.
        assertTrue(FileUtils.moveFile(file, binned, null));
        TrashItem item = new TrashItem(file.getAbsolutePath(), binned.getAbsolutePath());
        assertTrue(item.save());
        // A positive id shows that the insert assigned the row a generated key.
        assertTrue(item.id > 0);

        List<TrashItem> rows = SQLite.select().from(TrashItem.class).queryList();
        assertEquals(1, rows.size());
        assertEquals(file.getAbsolutePath(), rows.get(0).getFrom());
        assertEquals(binned.getAbsolutePath(), rows.get(0).getTo());

        // saving again updates the same row instead of adding one
        item.to = binned.getAbsolutePath() + "2";
        assertTrue(item.save());
        rows = SQLite.select().from(TrashItem.class).queryList();
        assertEquals(1, rows.size());
        // The single row now carries the changed path.
        assertEquals(item.to, rows.get(0).getTo());

        // After the delete no TrashItem rows remain.
        assertTrue(item.delete());
        assertTrue(SQLite.select().from(TrashItem.class).queryList().isEmpty());
    }

    @Test
    public void vaultRowsAreFoundByTheirVaultPathOnly() {
        new FileEntry("/sdcard/a.jpg", "/vault/a.jpg").save();
        new FileEntry("/sdcard/b.jpg", "/vault/b.jpg").save();
        // Matching on TO finds the b.jpg row; the next line shows that matching the from path
        // finds nothing.
        FileEntry found = SQLite.select().from(FileEntry.class).where(FileEntryTable.TO.eq("/vault/b.jpg")).querySingle();
        assertEquals("/sdcard/b.jpg", found.getFrom());
        assertNull(SQLite.select().from(FileEntry.class).where(FileEntryTable.TO.eq("/sdcard/b.jpg")).querySingle());
        // the two tables are apart
        assertTrue(SQLite.select().from(TrashItem.class).queryList().isEmpty());
        assertTrue(found.delete());
        // A second delete of a row already removed returns false.
        assertFalse(found.delete());
    }
}
