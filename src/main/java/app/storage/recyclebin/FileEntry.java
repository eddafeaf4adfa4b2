package app.storage.recyclebin;

/**
 * Row of the `VaultPojo` table mapped by FileEntryTable. id stays 0 until a database id is set back.
 */
public class FileEntry extends com.raizlabs.android.dbflow.structure.BaseModel {

    public int id;

    public String from;

    public String to;

    public FileEntry() {

    }

    public FileEntry(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public String getFrom() {
        return this.from;
    }

    @Override
    public String toString() {
        return "RecycleBinPojo{" +
                "id=" + id +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                '}';
    }
}
