/*
 * Reports vertical finger drags on a title area to a listener as a start, a series of per-move
 * pixel deltas, and an end. It tracks the first pointer's id and consumes every touch event.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ScrollCloseTitleLayout extends RelativeLayout {
    /**
     * Raw screen Y of the previous event. Deltas are measured from it, and it is reset to -1 when
     * the gesture ends.
     */
    private float lastRawY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private OnTitleDragListener dragListener;

    public ScrollCloseTitleLayout(Context context) {
        super(context);
    }

    public ScrollCloseTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollCloseTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastRawY = ev.getRawY();
                activePointerId = ev.getPointerId(0);
                if (dragListener != null) {
                    dragListener.onDragStart();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                // Ignores moves once the tracked pointer has left the event. The delta itself uses
                // getRawY, which reads the event's first pointer.
                if (index == -1) {
                    return false;
                }
                float currentRawY = ev.getRawY();
                // The delta is truncated to int; for example, 100.4 to 103.9 gives 3 (from 3.5).
                // lastRawY keeps the exact value, so each later delta is measured from the true
                // position.
                int deltaY = (int) (currentRawY - lastRawY);
                if (dragListener != null) {
                    dragListener.onDrag(deltaY);
                }
                lastRawY = currentRawY;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (dragListener != null) {
                    dragListener.onDragEnd();
                }
                lastRawY = -1;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
        }
        return true;
    }

    public void setOnTitleDragListener(OnTitleDragListener onTitleDragListener) {
        this.dragListener = onTitleDragListener;
    }

    public interface OnTitleDragListener {
        void onDragStart();

        void onDrag(int dy);

        void onDragEnd();
    }
}
