/*
 * A Glide transformation with two modes, chosen by which constructor is used. Round mode crops and
 * scales the decoded bitmap to a fixed size with rounded corners through BitmapUtils.scaleBitmap.
 * Blur mode does the same through BitmapUtils.applyBlur. cacheKey encodes the settings and drives
 * equality, hashing and the disk cache key.
 */
package com.meizu.media.video.base.util.imageutil;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meizu.media.video.base.util.imageutil.BitmapUtils.BlurStyleMode;

import java.security.MessageDigest;

public class RoundBlurTransform extends BitmapTransformation {

	private int width = 0, height = 0, radius = 0;
	private BlurStyleMode blurStyle;
	private int blurRadius;
	/**
	 * -1 is negative, so unless a tint is given, applyBlur substitutes its default tint.
	 */
	private int tintColor = -1;

	private int MODE_ROUND = 1;
	private int MODE_BLUR = 2;
	private int mode;

	public RoundBlurTransform(Context context, int width, int height, int radius) {
		super(context);
		mode = MODE_ROUND;
		this.width = width;
		this.height = height;
		this.radius = radius;
	}

	public RoundBlurTransform(Context context, int width, int height, int radius, BlurStyleMode blurStyle,
			int blurRadius) {
		super(context);
		mode = MODE_BLUR;
		this.width = width;
		this.height = height;
		this.radius = radius;
		this.blurStyle = blurStyle;
		this.blurRadius = blurRadius;
	}

	public RoundBlurTransform(Context context, int width, int height, int radius, BlurStyleMode blurStyle, int blurRadius,
			int tintColor) {
		this(context, width, height, radius, blurStyle, blurRadius);
		this.tintColor = tintColor;
	}

	/**
	 * The output size comes from the constructor's width and height, not from outWidth and
	 * outHeight.
	 */
	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth,
			int outHeight) {
		if (mode == MODE_ROUND) {
			bitmap = roundCorners(pool, bitmap);
		} else if (mode == MODE_BLUR) {
			bitmap = blurAndRound(pool, bitmap);
		}
		return bitmap;
	}

	private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
		Bitmap bitmap = null;
		if (source != null) {
			Bitmap.Config config = BitmapUtils.DEFAULT_CONFIG;
			// scaleType 4 selects CENTER cropping. A radius of 0 or more decodes to ARGB_8888 so
			// rounded corners can stay transparent. A negative radius gives RGB_565 and no
			// rounding.
			bitmap = BitmapUtils.scaleBitmap(source, 0, 0, width, height, 4, radius >= 0 ? Bitmap.Config.ARGB_8888
					: config, radius);
		}
		return bitmap;
	}

	private Bitmap blurAndRound(BitmapPool pool, Bitmap source) {
		Bitmap bitmap = null;
		if (source != null) {
			Bitmap.Config config = Bitmap.Config.ARGB_8888;
			bitmap = BitmapUtils.applyBlur(source, 0, 0, width, height, 4, config, radius, blurStyle, blurRadius,
					config, tintColor);
		}
		return bitmap;
	}

	/**
	 * Transforms compare equal when their cache keys match. The key holds radius, mode and, in blur
	 * mode, the blur settings and tint. Transforms that differ only in size therefore share cache entries.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof RoundBlurTransform && cacheKey().equals(((RoundBlurTransform) obj).cacheKey());
	}

	@Override
	public int hashCode() {
		return cacheKey().hashCode();
	}

	public String cacheKey() {
		// For radius 8 in round mode the key ends in _8_1; a blur transform with Invert,
		// blurRadius 60 and no tint ends in _8_2_Invert_60_-1.
		String key = "com.meizu.media.video.util.imageutil.GlideRoundTransform_" + radius + "_" + mode;
		if (mode == MODE_BLUR) {
			key += "_" + blurStyle + "_" + blurRadius + "_" + tintColor;
		}
		return key;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		// Only the key feeds the digest, so the size is not part of the disk cache key either.
		messageDigest.update(cacheKey().getBytes());
	}
}
