/*
 * Holds one link as plain get/set pairs over title, url, schemalUrl and urlOpenFlag. Nothing is
 * checked or derived, so every String starts as null and urlOpenFlag as 0 until it is set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class GuideLinkEntity {
    private String schemalUrl;
    private String title;
    private String url;
    private int urlOpenFlag;

    public String getSchemalUrl() {
        return schemalUrl;
    }

    public void setSchemalUrl(String schemalUrl) {
        this.schemalUrl = schemalUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlOpenFlag() {
        return urlOpenFlag;
    }

    public void setUrlOpenFlag(int urlOpenFlag) {
        this.urlOpenFlag = urlOpenFlag;
    }
}
