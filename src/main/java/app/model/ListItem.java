package app.model;

import app.media.model.FileListItem;

/**
 * Pairs a FileListItem with a type value. Logs print it under the label AlbumWithAd, like AlbumItem.
 */
public class ListItem {
    public FileListItem album;
    public int type;


    public ListItem() {
    }

    public ListItem(int type, FileListItem album) {
        this.type = type;
        this.album = album;
    }

    public FileListItem getAlbum() {
        return album;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AlbumWithAd{" +
                "type=" + type +
                ", album=" + album +
                '}';
    }
}
