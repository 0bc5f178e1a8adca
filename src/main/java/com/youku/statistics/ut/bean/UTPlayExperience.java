/*
 * Records timestamps for the steps of starting playback and derives duration arguments from their
 * differences. The steps are the play request, the ad page, the ad and video URL requests, the
 * first frame and the first audible frame. Callers set each timestamp as its step happens, then
 * call getArgs with the video's URL info. A timestamp never set stays 0, so differences that are
 * not clamped can come out large or negative.
 */
package com.youku.statistics.ut.bean;

import com.youku.player.module.VideoUrlInfo;

import java.util.HashMap;
import java.util.Map;

public class UTPlayExperience {
	private long mPlayAdvTime;// 广告页面
	private long mRequestPlayTime;// 点击播放时间
	private long mRequestRealVideoUrlStartTime;// 底层真正向自己的服务器请求url的时间
	private long mRequestRealVideoUrlEndTime;
	private long mRequestAdvUrlStartTime;
	private long mRequestAdvUrlEndTime;
	private long mPlayRealVideoTime;// 真正有声音开始播放的第一帧
	private long mPlayFirstFrameTime;

	private boolean isRtmpVideo;
	private boolean isCachedVideo;

	public void setRtmpVideo(boolean isRtmpVideo) {
		this.isRtmpVideo = isRtmpVideo;
	}

	public void setCachedVideo(boolean isCachedVideo) {
		this.isCachedVideo = isCachedVideo;
	}

	public long getPlayAdvTime() {
		return mPlayAdvTime;
	}

	public void setPlayAdvTime(long mPlayAdvTime) {
		this.mPlayAdvTime = mPlayAdvTime;
	}

	public long getRequestPlayTime() {
		return mRequestPlayTime;
	}

	public void setRequestPlayTime(long mRequestPlayTime) {
		this.mRequestPlayTime = mRequestPlayTime;
	}

	public long getRequestRealVideoUrlStartTime() {
		return mRequestRealVideoUrlStartTime;
	}

	public void setRequestRealVideoUrlStartTime(
			long mRequestRealVideoUrlStartTime) {
		this.mRequestRealVideoUrlStartTime = mRequestRealVideoUrlStartTime;
	}

	public long getRequestRealVideoUrlEndTime() {
		return mRequestRealVideoUrlEndTime;
	}

	public void setRequestRealVideoUrlEndTime(long mRequestRealVideoUrlEndTime) {
		this.mRequestRealVideoUrlEndTime = mRequestRealVideoUrlEndTime;
	}

	public long getRequestAdvUrlStartTime() {
		return mRequestAdvUrlStartTime;
	}

	public void setRequestAdvUrlStartTime(long mRequestAdvUrlStartTime) {
		this.mRequestAdvUrlStartTime = mRequestAdvUrlStartTime;
	}

	public long getRequestAdvUrlEndTime() {
		return mRequestAdvUrlEndTime;
	}

	public void setRequestAdvUrlEndTime(long mRequestAdvUrlEndTime) {
		this.mRequestAdvUrlEndTime = mRequestAdvUrlEndTime;
	}

	public long getPlayRealVideoTime() {
		return mPlayRealVideoTime;
	}

	public void setPlayRealVideoTime(long mPlayRealVideoTime) {
		this.mPlayRealVideoTime = mPlayRealVideoTime;
	}

	public long getmPlayFirstFrameTime() {
		return mPlayFirstFrameTime;
	}

	public void setmPlayFirstFrameTime(long mPlayFirstFrameTime) {
		this.mPlayFirstFrameTime = mPlayFirstFrameTime;
	}

	/**
	 * videoUrlInfo must not be null. hasAdv tolerates null, but before_duration calls
	 * getAdvTotalLenght on it regardless.
	 */
	public Map<String, String> getArgs(VideoUrlInfo videoUrlInfo) {
		// before_duration is not clamped. A real start of 9000, a request at 1000 and an ad total
		// of 5000 give 3000, while an unset mPlayRealVideoTime makes it negative.
		Map<String, String> map = new HashMap<String, String>();
		// The two ad keys are added only when the video carries a non-empty VAL list. For example,
		// a request at 1000 and an ad page at 1300 give adv_before_duration 300, while an ad page
		// time of 0 gives 0 through the Math.max clamp.
		if (hasAdv(videoUrlInfo)) {
			// 点击播放时间到进入广告页时间
			map.put("adv_before_duration",
					String.valueOf(Math.max(0,
							(mPlayAdvTime - mRequestPlayTime))));

			// 视频url请求结束至第一帧显示的时间
			map.put("ad_player_prepare",
					String.valueOf(Math.max(0, (mPlayFirstFrameTime - mRequestRealVideoUrlEndTime))));
		}

		// 播放视频前的loading时间
		map.put("video_player_prepare", String.valueOf(Math.max(0,
				(mPlayFirstFrameTime - mRequestRealVideoUrlEndTime))));

		// 视频点击播放至loading结束的时间（扣除广告总时长）
		map.put("before_duration", String.valueOf(mPlayRealVideoTime
				- mRequestPlayTime - videoUrlInfo.getAdvTotalLenght()));
		// 播放视频应用的ad缓存时所选择的网络制式
		map.put("ad_cache_types", "net");
		// Fixed value, independent of every timestamp and of videoUrlInfo.
		map.put("ad_decodings", "2");
		// 广告url的请求时长（ms）
		map.put("ad_url_req_times", String.valueOf((mRequestAdvUrlEndTime - mRequestAdvUrlStartTime)));
		// These keys carry the literal "N/A" on every call.
		map.put("ad_res_req_times", "N/A");
		map.put("ad_delays", "N/A");
		map.put("video_url_req_time", String.valueOf((mRequestRealVideoUrlEndTime - mRequestRealVideoUrlStartTime)));
		map.put("video_res_req_time", "N/A");
		map.put("video_jump_times", "N/A");
		map.put("ad_jump_times", "N/A");
		// adtype of skipped before duration ("True View"为4，其它为0)
		map.put("before_duration_adtype", isTrueViewAd(videoUrlInfo) ? "4" : "0");
		return map;
	}
	
	private boolean isTrueViewAd(VideoUrlInfo videoUrlInfo) {
		return false;
	}

	/**
	 * True only for a non-null info whose videoAdvInfo has a VAL list with at least one element.
	 * The checks short-circuit in order, so each dereference is reached only after the one before
	 * it proved non-null.
	 */
	private boolean hasAdv(VideoUrlInfo videoUrlInfo) {
		return videoUrlInfo != null
				&& videoUrlInfo.videoAdvInfo != null
				&& videoUrlInfo.videoAdvInfo.VAL != null
				&& videoUrlInfo.videoAdvInfo.VAL.size() > 0;
	}
}
