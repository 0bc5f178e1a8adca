/*
 * Holds a user's point total and a url. The total is text rather than a number, so it is kept
 * exactly as received.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZMyPointEntity {
    private String totalPoint;
    private String url;

    public String getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
