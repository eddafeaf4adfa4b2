/*
 * Orders file items with directories first, then by display label rather than file name, ignoring
 * case.
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.FileItem;

import java.util.Comparator;

public class NameComparator implements Comparator<FileItem> {

    @Override
    public int compare(FileItem lhsFileItem, FileItem rhsFileItem) {

        final boolean lDir = lhsFileItem.getFile().isDirectory();
        final boolean rDir = rhsFileItem.getFile().isDirectory();

        if (lDir == rDir) {
            // Lowercased labels make "Docs" and "apps" compare as "docs" and "apps", so apps sorts
            // first.
            return lhsFileItem.getLabel().toLowerCase().compareTo(rhsFileItem.getLabel().toLowerCase());
        }
        else if (lhsFileItem.getFile().isDirectory()) {
            return -1;
        }

        return 1;
    }
}
