package files.apps.fileexplorer.filemanager.comparators;

import app.fileutil.FileUtils;
import app.media.model.FileItem2;

import java.io.File;
import java.util.Comparator;

/**
 * Puts directories ahead of files. Same-kind entries are ordered by FileUtils.compareBySizeDesc
 * applied to their underlying files.
 */
public class FileEntrySizeComparator implements Comparator<FileItem2> {

    @Override
    public int compare(FileItem2 lhs, FileItem2 rhs) {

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
