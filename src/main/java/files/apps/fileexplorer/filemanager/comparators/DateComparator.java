/*
 * Orders file items with directories ahead of files, and items of the same kind by last-modified
 * time, oldest first.
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.FileItem;

import java.io.File;
import java.util.Comparator;

public class DateComparator implements Comparator<FileItem> {

    @Override
    public int compare(FileItem lhsFileItem, FileItem rhsFileItem) {

        final boolean lDir = lhsFileItem.getFile().isDirectory();
        final boolean rDir = rhsFileItem.getFile().isDirectory();
        final File lhs     = lhsFileItem.getFile();

        if (lDir == rDir) {
            // Long.compare avoids casting a long difference of timestamps down to an int result.
            return Long.compare(lhs.lastModified(), rhsFileItem.getFile().lastModified());
        }
        else if (lhs.isDirectory()) {
            return -1;
        }

        return 1;
    }
}
