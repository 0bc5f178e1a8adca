/*
 * Decides whether a comment item is shown, given its type, bean and View.
 */
package com.meizu.media.comment.callback;

import android.view.View;

import com.meizu.media.comment.bean.CommentBean;

public interface CommentViewFilter {

    boolean shouldShowWithView(int type, CommentBean item, View view);

}
