/*
 * Passes each call straight to VideoAnimaUtils, so the floating window's bar code needs only one
 * show-and-hide pair, keyed by a top-or-bottom flag.
 */
package com.meizu.media.video.base.player.utils;

import android.view.View;

/**
 * Slide-and-fade of the floating window's top and bottom bars; the animation is VideoAnimaUtils'.
 * isTop makes the bar move from and to above, otherwise from and to below.
 */
public class ControllerAnimUtils {
	public static void showWithAnimation(View view, boolean isTop) {
		VideoAnimaUtils.showController(view, isTop);
	}

	public static void hideWithAnimation(View view, boolean isTop) {
		VideoAnimaUtils.hideController(view, isTop);
	}
}
