/*
 * Holds one file's path, date, MIME type, size and selection flag, and passes between components
 * as a Parcelable. The File constructor also parses the path as an APK archive through the
 * PackageManager to fill label and icon. writeToParcel leaves those two fields out, so a parceled
 * copy comes back with the empty default label and a null icon. Equality compares paths only.
 */
package app.media.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.fileutil.FileUtils;
import app.fileutil.SizeFormatter;
import app.storage.files.ColumnUtils;
import app.storage.files.MimeTypes;

import files.apps.fileexplorer.filemanager.utils.AppUtils;

import java.io.File;

/**
 * 文件数据
 */
public class FileItem implements Parcelable {

    /**
     * MediaStore column names for path, date taken, MIME type and size.
     */
    public static final String[] PROJECTION = new String[]{"_data", "datetaken", "mime_type", "_size"};

    static {
        ColumnUtils.indexOf(PROJECTION, "_data");
        ColumnUtils.indexOf(PROJECTION, "datetaken");
        ColumnUtils.indexOf(PROJECTION, "mime_type");
        ColumnUtils.indexOf(PROJECTION, "_size");
    }

    public String path = null;
    public String label = "";
    /**
     * -1 marks an unknown date; the no-argument and Parcel-free path constructors are what set a
     * real one.
     */
    public long dateTaken = -1;

    /**
     * Placeholder kept until a constructor derives a type from the path.
     */
    public String mimeType = "unknown/unknown";
    /**
     * When set, getUri parses this instead of building a file URI from path.
     */
    public String uriString = null;
    public long size = -1;
    public Drawable icon = null;
    public boolean selected = false;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FileItem> CREATOR = new Parcelable.Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel source) {
            return new FileItem(source);
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };

    /**
     * Writes six fields in a fixed order that the Parcel constructor reads back in the same order;
     * any field added here must be read at the same position there, or every later value shifts.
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

    public FileItem(Parcel source) {
        super();

        path = source.readString();
        dateTaken = source.readLong();
        mimeType = source.readString();
        uriString = source.readString();
        size = source.readLong();
        selected = source.readByte() != 0;
    }

    public FileItem() {
        super();
    }

    /**
     * MIME type comes from the path's name; size stays -1.
     */
    public FileItem(String path, long dateTaken) {
        super();

        this.path = path;
        this.dateTaken = dateTaken;
        mimeType = MimeTypes.getMimeType(path);
    }

    // Builds an item for an APK file, reading its label and icon
    public FileItem(File file){
        // lastModified and length read from disk; for a missing file both are 0.
        this(file.getPath(), file.lastModified());

        this.size = file.length();
        this.mimeType = MimeTypes.getMimeType(this.path);
        this.icon = loadIcon(file);
        this.label = loadLabel(file);
    }

    /**
     * Parses the archive with no flags; a file that is not a readable package gives null info and
     * an empty label.
     */
    public String loadLabel(File file){
        PackageManager packageManager = AppUtils.getContext().getPackageManager();
        PackageInfo packageInfo = packageManager
                .getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (packageInfo == null) {
            return "";
        }
        // Point the archive info at the file so the label can be loaded
        packageInfo.applicationInfo.sourceDir = file.getAbsolutePath();
        packageInfo.applicationInfo.publicSourceDir = file.getAbsolutePath();
        String label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        return label;
    }

    /**
     * Returns null when the file cannot be parsed as a package, so callers must allow a missing
     * icon.
     */
    public Drawable loadIcon(File file){
        PackageManager packageManager = AppUtils.getContext().getPackageManager();
        PackageInfo packageInfo = packageManager
                .getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (packageInfo == null) {
            return null;
        }
        packageInfo.applicationInfo.sourceDir = file.getAbsolutePath();
        packageInfo.applicationInfo.publicSourceDir = file.getAbsolutePath();
        Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
        return  icon;
    }

    /**
     * Returns null both when no path is set and when nothing exists at the path, so callers need
     * not check existence again.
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

    public Drawable getIcon(){
        return this.icon;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Only paths are compared; date, size, label and selection are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FileItem) {
            return getPath().equals(((FileItem) o).getPath());
        }

        return super.equals(o);
    }

    public String getPath() {
        return path;
    }

    /**
     * For a directory, reports the number of entries FileUtils.listVisibleFiles returns, e.g. '12
     * Items'; otherwise formats the stored size through SizeFormatter.
     */
    public String getSizeText(){
        if(new File(path).isDirectory()){
            return FileUtils.listVisibleFiles(new File(path)).length + " Items";
        }
        return SizeFormatter.formatFileSize(size, 2);
    }

    /**
     * Prefers the stored URI string; falls back to a file URI built from path.
     */
    public Uri getUri() {
        return uriString != null ? Uri.parse(uriString) : Uri.fromFile(new File(path));
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns true only when the flag actually changed, e.g. selecting an already selected item
     * returns false.
     */
    public boolean setSelected(boolean selectedNew) {
        if (selected == selectedNew) {
            return false;
        }

        selected = selectedNew;
        return true;
    }

    /**
     * Returns the new value of the flag, not whether it changed.
     */
    public boolean toggleSelected() {
        return (selected = !selected);
    }
}
