/*
 * Extends GridView so that a header view and a footer view move with the scrolling content.
 * onScrollChanged places the header just above the first visible child and the footer just below
 * the last one. setPadding adds their heights to the requested top and bottom padding.
 * onTouchEvent splits each gesture between the header and the grid; touchState and touchDownPoint,
 * reset on every down event, record which of them won the drag.
 */
package com.meizu.media.common.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.meizu.media.common.R;

/**
 * A GridView that moves a header and a footer view along with its content.
 */
public class HeaderGridView extends GridView{

    // The header view which will be moved by touch without scrolling.
    private View headerView = null;
    /**
     * Height in pixels added to the top padding, and subtracted from the first child's top when
     * placing the header.
     */
    private int headerHeight = 0;
    /**
     * Last vertical translation given to the header; touch events are shifted by its negative to
     * turn grid coordinates into header coordinates.
     */
    private float headerOffset = 0;
    private View footerView = null;
    private int footerHeight = 0;
    private int touchSlop = 0;
    private int holderPaddingTop = 0;
    /**
     * 0 while undecided, 1 once a horizontal drag hands the gesture to the header, 2 once a
     * vertical drag hands it to the grid.
     */
    private int touchState = 0;
    private PointF touchDownPoint = new PointF();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop in pixels, scaled for display density; a drag must exceed it before the
        // gesture is assigned to the header or the grid.
        this.touchSlop = ViewConfiguration.get(getContext())
                .getScaledTouchSlop();
        holderPaddingTop = context.getResources().getDimensionPixelOffset(R.dimen.header_grid_view_holder_text_paddingtop);
    }

    public HeaderGridView(Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(getContext())
                .getScaledTouchSlop();
        holderPaddingTop = context.getResources().getDimensionPixelOffset(R.dimen.header_grid_view_holder_text_paddingtop);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.touchSlop = ViewConfiguration.get(getContext())
                .getScaledTouchSlop();
        holderPaddingTop = context.getResources().getDimensionPixelOffset(R.dimen.header_grid_view_holder_text_paddingtop);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Header and footer heights are folded into the padding: headerHeight 100 and top 10 give
        // a top padding of 110, so the first rows start below the header.
        super.setPadding(left, headerHeight + top , right, footerHeight + bottom);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(headerView != null) {
            float translationY = getTranslationY();
            if(getChildCount() > 0) {
                // The first child's top already includes headerHeight through the padding, so
                // subtracting it puts the header directly above that child: a top of 110 with
                // headerHeight 100 gives 10, plus the grid's own translation.
                translationY += getChildAt(0).getTop() - headerHeight;
            }
            headerView.setTranslationY(translationY);
            headerOffset = translationY;
        }

        if (footerView != null) {
            float translationY = getTranslationY();
            int childCount = getChildCount();
            if (childCount > 0) {
                translationY += getChildAt(childCount - 1).getBottom();
            }
            // The footer never rises above the bottom padding edge, so with a short list it stays
            // at getHeight() - getPaddingBottom() instead of following the last child.
            translationY = Math.max(getHeight() - getPaddingBottom(), translationY);
            footerView.setTranslationY(translationY);
        }
    }

    /**
     * Forwards touches to the header view and decides by the drag direction
     * whether the header or the grid handles the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerView != null) {
            // The copy is shifted for the header while ev stays in grid coordinates: with
            // headerOffset 100, a touch at y 150 reaches the header at y 50.
            MotionEvent event = MotionEvent.obtain(ev);
            event.offsetLocation(0, -headerOffset);
            switch(ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchState = 0;
                    touchDownPoint.x = ev.getX();
                    touchDownPoint.y = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float delataX = Math.abs(ev.getX() - touchDownPoint.x);
                    float delataY = Math.abs(ev.getY() - touchDownPoint.y);
                    // Vertical drag past the slop: the header receives a cancel, and the grid goes
                    // on handling the gesture as a scroll.
                    if (delataY > delataX && delataY > touchSlop
                            && touchState == 0) {
                        touchState = 2;
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        headerView.dispatchTouchEvent(event);
                    }
                    // Horizontal drag past the slop: the grid receives a cancel to end its own
                    // handling, and later moves go only to the header.
                    if(delataX > delataY && delataX > touchSlop &&
                            touchState == 0) {
                        touchState = 1;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(ev);
                    }
                    break;
                default:
                    // Up, cancel and other actions reset the state to 0, so the check below still
                    // forwards them to the header.
                    touchState = 0;
                    break;
            }

            if(touchState == 0 || touchState == 1) {
                headerView.dispatchTouchEvent(event);
            }

        }
        // With no header, touchState stays 0 and the grid handles every event. In state 1 the grid
        // sees nothing but the event is still claimed, so the rest of the gesture keeps arriving
        // here.
        return (touchState == 0 || touchState == 2) ? super.onTouchEvent(ev) : true;
    }
}
