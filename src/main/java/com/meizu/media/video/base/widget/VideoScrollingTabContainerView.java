/*
 * Lets the parent's touch handling run only when the tabs cannot all fit; a row that fits never
 * intercepts, so touches go straight to the tabs.
 */
package com.meizu.media.video.base.widget;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import com.meizu.media.common.widget.ScrollingTabContainerView;

/**
 * tab容器，仅在子项总宽度超出自身宽度时拦截触摸事件。
 */
@SuppressLint("ViewConstructor")
public class VideoScrollingTabContainerView extends ScrollingTabContainerView {
	
    /**
     * Sums the widths from the last layout, so before the first layout the total is 0 and nothing
     * is intercepted.
     */
    private int getTotalChildWidth() {
        int childCount = getChildCount();
        int width = 0;
        for (int i = 0; i < childCount; ++i) {
            width += getChildAt(i).getWidth();
        }
        return width;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getTotalChildWidth() > getMeasuredWidth()) {
            return super.onInterceptTouchEvent(ev);
        }else
        	return false;
    }

    /**
     * The only constructor is protected and passes nulls and false to the parent, so instances
     * come from subclasses or this package.
     */
    protected VideoScrollingTabContainerView() {
        super(null, null, false);
    }
}
