package app.storage.recyclebin;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * The database of the vault table (FileEntry rows) and the recycle-bin table (TrashItem rows).
 */
public class RecycleBinBase extends DatabaseDefinition {

    public RecycleBinBase() {
        addModelAdapter(new FileEntryTable(this));
        addModelAdapter(new TrashItemTable(this));
    }

    @Override
    public String getDatabaseName() {
        return "RecycleBinBase";
    }

    @Override
    public int getDatabaseVersion() {
        return 1;
    }
}
