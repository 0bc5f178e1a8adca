/*
 * Blurs a bitmap cheaply by shrinking it so its longer side is 200 pixels, running the native blur
 * from BlurProcess, and scaling the result back to the source size. Construct it, call blur, then
 * call release to free the shrunken copy.
 */
package com.meizu.media.video.base.util.imageutil;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BlurHelper {

	static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(CPU_COUNT);

	private final Bitmap sourceBitmap;
	private Bitmap blurredBitmap;
	private int width;
	private int height;
	private final BlurProcess blurProcess;

	public BlurHelper(Bitmap source) {
		width = source.getWidth();
		height = source.getHeight();
		sourceBitmap = scaleForBlur(source);
		blurProcess = new BlurProcess();
	}

	public Bitmap blur(int radius) {
		if (blurProcess != null) {
			blurredBitmap = blurProcess.blur(sourceBitmap, radius);
		}
		if (blurredBitmap != null) {
			blurredBitmap = restoreSize(blurredBitmap);
		}
		return blurredBitmap;
	}

	/**
	 * An 800x400 source becomes 200x100; a square source takes the else branch and becomes
	 * 200x200.
	 */
	private Bitmap scaleForBlur(Bitmap image) {
		final int SIZE_MAX = 200;
		int w, h;
		if (width > height) {
			w = SIZE_MAX;
			h = (int) (height / (float) width * SIZE_MAX);
		} else {
			h = SIZE_MAX;
			w = (int) (width / (float) height * SIZE_MAX);
		}
		return Bitmap.createScaledBitmap(image, w, h, false);
	}

	private Bitmap restoreSize(Bitmap image) {
		Bitmap result = Bitmap.createScaledBitmap(image, width, height, false);
		image.recycle();
		return result;
	}

	public void release() {
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
			// The blurred bitmap is dropped here without recycling, so the bitmap returned by blur
			// stays the caller's to recycle.
			blurredBitmap = null;
		}
		if (blurredBitmap != null) {
			blurredBitmap.recycle();
			blurredBitmap = null;
		}
	}
}
