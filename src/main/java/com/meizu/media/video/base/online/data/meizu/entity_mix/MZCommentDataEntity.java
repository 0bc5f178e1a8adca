/*
 * Holds one comment as plain get/set pairs: its id, content, author name and avatar, a praise
 * count, a post time, and whether the author is VIP.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZCommentDataEntity {
    /**
     * The field is named VIP in capitals, which makes its accessors isVIP and setVIP.
     */
    private boolean VIP;
    private String avatar;
    /**
     * commentId is a long, and an unset comment reports 0.
     */
    private long commentId;
    private String content;
    /**
     * postTime is a long whose unit is not fixed here, and it stays 0 until set.
     */
    private long postTime;
    private int praiseCount;
    private String userName;

    public boolean isVIP() {
        return VIP;
    }

    public void setVIP(boolean VIP) {
        this.VIP = VIP;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
