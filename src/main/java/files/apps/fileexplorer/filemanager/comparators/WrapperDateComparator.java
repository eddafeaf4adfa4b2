/*
 * Orders album holders by the natural ordering of each wrapped album's date-taken value, reading
 * through getAlbum.
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.model.AlbumAdHolder;

import java.util.Comparator;

public class WrapperDateComparator implements Comparator<AlbumAdHolder> {

    @Override
    public int compare(AlbumAdHolder holder1, AlbumAdHolder holder2) {

        return holder1.getAlbum().getDateTaken().compareTo(holder2.getAlbum().getDateTaken());
    }
}
