/*
 * Declares the one callback through which a PlayModes fragment hands itself to the activity that
 * hosts it.
 */
package com.meizu.media.video.base.player.mode;

import com.meizu.media.video.base.player.mode2.PlayModes;

/**
 * Implemented by the activity that hosts PlayModes fragments: it keeps the fragment started last,
 * which then handles the back key.
 */
public interface PlayerCache {
	public void setBackHandledFragment(PlayModes fragment);
}
