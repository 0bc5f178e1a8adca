/*
 * Describes one banner entry: ids, titles and a mark label, three enums from MZConstantEnumEntity
 * for content, open type and source, several URL strings with an int open flag, a raw rspJson
 * string and a hide-bar flag. The class only stores these values; it never chooses between the
 * URLs or acts on the enums, so any routing based on them happens in the code that reads the
 * banner.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

public class MZBannerDataV3Entity {

    private String aid;
    private String vid;
    private String title;
    private String subTitle;
    private String markLabel;
    /**
     * All three enum fields are null until set, so code that switches on them must handle null
     * first.
     */
    private MZConstantEnumEntity.ContentEnum contentEnum;
    private MZConstantEnumEntity.OpenTypeEnum openType;
    private MZConstantEnumEntity.CpEnum cpSource;
    /**
     * imageUrl, url, schemalUrl and activeViewUrl are four independent strings; setting one leaves
     * the others as they were.
     */
    private String imageUrl;
    private String url;
    /**
     * An int that reads 0 until set; this class gives no meaning to any of its values.
     */
    private int urlOpenFlag;
    private String schemalUrl;
    private String activeViewUrl;
    /**
     * Stored as a plain String; nothing here parses it or keeps it consistent with the typed
     * fields above.
     */
    private String rspJson;
    /**
     * Defaults to false unless setNeedHideBar is called.
     */
    private boolean needHideBar;

    public String getActiveViewUrl() {
        return activeViewUrl;
    }

    public void setActiveViewUrl(String activeViewUrl) {
        this.activeViewUrl = activeViewUrl;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MZConstantEnumEntity.ContentEnum getContentEnum() {
        return contentEnum;
    }

    public void setContentEnum(MZConstantEnumEntity.ContentEnum contentEnum) {
        this.contentEnum = contentEnum;
    }

    public MZConstantEnumEntity.OpenTypeEnum getOpenType() {
        return openType;
    }

    public void setOpenType(MZConstantEnumEntity.OpenTypeEnum openType) {
        this.openType = openType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public MZConstantEnumEntity.CpEnum getCpSource() {
        return cpSource;
    }

    public void setCpSource(MZConstantEnumEntity.CpEnum cpSource) {
        this.cpSource = cpSource;
    }

    public int getUrlOpenFlag() {
        return urlOpenFlag;
    }

    public void setUrlOpenFlag(int urlOpenFlag) {
        this.urlOpenFlag = urlOpenFlag;
    }

    public String getSchemalUrl() {
        return schemalUrl;
    }

    public void setSchemalUrl(String schemalUrl) {
        this.schemalUrl = schemalUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getMarkLabel() {
        return markLabel;
    }

    public void setMarkLabel(String markLabel) {
        this.markLabel = markLabel;
    }

    public void setRspJson(String rspJson) {
        this.rspJson = rspJson;
    }

    public String getRspJson() {
        return rspJson;
    }

    public boolean isNeedHideBar() {
        return needHideBar;
    }

    public void setNeedHideBar(boolean needHideBar) {
        this.needHideBar = needHideBar;
    }
}
