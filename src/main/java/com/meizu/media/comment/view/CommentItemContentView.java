/*
 * A text view for the body of a comment or reply; its three constructors only pass their arguments
 * to CommentTextView and add no behaviour of their own.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 显示评论/回复的正文的view，暂时没有其他的扩展
 */
public class CommentItemContentView extends CommentTextView {

    public CommentItemContentView(Context context) {
        super(context);
    }

    public CommentItemContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentItemContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
