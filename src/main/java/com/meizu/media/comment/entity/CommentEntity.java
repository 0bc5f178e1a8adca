/*
 * Response envelope for a comment list page: code and message give the outcome, and value carries
 * the material id, the total, the paging offset, the ordinary comments and the hot ones.
 */
package com.meizu.media.comment.entity;

import java.util.List;

/**
 * One page of comments from the comment server's list call.
 */
public class CommentEntity {
    public int code;
    public String message;
    public Value value;

    public static class Value {
        public long materielId;
        public int total;
        public int offset;
        public List<CommentItemEntity> comments;
        public List<CommentItemEntity> hotComment;
    }
}
