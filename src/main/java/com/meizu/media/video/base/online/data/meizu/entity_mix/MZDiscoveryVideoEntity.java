/*
 * Holds one item of a video feed as plain get/set pairs: display text and images, a target url, a
 * duration, a type, its source, and urls for feedback and reports. All values pass through
 * unchanged.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZDiscoveryVideoEntity {
    /**
     * The setters are independent: setCpSource leaves cp unchanged and setCp leaves cpSource
     * unchanged.
     */
    private boolean cp;
    private MZConstantEnumEntity.CpEnum cpSource;
    private String cpVid;
    /**
     * duration is an int whose unit is not fixed here. Like type, it stays 0 until set.
     */
    private int duration;
    private String icon;
    /**
     * id is text, and cpVid is a second id kept beside it with no link between them.
     */
    private String id;
    private String imageUrl;
    /**
     * negativeFeedbackUrl and reportUrl are separate addresses, each null until set.
     */
    private String negativeFeedbackUrl;
    private String reportUrl;
    /**
     * rspJson holds a JSON string as given. Nothing here parses it, so its content is whatever the
     * setter received.
     */
    private String rspJson;
    private String subTitle;
    private String title;
    private int type;
    private String url;

    public boolean isCp() {
        return cp;
    }

    public void setCp(boolean cp) {
        this.cp = cp;
    }

    public MZConstantEnumEntity.CpEnum getCpSource() {
        return cpSource;
    }

    public void setCpSource(MZConstantEnumEntity.CpEnum cpSource) {
        this.cpSource = cpSource;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNegativeFeedbackUrl() {
        return negativeFeedbackUrl;
    }

    public void setNegativeFeedbackUrl(String negativeFeedbackUrl) {
        this.negativeFeedbackUrl = negativeFeedbackUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getRspJson() {
        return rspJson;
    }

    public void setRspJson(String rspJson) {
        this.rspJson = rspJson;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
