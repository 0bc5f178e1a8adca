package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meizu.common.widget.FlymeListView;

/**
 * List view that passes every onOverScrolled call to one optional listener, after the superclass
 * has handled it.
 */
public class OverScrolledListView extends FlymeListView {
    private OnOverScrollListener listener;
    /**
     * Holds a single listener; a later call replaces the earlier one, and null stops forwarding.
     */
    public void setOnOverScrolledListener(OnOverScrollListener l){
        listener = l;
    }
    public OverScrolledListView(Context context) {
        super(context);
    }
    public OverScrolledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public OverScrolledListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY )
    {
        super.onOverScrolled( scrollX, scrollY, clampedX, clampedY );

        if(listener != null) {
            listener.onOverScrolled2(scrollX, scrollY, clampedX, clampedY);
        }
    }
    public interface OnOverScrollListener{
        void onOverScrolled2(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

}
