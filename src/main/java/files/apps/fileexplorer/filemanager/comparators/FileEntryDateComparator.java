/*
 * Orders list entries by last-modified time, oldest first, within each kind, and puts directories
 * after plain files.
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.FileListItem;

import java.io.File;
import java.util.Comparator;

public class FileEntryDateComparator implements Comparator<FileListItem> {

    @Override
    public int compare(FileListItem lhs, FileListItem rhs) {

        final boolean lhsIsDirectory = lhs.getFile().isDirectory();
        final boolean rhsIsDirectory = rhs.getFile().isDirectory();
        final File lhsFile = lhs.getFile();


        if (lhsIsDirectory == rhsIsDirectory) {
            return Long.compare(lhsFile.lastModified(), rhs.getFile().lastModified());
        }
        else if (lhsFile.isDirectory()) {
            // A directory on the left gets a positive result, so it sorts after the file.
            return 1;
        }

        return -1;
    }
}
