/*
 * Mutable holder for a card's display texts, image URL, duration, end position and cp identifiers.
 * Every field starts null, and each getter returns exactly what its setter stored, with no checks
 * or derived values.
 */
package com.meizu.media.video.base.online.ui.bean;

public class AssistantCardBean {
    private String title;
    private String imageUrl;
    /**
     * duration, endPosition and cpId are boxed Integer values, so an unset one reads as null.
     * Unboxing it into an int, for example int d = getDuration(), throws NullPointerException.
     */
    private Integer duration;
    private Integer endPosition;

    /**
     * cpAid and cpVid are strings while cpId is an Integer; none of the three has a default.
     */
    private String cpAid;
    private String cpVid;
    private Integer cpId;

    private String subTitle;
    private String watchTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(Integer endPosition) {
        this.endPosition = endPosition;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public String getCpAid() {
        return cpAid;
    }

    public void setCpAid(String cpAid) {
        this.cpAid = cpAid;
    }

    public Integer getCpId() {
        return cpId;
    }

    public void setCpId(Integer cpId) {
        this.cpId = cpId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getWatchTitle() {
        return watchTitle;
    }

    public void setWatchTitle(String watchTitle) {
        this.watchTitle = watchTitle;
    }

}
