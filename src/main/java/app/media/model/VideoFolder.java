/*
 * Summarises one folder for display: its name, a cover item, path, modification time and item
 * count. The folder is parcelable so it can be passed between components. The cover travels as a
 * nested Parcelable, and the five fields are written and read in the same fixed order.
 */
package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoFolder implements Parcelable {

    public String name;
    public ImageSource cover;
    public String path;
    public long dateModified;
    public int count;

    public static final Parcelable.Creator<VideoFolder> CREATOR = new Parcelable.Creator<VideoFolder>() {

        @Override
        public VideoFolder createFromParcel(Parcel parcel) {
            return new VideoFolder(parcel);
        }

        @Override
        public VideoFolder[] newArray(int size) {
            return new VideoFolder[size];
        }
    };

    /**
     * Reads name, cover, path, dateModified and count in the order writeToParcel wrote them.
     */
    public VideoFolder(Parcel parcel) {
        this.name = parcel.readString();
        // ImageSource's class loader lets the nested cover be rebuilt as an ImageSource; a null
        // cover written by writeParcelable reads back as null.
        this.cover = parcel.readParcelable(ImageSource.class.getClassLoader());
        this.path = parcel.readString();
        this.dateModified = parcel.readLong();
        this.count = parcel.readInt();
    }

    public VideoFolder(String name, ImageSource cover, String path, long dateModified, int count) {
        this.name = name;
        this.cover = cover;
        this.path = path;
        this.dateModified = dateModified;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public ImageSource getCover() {
        return cover;
    }

    /**
     * Returned boxed as a Long.
     */
    public Long getDateModified() {
        return dateModified;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return "Albums{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", dateModified=" + dateModified +
                ", count=" + count +
                '}';
    }

    /**
     * Order must stay name, cover, path, dateModified, count to match the Parcel constructor;
     * flags pass through to the cover's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(cover, flags);
        dest.writeString(path);
        dest.writeLong(dateModified);
        dest.writeInt(count);
    }
}
