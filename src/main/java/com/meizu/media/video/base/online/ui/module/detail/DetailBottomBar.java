/*
 * Wraps two views supplied by the caller and fills the comment-count text from a
 * ChannelProgramDetailBean. It never finds or creates views itself.
 */
package com.meizu.media.video.base.online.ui.module.detail;

import android.view.View;
import android.widget.TextView;

import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;

/**
 * The bar under the detail page: its container and the programme's comment count.
 */
public class DetailBottomBar {
    public final View headerContainer2;
    private final TextView commentCountView;

    public DetailBottomBar(View container, TextView commentCountView) {
        this.headerContainer2 = container;
        this.commentCountView = commentCountView;
    }

    /** Shows the count when there are comments, nothing otherwise. */
    public void bindCommentCount(ChannelProgramDetailBean detail) {
        // A null detail or view leaves the current text untouched rather than clearing it.
        if (detail == null || commentCountView == null) {
            return;
        }
        int count = detail.getCommentCount();
        // Example: a count of 12 shows "12"; 0 or a negative count sets an empty string.
        commentCountView.setText(count > 0 ? String.valueOf(count) : "");
    }
}
