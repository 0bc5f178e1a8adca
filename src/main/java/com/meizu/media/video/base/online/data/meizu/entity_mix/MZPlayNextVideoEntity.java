/*
 * Result of asking for the next video: the playlist item to play plus an int status. A fresh
 * instance has no video and status 0.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZPlayNextVideoEntity {

    private MZPlayListItemEntity video = null;
    private int status = 0;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MZPlayListItemEntity getVideo() {
        return video;
    }

    public void setVideo(MZPlayListItemEntity video) {
        this.video = video;
    }
}
