package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.FileItem2;

import java.io.File;
import java.util.Comparator;

/**
 * Orders by lastModified ascending, oldest first. Directories come after files, so that the
 * adapters, which reverse a date sort, show folders first and the newest file next.
 */
public class DateComparator2 implements Comparator<FileItem2> {

    @Override
    public int compare(FileItem2 lhsItem, FileItem2 rhsItem) {
        final File lhs = new File(lhsItem.getPath());
        final File rhs = new File(rhsItem.getPath());
        if (lhs.isDirectory() == rhs.isDirectory()) {
            return Long.compare(lhs.lastModified(), rhs.lastModified());
        }
        return lhs.isDirectory() ? 1 : -1;
    }
}
