/*
 * Holds one video entry as thirteen independent fields: identifiers, title and sort text, an image
 * address, link and report URL strings, a long duration, two enum constants from
 * MZConstantEnumEntity and three boolean flags. Setters store their arguments without checks and
 * getters return them unchanged, so no field depends on another.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

public class MZVideoV3Entity {
    private String aid;
    /**
     * completed, download and vip are primitive booleans that read false until set, so an unset
     * flag looks the same as an explicit false.
     */
    private boolean completed;
    private boolean download;
    /**
     * A long, unlike the int duration in MZVideoFeedpageEntity, so values beyond 2,147,483,647
     * fit; no unit is fixed here.
     */
    private long duration;
    private String imageUrl;
    private String linkUrl;
    private MZConstantEnumEntity.OpenTypeEnum openType;
    private String reportUrl;
    /**
     * Kept as a String, so any comparison by it is lexical: "10" sorts before "9".
     */
    private String sortStr;
    private String title;
    private String vid;
    /**
     * Both enum fields default to null, and switching on either without a null check throws
     * NullPointerException.
     */
    private MZConstantEnumEntity.VideoAlbumTypeEnum videoType;
    private boolean vip;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public MZConstantEnumEntity.OpenTypeEnum getOpenType() {
        return openType;
    }

    public void setOpenType(MZConstantEnumEntity.OpenTypeEnum openType) {
        this.openType = openType;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getSortStr() {
        return sortStr;
    }

    public void setSortStr(String sortStr) {
        this.sortStr = sortStr;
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

    public MZConstantEnumEntity.VideoAlbumTypeEnum getVideoType() {
        return videoType;
    }

    public void setVideoType(MZConstantEnumEntity.VideoAlbumTypeEnum videoType) {
        this.videoType = videoType;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
