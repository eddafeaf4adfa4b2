package app.storage.files;

/**
 * Column positions in a MediaStore projection.
 */
public class ColumnUtils {

    /** Index of column in projection, or -1 when it is not there. */
    public static int indexOf(String[] projection, String column) {
        // Linear scan, first match wins. Every projection entry must be non-null; a null column
        // gives -1.
        for (int i = 0; i < projection.length; i++) {
            if (projection[i].equals(column)) {
                return i;
            }
        }
        return -1;
    }
}
