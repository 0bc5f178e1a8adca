/*
 * Groups search hits into three separate lists, one each for stars, albums and videos. Each list
 * is null until its setter runs, since this class never creates one.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix.search;

import java.util.ArrayList;

public class MZSearchResultCollection {

    private ArrayList<MZSearchStarEntity> star;
    private ArrayList<MZSearchAlbumEntity> album;
    private ArrayList<MZSearchVideoEntity> video;

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it also changes the
     * list this object holds.
     */
    public ArrayList<MZSearchStarEntity> getStar() {
        return star;
    }

    public void setStar(ArrayList<MZSearchStarEntity> star) {
        this.star = star;
    }

    public ArrayList<MZSearchAlbumEntity> getAlbum() {
        return album;
    }

    public void setAlbum(ArrayList<MZSearchAlbumEntity> album) {
        this.album = album;
    }

    public ArrayList<MZSearchVideoEntity> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<MZSearchVideoEntity> video) {
        this.video = video;
    }
}
