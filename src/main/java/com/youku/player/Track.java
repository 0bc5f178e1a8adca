/*
 * Collects playback analytics for one video session and reports them through AnalyticsWrapper,
 * AppMonitor, the player-monitor statistics and StatisticsTask URLs. A session is armed by
 * playRequest or play(), which stamp the loading start; ad callbacks, playlist and ad-fetch
 * timings, stall start and end, quality switches and CDN slice updates then accumulate into shared
 * instance fields, and onRealVideoFirstLoadEnd reports the time to first frame. onPlayStart sends
 * a begin URL once per session, and onPlayEnd or forceEnd builds an end URL from everything
 * accumulated, commits error statistics and calls init() to reset. Failed starts go through
 * onError instead. Durations use System.nanoTime() divided by 1000000 as monotonic milliseconds,
 * except ad and playlist fetches, which use SystemClock.elapsedRealtime.
 */
package com.youku.player;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuRequestErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.ut.device.UTDevice;
import com.youku.analytics.AnalyticsAgent;
import com.youku.analytics.data.PlayActionData;
import com.youku.player.base.GoplayException;
import com.youku.player.base.IMediaPlayerDelegate;
import com.youku.player.base.MediaPlayerDelegate;
import com.youku.player.config.MediaPlayerConfiguration;
import com.youku.player.detect.UpsDetect;
import com.youku.player.goplay.ItemSeg;
import com.youku.player.goplay.Profile;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.module.VpmErrorInfo;
import com.youku.player.util.AnalyticsWrapper;
import com.youku.player.util.PlayerUtil;
import com.youku.player.util.SessionUnitil;
import com.youku.player.util.URLContainer;
import com.youku.statistics.IRVideoWrapper;
import com.youku.statistics.StatisticsTask;
import com.youku.uplayer.PlayerErrorMsg;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Track {

	public String TAG = "com.adapt.youku.Track";

	/**
	 * True from the moment a load is armed (playRequest or play) until onRealVideoFirstLoadEnd
	 * consumes it; ad start and end timings are only recorded while it is set.
	 */
	public boolean trackLoadingToPlayStart = false;
	/**
	 * Monotonic milliseconds (nanoTime / 1000000) at which the current load was armed; the base
	 * for beforeDuration and mADBeforeDuration.
	 */
	private long loadingToPlayStartTime = 0;
	/**
	 * Start of the current playing stage; pause() adds the time elapsed since this stamp to
	 * playTime.
	 */
	private long playStartedTime = 0;
	/**
	 * True while a playing stage is open, so repeated play() calls keep the first stamp and
	 * pause() only counts time once.
	 */
	private boolean stageStarted = false;
	/**
	 * Accumulated milliseconds of playing stages; forceEnd subtracts mADDuration from it before
	 * reporting.
	 */
	private long playTime = 0;
	private boolean isCompleted = false;
	/**
	 * Enables stall recording; turned on after the first load ends and off while a quality switch
	 * is in progress.
	 */
	private boolean trackPlayLoading = false;
	/**
	 * Monotonic start of the open stall; reset to 0 once onPlayLoadingEnd records or discards it.
	 */
	private long playLoadingStartTime = 0;
	/**
	 * Playback position in milliseconds at which the open stall began.
	 */
	private long playLoadingPosition = 0;
	/**
	 * Stall records joined as "positionSeconds,durationMs|", for example "12.50,850.00|".
	 */
	private String playLoadingEvents = "";
	// 用于记录卡顿发生的时间
	private String playLoadingStartLocalTime = "";

	/**
	 * Switch counters and summed switch durations in milliseconds, bucketed by
	 * Profile.videoQuality values 2, 1 and 0 respectively; values 4 and 5 are not counted.
	 */
	private int videoQualityToSDTimes = 0;
	private long videoQualityToSDLoadingTime = 0;
    private int videoQualityToHDTimes = 0;
    private long videoQualityToHDLoadingTime = 0;
    private int videoQualityToHD2Times = 0;
    private long videoQualityToHD2LoadingTime = 0;
    
    /**
     * 是否播放过正片开始
     */
    public boolean isRealVideoStarted = false;

    /**
     * Set while the audio language is being switched so that onPlayEnd skips reporting and
     * playRequest does not open a new session.
     */
    public boolean mIsChangingLanguage = false;

    /**
     * Guards the begin report: onPlayStart only reports when false, and forceEnd only builds an
     * end report when true.
     */
    private boolean mIsPlayStarted = false;

    private long mAdStartTime = 0; // 记录进入广告时间，如果在前贴广告过程中，正片或者暂停的时间则不记入总播放时间。
    private long mAdEndTime = 0; // 记录广告播放完成的时间
    private long mADBeforeDuration = 0; // 记录从请求到广告开始的时间
    /**
     * Total milliseconds spent in video ads, added by onAdEnd and pause(), subtracted from
     * playTime at the end.
     */
    private long mADDuration = 0;

    public boolean mIsOnSeek = false;

    /**
     * True once a load is armed; while it is false, play() treats the call as a fresh load and
     * calls init().
     */
    private boolean misRequestCalled = false;
    
    /**
     * 180000 ms, three minutes; longer stalls are dropped by onPlayLoadingEnd.
     */
    private final long MAX_LOADINGTIME = 1000 * 60 * 3;

    /**
     * elapsedRealtime stamp set by trackValfLoad and consumed by trackAdLoad, which resets it to 0
     * so each ad load is reported once.
     */
    private long mGetAdvTime = 0;
    /**
     * Duration of the ad request, subtracted from the first-load time when no ad end time exists.
     */
    private long mGetAdvDuration = 0;
    /**
     * Duration of the playlist request, subtracted from the first-load time in the same way.
     */
    private long mGetPlayListDuration = 0;

    /**
     * 当前播放分片的IP
     */
    private String mCurrentPlaySlice="";

    // 分片IP与对应的清晰度等信息
    private LinkedHashMap<String,String> mVideoSlices = new LinkedHashMap<String,String>();
	/// 目前播放的正片的清晰度
	private int mLastPlayQuality = 2;
	
	/**
	 * Set when a quality switch fails, so forceEnd reports mLastPlayQuality instead of the current
	 * quality.
	 */
	private boolean isChangeQualityError;
	
	/**
	 * Milliseconds from the load start, or from the end of the pre-roll ad, to the first frame;
	 * reported as before_duration.
	 */
	private long beforeDuration;

	//vpm 计算点播播放成功率和有故障播放次数、播放错误率
	private int mBefore_video_error;
	/**
	 * Dimensions appended to begin and end URLs for sources other than Source.YOUKU; nothing in
	 * this class assigns them.
	 */
	public int width;
	public int height;
	/**
	 * Extra error detail for the monitor report, supplied through setPlayerErrorMsg or built for
	 * RTMP failures; cleared by init().
	 */
	private PlayerErrorMsg errorMsg;

	/**
	 * Per-session view code added to error reports when non-empty; cleared by onPlayStart and
	 * playRequest, set by makeTrackViewCode.
	 */
	private String track_view_code = "";

	private int isTry = 0 ;     //是否发生过重试 0否 1是
	private int mPlayErrorLevel1;    //记录一级错误
	private int mPlayErrorLevel2;    //记录二级级错误
	private int mErrorPoint = -1;       //记录错误发生的时间点S
	private int mAd302Delay = -1;        //广告请求302重定向时长
	private int mVideo302Delay;       //视频请求302重定向时长
	private String mDomainNameIp = "";     //记录分片域名和IP
	private int mDropFramesSD;    // 分别记录sd/hd/hd2/hd3出现掉帧的次数
	private int mDropFramesHD;
	private int mDropFramesHD2;
	private int mDropFramesHD3;
	private int mDropFrames3GPHD;      // 3gphd
	
	/**
	 * Resets per-load timing, stall, quality, ad and error state. It leaves mIsPlayStarted,
	 * misRequestCalled, mIsChangingLanguage, isTry, the drop-frame counters, both 302 delays,
	 * mDomainNameIp, track_view_code, width, height and the ad and video request error strings
	 * untouched; clear() and forceEnd handle some of those.
	 */
	public void init()
	{
		trackLoadingToPlayStart = false;
		loadingToPlayStartTime = 0;
		playStartedTime = 0;
		isCompleted =false;
		trackPlayLoading = false;
		playLoadingStartTime = 0;
		playLoadingPosition = 0;
		playLoadingEvents = "";
		playLoadingStartLocalTime = "";
		beforeDuration = 0;
		stageStarted = false;
		videoQualityToSDTimes = 0;
		videoQualityToHDTimes = 0;
		videoQualityToHD2Times  = 0;
		videoQualityToSDLoadingTime = 0;
		videoQualityToHDLoadingTime = 0;
		videoQualityToHD2LoadingTime = 0;
		
		trackChangeVideoQualtiy = false;
		changeVideoQualityStartTime = 0L;
		isRealVideoStarted = false;
		
		mAdStartTime = 0; // 记录进入广告时间，如果在前贴广告过程中，正片或者暂停的时间则不记入总播放时间。
        mAdEndTime = 0; // 记录广告播放完成的时间
        mADBeforeDuration = 0L; // 记录从请求到广告开始的时间
        mADDuration = 0L;
        
        mGetAdvTime = 0;
        mGetPlayListDuration = 0;
        mGetAdvDuration = 0;
       
        mVideoSlices.clear();
        mCurrentPlaySlice = "";

        mLastPlayQuality = 2;
        
        isChangeQualityError = false;
        playTime = 0;
		//初始化影响大数据的参数
        mBefore_video_error = 0;
        cdnIP = "";
        errorMsg = null;
        
		mErrorPoint = -1;
		mPlayErrorLevel1 = 0;
		mPlayErrorLevel2 = 0;
	}
	/**
	 * 正片首次加载结束
	 * @param context
	 */
	public void onRealVideoFirstLoadEnd(Context context, String vid) {

		// Skipped entirely when Profile.from is 2 or 3, the same guard used by play(), pause(),
		// onPlayEnd and the stall callbacks.
		if(Profile.from == 3 || Profile.from == 2)
			return;

		// Runs once per load: the flag is cleared next, so later calls return here until a new
		// load is armed.
		if(!trackLoadingToPlayStart)
			return;
		 trackLoadingToPlayStart = false;
		 long videoload = 0;
		 
		 // With a pre-roll ad the clock starts at the ad end. Without one, fetch times are
		 // removed: armed at 1000, playlist 300 ms, ad fetch 200 ms, first frame at 2500 gives
		 // beforeDuration 1500 and videoload 1000.
		 if(mAdEndTime != 0 ) {
			 // 说明有前贴广告，广告结束时间为视频起始时间。
			 beforeDuration = System.nanoTime()/ 1000000 -  mAdEndTime;
			 videoload = beforeDuration;
		 } else {
			 beforeDuration = System.nanoTime()/ 1000000 - loadingToPlayStartTime;
			 // 计算视频加载时长时要去掉取播放列表的时间和取前贴广告的时间。
			 videoload = beforeDuration - mGetPlayListDuration - mGetAdvDuration;
		 }
		 // Cleared so a later load in the same session does not subtract these durations again.
		 mGetPlayListDuration = 0;
		 mGetAdvDuration = 0;
			
		 trackVideoLoadTime(context, videoload, vid);
		 // Stalls are only recorded after the first frame, so initial buffering never appears in
		 // playLoadingEvents.
		 trackPlayLoading = true;
	}

    
	 /**
	  * Sends a custom "videoload" event: s is the duration in milliseconds, et the wall-clock end,
	  * and st is derived as et minus the duration; hd uses the mapped quality from getTrackFormat.
	  */
	 private void trackVideoLoadTime(Context context, long videoloadTime, String vid){
			long endTime = System.currentTimeMillis();
			HashMap<String,String> extend = new HashMap<String,String>();

			extend.put("pltype", "videoload");
			extend.put("s", "" + videoloadTime);
			extend.put("st", "" + (endTime - videoloadTime));
			extend.put("et", "" + endTime);
			extend.put("hd", "" + getTrackFormat(Profile.videoQuality));

			if(!TextUtils.isEmpty(vid)){
			    extend.put("vid",vid);
			}
			AnalyticsWrapper.trackExtendCustomEvent(context, "视频加载", "详情页", null, IMediaPlayerDelegate.getUserID(), extend);
		}
    
	/**
	 * 优酷新后台的文档用1、2、3、4表示的标清、高清、超清和1080p。给阿里妈妈的是0、1、2、4
	 * @param quality
	 * @return
	 */
	private int getTrackFormat(int quality){
		int format = quality;
		// Maps player quality to report format: 0 becomes 2, 1 stays 1, 2 becomes 0, 4 becomes 3,
		// and any other value, such as 5, is returned unchanged. Most callers add 1 to the result.
		switch(quality){
		case 0:
			format = 2;
			break;
		case 1:
			format = 1;
			break;
		case 2:
			format = 0;
			break;
		case 4:
		    format = 3;
		    break;
		default:
			break;
		}
		return format;
	}

	public void setTrackPlayLoading(boolean isTrack) {
		trackPlayLoading = isTrack;
	}

	public void setLastPlayQuality(int quality) {
		mLastPlayQuality = quality;
	}
	
	/**
	 * Business-type labels for error statistics; getErrorBussinessType returns strings equal to
	 * these.
	 */
	private final String VPM_ERROR_TYPE_1 = "播放前准备出错";
	private final String VPM_ERROR_TYPE_2 = "播放前接口出错";
	private final String VPM_ERROR_TYPE_3 = "CDN资源出错";
	private final String VPM_ERROR_TYPE_4 = "播放前加载超时";
	private final String VPM_ERROR_TYPE_5 = "播放中加载超时";
	private final String VPM_ERROR_TYPE_6 = "播放中seek出错";
	private final String VPM_ERROR_TYPE_7 = "播放中解码出错";
	
	/**
	 * Error code to description table built by an instance initializer of an anonymous HashMap
	 * subclass. Keys such as 300001 to 300004 are six-digit codes distinct from 30000, and the
	 * 20400 and 20500 entries stand for whole ranges in getErrorMsg.
	 */
	private final Map<Integer,String> mErrorDetailMap = new HashMap<Integer, String>(){
		{
			//点播错误码：
			put(11150,"异步准备阶段创建准备线程失败");
			put(11160,"开始阶段播放器处于非准备完成状态，状态机紊乱");
			put(11170,"开始阶段拆包线程启动失败");
			put(11180,"开始阶段音频解码器启动失败");
			put(11190,"开始阶段视频解码器启动失败");
			put(11200,"开始阶段截图模块启动失败");
			put(13010,"开始阶段音频解码器未处于就绪状态");
			put(11020,"准备阶段开始时播放器未处于初始状态");
			put(11021,"准备阶段开始时媒体上下文对象非空");
			put(11022,"准备阶段媒体上下文对象分配失败");
			put(11030,"准备阶段获取媒体信息失败，find_stream_info失败");
			put(11031,"准备阶段媒体信息中媒体流数非正");
			put(11032,"准备阶段保存时间基信息失败，内存分配失败。");
			put(11040,"准备阶段初始化音频解码信息失败");
			put(11050,"准备阶段初始化视频解码信息失败");
			put(11060,"准备阶段未发现音视频流");
			put(11070,"准备阶段创建拆包模块失败，创建demuxer失败");
			put(11080,"准备阶段初始化拆包模块失败，初始化demuxer失败（内存分配)");
			put(11090,"准备阶段创建音频解码模块失败");
			put(11100,"准备阶段初始化音频解码模块失败");
			put(11110,"准备阶段创建视频解码模块失败");
			put(11120,"准备阶段初始化视频解码模块失败");
			put(11130,"准备阶段创建截屏模块失败");
			put(11140,"准备阶段初始化截屏模块失败");
			put(10000,"设置数据源输入参数错误，必要参数缺失");
			put(10010,"设置数据源创建播放器失败，内存相关");
			put(11000,"设置数据源时状态为非IDLE状态，状态机紊乱");
			put(11001,"设置数据源地址为空，指针为空");
			put(11002,"设置数据源地址无内容，内容为空");
			put(11003,"设置数据源保存源地址失败，内存copy出错");
			put(11010,"准备阶段打开流失败，avformat_open_input调用失败");
			
			//http
			put(20101,"请求接口超时未返回");
			put(20102,"接口返回内容有误（新增错误码20102）");
			put(20103,"请求接口超时未返回，socket超时异常");
			put(20104,"请求接口超时未返回，socket异常");
			put(20105,"接口返回内容有误，返回302错误页");
            put(20106,"接口返回内容有误，返回运营商拦截登录页");

			put(20400,"请求移动接口失败，HTTP返回4XX");
			put(20500,"请求移动接口失败，HTTP返回5XX");

			//network sdk
			put(29001,"NetworkSdk,初始化异常");
			put(29002,"NetworkSdk,数据流读取异常");
			put(29100,"NetworkSdk,未知错误");
			put(29101,"NetworkSdk,发生异常");
			put(29102,"NetworkSdk,非法参数");
			put(29104,"NetworkSdk,ACCS非法鉴权参数");
			put(29105,"NetworkSdk,ACCS自定义帧回调为空");
			put(29106,"NetworkSdk,文件renameTo失败");
			put(29107,"NetworkSdk,存在重复的accs长连");
			put(29108,"NetworkSdk,获取Process失败");
			put(29200,"NetworkSdk,无网络");
			put(29201,"NetworkSdk,请求失败");
			put(29202,"NetworkSdk,请求超时");
			put(29203,"NetworkSdk,网络库无策略");
			put(29204,"NetworkSdk,请求被取消");
			put(29300,"NetworkSdk,tnet层异常");
			put(29301,"NetworkSdk,Session不可用");
			put(29302,"NetworkSdk,鉴权异常");
			put(29303,"NetworkSdk,自定义帧数据过大");
			put(29402,"NetworkSdk,SSL失败");
			put(29403,"NetworkSdk,域名未认证");
			put(29404,"NetworkSdk,IO异常");
			put(29405,"NetworkSdk,域名不能解析");
			put(29406,"NetworkSdk,连接异常");
			put(29407,"NetworkSdk,打开连接失败");
			
			put(29903,"OKhttp,解析Response失败");
			put(29904,"OKhttp,异步请求失败");
			put(29905,"OKhttp,同步请求失败");
			put(29906,"OKhttp,请求构造异常");
			put(29907,"OKhttp,Socket异常");
			put(29908,"OKhttp,未知服务");
			put(29909,"OKhttp,域名不能解析");
			put(29911,"OKhttp,连接异常");
			put(29912,"OKhttp,SSL异常");
			put(29913,"OKhttp,没有找到路由");
			put(29914,"OKhttp,未知异常");
			// 40001服务器出错
			// 40002获取视频基本信息和流信息失败
			put(40001,"YKS服务器出错");
			put(40002,"获取视频基本信息失败或者超时，致命错误，导致不可播放."
					+ "获取流信息失败或者超时，致命错误，不可播放."
					+ "参数错误,非法vid,非法uid,非法uip，致命错误，不可播放(非法uid针对无权观看的情况)");

			// 30000-30010
			put(30000,"准备阶段打开视频流时发生HTTP错误。正常返回了状态码，非2**或者3**。请求CDN资源时，HTTP返回错误，如404");
			put(300001,"准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误400");
			put(300002,"准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误401");
			put(300003,"准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误403");
			put(300004,"准备阶段打开视频流时发生HTTP错误。请求CDN资源时，HTTP返回错误404");

			put(30010,"准备阶段超时。打开连接、读取头信息、找到对应的demuxer和decoder");
			put(30011,"切换清晰度过程中,发生30010");

			put(30020,"播放过程中加载时间超时");
			put(30021,"切换清晰度过程中,发生30020");
			
			put(31400,"语法有误ERRCODE_HTTP_ERR_400"); //HTTP的错误码
			put(31401,"未授权，客户端认证失败 ERRCODE_HTTP_ERR_401");
			put(31403,"拒绝服务 ERRCODE_HTTP_ERR_403");
			put(31404,"资源不存在  ERRCODE_HTTP_ERR_404");
			put(31408,"408：请求超时");
			put(31416,"416：读取文件时设置的Range有误");

			put(31910,"播前CDN超时");
			put(32910,"播前DNS阶段超时");
			put(33910,"播前K阶段超时");

            put(31920,"播中CDN超时");
            put(32920,"播中DNS阶段超时");
            put(33920,"播中K阶段超时");

            put(33504,"K服务504连接dispatcher失败");
            put(33403,"K服务403鉴权失败");
            put(33000,"K服务403细分403000参数oip验证失败");
            put(33001,"403001 session infomation校验失败");
            put(33002,"403002 did获取失败");
            put(33003,"403003 paike wp (ctype为33)");
            put(33004,"403004 mobile old api(ctype为40)");
            put(33005,"403005 paike old api（ctype为41）");
            put(33006,"403006 tudou app （ctype为61）");
            put(33007,"403007 ctype值不合法");
            put(33008,"403008 ctype为10 解码ep可拆分5个属性 md5校验失败");
            put(33009,"403009 ctype为10 解码ep可拆分非5非3个属性，直接拒绝");
            put(33010,"403010 ctype非10 解码ep可拆分非3个属性，直接拒绝");
            put(33011,"403011 sid fileid token 和解码ep得到校验失败");
            put(33012,"403012 参数组合md5校验失败");
            put(33013,"403013 ev版本号错误");
            put(33014,"403014 check uri使用的（fileid sid ep oip token ev ctype）参数缺失");
            put(33100,"403100 flv url 参数k格式不合法");
            put(33101,"403101 flv url 参数k md5校验失败");
            put(33102, "403102 flv url 参数k已经过期");
            put(33103,"403103 flv url 参数k version 验证失败");
            put(33200,"403200  rtmp url 参数k格式不合法");
            put(33201,"403201 rtmp url 参数k md5校验失败");
            put(33202,"403202 rtmp url 参数k已经过期");
            put(33203,"403203 rtmp url 参数k version 验证失败");

            put(12000,"Seek输入参数不合法，比如为负");
            put(12010,"Seek流操作失败");
            
            put(13000,"播放阶段音频解码失败");
            put(13001,"播放阶段音频播放速率设置失败");
            
            put(-6001,"vid参数错误");
            
		}
	};
	
	/**
	 * Looks up a description: any code from 20400 to 20499 shares the 20400 text and 20500 to
	 * 20599 shares the 20500 text, so 20404 gives the 20400 entry; other codes need an exact key
	 * and yield null when absent.
	 */
	public String getErrorMsg(int errorCode) {
		if(mErrorDetailMap != null) {
			String errorMsg = null;
			if (errorCode >= 20400 && errorCode < 20500) {
				errorMsg = mErrorDetailMap.get(20400);
			} else if (errorCode >= 20500 && errorCode < 20600) {
				errorMsg = mErrorDetailMap.get(20500);
			} else {
				errorMsg = mErrorDetailMap.get(errorCode);
			}
			return errorMsg;
		} else {
			return "";
		}
		
	}
	private String getErrorBussinessType(int errorCode) {
		// Branches are checked in order and the first match wins; the decoding and seek codes must
		// come before the 10000 to 19999 range, which would otherwise label 13000 or 12010 as a
		// preparation error. Unlisted codes such as 0 give "".
		if (errorCode == 13000 || errorCode == 13001) {
			return "播放中解码出错";
		} else if (errorCode == 12000 || errorCode == 12010) {
			return "播放中seek出错";
		} else if (errorCode == 30020 || errorCode == 30021|| errorCode == 31920|| errorCode == 32920|| errorCode == 33920) {
			return "播放中加载超时";
		} else if (errorCode == 30010 || errorCode == 30011|| errorCode == 31910|| errorCode == 32910|| errorCode == 33910) {
			return "播放前加载超时";
		} else if (errorCode == 30000|| (errorCode >= 300001 && errorCode <= 300004)||(errorCode >= 31400 && errorCode < 31420)||(errorCode >= 33000&&errorCode < 33600)) {
			return "CDN资源出错";
		} else if (errorCode == 40001 || errorCode==40002 || (errorCode >= 20000 && errorCode < 30000)) {
			return "播放前接口出错";
		} else if (errorCode >= 10000 && errorCode < 20000) {
			return "播放前准备出错";
		} else if (errorCode == -6001) {
		    return VPM_ERROR_TYPE_2;
		} else {
			return "";
		}
	}

	public boolean isBeforeVideoError(int errorCode){
		boolean isBeforeVideoError = false;
		// Mid-playback codes return false straight away. This early return matters for 12000,
		// 12010, 13000 and 13001, which the range test below would otherwise mark as pre-play; for
		// example 12010 gives false while 11010 gives true through the range.
		switch (errorCode) {
	    case 13000 :    //播放阶段音频解码失败

        case 13001 :    //播放阶段音频播放速率设置失败

            return false;

		case 12000 :

		case 12010 :

		case 30020 :  //播放过程中加载时间超时

		case 30021 :

		case 31920 :  //播中CDN超时

		case 32920 :  //播中DNS阶段超时

		case 33920 :  //播中K阶段超时

			return false;

		case 30000 :

		case 30010 :

		case 30011 :

		case 300001 :

		case 300002 :

		case 300003 :

		case 300004 :

		case 31910 :  //播前CDN超时

		case 32910 :  //播前DNS阶段超时

		case 33910 :  //播前K阶段超时

			isBeforeVideoError = true;

			break;
		}
		
		// Range checks run after the switch and can only turn the result on, covering player
		// preparation codes, interface and network codes, the 40001 and 40002 service errors, CDN
		// HTTP and K-service codes and -6001.
		if (errorCode >= 10000 && errorCode < 20000) {
			isBeforeVideoError = true;
        } else if (errorCode == 40001 || errorCode == 40002) {
            isBeforeVideoError = true;
        } else if (errorCode >= 20000 && errorCode < 30000){
			 isBeforeVideoError = true;
		} else if( (errorCode >= 31400 && errorCode <31420) || (errorCode >= 33000 && errorCode<33600) ){
			isBeforeVideoError = true;
		} else if(errorCode == -6001){
		
			isBeforeVideoError = true;
		}

		return isBeforeVideoError;
	}
	
	public boolean isVideoError(int errorCode){
		boolean isVideoError = false;
		// Any code listed in the table's pre-play or mid-play groups counts as a failure; 0 and
		// unknown codes are not, so a report built from code 0 is marked successful.
		if ((errorCode >= 10000 && errorCode < 20000) 
				|| errorCode == 40001
                || errorCode == 40002
				|| (errorCode >= 20000 && errorCode < 30000) 
				|| errorCode == 30000 || errorCode == 30010 || errorCode == 30011
				|| errorCode == 30020 || errorCode == 30021
				|| (errorCode >= 300001 && errorCode <=300004)
				|| (errorCode >= 12000 && errorCode < 13000)
				|| errorCode == 31910
				|| errorCode == 32910
				|| errorCode == 33910
				|| errorCode == 31920 || errorCode == 32920 || errorCode == 33920
				   || ( errorCode >= 31400 && errorCode < 31420)
				  || (errorCode >= 33000&&errorCode < 33600)
				|| errorCode == -6001
		       ) {

			return true;
		}
		
		return isVideoError;
	}
	
	private int exchangeErrorCodeByPlaying(boolean isPlaying,int errorCode){
        //交换 播放前加载超时和播放中加载超时的errorCode
	    if(isPlaying){      //播中
	        switch (errorCode) {
            case 30010 :    //播放前加载超时
                errorCode = 30020;      //播放中加载超时
                break;
            case 30011 :
                errorCode = 30021;      //播放中加载超时
                break;
            case 31910 :
                errorCode = 31920;
                break;
            case 32910 :
                errorCode = 32920;
                break;
            case 33910 :
                errorCode = 33920;
                break;
            default:
                break;
	        }
	    }else{
	        switch (errorCode) {
            case 30020 :    //播放中加载超时
                errorCode = 30010;      //播放前加载超时
                break;
            case 30021 :
                errorCode = 30011;      //播放前加载超时
                break;
            case 31920 :
                errorCode = 31910;
                break;
            case 32920 :
                errorCode = 32910;
                break;
            case 33920 :
                errorCode = 33910;
                break;
            default:
                break;
            }
	    }
        return errorCode;
	}
	

	//上报每次播放失败时错误信息	
	public void trackVpmCommitPlayErrInfoStatistics(boolean isSuccess, boolean isPlaying ,int errorCode ,VideoUrlInfo videoUrlInfo,int tryed){
		
		// Switch held at 1, so the report below is built on every call.
		int videoPlayerMonitorSwitch = 1;
		Logger.d(TAG,"vpm播放前成功/错误率 + 正片播放错误/错误率,trackVpmCommitPlayErrInfoStatistics vpm开关状态videoPlayerMonitorSwitch:"+videoPlayerMonitorSwitch);
        // Logged value is based on the raw code, before exchangeErrorCodeByPlaying adjusts it.
        Logger.d(TAG,"vpm++trackVpmCommitPlayErrInfoStatistics= isSuccess="+!isBeforeVideoError(errorCode)+" isPlaying="+isPlaying+" errorcode="+errorCode);
		if(videoPlayerMonitorSwitch == 1){
			
			MotuVideoPlayErrInfo videoPlayErrInfo = new MotuVideoPlayErrInfo();
			
	    	/*
	    	 * 播放形态  本地 网络cache p2p
	    	 */
	    	videoPlayErrInfo.playWay = "net";//播放方式（local（本地播放，非cache播放），net(网络播放)）
	    	// Format and play way come from the URL info only when it exists; cached videos are
	    	// reported as local regardless of playType.
	    	if(videoUrlInfo != null){
	    	    videoPlayErrInfo.videoFormat = getVideoFormat(videoUrlInfo.getCurrentQuality()); //视频格式
	    	    videoPlayErrInfo.playWay = videoUrlInfo.isCached() ? "local" : videoUrlInfo.playType; //播放方式（local（本地播放，非cache播放），net(网络播放)）
	    	}
	    	
	        // All later fields use the phase-adjusted code, so the same timeout is classified as
	        // pre-play or mid-play by isPlaying.
	        int tempErrorCode = exchangeErrorCodeByPlaying(isPlaying,errorCode);
	        
	    	videoPlayErrInfo.mediaType = MotuMediaType.VOD;//媒体类型（直播，点播，mv等）
	        videoPlayErrInfo.isSuccess = !isVideoError(tempErrorCode); //是否为成功请求
	    	videoPlayErrInfo.errorMsg = getErrorMsg(tempErrorCode);  //错误信息描述
	    	// Code 0 is sent as an empty string, which together with isSuccess true marks a
	    	// successful attempt.
	    	videoPlayErrInfo.errorCode = (tempErrorCode == 0) ? "" : String.valueOf(tempErrorCode); //错误码
	    	videoPlayErrInfo.bussinessType = getErrorBussinessType(tempErrorCode); //业务类型
	    	
	    	//只有非本地视频，播放类型才是cdn
	    	if(videoUrlInfo != null  && !videoUrlInfo.isCached()){
	    	    videoPlayErrInfo.videoPlayType = "cdn"; //视频播放类型
	    	}
	    	
	    	
	    	videoPlayErrInfo.cdnIP = getCdnIP(); //cdnIP
	    	

	    	videoPlayErrInfo.playerCore = "0";  //播放器内核类型
	    	
	    	
	    	// For RTMP failures the stored errorMsg field is replaced by placeholder detail, which
	    	// then also feeds the ETM commit below and stays until init() clears it.
	    	if(videoUrlInfo != null && videoUrlInfo.isRTMP() && isVideoError(tempErrorCode) ){
                Logger.d(TAG," -------> is rtmp error.");
                
                errorMsg = new PlayerErrorMsg();
                errorMsg.isCDN = "0";
                errorMsg.URL = "rtmpe";
                errorMsg.errorid = "0";
                errorMsg.IP = "0";
                errorMsg.lastAction = "0";
                errorMsg.via = "null";
                errorMsg.KTime = "0";
                errorMsg.CDNTime = "0";
                errorMsg.cacheSize = "0";
                errorMsg.totalSize = "0";

            }
	    	
	    	
	    	videoPlayErrInfo.extInfoData = new HashMap<String, String>(); //扩展信息字段
			// Detail fields are copied only when some error detail is present.
			if(errorMsg != null) {
                try {
                    videoPlayErrInfo.extInfoData.put("isCDN", errorMsg.isCDN);
                    videoPlayErrInfo.extInfoData.put("URL", errorMsg.URL);
                    videoPlayErrInfo.extInfoData.put("errorid", errorMsg.errorid);
                    videoPlayErrInfo.extInfoData.put("IP", errorMsg.IP);
                    videoPlayErrInfo.extInfoData.put("lastAction", errorMsg.lastAction);

                    Logger.d(TAG,"isCDN="+(String) videoPlayErrInfo.extInfoData.get("isCDN"));
                    Logger.d(TAG,"URL="+(String) videoPlayErrInfo.extInfoData.get("URL"));
                    Logger.d(TAG,"errorid="+(String) videoPlayErrInfo.extInfoData.get("errorid"));
                    Logger.d(TAG,"IP="+(String) videoPlayErrInfo.extInfoData.get("IP"));
                    Logger.d(TAG,"lastAction="+(String) videoPlayErrInfo.extInfoData.get("lastAction"));
                    Logger.d(TAG,"via="+(String) videoPlayErrInfo.extInfoData.get("via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

			// A value of -1 means the caller has no retry information, so isTry is left out.
			if(tryed != -1)
			{
				videoPlayErrInfo.extInfoData.put("isTry", String.valueOf(tryed));
				Logger.d(TAG,"vpm播放前成功/错误率 isTry :"+tryed);
				
			}

			String log_in_cookie = "";
    		// The login cookie is attached only for a logged-in user; the log line below masks it.
    		if (MediaPlayerDelegate.mIUserInfo != null && MediaPlayerDelegate.mIUserInfo.isLogin()) {
    		    if(MediaPlayerDelegate.mIUserInfo != null){
    		        log_in_cookie = MediaPlayerDelegate.mIUserInfo.getCookie();
    		    }
				videoPlayErrInfo.extInfoData.put("log_in_cookie",log_in_cookie );
			}

    		if (!TextUtils.isEmpty(track_view_code))
    			videoPlayErrInfo.extInfoData.put("track_view_code", track_view_code );
    		
    		// Client IP is read through a chain of nullable objects; any exception is logged and
    		// the key is omitted.
    		try{
    		    if(videoUrlInfo != null && videoUrlInfo.getVideoInfo() != null && videoUrlInfo.getVideoInfo().getUps()!= null && videoUrlInfo.getVideoInfo().getUps().ups_client_netip != null) {
                    Logger.d(TAG,"videoPlayErrInfo.clientIP=" + videoUrlInfo.getVideoInfo().getUps().ups_client_netip);
                    videoPlayErrInfo.extInfoData.put("clientIP", videoUrlInfo.getVideoInfo().getUps().ups_client_netip);
    		    }
    		}catch(Exception e){
    		    e.printStackTrace();
    		    Logger.e(TAG, e.getMessage());
    		}
    		
    		// 登录cookie不写入日志
    		Logger.d(TAG,"videoPlayErrInfo.log_in_cookie="+(TextUtils.isEmpty(log_in_cookie) ? "" : "***"));
    		Logger.d(TAG,"videoPlayErrInfo.track_view_code="+track_view_code);
	    	
    		// Numeric metrics are parsed from the detail strings; a value that cannot be parsed is
    		// sent as 0.0.
    		MotuVideoPlayErrStatisticsInfo statisticsInfo = new MotuVideoPlayErrStatisticsInfo();
			statisticsInfo.extStatisticsData = new HashMap<String, Object>();//扩展信息字段
		                                                    
			if(errorMsg != null) {
                try {
                    statisticsInfo.extStatisticsData.put("KTime", (double)getDoubleValueForPlayErrInfo(errorMsg.KTime));
                    statisticsInfo.extStatisticsData.put("CDNTime", (double)getDoubleValueForPlayErrInfo(errorMsg.CDNTime));
                    statisticsInfo.extStatisticsData.put("cacheSize", (double)getDoubleValueForPlayErrInfo(errorMsg.cacheSize));
                    statisticsInfo.extStatisticsData.put("totalSize", (double)getDoubleValueForPlayErrInfo(errorMsg.totalSize));
                    
                    Logger.d(TAG,"KTime="+String.valueOf(statisticsInfo.extStatisticsData.get("KTime")));
                    Logger.d(TAG,"CDNTime="+String.valueOf(statisticsInfo.extStatisticsData.get("CDNTime")));
                    Logger.d(TAG,"cacheSize="+String.valueOf(statisticsInfo.extStatisticsData.get("cacheSize")));
                    Logger.d(TAG,"totalSize="+String.valueOf(statisticsInfo.extStatisticsData.get("totalSize")));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			//记录播放前、正片播放在成功/错误率数据
	    	AnalyticsAgent.commitPlayErrInfoStatistics(videoPlayErrInfo, statisticsInfo, isPlaying);

	    	Logger.d(TAG,"videoPlayErrInfo.videoFormat="+videoPlayErrInfo.videoFormat);
	    	Logger.d(TAG,"videoPlayErrInfo.playWay="+videoPlayErrInfo.playWay);
	    	Logger.d(TAG,"videoPlayErrInfo.mediaType="+videoPlayErrInfo.mediaType);
	    	Logger.d(TAG,"videoPlayErrInfo.isSuccess="+videoPlayErrInfo.isSuccess);
	    	Logger.d(TAG,"videoPlayErrInfo.errorMsg="+videoPlayErrInfo.errorMsg);
	    	Logger.d(TAG,"videoPlayErrInfo.errorCode="+videoPlayErrInfo.errorCode);
	    	Logger.d(TAG,"videoPlayErrInfo.bussinessType="+videoPlayErrInfo.bussinessType);
	    	Logger.d(TAG,"videoPlayErrInfo.videoPlayType="+videoPlayErrInfo.videoPlayType);
	    	Logger.d(TAG,"videoPlayErrInfo.cdnIP="+videoPlayErrInfo.cdnIP);
	    	Logger.d(TAG,"videoPlayErrInfo.playerCore="+videoPlayErrInfo.playerCore);

	    	// An ETM playError stat is committed only when there is error detail, using the
	    	// adjusted code.
	    	if (errorMsg != null)
	    		trackETMCommitPlayError(tempErrorCode,errorMsg);

	    	
		}   
	}

	private void trackETMCommitPlayError(int errorCode,PlayerErrorMsg errorMsg){

		if (errorMsg != null) {

			final String MONITOR_MODULE = "ETM";
			final String MONITOR_POINT = "playError";

			// The dimension set (errorCode, VIA, URL) is registered on each call before the commit
			// that uses it.
			DimensionSet ds = DimensionSet.create();
			ds.addDimension("errorCode");
			ds.addDimension("VIA");
			ds.addDimension("URL");

			Map<String, String> info = new HashMap<String, String>(2);
			info.put("errorCode", String.valueOf(errorCode));
			info.put("VIA", errorMsg.via);
			info.put("URL", errorMsg.URL);

			AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, null, ds);

			DimensionValueSet dvs = null;
			dvs = DimensionValueSet.create();
			dvs.setMap(info);
			AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, dvs, null);


			Logger.d(TAG,"trackETMCommitPlayError ---> errorCode :"+ errorCode);
			Logger.d(TAG,"trackETMCommitPlayError ---> URL :"+ errorMsg.URL);
			Logger.d(TAG,"trackETMCommitPlayError ---> VIA :"+errorMsg.via);
		} else {
			Logger.d(TAG,"trackETMCommitPlayError ---> errorCode is null.");
		}

	}
	
	//上报请求服务时错误信息
	public void trackVpmCommitRequestErrInfoStatistics(VpmErrorInfo info, VideoUrlInfo videoUrlInfo) {
		
		int videoPlayerMonitorSwitch = 1;
		Logger.d(TAG,"vpm请求服务成功/错误率,trackVpmCommitRequestErrInfoStatistics vpm开关状态videoPlayerMonitorSwitch:"+videoPlayerMonitorSwitch);
		if(videoPlayerMonitorSwitch == 1){
			
			MotuRequestErrInfo requestErrInfo = new MotuRequestErrInfo();
			
			requestErrInfo.mediaType = MotuMediaType.VOD;//媒体类型（直播，点播，mv等）
			// A non-zero code from getVideoRequestErrorCode marks a failed request; here success
			// is judged by isBeforeVideoError, not isVideoError. For example HTTP 200 with error
			// 40002 gives code 40002 and isSuccess false.
			if(info != null && getVideoRequestErrorCode(info.goplayException.getHttpStatus(), info.goplayException.getErrorCode()) != 0){
			    int error_code =getVideoRequestErrorCode(info.goplayException.getHttpStatus(), info.goplayException.getErrorCode());
			    requestErrInfo.isSuccess = !isBeforeVideoError(error_code); //是否为成功请求
			    requestErrInfo.errorMsg = getErrorMsg(error_code);    //错误信息
			    requestErrInfo.errorCode = String.valueOf(error_code);  //错误码
			    
			    if (videoUrlInfo!=null) {
			        requestErrInfo.videoFormat = getVideoFormat(videoUrlInfo.getCurrentQuality());  //视频格式
			    }
			}else{
				// No error info or a zero code records a successful request with empty message and
				// code.
				requestErrInfo.isSuccess = true;
				requestErrInfo.errorMsg = "";
				requestErrInfo.errorCode = "";
			}
			
			requestErrInfo.playerCore = "0";  //播放器内核类型
			
			//记录请求服务的成功/错误率数据
			AnalyticsAgent.commitRequestErrInfoStatistics(requestErrInfo);
			
			Logger.d(TAG,"requestErrInfo.videoFormat="+requestErrInfo.videoFormat);
			Logger.d(TAG,"requestErrInfo.mediaType="+requestErrInfo.mediaType);
			Logger.d(TAG,"requestErrInfo.isSuccess="+requestErrInfo.isSuccess);
			Logger.d(TAG,"requestErrInfo.errorMsg="+requestErrInfo.errorMsg);
			Logger.d(TAG,"requestErrInfo.errorCode="+requestErrInfo.errorCode);
			Logger.d(TAG,"requestErrInfo.playerCore="+requestErrInfo.playerCore);
			
		}   
	}
	
	/**
	 * Parses a numeric string; a null or malformed value makes Double.valueOf throw, which yields
	 * 0.0 and raises an AppMonitor alarm carrying the raw string.
	 */
	private double getDoubleValueForPlayErrInfo(String string){
	    double value=0.0;
        try {
             value = Double.valueOf(string).doubleValue();
        } catch (Exception e) {
            value = 0.0;
            AppMonitor.Alarm.commitFail("vpm", "commitPlayErrInfoStatistics", "02", string);
        }
        return value;
	} 
	
	//Vpm 播放错误率，专用错误码
	//私有化错误码
	public static int getVideoRequestErrorCode(int http_status,int error){
	    // HTTP statuses 101 to 106 become 20000 plus the status (103 gives 20103). Status 200
	    // keeps the error only when it is 40001, 40002 or -6001, else 0. Any other status is
	    // returned as is, so 404 gives 404 and 0 gives 0, meaning no error.
	    int error_code = 0;
	    if(http_status == 102 ||http_status == 101
                ||http_status == 103||http_status == 104 || http_status == 105||http_status == 106){
            error_code= 20000+http_status; 
	    }else if(http_status == 200){
	        if(error == 40001 || error == 40002||error == -6001){
	            error_code = error;
	        }
	    }else{
	        error_code =http_status;
	    }
	    return error_code;
	}
	/**
	 * 设置错误发生时存储的相关的错误信息
	 * @param msg 错误信息
	 */
	public void setPlayerErrorMsg(PlayerErrorMsg msg) {
		// Stored until init() clears it; read by the next play error report.
		errorMsg = msg;
	}
	/**
	 * get/set 键盘日志相关的 track_view_code
	 */
	public void setTrackViewCode(String code){
	    Logger.d("PlayFlow","----->setTrackViewCode :"+code);
	    track_view_code = code;
	}
	
	public String getTrackViewCode(){
	    Logger.d("PlayFlow","----->getTrackViewCode :"+track_view_code);
	    return track_view_code;
	}
	 
	/** 
	* 产生track_view_code的代码,随机日志
	* 格式还是尽可能满足键盘日志的格式。                                        
	* @return                                               
	*/
	public String makeTrackViewCode(){                                                            	
	    // Builds "A" followed by 16 random decimal digits, 17 characters in all, and stores it as
	    // the current view code.
	    StringBuffer strbuffer = new StringBuffer(); 	
	    strbuffer.append("A");	//开头加A
	    String base ="0123456789"; 
	    Random random = new Random(); 
	    for (int i = 0; i < 16; i++) { 
	            int num = random.nextInt(base.length()); 
	            strbuffer.append(base.charAt(num)); 
	    } 
	    Logger.d("PlayFlow","----->makeTrackViewCode :"+strbuffer.toString());   	    
	    setTrackViewCode(strbuffer.toString());
	    return strbuffer.toString(); 
	}
	private void volidRetry(){
	    // Marks a retry when the stored pre-play code is a video error or a level-2 play error was
	    // recorded. It only sets isTry to 1; forceEnd resets it after reporting.
	    if((mBefore_video_error !=0 && isVideoError(mBefore_video_error)) ||mPlayErrorLevel2 > 0){	//播放前重试和播放中重试
	    	isTry = 1;
	    }
	}
	// 统计阶段，广告加载失败
	public void setAdReqError(String code){
	    // Keeps only the first ad request error of a session; the field is not cleared by init().
	    if(TextUtils.isEmpty(mAdReqError))
	    	mAdReqError = code;
	}
	 //统计阶段， 视频加载失败，请求视频调度信息失败，创建视频调度失败等...
    public void setVideoReqError(String code){
        // Unlike the ad error, each call overwrites the previous value.
        mVideoReqError = code;
    }
    
    public int getIsTry(){
    	return isTry;
    }

    //播放中错误统计
    /**
     * @param errorLevel1 一级错误码
     * @param errorLevel2 二级错误码
     * @param currentPosition  发生错误时当前播放点
     */
    public void onPlayError(int errorLevel1,int errorLevel2,int currentPosition) {
		// Stores both levels; the position is converted from milliseconds to whole seconds by
		// integer division, so 12999 becomes 12.
		mPlayErrorLevel1 = errorLevel1;
		mPlayErrorLevel2 = errorLevel2;
		mErrorPoint = currentPosition/1000;
	}
    /**
     * 记录视频请求302重定向时长，只记录第一次
     * @param time
     */
    public void onVideo302Delay(int time) {
		// Only a call while the field is 0 records a value; the field starts at 0 and nothing here
		// resets it, so a 0 argument lets the next call overwrite it.
		if(mVideo302Delay == 0){
			mVideo302Delay = time;
		}
    }
    /**
     * 记录广告请求302重定向时长
     * @param time
     */
    public void onAd302Delay(int time){
    	// -1 marks "not yet recorded"; delays arriving after the main video has started are
    	// ignored.
    	if(mAd302Delay == -1 && !isRealVideoStarted){   //正片开始前只记录第一次
    		mAd302Delay = time;
    	}
    }

    /**
     * 按当前清晰度记录掉帧次数
     */
    public void onDropVideoFrames() {
		// Counts a dropped-frame event in the bucket for Profile.videoQuality values 2, 1, 0, 4 or
		// 5; any other value is not counted.
		int quality = Profile.videoQuality;
		if(quality == 2){
			mDropFramesSD++;
		}
		if(quality == 1){
			mDropFramesHD++;
		}
		if(quality == 0){
			mDropFramesHD2++;
		}
		if(quality == 4){
			mDropFramesHD3++;
		}
		if(quality == 5){  // 3gphd
			mDropFrames3GPHD++;
		}
	}
    
    /**
	 * 获取当前分片地址的域名
	 * @param videoInfo
	 * @param currentIndex
	 * @return
	 */
	private static String getOnlineHost(VideoUrlInfo videoInfo, int currentIndex){	
		// "-1" is the fallback when there is no segment at that index, no URL, or the URI cannot
		// be parsed.
		String intoInt = "-1";
		if(videoInfo == null || videoInfo.getVSeg() == null
				|| currentIndex >= videoInfo.getVSeg().size()){
			return intoInt;
		}
		String onlineUrl = ((ItemSeg) videoInfo.getVSeg().get(currentIndex)).getUrl();
		if(videoInfo.isRTMP()){
		    onlineUrl = ((ItemSeg) videoInfo.getVSeg().get(currentIndex)).getRTMP();
		}
		if(TextUtils.isEmpty(onlineUrl)){
			return intoInt;
		}
		// The segment string may carry extra space-separated parts; only the part before the first
		// space is parsed. URI.getHost can return null when the address has no host part.
		String[] UrlAndHost= onlineUrl.split(" ");	
		String strURI = UrlAndHost[0];
		Logger.d("getOnlineUrl:" + onlineUrl);
		Logger.d("getOnlineRealUrl:" + strURI);
		try {
			URI uri = new URI(strURI);
			intoInt = uri.getHost();
			Logger.d("getOnlineHost:" + intoInt);
		} catch (URISyntaxException e) {
			Logger.e(Log.getStackTraceString(e));
		}	
		return intoInt;

	}

	/**
	 * 当realVideo请求到主机地址时调用此方法
	 * @param index
	 * @param ip
	 */
	public void onVideoRealIpUpdate(int index, int ip, VideoUrlInfo videoInfo) {
		// Appends "host,ip|" to mDomainNameIp, with host "-2" for cached videos; videoInfo must
		// not be null. The string grows across calls and init() does not reset it.
		String strIp = PlayerUtil.intToIP(ip);
		String intoHost = "";
		if(videoInfo.isCached()){
			intoHost = "-2";
		}else{
			intoHost = getOnlineHost(videoInfo,index);
		}
		mDomainNameIp += intoHost + "," + strIp + "|";
	}

	public void onUpsError(VideoUrlInfo videoInfo, GoplayException e) {
		String format = "";
		String playType = "";
		if(videoInfo != null){
			format = getVideoFormat(videoInfo.getCurrentQuality());
			if(videoInfo.isCached()){
				playType = "local";
			}else{
				playType = videoInfo.playType;
			}
		}
		// Hands format, play type, the error code as a string and the connect state to UpsDetect;
		// missing inputs become empty strings or null.
		UpsDetect upsDetect = new UpsDetect();
		upsDetect.detect(format, playType, e != null ? String.valueOf(e.getErrorCode()) : "", e != null ? e.getConnectStat() : null);
	}
    
    private String mAdReqError; //统计阶段，广告加载失败
    private String mVideoReqError; // 统计阶段， 视频加载失败
	
	public void setplayCompleted(boolean isCompleted)
	{
		this.isCompleted = isCompleted;
	}
	
	/**
	 * CDN address reported with play error statistics; init() resets it to "".
	 */
	private String cdnIP = "";
	
	public void setBeforeVideoError(int extra)
	{
	    // Stored as the pre-play error code; volidRetry and the end report read it, and init()
	    // clears it.
	    mBefore_video_error = extra;

	}

	 public String getCdnIP() {
         return cdnIP;
     }
     
     public void setCdnIP(String cdnIP) {
         this.cdnIP = cdnIP;
     }

	//End    信息
	public void onPlayEnd(Context context, VideoUrlInfo videoInfo, boolean isFullScreen) {

		Logger.d(TAG, "onPlayEnd");
		// Same Profile.from guard as the other timing callbacks.
		if(Profile.from == 3 || Profile.from == 2)
			return;

		// While a quality or language switch is in progress the end is ignored, so the session
		// continues through the reload.
		if (trackChangeVideoQualtiy || mIsChangingLanguage) {
			return;
		}
		
		forceEnd(context, videoInfo, isFullScreen);
	}
	
	public void forceEnd(Context context, VideoUrlInfo videoInfo, boolean isFullScreen) {
		// With no begin report there is nothing to close; clear() resets all state and nothing is
		// sent.
		if(!mIsPlayStarted) {
			//防止ad结束了，videoplayend不return
			clear();
			return;
		}
		mIsPlayStarted = false;
        // pause() folds the still-open playing stage into playTime before it is used.
        pause();
		if(mADDuration>0)
			playTime = playTime - mADDuration;
		
		// Watched time in seconds, capped at 60000: 125430 ms of playTime gives "125.43".
		final float time = Math.min((playTime)/1000.0f, 60000f);
		String pt = String.format(Locale.CHINA, "%.2f", time);
		// Without a non-blank vid nothing is reported and init() is not reached, though
		// mIsPlayStarted has already been cleared.
		if(videoInfo != null && videoInfo.getVid() != null && TextUtils.getTrimmedLength(videoInfo.getVid())>0){
			String sid = "&sessionid=" + SessionUnitil.getPlayEvent_session();
			String vid = videoInfo.getVid();
			//非优酷来源的视频id做md5
			if(videoInfo.mSource != VideoUrlInfo.Source.YOUKU){
				sid += "&source=" + videoInfo.mSource.ordinal() +"&format=" + getVideoFormat(vid)+ "&width=" + width + "&height=" + height;
				vid = Util.md5(vid);
			} else {
				if(videoInfo.mSource == VideoUrlInfo.Source.BAIDU || videoInfo.mSource == VideoUrlInfo.Source.KUAIBO){
					sid += "&format=" + Profile.baiduFormat;
				}
			}
			sid += "&id=" + vid;
			
			String mUserID = IMediaPlayerDelegate.mIUserInfo == null ? "" : IMediaPlayerDelegate.mIUserInfo.getUserID();
			if (mUserID != null && !mUserID.equals("")) {
				sid = sid + "&user_id=" + mUserID;
			}
			// Both durations are whole milliseconds formatted with two decimals, for example 1500
			// gives "1500.00".
			String before_duration = String.format("%.2f", (float) beforeDuration);
			String adBeforeDuration = String.format("%.2f", (float) mADBeforeDuration);
			sid = sid + "&type=end&duration=" + pt + "&complete=" + (isCompleted ? 1 : 0) + "&before_duration=" + before_duration+ "&adv_before_duration=" + adBeforeDuration;
			// The trailing separator is removed, "12.00,850.00|30.50,400.00|" becomes
			// "12.00,850.00|30.50,400.00", and a session with no stalls reports "0,0".
			playLoadingEvents = playLoadingEvents.trim();
			if (!playLoadingEvents.equals("")) {
				if (playLoadingEvents.endsWith("|")) {
					playLoadingEvents = playLoadingEvents.substring(0,
							playLoadingEvents.length() - 1);
				}
			} else {
				playLoadingEvents = "0,0";
			}
			
			// Stall start timestamps get the same trailing-separator trim; no stalls reports "0".
			if(!TextUtils.isEmpty(playLoadingStartLocalTime)){
				if (playLoadingStartLocalTime.endsWith("|")) {
					playLoadingStartLocalTime = playLoadingStartLocalTime.substring(0,
							playLoadingStartLocalTime.length() - 1);
				}
			}
			else{
			    //没有卡顿点
			    playLoadingStartLocalTime = "0";
			}
			
			sid = sid + "&play_load_events=" + playLoadingEvents + "&play_rates="+playLoadingStartLocalTime;
			// Switch durations are integer milliseconds with a literal ".00" suffix.
			sid = sid
					+ "&play_sd_times="
					+ videoQualityToSDTimes
					+ "&play_sd_duration="
					+ videoQualityToSDLoadingTime
					+ ".00&play_hd_times="
					+ videoQualityToHDTimes
					+ "&play_hd_duration="
					+ videoQualityToHDLoadingTime
					+ ".00&play_hd2_times="
					+ videoQualityToHD2Times
					+ "&play_hd2_duration="
					+ videoQualityToHD2LoadingTime
					+ ".00";
			// Video length in minutes: 5400000 ms gives "90.00".
			String videoTime = String.format(Locale.CHINA, "%.2f", videoInfo.getDurationMills() /1000.0f/60.0f);
			if(videoInfo.mSource == VideoUrlInfo.Source.BAIDU || videoInfo.mSource == VideoUrlInfo.Source.KUAIBO){
				sid += "&play_types=net&os=Android&video_time=" + videoTime;
			} else {
				// After a failed quality switch the quality played before the switch is reported;
				// the mapped format is offset by 1.
				sid += "&play_types=" + videoInfo.playType + "&os=Android&video_format="
					+ (getTrackFormat(isChangeQualityError ? mLastPlayQuality : videoInfo.getCurrentQuality()) + 1);
				// Existing comment applies: HLS omits video_time because its duration is 0.
				if(!videoInfo.isHLS){		//HLS格式直播时长为0.
					sid += "&video_time=" + videoTime;
				}
			}
			
			// Slice experience is attached only when non-empty and the video is not cached;
			// otherwise an empty play_experience key is added for the net play type.
			String rs = generatePlayExperience();
			if(!TextUtils.isEmpty(rs) && !videoInfo.isCached()){
			    sid = sid + "&play_experience=" + rs;
			}else if(videoInfo.playType == "net"){
			    sid = sid + "&play_experience=";
			}
			// The builder carries the same end values as the URL for the AnalyticsWrapper report.
			PlayActionData.Builder builder = new PlayActionData.Builder(vid)
					.setComplete(isCompleted ? "1" : "0")
					.setPlayEndInfo(adBeforeDuration, before_duration, videoTime, pt, playLoadingEvents, playLoadingStartLocalTime, 
							videoQualityToSDTimes + "", videoQualityToSDLoadingTime + ".00", videoQualityToHDTimes + "", videoQualityToHDLoadingTime + ".00", 
									videoQualityToHD2Times + "", videoQualityToHD2LoadingTime + ".00");
			
			// Anti-link parameters are added only when the video has a token.
			if(!TextUtils.isEmpty(videoInfo.token)){
				sid += "&ev=" + Profile.ev + "&ctype=" + Profile.ctype + "&token=" + videoInfo.token + "&oip=" + videoInfo.oip + "&sid=" + videoInfo.sid;
				builder.setAntiLink(videoInfo.sid, Profile.ctype + "", Profile.ev, videoInfo.token, videoInfo.oip);
			}

			builder.setCurrentFormat((getTrackFormat(videoInfo.getCurrentQuality()) + 1) + "")
				.setFull(isFullScreen ? "1" : "0").setCurrentPlaytime(videoInfo.getProgress()/1000 + ".00");
			
			AnalyticsWrapper.playEnd(context, builder, mUserID);

			// volidRetry runs before the report so isTry reflects errors of this session; code 0
			// here produces a success record.
			volidRetry();
	    	trackVpmCommitPlayErrInfoStatistics(true, true, mBefore_video_error,videoInfo,isTry);

	    	// The intent only carries the end URL to playerEnd, which sends it through
	    	// StatisticsTask.
	    	Intent intent  = new Intent();
		    intent.setAction("PLAYER_END");
		    intent.putExtra("VVEndUrl", sid);
		    playerEnd(intent , context , videoInfo.mSource != VideoUrlInfo.Source.YOUKU);
		    
		    // Cleared so the next play() treats its call as a fresh load.
		    misRequestCalled = false;
		    
		    // playTime here already has the ad time removed.
		    IRVideoWrapper.videoEnd(context, playTime);
		    // isTry is not covered by init(), so it is reset here before init() clears the rest.
		    isTry = 0;
			init();
			
		}
	}

	private String generatePlayExperience(){
	    // Joins slice entries in first-seen order with "|". An entry still ending in "," had no
	    // stall and gets "0", so "2,ipA,1" and "2,ipB," give "2,ipA,1|2,ipB,0".
	    StringBuilder sb = new StringBuilder();
	    
	    Iterator it = mVideoSlices.values().iterator();
	    while(it.hasNext()){
	        String s = (String)it.next();
            if(s.endsWith(",")){
                s += "0";
            }
	        sb.append(s).append("|");
	    }
	    
        if(sb.toString().endsWith("|")){
            return sb.substring(0, sb.length() - 1);
        }else{
            return sb.toString();
        }
	}
	
	
	/**
	 * Monotonic start of the current quality switch; 0 means the switch was cancelled by an error.
	 */
	private long changeVideoQualityStartTime; 
	/**
	 * True between onChangeVideoQualityStart and its end or error callback; onPlayEnd and
	 * playRequest do nothing while it is set.
	 */
	private boolean trackChangeVideoQualtiy = false;
	public void onChangeVideoQualityStart(Context context) {
		// The counter is chosen by Profile.videoQuality at the moment the switch starts.
		if (Profile.videoQuality == 2) {
			videoQualityToSDTimes++;
		} else if (Profile.videoQuality == 1) {
			videoQualityToHDTimes++;
		} else if (Profile.videoQuality == 0) {
			videoQualityToHD2Times++;
		}
		
		trackChangeVideoQualtiy = true;
		changeVideoQualityStartTime = System.nanoTime() / 1000000;
		// Stall tracking is paused so the switch's buffering is not recorded as a stall.
		trackPlayLoading = false;
	}
	
	public void onChangVideoQualityEnd(Context context) {
		// Only a switch that was started and not cancelled is timed; stall tracking resumes either
		// way.
		if(trackChangeVideoQualtiy){
			trackChangeVideoQualtiy = false;
			trackPlayLoading = true;
			if (changeVideoQualityStartTime != 0) {
				// The elapsed time goes to the bucket of Profile.videoQuality at the end, which
				// can differ from the one counted at the start: started at 10000 and ended at
				// 10750 with quality 1 adds 750 to the HD time.
				long time = System.nanoTime() / 1000000
						- changeVideoQualityStartTime;
				if (time >= 0) {
					if (Profile.videoQuality == 2) {
						videoQualityToSDLoadingTime = videoQualityToSDLoadingTime
								+ time;
					} else if (Profile.videoQuality == 1) {
						videoQualityToHDLoadingTime = videoQualityToHDLoadingTime
								+ time;
					} else if (Profile.videoQuality == 0) {
						videoQualityToHD2LoadingTime = videoQualityToHD2LoadingTime
								+ time;
					}
				}
			}
		}
	}
	
	public void changeVideoQualityOnError(Context context){
		
		// Undoes the counter increment from the start, clears the timer and marks the failure so
		// the end report uses mLastPlayQuality.
		if(trackChangeVideoQualtiy){
			if (Profile.videoQuality == 2) {
				videoQualityToSDTimes--;
			} else if (Profile.videoQuality == 1) {
				videoQualityToHDTimes--;
			} else if (Profile.videoQuality == 0) {
				videoQualityToHD2Times--;
			}
			changeVideoQualityStartTime = 0L;
			trackChangeVideoQualtiy = false;
			trackPlayLoading = true;
			isChangeQualityError = true;
		}
	}
	
	/**
     * 播放开始
	 * @param context
	 * @param videoInfo 
	 * @param isFullScreen 
     */
	public void onPlayStart(Context context, VideoUrlInfo videoInfo, String guid, String playtype, String playcode, VideoUrlInfo.Source source, String psid, 
			String token, String oip, int quality, int progress, boolean isFullScreen, int totalProgress) {
	    // Runs once per session: mIsPlayStarted stays true until forceEnd or clear(), and a
	    // missing vid skips the begin report.
	    if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVid()) && !mIsPlayStarted) {
	    	//开始页要初始化track_view_code
	    	track_view_code = "";
		
			String sid = null;
        	// Begin URL: session id, play type and code, and for Source.BAIDU or Source.KUAIBO a
        	// fixed net play type and Profile.baiduFormat.
        	if(source == VideoUrlInfo.Source.BAIDU || source == VideoUrlInfo.Source.KUAIBO){
        		sid = "&sessionid=" + SessionUnitil.getPlayVVBeginSession() + "&play_types=net&play_codes=" + playcode + "&format=" + Profile.baiduFormat + "&type=begin&os=Android";
        	} else {
        		sid = "&sessionid=" + SessionUnitil.getPlayVVBeginSession() + "&play_types=" + playtype
        				+ "&play_codes=" + playcode + "&type=begin&os=Android";
        	}
			String mUserID = IMediaPlayerDelegate.mIUserInfo == null ? "" : IMediaPlayerDelegate.mIUserInfo.getUserID();
			Logger.d("Track", "userID = " + mUserID);
			if (mUserID != null && !mUserID.equals("")) {
				sid = sid + "&user_id=" + mUserID;
			}
			String vid = null;
			// Other sources add source ordinal, format and view size and hash the vid with MD5;
			// Source.YOUKU sends the mapped quality plus 1.
			if(source != VideoUrlInfo.Source.YOUKU){
				sid += "&source=" + source.ordinal() +"&format=" + getVideoFormat(videoInfo.getCurrentQuality()) + "&width=" + width + "&height=" + height;
				vid = Util.md5(videoInfo.getVid());
			} else {
				vid = videoInfo.getVid();
				sid += "&video_format=" + (getTrackFormat(quality) + 1);
			}
			sid += "&id=" + vid;
			PlayActionData.Builder builder = new PlayActionData.Builder(vid).setPlaycode(playcode).setPlaytype(playtype);
			
			// Anti-link parameters only when a token was given.
			if(!TextUtils.isEmpty(token)){
				sid += "&ev=" + Profile.ev + "&ctype=" + Profile.ctype + "&token=" + token + "&oip=" + oip + "&sid=" + psid;
				builder.setAntiLink(psid, Profile.ctype + "", Profile.ev, token, oip);
			}
			
			builder.setCurrentFormat((getTrackFormat(quality) + 1) + "")
				.setFull(isFullScreen ? "1" : "0").setContinuePlay(Profile.getPlayMode() == 1 ? "1" : "0")
				.setStartPlaytime(progress/1000 + ".00");			
			
			AnalyticsWrapper.playStart(context, builder, playtype, mUserID);
			
			// A successful start is recorded with code 0, not playing and no retry flag.
			trackVpmCommitPlayErrInfoStatistics(true, false,0,videoInfo, -1);
			
			Intent intent  = new Intent();
		    intent.setAction("PLAYER_BEGIN");
		    intent.putExtra("VVBeginUrl", sid);
		    playerBegin(intent , context , source);
		    
		    // Marked started before play(), so a later forceEnd produces an end report.
		    mIsPlayStarted = true;
			play();
			
			// When an ad is in progress the ad start callbacks have already opened the IR video,
			// so it is only opened here when no ad is running.
			if(mAdStartTime == 0)
				IRVideoWrapper.newVideo(context, vid,totalProgress/1000,true);
		}
	}
	/*
	 * 清除所有的统计记录
	 */
	public void clear(){
		
		// Resets the session flags init() leaves untouched, then calls init() for everything else.
		changeVideoQualityStartTime = 0L;
		 trackChangeVideoQualtiy = false;
		 mIsPlayStarted = false;
		 misRequestCalled = false;
		 
		 isRealVideoStarted = false;

		init();
	}
	
	//请求错误时调用
	public void onError(Context context, String vid, String guid, String playtype, String playcode, VideoUrlInfo.Source source, int quality, int progress, boolean isFullScreen, VideoUrlInfo videoInfo, VpmErrorInfo info) {

		// A failed start is still reported as a begin record, so failed attempts appear alongside
		// successful starts.
		String sessionID = SessionUnitil.getPlayVVBeginSession();
	  	String sid = "";
        if(source == VideoUrlInfo.Source.BAIDU || source == VideoUrlInfo.Source.KUAIBO){
            sid = "&sessionid=" + sessionID + "&play_types=net&play_codes=" + playcode + "&type=begin&os=Android";
        } else {
            sid = "&sessionid=" + sessionID + "&play_types=" + playtype
                    + "&play_codes=" + playcode + "&type=begin&os=Android";
        }
        String mUserID = IMediaPlayerDelegate.mIUserInfo == null ? "" : IMediaPlayerDelegate.mIUserInfo.getUserID();
        Logger.d("Track", "userID = " + mUserID);
        if (mUserID != null && !mUserID.equals("")) {
            sid = sid + "&user_id=" + mUserID;
        }
        
        // If this throws, for example with a null source, the error is logged, the vid stays
        // unhashed and the source fields are missing from the URL.
        try{
            if(source != VideoUrlInfo.Source.YOUKU){
                sid += "&source=" + source.ordinal() +"&format=" + getVideoFormat(vid)+ "&width=" + width + "&height=" + height;
                vid = Util.md5(vid);
            } else {
                sid += "&video_format=" + (getTrackFormat(quality) + 1);
            }
        }catch(Exception e){
            Logger.d("PlayFlow", "npt:" + e.getMessage());
        }
        
        sid += "&id=" + vid;
        
        PlayActionData.Builder builder = new PlayActionData.Builder(vid).setPlaycode(playcode).setPlaytype(playtype);
        builder.setCurrentFormat((getTrackFormat(quality) + 1) + "")
            .setFull(isFullScreen ? "1" : "0").setContinuePlay(Profile.getPlayMode() == 1 ? "1" : "0")
            .setStartPlaytime(progress/1000 + ".00");          
        

        // Anti-link data and the playlist session id are added only when video info was loaded.
        if(videoInfo != null  && videoInfo.getVideoInfo() != null ){
            builder.setAntiLink(videoInfo.getPsid(), Profile.ctype + "", Profile.ev, videoInfo.token, videoInfo.oip);
            sid += "&sid=" + videoInfo.getPsid();
        }

        if(!TextUtils.isEmpty(mAdReqError)){
            sid += "&ad_req_error=" + mAdReqError;
        }
        if(!TextUtils.isEmpty(mVideoReqError)){
            sid += "&video_req_error=" + mVideoReqError;
        }
        
        // setPlayStartParam fills the builder from videoInfo, and addCommonParam then appends DNS,
        // internal IP, coding format, phone-stream flag and utdid to the URL.
        setPlayStartParam(builder,videoInfo);
        
        sid = addCommonParam(sid,videoInfo);
        
        
        AnalyticsWrapper.playStart(context, builder, playtype, mUserID);
        
    	// A request error code derived from the exception takes priority; otherwise a player error
    	// extra of 10000 or more is used; otherwise a success record is sent. For example HTTP
    	// status 105 becomes 20105, is stored as the pre-play error and reported as not playing.
    	if ((info != null) && (info.goplayException !=null)&& (getVideoRequestErrorCode(info.goplayException.getHttpStatus(), info.goplayException.getErrorCode())!=0)) {
    		setBeforeVideoError(getVideoRequestErrorCode(info.goplayException.getHttpStatus(), info.goplayException.getErrorCode()));
    		trackVpmCommitPlayErrInfoStatistics(false,false, mBefore_video_error,videoInfo,-1);
    	}else if((info!=null)&&(info.error_extra >=10000)){
    		setBeforeVideoError(info.error_extra);
    		trackVpmCommitPlayErrInfoStatistics(info.isPlaying, false, mBefore_video_error, videoInfo,-1);
    	}else{
    		trackVpmCommitPlayErrInfoStatistics(true, false, 0, videoInfo,-1);
    	}
    	// Runs after the error is stored so isTry reflects it; only forceEnd reports and resets
    	// isTry.
    	volidRetry();
		sid = URLContainer.getStatVVBegin(sid, (source != VideoUrlInfo.Source.YOUKU));
        StatisticsTask statisticsTask = new StatisticsTask(sid, context);
		statisticsTask.execute();

        Logger.e("vv", "url:" + sid);
		// The next play() starts a fresh load, and the IR video is closed with 0 watched time.
		misRequestCalled = false;
		IRVideoWrapper.videoEnd(context, 0);
	}

	private void setPlayStartParam(PlayActionData.Builder builder,VideoUrlInfo videoInfo)
	{
		// Both arguments are required; otherwise the builder is left unchanged.
		if(builder == null || videoInfo == null)
		{
			return;
		}
		// Start position is in whole seconds with ".00" appended, and video time is whole seconds;
		// most catalogue fields are sent empty.
		builder.setStartPlaytime(videoInfo.getProgress()/1000 + ".00")
		.setVideoTime(videoInfo.getDurationMills()/1000+"")
		.setVideoOwner("")
		.setReplay(false)
		.setChannelId("")
		.setSChannelId("")
		.setPlaylistId("")
		.setPlaylistChannelId("")
		.setSPlaylistChannelId("")
		.setShowId(videoInfo.getShowId())
		.setShowChannelId("")
		.setSShowChannelId("")
		.setPayState("")
		.setPlayState(videoInfo.getLookTen() == 1 ? 2 + "" : 1 + "")
		.setCopyright("")
		.setTailers("");
		// A getLookTen() value of 1 gives play state 2 with a free time of 600; any other value
		// gives play state 1.
		if(videoInfo.getLookTen() == 1)
		{
			builder.setPlayState("2");
			builder.setFreeTime("600");
		}else
		{
			builder.setPlayState("1");
		}
		
		// A non-empty decoded vid replaces the vid the builder was created with.
		if(!TextUtils.isEmpty(videoInfo.getViddecode()))
		{
			builder.setVid(videoInfo.getViddecode());
		}
	}
	
	/**
	 * 拼接公用参数：DNS、内部IP、解码格式、手机流规格、utdid
	 * @param videoInfo
	 * @return
	 */
	private static String addCommonParam(String sid,VideoUrlInfo videoInfo){
	    
        // Parameters are appended in this order: dns, intrIP, video_coding_format,
        // is_phone_stream, utdid.
        String url = addDNS(sid);
	    url = addIP(url);
	    url = addCodingFormat(url,videoInfo); //视频解码格式
	    url = addPhoneStream(url,videoInfo); //是否为手机流规格
	    url = addUtdid(url);                //带入 utdid
	    
		return url;

	}
	
	/**
     * 获取dns数据
     * 格式：127.0.0.1|127.0.0.2|127.0.0.3|...|127.0.0.X
     * @return
     */
    private static String addDNS(String sid){
        // Resolver addresses are joined with "|" and the trailing separator dropped; with no DNS
        // list the parameter is omitted.
        StringBuffer sb = new StringBuffer();
        List<String> dnsList = PlayerUtil.getDNS();
        if(dnsList != null && !dnsList.isEmpty()){
            for(String s : dnsList){
                sb.append(s).append("|");
            }
            sid = addUrlParam(sid, "dns", sb.substring(0,sb.length() - 1));
        }
        return sid;
    }
    
    /**
     * 内部IP
     * @return
     */
    private static String addIP(String sid){
        return addUrlParam(sid, "intrIP", PlayerUtil.getIp());
    }
    
    /**
     * 视频解码格式
     * @param sid
     * @return
     */
    private static String addCodingFormat(String sid,VideoUrlInfo videoInfo){
        // Coding format is sent as the fixed value "0"; videoInfo is not read.
        return addUrlParam(sid, "video_coding_format","0");
    }
    
    /**
     * 是否为手机流规格
     * @param sid
     * @return
     */
    private static String addPhoneStream(String sid,VideoUrlInfo videoInfo){
        // "1" only for a non-null vertical video, else "0".
        return addUrlParam(sid, "is_phone_stream", videoInfo != null && videoInfo.isVerticalVideo() ? "1" : "0");
    }
    

    private static String addUtdid(String sid){
        String val = "";
        
        // If the utdid lookup throws, an empty value is still appended.
        try {
            val = UTDevice.getUtdid(com.draralor.utils.Profile.mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addUrlParam(sid, "utdid", URLContainer.getTextEncoder(val));
    }

    private static String addUrlParam(String sid, String key, String val){
        // Key and value are concatenated without encoding; only the utdid value is encoded, by its
        // caller.
        return sid + "&" + key + "=" + val ;
    }

	/**
	 * 判断是否处于切换清晰度的中间状态
	 */	
	public boolean isTrackChangeVideoQualtiy(){				
	    return trackChangeVideoQualtiy;
	}

	public void playerBegin(Intent intent, Context context, VideoUrlInfo.Source source){//VVBeginUrl 
		
		// Wraps the begin query with the begin base URL, flagging sources other than Source.YOUKU,
		// and sends it in a StatisticsTask.
		String url = URLContainer.getStatVVBegin(intent.getStringExtra("VVBeginUrl"),(source != VideoUrlInfo.Source.YOUKU));
		Logger.e("vv", "url:" + url);
		StatisticsTask statisticsTask = new StatisticsTask(url, context);
		statisticsTask.execute();

	}
	
	public void playerEnd(Intent intent, Context context , boolean isExternalVideo){
		// Same as playerBegin but with the end URL and the caller's external-video flag.
		String url = URLContainer.getStatVVEnd(intent.getStringExtra("VVEndUrl"),isExternalVideo);
		Logger.e("vv", "url:" + url);
		StatisticsTask statisticsTask = new StatisticsTask(url, context);
		statisticsTask.execute();
	}

	public void play() {
		if(Profile.from == 3 || Profile.from == 2)
			return;
		// An already open stage keeps its earlier stamp, so calling play() twice does not lose
		// time.
		if(!stageStarted) {
			stageStarted = true;
			playStartedTime = (System.nanoTime()/1000000);
		}

        // Without an armed request this play counts as a fresh load: a pending language change is
        // dropped, all per-load state is reset by init() and the loading timer is armed.
        if(!misRequestCalled){
            if(mIsChangingLanguage){
                mIsChangingLanguage = false;
            }
            init();
            trackLoadingToPlayStart = true;
            loadingToPlayStartTime = System.nanoTime() / 1000000;
            misRequestCalled = true;
        }
        Logger.d("ir_track","video play");
        IRVideoWrapper.videoPlay(com.draralor.utils.Profile.mContext);
	}

	public void setChangingLanguage(boolean isChanging){
		mIsChangingLanguage = isChanging;
	}
	public void playRequest(Context context, String vid, String playType, Boolean isLogin){
		// Ignored during a quality switch, which reuses the current session.
		if(trackChangeVideoQualtiy)
			return;

		// A language change consumes the flag without starting a new session or resetting timings.
		if(mIsChangingLanguage){
			mIsChangingLanguage = false;
		} else {
			// Otherwise a new session id is created, a play request is reported, state is reset
			// and the loading timer starts.
			SessionUnitil.creatSession();
			AnalyticsWrapper.playRequest(context, vid,playType,IMediaPlayerDelegate.mIUserInfo == null ? null : IMediaPlayerDelegate.mIUserInfo.getUserID());
			init();
			trackLoadingToPlayStart = true;
			loadingToPlayStartTime = System.nanoTime() / 1000000;
			misRequestCalled = true;
			track_view_code = "";
		}
	}
	
	public void playad() {
		if(Profile.from == 3 || Profile.from == 2)
			return;
	}

	public void onAdStart(Context context, IMediaPlayerDelegate mediaPlayerDelegate) {

		// The IR video is opened only for the first ad of a load, while mADBeforeDuration is still
		// 0.
		if(mADBeforeDuration == 0 && mediaPlayerDelegate != null && mediaPlayerDelegate.videoInfo != null ){
			Logger.d("irvv","Ad Start");
			IRVideoWrapper.newVideo(context, mediaPlayerDelegate.videoInfo.getVid(), mediaPlayerDelegate.videoInfo.getDurationMills() / 1000 , true);
		}
						
		// Only ads during a load are timed; the first sets the delay from the load start, for
		// example armed at 5000 and ad at 5800 gives 800.
		if(trackLoadingToPlayStart) {
			mAdStartTime = System.nanoTime() / 1000000;
			if(mADBeforeDuration == 0) {
				mADBeforeDuration = mAdStartTime - loadingToPlayStartTime;
			}
		}
	}

	/**
	 * 前贴广告加载结束
	 */
	public void trackAdLoad(Context context, String vid){
		// Needs ad tracking enabled and a stamp from trackValfLoad; the stamp is reset to 0 so the
		// load is reported once. st is the wall-clock end minus the elapsedRealtime duration.
		if(MediaPlayerConfiguration.getInstance().trackAd()) {
			if(mGetAdvTime != 0){
				long currentTime = System.currentTimeMillis();
				long duration = SystemClock.elapsedRealtime() - mGetAdvTime;
				mGetAdvTime = 0;
				HashMap<String,String> extend = new HashMap<String,String>();
	
				extend.put("pltype", "adload");
				extend.put("st", "" + (currentTime - duration));
				extend.put("et", "" + (currentTime));
				extend.put("s", "" + duration);
				if(!TextUtils.isEmpty(vid)){
				    extend.put("vid",vid);
				}
				AnalyticsWrapper.trackExtendCustomEvent(context, "前贴广告加载", "详情页", null, IMediaPlayerDelegate.getUserID(), extend);
			}
		}
	}
	
	public void onAdEnd(VideoUrlInfo videoInfo) {
		// Adds this ad's length to mADDuration and sets mAdEndTime, which onRealVideoFirstLoadEnd
		// then uses as the start of video loading; an ad from 6000 to 21000 adds 15000.
		if(trackLoadingToPlayStart) {
			mAdEndTime = System.nanoTime() / 1000000;
			mADDuration += mAdEndTime - mAdStartTime;
			mAdStartTime = 0;
		}
	}
	
	public void onImageAdStart(Context context, IMediaPlayerDelegate mediaPlayerDelegate) {
		// Only the first ad of a load sets the ad start and the delay before it.
		if(trackLoadingToPlayStart  && mADBeforeDuration == 0) {
			mAdStartTime = System.nanoTime() / 1000000;
			mADBeforeDuration = mAdStartTime - loadingToPlayStartTime;
		}
		
		// Unlike onAdStart, the IR video is opened for every image ad when video info is present.
		if(mediaPlayerDelegate != null && mediaPlayerDelegate.videoInfo != null ) {
			IRVideoWrapper.newVideo(context, mediaPlayerDelegate.videoInfo.getVid(), mediaPlayerDelegate.videoInfo.getDurationMills() / 1000, true);
		}
	}
	
	public void onImageAdEnd() {
		if(trackLoadingToPlayStart) {
			// Sets mAdEndTime so video loading is measured from here, and clears any ad time
			// accumulated so far.
			mAdEndTime = System.nanoTime() / 1000000;
			mADDuration = 0; // 图片广告不用计算广告时间，会被当做播放时间去掉广告时间
			mAdStartTime = 0;
		}
	}

	public void trackPlayHeart(Context context, VideoUrlInfo videoInfo, boolean isFullScreen) {
		// Sends a heartbeat with current format, full-screen flag and whole-second position;
		// nothing is sent without a context and video info.
		if(context != null && videoInfo != null){
			String userid = null;
			if(IMediaPlayerDelegate.mIUserInfo != null){
				userid = IMediaPlayerDelegate.mIUserInfo.getUserID();
			}
			PlayActionData.Builder builder = new PlayActionData.Builder(videoInfo.getVid());
			builder.setCurrentFormat((getTrackFormat(videoInfo.getCurrentQuality()) + 1) + "")
			.setFull(isFullScreen ? "1" : "0").setCurrentPlaytime(videoInfo.getProgress()/1000 + ".00");
			
			if(!TextUtils.isEmpty(videoInfo.token)){
				builder.setAntiLink(videoInfo.sid, Profile.ctype + "", Profile.ev, videoInfo.token, videoInfo.oip);
			}
			
			AnalyticsWrapper.playHeart(context, builder, userid);
		}
	}
	
	public void onVideoIndexUpdate(Context context, int index, int ip, int quality) {
		// The current slice is always updated, but an address seen before keeps its first entry. A
		// new entry is "format+1,ip," with a trailing comma that a stall later completes, so
		// quality 1 gives "2,<ip>,".
		String strIp = PlayerUtil.intToIP(ip);
		mCurrentPlaySlice = strIp;
		
		if(!mVideoSlices.containsKey(strIp)){
		    mVideoSlices.put(strIp, getTrackFormat(quality) + 1 + "," + strIp +",");
		}
	}
	
	private String getVideoFormat(int quality){
	    // Delegates to PlaybackTracker.getQualityName.
	    return PlaybackTracker.getQualityName(quality);
	}

	private static String getVideoFormat(String url){
	    // Returns the text after the last dot, so "clip.MP4" gives "MP4"; lowercasing only locates
	    // the dot, and a string without a dot gives "".
	    if(!TextUtils.isEmpty(url)){
	        int index = url.toLowerCase().lastIndexOf(".");
	        if(index !=  -1){
	            return url.substring(index + 1);
	        }
	    }
	    
	    return "";
	}
	
    public void trackValfLoad(Context context, long adVideoGetTime, String adVid){
    	if(!MediaPlayerConfiguration.getInstance().trackAd())
			return;
		
		// Stamps the start of the ad load for trackAdLoad whenever ad tracking is enabled, even if
		// no request time was given.
		mGetAdvTime = SystemClock.elapsedRealtime();
        // adVideoGetTime must be an elapsedRealtime stamp; the measured request time is stored so
        // onRealVideoFirstLoadEnd can subtract it.
        if(adVideoGetTime > 0){
            long currentTime = System.currentTimeMillis();
            long duration = SystemClock.elapsedRealtime() - adVideoGetTime;
            mGetAdvDuration = duration;
            HashMap<String,String> extend = new HashMap<String,String>();

            extend.put("pltype", "valfload");
            extend.put("s", "" + duration);
            extend.put("st", "" + (currentTime - duration));
            extend.put("et", "" + currentTime);
            extend.put("hd", "" + getTrackFormat(Profile.videoQuality));

            if(!TextUtils.isEmpty(adVid)){
                extend.put("vid",adVid);
            }
            AnalyticsWrapper.trackExtendCustomEvent(context, "请求前贴广告", "详情页", null, IMediaPlayerDelegate.getUserID(), extend);
        }
    

	}

	public void trackGetPlayList(Context context, long getPlayListTime, String vid) {
		// getPlayListTime must be an elapsedRealtime stamp; zero or negative values report nothing
		// and leave the stored duration unchanged.
		if(getPlayListTime > 0){
			
			long currentTime = System.currentTimeMillis();
			long duration = SystemClock.elapsedRealtime() - getPlayListTime;
			mGetPlayListDuration = duration;
			HashMap<String,String> extend = new HashMap<String,String>();

			extend.put("pltype", "getplaylist");
			extend.put("st", "" + (currentTime - duration));
			extend.put("et", "" + (currentTime));
			extend.put("s", "" +  duration);
			if(!TextUtils.isEmpty(vid)){
			    extend.put("vid",vid);
			}
			AnalyticsWrapper.trackExtendCustomEvent(context, "请求视频信息", "详情页", null, IMediaPlayerDelegate.getUserID(), extend);
		}
	
	}
	
	public void onPlayLoadingStart(long position) {
		// Stalls are recorded only after the main video has started, outside the Profile.from
		// guard, and while stall tracking is on.
		if(!isRealVideoStarted){
			return;
		}
		if(Profile.from == 3 || Profile.from == 2)
			return;
		if(!trackPlayLoading)
			return;
		playLoadingStartTime = System.nanoTime() / 1000000;
		playLoadingPosition = position;
		// Wall-clock start second, shifted by Util.TIME_STAMP when that offset is valid, appended
		// with "|".
		long timeinterval = System.currentTimeMillis()/1000;
		if(Util.isTimeStampValid()){
			timeinterval= timeinterval + Util.TIME_STAMP;
		}
		playLoadingStartLocalTime += String.valueOf(timeinterval) + "|";
		// Flags the current slice as having stalled.
		addLoadingEventToSpilce();
	}

	private void addLoadingEventToSpilce(){
	    // Appends "1" only to an entry still ending in ",", so a slice is flagged once however
	    // many stalls it has; an unknown slice is left alone.
	    String slice = mVideoSlices.get(mCurrentPlaySlice);
	    if(!TextUtils.isEmpty(slice) && slice.endsWith(",")){
	        slice = slice + "1";
	        mVideoSlices.put(mCurrentPlaySlice, slice);
	    }
	}
	
	public void onPlayLoadingEnd() {
		if(!isRealVideoStarted){
		    return;
		}
		if(Profile.from == 3 || Profile.from == 2)
			return;
		if(!trackPlayLoading)
			return;
		float loadingSeconds = 0;
		// Despite its name this holds milliseconds; position is converted to seconds.
		loadingSeconds = (System.nanoTime() / 1000000 - playLoadingStartTime);
		float position = playLoadingPosition / 1000f;

		// Stalls of zero or negative length, over three minutes, or at position 0 are dropped.
		// Otherwise position 12500 ms and 850 ms of stall append "12.50,850.00|".
		if(loadingSeconds <= 0 || loadingSeconds > MAX_LOADINGTIME || position <= 0) {
			playLoadingStartTime = 0;
			playLoadingPosition = 0;
			return;
		}
		playLoadingEvents = playLoadingEvents
				+ String.format(Locale.CHINA, "%.2f", position) + ","
				+ String.format(Locale.CHINA, "%.2f", loadingSeconds) + "|";
		playLoadingStartTime = 0;
		playLoadingPosition = 0;
	}

	public void pauseForIRVideo(Context context) {
	    IRVideoWrapper.videoPause(context);
	}
	
	public void pause() {
		if(Profile.from == 3 || Profile.from == 2)
			return;
		
		if(stageStarted) {
			// Adds the open stage's length, never negative, to playTime; if an ad was running, its
			// elapsed time is also added to mADDuration and the ad start is cleared.
			playTime += Math.max(System.nanoTime()/1000000 - playStartedTime, 0);
			if(mAdStartTime != 0) {
				mADDuration += System.nanoTime() / 1000000 - mAdStartTime;
				mAdStartTime = 0;
			}
		}
		
		// Closing the stage makes the next play() take a new start stamp.
		stageStarted = false;
	}
}
