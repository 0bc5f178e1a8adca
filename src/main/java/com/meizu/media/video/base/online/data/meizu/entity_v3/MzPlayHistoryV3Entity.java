/*
 * Records one playback history entry: identifier, title, image and filter strings, a vip flag, and
 * four long values for duration, end position, last access and real play time. Accessors store and
 * return values as given.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MzPlayHistoryV3Entity {
    private String aid;
    private long duration;
    /**
     * Setters never compare endPosition with duration, so any pair of values is kept, and this
     * class fixes no unit for either.
     */
    private long endPosition;
    private String filter;
    private String imageUrl;
    /**
     * itemVid and vid are separate strings; setting one never changes the other.
     */
    private String itemVid;
    /**
     * A long that reads 0 until set. No clock is consulted here, so it holds whatever the caller
     * supplies.
     */
    private long lastAccess;
    private long realPlayTime;
    private String title;
    private String vid;
    private boolean vip;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getItemVid() {
        return itemVid;
    }

    public void setItemVid(String itemVid) {
        this.itemVid = itemVid;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    public long getRealPlayTime() {
        return realPlayTime;
    }

    public void setRealPlayTime(long realPlayTime) {
        this.realPlayTime = realPlayTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
