/*
 * Extends MZSimpleDataEntity with a sum count and two lists of MZCheckVideoListItemEntity, one
 * named as sorted and one plain; both lists start null and the count starts at 0.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;

public class MZCheckEntity extends MZSimpleDataEntity {
    private int sumCount;
    private ArrayList<MZCheckVideoListItemEntity> videoSortList;
    private ArrayList<MZCheckVideoListItemEntity> videoList;

    /**
     * sumCount is stored separately; nothing here ties it to the size of either list.
     */
    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    public ArrayList<MZCheckVideoListItemEntity> getVideoSortList() {
        return videoSortList;
    }

    public void setVideoSortList(ArrayList<MZCheckVideoListItemEntity> videoSortList) {
        this.videoSortList = videoSortList;
    }

    public ArrayList<MZCheckVideoListItemEntity> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<MZCheckVideoListItemEntity> videoList) {
        this.videoList = videoList;
    }
}
