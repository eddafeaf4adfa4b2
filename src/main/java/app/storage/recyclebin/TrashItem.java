package app.storage.recyclebin;

/**
 * Row of the `RecycleBinPojo` table mapped by TrashItemTable. id stays 0 until a database id is set
 * back.
 */
public class TrashItem extends com.raizlabs.android.dbflow.structure.BaseModel {

    public int id;

    public String from;

    public String to;

    public TrashItem() {

    }

    public TrashItem(String from, String to) {
        this.from = from;
        this.to = to;

    }

    public String getFrom() {
        return this.from;
    }

    public String getTo() {
        return this.to;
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
