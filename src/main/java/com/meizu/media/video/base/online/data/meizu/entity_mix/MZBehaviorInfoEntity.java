/*
 * Holds a user's behavior state for one item: collected and subscribed flags, both false until
 * set, and an MZVideoPlayList that stays null until setVideoPlayList is called.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZBehaviorInfoEntity{
    /**
     * 收藏状态
     */
    private boolean isCollected;

    /**
     * 订阅状态
     */
    private boolean isSubscribed;

    /**
     * 观看记录
     */
    private MZVideoPlayList videoPlayList;

    public boolean isCollected() {
        return isCollected;
    }

    /**
     * The parameter is named collected, so the bare assignment targets the isCollected field.
     */
    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public MZVideoPlayList getVideoPlayList() {
        return videoPlayList;
    }

    public void setVideoPlayList(MZVideoPlayList videoPlayList) {
        this.videoPlayList = videoPlayList;
    }
}
