/*
 * Carries one file's path, date, MIME type, size and selection flag for file lists, and passes
 * between components as a Parcelable. It matches FileItem without the APK label and icon, so every
 * field it holds survives parceling. Equality compares paths only.
 */
package app.media.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.fileutil.FileUtils;
import app.fileutil.SizeFormatter;
import app.storage.files.ColumnUtils;
import app.storage.files.MimeTypes;

import java.io.File;

public class FileListItem implements Parcelable {

    public static final String[] PROJECTION = new String[]{"_data", "datetaken", "mime_type", "_size"};

    static {
        ColumnUtils.indexOf(PROJECTION, "_data");
        ColumnUtils.indexOf(PROJECTION, "datetaken");
        ColumnUtils.indexOf(PROJECTION, "mime_type");
        ColumnUtils.indexOf(PROJECTION, "_size");
    }

    /**
     * Null until a constructor sets it; getSizeText and getUri build a File from it, so they need
     * it set.
     */
    public String path = null;
    public long dateTaken = -1;
    public String mimeType = "unknown/unknown";
    public String uriString = null;
    public long size = -1;
    public boolean selected = false;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileListItem> CREATOR = new Creator<FileListItem>() {
        @Override
        public FileListItem createFromParcel(Parcel source) {
            return new FileListItem(source);
        }

        @Override
        public FileListItem[] newArray(int size) {
            return new FileListItem[size];
        }
    };

    /**
     * Field order here must match the Parcel constructor exactly: path, dateTaken, mimeType,
     * uriString, size, selected.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(dateTaken);
        dest.writeString(mimeType);
        dest.writeString(uriString);
        dest.writeLong(size);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public FileListItem(Parcel source) {
        super();

        path = source.readString();
        dateTaken = source.readLong();
        mimeType = source.readString();
        uriString = source.readString();
        size = source.readLong();
        selected = source.readByte() != 0;
    }

    public FileListItem() {
        super();
    }

    /**
     * MIME type is derived from the path's name; size stays -1 until set.
     */
    public FileListItem(String path, long dateTaken) {
        super();

        this.path = path;
        this.dateTaken = dateTaken;
        mimeType = MimeTypes.getMimeType(path);
    }

    /**
     * Also takes size from disk; a missing file gives length and lastModified of 0.
     */
    public FileListItem(File file){
        this(file.getPath(), file.lastModified());

        this.size = file.length();
        this.mimeType = MimeTypes.getMimeType(this.path);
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

    public String getPath() {
        return path;
    }

    /**
     * A directory shows its visible entry count, e.g. '3 Items'; a file shows its stored size
     * formatted by SizeFormatter.
     */
    public String getSizeText(){
        if(new File(path).isDirectory()){
            return FileUtils.listVisibleFiles(new File(path)).length + " Items";
        }
        return SizeFormatter.formatFileSize(size, 2);
    }

    public Uri getUri() {
        return uriString != null ? Uri.parse(uriString) : Uri.fromFile(new File(path));
    }

    /**
     * Items with the same path are equal whatever their size, date or selection.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FileListItem) {
            return getPath().equals(((FileListItem) o).getPath());
        }

        return super.equals(o);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True only on an actual change; setting the current value returns false.
     */
    public boolean setSelected(boolean selectedNew) {
        if (selected == selectedNew) {
            return false;
        }

        selected = selectedNew;
        return true;
    }

    /**
     * Returns the new flag value.
     */
    public boolean toggleSelected() {
        return (selected = !selected);
    }
}
