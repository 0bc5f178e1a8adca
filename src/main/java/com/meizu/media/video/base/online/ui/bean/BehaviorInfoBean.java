/*
 * Mutable holder pairing two flags, collected and subscribed, with one VideoPlayListItemBean. The
 * flags start false and the play-list reference null until the setters run.
 */
package com.meizu.media.video.base.online.ui.bean;

public class BehaviorInfoBean {
    private boolean collected;
    private boolean subscribed;
    private VideoPlayListItemBean videoPlayList;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public VideoPlayListItemBean getVideoPlayList() {
        return videoPlayList;
    }

    public void setVideoPlayList(VideoPlayListItemBean videoPlayList) {
        this.videoPlayList = videoPlayList;
    }
}
