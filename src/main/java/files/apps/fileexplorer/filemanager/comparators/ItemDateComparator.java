/*
 * Orders video folders by the natural ordering of their modified dates; a null date on the left
 * item throws.
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.VideoFolder;

import java.util.Comparator;

public class ItemDateComparator implements Comparator<VideoFolder> {

    @Override
    public int compare(VideoFolder item1, VideoFolder item2) {

        return item1.getDateModified().compareTo(item2.getDateModified());
    }
}
