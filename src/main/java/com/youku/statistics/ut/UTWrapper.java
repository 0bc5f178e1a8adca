/*
 * Turns player activity into custom UT events. The track methods each build an argument map,
 * mostly from a VideoUrlInfo, and pass it with the video id and the current play-event session to
 * utCustomEvent. That method drops events while UT is disabled and otherwise adds channel, imei,
 * mac and, when logged in, the user id before sending. The utTrack methods send nothing: they
 * record quality changes, seeks and pauses in videoUrlInfo.mUTPlayerUserBehavior, where each end
 * call updates the latest record its start call added. trackUtPlayerUserBehavior later sends that
 * object's args.
 */
package com.youku.statistics.ut;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.player.Track;
import com.youku.player.YoukuPlayerApplication;
import com.youku.player.config.MediaPlayerConfiguration;
import com.youku.player.goplay.Profile;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.util.SessionUnitil;
import com.youku.statistics.ut.bean.UTEndEventInfo;
import com.youku.statistics.ut.bean.UTErrorEventInfo;
import com.youku.statistics.ut.bean.UTPlayFlowRateInfo;
import com.youku.statistics.ut.bean.UTPlayerUserBehavior;
import com.youku.statistics.ut.bean.UTStartEventInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UTWrapper extends UTWrapperBase {

	 /**
	  *打开应用事件
	  */
	public static void appInitEvent() {
		Logger.d(UTConfig.UT_LOG_TAG, "appInitEvent");
		HashMap<String, String> args = new HashMap<String, String>();

		// A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
		// the time is in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String appInitTime = sdf.format((new Date()));

		args.put("time", appInitTime);
		args.put("type", "youkublankappinitial");

		// Only the map carries data here; the page and the three positional args are empty.
		utCustomEvent("", UTConfig.EVENT_APP_INIT, "", "", "", args);

	}
	
	//**************用户行为类事件Begin********************

	  public static void trackUtPlayStart(String vid, String playCode, VideoUrlInfo videoUrlInfo) {
		    Logger.d(UTConfig.UT_LOG_TAG, "trackUtPlayStart");
			UTStartEventInfo utStartEventInfo = new UTStartEventInfo();
			utStartEventInfo.setPlay_codes(playCode);
			// Without videoUrlInfo, only the play code is sent.
			if (videoUrlInfo != null) {
				if (videoUrlInfo.isCached()) {
					utStartEventInfo.setPlay_types("local");
				} else {
					utStartEventInfo.setPlay_types("net");
				}

				// Null or empty playlist ids are left unset.
				if (!(videoUrlInfo.playlistId == null || videoUrlInfo.playlistId
						.equals(""))) {
					utStartEventInfo.setPlaylistid(videoUrlInfo.playlistId);
				}

				utStartEventInfo.setVideo_format(Track.getVideoFormat(videoUrlInfo.getCurrentQuality()));

				utStartEventInfo.setSid(videoUrlInfo.sid);
				utStartEventInfo.setEv(Profile.ev);
				utStartEventInfo.setToken(videoUrlInfo.token);
				utStartEventInfo.setOip(videoUrlInfo.oip);
				utStartEventInfo.setCtype(Profile.ctype + "");
				utStartEventInfo.setIntrIP(UTSdkTools.getIp());
			}

			Map<String, String> args = utStartEventInfo.getArgsMap();
			// arg1 is the video id and arg2 the play-event session; arg3 stays empty for start.
			utCustomEvent("", UTConfig.EVENT_PLAY_START, vid, SessionUnitil.getPlayEvent_session(), "", args);
		}

		public static void trackUtPlayEnd(String vid, VideoUrlInfo videoUrlInfo) {
			Logger.d(UTConfig.UT_LOG_TAG, "trackUtPlayEnd");
			UTEndEventInfo utEndEventInfo = new UTEndEventInfo();
			// The end event always reports the success code, whatever ended playback.
			utEndEventInfo.setPlay_codes(UTConfig.PLAY_SUCC);
			// Stays "0" when videoUrlInfo is null; it becomes arg3 of the end event.
			String durationTime = "0";
			if (videoUrlInfo != null) {
				if (videoUrlInfo.isCached()) {
					utEndEventInfo.setPlay_types("local");
				} else {
					utEndEventInfo.setPlay_types("net");
				}

				if (!(videoUrlInfo.playlistId == null || videoUrlInfo.playlistId
						.equals(""))) {
					utEndEventInfo.setPlaylistid(videoUrlInfo.playlistId);
				}

				utEndEventInfo.setVideo_format(Track.getVideoFormat(videoUrlInfo.getCurrentQuality()));
				utEndEventInfo.setStartplaytime(String
						.valueOf(videoUrlInfo.getStartPlayTime()));
				utEndEventInfo.setSid(videoUrlInfo.sid);
				utEndEventInfo.setEv(Profile.ev);
				utEndEventInfo.setToken(videoUrlInfo.token);
				utEndEventInfo.setOip(videoUrlInfo.oip);
				utEndEventInfo.setEnd_play_time(String.valueOf(videoUrlInfo.getProgress()/1000));
				utEndEventInfo.setDns(UTSdkTools.getDNSForUt());

				// Playback counts as complete when it stopped within 2000 ms of the end: duration
				// 600000 with progress 598500 leaves 1500, so "1"; progress 590000 leaves 10000,
				// so "0".
				if (videoUrlInfo.getDurationMills()-videoUrlInfo.getProgress() <= 2000) {
					utEndEventInfo.setComplete("1");
				} else {
					utEndEventInfo.setComplete("0");
				}
				// The running real-play total is updated before it is read, then divided by 1000
				// for the duration sent as arg3.
				videoUrlInfo.updateTotalPlayRealTime();
				durationTime = String.valueOf(videoUrlInfo.getTotalPlayRealTime()/1000);
			}
			
			// Hardware decoding reports "0" and software decoding "1".
			utEndEventInfo.setPlay_decoding(String
					.valueOf(MediaPlayerConfiguration.getInstance()
							.useHardwareDecode() ? "0" : "1"));

			utCustomEvent("", UTConfig.EVENT_PLAY_END,vid, SessionUnitil.getPlayEvent_session(),
					durationTime, utEndEventInfo.getArgsMap());
		}

	public static void trackUtPlayError(String vid, boolean isAdvError,
			int what, int extra, VideoUrlInfo videoUrlInfo) {
		Logger.d(UTConfig.UT_LOG_TAG, "trackUtPlayError");
		UTErrorEventInfo utErrorEventInfo = new UTErrorEventInfo();
		// For non-ad errors getErrorType calls videoUrlInfo.isCached(), so videoUrlInfo must not
		// be null unless isAdvError is true.
		utErrorEventInfo.setError_type(getErrorType(isAdvError, what,
				videoUrlInfo) + "");

		// Ad errors are written as a comma list positioned by the current ad index; video errors
		// are written as the bare code, or as an empty string when the code is 0.
		if (isAdvError) {
			utErrorEventInfo.setAd_1level_errs(adErrorsCode2String(what,
					videoUrlInfo));
			utErrorEventInfo.setAd_2level_errs(adErrorsCode2String(extra,
					videoUrlInfo));
		} else {
			utErrorEventInfo.setVideo_1level_errs(realVideoErrorsCode2String(what));
			utErrorEventInfo.setVideo_2level_errs(realVideoErrorsCode2String(extra));
		}

		Map<String, String> args = utErrorEventInfo.getArgsMap();
		utCustomEvent("", UTConfig.EVENT_PLAY_ERROR, vid,
				SessionUnitil.getPlayEvent_session(), "", args);
	}

	public static void trackUtPlayFlowRate(String vid, VideoUrlInfo videoUrlInfo){
		Logger.d(UTConfig.UT_LOG_TAG, "trackUtPlayFlowRate");
		// With no videoUrlInfo, no flow-rate event is sent at all.
		if (videoUrlInfo != null) {
			StringBuilder play_experience_original_sb = new StringBuilder(); 
			StringBuilder play_rates_sb = new StringBuilder(); 
			// Each entry adds its toString to the original-data list and its loading position to
			// the rates list, each followed by '|'; the trailing '|' left after the last entry is
			// what removeLastChar is given.
			for (UTPlayFlowRateInfo mUTPlayFlowRateInfo : videoUrlInfo.mUTPlayFlowRateInfos) {
				play_experience_original_sb.append(mUTPlayFlowRateInfo.toString()).append("|");
				play_rates_sb.append(mUTPlayFlowRateInfo.getPlayLoadingPosition()).append("|");
			}
			
			Map<String, String> args = new HashMap<String, String>();
			// These two keys are always sent empty.
			args.put("play_experience", "");//解析后的体验结果
			args.put("play_load_events", "");
			args.put("play_experience_original", UTSdkTools.removeLastChar(play_experience_original_sb.toString()));//原始体验数据
			args.put("play_rates", UTSdkTools.removeLastChar(play_rates_sb.toString()));
			utCustomEvent("", UTConfig.EVENT_PLAY_FLOWRATE, vid, SessionUnitil.getPlayEvent_session(), "", args);
		}
		
		
	}

	public static void trackUtPlayExperience(String vid,
			VideoUrlInfo videoUrlInfo) {
		Logger.d(UTConfig.UT_LOG_TAG, "trackUtPlayExperience");
		// videoUrlInfo is dereferenced with no null check here and in trackUtPlayerUserBehavior,
		// so callers must pass a non-null one.
		Map<String, String> args = videoUrlInfo.mUTPlayExperience.getArgs(videoUrlInfo);
		utCustomEvent("", UTConfig.EVENT_PLAY_EXPERIENCE, vid,
				SessionUnitil.getPlayEvent_session(), "", args);
	}

	public static void trackUtPlayerUserBehavior(String vid,
			VideoUrlInfo videoUrlInfo) {
		Logger.d(UTConfig.UT_LOG_TAG, "trackUtPlayerUserBehavior");
		Map<String, String> args = videoUrlInfo.mUTPlayerUserBehavior.getArgs();
		utCustomEvent("", UTConfig.EVENT_PLAY_USER_BEHAVIOR, vid,
				SessionUnitil.getPlayEvent_session(), "", args);
	}

	/**
	 * 记录一次清晰度切换的开始
	 * 
	 * @param isFullscreenPlay
	 * @param fromQuality
	 * @param toQuality
	 * @param videoInfo
	 */
	public static void utTrackStartChangeVideoQuality(boolean isFullscreenPlay,
			int fromQuality, int toQuality, VideoUrlInfo videoInfo) {
		if (videoInfo == null) {
			Logger.e(UTConfig.UT_LOG_TAG, "utTrackStartChangeVideoQuality videoInfo == null");
			return ;
		}
		
		UTPlayerUserBehavior.ChangeQualityInfo mChangeQualityInfo = new UTPlayerUserBehavior.ChangeQualityInfo();
		mChangeQualityInfo.isFullscreenPlay = isFullscreenPlay;
		mChangeQualityInfo.fromQuality = fromQuality;
		mChangeQualityInfo.toQuality = toQuality;
		// Records the wall-clock start time and the playback position;
		// utTrackEndChangeVideoQuality fills in the end time later.
		mChangeQualityInfo.startChangeTime = System.currentTimeMillis();
		mChangeQualityInfo.startChangePoint = videoInfo.getProgress();

		videoInfo.mUTPlayerUserBehavior.mChangeQualityInfos.add(mChangeQualityInfo);
	}


	/**
	 * 记录最近一次清晰度切换的结束时间
	 * 
	 * @param videoInfo
	 */
	public static void utTrackEndChangeVideoQuality(VideoUrlInfo videoInfo) {
		if (videoInfo == null) {
			Logger.e(UTConfig.UT_LOG_TAG, "utTrackEndChangeVideoQuality videoInfo == null");
			return ;
		}

		// Only the most recent change is closed, and nothing happens if no start was recorded.
		int index = videoInfo.mUTPlayerUserBehavior.mChangeQualityInfos.size() - 1;
		if (index >= 0) {
			UTPlayerUserBehavior.ChangeQualityInfo mChangeQualityInfo = videoInfo.mUTPlayerUserBehavior.mChangeQualityInfos.get(index);
			// An end time of 0 means the change is not yet closed, so repeated end calls keep the
			// first end time.
			if (mChangeQualityInfo.endChangeTime == 0) {
				mChangeQualityInfo.endChangeTime = System.currentTimeMillis();
			}
		}
	}
	
	/**
	 * start seek
	 * @param videoUrlInfo
	 */
	public static void utTrackStartSeek(VideoUrlInfo videoUrlInfo) {
		if (videoUrlInfo == null) {
			Logger.e(UTConfig.UT_LOG_TAG, "utTrackStartChangeVideoQuality videoInfo == null");
			return ;
		}

		UTPlayerUserBehavior.SeekInfo seekInfo = new UTPlayerUserBehavior.SeekInfo();
		seekInfo.startPoint = videoUrlInfo.getProgress();
		// The matching utTrackEndSeek fills endPoint and endSeekTime on the last entry.
		seekInfo.startSeekTime = System.currentTimeMillis();
		
		videoUrlInfo.mUTPlayerUserBehavior.mSeekInfos.add(seekInfo);
	}
	
	/**
	 * end seek
	 * @param videoUrlInfo
	 */
	public static void utTrackEndSeek(VideoUrlInfo videoUrlInfo) {
		if (videoUrlInfo == null) {
			Logger.e(UTConfig.UT_LOG_TAG, "utTrackEndChangeVideoQuality videoInfo == null");
			return ;
		}

		// Unlike quality changes, the latest seek is overwritten on every end call, so a second
		// end call moves its end point and time.
		int index = videoUrlInfo.mUTPlayerUserBehavior.mSeekInfos.size() - 1;
		if (index >= 0) {
			UTPlayerUserBehavior.SeekInfo seekInfo = videoUrlInfo.mUTPlayerUserBehavior.mSeekInfos.get(index);

			seekInfo.endPoint = videoUrlInfo.getProgress();
			seekInfo.endSeekTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * pause
	 * @param videoUrlInfo
	 */
	public static void utTrackPauseEvent(VideoUrlInfo videoUrlInfo) {
		if (videoUrlInfo == null) {
			Logger.e(UTConfig.UT_LOG_TAG, "utTrackStartChangeVideoQuality videoInfo == null");
			return ;
		}

		UTPlayerUserBehavior.PauseInfo pauseInfo = new UTPlayerUserBehavior.PauseInfo();
		// pauseTime holds the playback position, not a wall-clock time.
		pauseInfo.pauseTime = videoUrlInfo.getProgress();
		videoUrlInfo.mUTPlayerUserBehavior.mPauseInfos.add(pauseInfo);
	}

	

	private static void utCustomEvent(String aPage, int aEventId, String aArg1,
			String aArg2, String aArg3, Map<String, String> aHitMap) {
		Logger.d(UTConfig.UT_LOG_TAG, "utCustomEvent");
		if(!UTConfig.isUtEnabled){
			Logger.d(UTConfig.UT_LOG_TAG, "utsdk没开启,自定义事件埋点不生效");
			return;
		}
		
		// The data is logged before sending, and only when UT is enabled.
		UTSdkTools
				.printUtCustomData(aPage, aEventId, aArg1, aArg2, aArg3, aHitMap);

		UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
				aPage, aEventId, aArg1, aArg2, aArg3, aHitMap);

		// The channel property carries UTConfig.pid, not channelId, and the mac address goes under
		// reserves.
		builder.setProperty("channel", UTConfig.pid);
		builder.setProperty("imei", UTConfig.imei);
		builder.setProperty("reserves", UTConfig.mac);
		// user_id is added only for a logged-in user.
		if(YoukuPlayerApplication.isLogined){
			builder.setProperty("user_id", YoukuPlayerApplication.userId);
		}

		// 构建request并发送
		UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
	}

	/**
	 * Ad errors always give 0. For online playback, what 1002 or 1 gives 1, 1007 or 2201 gives 2,
	 * and any other code gives 3 without internet or 4 with it. For cached playback, 1006 or 1007
	 * gives 2 and anything else gives 1. For example, an online error 500 with network gives 4.
	 */
	private static int getErrorType(boolean isAdvEoor, int what,
			VideoUrlInfo videoUrlInfo) {
		int errorType = 0;

		if (!isAdvEoor) {
			if (!videoUrlInfo.isCached()) {
				if (what == 1002
						|| what == 1) {
					errorType = 1;
				} else if (what == 1007 || what == 2201) {
					errorType = 2;
				} else {
					if (!Util.hasInternet()) {
						errorType = 3;
					} else {
						errorType = 4;
					}
				}
			} else {
				if (what == 1006
						|| what == 1007) {
					errorType = 2;
				} else {
					errorType = 1;
				}
			}
		}

		return errorType;
	}

	private static String adErrorsCode2String(int errorCode,
			VideoUrlInfo videoInfo) {
		String result = "";
		if (videoInfo != null) {
			// One slot per ad up to the current index: earlier slots get "0," and the current slot
			// gets the code, so index 2 with code 7 gives "0,0,7"; a negative index or a null
			// videoInfo gives an empty string.
			int index = videoInfo.getAdIndex(videoInfo.getAdvProgress());
			for (int i = 0; i <= index; i++) {
				if (i == index) {
					result += errorCode;
				} else {
					result += "0,";
				}
			}
		}

		return result;
	}

	/**
	 * 错误码为0时返回空串
	 * 
	 * @param errorCode
	 * @return
	 */
	private static String realVideoErrorsCode2String(int errorCode) {
		String result = "";
		if(errorCode == 0){
			return result;
		}

		// Non-zero codes become their decimal text, for example 3 gives "3".
		result += errorCode;

		return result;
	}


}
