/*
 * Orders album holders by each wrapped album's size, smallest first, using Long.compare on the two
 * values.
 */
package files.apps.fileexplorer.filemanager.comparators;

import app.model.AlbumAdHolder;

import java.util.Comparator;

public class WrapperSizeComparator implements Comparator<AlbumAdHolder> {

    @Override
    public int compare(AlbumAdHolder holder1, AlbumAdHolder holder2) {

        return Long.compare(holder1.getAlbum().getSize(), holder2.getAlbum().getSize());
    }
}
