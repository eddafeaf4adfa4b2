/*
 * Pairs an ImageSource with an int type, both public and mutable. The no-arg constructor leaves
 * album null and type 0, and toString labels it AlbumWithAd.
 */
package app.model;

import app.media.model.ImageSource;

public class AlbumAdHolder {
    public ImageSource album;
    public int type;


    public AlbumAdHolder() {
    }

    public AlbumAdHolder(int type, ImageSource album) {
        this.type = type;
        this.album = album;
    }

    public ImageSource getAlbum() {
        return album;
    }

    @Override
    public String toString() {
        return "AlbumWithAd{" +
                "type=" + type +
                ", album=" + album +
                '}';
    }
}
