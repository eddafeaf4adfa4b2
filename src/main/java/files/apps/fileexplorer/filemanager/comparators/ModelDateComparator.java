/*
 * Orders images by the natural ordering of their date-taken values; a null date on the left image
 * throws.
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.ImageSource;

import java.util.Comparator;

public class ModelDateComparator implements Comparator<ImageSource> {

    @Override
    public int compare(ImageSource image1, ImageSource image2) {

        return image1.getDateTaken().compareTo(image2.getDateTaken());
    }
}
