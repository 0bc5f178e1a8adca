/*
 * Routes the app's analytics calls to the UT tracking SDK, the Motu video player monitor and
 * AppMonitor. Local setup runs through init and unionInit, and UT setup runs through initUTSDK;
 * the page, click and custom-event entry points check Config.utEnabled on every call. Entering a
 * page stores the page name, spm and extra args as UT page properties. A control click sends a UT
 * control hit, then queues the stored referral properties and any pending vvlink as the next
 * page's properties. The vvlink methods and the UtVVTrackInterface callbacks move spm_url,
 * track_info, scg_id and vvlink between pages and the video-view tracker, while the commit methods
 * forward player statistics unchanged.
 */
package com.youku.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.motu.videoplayermonitor.MotuMediaInfo;
import com.alibaba.motu.videoplayermonitor.MotuStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.MotuTransaction;
import com.alibaba.motu.videoplayermonitor.MotuVideoPlayerMonitor;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuRequestErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoVIPErrInfo;
import com.alibaba.motu.videoplayermonitor.fluentStatistics.FluentInfo;
import com.alibaba.motu.videoplayermonitor.fluentStatistics.FluentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.alibaba.motu.videoplayermonitor.smoothSwitchStatistics.SmoothSwitchStatisticsInfo;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecurityThridRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.ut.mini.internal.UTTeamWork;
import com.youku.analytics.data.PlayActionData;
import com.youku.analytics.utils.Config;
import com.youku.analytics.utils.Log;
import com.youku.analytics.utils.Tools;
import com.youku.analytics.utils.SpmRefCache;
import com.youku.analytics.utils.AnalyticsDeviceUtil;
import com.youku.analytics.utils.UtTrackHelper;
import com.youku.statistics.ut.UTSdkTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsAgent {
    /**
     * Holds the spm from the latest startSessionForUt call that got past the UT flag and the
     * null-context check. It is empty until then and is overwritten even when that spm is empty.
     */
    private static String cntSpm = "";//当前页面spm

    /**
     * 初始化统计
     * 
     * @param context
     *            上下文
     * @param appname
     *            应用名
     */
    public static void unionInit(Context context, String appname, String pid) {
    	// Without a context nothing is set up, because the receiver registration and init info
    	// below both depend on it, so the call logs and returns.
    	if(null == context){
    		Log.e("input context can't be null.");
    		Log.e("初始化失败");
    		return;
    	}
    	
    	// Stored before the receiver registration, which is given no context argument of its own.
    	Tools.setContext(context);
    	// 添加对监听网络连接状态改变的注册
    	Log.i("添加对监听网络连接状态改变的注册");
    	Tools.registerConnectionChangeReceiver();
    	
    	Tools.getInitInfo(context);
    	
    	// Device info is printed only when logging was switched on through unionIsLogging or
    	// setTest before this call.
    	if(Config.isTest)
    	{
    		Log.d("测试模式开启，打印初始化信息:");
    		Tools.printDeviceInfo(context);
    	}
    	
    }

    public static void unionSetSessionInterval(long time) {
    }

    public static void unionSetSendInterval(long interval) {
    }

    public static void unionSetSendLimit(int reportSize) {
    }

    public static void unionSetSendBuffer(int num) {
    }

    public static void unionSetInstantSend(boolean instantSend) {

    }

    public static void unionSetLoadSend(boolean isLoadSend) {

    }
    /**
     * 设置测试模式
     * 
     * @param isTestMode
     *            是否是测试模式
     */
    public static void unionSetTestMode(boolean isTestMode) {
		// setTestHost also writes this flag by delegating here.
		Config.isTestMode = isTestMode;

    }

    /**
     * 设置日志
     * 
     * @param isLog
     *            是否打印日志
     */
    public static void unionIsLogging(boolean isLog) {
		// Config.isTest is the flag unionInit checks before printing device info; setTest forwards
		// here.
		Config.isTest = isLog;
    }

    public static void unionSetDebugMode(boolean isDebugMode) {
		Config.isDebugMode = isDebugMode;
		// Keeps Config.isDebugMode and the Log debug switch in step; setDebugMode forwards here.
		Log.setDebug(isDebugMode);
    }

    /**
     * 设置是否跟踪位置信息
     * 
     * @param isTrack
     */
    public static void unionSetTrackLocation(boolean isTrack) {
		Config.isTrackLocation = isTrack;
    }

    public static void unionSetHeart(boolean heart) {
    }

    public static void unionSetUserId(String userid) {
    }

    /**
     * 获取设备guid
     * 
     * @param context
     *            上下文
     */
    public static String unionGetGuid(Context context) {
		// initUTSDK also sets this guid as a UT global property, and in debug mode uses it as the
		// real-time debug key.
		return AnalyticsDeviceUtil.getGuid(context);
    }

    /**
     * 获取设备rguid
     * 
     * @param context
     *            上下文
     */
    public static String unionGetRguid(Context context) {
		// initUTSDK sets this value as the rguid global property on the UT tracker.
		return UTSdkTools.getRGUID(context);
    }

    public static String unionGetLastPageSource() {
    	return "";
    }

    public static String unionGetLastPlaySource() {
    	return "";
    }

    public static String unionGetPlaySid() {
    	return "";
    }

    public static void unionOnEvent(String eventName, String evid,
			Map<String, String> arg) {
    }

    public static void unionOnError(Throwable e) {
    }

    /**
     * 消除监听
     */
    public static void unionOnClose() {
		// Undoes the receiver registration made in unionInit; onKillProcess reaches this path.
		Tools.unregisterConnectionChangeReceiver();
    }

    public static void unionOnHandSend() {
    }


	public static HashMap<String,String> getLastControlArgsMap()
	{
		// The returned map is the referral state that control clicks fill and that the VV
		// callbacks read spm_url, track_info and scg_id from.
		return UtTrackHelper.getRProperties();
	}
    
	/**
	 * Marks a page as entered in UT: it renames the current page, then merges spm (as spm_cnt) and
	 * utArgs into the page's existing properties and writes the result back. utArgs is merged
	 * last, so a spm_cnt key in it wins; for example, spm "a.b" with utArgs {spm_cnt=x} stores
	 * spm_cnt=x.
	 */
	public static void startSessionForUt(Activity context,
			String name, String spm, HashMap<String, String> utArgs)
	{
    	Log.d("Youku_Analytics_UT","测试utsdk页面埋点startSessionForUt");
    	if(!Config.utEnabled)
    	{
    		Log.d("Youku_Analytics_UT","utsdk没开启,页面埋点不生效");
    		return;
    	}
    	if(context == null)
    	{
    		Log.d("Youku_Analytics_UT","unexpected null context in startSessionForUt");
    		return;
    	}
    	// Recorded before the page update and whether or not spm is empty.
    	cntSpm = spm;
    	// Also gives UtTrackHelper the page name used for video-view tracking.
    	UtTrackHelper.setPageForVV(name);
		// The rename comes first; the property read and update below use the same context object.
		UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, name);//更新当前pageName为开发自定义的pageName
		Map<String, String> aMap = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(context);//获取前面设置的关于当前页面的所有值
		// A null property map is replaced with an empty one so spm and utArgs can still be
		// written.
		if(aMap == null)
			aMap = new HashMap<String, String>();
		if(!TextUtils.isEmpty(spm))
		{
			aMap.put("spm_cnt",spm);
		}
		if(utArgs != null && utArgs.size()>0)
    	{
    		aMap.putAll(utArgs);
    	}
		UtTrackHelper.printPageArgs(name,aMap,utArgs);
		UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context,aMap);//在当前视图基础上增加以下字段
	
	}
    
	public static void startSession(Activity context,
			String name, String previous) {
	}
	
	public static void endSession(Activity context, String previous)
	{
		Log.d("测试页面退出事件接口endSession:");
	}
	
	private static void utClearLastControlArgsMapOnPause()
	{
		Log.d("Youku_Analytics_UT","endSession cntSpm:" + cntSpm);

		if(!TextUtils.isEmpty(cntSpm))
		{
			if(!TextUtils.isEmpty(UtTrackHelper.getCntSpmFromSpmUrl()))
			{
				if(!cntSpm.equals(UtTrackHelper.getCntSpmFromSpmUrl()))
				{
					if(!UtTrackHelper.spmWhitelist.contains(cntSpm.split("_")[0]))
					{
						//白名单中的页面不清除
						UtTrackHelper.clearRProperties();
					}
				}
			}
		}
	
	
	}
	
	
	public static void setDebugMode(boolean debugMode)
	{
		unionSetDebugMode(debugMode);
	}

	public static void playRequest(Context context, String refer, String code,
			String reserve) {

	}

	public static void playStart(Context context, PlayActionData.PlayActionBuilder builder, String reserve) {

	}

	public static void playPause(Context context, String playcode,
			String content) {

	}

	public static void playContinue(Context context, String playcode,
			String code, String reserve) {

	}

	public static void playEnd(Context context, PlayActionData.PlayActionBuilder builder, String reserve) {

	}

	public static void adPlayStart(Context context, String playcode,
			boolean isMidway, ArrayList<String> position, String reserve) {

	}

	public static void adPlayEnd(Context context, String playcode,
			boolean isMidway, ArrayList<String> position, String reserve) {

	}

	public static void playHeart(Context context,PlayActionData.PlayActionBuilder builder, String reserve)
	{

	}

	public static void playerEvent(Context context,PlayActionData.PlayActionBuilder builder, String reserve)
	{
	
	}

	public static void trackCustomEvent(Context context, String event, String id, String seqId,
			String reserve) {

	}

	public static void trackExtendCustomEvent(Context context, String name,
			String page, String target, String userID,
			HashMap<String, String> extend) {

	}

	public static void trackExtendCustomEventWithSession(Context context,
			String name, String page, String target, String userID, String session,
			HashMap<String, String> extend)
	{

		
	}
	
	public static void pageClickWithSession(Context context, String page, String arg1, String arg2, String arg3,
			String reserve1, String reserve2, HashMap<String, String> args)
	{
		// Only arg3, used as the refercode, and args reach UT; page, arg1, arg2 and the reserve
		// values are not read here.
		processPageClickForUt(arg3,args);
	}
	
	public static void pageClick(Context context, String page, String arg1, String arg2, String arg3,
			String reserve1, HashMap<String,String> args)
	{
		// Takes the same UT path as pageClickWithSession; only arg3 and args are used.
		processPageClickForUt(arg3,args);
	}
	
	/**
	 * Turns a refercode into a UT control hit. The refercode must pass isValidRefercode, its
	 * extracted key must be in SpmRefCache.spmMap, and that key must map to non-empty page and
	 * control names; otherwise nothing is sent. After sending, the refercode's args become the
	 * stored referral properties, and a copy of them plus any pending vvlink is queued as the next
	 * page's properties.
	 */
	private static void processPageClickForUt(String refercode,HashMap<String, String> args)
	{
    	Log.d("Youku_Analytics_UT","processPageClickForUt");
    	if(!Config.utEnabled)
    	{
    		Log.d("Youku_Analytics_UT","utsdk没开启,控件埋点不生效");
    		return;
    	}
		try {
		
			// An empty or invalid refercode falls through silently: no hit is sent and no state
			// changes.
			if(!TextUtils.isEmpty(refercode) && UtTrackHelper.isValidRefercode(refercode)){
				String splitRefercode = UtTrackHelper.extractRefercodeKey(refercode);
				Log.d("Youku_Analytics_UT","splitRefercode:" + splitRefercode);
				
				//判断传入的refercode是否在spmMap中，如果不在则不上报ut数据
				if(!SpmRefCache.spmMap.containsKey(splitRefercode))
				{
					Log.d("Youku_Analytics_UT","spmMap没命中前端传入的refercode,不上报ut数据,直接返回");
					return;
				}
				// A key found in spmMap is not enough on its own; pageNames and controlNames are
				// looked up separately, and either may still be missing or empty.
				String utPageName = SpmRefCache.pageNames.get(splitRefercode);
				if(TextUtils.isEmpty(utPageName))
				{
					Log.d("Youku_Analytics_UT","ut控件埋点,页面名称为空,不发送数据,返回.");
					return;
				}
				String utPluginName = SpmRefCache.controlNames.get(splitRefercode);
				if(TextUtils.isEmpty(utPluginName))
				{
					Log.d("Youku_Analytics_UT","ut控件埋点,控件名称为空,不发送数据,返回.");
					return;
				}			
				UTHitBuilders.UTControlHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(utPageName, utPluginName);
				 
				// Refercode-derived values and args are added before the hit is built, and the hit
				// is sent before the referral state below changes.
				UtTrackHelper.fillPageClickArgs(refercode,args,hitBuilder);
				UtTrackHelper.printControlHitArgs(utPageName, utPluginName, args, hitBuilder);
				UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
	
				// Replaces the shared referral properties that getLastControlArgsMap and the VV
				// callbacks read.
				UtTrackHelper.putRefercodeArgs(refercode);
				// vvlink goes into a fresh map, so nothing is written into the map returned by
				// getRProperties.
				HashMap<String,String> hMap = new HashMap<String,String>();
				hMap.putAll(UtTrackHelper.getRProperties());
				// A pending vvlink, set by addVvlink or continueVVlink, rides along once and is
				// then cleared, so the next click does not carry it again.
				if(!TextUtils.isEmpty(UtTrackHelper.getVvlink()))
				{
					hMap.put("vvlink",UtTrackHelper.getVvlink());
					UtTrackHelper.setVvlink("");
				}
				//在控件点击之后,把控件参数带给下一个页面的pageproperties
				UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(hMap);
				
			}


        } catch (IllegalArgumentException ex) {
        	// Only IllegalArgumentException is caught here; it is printed and not rethrown, and
        	// any other exception reaches the caller.
        	ex.printStackTrace();
        }
	}
	
	
	/**
	 * Sends a control hit for an explicit page and control name, with no SpmRefCache lookup. map
	 * supplies the extra hit args and then itself becomes the stored referral properties, followed
	 * by the same next-page and vvlink hand-off as the refercode path.
	 */
	public static void utControlClick(String aPage, String aArg1, HashMap<String,String> map)
	{
    	Log.d("Youku_Analytics_UT","utControlClick");
    	if(!Config.utEnabled)
    	{
    		Log.d("Youku_Analytics_UT","utsdk没开启,控件埋点不生效");
    		return;
    	}
		
		try {
			
			// An empty page name or an empty control name ends the call before anything is sent or
			// stored.
			if(TextUtils.isEmpty(aPage))
			{
				Log.d("Youku_Analytics_UT","ut控件埋点,页面名称为空,不发送数据,返回.");
				
				return;
			}
			if(TextUtils.isEmpty(aArg1))
			{
				Log.d("Youku_Analytics_UT","ut控件埋点,控件名称为空,不发送数据,返回.");
				
				return;
			}
			
			UTHitBuilders.UTControlHitBuilder hitBuilder = new UTHitBuilders.UTControlHitBuilder(aPage, aArg1);
			 
			UtTrackHelper.applyExtendArgs(map,hitBuilder);
			UtTrackHelper.printControlHitArgs(aPage, aArg1, null, hitBuilder);
			UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
			
			UtTrackHelper.setRProperties(map);
			HashMap<String,String> hMap = new HashMap<String,String>();
			hMap.putAll(UtTrackHelper.getRProperties());
			if(!TextUtils.isEmpty(UtTrackHelper.getVvlink()))
			{
				hMap.put("vvlink",UtTrackHelper.getVvlink());
				UtTrackHelper.setVvlink("");
			}
			//在控件点击之后,把控件参数带给下一个页面的pageproperties
			UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(hMap);

        } catch (IllegalArgumentException ex) {
        	ex.printStackTrace();
        }

		
	}
	
    /**
     * Sends a raw custom hit with the page, event id, three args and map exactly as given; only
     * the UT flag is checked.
     */
    public static void utCustomEvent(String aPage , int aEventId ,  String aArg1 , String aArg2 , String aArg3 , Map<String, String> aHitMap)
    {
    	Log.d("Youku_Analytics_UT","utCustomEvent");
    	if(!Config.utEnabled)
    	{
    		Log.d("Youku_Analytics_UT","utsdk没开启,自定义事件埋点不生效");
    		return;
    	}
    	UtTrackHelper.printCustomEventArgs(aPage , aEventId , aArg1, aArg2, aArg3, aHitMap);
		UTOriginalCustomHitBuilder originalHit = new  UTOriginalCustomHitBuilder(aPage, aEventId, aArg1, aArg2, aArg3, aHitMap);
		UTAnalytics.getInstance().getDefaultTracker().send(originalHit.build());
    }

	public static void setContinueSessionMillis(long millis) {

	}

	public static void setCaCheSize(int size) {

	}

	public static void setCachePersentage(float pers) {

	}

	public static void setReportInterval(long interval) {

	}

	public static void setEventSize(int eventSize) {

	}

	public static void setTrackLocation(boolean isTrackLocation) {
		unionSetTrackLocation(isTrackLocation);
	}

	/**
	 * Only unregisters the connection receiver; context and previous are not read.
	 */
	public static void onKillProcess(Context context, String previous) {
		unionOnClose();
	}

	public static void setUserAgent(Context context, String userAgent) {

	}

	public static void init(Context context, String userAgent, String pid,
			String appName) {
		// userAgent is only logged; the remaining values are forwarded to unionInit.
		Log.d("*********************初始化统计sdk:*********************");
		Log.d("SDK版本为2.3");
		Log.d("userAgent:" + userAgent);
		Log.d("pid:" + pid);
		Log.d("appName:" + appName);
		unionInit(context, appName, pid);
	}

	/**
	 * Writes the static Config.utEnabled flag, so the setting applies to all callers; initUTSDK
	 * and every UT entry point read it.
	 */
	public void setUtEnabled(boolean isUtEnabled)
	{
		Config.utEnabled = isUtEnabled;
	}

	public boolean isUtEnabled()
	{
		return Config.utEnabled;
	}


	
	public static void setAppName(String appName) {

	}

	public static void setPid(Context context, String pIdWithengine) {

	}

	public static void setTestHost(boolean isTestHost) {
		unionSetTestMode(isTestHost);
	}

	public static void setTest(boolean isTest) {
		unionIsLogging(isTest);
	}


		public static String getLastPageSource() {
			return "";
		}
		
		
		/**
		 * Passes straight through to MotuVideoPlayerMonitor; the commit methods that follow also
		 * add no checks or state of their own.
		 */
		public static void commitPlayErrInfoStatistics(
				MotuVideoPlayErrInfo errInfo, boolean isLive) {
			MotuVideoPlayerMonitor.commitPlayErrInfoStatistics(errInfo,
					isLive);
		}

		public static void commitPlayErrInfoStatistics(
				MotuVideoPlayErrInfo errInfo,
				MotuVideoPlayErrStatisticsInfo errStatisticsInfo, boolean isLive) {
			MotuVideoPlayerMonitor.commitPlayErrInfoStatistics(errInfo,
					errStatisticsInfo, isLive);
		}

		public static void commitRequestErrInfoStatistics(
				MotuRequestErrInfo requestErrInfo) {
			MotuVideoPlayerMonitor
					.commitRequestErrInfoStatistics(requestErrInfo);
		}

		public static void commitImpairmentStatistic(MotuMediaBase mediaBase,
				ImpairmentStatisticsInfo statisticsInfo) {
			MotuVideoPlayerMonitor.commitImpairmentStatistic(mediaBase,
					statisticsInfo);
		}

		public static void commitFluentStatistic(FluentInfo baseInfo,
				FluentStatisticsInfo fluentStatisticsInfo) {
			MotuVideoPlayerMonitor.commitFluentStatistic(baseInfo,
					fluentStatisticsInfo);
		}

		public static void commitSmoothSwitchStatistics(MotuMediaBase mediaBase,
				SmoothSwitchStatisticsInfo statisticsInfo) {
			MotuVideoPlayerMonitor.commitSmoothSwitchStatistics(mediaBase,
					statisticsInfo);
		}

		public static void commitPlayKeyStatistics(MotuMediaInfo info,
				MotuStatisticsInfo statisticsInfo) {
			MotuVideoPlayerMonitor.commitPlayKeyStatistics(info, statisticsInfo);
		}

		/**
		 * Wraps a MotuTransaction built from a transaction name and media info: add segments with
		 * their durations, then commit.
		 */
		public static class YoukuTransaction {

			private MotuTransaction transaction = null;

			public YoukuTransaction(String transactionName, MotuMediaInfo info) {
				transaction = new MotuTransaction(transactionName, info);
			}

			public void addSegment(String segmentName, double duration) {
				if (null != transaction) {
					transaction.addSegment(segmentName, duration);
				}
			}

			public void commit() {
				if (null != transaction) {
					transaction.commit();
				}

			}

		}

	public static void commitVideoVIPErrInfoStatistics(
			MotuVideoVIPErrInfo errInfo) {
		MotuVideoPlayerMonitor.commitVideoVIPErrInfoStatistics(errInfo);
	}


	/**
	 * Forwards the dimension and measure sets to AppMonitor.Stat under the given module and
	 * monitorId.
	 */
	public static void commit(String module, String monitorId,
							  DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet){
		AppMonitor.Stat.commit(module, monitorId, dimensionValueSet, measureValueSet);


	}


	

	/**
	 * Sets up the UT SDK. It turns off automatic page tracking so that only explicit calls such as
	 * startSessionForUt name pages. It registers an IUTApplication whose callbacks supply the
	 * debug flag, channel, app version and request authentication built from mAppKey. It then sets
	 * pid, guid and rguid as global properties of the default tracker.
	 */
	public static void initUTSDK(Application context, final Context mContext,
			final boolean isDebugMode, final String mAppKey, final String aChannelID , String pId)

	{
		// Config.utEnabled is read once on entry, so setUtEnabled(true) must run before this
		// call or the SDK is never set up.
		if (Config.utEnabled) {

			// Both Exception and Error are caught and logged, so a failed setup leaves the app
			// running with UT partly or not initialised.
			try {
				// 关闭自动页面埋点
				UTAnalytics.getInstance().turnOffAutoPageTrack();

				Log.d("initUTSDK().context:" + mContext);

				// Each callback returns a value captured from this call's parameters, except
				// getUTAppVersion, which reads the version from mContext each time it runs.
				UTAnalytics.getInstance().setAppApplicationInstance(context,
						new IUTApplication() {
							@Override
							public boolean isUTLogEnable() {
								Log.d("isUTLogEnable:" + isDebugMode);
								return isDebugMode;
							}

							@Override
							public IUTCrashCaughtListner getUTCrashCraughtListener() {
								Log.d("getUTCrashCraughtListener");
								// No crash listener is supplied, and isUTCrashHandlerDisable below
								// returns true.
								return null;
							}

							@Override
							public IUTRequestAuthentication getUTRequestAuthInstance() {
								Log.d("getUTRequestAuthInstance");
								return new UTSecurityThridRequestAuthentication(
										mAppKey, ""
								);
							}

							@Override
							public String getUTChannel() {
								Log.d("getUTChannel.channelId:" + aChannelID);
								return aChannelID;
							}

							@Override
							public String getUTAppVersion() {
								String getAppVersionName = Tools.getAppVersionName(mContext);
								Log.d("getUTAppVersion().getAppVersionName:"
										+ getAppVersionName);
								return getAppVersionName;
							}

							@Override
							public boolean isAliyunOsSystem() {
								Log.d("isAliyunOsSystem");
								return false;
							}

							/** 是否关闭 Crash 拦截 * */
							@Override
							public boolean isUTCrashHandlerDisable() {
								Log.d("isUTCrashHandlerDisable");
								return true;
							}

						});

				// The global properties are set only after the application instance is registered
				// above.
				UTAnalytics.getInstance().getDefaultTracker()
						.setGlobalProperty("pid", pId);
				UTAnalytics.getInstance().getDefaultTracker()
						.setGlobalProperty("guid", unionGetGuid(mContext));
				UTAnalytics.getInstance().getDefaultTracker()
						.setGlobalProperty("rguid", unionGetRguid(mContext));
				
				// Real-time validation is switched on only when isDebugMode is true.
				if(isDebugMode){	
					openRealTimeValidation(mContext);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("initUTSDK().isUtEnabled().Exception:" + e);
			} catch (Error e) {
				e.printStackTrace();
				Log.d("initUTSDK().isUtEnabled().Error:" + e);
			}
		}
	
	}
	
	/**
	 * Turns on UT real-time debug upload with the device guid as debug_key and the sampling option
	 * set to true.
	 */
	private static void openRealTimeValidation(Context context){
		HashMap<String,String> debugSettingsMap = new HashMap<String,String>();
		debugSettingsMap.put("debug_api_url", "http://debug-upload.example/online/UploadRecords.do");
		Log.d("Youku_Analytics_UT","将guid赋值为debug_key:" + unionGetGuid(context));
		debugSettingsMap.put("debug_key", unionGetGuid(context));
		debugSettingsMap.put("debug_sampling_option",  "true");
		UTTeamWork.getInstance().turnOnRealTimeDebug(debugSettingsMap);
	}
	
	public static void onCreate(UtVVTrackInterface aUtVVTracker)
	{
		// On video page creation, copies spm_url, track_info and scg_id from the stored referral
		// properties into the VV tracker; a key that is absent is passed on as null.
		Log.d("Youku_Analytics_UT","onCreate接口,UtTrackHelper.getRProperties().get(\"spm_url\"):" + UtTrackHelper.getRProperties().get("spm_url"));
		aUtVVTracker.setSpm_urlForVV(UtTrackHelper.getRProperties().get("spm_url"));
		aUtVVTracker.setTrack_info_urlForVV(UtTrackHelper.getRProperties().get("track_info"));
		aUtVVTracker.setScgid(UtTrackHelper.getRProperties().get("scg_id"));
	}
	
	public static void onResume(UtVVTrackInterface aUtVVTracker,Object aPageObject)
	{
		Log.d("Youku_Analytics_UT","onResume接口");
		
		// Takes vvlink from the page's UT properties only when the page has one and the tracker's
		// own vvlink is empty, so an existing tracker value is kept.
		Map<String, String> aMap = UTAnalytics.getInstance()
				.getDefaultTracker().getPageProperties(aPageObject);
		if (aMap != null) {
			if (!TextUtils.isEmpty(aMap.get("vvlink")) && TextUtils.isEmpty(aUtVVTracker.getVvlink())) {
				Log.d("Youku_Analytics_UT","currentPageProperties.get(\"vvlink\"):" + aMap.get("vvlink"));
				aUtVVTracker.setVvlink(aMap.get("vvlink"));
			}
		}
	}
	
	//自动播放时isAuto为true,此时不更新spm_url等参数
	public static void onPlay(UtVVTrackInterface aUtVVTracker,boolean aIsAutoPlay)
	{
		Log.d("Youku_Analytics_UT","onPlay接口,isAuto:" + aIsAutoPlay);
		// For a user-started play, spm_url, track_info and scg_id are refreshed from the latest
		// referral properties and vvlink is reset to empty; an auto play leaves all four
		// unchanged.
		if(!aIsAutoPlay)
		{
			Log.d("Youku_Analytics_UT","onPlay接口,UtTrackHelper.getRProperties().get(\"spm_url\"):" + UtTrackHelper.getRProperties().get("spm_url"));
			aUtVVTracker.setSpm_urlForVV(UtTrackHelper.getRProperties().get("spm_url"));
			aUtVVTracker.setVvlink("");
			aUtVVTracker.setTrack_info_urlForVV(UtTrackHelper.getRProperties().get("track_info"));
			aUtVVTracker.setScgid(UtTrackHelper.getRProperties().get("scg_id"));
		}
	
	}
	
	
	//页面关闭时,清除spm_url和vvlink
	public static void onDestroy(UtVVTrackInterface aUtVVTracker)
	{
		Log.d("Youku_Analytics_UT","onDestroy接口");
		// track_info and scg_id are left as they were.
		aUtVVTracker.setSpm_urlForVV("");
		aUtVVTracker.setVvlink("");
	}
	//向下一个页面传递vvlink参数
	public static void addVvlink(Object aPageObject, HashMap<String,String> aMap2UtVv)
	{
		// Merges aMap2UtVv over the page's current vvlink JSON, or uses aMap2UtVv alone when the
		// page has none. The result goes to the next page's properties and is also stored as the
		// pending vvlink that a later control click attaches. For example, a current {a:1,b:2}
		// plus {b:3} gives {a:1,b:3}.
		Log.d("Youku_Analytics_UT","addVvlink接口");

		HashMap<String,String> hMap = new HashMap<String,String>();

		Map<String, String> currentPageProperties = UTAnalytics.getInstance()
				.getDefaultTracker().getPageProperties(aPageObject);
		if(currentPageProperties != null && !TextUtils.isEmpty(currentPageProperties.get("vvlink")))
		{
			String currentVVlinkJson = currentPageProperties.get("vvlink");

			Map<String,String> currentVvlinkMap = Tools.convertJsonToMap(currentVVlinkJson);
			currentVvlinkMap.putAll(aMap2UtVv);
			hMap.put("vvlink", Tools.convertMapToJsonStr(currentVvlinkMap));
			UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(hMap);
			UtTrackHelper.setVvlink(Tools.convertMapToJsonStr(currentVvlinkMap));
		}
		else
		{
			
			hMap.put("vvlink", Tools.convertMapToJsonStr(aMap2UtVv));
			UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(hMap);
			UtTrackHelper.setVvlink(Tools.convertMapToJsonStr(aMap2UtVv));
		}
		
	}
	//继承当前页面vvlink参数向下一个页面传递
	public static void continueVVlink(Object aPageObject)
	{
		// Copies the current page's vvlink unchanged to the next page's properties and to the
		// pending vvlink; a page without vvlink changes nothing.
		Log.d("Youku_Analytics_UT","continuePageProperties接口");
		HashMap<String,String> hMap = new HashMap<String,String>();

		Map<String, String> currentPageProperties = UTAnalytics.getInstance()
				.getDefaultTracker().getPageProperties(aPageObject);
		if(currentPageProperties != null)
		{
			if(!TextUtils.isEmpty(currentPageProperties.get("vvlink")) )
			{
				hMap.put("vvlink", currentPageProperties.get("vvlink"));
				UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(hMap);
				UtTrackHelper.setVvlink(currentPageProperties.get("vvlink"));
			}
		}
	}
	
	/**
	 * Overwrites the current page's vvlink with aMap2UtVv as JSON, with no merge and without
	 * touching the next page or the pending vvlink.
	 */
	public static void updateVVlink(Object aPageObject, HashMap<String,String> aMap2UtVv)
	{
		Log.d("Youku_Analytics_UT","updateVVlink接口");
		HashMap<String,String> hMap = new HashMap<String,String>();
		hMap.put("vvlink", Tools.convertMapToJsonStr(aMap2UtVv));
		UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(aPageObject,hMap);

	}
	
	//清除当前页面的vvlink属性
	public static void clearVVlink(Object aPageObject)
	{
		// Removes vvlink from the map the tracker returned and writes that map back, keeping the
		// page's other properties; a page without vvlink is left alone.
		Log.d("Youku_Analytics_UT","clearVVlink接口");
		Map<String, String> currentPageProperties = UTAnalytics.getInstance()
				.getDefaultTracker().getPageProperties(aPageObject);
		if(currentPageProperties != null)
		{
			if(!TextUtils.isEmpty(currentPageProperties.get("vvlink")) )
			{
				currentPageProperties.remove("vvlink");
				UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(aPageObject,currentPageProperties);
			}
		}
		
	}

}
