package files.apps.fileexplorer.filemanager.comparators;

import files.apps.fileexplorer.filemanager.media.model.FileEntry;

import java.io.File;
import java.util.Comparator;

/**
 * Puts directories ahead of files. Same-kind entries are ordered by file name, ignoring case; only
 * the last path segment is compared.
 */
public class FileEntryNameComparator implements Comparator<FileEntry> {

    @Override
    public int compare(FileEntry lhs, FileEntry rhs) {

        final boolean lhsIsDirectory = lhs.getFile().isDirectory();
        final boolean rhsIsDirectory = rhs.getFile().isDirectory();
        final File lhsFile           = lhs.getFile();

        if (lhsIsDirectory == rhsIsDirectory) {
            return lhsFile.getName().toLowerCase().compareTo(rhs.getFile().getName().toLowerCase());
        }

        else if (lhsFile.isDirectory()) {
            return -1;
        }

        return 1;
    }
}
