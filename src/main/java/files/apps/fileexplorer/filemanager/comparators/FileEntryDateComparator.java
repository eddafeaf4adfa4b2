package files.apps.fileexplorer.filemanager.comparators;

import files.apps.fileexplorer.filemanager.media.model.FileEntry;

import java.io.File;
import java.util.Comparator;

/**
 * Unlike the other file comparators, this one sorts directories after files. Same-kind entries are
 * ordered by lastModified, oldest first.
 */
public class FileEntryDateComparator implements Comparator<FileEntry> {

    @Override
    public int compare(FileEntry lhs, FileEntry rhs) {

        final boolean lhsIsDirectory = lhs.getFile().isDirectory();
        final boolean rhsIsDirectory = rhs.getFile().isDirectory();
        final File lhsFile = lhs.getFile();


        if (lhsIsDirectory == rhsIsDirectory) {
            return Long.compare(lhsFile.lastModified(), rhs.getFile().lastModified());
        }
        else if (lhsFile.isDirectory()) {
            return 1;
        }

        return -1;
    }
}
