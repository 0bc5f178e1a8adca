/*
 * Banner pager that records whether a finger is currently down on it and can find the page view
 * showing the current item. dispatchTouchEvent sets the touch flag on down and calls a(), and
 * clears it on up or cancel and calls b(). It then always passes the event to the base class, so
 * paging is unchanged.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meizu.media.video.base.AppResources.IdRes2;

import flyme.support.v4.view.BannerViewPager;

public class RecommendFocusImageViewPager extends BannerViewPager {
	private String logTag = "RecommendFocusImageViewPager";
	private boolean interceptTouch = false;
	OnSingleTouchListener listener;
	boolean isTouch = false;
	
	public interface OnSingleTouchListener {
	}
	
	public RecommendFocusImageViewPager(Context context) {
		super(context);
	}

	
	public RecommendFocusImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        switch (ev.getAction()) {  
            case MotionEvent.ACTION_DOWN:
            	isTouch = true;
            	a();  
            	break;  
            case MotionEvent.ACTION_UP:  
            case MotionEvent.ACTION_CANCEL: 
            	isTouch = false;
            	b();
            	break;
            case MotionEvent.ACTION_MOVE:
            	break;
            default:
            	break;
        }  
        return super.dispatchTouchEvent(ev);  
    }
	
	public boolean getIsTouch()
	{
		return isTouch;
	}
	public void setOnSingleTouchListener(OnSingleTouchListener l) {
		listener = l;
	}
		
    /**
     * A child's index need not equal its adapter position, so each page is matched by the position
     * stored under the recommend_focus_item_image tag key. Returns null when no child carries the
     * current position.
     */
    public View getCurrentView()
    {
        View curView = null;
        int currentItem = getCurrentItem();
        
        for (int position = 0; position < getChildCount(); position++)
        {
            curView = getChildAt(position);
            Object tagObj = curView.getTag(IdRes2.recommend_focus_item_image);
            if (null != tagObj && tagObj instanceof Integer && ((Integer)tagObj).intValue() == currentItem)
            {
                return curView;
            }
        }
        
        return null;
    }
}
