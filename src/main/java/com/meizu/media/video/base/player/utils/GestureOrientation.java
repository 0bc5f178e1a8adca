/*
 * Classifies a drag by comparing its sideways and up-down distances from a fixed touch-down point.
 * One instance is made per gesture through create and is then asked about each later point.
 */
package com.meizu.media.video.base.player.utils;

/**
 * Holds a touch-down point and tells whether a later point lies mostly sideways or mostly
 * up/down from it.
 */
public class GestureOrientation {
	public enum ScrollOrientation {
		SCROLL_INVALID, SCROLL_HORIZONTAL, SCROLL_VERTICAL
	}

	private final float downX;
	private final float downY;

	private GestureOrientation(float downX, float downY) {
		this.downX = downX;
		this.downY = downY;
	}

	public static GestureOrientation create(float downX, float downY) {
		return new GestureOrientation(downX, downY);
	}

	/**
	 * A point that has not moved from the down point gives SCROLL_INVALID.
	 */
	public ScrollOrientation getScrollOrientation(float x, float y) {
		float dx = Math.abs(x - downX);
		float dy = Math.abs(y - downY);
		if (dx == 0 && dy == 0) {
			return ScrollOrientation.SCROLL_INVALID;
		}
		// Equal nonzero distances give SCROLL_VERTICAL because the test is strict; for example,
		// down at (10,10) and point at (13,18) give dx 3 and dy 8, so vertical.
		return dx > dy ? ScrollOrientation.SCROLL_HORIZONTAL : ScrollOrientation.SCROLL_VERTICAL;
	}
}
