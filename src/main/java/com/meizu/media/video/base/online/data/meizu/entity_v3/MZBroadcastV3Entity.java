/*
 * Holds one broadcast entry: identifier strings, title and description text, an image address, two
 * URL strings with an int flag, and two enum constants from MZConstantEnumEntity. Each setter
 * stores its argument unchanged and each getter returns it, so fields never set stay null, or 0
 * for urlOpenFlag.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

public class MZBroadcastV3Entity {
    private String aid;
    /**
     * contentEnum and openType are both enum references that default to null, and a switch over
     * either throws NullPointerException when it is null.
     */
    private MZConstantEnumEntity.ContentEnum contentEnum;
    private String description;
    private String imageUrl;
    private MZConstantEnumEntity.OpenTypeEnum openType;
    /**
     * The name schemalUrl is shared as it stands by the field and both of its accessors, so all
     * three must change together.
     */
    private String schemalUrl;
    private String title;
    private String url;
    /**
     * An int with no range check; any value, negative included, is stored as given.
     */
    private int urlOpenFlag;
    private String vid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public MZConstantEnumEntity.ContentEnum getContentEnum() {
        return contentEnum;
    }

    public void setContentEnum(MZConstantEnumEntity.ContentEnum contentEnum) {
        this.contentEnum = contentEnum;
    }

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

    public MZConstantEnumEntity.OpenTypeEnum getOpenType() {
        return openType;
    }

    public void setOpenType(MZConstantEnumEntity.OpenTypeEnum openType) {
        this.openType = openType;
    }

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

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
