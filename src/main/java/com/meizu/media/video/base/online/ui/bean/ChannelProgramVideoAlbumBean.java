/*
 * Holds an album id, a date, an image address and a title, all Strings stored and returned as
 * given.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ChannelProgramVideoAlbumBean {
    private String albumId;
    /**
     * The date is plain text; nothing here parses it or checks its format.
     */
    private String date;
    private String imageUrl;
    private String title;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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
}
