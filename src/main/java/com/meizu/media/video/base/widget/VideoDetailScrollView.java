/*
 * A spring-back scroll view for a detail page that reports three things to listeners. When the
 * finger moves up more than 150 px from where it went down, it calls onDragUp. Every scroll change
 * fires onKeyboardHide. Every scroll change also checks whether the comment container is on
 * screen, calling onCommentShow or onCommentHide. The comment container comes from setView or, if
 * none is set, from a lookup by id on the first scroll.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.meizu.media.video.base.AppResources;

public class VideoDetailScrollView extends SpringBackScrollView {
    private View commentContainer;
    private OnCommentShowListener commentShowListener;
    private float downY2;
    private OnKeyboardHideListener keyboardHideListener;


    public VideoDetailScrollView(Context context) {
        super(context);
    }

    public VideoDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setView(View view) {
        commentContainer = view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps its own copy of the touch-down position, because the parent class keeps its
            // own private.
            downY2 = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float y2 = ev.getY();
                // Fires on every move event past the threshold. A single long upward drag can
                // therefore call onDragUp many times.
                if (downY2 - y2 > 150 && commentShowListener != null) {
                    commentShowListener.onDragUp();
                }
                break;

        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called for each scroll change, before any check on the comment listener.
        if(keyboardHideListener != null) {
            keyboardHideListener.onKeyboardHide();
        }
        if (this.commentShowListener == null) {
            return;
        }
        if (this.commentContainer == null) {
            // The found view is cached, so the lookup runs only until it succeeds.
            this.commentContainer = findViewById(AppResources.id.comment_container);
        }
        if (this.commentContainer == null) {
            return;
        }
        int[] location = new int[]{0, 0};
        this.commentContainer.getLocationOnScreen(location);
        int top = location[1];
        int height = this.commentContainer.getMeasuredHeight();
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        // The container counts as shown when its top is not below the bottom of this view's
        // visible rect and its bottom has not gone above the top of the screen. For example, a top
        // of -200 and a height of 500 give 300, so it is shown.
        if (top <= rect.bottom && (top >= 0 || top + height >= 0)) {
            Log.d("VideoDetailScrollView", "显示");
            this.commentShowListener.onCommentShow();
        } else {
            Log.d("VideoDetailScrollView", "隐藏");
            this.commentShowListener.onCommentHide();
        }
    }


    public void setOnCommentShowListener(OnCommentShowListener onCommentShowListener) {
        this.commentShowListener = onCommentShowListener;
    }

    public void setOnKeyboardHideListener(OnKeyboardHideListener onKeyboardHideListener) {
        this.keyboardHideListener = onKeyboardHideListener;
    }

    public interface OnCommentShowListener {
        void onCommentShow();

        void onCommentHide();

        void onDragUp();
    }

    public interface OnKeyboardHideListener {
        void onKeyboardHide();
    }
}
