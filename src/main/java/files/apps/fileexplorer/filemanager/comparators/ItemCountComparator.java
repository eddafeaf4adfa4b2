/*
 * Orders video folders by item count, smallest first, using the sign of the difference of counts.
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.VideoFolder;

import java.util.Comparator;

public class ItemCountComparator implements Comparator<VideoFolder> {

    @Override
    public int compare(VideoFolder item1, VideoFolder item2) {

        return item1.getCount() - item2.getCount();
    }
}
