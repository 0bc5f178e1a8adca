/*
 * Gallery in which a fling moves by one item through a key press instead of scrolling by velocity.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class RecommendGallery extends Gallery
{
    public RecommendGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    private boolean isRightward(MotionEvent start, MotionEvent end)
    {
        return (end.getX() > start.getX());
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if(null != e1 && null != e2)
        {
            final boolean rightward = isRightward(e1, e2);
            // A rightward swipe (end x greater than start x) sends DPAD_LEFT, stepping back, and a
            // leftward swipe sends DPAD_RIGHT. If either event is null, the normal fling runs
            // instead.
            int keyCode = rightward ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
            onKeyDown(keyCode, null);
            return true;
        }
        
        return super.onFling(e1, e2, velocityX, velocityY);
    }
    
}
