/*
 * Holds a title, a description and an image URL as strings, plus an int videoCount. The strings
 * start null and videoCount starts at 0, so an unset count cannot be told apart from a real zero.
 */
package com.meizu.media.video.base.online.ui.bean;

public class SelfChannelInfoBean {
    private String description;
    private String imageUrl;
    private String title;
    private int videoCount;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
