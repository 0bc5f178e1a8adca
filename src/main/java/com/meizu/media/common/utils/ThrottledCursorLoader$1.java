/*
 * Runnable that forwards to the loader's notifyContentChangedNow, so the change reaches
 * CursorLoader's normal onContentChanged without going back through the throttle.
 */
package com.meizu.media.common.utils;

class ThrottledCursorLoader$1 implements Runnable
{
	final ThrottledCursorLoader loader;

	ThrottledCursorLoader$1(ThrottledCursorLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public void run()
	{
		this.loader.notifyContentChangedNow();
	}
}
