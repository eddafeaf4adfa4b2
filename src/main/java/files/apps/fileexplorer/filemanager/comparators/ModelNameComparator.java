package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.ImageSource;

import java.util.Comparator;

/**
 * Orders images by path in case-sensitive String order.
 */
public class ModelNameComparator implements Comparator<ImageSource> {

    @Override
    public int compare(ImageSource image1, ImageSource image2) {

        return image1.getPath().compareTo(image2.getPath());
    }
}
