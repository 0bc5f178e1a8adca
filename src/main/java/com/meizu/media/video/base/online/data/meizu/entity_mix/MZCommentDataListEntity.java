/*
 * Carries one comment-list result: a newest list and a hottest list of MZCommentDataEntity, plus a
 * total count and a system time. All of these are set and read through plain accessors with no
 * checks, so either list stays null until its setter runs.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

/**
 * 评论列表对应的内容
 */
public class MZCommentDataListEntity {
    private List<MZCommentDataEntity> newCommentList; //最新评论列表
    private List<MZCommentDataEntity> hotCommentList; //最热评论列表
    /**
     * Kept apart from both lists, so it need not equal their combined size.
     */
    private long totalCount;
    private long systemTime;

    public List<MZCommentDataEntity> getNewCommentList() {
        return newCommentList;
    }

    public void setNewCommentList(List<MZCommentDataEntity> newCommentList) {
        this.newCommentList = newCommentList;
    }

    public List<MZCommentDataEntity> getHotCommentList() {
        return hotCommentList;
    }

    public void setHotCommentList(List<MZCommentDataEntity> hotCommentList) {
        this.hotCommentList = hotCommentList;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
}
