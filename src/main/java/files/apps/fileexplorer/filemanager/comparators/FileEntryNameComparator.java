/*
 * Orders list entries with directories first, then alphabetically by file name within each kind,
 * ignoring case.
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.FileListItem;

import java.io.File;
import java.util.Comparator;

public class FileEntryNameComparator implements Comparator<FileListItem> {

    @Override
    public int compare(FileListItem lhs, FileListItem rhs) {

        final boolean lhsIsDirectory = lhs.getFile().isDirectory();
        final boolean rhsIsDirectory = rhs.getFile().isDirectory();
        final File lhsFile           = lhs.getFile();

        if (lhsIsDirectory == rhsIsDirectory) {
            // Lowercasing both names with the default locale makes "Beta" and "alpha" compare as
            // "beta" and "alpha", so alpha comes first.
            return lhsFile.getName().toLowerCase().compareTo(rhs.getFile().getName().toLowerCase());
        }

        else if (lhsFile.isDirectory()) {
            return -1;
        }

        return 1;
    }
}
