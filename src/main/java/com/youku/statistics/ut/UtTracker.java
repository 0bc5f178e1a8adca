/*
 * Reports video playback to UT as custom events: start 12002, end 12003, error 12010, flow rate
 * 12011, experience 12009, user behavior 12008 and request failure 19999. Each track method copies
 * fields from a VideoUrlInfo or TrackData into an argument model or map and hands it to
 * sendCustomEvent, which appends the SDK version and device properties and sends it through the
 * default UTAnalytics tracker. The quality, buffering and seek methods send nothing; they append
 * or close records on videoInfo.mUTPlayerUserBehavior, the object trackPlayerUserBehavior later
 * turns into its map. Device properties hold identifiers only after UtInitializer.initialize has
 * run.
 */
package com.youku.statistics.ut;

import com.alibaba.fastjson.JSON;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.draralor.utils.Util;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.player.account.AccountManager2;
import com.youku.player.analytics.RequestToken;
import com.youku.player.config.PlayerConfig;
import com.youku.player.goplay.PlayConfig;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.statistics.model.SpmInfo;
import com.youku.statistics.ut.model.ErrorInfoArgs;
import com.youku.statistics.ut.model.P2pPlayInfoArgs;
import com.youku.statistics.ut.model.PlaybackStats;
import com.youku.statistics.ut.model.PlayInfoArgs;
import com.youku.statistics.ut.model.TrackData;
import com.youku.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class UtTracker extends UtInitializer {

	/**
	 * 开始播放
	 */
	public static void trackPlayStart(String pageName, String playCodes,
			VideoUrlInfo videoInfo) {
		SDKLogger.d(UtConstants.utLogModule, "trackUtPlayStart");
		P2pPlayInfoArgs mP2pPlayInfoArgs = new P2pPlayInfoArgs();
		mP2pPlayInfoArgs.setPlayCodes(playCodes);
		// With a null videoInfo only the play codes are sent, plus the SDK version added later.
		if (videoInfo != null) {
			if (videoInfo.isCached()) {
				mP2pPlayInfoArgs.setPlayTypes("local");
			} else {
				mP2pPlayInfoArgs.setPlayTypes("net");
			}
			// A null or empty playlist id leaves the field unset.
			if (videoInfo.playlistId != null && !videoInfo.playlistId.equals("")) {
				mP2pPlayInfoArgs.setPlaylistId(videoInfo.playlistId);
			}
			mP2pPlayInfoArgs.setVideoFormat(getVideoFormat(videoInfo.getCurrentQuality()));
			mP2pPlayInfoArgs.setSid(videoInfo.sid);
			mP2pPlayInfoArgs.setEv(PlayConfig.definitionCode);
			mP2pPlayInfoArgs.setToken(videoInfo.token);
			mP2pPlayInfoArgs.setOip(videoInfo.oip);
			mP2pPlayInfoArgs.setCtype(PlayConfig.playCount + "");
			mP2pPlayInfoArgs.setIntrIp(UTSdkTools.getIp()); // 添加内网IP统计
			mP2pPlayInfoArgs.setRtmpVideo(videoInfo.isRTMP()); // 添加RTMP点播统计
			
			PlayVideoInfo playVideoInfo = videoInfo.getVideoPlayInfo();
			if(playVideoInfo != null){
				SpmInfo spmInfo = playVideoInfo.getSpmInfo();
				if(spmInfo != null){
					String spmA = spmInfo.getSpmA();
					String spmB = spmInfo.getSpmB();
					mP2pPlayInfoArgs.setSpmUrl(spmA);
					mP2pPlayInfoArgs.setScm(spmB);
				}
			}
		}
		Map<String, String> customEventArg = mP2pPlayInfoArgs.toMap();
		// The event page is empty; the caller's page name travels as arg1 and the request token as
		// arg2.
		sendCustomEvent("", 12002, pageName, RequestToken.getToken(),
				"", customEventArg);
	}

	/**
	 * 结束播放
	 */
	public static void trackPlayEnd(String pageName, VideoUrlInfo videoInfo) {
		SDKLogger.d(UtConstants.utLogModule, "trackUtPlayEnd");
		PlayInfoArgs mPlayInfoArgs = new PlayInfoArgs();
		// Play end always reports code 200, unlike start, which takes the caller's codes.
		mPlayInfoArgs.setPlayCodes("200");
		// Stays empty when videoInfo is null, so arg3 is then an empty string.
		String playRealTime = "";
		if (videoInfo != null) {
			if (videoInfo.isCached()) {
				mPlayInfoArgs.setPlayTypes("local");
			} else {
				mPlayInfoArgs.setPlayTypes("net");
			}
			if (videoInfo.playlistId != null && !videoInfo.playlistId.equals("")) {
				mPlayInfoArgs.setPlaylistId(videoInfo.playlistId);
			}
			mPlayInfoArgs.setVideoFormat(getVideoFormat(videoInfo.getCurrentQuality()));
			// 首次缓冲时间
			mPlayInfoArgs.setStartPlayTime(videoInfo.getStartPlayTime() + "");
			// 首次缓冲时间点
			mPlayInfoArgs.setStartPlayPoint(videoInfo.getStartPlayPoint());
			mPlayInfoArgs.setSid(videoInfo.sid);
			mPlayInfoArgs.setEv(PlayConfig.definitionCode);
			mPlayInfoArgs.setToken(videoInfo.token);
			mPlayInfoArgs.setOip(videoInfo.oip);
			// End time is wall-clock milliseconds as text; the end point below divides progress in
			// milliseconds by 1000 with integer division, e.g. 95500 gives 95.
			mPlayInfoArgs.setEndPlayTime(System.currentTimeMillis() + "");
			// 结束播放时间点，s
			mPlayInfoArgs.setEndPlayPoint(videoInfo.getProgress() / 1000);
			mPlayInfoArgs.setDns(UTSdkTools.getDNSForUt()); // 添加DNS统计
			mPlayInfoArgs.setRtmpVideo(videoInfo.isRTMP()); // 是否RTMP播放
			// 是否完全播放
			if ((videoInfo.getDurationMills() - videoInfo.getProgress()) <= 2000) {
				// Counts as complete when at most 2000 ms remain: duration 600000 with progress
				// 598500 leaves 1500, giving "1"; progress 597000 leaves 3000, giving "0".
				mPlayInfoArgs.setComplete("1");
			} else {
				mPlayInfoArgs.setComplete("0");
			}
			// Refreshed right before the read below, whose milliseconds are cut to whole seconds
			// for arg3.
			videoInfo.updateTotalPlayRealTime();
			playRealTime = videoInfo.getTotalPlayRealTime() / 1000 + "";
			
			PlayVideoInfo playVideoInfo = videoInfo.getVideoPlayInfo();
			if(playVideoInfo != null){
				SpmInfo spmInfo = playVideoInfo.getSpmInfo();
				if(spmInfo != null){
					String spmA = spmInfo.getSpmA();
					String spmB = spmInfo.getSpmB();
					mPlayInfoArgs.setSpmUrl(spmA);
					mPlayInfoArgs.setScm(spmB);
				}
			}

		}
		//播放解码
		mPlayInfoArgs.setPlayDecoding(PlayerConfig.getInstance().isAdvEnabled() ? "0" : "1");
		// The decoding flag set just above is "0" when PlayerConfig reports adv enabled, otherwise
		// "1", and is included even when videoInfo is null.
		Map<String, String> customEventArg = mPlayInfoArgs.toMap();
		sendCustomEvent("", 12003, pageName, RequestToken.getToken(),
				playRealTime, customEventArg);
	}

	/**
	 * 播放错误
	 *
	 * @param pageName
	 * @param isAdvError
	 * @param level1Err
	 * @param level2Err
	 * @param videoInfo
	 */
	public static void trackPlayError(String pageName, boolean isAdvError, int level1Err, int level2Err,
							   VideoUrlInfo videoInfo) {
		SDKLogger.d(UtConstants.utLogModule, "trackUtPlayError");
		// classifyError dereferences videoInfo for non-ad errors, and the lines after the branch
		// below do so for every error, so videoInfo must be non-null.
		ErrorInfoArgs mErrorInfoArgs = new ErrorInfoArgs();
		// 错误分类
		mErrorInfoArgs.setErrorType(classifyError(isAdvError, level1Err, videoInfo) + "");
		// 广告错误
		if (isAdvError) {
			// Ad errors are sent as position lists built by buildAdMarkers, one per level.
			mErrorInfoArgs.setAdLevel1Errs(buildAdMarkers(level1Err, videoInfo));
			mErrorInfoArgs.setAdLevel2Errs(buildAdMarkers(level2Err, videoInfo));
		}
		// 视频错误
		else {
			// Video errors are sent as plain codes rather than position lists.
			mErrorInfoArgs.setVideoLevel1Errs(formatErrorCode(level1Err));
			mErrorInfoArgs.setVideoLevel2Errs(formatErrorCode(level2Err));
		}
		mErrorInfoArgs.setRtmpVideo(videoInfo.isRTMP());
		mErrorInfoArgs.setCachedVideo(videoInfo.isCached());

		Map<String, String> customEventArg = mErrorInfoArgs.toMap();
		sendCustomEvent("", 12010, pageName, RequestToken.getToken(), "", customEventArg);
	}

	/**
	 * 记录用户播放过程中的流量使用情况
	 *
	 * @param pageName
	 * @param videoInfo
	 */
	public static void trackPlayFlowRate(String pageName, VideoUrlInfo videoInfo) {
		SDKLogger.d(UtConstants.utLogModule, "trackUtPlayFlowRate");
		// A null videoInfo sends no event at all.
		if (videoInfo != null) {
			Map<String, String> addCustomArg = new HashMap<String, String>();
			// The collected flow-rate entries are serialized to a JSON string under one key.
			addCustomArg.put("play_experience_original", JSON.toJSONString(videoInfo.mUTPlayFlowRateInfos));
			addCustomArg.put("", videoInfo.isRTMP() ? "1" : "0");
			addCustomArg.put("video_format", getVideoFormat((videoInfo.getCurrentQuality())));
			sendCustomEvent("", 12011, pageName, RequestToken.getToken(), "", addCustomArg);
		}
	}

	/**
	 * 记录用户在一次完整的播放过程中缓冲与播放时间的比例关系
	 *
	 * @param pageName
	 * @param videoInfo
	 */
	public static void trackPlayExperience(String pageName, VideoUrlInfo videoInfo) {
		SDKLogger.d(UtConstants.utLogModule, "trackUtPlayExperience");
		// videoInfo must be non-null; the RTMP flag is set on the experience object before getArgs
		// builds the map from it.
		videoInfo.mUTPlayExperience.setRtmpVideo(videoInfo.isRTMP());

		Map<String, String> customEventArg = videoInfo.mUTPlayExperience.getArgs(videoInfo);
		videoInfo.mUTPlayExperience.setCachedVideo(videoInfo.isCached()); // 是否为本地视频
		sendCustomEvent("", 12009, pageName, RequestToken.getToken(), "", customEventArg);
	}

	/**
	 * 记录用户使用播放器是偏好，暂停、拖动等等
	 *
	 * @param pageName
	 * @param videoInfo
	 */
	public static void trackPlayerUserBehavior(String pageName, VideoUrlInfo videoInfo) {
		SDKLogger.d(UtConstants.utLogModule, "trackUtPlayerUserBehavior");
		// videoInfo must be non-null. This object is the one startQualityChange, startBuffering
		// and recordSeek append to.
		Map<String, String> customEventArg = videoInfo.mUTPlayerUserBehavior.toMap();
		videoInfo.mUTPlayerUserBehavior.isCachedVideo = videoInfo.isCached();
		sendCustomEvent("", 12008, pageName, RequestToken.getToken(), "", customEventArg);
	}

	/**
	 * 开始切换清晰度
	 * @param p2p
	 * @param p2pSegmentIndex
	 * @param quality
	 * @param videoInfo
	 */
	public static void startQualityChange(boolean p2p, int p2pSegmentIndex, int quality, VideoUrlInfo videoInfo){
		if (videoInfo == null) {
			SDKLogger.e(UtConstants.utLogModule, "utTrackStartChangeVideoQuality videoInfo == null");
			return;
		}
		// Opens a segment starting now; endQualityChange later fills endTime on the newest
		// segment.
		PlaybackStats.QualitySegment value = new PlaybackStats.QualitySegment();
		value.isP2pSource = p2p;
		value.index = p2pSegmentIndex;
		value.quality = quality;
		value.startTime = System.currentTimeMillis();
		value.speed = videoInfo.getProgress();
		videoInfo.mUTPlayerUserBehavior.qualitySegments.add(value);
	}

	/**
	 * 清晰度变化成功时调用
	 * @param videoInfo
	 */
	public static void endQualityChange(VideoUrlInfo videoInfo){
		if (videoInfo == null) {
			SDKLogger.e(UtConstants.utLogModule, "utTrackEndChangeVideoQuality videoInfo == null");
			return;
		}
		// Only the newest segment is closed; with an empty list lastIndex is -1 and nothing
		// changes.
		int lastIndex = videoInfo.mUTPlayerUserBehavior.qualitySegments.size() - 1;
		if (lastIndex >= 0) {
			PlaybackStats.QualitySegment value = videoInfo.mUTPlayerUserBehavior.qualitySegments.get(lastIndex);
			// An already closed segment keeps its first end time, so repeat calls do not move it.
			if (value.endTime == 0) {
				value.endTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * 记录缓冲次数和缓冲耗时
	 * @param videoInfo
	 */
	public static void startBuffering(VideoUrlInfo videoInfo){
		if (videoInfo == null) {
			SDKLogger.e(UtConstants.utLogModule, "utTrackStartChangeVideoQuality videoInfo == null");
		return;
	}
		// Records the playback position and wall-clock time when buffering begins; endBuffering
		// completes the newest record.
		PlaybackStats.SeekRecord record = new PlaybackStats.SeekRecord();
		record.fromTime = videoInfo.getProgress();
		record.startTime = System.currentTimeMillis();
		videoInfo.mUTPlayerUserBehavior.seekRecords.add(record);
	}

	/**
	 * endBuffering
	 * @param videoInfo
	 */
	public static void endBuffering(VideoUrlInfo videoInfo){
		if (videoInfo == null) {
			SDKLogger.e(UtConstants.utLogModule, "utTrackEndChangeVideoQuality videoInfo == null");
			return;
		}
		int lastIndex = videoInfo.mUTPlayerUserBehavior.seekRecords.size() - 1;
		if (lastIndex >= 0) {
			PlaybackStats.SeekRecord value = videoInfo.mUTPlayerUserBehavior.seekRecords.get(lastIndex);
			// Closes the newest record if still open, or overwrites it when its recorded span
			// exceeds 1000 ms: startTime 10000 with endTime 11500 gives 1500 and is overwritten,
			// endTime 10800 gives 800 and is kept.
			if (value.endTime == 0 || (value.endTime - value.startTime) > 1000) {
				value.toTime = videoInfo.getProgress();
				value.endTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * 记录SeekPoint
	 * @param videoInfo
	 */
	public static void recordSeek(VideoUrlInfo videoInfo){
		if (videoInfo == null) {
			SDKLogger.e(UtConstants.utLogModule, "utTrackStartChangeVideoQuality videoInfo == null");
			return;
		}
		PlaybackStats.SeekPoint value = new PlaybackStats.SeekPoint();
		// Stores the position at the moment of the seek; nothing is sent until
		// trackPlayerUserBehavior.
		value.time = videoInfo.getProgress();
		videoInfo.mUTPlayerUserBehavior.seekPoints.add(value);
	}

	/**
	 * 记录视频详情请求接口异常
	 * @param pageName
	 * @param callBackEventId
	 * @param args
	 */
	public static void trackRequestFailure(int pageName, int callBackEventId, TrackData args){

		// args and its videoInfo, adInfo and trackInfo must all be non-null; each is dereferenced
		// below.
		HashMap<String, String> updateKeyvaluesMap = new HashMap<>();
		updateKeyvaluesMap.put("", args.videoInfo.userFlag);
		updateKeyvaluesMap.put("", AccountManager2.getAccessToken(Profile.getContext()));
		updateKeyvaluesMap.put("isPartnerVip", String.valueOf(args.videoInfo.isPartnerVip));
		updateKeyvaluesMap.put("", String.valueOf(args.videoInfo.accountState));
		updateKeyvaluesMap.put("tuid", args.videoInfo.tuid);
		updateKeyvaluesMap.put("user_name", args.videoInfo.userName);
		// The two ints are added before conversion, so pageName 3 with callBackEventId 5 gives
		// "8".
		updateKeyvaluesMap.put("event_id_extra", String.valueOf(pageName+callBackEventId));
		updateKeyvaluesMap.put("url", args.adInfo.url);
		// Request parameters are serialized to one JSON string.
		updateKeyvaluesMap.put("request_params", JSON.toJSONString(args.adInfo.requestParams));
		updateKeyvaluesMap.put("interface_errno", args.adInfo.errorNo);
		updateKeyvaluesMap.put("interface_errmsg", args.adInfo.errorMsg);
		updateKeyvaluesMap.put("videoid", args.trackInfo.videoId);
		updateKeyvaluesMap.put("video_name", args.trackInfo.videoName);
		updateKeyvaluesMap.put("showid", args.trackInfo.showId);
		updateKeyvaluesMap.put("show_name", args.trackInfo.showName);
		updateKeyvaluesMap.put("playlist_id", args.trackInfo.playlistId);
		updateKeyvaluesMap.put("is_vip_video", String.valueOf(args.trackInfo.isVipVideo));
		updateKeyvaluesMap.put("video_format", args.trackInfo.videoFormat);
		updateKeyvaluesMap.put("", String.valueOf(args.trackInfo.videoFlag));
		// The int page name goes out as arg1, with no request token in arg2.
		sendCustomEvent("",19999,String.valueOf(pageName),"","",updateKeyvaluesMap);

	}

	/**
	 * 发送ut记录
	 *
	 * @param customerKeyValue
	 */
	private static void sendCustomEvent(String pageName, int eventId, String arg1,
			String arg2, String arg3, Map<String, String> customerKeyValue) {
		SDKLogger.d(UtConstants.utLogModule, "utCustomEvent");
		// When tracking is disabled nothing is sent and the caller's map is left unchanged.
		if (!UtConstants.trackingEnabled) {
			SDKLogger.d(UtConstants.utLogModule, "");
			return;
		}
		// The caller's map is changed in place; a null map is passed on as null.
		if (customerKeyValue != null) {
			customerKeyValue.put("baipai_sdk_version", "7.0.8.03");
		}
		UTSdkTools.printUtCustomData(pageName, eventId, arg1, arg2, arg3, customerKeyValue);

		UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
				pageName, eventId, arg1, arg2, arg3, customerKeyValue);
		builder.setProperty("channel", "");
		// Device fields come from UtConstants, filled by UtInitializer.initialize.
		builder.setProperty("imei", DeviceUtil.formatImei(UtConstants.imei));
		builder.setProperty("reserves", UtConstants.reserves);

		// user_id is attached only when Profile reports a partner login.
		if (Profile.isPartnerLogin()) {
			builder.setProperty("user_id", Profile.getYoukuUserId());
		}
		UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
	}

	/**
	 * 播放错误分类
	 *
	 * @param level1Err 一级错误码
	 */
	private static int classifyError(boolean isAdError, int level1Err, VideoUrlInfo videoInfo) {
		int errorType = 0;
		// The loop body runs once: every branch assigns errorType and breaks.
		do {
			if (isAdError) {
				errorType = 0;
				break;
			}
			// 利用错误码判断是否为网络错误
			else if (!videoInfo.isCached()) {
				// Non-cached playback: codes 1002 or 1 give 1, 1007 or 2201 give 2, any other code
				// gives 4 with internet and 3 without; e.g. code 500 offline gives 3.
				if (level1Err == 1002 || level1Err == 1) {
					errorType = 1;
					break;
				} else if (level1Err == 1007 || level1Err == 2201) {
					errorType = 2;
					break;
				} else if (Util.hasInternet()) {
					errorType = 4;
					break;
				} else {
					errorType = 3;
					break;
				}
			}
			// 本地播放错误
			else if (level1Err == 1006 || level1Err == 1007) {
				// Cached playback: 1006 or 1007 give 2, anything else gives 1.
				errorType = 2;
				break;
			}
			else {
				errorType = 1;
				break;
			}
		} while (true);
		return errorType;
	}

	/**
	 * 构造时间轴规则错误码：过广告时间轴的时候，如果没有错误则将该位置填为 0，有错误则填入该错误码。
	 */
	private static String buildAdMarkers(int st, VideoUrlInfo videoInfo) {
		String adErrors = "";
		if (videoInfo != null) {
			// curIndex is the ad position for the current ad progress; a negative index leaves the
			// string empty.
			int curIndex = videoInfo.getAdIndex(videoInfo.getAdvProgress());
			// Earlier positions get 0 and the current one gets the code with no trailing comma:
			// curIndex 2 and st 1005 give "0,0,1005".
			for (int i = 0; i <= curIndex; i++) {
				if (i == curIndex) {
					adErrors += st;
					continue;
				} else {
					adErrors += "0,";
					continue;
				}
			}
		}
		return adErrors;
	}

	/**
	 * 需求：当值为 0 时 ，上传该参数为 空字符串。
	 *
	 * @param errorCode
	 * @return
	 */
	private static String formatErrorCode(int errorCode) {
		return errorCode == 0 ? "" : (errorCode + "");
	}


	public static String getVideoFormat(int quality){
	    // Quality 3 and any value other than 0, 1, 2, 4 or 5 return "-1".
	    String format="-1";
        switch (quality) {
        case 0:
            format="超清";
        	break;
        case 1:
        	format="高清";  
        	break;
        case 2:
            format="标清";
            break;
        case 4:
            format = "1080P";
            break;
        case 5:
            format = "省流";
            break;
        }
		return format;
	}
}
