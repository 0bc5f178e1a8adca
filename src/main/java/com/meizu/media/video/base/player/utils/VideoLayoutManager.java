/*
 * Holds three layout flags, for the current layout and the one before a switch, in a single lazily
 * created instance shared by the whole process.
 */
package com.meizu.media.video.base.player.utils;

/**
 * Process-wide record of the player's layout: floating window, mini (inline) player or full
 * screen. prepareSwitch keeps the layout held before a switch.
 */
public class VideoLayoutManager {
	private static VideoLayoutManager instance;
	private boolean isFloat;
	private boolean isMini;
	private boolean isFull;
	private boolean wasFloat;
	private boolean wasMini;
	private boolean wasFull;

	/**
	 * Synchronized so that two threads calling at once can't create two instances.
	 */
	public static synchronized VideoLayoutManager getInstance() {
		if (instance == null) {
			instance = new VideoLayoutManager();
		}
		return instance;
	}

	/**
	 * Must run before setLayoutMode; if it ran afterward, the was flags would copy the new layout
	 * instead of the old one.
	 */
	public void prepareSwitch() {
		wasFloat = isFloat;
		wasMini = isMini;
		wasFull = isFull;
	}

	/**
	 * The three flags are set independently, and nothing here stops more than one from being true.
	 */
	public void setLayoutMode(boolean isFloat, boolean isMini, boolean isFull) {
		this.isFloat = isFloat;
		this.isMini = isMini;
		this.isFull = isFull;
	}
}
