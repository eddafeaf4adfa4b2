/*
 * Orders list entries with directories ahead of files and leaves the order within each kind to
 * FileUtils.compareBySizeDesc.
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.fileutil.FileUtils;
import app.media.model.FileListItem;

import java.io.File;
import java.util.Comparator;

public class FileEntrySizeComparator implements Comparator<FileListItem> {

    @Override
    public int compare(FileListItem lhs, FileListItem rhs) {

        final boolean lhsIsDirectory = lhs.getFile().isDirectory();
        final boolean rhsIsDirectory = rhs.getFile().isDirectory();
        final File lhsFile           = lhs.getFile();

        if (lhsIsDirectory == rhsIsDirectory) {
            // Reached only when both sides are the same kind, so sizes are never compared across
            // kinds.
            return FileUtils.compareBySizeDesc(lhsFile, rhs.getFile());
        }

        else if (lhsFile.isDirectory()) {
            return -1;
        }

        return 1;
    }
}
