/*
 * Adds what only a top-level comment has to the shared comment fields: its own comment id, a reply
 * count, the list of praising users, and a preview of replies as SubCommentItemEntity objects.
 */
package com.meizu.media.comment.entity;

import java.util.List;

/**
 * One comment. praiseCount2 counts praises by visitors without an account; praiseUIds lists the
 * praising user ids, comma separated; replyDetailVOs are the first replies shown under it.
 */
public class CommentItemEntity extends CommentBaseEntity {
    private long commentId;
    private int businessType;
    /**
     * Kept apart from the praiseCount inherited from CommentBaseEntity; nothing in this class
     * combines the two counts.
     */
    private int praiseCount2;
    private int replyCount;
    private String star;
    /**
     * Stored as the raw comma-separated string, so a caller asking whether a given user praised
     * must split it itself. It is null until set.
     */
    private String praiseUIds;
    private boolean contentClickable;
    /**
     * Holds the first replies only; the full replies are paged through SubCommentEntity.
     */
    private List<SubCommentItemEntity> replyDetailVOs;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getPraiseCount2() {
        return praiseCount2;
    }

    public void setPraiseCount2(int praiseCount2) {
        this.praiseCount2 = praiseCount2;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getPraiseUIds() {
        return praiseUIds;
    }

    public void setPraiseUIds(String praiseUIds) {
        this.praiseUIds = praiseUIds;
    }

    public boolean isContentClickable() {
        return contentClickable;
    }

    public void setContentClickable(boolean contentClickable) {
        this.contentClickable = contentClickable;
    }

    public List<SubCommentItemEntity> getReplyDetailVOs() {
        return replyDetailVOs;
    }

    public void setReplyDetailVOs(List<SubCommentItemEntity> replyDetailVOs) {
        this.replyDetailVOs = replyDetailVOs;
    }
}
