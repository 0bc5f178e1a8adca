/*
 * Integer constants classifying an ad: 0 for video, 1 for other kinds, mainly images.
 */
package com.youku.player.ad;

public final class AdType {
	/**
	 * 正片
	 */
	public static final int AD_TYPE_VIDEO = 0;
	/**
	 * 其他类型,主要是图片广告
	 */
	public static final int AD_TYPE_IMAGE = 1;
}
