/*
 * Forwards playback lifecycle events to the IRVideo singleton and, alongside them, to HvtTracker.
 * init marks the class initialized and creates the HVT agent. newVideoPlay starts tracking for a
 * video, and videoPlay, videoPause and videoEnd report its state changes. clearVideoPlayInfo only
 * logs.
 */
package com.youku.statistics;

import android.app.ActivityManager;
import android.content.Context;

import cn.com.iresearch.vvtracker.IRVideo;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.youku.player.module.VideoUrlInfo;

/**
 * IRVideo 播放统计封装
 * 
 */
public class IrVideoTracker {
	/**
	 * Every method below returns early until init has completed, and while a monkey test runs.
	 */
	private static final String TAG = IrVideoTracker.class.getSimpleName()
			+ ": ";
	private static final LOG_MODULE log = LOG_MODULE.STATICS;

	/**
	 * Set only by init. It stays false if init is never called or returns early under a monkey
	 * test.
	 */
	public static boolean initialized = false;

	/****************************************
	 * 初始化
	 * 
	 * @param app
	 *            传入Application Context
	 * @param adkey
	 *            IRVideo 初始化用的key
	 ****************************************/
	public static void init(Context app, String adkey, String r) {

		// Returning here leaves initialized false, so every later call stays a no-op even once the
		// monkey test ends.
		if (ActivityManager.isUserAMonkey()) {
			return;
		}

		IRVideo.getInstance().init(app, adkey);

		initialized = true;

		SDKLogger.d(log, TAG + "init()");

		// HvtTracker's agent is created only here, so its track calls do nothing unless init ran.
		HvtTracker.initAgent(app);
	}

	/**********************************************************
	 * 开始一个新视频的播放统计
	 * 
	 * @param videoUrlInfo
	 *            VideoUrlInfo 信息
	 **********************************************************/
	public static void newVideoPlay(Context context, VideoUrlInfo videoUrlInfo,
			long playType, boolean isLive) {

		if (!initialized || ActivityManager.isUserAMonkey()) {
			return;
		}
		// A null info reports an empty id to IRVideo and passes null on to HvtTracker, whose
		// progress callback then reports 0.
		String videoId = videoUrlInfo == null ? "" : videoUrlInfo.getVid();

		IRVideo.getInstance().newVideoPlay(context, videoId, playType, isLive);

		HvtTracker.startVideoTracking(videoUrlInfo);
	}

	/****************
	 * SDK事件层:视频播放开启
	 ****************/
	public static void videoPlay(Context context) {
		if (!initialized || ActivityManager.isUserAMonkey()) {
			return;
		}
		IRVideo.getInstance().videoPlay(context);
		
		SDKLogger.d(log, TAG + "videoPlay()");
		HvtTracker.trackPlay();
	}

	/**************
	 * SDK事件层:视频播放暂停开启
	 **************/
	public static void videoPause(Context context) {
		if (!initialized || ActivityManager.isUserAMonkey()) {
			return;
		}
		// Unlike the other events, the pause call passes no context to IRVideo.
		IRVideo.getInstance().videoPause();
		
		SDKLogger.d(log, TAG + "videoPause()");
		HvtTracker.trackPause();
	}

	/**************
	 * SDK事件层:视频播放结束
	 **************/
	public static void videoEnd(Context context, long videoTime) {
		if (!initialized || ActivityManager.isUserAMonkey()) {
			return;
		}
		IRVideo.getInstance().videoEnd(context);
		
		SDKLogger.d(log, TAG + "videoEnd()");
		HvtTracker.trackEnd();
	}

	/**************************************************************************
	 * 清除播放信息，目前只输出日志
	 **************************************************************************/
	public static void clearVideoPlayInfo(Context context) {
		if (!initialized || ActivityManager.isUserAMonkey()) {
			return;
		}
		
		// Performs no clearing; after the guards it only logs.
		SDKLogger.d(log, TAG + "clearVideoPlayInfo()");
	}

}
