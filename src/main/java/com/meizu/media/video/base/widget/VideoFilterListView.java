/*
 * ListView that passes every touch event to an optional listener before handling it normally. The
 * listener's return value is ignored, so it can observe events but not consume them.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class VideoFilterListView extends ListView {
	private DispatchTouchListener dispatchTouchListener;
	public void setOnDispatchTouchListener(
			DispatchTouchListener dispatchTouchListener) {
		this.dispatchTouchListener = dispatchTouchListener;
	}
	
	public VideoFilterListView(Context context) {
		super(context);
	}
	
	public VideoFilterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoFilterListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface DispatchTouchListener {
		boolean onDispatchTouch(AbsListView listView, MotionEvent event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (dispatchTouchListener != null) {
			// Runs for each event dispatched to this list, before any child handles it.
			dispatchTouchListener.onDispatchTouch(this, ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
