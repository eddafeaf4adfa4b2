/*
 * Describes one image or video by path, date, MIME type, orientation, size, duration and
 * selection, and passes between components as a Parcelable. The type helpers classify by MIME
 * prefix or suffix. Equality and hash both use the path. getSignature joins date, path and
 * orientation into a Glide cache key, so a changed date or rotation yields a new key.
 */
package app.media.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import app.fileutil.FileUtils;
import app.storage.files.ColumnUtils;
import app.storage.files.MimeTypes;

import java.io.File;

public class ImageSource implements Parcelable {


    /**
     * Adds duration and orientation to the path, date, MIME type and size columns.
     */
    public static final String[] PROJECTION = new String[]{MediaStore.Files.FileColumns.DATA, "datetaken",
            MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DURATION, MediaStore.Files.FileColumns.ORIENTATION, };

    static {
        ColumnUtils.indexOf(PROJECTION, "_data");
        ColumnUtils.indexOf(PROJECTION, "datetaken");
        ColumnUtils.indexOf(PROJECTION, "mime_type");
        ColumnUtils.indexOf(PROJECTION, "_size");
        ColumnUtils.indexOf(PROJECTION, "duration");
        ColumnUtils.indexOf(PROJECTION, "orientation");
    }

    public String path = null;
    public long dateTaken = -1;
    public String mimeType = "unknown/unknown";
    /**
     * 0 unless read from a parcel or written directly; none of the other constructors assign it.
     */
    public int orientation = 0;
    public String uriString = null;
    public long size = -1;
    public boolean selected = false;
    /**
     * Kept as text from FileUtils.getMediaDuration; stays '0' unless the single-argument File
     * constructor or a parcel sets it.
     */
    public String duration = "0";

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageSource> CREATOR = new Creator<ImageSource>() {
        @Override
        public ImageSource createFromParcel(Parcel source) {
            return new ImageSource(source);
        }

        @Override
        public ImageSource[] newArray(int size) {
            return new ImageSource[size];
        }
    };

    /**
     * Field order must match the Parcel constructor: path, dateTaken, mimeType, orientation,
     * uriString, size, selected, duration.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(dateTaken);
        dest.writeString(mimeType);
        dest.writeInt(orientation);
        dest.writeString(uriString);
        dest.writeLong(size);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(duration);
    }

    public ImageSource(Parcel source) {
        super();

        path = source.readString();
        dateTaken = source.readLong();
        mimeType = source.readString();
        orientation = source.readInt();
        uriString = source.readString();
        size = source.readLong();
        selected = source.readByte() != 0;
        duration = source.readString();
    }

    public ImageSource() {
        super();
    }

    /**
     * Date stays -1 and MIME type stays the placeholder, so isImage, isVideo and isGif all return
     * false for such an item.
     */
    public ImageSource(String path) {
        this(path, -1);
    }

    public ImageSource(String path, long dateTaken) {
        super();

        this.path = path;
        this.dateTaken = dateTaken;
    }

    // The orientation argument is not used
    public ImageSource(File file, int orientation) {
        this(file.getPath(), file.lastModified());
    }

    /**
     * Only this constructor reads size, duration and MIME type from the file; the other File
     * constructor leaves them at their defaults.
     */
    public ImageSource(File file) {
        this(file.getPath(), file.lastModified());

        this.size = file.length();
        this.duration = FileUtils.getMediaDuration(file);
        this.mimeType = MimeTypes.getMimeType(this.path);
    }

    /**
     * Returned boxed; getSignature concatenates this Long into the key string.
     */
    public Long getDateTaken() {
        return dateTaken;
    }

    /**
     * Null when no path is set or nothing exists at it.
     */
    public File getFile() {
        File file = null;

        if (path != null) {
            file = new File(path);

            if (!file.exists()) {
                file = null;
            }
        }

        return file;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPath() {
        return path;
    }

    /**
     * Example: dateTaken 1000, path '/a.jpg' and orientation 90 give the key '1000/a.jpg90'.
     */
    public com.bumptech.glide.signature.ObjectKey getSignature() {
        return new com.bumptech.glide.signature.ObjectKey(getDateTaken() + getPath() + getOrientation());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageSource) {
            return getPath().equals(((ImageSource) o).getPath());
        }

        return super.equals(o);
    }

    // Equal items have equal paths, so hash collections find them by path too.
    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(getPath());
    }

    public long getSize() {
        return size;
    }

    /**
     * Prefers the stored URI string; otherwise a file URI from path.
     */
    public Uri getUri() {
        return uriString != null ? Uri.parse(uriString) : Uri.fromFile(new File(path));
    }

    /**
     * True for any MIME type ending in gif, e.g. 'image/gif'.
     */
    public boolean isGif() {
        return mimeType.endsWith("gif");
    }

    /**
     * Checks the top-level type only, so 'image/png' and 'image/gif' both count.
     */
    public boolean isImage() {
        return mimeType.startsWith("image");
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * 'video/mp4' counts; the 'unknown/unknown' placeholder does not.
     */
    public boolean isVideo() {
        return mimeType.startsWith("video");
    }

    /**
     * True only when the flag actually changed.
     */
    public boolean setSelected(boolean selectedNew) {
        if (selected == selectedNew) {
            return false;
        }

        selected = selectedNew;
        return true;
    }

    /**
     * Returns the new flag value, not whether it changed.
     */
    public boolean toggleSelected() {
        return (selected = !selected);
    }

    public String getDuration() {
        return duration;
    }
}
