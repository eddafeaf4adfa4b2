package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.FileItem2;

import java.io.File;
import java.util.Comparator;

/**
 * Puts directories ahead of files; entries of the same kind are ordered by name, ignoring case.
 */
public class NameComparator2 implements Comparator<FileItem2> {

    @Override
    public int compare(FileItem2 lhsItem, FileItem2 rhsItem) {
        final File lhs = new File(lhsItem.getPath());
        final File rhs = new File(rhsItem.getPath());
        if (lhs.isDirectory() == rhs.isDirectory()) {
            return lhs.getName().compareToIgnoreCase(rhs.getName());
        }
        return lhs.isDirectory() ? -1 : 1;
    }
}
