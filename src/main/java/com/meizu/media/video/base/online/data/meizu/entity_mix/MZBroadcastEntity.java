package com.meizu.media.video.base.online.data.meizu.entity_mix;

/**
 * Holds one broadcast item as plain get/set pairs with no checks: its text, images, link targets,
 * how it is opened, and its kind from MZConstantEnumEntity. Values only pass through, so unset
 * Strings and enums stay null, numbers stay 0 and booleans stay false.
 */
public class MZBroadcastEntity {
    /**
     * Typed by MZConstantEnumEntity.ContentEnum, so only that enum's constants or null can be
     * stored here.
     */
    private MZConstantEnumEntity.ContentEnum contentEnum;
    private String description;
    private String icon;
    /**
     * The item carries its id twice, as a long here and as text in idStr. The setters keep no link
     * between them, so setting one leaves the other as it was.
     */
    private long id;
    private String idStr;
    private String imageUrl;
    private boolean needFlymeParam;
    /**
     * openType and urlOpenFlag are stored apart, and neither setter changes the other.
     */
    private MZConstantEnumEntity.OpenTypeEnum openType;
    /**
     * schemalUrl and url are two separate targets, each null until set.
     */
    private String schemalUrl;
    private String title;
    private String url;
    private int urlOpenFlag;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isNeedFlymeParam() {
        return needFlymeParam;
    }

    public void setNeedFlymeParam(boolean needFlymeParam) {
        this.needFlymeParam = needFlymeParam;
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
}
