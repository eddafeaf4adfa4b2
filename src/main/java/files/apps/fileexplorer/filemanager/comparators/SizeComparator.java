/*
 * Orders file items with directories ahead of files; within one kind the order comes from
 * FileUtils.compareBySizeDesc.
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.fileutil.FileUtils;
import app.media.model.FileItem;

import java.io.File;
import java.util.Comparator;

public class SizeComparator implements Comparator<FileItem> {

    @Override
    public int compare(FileItem lhsFileItem, FileItem rhsFileItem) {

        final boolean lDir = lhsFileItem.getFile().isDirectory();
        final boolean rDir = rhsFileItem.getFile().isDirectory();
        final File lhs     = lhsFileItem.getFile();

        if (lDir == rDir) {
            return FileUtils.compareBySizeDesc(lhs, rhsFileItem.getFile());
        }
        else if (lhs.isDirectory()) {
            // Negative moves the left directory before the file; the mirrored case falls through
            // to 1.
            return -1;
        }

        return 1;
    }
}
