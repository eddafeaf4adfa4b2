/*
 * Orders images by size, smallest first; Long.compare returns the sign without subtracting the two
 * long sizes.
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.ImageSource;

import java.util.Comparator;

public class ModelSizeComparator implements Comparator<ImageSource> {

    @Override
    public int compare(ImageSource image1, ImageSource image2) {

        return Long.compare(image1.getSize(), image2.getSize());
    }
}
