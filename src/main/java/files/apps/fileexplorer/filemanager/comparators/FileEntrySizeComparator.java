package files.apps.fileexplorer.filemanager.comparators;

import app.fileutil.FileUtils;
import files.apps.fileexplorer.filemanager.media.model.FileEntry;

import java.io.File;
import java.util.Comparator;

/**
 * Puts directories ahead of files. Same-kind entries are ordered by FileUtils.compareBySizeDesc
 * applied to their underlying files.
 */
public class FileEntrySizeComparator implements Comparator<FileEntry> {

    @Override
    public int compare(FileEntry lhs, FileEntry rhs) {

        final boolean lhsIsDirectory = lhs.getFile().isDirectory();
        final boolean rhsIsDirectory = rhs.getFile().isDirectory();
        final File lhsFile           = lhs.getFile();

        if (lhsIsDirectory == rhsIsDirectory) {
            return FileUtils.compareBySizeDesc(lhsFile, rhs.getFile());
        }

        else if (lhsFile.isDirectory()) {
            return -1;
        }

        return 1;
    }
}
