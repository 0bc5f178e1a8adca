/*
 * Wraps the native blur library, loaded when the class initialises; blur makes a mutable copy of
 * the bitmap and blurs it in place with two native passes on a single thread.
 */
package com.meizu.media.video.base.util.imageutil;

import android.graphics.Bitmap;

class BlurProcess {
	
	static {
		System.loadLibrary("blur");
	}
	
	public Bitmap blur(Bitmap bitmap, float radius) {
				Bitmap out = bitmap.copy(bitmap.getConfig(), true);
				functionToBlur(out, (int)radius, 1, 0, 1);
				functionToBlur(out, (int)radius, 1, 0, 2);
				return out;
	}

	@SuppressWarnings("JniMissingFunction")
	private static native void functionToBlur(Bitmap bitmapOut, int radius,
			int threadCount, int threadIndex, int round);
}
