/*
 * Collects playback statistics for one video view and sends them as begin, end and error reports,
 * plus load-time, stall, chunk and error-rate samples. On the usual path, onVideoStart or
 * onPlayStart resets the state and starts the load clock, and onAdStart and onPauseEnd bracket ad
 * time. onLoadComplete then reports the load time, while the chunk and buffer callbacks add to
 * counters and "|"-joined strings. sendPlayBegin sets isVvActive, and sendPlayEnd turns the
 * gathered fields into an end URL and play-action log before calling reset(). Error codes are
 * normalized, moved between the pre-play and in-play phase, classified by table and range, and
 * committed through trackPlayErrorStats. Most timing methods do nothing while
 * PlayConfig.networkMode is 2 or 3.
 */
package com.youku.player;

import com.youku.service.net.IpAddressUtil;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuRequestErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.draralor.utils.Util;
import com.ut.device.UTDevice;
import com.youku.analytics.UtAnalyticsTracker;
import com.youku.analytics.data.PlayActionData;
import com.youku.player.analytics.AnalyticsReporter;
import com.youku.player.analytics.JsonHelper;
import com.youku.player.analytics.PlayerInitializer;
import com.youku.player.analytics.RequestToken;
import com.youku.player.base.MediaPlayerDelegate;
import com.youku.player.base.PlayerError;
import com.youku.player.config.PlayerConfig;
import com.youku.player.detect.UpsErrorReporter;
import com.youku.player.goplay.PlayConfig;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.module.VideoUrlInfo.Source;
import com.youku.player.module.VpmErrorInfo;
import com.youku.statistics.IrVideoTracker;
import com.youku.statistics.StatisticsPostTask;
import com.youku.statistics.StatisticsUploadTask;
import com.youku.statistics.model.PlaybackEvent;
import com.youku.statistics.model.TrackingRecord;
import com.youku.statistics.ut.UtTracker;
import com.youku.uplayer.PlayerErrorMsg;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class PlaybackTracker {

	/**
	 * Log module for most debug output here; a few methods log under PLAY_FLOW or STATICS
	 * directly.
	 */
	public LOG_MODULE logModule = LOG_MODULE.STATICS;
	private String adRequestError;
	private String videoRequestError;

	/**
	 * True from the start of a view until onLoadComplete sends its one videoload report; onAdStart
	 * and onPauseEnd only measure ad time while it is set.
	 */
	public boolean isPlayStarted = false;

	/**
	 * Public gate set from outside: onChunkLoaded and onChunkEnd do nothing while it is false, and
	 * setErrorStartCode only records while it is false. reset() clears it.
	 */
	public boolean isInProgress = false;

	/**
	 * One-shot flag: onVideoStart and onPlayStart clear it when they see it, and onPlayEnd sends
	 * no end report while it is set.
	 */
	public boolean isSkipped = false;

	public boolean isLoaded = false;

	/**
	 * Monotonic milliseconds (System.nanoTime() / 1000000) at view start; onLoadComplete measures
	 * load time from here when no ad ended.
	 */
	private long loadStartMs;

	/**
	 * Monotonic milliseconds when play last resumed; pausePlayTimer adds the time since then to
	 * playDurationMs.
	 */
	private long resumeTimeMs = 0;

	private boolean isPlaying = false;

	private long playDurationMs = 0;

	private boolean isCompleted = false;

	/**
	 * Enables chunk timing in onChunkLoaded and onChunkEnd. It is switched on after the load
	 * report and after a stall, and off while a stall runs.
	 */
	private boolean isActive = false;

	private long chunkStartMs = 0;

	/**
	 * Buffer cost given to onChunkLoaded; onChunkEnd divides it by 1000 before reporting, so a
	 * value of 1500 is reported as 1.50.
	 */
	private long loadEventMs = 0;

	/**
	 * Built as "cost,elapsed|" pairs with two decimals each, for example "1.50,2300.00|";
	 * sendPlayEnd trims the last "|" or sends "0,0" when empty.
	 */
	private String loadEvents = "";

	/**
	 * Built as "seconds|" entries, one per onChunkLoaded; sendPlayEnd sends it as play_rates, or
	 * "0" when empty.
	 */
	private String eventTimestamps = "";

	private long loadDurationMs;

	/**
	 * Stall counts and durations split by PlayConfig.getQuality(): the Sd pair counts quality 2,
	 * Hd counts 1, Ld counts 0. They are sent as play_sd_*, play_hd_* and play_hd2_*.
	 */
	private int stallCountSd = 0;

	private long stallDurationSd = 0;

	private int stallCountHd = 0;

	private long stallDurationHd = 0;
	
	private int stallCountLd = 0;

	private long stallDurationLd = 0;

	private boolean isStalled;

	private long stallStartMs;

	/**
	 * True between a sent begin report and its end report; sendPlayBegin refuses to run while it
	 * is set, and sendPlayEnd only reports when it is set.
	 */
	private boolean isVvActive = false;

	/**
	 * Monotonic start of the ad pause in progress, 0 when none; pausePlayTimer and onPauseEnd fold
	 * it into pauseTotalMs and clear it.
	 */
	private long pauseStartMs = 0;

	/**
	 * Monotonic time the last ad pause ended; when nonzero, onLoadComplete measures load time from
	 * here instead of from loadStartMs.
	 */
	private long endTimeMs = 0;

	/**
	 * Milliseconds from view start to the first ad start, set once per view by onAdStart and sent
	 * as adv_before_duration.
	 */
	private long adBeforeMs = 0;

	/**
	 * Total ad pause time, subtracted from playDurationMs in sendPlayEnd.
	 */
	private long pauseTotalMs = 0;

	/**
	 * Marks that the current view's state was already reset, so a second onPlayStart does not
	 * reset it again; cleared after each end or error report.
	 */
	private boolean isPlayStartSent = false;

	/**
	 * Frame size, reported only for sources other than Source.YOUKU.
	 */
	public int videoWidth;

	public int videoHeight;

	/**
	 * Upper bound in milliseconds (180000, three minutes) on the time between onChunkLoaded and
	 * onChunkEnd; longer gaps are dropped as invalid.
	 */
	private final long maxChunkMs = 180000;// 3分钟

	private long adStartMs = 0;

	private long adDurationMs = 0;

	private long adPauseMs = 0;

	/**
	 * Chunk entries keyed by time key. LinkedHashMap keeps insertion order, so play_experience
	 * lists chunks in first-seen order. Each value is "quality,key," with a 1 or 0 appended later.
	 */
	private LinkedHashMap<String, String> chunkEvents = new LinkedHashMap<String, String>();

	/**
	 * Key of the chunk last started; markChunkEnd completes this entry.
	 */
	private String currentKey = "";

	/**
	 * Quality from setCurrentQuality, default 2; the end report uses it for video_format only once
	 * onBufferCancel has set isQualityOverridden.
	 */
	private int currentQuality = 2;

	private boolean isQualityOverridden;

	/**
	 * Error code for the current view, set by setErrorCode or onPlayError and reported again by
	 * sendPlayEnd; reset() sets it back to 0.
	 */
	private int errorCode;

	/**
	 * Code-to-message table read by getErrorMessage. Keys include player setup and prepare codes
	 * (10000s), request codes (20100s, 20400, 20500), network-library codes (29xxx), CDN and
	 * timeout codes (30000s and six-digit 30000x), K-service codes (33xxx), seek, decode and
	 * -6001.
	 */
	private final Map<Integer, String> errorMessages = new HashMap<Integer, String>() {
		{
			put(11150, "异步准备阶段创建准备线程失败");
			put(11160, "开始阶段播放器处于非准备完成状态，状态机紊乱");
			put(11170, "开始阶段拆包线程启动失败");
			put(11180, "开始阶段音频解码器启动失败");
			put(11190, "开始阶段视频解码器启动失败");
			put(11200, "开始阶段截图模块启动失败");
			put(13010, "开始阶段音频解码器未处于就绪状态");
			put(11020, "准备阶段开始时播放器未处于初始状态");
			put(11021, "准备阶段开始时媒体上下文对象非空");
			put(11022, "准备阶段媒体上下文对象分配失败");
			put(11030, "准备阶段获取媒体信息失败，find_stream_info失败");
			put(11031, "准备阶段媒体信息中媒体流数非正");
			put(11032, "准备阶段保存时间基信息失败，内存分配失败。");
			put(11040, "准备阶段初始化音频解码信息失败");
			put(11050, "准备阶段初始化视频解码信息失败");
			put(11060, "准备阶段未发现音视频流");
			put(11070, "准备阶段创建拆包模块失败，创建demuxer失败");
			put(11080, "准备阶段初始化拆包模块失败，初始化demuxer失败（内存分配)");
			put(11090, "准备阶段创建音频解码模块失败");
			put(11100, "准备阶段初始化音频解码模块失败");
			put(11110, "准备阶段创建视频解码模块失败");
			put(11120, "准备阶段初始化视频解码模块失败");
			put(11130, "准备阶段创建截屏模块失败");
			put(11140, "准备阶段初始化截屏模块失败");
			put(10000, "设置数据源输入参数错误，必要参数缺失");
			put(10010, "设置数据源创建播放器失败，内存相关");
			put(11000, "设置数据源时状态为非IDLE状态，状态机紊乱");
			put(11001, "设置数据源地址为空，指针为空");
			put(11002, "设置数据源地址无内容，内容为空");
			put(11003, "设置数据源保存源地址失败，内存copy出错");
			put(11010, "准备阶段打开流失败，avformat_open_input调用失败");

			put(20101, "请求接口超时未返回");
			put(20102, "接口返回内容有误（新增错误码20102）");
			put(20103, "请求接口超时未返回，socket超时异常");
			put(20104, "请求接口超时未返回，socket异常");
			put(20105, "接口返回内容有误，返回302错误页");
			put(20106, "接口返回内容有误，返回运营商拦截登录页");
			put(20400, "请求移动接口失败，HTTP返回4XX");
			put(20500, "请求移动接口失败，HTTP返回5XX");

			put(29001, "NetworkSdk,初始化异常");
			put(29002, "NetworkSdk,数据流读取异常");

			put(29100, "NetworkSdk,未知错误");
			put(29101, "NetworkSdk,发生异常");
			put(29102, "NetworkSdk,非法参数");
			put(29104, "NetworkSdk,ACCS非法鉴权参数");
			put(29105, "NetworkSdk,ACCS自定义帧回调为空");
			put(29106, "NetworkSdk,文件renameTo失败");
			put(29107, "NetworkSdk,存在重复的accs长连");
			put(29108, "NetworkSdk,获取Process失败");

			put(29200, "NetworkSdk,无网络");
			put(29201, "NetworkSdk,请求失败");
			put(29202, "NetworkSdk,请求超时");
			put(29203, "NetworkSdk,网络库无策略");
			put(29204, "NetworkSdk,请求被取消");

			put(29300, "NetworkSdk,tnet层异常");
			put(29301, "NetworkSdk,Session不可用");
			put(29302, "NetworkSdk,鉴权异常");
			put(29303, "NetworkSdk,自定义帧数据过大");

			// HTTP
			put(29402, "NetworkSdk,SSL失败");
			put(29403, "NetworkSdk,域名未认证");
			put(29404, "NetworkSdk,IO异常");
			put(29405, "NetworkSdk,域名不能解析");
			put(29406, "NetworkSdk,连接异常");
			put(29407, "NetworkSdk,打开连接失败");

			put(29903, "OKhttp,解析Response失败");
			put(29904, "OKhttp,异步请求失败");
			put(29905, "OKhttp,同步请求失败");
			put(29906, "OKhttp,请求构造异常");
			put(29907, "OKhttp,Socket异常");
			put(29908, "OKhttp,未知服务");
			put(29909, "OKhttp,域名不能解析");
			put(29911, "OKhttp,连接异常");
			put(29912, "OKhttp,SSL异常");
			put(29913, "OKhttp,没有找到路由");
			put(29914, "OKhttp,未知异常");

			put(40001, "YKS服务器出错");
			put(40002, "获取视频基本信息失败或者超时，致命错误，导致不可播放.获取流信息失败或者超时，致命错误，不可播放."
					+ "参数错误,非法vid,非法uid,非法uip，致命错误，不可播放(非法uid针对无权观看的情况)");

			put(30000, "准备阶段打开视频流时发生HTTP错误。正常返回了状态码，非2**或者3**。请求CDN资源时，HTTP返回错误，如404");
			put(300001, "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误400");
			put(300002, "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误401");
			put(300003, "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误403");
			put(300004, "准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误404");
			put(30010, "准备阶段超时。打开连接、读取头信息、找到对应的demuxer和decoder");
			put(30011, "切换清晰度过程中,发生30010");
			put(30020, "播放过程中加载时间超时");
			put(30021, "切换清晰度过程中,发生30020");

			put(31400, "语法有误ERRCODE_HTTP_ERR_400");
			put(31401, "未授权，客户端认证失败 ERRCODE_HTTP_ERR_401");
			put(31403, "拒绝服务 ERRCODE_HTTP_ERR_403");
			put(31404, "资源不存在  ERRCODE_HTTP_ERR_404");
			put(31408, "408：请求超时");
			put(31416, "416：读取文件时设置的Range有误");

			put(31910, "播前CDN超时"); // 播放前流程 点播cdn超时
			put(32910, "播前DNS阶段超时");
			put(33910, "播前K阶段超时");

			put(31920, "播中CDN超时");
			put(32920, "播中DNS阶段超时");
			put(33920, "播中K阶段超时");

			put(33504, "K服务504连接dispatcher失败");
			put(33403, "K服务403鉴权失败");
			put(33000, "K服务403细分403000参数oip验证失败");
			put(33001, "403001 session infomation校验失败");
			put(33002, "403002 did获取失败");
			put(33003, "403003 paike wp (ctype为33)");
			put(33004, "403004 mobile old api(ctype为40)");
			put(33005, "403005 paike old api（ctype为41）");
			put(33006, "403006 tudou app （ctype为61）");
			put(33007, "403007 ctype值不合法");
			put(33008, "403008 ctype为10 解码ep可拆分5个属性 md5校验失败");
			put(33009, "403009 ctype为10 解码ep可拆分非5非3个属性，直接拒绝");
			put(33010, "403010 ctype非10 解码ep可拆分非3个属性，直接拒绝");
			put(33011, "403011 sid fileid token 和解码ep得到校验失败");
			put(33012, "403012 参数组合md5校验失败");
			put(33013, "403013 ev版本号错误");
			put(33014, "403014 check uri使用的（fileid sid ep oip token ev ctype）参数缺失");
			put(33100, "403100 flv url 参数k格式不合法");
			put(33101, "403101 flv url 参数k md5校验失败");
			put(33102, "403102 flv url 参数k已经过期");
			put(33103, "403103 flv url 参数k version 验证失败");
			put(33200, "403200  rtmp url 参数k格式不合法");
			put(33201, "403201 rtmp url 参数k md5校验失败");
			put(33202, "403202 rtmp url 参数k已经过期");
			put(33203, "403203 rtmp url 参数k version 验证失败");

			put(12000, "Seek输入参数不合法，比如为负");
			put(12010, "Seek流操作失败");

			put(13000, "播放阶段音频解码失败");
			put(13001, "播放阶段音频播放速率设置失败");
			put(-6001, "vid参数错误");
		}
	};

	/**
	 * Category labels returned by getErrorCategory and sent as bussinessType.
	 */
	private final String prepareErrorText = "播放前准备出错";
	private final String interfaceErrorText = "播放前接口出错";
	private final String cdnErrorText = "CDN资源出错";
	private final String preLoadTimeoutText = "播放前加载超时";
	private final String playLoadTimeoutText = "播放中加载超时";
	private final String seekErrorText = "播放中seek出错";
	private final String decodeErrorText = "播放中解码出错";

	/**
	 * CDN address supplied through setCdnIp and copied into every error-rate sample.
	 */
	private String cdnIp = "";

	/**
	 * Code attached to error samples as track_view_code when non-empty; cleared when a view or
	 * begin report starts, and set again by generateTrackViewCode or setTrackViewCode.
	 */
	private String trackViewCode = "";

	/**
	 * Detail for the last player error. It stays attached to every error sample until reset() or
	 * setPlayerErrorMsg replaces it, and its presence also triggers the ETM report.
	 */
	private PlayerErrorMsg playerErrorMsg;
	/**
	 * Flag sent as isTry with the end report: updateErrorFlag raises it to 1 and sendPlayEnd sets
	 * it back to 0 after use.
	 */
	private int playErrorFlag = 0;
	private int seekCount;

	private int errorCount;
	
	private int lastErrorState = -1;
	/**
	 * Keeps the first nonzero value given to setFirstPlayError; reset() does not clear it.
	 */
	private int firstPlayError;
	/**
	 * First error code seen before play is in progress; -1 means none yet, and reset() does not
	 * clear it.
	 */
	private int errorStartCode = -1;
	/**
	 * Grows with "host,timeKey|" entries from recordChunkUrl; reset() does not clear it.
	 */
	private String chunkUrls = "";

	/**
	 * Per-quality play counters filled by countPlayByType; reset() leaves them alone.
	 */
	private int playCountSd = 0;

	private int playCountHd = 0;
	
	private int playCountLd = 0;
	
	private int playCountFhd = 0;
	
	private int playCountUhd = 0;

	/**
	 * Clears the per-view timing, stall, chunk and error fields. It leaves isVvActive,
	 * isPlayStartSent, isSkipped, playErrorFlag, firstPlayError, errorStartCode, chunkUrls,
	 * trackViewCode, the play counters and the frame size untouched, and the callers that must
	 * clear them do so.
	 */
	private void reset() {
		isPlayStarted = false;
		loadStartMs = 0;
		resumeTimeMs = 0;
		isCompleted = false;
		isActive = false;
		chunkStartMs = 0;
		loadEventMs = 0;
		loadEvents = "";
		eventTimestamps = "";
		loadDurationMs = 0;
		isPlaying = false;
		stallCountSd = stallCountHd = stallCountLd = 0;
		stallDurationSd = stallDurationHd = stallDurationLd = 0;
		isStalled = false;
		stallStartMs = 0;
		isInProgress = false;
		pauseStartMs = 0;
		endTimeMs = 0;
		adBeforeMs = 0;
		pauseTotalMs = 0;
		adStartMs = 0;
		adPauseMs = 0;
		adDurationMs = 0;
		chunkEvents.clear();
		currentKey = "";
		currentQuality = 2;
		isQualityOverridden = false;
		playDurationMs = 0;
		errorCode = 0;
		cdnIp = "";
		playerErrorMsg = null;
		lastErrorState = -1;
		seekCount = 0;
		errorCount = 0;
	}

	/**
	 * Sends the one load-time report for a view, then turns on chunk timing. Only the first call
	 * after a view start does anything, because it clears isPlayStarted.
	 */
	public void onLoadComplete(Context context, String vid) {
		if (PlayConfig.networkMode == 3 || PlayConfig.networkMode == 2) {
			return;
		}
		if (isPlayStarted) {
			isPlayStarted = false;
			long loadMs;
			// After an ad, load time counts from the ad's end. For example, an ad ending at 5000
			// with the call at 5600 gives 600.
			if (endTimeMs != 0) {// 有广告
				loadDurationMs = System.nanoTime() / 1000000 - endTimeMs;
				loadMs = loadDurationMs;
			} else {// 无广告
				// Without an ad, load time counts from view start, less ad pause and ad duration.
				// For example, a start at 1000 and a call at 4000 give 3000.
				loadDurationMs = System.nanoTime() / 1000000 - loadStartMs;
				loadMs = loadDurationMs - adPauseMs - adDurationMs;
			}
			// These are cleared so that a later view does not subtract them again.
			adPauseMs = 0;
			adDurationMs = 0;
			sendVideoLoad(context, loadMs, vid);
			isActive = true;
		}
	}

	/**
	 * Reports load time as a custom event. The start stamp is the current wall-clock time less
	 * loadMs, so for loadMs 3000 st is 3000 ms before et.
	 */
	private void sendVideoLoad(Context context, long loadMs, String vid) {
		long et = System.currentTimeMillis();
		long st = et - loadMs;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pltype", "videoload");
		params.put("s", loadMs + "");
		params.put("st", st + "");
		params.put("et", et + "");
		// The quality is reported through mapQualityIndex, so quality 2 is sent as hd 0.
		params.put("hd", mapQualityIndex(PlayConfig.getQuality()) + "");
		if (!TextUtils.isEmpty(vid)) {
			params.put("vid", vid);
		}
		AnalyticsReporter.trackCustomEvent(context, "视频加载", "详情页", null,
				MediaPlayerDelegate.getUserId(), params);
	}

	/**
	 * Swaps the quality numbering used here: 0 becomes 2, 1 stays 1, 2 becomes 0, 4 becomes 3, and
	 * any other value passes through. Reports usually add 1, so quality 2 gives format 1.
	 */
	private int mapQualityIndex(int quality) {
		int index = quality;
		switch (quality) {
		case 0:
			index = 2;
			break;
		case 1:
			index = 1;
			break;
		case 2:
			index = 0;
			break;
		case 4:
			index = 3;
			break;
		}
		return index;
	}

	public void setActive(boolean active) {
		isActive = active;
	}

	public void setCurrentQuality(int streamQuality) {
		currentQuality = streamQuality;
	}

	/**
	 * Starts timing for one chunk event. It keeps the buffer cost and the monotonic start, adds a
	 * seconds stamp to eventTimestamps, and marks the current chunk entry as loaded.
	 */
	public void onChunkLoaded(long lastBufferCost) {
		if (!isInProgress
				|| PlayConfig.networkMode == 3
				|| PlayConfig.networkMode == 2) {
			return;
		}
		if (isActive) {
			chunkStartMs = System.nanoTime() / 1000000;
			loadEventMs = lastBufferCost;
			// 从1970年1月1日开始的秒数
			long currentTimeSeconds = System.currentTimeMillis() / 1000;
			// The epoch seconds are shifted by Util.TIME_STAMP whenever Util.isTimeStampValid() is
			// true.
			if (Util.isTimeStampValid()) {
				currentTimeSeconds += Util.TIME_STAMP.longValue();
			}
			eventTimestamps += String.valueOf(currentTimeSeconds) + "|";
			// Appends "1" to the current chunkEvents entry, so buildPlayExperience later reports
			// that chunk as loaded and not as "0".
			markChunkEnd();
		}
	}

	/**
	 * Completes the entry for currentKey only while it still ends in ","; a second call, or a
	 * missing key, changes nothing.
	 */
	private void markChunkEnd() {
		String eventValue = chunkEvents.get(currentKey);
		if (!TextUtils.isEmpty(eventValue) && eventValue.endsWith(",")) {
			eventValue += "1";
			chunkEvents.put(currentKey, eventValue);
		}
	}

	/**
	 * Closes the chunk event that onChunkLoaded opened. It adds "cost,elapsed|" to loadEvents,
	 * then clears both timing fields so the next chunk starts fresh.
	 */
	public void onChunkEnd() {
		if (!isInProgress
				|| PlayConfig.networkMode == 3
				|| PlayConfig.networkMode == 2) {
			return;
		}
		if (isActive) {
			// Elapsed monotonic milliseconds since onChunkLoaded; with chunkStartMs still 0 this
			// is the whole uptime and is usually dropped by the 180000 limit.
			float diff = System.nanoTime() / 1000000 - chunkStartMs;
			float duration = loadEventMs / 1000f;
			// An event is kept only when elapsed time is in (0, 180000] and the buffer cost is
			// positive; otherwise the timers are cleared and nothing is recorded.
			if (diff <= 0 || diff > maxChunkMs || duration <= 0) { // 无效事件
				chunkStartMs = 0;
				loadEventMs = 0;
				return;
			}
			// Locale.CHINA formatting uses "." as the decimal mark, so cost 1500 and elapsed 2300
			// give "1.50,2300.00|".
			loadEvents += String.format(Locale.CHINA, "%.2f", duration) + ","
					+ String.format(Locale.CHINA, "%.2f", diff) + "|";

			chunkStartMs = 0;
			loadEventMs = 0;
		}
	}

	/**
	 * Adds the time since resumeTimeMs to playDurationMs, never less than 0, and folds any open ad
	 * pause into pauseTotalMs. isPlaying always ends false, even on a repeated call.
	 */
	public void pausePlayTimer() {
		if (PlayConfig.networkMode == 3
				|| PlayConfig.networkMode == 2) {
			return;
		}
		if (isPlaying) {
			playDurationMs += Math
					.max(System.nanoTime() / 1000000 - resumeTimeMs, 0);
			// An open ad pause is closed here, so sendPlayEnd can subtract it from the play time.
			if (pauseStartMs != 0) {
				pauseTotalMs += System.nanoTime() / 1000000 - pauseStartMs;
				pauseStartMs = 0;
			}
		}
		isPlaying = false;
	}

	public void onStart(Context mContext) {
		IrVideoTracker.videoPause(mContext);
	}

	/**
	 * Starts the play clock if it is stopped. On the first call of a view, it also resets the view
	 * state and starts the load clock used by onLoadComplete.
	 */
	public void onPlayStart() {
		if (PlayConfig.networkMode == 3
				|| PlayConfig.networkMode == 2) {
			return;
		}
		if (!isPlaying) {
			isPlaying = true;
			resumeTimeMs = System.nanoTime() / 1000000;
		}

		// isPlayStartSent stops a later call in the same view from wiping stall and chunk data
		// again; onVideoStart sets the same flag for views it has already reset.
		if (!isPlayStartSent) {
			if (isSkipped) {
				isSkipped = false;
			}
			// reset() runs after the play clock starts here and clears isPlaying and resumeTimeMs
			// again.
			reset();
			isPlayStarted = true;
			loadStartMs = System.nanoTime() / 1000000;
			isPlayStartSent = true;
		}
		SDKLogger.d(logModule, "video play");
		IrVideoTracker.videoPlay(Profile.mContext);
	}

	/**
	 * Skips the end report while a stall is open or the view was skipped; otherwise it hands off
	 * to sendPlayEnd.
	 */
	public void onPlayEnd(Context context, VideoUrlInfo videoInfo,
			boolean isFavorite) {
		SDKLogger.d(logModule, "onPlayEnd");
		if (PlayConfig.networkMode == 3
				|| PlayConfig.networkMode == 2) {
			return;
		}
		if (isStalled || isSkipped) {
			return;
		}

		sendPlayEnd(context, videoInfo, isFavorite);
	}

	/**
	 * Builds and sends the end report, then resets the view. Without a prior begin (isVvActive
	 * false) it only resets the play state. The report goes out as a URL query, a play-action log,
	 * an error-rate sample, and UT and UC statistics.
	 */
	public void sendPlayEnd(Context context, VideoUrlInfo videoInfo,
			boolean isFavorite) {
		if (!isVvActive) {
			resetPlayState(videoInfo);
			return;
		}
		isVvActive = false;

		// The play clock must stop before the ad time is subtracted, or the time since the last
		// resume would be lost.
		pausePlayTimer();
		if (pauseTotalMs > 0)
			playDurationMs -= pauseTotalMs;

		// Play time in seconds with two decimals, capped at 60000; for example 125400 ms becomes
		// "125.40".
		String duration = String.format(Locale.CHINA, "%.2f",
				Math.min(playDurationMs / 1000f, 60 * 1000));
		// With no usable vid, the method returns before any report; isVvActive is already false
		// and the rest of the state is left as is.
		if (videoInfo == null || videoInfo.getVid() == null
				|| TextUtils.getTrimmedLength(videoInfo.getVid()) <= 0) {
			return;
		}

		String vid = videoInfo.getVid();
		String urlParam = "&sessionid=" + RequestToken.getToken();
		String id = videoInfo.getVid();
		// Sources other than Source.YOUKU add source ordinal, file extension and frame size, and
		// use the MD5 of the vid as id.
		if (videoInfo.mSource != Source.YOUKU) {
			urlParam += "&source=" + videoInfo.mSource.ordinal() + "&format="
					+ getFileExtension(vid) + "&width=" + videoWidth
					+ "&height=" + videoHeight;
			id = Util.md5(vid);
		} else if (videoInfo.mSource == Source.BAIDU
				|| videoInfo.mSource == Source.KUAIBO) {
			urlParam += "&format=" + PlayConfig.language;
		}
		// The id is the raw vid for Source.YOUKU, or its MD5 for other sources.
		urlParam = urlParam + "&id=" + id;
		String user_id = Profile.getYoukuUserId();
		if (user_id != null && !user_id.equals("")) {
			urlParam += "&user_id=" + user_id;
		}
		// Load time and time before the first ad are sent with two decimals.
		String adldms = String.format("%.2f", (float) loadDurationMs);
		String adlc = String.format("%.2f", (float) adBeforeMs);
		urlParam += "&type=end&duration=" + duration + "&complete="
				+ (isCompleted ? 1 : 0) + "&before_duration=" + adldms
				+ "&adv_before_duration=" + adlc;
		// loadEvents becomes "0,0" when empty; otherwise its trailing "|" is removed, so
		// "1.50,2300.00|" is sent as "1.50,2300.00".
		loadEvents = loadEvents.trim();
		if (loadEvents.equals("")) {
			loadEvents = "0,0";
		} else {
			if (loadEvents.endsWith("|")) {
				loadEvents = loadEvents.substring(0, loadEvents.length() - 1);
			}
		}

		// eventTimestamps follows the same rule, with "0" as the empty value.
		if (TextUtils.isEmpty(eventTimestamps)) {
			eventTimestamps = "0";
		} else {
			if (eventTimestamps.endsWith("|")) {
				eventTimestamps = eventTimestamps.substring(0,
						eventTimestamps.length() - 1);
			}
		}

		// Stall durations are whole milliseconds with ".00" appended to match the decimal format.
		urlParam += "&play_load_events=" + loadEvents + "&play_rates="
				+ eventTimestamps + "&play_sd_times=" + stallCountSd
				+ "&play_sd_duration=" + stallDurationSd
				+ ".00&play_hd_times=" + stallCountHd + "&play_hd_duration="
				+ stallDurationHd + ".00&play_hd2_times=" + stallCountLd
				+ "&play_hd2_duration=" + stallDurationLd + ".00";

		// Video length in minutes: 150000 ms gives "2.50".
		String videoTime = String.format(Locale.CHINA, "%.2f", videoInfo
				.getDurationMills() / 1000f / 60);
		// Sources BAIDU and KUAIBO report play type "net" and always include video_time; the
		// others report their own play type and omit video_time for HLS.
		if (videoInfo.mSource != Source.BAIDU
				&& videoInfo.mSource != Source.KUAIBO) {
			urlParam += "&play_types=" + videoInfo.playType
					+ "&os=Android&video_format="
					+ (mapQualityIndex(isQualityOverridden ? currentQuality
							: videoInfo.getCurrentQuality()) + 1);

			if (!videoInfo.isHLS) {
				urlParam += "&video_time=" + videoTime;
			}
		} else {
			urlParam += "&play_types=net&os=Android&video_time=" + videoTime;
		}

		// The chunk summary is sent only for content that is not cached and has at least one chunk
		// entry.
		String exper = buildPlayExperience();
		if (!TextUtils.isEmpty(exper) && !videoInfo.isCached()) {
			urlParam += "&play_experience=" + exper;
		} else if (videoInfo.playType == "net") {
			urlParam += "&play_experience=";
		}

		// The play-action builder carries the same stats as the URL, through separate fields.
		PlayActionData.PlayActionBuilder playActionBuilder = new PlayActionData.PlayActionBuilder(
				id)
				.setComplete(isCompleted ? "1" : "0")
				.setPlayStats(adlc, adldms, videoTime, duration, loadEvents,
						eventTimestamps, stallCountSd + "",
						stallDurationSd + ".00", stallCountHd + "",
						stallDurationHd + ".00", stallCountLd + "",
						stallDurationLd + ".00");

		// Session fields are added only when the video has a token, both to the URL and to the
		// builder.
		if (!TextUtils.isEmpty(videoInfo.token)) {
			urlParam += "&ev=" + PlayConfig.definitionCode + "&ctype="
					+ PlayConfig.playCount + "&token=" + videoInfo.token
					+ "&oip=" + videoInfo.oip + "&sid=" + videoInfo.sid;

			playActionBuilder.setSessionInfo(videoInfo.sid, PlayConfig.playCount + "",
					PlayConfig.definitionCode, videoInfo.token, videoInfo.oip);
		}
		// Current format and play position are read from videoInfo at end time; the position is in
		// whole seconds with ".00" appended.
		playActionBuilder
				.setCurrentFormat(
						(mapQualityIndex(videoInfo.getCurrentQuality()) + 1)
								+ "")
				.setFull(isFavorite ? "1" : "0")
				.setCurrentPlaytime(videoInfo.getProgress() / 1000 + ".00");

		AnalyticsReporter.trackPlayActionLog(context, playActionBuilder, null);
		
		// The flag is raised before the sample is built, so this end sample carries isTry 1 when
		// the view had a known error.
		updateErrorFlag();
		trackPlayErrorStats(true, true, errorCode, videoInfo, playErrorFlag);

		// The Intent only carries the query string to sendEndUrl, which reads the "VVEndUrl" extra
		// back.
		Intent intent = new Intent();
		intent.setAction("PLAYER_END");
		intent.putExtra("VVEndUrl", urlParam);
		// A Source.YOUKU view is built as an internal end URL and any other source as an external
		// one.
		sendEndUrl(intent, context, videoInfo.mSource != Source.YOUKU);

		reportUtStatistics(videoInfo);
		reportUcStatistics(videoInfo);
		
		// Cleared so the next onPlayStart resets state for a new view.
		isPlayStartSent = false;

		IrVideoTracker.videoEnd(context, playDurationMs);

		playErrorFlag = 0;
		// playErrorFlag is cleared here, because reset() does not touch it.
		reset();
	}

	/**
	 * Sends four UT reports keyed by vid, all read from videoInfo.
	 */
	public void reportUtStatistics(VideoUrlInfo videoInfo) {
		UtTracker.trackPlayEnd(videoInfo.getVid(), videoInfo);
		UtTracker.trackPlayFlowRate(videoInfo.getVid(), videoInfo);
		UtTracker.trackPlayerUserBehavior(videoInfo.getVid(), videoInfo);
		UtTracker.trackPlayExperience(videoInfo.getVid(), videoInfo);
	}

    /**
     * Fills the UC tracking record (session token as page name, vid as label, total real play
     * time) and uploads it. It only runs when videoInfo, its play info and its UC event all exist;
     * a missing record is created.
     */
    public void reportUcStatistics(VideoUrlInfo videoInfo) {
        if (videoInfo != null) {
            PlayVideoInfo playVideoInfo = videoInfo.getVideoPlayInfo();
            if (playVideoInfo != null) {
                PlaybackEvent ucStatisticsInfo = playVideoInfo.getUcInfo();
                if (ucStatisticsInfo != null) {
                    TrackingRecord trackingRecord = ucStatisticsInfo.getContent();
                    if (trackingRecord == null) {
                        trackingRecord = new TrackingRecord();
                    }
                    trackingRecord.setPageName(RequestToken.getToken());
                    trackingRecord.setLabel(videoInfo.getVid());
                    trackingRecord.setDurationMs(videoInfo.getTotalPlayRealTime());
                    ucStatisticsInfo.setContent(trackingRecord);
                    ucStatisticsInfo.setEventTime(System.currentTimeMillis());
                    ucStatisticsInfo.setDuration(videoInfo.getTotalPlayRealTime());
                    (new StatisticsUploadTask()).execute(ucStatisticsInfo);
                }
            }
        }
    }

	/**
	 * Joins chunkEvents values with "|". An entry still ending in "," gets "0", so two chunks give
	 * for example "1,k1,1|1,k2,0". An empty map gives "".
	 */
	private String buildPlayExperience() {
		StringBuilder exper = new StringBuilder();
		Collection<String> values = chunkEvents.values();
		for (String str : values) {
			if (str.endsWith(",")) {
				str += "0";
			}
			exper.append(str + "|");
		}
		return exper.toString().endsWith("|") ? exper.substring(0,
				exper.length() - 1) : exper.toString();
	}

	public void setCompleted(boolean completed) {
		this.isCompleted = completed;
	}

	/**
	 * Opens a stall. It counts it under the quality in effect now and starts the stall clock.
	 * Chunk timing is switched off until the stall ends or is cancelled. Qualities other than 0, 1
	 * and 2 are timed but not counted.
	 */
	public void onBufferStart(Context context) {

		if (PlayConfig.getQuality() == 2) {
			this.stallCountSd++;
		} else if (PlayConfig.getQuality() == 1) {
			this.stallCountHd++;
		} else if (PlayConfig.getQuality() == 0) {
			this.stallCountLd++;
		}

		isStalled = true;
		stallStartMs = System.nanoTime() / 1000000;
		isActive = false;
	}

	/**
	 * Closes an open stall and adds its monotonic duration to the bucket for the quality in effect
	 * at the end, which may differ from the quality counted at the start. A negative duration is
	 * dropped.
	 */
	public void onBufferEnd(Context context) {
		if (isStalled) {
			isStalled = false;
			isActive = true;
			if (stallStartMs != 0) {
				long duration = System.nanoTime() / 1000000 - stallStartMs;
				if (duration >= 0) {

					if (PlayConfig.getQuality() == 2) {
						this.stallDurationSd += duration;
					} else if (PlayConfig.getQuality() == 1) {
						this.stallDurationHd += duration;
					} else if (PlayConfig.getQuality() == 0) {
						this.stallDurationLd += duration;
					}
				}
			}
		}
	}

	/**
	 * Undoes the count of an open stall without adding any duration. It also sets
	 * isQualityOverridden, so the end report uses currentQuality for video_format.
	 */
	public void onBufferCancel(Context context) {
		if (isStalled) {
			if (PlayConfig.getQuality() == 2) {
				this.stallCountSd--;
			} else if (PlayConfig.getQuality() == 1) {
				this.stallCountHd--;
			} else if (PlayConfig.getQuality() == 0) {
				this.stallCountLd--;
			}
			stallStartMs = 0;
			isStalled = false;
			isActive = true;
			isQualityOverridden = true;
		}
	}

	/**
	 * Sends the begin report once per view. It builds the query string and play action, sends a
	 * success error-rate sample and a UT start, then marks the view active and starts the play
	 * clock.
	 */
	public void sendPlayBegin(Context context, VideoUrlInfo videoInfo,
			String playId, String playType, String cs,
			VideoUrlInfo.Source source, String sid, String token, String oip,
			int quality, int progress, boolean isFavorite, int mDuration) {
		// Refuses a null or empty vid, and any call while a begin is already active, so a view
		// gets at most one begin before its end.
		if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVid())
				|| isVvActive) {
			return;
		}
		trackViewCode = "";
		String id = videoInfo.getVid();
		String urlParam;
		if (source != Source.BAIDU && source != Source.KUAIBO) {
			urlParam = "&sessionid=" + RequestToken.getToken() + "&play_types="
					+ playType + "&play_codes=" + cs
					+ "&type=begin&os=Android";
		} else {
			urlParam = "&sessionid=" + RequestToken.getToken()
					+ "&play_types=net" + "&play_codes=" + cs + "&format="
					+ PlayConfig.language + "&type=begin&os=Android";
		}
		String userID = Profile.getYoukuUserId();
		SDKLogger.d(logModule, "userID = " + userID);
		if (userID != null && !userID.equals("")) {
			urlParam += "&user_id=" + userID;
		}

		// Sources other than Source.YOUKU send format as a quality name, such as "标清" for quality
		// 2, and use the MD5 of the vid as id; Source.YOUKU sends video_format, for example 1 for
		// quality 2.
		if (source != Source.YOUKU) {
			urlParam += "&source=" + source.ordinal() + "&format="
					+ getQualityName(videoInfo.getCurrentQuality())
					+ "&width=" + videoWidth + "&height=" + videoHeight;
			id = Util.md5(videoInfo.getVid());
		} else {
			urlParam += "&video_format=" + (mapQualityIndex(quality) + 1);
		}

		urlParam = urlParam + "&id=" + id;

		PlayActionData.PlayActionBuilder playActionBuilder = new PlayActionData.PlayActionBuilder(
				id).setPlayCode(cs).setPlayType(playType);

		if (!TextUtils.isEmpty(token)) {
			urlParam += "&ev=" + PlayConfig.definitionCode + "&ctype="
					+ PlayConfig.playCount + "&token=" + token + "&oip="
					+ oip + "&sid=" + sid;
			playActionBuilder.setSessionInfo(sid, PlayConfig.playCount + "",
					PlayConfig.definitionCode, token, oip);
		}
		playActionBuilder.setCurrentFormat((mapQualityIndex(quality) + 1) + "")
				.setFull(isFavorite ? "1" : "0")
				.setContinuePlay(PlayConfig.getState() == 1 ? "1" : "0")
				.setStartPlaytime(progress / 1000 + ".00");
		AnalyticsReporter.trackPlayAction(context, playActionBuilder,
				playType, userID);
		
		// Error code 0 is not a known error, so this sample counts as a success with no isTry
		// value.
		trackPlayErrorStats(true, false, 0, videoInfo, -1);
		
		// As in sendPlayEnd, the Intent only passes the "VVBeginUrl" extra to sendBeginUrl.
		Intent intent = new Intent();
		intent.setAction("PLAYER_BEGIN");
		intent.putExtra("VVBeginUrl", urlParam);
		sendBeginUrl(intent, context, source);

		UtTracker.trackPlayStart(videoInfo.getVid(), cs, videoInfo);
		isVvActive = true;
		// isVvActive is set first so sendPlayEnd will accept the matching end; onPlayStart then
		// resets state if this view has not been reset yet.
		onPlayStart();

		// The new-play call is skipped while an ad pause is open; the duration is passed in
		// seconds.
		if (pauseStartMs == 0) {
            IrVideoTracker.newVideoPlay(context, videoInfo, mDuration / 1000, true);
		}
	}

	/**
	 * Ends a view without reporting. It clears the begin, stall and progress flags, resets the UT
	 * data on videoInfo when present, and then calls reset().
	 */
	public void resetPlayState(VideoUrlInfo videoInfo) {
		stallStartMs = 0;
		isStalled = false;
		isVvActive = false;
		isPlayStartSent = false;
		isInProgress = false;
		if (videoInfo != null) {
			videoInfo.resetUTData();
		}
		reset();
	}

	/**
	 * Reports a view that failed to play. The URL is built with type=begin plus request errors and
	 * extra device parameters, and is posted directly. A play-action event and an error-rate
	 * sample chosen from vpmInfo are also sent. isVvActive is not touched.
	 */
	public void onPlayError(Context context, String vid, String playId,
			String playType, String cs, Source source, int quality, int time,
			boolean isFavorite, VideoUrlInfo videoInfo, VpmErrorInfo vpmInfo) {
		String urlParam;
		String sessionId = RequestToken.getToken();
		// The error report reuses the begin layout; only BAIDU and KUAIBO sources send play type
		// "net".
		if (source != Source.BAIDU && source != Source.KUAIBO) {
			urlParam = "&sessionid=" + sessionId + "&play_types=" + playType
					+ "&play_codes=" + cs + "&type=begin&os=Android";
		} else {
			urlParam = "&sessionid=" + sessionId + "&play_types=net"
					+ "&play_codes=" + cs + "&type=begin&os=Android";
		}
		String userID = Profile.getYoukuUserId();
		SDKLogger.d(logModule, "userID = " + userID);
		if (userID != null && !userID.equals("")) {
			urlParam += "&user_id=" + userID;
		}
		if (source != Source.YOUKU) {
			// If building the external-source fields throws, the exception is only logged, and vid
			// may stay unhashed.
			try {
				urlParam = urlParam + "&source=" + source.ordinal() + "&format="
						+ getFileExtension(vid) + "&width=" + videoWidth
						+ "&height=" + videoHeight;
				vid = Util.md5(vid);
			} catch (Exception e) {
				SDKLogger.d(LOG_MODULE.PLAY_FLOW, "npt:" + e.getMessage());
			}
		} else {
			urlParam += "&video_format=" + (mapQualityIndex(quality) + 1);
		}

		urlParam += "&id=" + vid;
		PlayActionData.PlayActionBuilder playActionBuilder = new PlayActionData.PlayActionBuilder(
				vid).setPlayCode(cs).setPlayType(playType);

		playActionBuilder
				.setCurrentFormat((mapQualityIndex(quality) + 1) + "")
				.setFull(isFavorite ? "1" : "0")
				.setContinuePlay(PlayConfig.getState() == 1 ? "1" : "0")
				.setStartPlaytime(time / 1000 + ".00");
		// The session id here comes from getPsid() and is sent as sid whenever video info is
		// present, whether or not a token exists.
		if (videoInfo != null && videoInfo.getVideoInfo() != null) {
			playActionBuilder.setSessionInfo(videoInfo.getPsid(), PlayConfig.playCount
					+ "", PlayConfig.definitionCode, videoInfo.token,
					videoInfo.oip);
			urlParam += "&sid=" + videoInfo.getPsid();
		}
		if (!TextUtils.isEmpty(adRequestError)) {
			urlParam += "&ad_req_error=" + adRequestError;
		}
		if (!TextUtils.isEmpty(videoRequestError)) {
			urlParam += "&video_req_error=" + videoRequestError;
		}

		// This fills show, play-state and position fields, and may replace the action's vid with
		// the decoded vid.
		fillPlayAction(playActionBuilder, videoInfo);
		
		// Adds dns, intrIP, video_coding_format, is_phone_stream and utdid to the query string.
		String url = appendExtraParams(urlParam, videoInfo);
		AnalyticsReporter.trackPlayAction(context, playActionBuilder,
				playType, userID);
		
		// The request exception comes first. Its normalized code is reported as a pre-play error,
		// so timeout codes map to their x10 form.
		if (vpmInfo != null
				&& vpmInfo.goplayException != null
				&& normalizeErrorCode(vpmInfo.goplayException.getHttpCode(),
						vpmInfo.goplayException.getErrorCode()) != 0) {// goplayexception
			setErrorCode(normalizeErrorCode(vpmInfo.goplayException.getHttpCode(),
					vpmInfo.goplayException.getErrorCode()));
			trackPlayErrorStats(false, false, errorCode, videoInfo, -1);
		} else if (vpmInfo != null && vpmInfo.error_extra >= 10000) {
			setErrorCode(vpmInfo.error_extra);
			trackPlayErrorStats(false, vpmInfo.isPlaying, errorCode, videoInfo,
					-1);
		} else {
			// No usable error: a success sample is sent.
			trackPlayErrorStats(true, false, 0, videoInfo, -1);
		}
		
		// This runs after setErrorCode, so a known code raises playErrorFlag for the later end
		// report.
		updateErrorFlag();
		
		// The URL is external when the source is not Source.YOUKU.
		url = PlayerInitializer.buildBeginUrl(url, source != Source.YOUKU);
		new StatisticsPostTask(url, context).execute();

		UtTracker.trackPlayStart(vid, cs, videoInfo);

		SDKLogger.e(LOG_MODULE.STATICS, "url:" + url);

		// Cleared so the next onPlayStart starts a fresh view.
		isPlayStartSent = false;

		// Zero play time is reported to the tracker for a failed view.
		IrVideoTracker.videoEnd(context, 0);
	}

	/**
	 * Copies progress (seconds + ".00"), length in seconds and show id from videoInfo, and leaves
	 * most other fields empty. Nothing happens if either argument is null.
	 */
	private void fillPlayAction(
			PlayActionData.PlayActionBuilder playActionBuilder,
			VideoUrlInfo videoInfo) {
		if (playActionBuilder == null || videoInfo == null) {
			return;
		}

		playActionBuilder
				.setStartPlaytime(videoInfo.getProgress() / 1000 + ".00")
				.setVideoTime(videoInfo.getDurationMills() / 1000 + "")
				.setVideoOwner("").setReplay(false).setChannelId("")
				.setSChannelId("").setPlaylistId("").setPlaylistChannelId("")
				.setSPlaylistChannelId("").setShowId(videoInfo.getShowId())
				.setShowChannelId("").setSShowChannelId("").setPayState("")
				.setPlayState((videoInfo.getLookTen() == 1 ? 2 : 1) + "")
				.setCopyright("").setTailers("");
		// When getLookTen() is 1, the play state is "2" with free time "600"; otherwise it is "1".
		if (videoInfo.getLookTen() == 1) {
			playActionBuilder.setPlayState("2");
			playActionBuilder.setFreeTime("600");
		} else {
			playActionBuilder.setPlayState("1");
		}

		if (!TextUtils.isEmpty(videoInfo.getViddecode())) {
			playActionBuilder.setVid(videoInfo.getViddecode());
		}
	}

	/**
	 * The order sets parameter order: dns, intrIP, video_coding_format, is_phone_stream, utdid.
	 */
	private static String appendExtraParams(String url, VideoUrlInfo videoInfo) {
		url = appendDns(url);
		url = appendIntrIp(url);
		url = appendCodingFormat(url, videoInfo);
		url = appendPhoneStream(url, videoInfo);
		url = appendUtdid(url);
		return url;
	}

	/**
	 * Joins the DNS list with "|" and drops the last bar, so ["a","b"] gives dns=a|b. A null or
	 * empty list adds nothing.
	 */
	private static String appendDns(String url) {
		List<String> list = JsonHelper.getDnsList();
		if (list != null && !list.isEmpty()) {
			String dns = "";
			for (String item : list) {
				dns += item + "|";
			}
			url = appendParam(url, "dns", dns.substring(0, dns.length() - 1));
		}
		return url;
	}

	private static String appendIntrIp(String url) {
		url = appendParam(url, "intrIP", IpAddressUtil.getLocalIp());
		return url;
	}

	/**
	 * video_coding_format is always "0"; videoInfo is not read.
	 */
	private static String appendCodingFormat(String url, VideoUrlInfo videoInfo) {
		url = appendParam(url, "video_coding_format", "0");
		return url;
	}

	private static String appendPhoneStream(String url, VideoUrlInfo videoInfo) {
		boolean isVerticalVideo = videoInfo != null
				&& videoInfo.isVerticalVideo();
		url = appendParam(url, "is_phone_stream", isVerticalVideo ? "1" : "0");
		return url;
	}

	/**
	 * An exception while reading the device id is printed and an empty utdid is still encoded and
	 * added.
	 */
	private static String appendUtdid(String url) {
		String utdid = "";
		try {
			utdid = UTDevice.getUtdid(Profile.mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appendParam(url, "utdid", PlayerInitializer.encode(utdid));
	}

	/**
	 * Appends "&key=value" as given, without encoding; callers encode where needed, as appendUtdid
	 * does.
	 */
	private static String appendParam(String url, String key, String value) {
		url += "&" + key + "=" + value;
		return url;
	}

	public boolean isBuffering() {
		return isStalled;
	}

	/**
	 * Reads the query from the "VVBeginUrl" extra, builds the full begin URL (external for any
	 * source other than Source.YOUKU) and posts it with StatisticsPostTask.
	 */
	public void sendBeginUrl(Intent intent, Context context,
			Source source) {
		String url = PlayerInitializer.buildBeginUrl(intent.getStringExtra("VVBeginUrl"),
				source != Source.YOUKU);

		SDKLogger.e(LOG_MODULE.STATICS, "url:" + url);

		new StatisticsPostTask(url, context).execute();
	}

	/**
	 * Same as sendBeginUrl but for the "VVEndUrl" extra; the caller decides the external flag.
	 */
	public void sendEndUrl(Intent intent, Context context, boolean isExternalSource) {
		String url = PlayerInitializer.buildEndUrl(intent.getStringExtra("VVEndUrl"),
				isExternalSource);
		SDKLogger.e(LOG_MODULE.STATICS, "url:" + url);
		new StatisticsPostTask(url, context).execute();
	}

	/**
	 * Starts a new view unless a stall is open. A pending skip is consumed instead of starting.
	 * Otherwise it refreshes the session token, reports the event, resets state and starts the
	 * load clock. isPlayStartSent is set so onPlayStart will not reset again.
	 */
	public void onVideoStart(Context context, String playType, String code,
			Boolean isFavorite) {
		if (isStalled) {
			return;
		}
		if (isSkipped) {
			isSkipped = false;
		} else {
			RequestToken.refreshToken();
			AnalyticsReporter.trackEvent(context, playType, code,
					Profile.getYoukuUserId());
			reset();
			isPlayStarted = true;
			loadStartMs = System.nanoTime() / 1000000;
			isPlayStartSent = true;
			trackViewCode = "";
		}
	}

	/**
	 * The first ad of a view (adBeforeMs still 0) with URL info is reported as a new play. While
	 * the load is pending, the ad opens a pause.
	 */
	public void onAdStart(Context context, MediaPlayerDelegate mediaPlayer) {
		if (adBeforeMs == 0 && mediaPlayer != null
				&& mediaPlayer.getUrlInfo() != null) {
			SDKLogger.d(LOG_MODULE.STATICS, "Ad Start");
			// 广告
            IrVideoTracker.newVideoPlay(context, mediaPlayer.getUrlInfo(),
                    mediaPlayer.getUrlInfo().getDurationMills() / 1000, true);
		}

		// The time before the ad is set once: with a start at 1000 and the first ad at 1800,
		// adBeforeMs is 800. Later ads only move pauseStartMs.
		if (isPlayStarted) {
			pauseStartMs = System.nanoTime() / 1000000;
			if (adBeforeMs == 0) {
				adBeforeMs = pauseStartMs - loadStartMs;
			}
		}
	}

	/**
	 * Reports ad load time only when caching is enabled and adStartMs is nonzero, then clears
	 * adStartMs so it is sent at most once. The duration uses SystemClock.elapsedRealtime(), and
	 * the start stamp is wall-clock now less that duration.
	 */
	public void onPreAdLoaded(Context context, String vid) {
		if (PlayerConfig.getInstance().isCacheEnabled() && adStartMs != 0) {
			long et = System.currentTimeMillis();
			long s = SystemClock.elapsedRealtime() - adStartMs;
			long st = et - s;
			adStartMs = 0;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pltype", "adload");
			params.put("st", st + "");
			params.put("et", et + "");
			params.put("s", s + "");
			if (!TextUtils.isEmpty(vid)) {
				params.put("vid", vid);
			}
			AnalyticsReporter.trackCustomEvent(context, "前贴广告加载", "详情页",
					null, MediaPlayerDelegate.getUserId(), params);
		}
	}

	/**
	 * Closes the ad pause while the load is pending. Its length goes into pauseTotalMs, and its
	 * end time is kept for onLoadComplete.
	 */
	public void onPauseEnd(VideoUrlInfo videoInfo) {

		if (isPlayStarted) {
			endTimeMs = System.nanoTime() / 1000000;// 广告播放结束时间
			pauseTotalMs += endTimeMs - pauseStartMs;
			pauseStartMs = 0;
		}
	}

	/**
	 * Returns the text after the last "." with its original case, for example "mp4" for "a/b.mp4",
	 * or "" for null, empty or dotless input.
	 */
	private String getFileExtension(String url) {
		if (!TextUtils.isEmpty(url)) {
			String lowerCase = url.toLowerCase();
			int dotPosition = lowerCase.lastIndexOf(".");
			if (dotPosition != -1) {
				return url.substring(dotPosition + 1);
			}
		}
		return "";
	}

	/**
	 * Returns a display label for qualities 0, 1, 2, 4 and 5, and "-1" for any other value.
	 */
	public static String getQualityName(int quality) {
		String format = "-1";
		switch (quality) {
		case 0:
			format = "超清";
			break;
		case 1:
			format = "高清";
			break;
		case 2:
			format = "标清";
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

	/**
	 * Sends a progress play-action log with format, full-screen flag and position in seconds;
	 * session fields are added only when a token exists. Nothing is sent when context or videoInfo
	 * is null.
	 */
	public void sendPlayProgress(Context context, VideoUrlInfo videoInfo,
			boolean isFavorite) {
		if (context == null || videoInfo == null) {
			return;
		}
		String userID = Profile.getYoukuUserId();
		PlayActionData.PlayActionBuilder playActionBuilder = new PlayActionData.PlayActionBuilder(
				videoInfo.getVid());
		playActionBuilder
				.setCurrentFormat(
						(mapQualityIndex(videoInfo.getCurrentQuality()) + 1)
								+ "")
				.setFull(isFavorite ? "1" : "0")
				.setCurrentPlaytime(videoInfo.getProgress() / 1000 + ".00");
		if (!TextUtils.isEmpty(videoInfo.token)) {
			playActionBuilder.setSessionInfo(videoInfo.sid, PlayConfig.playCount + "",
					PlayConfig.definitionCode, videoInfo.token, videoInfo.oip);
		}
		AnalyticsReporter.trackPlayActionLog(context, playActionBuilder, userID);
	}

	/**
	 * Passes quality name, play type ("local" for cached content) and error code text to
	 * UpsErrorReporter. A null video or error leaves those values empty and sends null extra info.
	 */
	public void detectPlayback(VideoUrlInfo videoInfo, PlayerError playerError) {
		String videoQualityName = "";
		String videoPlayType = "";
		if (videoInfo != null) {
			videoQualityName = getQualityName(videoInfo.getCurrentQuality());
			videoPlayType = videoInfo.isCached() ? "local" : videoInfo.playType;
		}
		UpsErrorReporter upsErrorReporter = new UpsErrorReporter();
		String mErrorCode = playerError != null ? String.valueOf(playerError.getErrorCode()) : "";
		upsErrorReporter.reportUpsError(videoQualityName, videoPlayType, mErrorCode, playerError != null ? playerError.getExtraInfo() : null);
	}

	/**
	 * Makes the chunk at this time current. A first-seen key gets the entry "quality+1,key,", for
	 * example "1,key," for quality 2. A repeated key keeps its entry, including any appended "1".
	 */
	public void onChunkStart(Context context, int index, int time, int quality) {
		String key = JsonHelper.getTimeKey(time);
		currentKey = key;
		if (!chunkEvents.containsKey(key)) {
			int eventQuality = mapQualityIndex(quality) + 1; // 取清晰度
			String eventValue = eventQuality + "," + key + ",";
			chunkEvents.put(key, eventValue);
		}
	}

	public String getCdnIp() {
		return cdnIp;
	}

	public void setCdnIp(String cdnIp) {
		this.cdnIp = cdnIp;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Codes 20400–20499 share the 20400 text and 20500–20599 share the 20500 text; all others need
	 * an exact key, and a missing key returns null from the map.
	 */
	public String getErrorMessage(int errorCode) {
		String errorMessage = "";
		if (errorMessages != null) {
			if (errorCode >= 20400 && errorCode < 20500) {
				errorMessage = errorMessages.get(20400);
			} else if (errorCode >= 20500 && errorCode < 20600) {
				errorMessage = errorMessages.get(20500);
			} else {
				errorMessage = errorMessages.get(errorCode);
			}
		}
		return errorMessage;
	}

	/**
	 * Checks run in order, so exact codes win over ranges. For example, 13000 is a decode error
	 * before the 10000–19999 prepare range, and 31910 is a pre-load timeout. Codes that match
	 * nothing, including 0, return "".
	 */
	private String getErrorCategory(int errorCode) {
		if (errorCode == 13000 || errorCode == 13001 ){
		    return decodeErrorText;
		}
		if (errorCode == 12000 || errorCode == 12010) {
			return seekErrorText;
		}
		if (errorCode == 30020 || errorCode == 30021 || errorCode == 31920|| errorCode == 32920|| errorCode == 33920) {
			return playLoadTimeoutText;
		}
		if (errorCode == 30010 || errorCode == 30011|| errorCode == 31910|| errorCode == 32910|| errorCode == 33910) {
			return preLoadTimeoutText;
		}
		if (errorCode == 30000 || (errorCode >= 300001 && errorCode <= 300004) ||(errorCode >= 31400 && errorCode < 31420)
		        || (errorCode >= 33000 && errorCode < 33600)) {
			return cdnErrorText;
		}
		if (errorCode == 40001 || errorCode == 40002 || (errorCode >= 20000 && errorCode < 30000)) {
			return interfaceErrorText;
		}
		if (errorCode >= 10000 && errorCode < 20000) {
			return prepareErrorText;
		}
		if (errorCode == -6001) {
			return interfaceErrorText;
		}
		return "";
	}

	/**
	 * Returns false for seek, decode and in-play timeout codes; true for prepare, request, CDN,
	 * K-service, pre-play timeout codes and -6001; and false for anything else. trackRequestError
	 * reports isSuccess as the inverse of this result.
	 */
	public boolean isRecoverableError(int errorCode) {
		if (errorCode == 12000 || errorCode == 12010 || errorCode == 13000 || errorCode == 13001
				|| errorCode == 30020 || errorCode == 30021 || errorCode == 31920 || errorCode == 32920 || errorCode == 33920) {
			return false;
		} else if (errorCode == 30000 || (errorCode >= 300001 && errorCode <= 300004) ||errorCode == 30010 || errorCode == 30011
				|| (errorCode >= 10000 && errorCode < 20000)
				|| errorCode == 40001 || errorCode == 40002
				|| (errorCode >= 20000 && errorCode < 30000) || errorCode == 31910|| errorCode == 32910|| errorCode == 33910
				|| (errorCode >= 31400 && errorCode < 31420) || (errorCode >= 33000 && errorCode < 33600) || errorCode == -6001) {
			return true;
		}
		return false;
	}

	/**
	 * True for every code that isRecoverableError lists in either group, false for others
	 * including 0; trackPlayErrorStats sets isSuccess to its inverse.
	 */
	public static boolean isKnownError(int errorCode) {
		if (errorCode == 12000 || errorCode == 12010 || errorCode == 13000 || errorCode == 13001
				|| errorCode == 30020 || errorCode == 30021 || errorCode == 31920 || errorCode == 32920 || errorCode == 33920) {
			return true;
		} else if (errorCode == 30000 || (errorCode >= 300001 && errorCode <= 300004) ||errorCode == 30010 || errorCode == 30011
				|| (errorCode >= 10000 && errorCode < 20000)
				|| errorCode == 40001 || errorCode == 40002
				|| (errorCode >= 20000 && errorCode < 30000) || errorCode == 31910|| errorCode == 32910|| errorCode == 33910
				|| (errorCode >= 31400 && errorCode < 31420) || (errorCode >= 33000 && errorCode < 33600) || errorCode == -6001) {
			return true;
		}
		return false;
	}

	/**
	 * Moves timeout codes to the phase given: while playing, each x10 code becomes its x20 form
	 * (30010 to 30020, 31910 to 31920); otherwise x20 goes back to x10. Other codes pass through.
	 */
	private int toggleErrorPhase(boolean isPlaying, int errorCode) {
		int concrete = errorCode;
		if (isPlaying) {
			switch (errorCode) {
			case 30010:
				concrete = 30020;
				break;
			case 30011:
				concrete = 30021;
				break;
			case 31910:
				concrete = 31920;
				break;
			case 32910:
				concrete = 32920;
				break;
			case 33910:
                concrete = 33920;
                break;
			default:
				break;
			}
		} else {
			switch (errorCode) {
			case 30020:
				concrete = 30010;
				break;
			case 30021:
				concrete = 30011;
				break;
			case 31920:
				concrete = 31910;
				break;
			case 32920:
				concrete = 32910;
				break;
			case 33920:
                concrete = 33910;
                break;
			default:
				break;
			}
		}
		return concrete;
	}

	/**
	 * Builds and commits one error-rate sample: code, message and category, plus extra data from
	 * playerErrorMsg, isTry, login token, track code and client address. Then it sends the ETM
	 * report when player error detail exists. isTry -1 leaves isTry out.
	 */
	public void trackPlayErrorStats(boolean currentPlayErrorflag, boolean isPlayingNow ,
			int errorCode, VideoUrlInfo videoInfo, int isTry) {
		SDKLogger
				.d(logModule,
						"vpm播放前成功/错误率 + 正片播放错误/错误率,trackVpmCommitPlayErrInfoStatistics vpm开关状态videoPlayerMonitorSwitch:"
								+ 1);

		SDKLogger
				.d(logModule,
						"vpm++trackVpmCommitPlayErrInfoStatistics= isSuccess="
								+ !isRecoverableError(errorCode) + " isPlaying="
								+ isPlayingNow + " errorcode=" + errorCode);
		MotuVideoPlayErrInfo videoPlayErrInfo = new MotuVideoPlayErrInfo();
		// Play way defaults to "net" when no video info is given.
		videoPlayErrInfo.playWay = "net";
		if (videoInfo != null) {
			videoPlayErrInfo.videoFormat = getQualityName(videoInfo
					.getCurrentQuality());
			videoPlayErrInfo.playWay = videoInfo.isCached() ? "local"
					: videoInfo.playType;
		}
		// The phase change happens before classification, so message, category and success are for
		// the adjusted code.
		errorCode = toggleErrorPhase(isPlayingNow, errorCode);
		videoPlayErrInfo.mediaType = MotuMediaType.VOD;
		// isSuccess is true for code 0 and for any code not in the known lists.
		videoPlayErrInfo.isSuccess = !isKnownError(errorCode);
		videoPlayErrInfo.errorMsg = getErrorMessage(errorCode);
		// Code 0 is sent as an empty string.
		videoPlayErrInfo.errorCode = errorCode == 0 ? "" : String
				.valueOf(errorCode);
		videoPlayErrInfo.bussinessType = getErrorCategory(errorCode);

		if (videoInfo != null && !videoInfo.isCached()) {
			videoPlayErrInfo.videoPlayType = "cdn";
		}
		
		videoPlayErrInfo.cdnIP = getCdnIp();
		videoPlayErrInfo.playerCore = "0";
		//add rtmp errorCode
		if(null != videoInfo && videoInfo.isRTMP() 
				&& isKnownError(errorCode)){
			SDKLogger.d(logModule," -------> is rtmp error.");
			// For RTMP videos with a known error, the stored detail is replaced by fixed values
			// (URL "rtmpe", counters "0"). It persists for later samples until reset.
			playerErrorMsg = new PlayerErrorMsg();
			
			playerErrorMsg.isCDN = "0"; 
			playerErrorMsg.URL = "rtmpe";
			playerErrorMsg.errorid = "0";
			playerErrorMsg.IP = "0";
			playerErrorMsg.KTime = "0";
			playerErrorMsg.lastAction = "0";
			playerErrorMsg.via = "null";				
			playerErrorMsg.CDNTime = "0";
			playerErrorMsg.cacheSize = "0";
			playerErrorMsg.totalSize = "0";
		}
		// The extra map is always created, so later puts never need a null check.
		videoPlayErrInfo.extInfoData = new HashMap<String, String>();
		if(null != playerErrorMsg){
		    try{
    			videoPlayErrInfo.extInfoData.put("isCDN", playerErrorMsg.isCDN);
    			videoPlayErrInfo.extInfoData.put("URL", playerErrorMsg.URL);
    			videoPlayErrInfo.extInfoData.put("errorid", playerErrorMsg.errorid);
    			videoPlayErrInfo.extInfoData.put("IP", playerErrorMsg.IP);
    			videoPlayErrInfo.extInfoData.put("lastAction", playerErrorMsg.lastAction);
    			
    			SDKLogger.d(logModule, "isCDN=" + videoPlayErrInfo.extInfoData.get("isCDN"));
    			SDKLogger.d(logModule, "URL=" + videoPlayErrInfo.extInfoData.get("URL"));
    			SDKLogger.d(logModule, "errorid=" + videoPlayErrInfo.extInfoData.get("errorid"));
    			SDKLogger.d(logModule, "IP=" + videoPlayErrInfo.extInfoData.get("IP"));
    			SDKLogger.d(logModule, "lastAction=" + videoPlayErrInfo.extInfoData.get("lastAction"));
    			SDKLogger.d(logModule, "via=" + videoPlayErrInfo.extInfoData.get("via"));
		    }catch(Exception e){
		        e.printStackTrace();
		    }
		}
		// sendPlayEnd passes playErrorFlag (0 or 1); the begin and error paths pass -1 to leave
		// isTry out.
		if(isTry != -1){
			videoPlayErrInfo.extInfoData.put("isTry", String.valueOf(isTry));
			SDKLogger.d(logModule, "vpm播放前成功/错误率" + " isTry :" + isTry);
		}
		String logInCookie = "";
		// The login access token is added only when the cookie option is on; without user info an
		// empty value is still added.
		if(JsonHelper.isLoginCookieEnabled()){
		    if(Profile.getUserInfo() != null){
			logInCookie = Profile.getUserInfo().getAccessToken();
		    }
			videoPlayErrInfo.extInfoData.put("log_in_cookie", logInCookie);
		}
		
		if(!TextUtils.isEmpty(trackViewCode)){
			videoPlayErrInfo.extInfoData.put("track_view_code", trackViewCode);
		}
		
		// The client address is read from nested UPS data; any exception there is logged and the
		// sample is still sent.
		try {
			if (videoInfo != null && videoInfo.getVideoInfo() != null
					&& videoInfo.getVideoInfo().getUps() != null && videoInfo.getVideoInfo().getUps().ups_client_netip != null) {
					SDKLogger.d(logModule,
							"videoPlayErrInfo.clientIP=" + videoInfo.getVideoInfo().getUps().ups_client_netip);
				videoPlayErrInfo.extInfoData.put("clientIP",
						videoInfo.getVideoInfo().getUps().ups_client_netip);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SDKLogger.e(logModule, e.getMessage());
		}

		// the access token itself is kept out of the log
		SDKLogger.d(logModule, "videoPlayErrInfo.log_in_cookie="
				+ (TextUtils.isEmpty(logInCookie) ? "" : "***"));
		SDKLogger.d(logModule, "videoPlayErrInfo.track_view_code="+ trackViewCode);
		
		// The numeric extras are parsed from the stored detail strings; any value that fails to
		// parse is sent as 0.
		MotuVideoPlayErrStatisticsInfo videoPlayErrStatisticsInfo = new MotuVideoPlayErrStatisticsInfo();
		videoPlayErrStatisticsInfo.extStatisticsData = new HashMap<String, Double>();

		if(null != playerErrorMsg){
		    try{	
			videoPlayErrStatisticsInfo.extStatisticsData.put("KTime", parseDoubleSafe(playerErrorMsg.KTime));
			videoPlayErrStatisticsInfo.extStatisticsData.put("CDNTime", parseDoubleSafe(playerErrorMsg.CDNTime));
			videoPlayErrStatisticsInfo.extStatisticsData.put("cacheSize", parseDoubleSafe(playerErrorMsg.cacheSize));
			videoPlayErrStatisticsInfo.extStatisticsData.put("totalSize", parseDoubleSafe(playerErrorMsg.totalSize));
			SDKLogger.d(logModule, "KTime=" + videoPlayErrStatisticsInfo.extStatisticsData.get("KTime"));
			SDKLogger.d(logModule, "CDNTime=" + videoPlayErrStatisticsInfo.extStatisticsData.get("CDNTime"));
			SDKLogger.d(logModule, "cacheSize=" + videoPlayErrStatisticsInfo.extStatisticsData.get("cacheSize"));
			SDKLogger.d(logModule, "totalSize=" + videoPlayErrStatisticsInfo.extStatisticsData.get("totalSize"));
		    }catch (Exception e){
			e.printStackTrace();
		    } 
		}	
		
		// isPlayingNow tells the tracker which phase the sample belongs to.
		UtAnalyticsTracker.commitPlayError(videoPlayErrInfo,videoPlayErrStatisticsInfo,isPlayingNow);

		SDKLogger.d(logModule, "videoPlayErrInfo.videoFormat="+ videoPlayErrInfo.videoFormat);
		SDKLogger.d(logModule, "videoPlayErrInfo.playWay="+ videoPlayErrInfo.playWay);
		SDKLogger.d(logModule, "videoPlayErrInfo.mediaType="+ videoPlayErrInfo.mediaType);
		SDKLogger.d(logModule, "videoPlayErrInfo.isSuccess="+ videoPlayErrInfo.isSuccess);
		SDKLogger.d(logModule, "videoPlayErrInfo.errorMsg="+ videoPlayErrInfo.errorMsg);
		SDKLogger.d(logModule, "videoPlayErrInfo.errorCode="+ videoPlayErrInfo.errorCode);
		SDKLogger.d(logModule, "videoPlayErrInfo.bussinessType="+ videoPlayErrInfo.bussinessType);
		SDKLogger.d(logModule, "videoPlayErrInfo.videoPlayType="+ videoPlayErrInfo.videoPlayType);
		SDKLogger.d(logModule, "videoPlayErrInfo.cdnIP="+ videoPlayErrInfo.cdnIP);
		SDKLogger.d(logModule, "videoPlayErrInfo.playerCore="+ videoPlayErrInfo.playerCore);

		// The code passed to the ETM report is the phase-adjusted one.
		if (playerErrorMsg != null) {
			trackEtmError(errorCode, playerErrorMsg);
		}
	}

	/**
	 * Registers the ETM playError point with dimensions errorCode, VIA and URL, then commits one
	 * value set; the registration runs on every call.
	 */
	private void trackEtmError(int errorCode, PlayerErrorMsg playerErrorMsg) {
		if (playerErrorMsg != null) {
			DimensionSet dimensionSet = DimensionSet.create();
			dimensionSet.addDimension("errorCode");
			dimensionSet.addDimension("VIA");
			dimensionSet.addDimension("URL");
			HashMap<String, String> dimensions = new HashMap<String, String>(
					2);
			dimensions.put("errorCode", String.valueOf(errorCode));
			dimensions.put("VIA", playerErrorMsg.via);
			dimensions.put("URL", playerErrorMsg.URL);

			AppMonitor.register("ETM", "playError", null, dimensionSet);

			DimensionValueSet dimensionValues = DimensionValueSet.create();
			dimensionValues.setMap(dimensions);

			AppMonitor.Stat.commit("ETM", "playError",
					dimensionValues, null);
			SDKLogger.d(logModule,
					"trackETMCommitPlayError ---> errorCode :" + errorCode);
			SDKLogger.d(logModule,
					"trackETMCommitPlayError ---> URL :"
							+ playerErrorMsg.URL);
			SDKLogger.d(logModule,
					"trackETMCommitPlayError ---> VIA :"
							+ playerErrorMsg.via);
		} else {
			SDKLogger.d(logModule,
					"trackETMCommitPlayError ---> errorCode is null.");
		}

	}

	/**
	 * Commits one request-error sample. A request exception with a nonzero normalized code sets
	 * code, message and quality name; anything else is sent as a success with empty code and
	 * message.
	 */
	public void trackRequestError(VpmErrorInfo vpmInfo, VideoUrlInfo videoInfo) {
		SDKLogger
				.d(logModule,
						"vpm请求服务成功/错误率"
								+ ",trackVpmCommitRequestErrInfoStatistics vpm开关状态videoPlayerMonitorSwitch:"
								+ 1);
		MotuRequestErrInfo requestErrInfo = new MotuRequestErrInfo();
		requestErrInfo.mediaType = MotuMediaType.VOD;

		if (vpmInfo != null && vpmInfo.goplayException != null
				&& normalizeErrorCode(vpmInfo.goplayException.getHttpCode(),
						vpmInfo.goplayException.getErrorCode()) != 0) {

			int errorCode = normalizeErrorCode(vpmInfo.goplayException.getHttpCode(),
					vpmInfo.goplayException.getErrorCode());
			// isSuccess is false for codes that isRecoverableError accepts, so 20103 is a failure
			// and an unlisted code such as 404 counts as success.
			requestErrInfo.isSuccess = isRecoverableError(errorCode) ? false
					: true;

			requestErrInfo.errorMsg = getErrorMessage(errorCode);
			requestErrInfo.errorCode = String.valueOf(errorCode);
			if (videoInfo != null) {
				requestErrInfo.videoFormat = getQualityName(videoInfo
						.getCurrentQuality());
			}
		} else {
			requestErrInfo.isSuccess = true;
			requestErrInfo.errorMsg = "";
			requestErrInfo.errorCode = "";

		}
		requestErrInfo.playerCore = "0";

		UtAnalyticsTracker.commitRequestError(requestErrInfo);

		SDKLogger.d(logModule,
				"requestErrInfo.videoFormat=" + requestErrInfo.videoFormat);
		SDKLogger.d(logModule,
				"requestErrInfo.mediaType=" + requestErrInfo.mediaType);
		SDKLogger.d(logModule,
				"requestErrInfo.isSuccess=" + requestErrInfo.isSuccess);
		SDKLogger.d(logModule,
				"requestErrInfo.errorMsg=" + requestErrInfo.errorMsg);
		SDKLogger.d(logModule,
				"requestErrInfo.errorCode=" + requestErrInfo.errorCode);
		SDKLogger.d(logModule,
				"requestErrInfo.playerCore=" + requestErrInfo.playerCore);
	}

	/**
	 * Parses a double, returning 0 and raising an AppMonitor failure alarm with the raw text when
	 * parsing fails, including for null.
	 */
	private double parseDoubleSafe(String key) {
		double value = 0;
		try {
			value = Double.valueOf(key);
		} catch (Exception e) {
			value = 0;
			AppMonitor.Alarm.commitFail("vpm", "commitPlayErrInfoStatistics",
					"02", key);
		}
		return value;
	}

	/**
	 * Types 101–106 become 20000+type, so 103 gives 20103. Type 200 passes through only 40001,
	 * 40002 and -6001, and returns 0 (no error) for any other code. Every other type is returned
	 * unchanged.
	 */
	public static int normalizeErrorCode(int errorType, int errorCode) {
		if (errorType == 102 || errorType == 101 || errorType == 103
				|| errorType == 104 || errorType == 105 || errorType == 106) {
			return 20000 + errorType;
		} else if (errorType == 200) {
			if (errorCode == 40001 || errorCode == 40002 || errorCode == -6001) {
				return errorCode;
			} else {
				return 0;
			}
		}
		return errorType;
	}

	public void setPlayerErrorMsg(PlayerErrorMsg playerErrorMsg) {
		this.playerErrorMsg = playerErrorMsg;
	}

	public void setTrackViewCode(String code) {
		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "----->setTrackViewCode :"
				+ code);
		trackViewCode = code;
	}
	
	/**
	 * Builds "A" followed by 16 random decimal digits (17 characters) with java.util.Random,
	 * stores it as trackViewCode and returns it.
	 */
	public String generateTrackViewCode(){
		StringBuffer data = new StringBuffer();
		data.append("A");
		Random random = new Random();
		String seed = "0123456789";
		for (int i = 0; i < 16; i++) {
			int rand = random.nextInt(seed.length());
			data.append(seed.charAt(rand));
		}

		SDKLogger.d(LOG_MODULE.PLAY_FLOW, "----->makeTrackViewCode :"
				+ data.toString());
		setTrackViewCode(data.toString());
		return data.toString();
	}

	/**
	 * Only raises the flag, to 1 for a known nonzero code or when errorCount is positive;
	 * sendPlayEnd sets it back to 0.
	 */
	private void updateErrorFlag(){
		if((errorCode != 0 && isKnownError(errorCode)) || errorCount > 0){
			playErrorFlag = 1;
		}
	}
	
	public void setVideoRequestError(String videoRequestError) {
		this.videoRequestError = videoRequestError;
	}

	/**
	 * Keeps the first nonzero value; calls made after that, or calls passing 0 while it is still
	 * 0, leave it unchanged.
	 */
	public void setFirstPlayError(int firstPlayError) {
		if (this.firstPlayError == 0) {
			this.firstPlayError = firstPlayError;
		}
	}
	
	/**
	 * Records only the first code, and only while play is not in progress; later calls keep the
	 * stored value.
	 */
	public void setErrorStartCode(int errorStartCode) {
		if (this.errorStartCode == -1) {
			if (!isInProgress) {
				this.errorStartCode = errorStartCode;
			}
		}
	}

    /**
     * Adds one to the counter for the current quality 2, 1, 0, 4 or 5; other values are not
     * counted.
     */
    public void countPlayByType() {
        int quality = PlayConfig.getQuality();
        if (quality == 2) {
            this.playCountSd++;
        }
        if (quality == 1) {
            this.playCountHd++;
        }
        if (quality == 0) {
            this.playCountLd++;
        }
        if (quality == 4) {
            this.playCountFhd++;
        }
        if (quality == 5) {
            this.playCountUhd++;
        }
    }

    /**
     * Appends "host,timeKey|". Cached content uses host "-2"; otherwise the host comes from the
     * segment's URL.
     */
    public void recordChunkUrl(int segment, int time,
            VideoUrlInfo videoUrlInfo) {
        String timeKey = JsonHelper.getTimeKey(time);
        String host = videoUrlInfo.isCached() ? "-2"
                : getChunkHost(videoUrlInfo, segment);
        chunkUrls += host + "," + timeKey + "|";
    }

    /**
     * Returns "-1" when the video, its segment list or the index is missing, when the URL is
     * empty, or when the URL fails to parse. RTMP videos use the segment's rtmp_url instead of
     * cdn_url.
     */
    private static String getChunkHost(VideoUrlInfo videoUrlInfo, int chunkIndex) {
        String host = "-1";
        if (videoUrlInfo == null || videoUrlInfo.getVSeg() == null
                || chunkIndex >= videoUrlInfo.getVSeg().length) {
            return host;
        }
        String url = videoUrlInfo.getVSeg()[chunkIndex].cdn_url;
        if (videoUrlInfo.isRTMP()){
            url = videoUrlInfo.getVSeg()[chunkIndex].rtmp_url;
        }
        if (!TextUtils.isEmpty(url)) {
            // Only the first space-separated URL is used.
            String[] urls = url.split(" ");
            SDKLogger.d(LOG_MODULE.STATICS, "getOnlineUrl:" + url);
            SDKLogger.d(LOG_MODULE.STATICS,
                    "getOnlineRealUrl:" + urls[0]);
            try {
                // A URI with no authority gives null from getHost, and recordChunkUrl then appends
                // the text "null".
                URI uri = new URI(urls[0]);
                host = uri.getHost();
                SDKLogger.d(LOG_MODULE.STATICS, "getOnlineHost:" + host);
            } catch (URISyntaxException e) {
                SDKLogger.e(LOG_MODULE.STATICS, e);
            }
        }
        return host;
    }
}
