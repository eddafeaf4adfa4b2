/*
 * Orders video folders alphabetically by name, comparing lowercased copies so "Movies" and
 * "movies" are equal and "B" follows "a".
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.media.model.VideoFolder;

import java.util.Comparator;

public class ItemNameIgnoreCaseComparator implements Comparator<VideoFolder> {

    @Override
    public int compare(VideoFolder item1, VideoFolder item2) {

        return item1.getName().toLowerCase().compareTo(item2.getName().toLowerCase());
    }
}
