/*
 * Subclasses GestureDetector only to add a constructor and a listener base class. onUp forwards to
 * onEndTrackingTouch, which returns false unless a subclass overrides it.
 */
package com.meizu.media.video.base.player;

import android.content.Context;
import android.view.MotionEvent;

/**
 * GestureDetector for the floating window. Its listener hears the end of each touch (up or
 * cancel) as onEndTrackingTouch.
 */
public class RemotePlayManager extends GestureDetector {

	public RemotePlayManager(Context context, GestureListener listener) {
		super(context, listener);
	}

	public static class GestureListener extends GestureDetector.SimpleGestureListener {
		public boolean onEndTrackingTouch(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onUp(MotionEvent e) {
			return onEndTrackingTouch(e);
		}
	}
}
