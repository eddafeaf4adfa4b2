package app.model;

import app.media.model.FileItem2;

/**
 * Pairs a FileItem2 with a type value. Logs print it under the label AlbumWithAd, like AlbumItem.
 */
public class ListItem {
    public FileItem2 album;
    public int type;


    public ListItem() {
    }

    public ListItem(int type, FileItem2 album) {
        this.type = type;
        this.album = album;
    }

    public FileItem2 getAlbum() {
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
