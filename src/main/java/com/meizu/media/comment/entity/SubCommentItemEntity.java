/*
 * Adds to the shared comment fields the links a reply needs: its own reply id, the comment it
 * belongs under, and the reply and user it answers.
 */
package com.meizu.media.comment.entity;

/**
 * One reply to a comment (parentId); refFlyme and refUserId name the user replied to.
 */
public class SubCommentItemEntity extends CommentBaseEntity {
    private long replyId;
    private long parentId;
    /**
     * refReplyId, refUserId and refFlyme describe what is being answered; each keeps its default
     * of 0 or null until set.
     */
    private long refReplyId;
    private long refUserId;
    private String refFlyme;

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getRefReplyId() {
        return refReplyId;
    }

    public void setRefReplyId(long refReplyId) {
        this.refReplyId = refReplyId;
    }

    public long getRefUserId() {
        return refUserId;
    }

    public void setRefUserId(long refUserId) {
        this.refUserId = refUserId;
    }

    public String getRefFlyme() {
        return refFlyme;
    }

    public void setRefFlyme(String refFlyme) {
        this.refFlyme = refFlyme;
    }
}
