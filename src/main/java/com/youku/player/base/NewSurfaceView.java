/*
 * A SurfaceView that links its surface holder to a media player delegate's player, so that surface
 * events reach that player. initialize must run first: it stores the delegate, clears the player's
 * old holder and registers the player as a callback on this view's holder. release reverses that
 * registration and drops the delegate. pausePlayback resets the delegate's buffering and
 * first-load flags. reCreateSurfaceHolder forces the surface to be rebuilt.
 */
package com.youku.player.base;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.youku.util.PreferenceUtils;


public class NewSurfaceView extends SurfaceView {

	protected SurfaceHolder surfaceHolder;
	protected int pausePostion = 0;
	private Context mContext;
	private MediaPlayerDelegate mMediaPlayerDelegate;

	public NewSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public NewSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public NewSurfaceView(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {
		mContext = context;
	}

	protected void initialize(boolean isFloatMode, MediaPlayerDelegate source) {
		// The one-argument form always passes -7L as the timestamp written to Util.TIME_STAMP.
		initialize(-7L, isFloatMode, source);
	}

	private void initialize(Long timeStamp, boolean isFloatMode, MediaPlayerDelegate source) {
		Logger.d("sgh", "youkuplayerview initialize()");

		long begin = SystemClock.elapsedRealtime();
		PreferenceUtils.savePreference("is_float_mode", isFloatMode);
		surfaceHolder = getHolder();
		mMediaPlayerDelegate = source;
		// Both source and its player must be non-null here, or this line throws before any
		// callback is registered.
		mMediaPlayerDelegate.getPlayer().clearSurfaceHolder();
		surfaceHolder.addCallback(mMediaPlayerDelegate.getPlayer());
		Util.TIME_STAMP = timeStamp;
		Logger.d("PlayFlow", "player load " + (SystemClock.elapsedRealtime() - begin) + " ms");
	}

	///////////////////////////////////////////////////////////////////////////
	// Activity life cycle callbacks
	///////////////////////////////////////////////////////////////////////////
	protected void pausePlayback() {
		Logger.d("PlayFlow", "onPause");
		// Before initialize or after release the delegate is null, so this method only logs.
		if (mMediaPlayerDelegate != null) {
			mMediaPlayerDelegate.isBuffering = false;
			if (mMediaPlayerDelegate.getUrlInfo() != null)
				mMediaPlayerDelegate.getUrlInfo().isFirstLoaded = false;
		}
	}

	protected MediaPlayerDelegate getMediaPlayerDelegate() {
		return mMediaPlayerDelegate;
	}

	protected void release() {
		if (mMediaPlayerDelegate != null) {
			// An exception from removing the callback is ignored, but the delegate is still
			// cleared. After that, the guarded parts of pausePlayback and resume do nothing.
			try {
				if (surfaceHolder != null && mMediaPlayerDelegate.getPlayer() != null) {
					surfaceHolder.removeCallback(mMediaPlayerDelegate.getPlayer());
				}
				surfaceHolder = null;
			} catch (Exception e) {
			}
			mMediaPlayerDelegate = null;
		}
	}

	protected void resume() {
		Logger.d("sgh", "resume, surfaceview");
	}

	/**
	 * Reads getHolder() rather than the field, so a holder is still returned after release has set
	 * the field to null.
	 */
	protected SurfaceHolder getSurfaceHolder() {
		return this.getHolder();
	}

	protected void reCreateSurfaceHolder() {
		Logger.d("PlayFlow", "recreate surface holder");
		// Going INVISIBLE and then VISIBLE makes the SurfaceView destroy and recreate its surface,
		// which fires the registered callbacks again.
		setVisibility(View.INVISIBLE);
		setVisibility(View.VISIBLE);
	}

}
