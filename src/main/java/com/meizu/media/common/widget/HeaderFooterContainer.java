/*
 * A LinearLayout that dispatches each touch event to its children in the normal way but always
 * reports the event as unhandled to its parent.
 */
package com.meizu.media.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class HeaderFooterContainer extends LinearLayout {

    public HeaderFooterContainer(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public HeaderFooterContainer(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public HeaderFooterContainer(Context context){
        super(context);
    }

    /**
     * The result of the normal dispatch is dropped and false returned, so the parent treats the
     * touch as unconsumed and, on a down event, offers the gesture to other views under the point
     * or handles it itself.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return false;
    }

}
