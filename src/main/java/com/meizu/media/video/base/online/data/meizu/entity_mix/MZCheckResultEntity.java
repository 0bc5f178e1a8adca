/*
 * Holds three lists of MZCheckResultListItemEntity, for star albums, albums and videos, each null
 * until set and returned by reference, so callers that add to a returned list change this entity.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;

public class MZCheckResultEntity {
    private ArrayList<MZCheckResultListItemEntity> checkStarAlbumList;
    private ArrayList<MZCheckResultListItemEntity> checkAlbumList;
    private ArrayList<MZCheckResultListItemEntity> checkVideoList;

    /**
     * Each getter returns null for a list that was never set, independently of the other two.
     */
    public ArrayList<MZCheckResultListItemEntity> getCheckStarAlbumList() {
        return checkStarAlbumList;
    }

    public void setCheckStarAlbumList(ArrayList<MZCheckResultListItemEntity> checkStarAlbumList) {
        this.checkStarAlbumList = checkStarAlbumList;
    }

    public ArrayList<MZCheckResultListItemEntity> getCheckAlbumList() {
        return checkAlbumList;
    }

    public void setCheckAlbumList(ArrayList<MZCheckResultListItemEntity> checkAlbumList) {
        this.checkAlbumList = checkAlbumList;
    }

    public ArrayList<MZCheckResultListItemEntity> getCheckVideoList() {
        return checkVideoList;
    }

    public void setCheckVideoList(ArrayList<MZCheckResultListItemEntity> checkVideoList) {
        this.checkVideoList = checkVideoList;
    }
}
