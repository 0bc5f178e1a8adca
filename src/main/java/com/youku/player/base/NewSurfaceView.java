package com.youku.player.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.youku.player.YoukuPlayerApplication;
import com.youku.player.config.MediaPlayerConfiguration;
import com.youku.player.util.AnalyticsWrapper;
import com.youku.player.util.PreferenceUtil;
import com.youku.player.util.URLContainer;
import com.youku.statistics.OfflineStatistics;

import java.util.HashMap;

public class NewSurfaceView extends SurfaceView {

	protected SurfaceHolder surfaceHolder;
	protected int pausePostion = 0;
	private Context mContext;
	private IMediaPlayerDelegate mMediaPlayerDelegate;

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

	@SuppressLint("NewApi")
	private void init(Context context) {
		mContext = context;

		// send the offline play statistics in the background
		new Thread(new Runnable() {

			@Override
			public void run() {
				OfflineStatistics offline = new OfflineStatistics();
				offline.sendVV(YoukuPlayerApplication.context);
			}
		}).start();
	}

	protected void initialize(boolean isFloatMode, IMediaPlayerDelegate source) {
		// This path always stores -7 into Util.TIME_STAMP.
		initialize(-7L, isFloatMode, source);
	}

	private void initialize(Long timeStamp, boolean isFloatMode, IMediaPlayerDelegate source) {
		Logger.d("sgh", "youkuplayerview initialize()");

		long begin = SystemClock.elapsedRealtime();
		PreferenceUtil.savePreference("is_float_mode", isFloatMode);
		surfaceHolder = getHolder();
		mMediaPlayerDelegate = source;
		// The player is reset, then added as this holder's callback, so it receives this view's
		// surface create, change and destroy events.
		mMediaPlayerDelegate.mediaPlayer.resetSurfaceHolder();
		surfaceHolder.addCallback(mMediaPlayerDelegate.mediaPlayer);
		Util.TIME_STAMP = timeStamp;
		URLContainer.getStatisticsParameter();
		MediaPlayerConfiguration.getInstance();

		// The reported duration covers everything from saving the float-mode preference through
		// loading the configuration.
		trackPlayerLoad(SystemClock.elapsedRealtime() - begin);
	}

	private void switchSurface(SurfaceView surface) {
		mMediaPlayerDelegate.mediaPlayer.resetSurfaceHolder();
		surfaceHolder = surface.getHolder();
		mMediaPlayerDelegate.mediaPlayer.setDisplay(surfaceHolder);
	}

	private void trackPlayerLoad(long duration) {
		long cTime = System.currentTimeMillis();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pltype", "playerload");
		map.put("s", duration + "");
		// The start time is the wall clock minus the measured duration. For example, 120 ms at et
		// 10000120 gives st 10000000.
		map.put("st", (cTime - duration) + "");
		map.put("et", cTime + "");
		AnalyticsWrapper.trackExtendCustomEvent(mContext, "播放器加载", "详情页", null, IMediaPlayerDelegate.getUserID(),
				map);
	}

	///////////////////////////////////////////////////////////////////////////
	// Activity life cycle callbacks
	///////////////////////////////////////////////////////////////////////////
	protected void onPause() {
		Logger.d("PlayFlow", "onPause");
		if (mMediaPlayerDelegate != null && mMediaPlayerDelegate.hasRight) {
			mMediaPlayerDelegate.onPause = true;
			mMediaPlayerDelegate.isPause = true;
			Logger.d("sgh", "after call release");
			mMediaPlayerDelegate.isLoading = false;

			if (mMediaPlayerDelegate.videoInfo != null)
				mMediaPlayerDelegate.videoInfo.isFirstLoaded = false;
		}
		// The player stays registered for surface events only while the delegate has the right;
		// otherwise it is unregistered. This dereferences the delegate, so it needs initialize to
		// have run.
		if (surfaceHolder != null && mMediaPlayerDelegate.mediaPlayer != null && !mMediaPlayerDelegate.hasRight) {
			surfaceHolder.removeCallback(mMediaPlayerDelegate.mediaPlayer);
		}
	}

	protected IMediaPlayerDelegate getMediaPlayerDelegate() {
		return mMediaPlayerDelegate;
	}

	protected void onDestroy() {
		if (mMediaPlayerDelegate != null) {

			mMediaPlayerDelegate.getTrack().forceEnd(getContext(), mMediaPlayerDelegate.videoInfo,
					mMediaPlayerDelegate.isFullScreen);
			mMediaPlayerDelegate.getTrack().clear();
			// An exception from removing the callback is ignored, but the delegate is still
			// cleared. After that, the guarded parts of onPause and onResume do nothing.
			try {
				if (surfaceHolder != null && mMediaPlayerDelegate.mediaPlayer != null) {
					surfaceHolder.removeCallback(mMediaPlayerDelegate.mediaPlayer);
				}
				surfaceHolder = null;
			} catch (Exception e) {
			}
			mMediaPlayerDelegate = null;
		}
	}

	protected void onResume() {
		Logger.d("sgh", "resume, surfaceview");
		if (mMediaPlayerDelegate != null && this.surfaceHolder != null) {
			mMediaPlayerDelegate.onPause = false;
		}
		// A square or portrait display (width not greater than height) switches to vertical.
		// Landscape leaves the orientation unchanged.
		if (mMediaPlayerDelegate != null && isLand() != true) {
			mMediaPlayerDelegate.currentOriention = Orientation.VERTICAL;
			Logger.d("PlayFlow", "去竖屏小播放");
		}
	}

	/**
	 * This requires initialize to have run; the delegate is not null-checked here.
	 */
	protected void onNotifyFullScreen() {
		mMediaPlayerDelegate.isFullScreen = true;
	}

	protected void onNotifySmallScreen() {
		mMediaPlayerDelegate.isFullScreen = false;
	}

	private boolean isLand() {
		WindowManager wm = (WindowManager) YoukuPlayerApplication.context
				.getSystemService(Context.WINDOW_SERVICE);
		Display getOrient = wm.getDefaultDisplay();
		if (getOrient.getWidth() > getOrient.getHeight()) {
			return true;
		} else
			return false;
	}

	/**
	 * This returns the live holder from getHolder, not the cached field.
	 */
	protected SurfaceHolder getSurfaceHolder() {
		return this.getHolder();
	}

	protected void reCreateSurfaceHolder() {
		Logger.d("PlayFlow", "recreate surface holder");
		// The hide-then-show pair asks SurfaceView to rebuild its surface, so the holder callbacks
		// run again. Dropping either call leaves the current surface in place.
		setVisibility(View.INVISIBLE);
		setVisibility(View.VISIBLE);
	}

}
