/*
 * Pairs a VideoFolder with an int type, both public and mutable. The no-arg constructor leaves
 * album null and type 0, and toString prints it as AlbumWithAd.
 */
package app.model;

import app.media.model.VideoFolder;

public class AlbumItem {
    public VideoFolder album;
    public int type;


    public AlbumItem() {
    }

    public AlbumItem(int type, VideoFolder album) {
        this.type = type;
        this.album = album;
    }

    public VideoFolder getAlbum() {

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
