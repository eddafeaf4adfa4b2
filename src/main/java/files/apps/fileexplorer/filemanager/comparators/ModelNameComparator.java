/*
 * Compares only the last path segment, so "/x/B.jpg" against "/a/c.jpg" compares "B.jpg" with
 * "c.jpg" and is negative; folders never affect order.
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.ImageSource;

import java.io.File;
import java.util.Comparator;

/**
 * Orders images by file name, ignoring case.
 */
public class ModelNameComparator implements Comparator<ImageSource> {

    @Override
    public int compare(ImageSource image1, ImageSource image2) {

        return new File(image1.getPath()).getName().compareToIgnoreCase(new File(image2.getPath()).getName());
    }
}
