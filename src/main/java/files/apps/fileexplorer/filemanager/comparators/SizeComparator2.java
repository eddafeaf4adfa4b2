package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.FileItem2;

import java.io.File;
import java.util.Comparator;

/**
 * Orders by length ascending, smallest first. Directories come after files, so that the
 * adapters, which reverse a size sort, show folders first and the largest file next.
 */
public class SizeComparator2 implements Comparator<FileItem2> {

    @Override
    public int compare(FileItem2 lhsItem, FileItem2 rhsItem) {
        final File lhs = new File(lhsItem.getPath());
        final File rhs = new File(rhsItem.getPath());
        if (lhs.isDirectory() == rhs.isDirectory()) {
            return Long.compare(lhs.length(), rhs.length());
        }
        return lhs.isDirectory() ? 1 : -1;
    }
}
