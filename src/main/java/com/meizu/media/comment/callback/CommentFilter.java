/*
 * Decides, from a type and a bean, whether a comment item is shown.
 */
package com.meizu.media.comment.callback;

import com.meizu.media.comment.bean.CommentBean;

public interface CommentFilter {

    boolean shouldShow(int type, CommentBean item);

}
