/*
 * List that shares each touch gesture with its most recently added header view, so the header can
 * take horizontal swipes while the list keeps vertical scrolling. onScrollChanged tracks how far
 * the header area has moved. onTouchEvent shifts a copy of each event by that amount before
 * handing it to the header. The first move past the touch slop picks an owner in receiveState: the
 * other side gets a cancel, and the rest of the move events go only to the owner.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meizu.media.common.widget.PinnedHeaderListView;

public class RecommendListView extends PinnedHeaderListView
{
    private String TAG = "RecommendListView";

    private View headerView = null;

    /**
     * Vertical distance between list and header coordinates: translationY plus the first child's
     * top minus the top padding.
     */
    private float headerOffset = 0;

    private int touchSlop = 0;

    /**
     * 0 while the gesture is undecided and both header and list get events. 1 when the drag is
     * horizontal and only the header gets them. 2 when it is vertical and only the list gets them.
     */
    private int receiveState = 0;

    private PointF downPoint = new PointF();

    public RecommendListView(Context context)
    {
        super(context);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public RecommendListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public RecommendListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void addHeaderView(View v, java.lang.Object data, boolean isSelectable)
    {
        super.addHeaderView( v, data, isSelectable );
        headerView = v;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);

        if (null != headerView)
        {
            headerOffset = getTranslationY();

            if (getChildCount() > 0)
            {
                View firstView = getChildAt(0);
                int top = firstView.getTop();
                // Example: translationY 0, top padding 0 and the first child scrolled 120 px up
                // give headerOffset -120, so touch y is shifted by +120 into header space.
                headerOffset += (top - getPaddingTop());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (null != headerView)
        {
            // Only a copy is shifted, so the original event stays in list coordinates for
            // super.onTouchEvent.
            MotionEvent ev2 = MotionEvent.obtain(ev);
            ev2.offsetLocation(0, -headerOffset);

            Log.d(TAG, "onTouchEvent event.getAction()=" + ev.getAction() + " -mHeaderPostionOffset=" + (-headerOffset) + " mTouchSlop=" + touchSlop);
            switch ( ev.getAction() )
            {
            case MotionEvent.ACTION_DOWN:
                receiveState = 0;

                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                Log.d(TAG, "onTouchEvent downPoint.x=" + downPoint.x + " downPoint.y=" + downPoint.y);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downPoint.x);
                float dy = Math.abs(ev.getY() - downPoint.y);

                Log.d(TAG, "onTouchEvent receiveState=" + receiveState + " dx=" + dx + " dy=" + dy + " event.getX()=" + ev.getX() + " event.getY()=" + ev.getY() + " downPoint.x=" + downPoint.x + " downPoint.y=" + downPoint.y);
                if ( dy > dx && dy > touchSlop && receiveState == 0 )
                {
                    // Vertical drag: the header gets a cancel and stops receiving events, leaving
                    // the list to scroll.
                    receiveState = 2;
                    ev2.setAction( MotionEvent.ACTION_CANCEL );
                    headerView.dispatchTouchEvent( ev2 );
                }

                if ( dx > dy && dx > touchSlop && receiveState == 0 )
                {
                    receiveState = 1;
                    // Horizontal drag: the list is cancelled through the original event. The
                    // header then keeps the gesture, and this method returns true without further
                    // list handling.
                    ev.setAction( MotionEvent.ACTION_CANCEL );
                    super.onTouchEvent( ev );
                }
                break;
            default:
                // Up, cancel and other actions reset the state. That event reaches both header and
                // list, and the next gesture starts undecided.
                receiveState = 0;
                break;
            }

            Log.d(TAG, "onTouchEvent receiveState=" + receiveState);

            if (receiveState == 0 || receiveState == 1)
            {
                headerView.dispatchTouchEvent( ev2 );
            }
        }

        Log.d(TAG, "onTouchEvent receiveState=" + receiveState);
        // With no header, receiveState stays 0, so every event goes to the list unchanged.
        if (receiveState == 0 || receiveState == 2)
        {
            return super.onTouchEvent(ev);
        }
        else
        {
            return true;
        }
    }
}
