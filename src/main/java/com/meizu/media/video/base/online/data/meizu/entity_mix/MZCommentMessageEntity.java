/*
 * Collects a comment together with what it is about and the device it comes from, as plain get/set
 * pairs. Nothing is checked or derived, so every value is returned exactly as it was set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZCommentMessageEntity {
    private String commentContent;
    /**
     * The content is described by separate fields that are never linked: contentId as a long,
     * cpContentId as text, plus contentTitle and contentType.
     */
    private long contentId;
    private String contentTitle;
    private int contentType;
    private String cpContentId;
    /**
     * cpId is typed by MZConstantEnumEntity.CpEnum rather than a number or text, so only that
     * enum's constants or null can be set.
     */
    private MZConstantEnumEntity.CpEnum cpId;
    /**
     * cpVid and vid are two separate video ids, and neither setter touches the other. videoTitle
     * is likewise stored apart from contentTitle.
     */
    private String cpVid;
    /**
     * imei and sn are device identifiers copied in as given, and no format is checked.
     */
    private String imei;
    private String sn;
    private String version;
    private String vid;
    private String videoTitle;

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getCpContentId() {
        return cpContentId;
    }

    public void setCpContentId(String cpContentId) {
        this.cpContentId = cpContentId;
    }

    public MZConstantEnumEntity.CpEnum getCpId() {
        return cpId;
    }

    public void setCpId(MZConstantEnumEntity.CpEnum cpId) {
        this.cpId = cpId;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
