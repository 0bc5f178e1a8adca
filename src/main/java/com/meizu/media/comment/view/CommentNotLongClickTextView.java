/*
 * A text view whose long press is switched off so system text selection cannot start; its
 * constructors and onMeasure just pass through to the superclass.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 屏蔽了系统的按住选择功能的textview
 */
public class CommentNotLongClickTextView extends CommentTextView {

    public CommentNotLongClickTextView(Context context) {
        super(context);
    }

    public CommentNotLongClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentNotLongClickTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 禁止选择文字
     */
    @Override
    public boolean performLongClick() {
        // Returning false without calling super skips the superclass handling, so no long-click
        // listener or text selection runs.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
