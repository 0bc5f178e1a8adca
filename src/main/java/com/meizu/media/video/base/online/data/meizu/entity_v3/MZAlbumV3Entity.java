/*
 * Holds one album entry as ten independent fields: identifier strings, title and subtitle text, a
 * play date, image, report and target URL strings, an open-type constant and a vip flag. Accessors
 * store and return values as given with no checks, so any reference field may be null.
 * MZRecommendV3Entity keeps a list of these objects.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

public class MZAlbumV3Entity {
    private String aid;
    private String imageUrl;
    /**
     * A constant from MZConstantEnumEntity.OpenTypeEnum. It is null until set, so code that
     * switches on it must check for null first.
     */
    private MZConstantEnumEntity.OpenTypeEnum openType;
    /**
     * Kept as a String; no date parsing or format check happens here.
     */
    private String playDate;
    private String reportUrl;
    private String subtitle;
    private String title;
    private String url;
    private String vid;
    /**
     * A primitive flag that reads false until setVip is called.
     */
    private boolean vip;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public MZConstantEnumEntity.OpenTypeEnum getOpenType() {
        return openType;
    }

    public void setOpenType(MZConstantEnumEntity.OpenTypeEnum openType) {
        this.openType = openType;
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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
