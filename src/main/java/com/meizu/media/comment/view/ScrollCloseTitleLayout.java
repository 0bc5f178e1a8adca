/*
 * A title bar that turns vertical finger movement into drag start, move and end callbacks,
 * tracking the first pointer of each gesture and the screen Y of the last event.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ScrollCloseTitleLayout extends LinearLayout {

    public ScrollCloseTitleLayout(Context context) {
        super(context);
    }

    public ScrollCloseTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollCloseTitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private TitleDragListener dragListener;

    // 当前触点 id 与上一次的 Y 坐标
    private int mActivePointerId = -1;
    /**
     * Screen-relative Y of the previous event; raw coordinates do not shift when the layout itself
     * moves during a drag.
     */
    private float rawLastY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The result of super is ignored; true is returned unless the tracked pointer is missing,
        // so the layout keeps receiving the rest of each gesture.
        super.onTouchEvent(ev);
        switch (MotionEventCompat.getActionMasked(ev)){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragListener != null) {
                    dragListener.onDragEnd();
                }
                rawLastY = -1;
                mActivePointerId = -1;
                break;
            case MotionEvent.ACTION_DOWN:
                rawLastY = ev.getRawY();
                mActivePointerId = ev.getPointerId(0);
                if (dragListener != null) {
                    dragListener.onDragStart();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                // After UP or CANCEL the pointer id is -1, so stray MOVE events are ignored and
                // return false.
                if (pointerIndex == -1) {
                    return false;
                }
                final float rawCurrentY = ev.getRawY();
                // Example: a previous raw Y of 500 and a current one of 530 give dy 30, a downward
                // move; upward moves give negative values.
                int dy = (int)(rawCurrentY - rawLastY);
                if (dragListener != null) {
                    dragListener.onDragMove(dy);
                }
                rawLastY = rawCurrentY;
                break;
        }
        return true;
    }

    public void setOnTitleDragListener(TitleDragListener titleDragListener) {
        this.dragListener = titleDragListener;
    }

    public interface TitleDragListener {
        void onDragStart();
        void onDragMove(int dy);
        void onDragEnd();
    }
}
