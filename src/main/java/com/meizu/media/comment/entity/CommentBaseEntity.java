/*
 * Plain data holder with a getter and setter per field, filled from the comment server's JSON and
 * used as the base of CommentItemEntity and SubCommentItemEntity. List code can therefore read the
 * author, text, time and praise state from either kind alike.
 */
package com.meizu.media.comment.entity;

/**
 * Fields shared by a comment and a reply as the comment server sends them (JSON keys are the
 * field names). createTime is in seconds; praiseId is above 0 once the current user praised it.
 */
public class CommentBaseEntity implements Cloneable {
    private long id;
    private long userId;
    private String nickName;
    private String content;
    private long createTime;
    private long materielId;
    private String flymeVersion;
    private int praiseCount;
    private long praiseId;
    private String xb;
    private String icon;
    /**
     * Defaults to false; only setExpanded changes it in this class.
     */
    private boolean expanded;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getMaterielId() {
        return materielId;
    }

    public void setMaterielId(long materielId) {
        this.materielId = materielId;
    }

    public String getFlymeVersion() {
        return flymeVersion;
    }

    public void setFlymeVersion(String flymeVersion) {
        this.flymeVersion = flymeVersion;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public long getPraiseId() {
        return praiseId;
    }

    public void setPraiseId(long praiseId) {
        this.praiseId = praiseId;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Widens Object.clone to public. The copy is shallow: primitive fields are copied and can
     * change independently, but object fields are shared between original and copy, such as
     * CommentItemEntity's reply list in a subclass.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
