/*
 * Receives comment and sub-comment events with business type, subtype, event type, key, source,
 * the affected item and a count.
 */
package com.meizu.media.comment;

import com.meizu.media.comment.entity.CommentItemEntity;
import com.meizu.media.comment.entity.SubCommentItemEntity;

public interface CommentListener
{
    void onCommentEvent(int businessType, int businessSubType, int eventType, String key, int eventSource, CommentItemEntity item, int count);
    void onSubCommentEvent(int businessType, int businessSubType, int eventType, String key, int eventSource, SubCommentItemEntity item, int count);
}
