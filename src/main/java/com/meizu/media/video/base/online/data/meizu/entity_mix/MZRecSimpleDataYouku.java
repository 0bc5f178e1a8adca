/*
 * Adds one string, recClickLogUrl, to everything MZSimpleDataEntity holds; the value is stored and
 * returned unchanged.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZRecSimpleDataYouku extends MZSimpleDataEntity{
    private String recClickLogUrl;

    public String getRecClickLogUrl() {
        return recClickLogUrl;
    }

    public void setRecClickLogUrl(String recClickLogUrl) {
        this.recClickLogUrl = recClickLogUrl;
    }
}
