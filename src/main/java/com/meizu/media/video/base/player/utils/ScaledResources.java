/*
 * Resources subclass, kept as a single shared instance, that rescales dimension values in
 * proportion to the current screen or window size. initialize stores the application context,
 * creates the instance from that context's assets, metrics and configuration, and reads the real
 * display size into static fields; getInstance calls it lazily. updateScreenSize, called with the
 * current activity, decides whether the app is in multi-window or split mode and records the
 * orientation. When split, it replaces the static sizes with the window size and sets a scale
 * factor. The dimension getters then combine the looked-up dimension with those sizes and the
 * display density.
 */
package com.meizu.media.video.base.player.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.util.WindowUtils;
import com.meizu.media.video.base.util.ScreenUtils;

public class ScaledResources extends PlayerUtils {
	private boolean mIsInMultiWindow = false;
	/**
	 * Shared by all readers. refreshScreenSize sets these to the real display size, and
	 * updateScreenSize overwrites them with the window size while split.
	 */
	private static float sScreenWidth;
	private static float sScreenHeight;
	/**
	 * While split, this is the window width divided by the real screen's shorter side; otherwise
	 * it is 1.
	 */
	private float mScale = 1f;
	private float mSplitOffsetX;
	private float mSplitOffsetY;
	private float mDensity;
	private boolean mIsLandscape = false;
	private static ScaledResources sInstance;
	private static Context sAppContext;

	private ScaledResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
		super(assets, metrics, config);
		// sAppContext must already be set, which initialize does before it constructs the
		// instance.
		mDensity = sAppContext.getResources().getDisplayMetrics().density;
	}

	public static Resources getInstance() {
		if (sInstance == null) {
			initialize(AppConfig.getAppContext());
		}
		return sInstance;
	}

	/**
	 * Calling this again keeps the existing instance but replaces the stored context and re-reads
	 * the display size.
	 */
	public static synchronized void initialize(Context appContext) {
		sAppContext = appContext;
		if (sInstance == null) {
			sInstance = new ScaledResources(appContext.getAssets(),
					appContext.getResources().getDisplayMetrics(),
					appContext.getResources().getConfiguration());
		}
		refreshScreenSize();
	}

	private static void refreshScreenSize() {
		try {
		    final WindowManager wm = (WindowManager)sAppContext.getSystemService(Context.WINDOW_SERVICE);
		    final Display display = wm.getDefaultDisplay();
		    Point outSize = new Point();
			display.getRealSize(outSize);
			sScreenWidth = outSize.x;
			sScreenHeight = outSize.y;
		}catch (Exception e){
		}
	}

	public void updateScreenSize(Activity activity) {
		boolean inMultWindow = false;
		Rect outBounds = new Rect();
		// With platform multi-window support, the activity's own flag decides and outBounds stays
		// empty. Otherwise WindowUtils fills outBounds with the split window's rectangle.
		if (ScreenUtils.isMultiWindowSupported()){
			if (activity != null) {
				inMultWindow = activity.isInMultiWindowMode();
			}
		}
		else{
			inMultWindow = WindowUtils.isInSplitWindow(activity, outBounds);
		}
		mIsInMultiWindow = inMultWindow;
		Log.d("SmsResources","updateScreenSize SplitMode: " + inMultWindow + " Rect: " + outBounds.toShortString());
		// Reads the full display size first, so the orientation and the reference size below come
		// from the whole screen and not from a window size stored by an earlier call.
		refreshScreenSize();
		float referScreenSize = 0f;
		if (sScreenWidth > sScreenHeight) {
			referScreenSize = sScreenHeight;
			mIsLandscape = true;
		} else {
			referScreenSize = sScreenWidth;
			mIsLandscape = false;
		}

		if (inMultWindow){
			if (ScreenUtils.isMultiWindowSupported()){
				sScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
				sScreenHeight = activity.getResources().getDisplayMetrics().heightPixels;
			}
			else{
				sScreenWidth = outBounds.right - outBounds.left;
				sScreenHeight = outBounds.bottom - outBounds.top;
				mSplitOffsetX = outBounds.left;
				mSplitOffsetY = outBounds.top;
			}
			// Example: a 2340x1080 screen gives a reference of 1080, and a split window 1170 px
			// wide then gives a scale of 1170 / 1080, about 1.083.
			mScale = sScreenWidth / referScreenSize;
		}else{
			// Outside split mode the offsets and the scale are reset, so values from an earlier
			// split do not remain.
			mSplitOffsetX = 0f;
			mSplitOffsetY = 0f;
			mScale = 1f;
		}
	}

	public float getScale() {
		return mScale;
	}
	public boolean isSplitMode() {
		return mIsInMultiWindow;
	}

	public float getSplitOffsetX() {
		return mSplitOffsetX;
	}

	public float getSplitOffsetY() {
		return mSplitOffsetY;
	}

	public float getScreenWidth() {
		return sScreenWidth;
	}

	public float getScreenHeight() {
		return sScreenHeight;
	}

	public int getScaledDimension(int dimenID) throws NotFoundException {
		// getDimension returns the resource already converted to pixels, so dividing by mDensity
		// below cancels that conversion before the value is scaled by the screen height.
		float dip = sInstance.getDimension(dimenID);
		float referencePixels = 1920f;
		if (mIsInMultiWindow || sScreenWidth < sScreenHeight){
			referencePixels = 1920f;
		}else{
			referencePixels = 1080f;
		}
		// Example: on a 1920x1080 landscape screen outside split mode, with reference 1080 and
		// density 3, a 30 px value becomes 30 * (1080 * 3) / (1080 * 3) = 30. Adding 0.5f before
		// the cast rounds to the nearest integer.
		return (int)(dip * (sScreenHeight * 3) / (referencePixels * mDensity) + 0.5f);
	}

	/**
	 * Overrides the framework method, so any code that reads dimensions through this instance gets
	 * values scaled by the cached width. The reference is 1920 in landscape and 1080 in portrait,
	 * so a 1080-wide portrait screen at density 3 returns the unscaled pixel value.
	 */
	@Override
	public int getDimensionPixelSize(int dimenID) throws NotFoundException {
		float dip = sInstance.getDimension(dimenID);
		float referencePixels = 1080f;
		if (sScreenWidth > sScreenHeight){
			referencePixels = 1920f;
		}else{
			referencePixels = 1080f;
		}
		return (int)(dip * (sScreenWidth * 3) / (referencePixels * mDensity) + 0.5f);
	}

	public int getDimensionPixelSizeVertical(int dimenID) throws NotFoundException {
		 // Unlike the methods above, this reads the real display size on each call, so
		 // split-window sizes and the cached fields play no part.
		 final WindowManager wm = (WindowManager)sAppContext.getSystemService(Context.WINDOW_SERVICE);
	     final Display display = wm.getDefaultDisplay();
	     Point outSize = new Point();
		 display.getRealSize(outSize);	
		 int width = outSize.x;	
		 int height = outSize.y;
		 float dip = sInstance.getDimension(dimenID);
		 float referencePixels = 1080f;
		if (width < height){
			referencePixels = 1920f;
		}else{
			referencePixels = 1080f;
		}
		Log.d("SmsResources"," getDimensionPixelSizeVertical referValue:" + referencePixels);
		Log.d("SmsResources"," getDimensionPixelSizeVertical pix:" + dip);
		// Scales by the real height. Example: on a 1080x2340 portrait screen with density 3 and
		// reference 1920, a 30 px value gives 30 * 7020 / 5760 + 0.5, which is about 37.06 and
		// truncates to 37.
		int pix = (int)(height * 3f * dip / (referencePixels * mDensity) + 0.5f);
		Log.d("SmsResources"," getDimensionPixelSizeVertical newpix:" + pix);
		return pix;
	}
	
	public int getDimensionPixelSizeHorizontal(int dimenID) throws NotFoundException {
		 // Works like the vertical variant but scales by the real width, with a reference of 1920
		 // in landscape and 1080 in portrait.
		 final WindowManager wm = (WindowManager)sAppContext.getSystemService(Context.WINDOW_SERVICE);
	     final Display display = wm.getDefaultDisplay();
	     Point outSize = new Point();
		 display.getRealSize(outSize);	
		 int width = outSize.x;	
		 int height = outSize.y;
		 float dip = sInstance.getDimension(dimenID);
		 float referencePixels = 1080f;
		if (width > height){
			referencePixels = 1920f;
		}else{
			referencePixels = 1080f;
		}
		Log.d("SmsResources"," getDimensionPixelSize referValue:" + referencePixels);
		Log.d("SmsResources"," getDimensionPixelSize pix:" + dip);
		int pix = (int)(dip * (width * 3f) / (referencePixels * mDensity) + 0.5f);
		Log.d("SmsResources"," getDimensionPixelSize newpix:" + pix);
		return pix;
	}


}
