/*
 * Adds scaled-dimension and screen-geometry queries on top of Resources. Every dimension getter
 * here except getRawDimension ends in the abstract getScaledDimension. Each geometry getter ends
 * in the matching abstract screen-size, split-offset or split-mode method. Both static getters
 * return the same ScaledResources.getInstance() result. The measure, updateActivity and init
 * methods all call updateScreenSize, so any of them can be used.
 */
package com.meizu.media.video.base.player.utils;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The names the player's views use for ScaledResources, the one Resources instance that scales
 * dimensions to the current screen: getInstance and getPlayerResources return it.
 */
public abstract class PlayerUtils extends Resources {

	/**
	 * The constructor is package-private, so only classes in this package can extend PlayerUtils.
	 */
	PlayerUtils(AssetManager assets, DisplayMetrics metrics, Configuration config) {
		super(assets, metrics, config);
	}

	public static Resources getInstance() {
		return ScaledResources.getInstance();
	}

	public static Resources getPlayerResources() {
		return ScaledResources.getInstance();
	}

	public abstract int getScaledDimension(int dimenID);

	public abstract float getScreenWidth();

	public abstract float getScreenHeight();

	public abstract float getSplitOffsetX();

	public abstract float getSplitOffsetY();

	public abstract boolean isSplitMode();

	public abstract void updateScreenSize(Activity activity);

	/**
	 * This variant, the PixelOffset one, the Adjusted one and getPixelSize all return the same
	 * scaled value without extra rounding.
	 */
	public int getScaledDimensionPixelSize(int dimenID) {
		return getScaledDimension(dimenID);
	}

	public int getScaledDimensionPixelOffset(int dimenID) {
		return getScaledDimension(dimenID);
	}

	public int getAdjustedDimensionPixelSize(int dimenID) {
		return getScaledDimension(dimenID);
	}

	/** The dimension in this device's pixels, not scaled to the screen. */
	public int getRawDimension(int dimenID) {
		// Calls Resources directly, so any override of getDimensionPixelSize in a subclass is
		// skipped here.
		return super.getDimensionPixelSize(dimenID);
	}

	public int getPixelSize(int dimenID) {
		return getScaledDimension(dimenID);
	}

	/** Where the window's pane starts on the screen: 0 unless split. */
	public float getStatusBarOffsetX() {
		return getSplitOffsetX();
	}

	public float getStatusBarOffsetY() {
		return getSplitOffsetY();
	}

	public float getWidth() {
		return getScreenWidth();
	}

	public float getHeight() {
		return getScreenHeight();
	}

	/**
	 * Reports the subclass's own split-mode flag; it is not a platform query.
	 */
	public boolean isInMultiWindowMode() {
		return isSplitMode();
	}

	public void measure(Activity activity) {
		updateScreenSize(activity);
	}

	public void updateActivity(Activity activity) {
		updateScreenSize(activity);
	}

	public void init(Activity activity) {
		updateScreenSize(activity);
	}
}
