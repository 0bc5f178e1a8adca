/*
 * Static settings shared by the UT tracking code: event ids for custom events, and device and app
 * identifiers that initUTSDK fills in and utCustomEvent stamps on each hit.
 */
package com.youku.statistics.ut;

import com.draralor.utils.Profile;

public class UTConfig {

	public static final String UT_LOG_TAG = "ut_log";
	public static final int EVENT_APP_INIT = 19999;// 应用初始化事件
	public static final int EVENT_PLAY_START = 12002;//播放开始
	public static final int EVENT_PLAY_END = 12003;//播放结束
	public static final int EVENT_PLAY_USER_BEHAVIOR = 12008;// 播放过程中的用户行为
	public static final int EVENT_PLAY_EXPERIENCE = 12009;// 流畅度体验情况
	public static final int EVENT_PLAY_ERROR = 12010;// 播放错误
	public static final int EVENT_PLAY_FLOWRATE = 12011;// 播放流畅度
	public static final String PLAY_SUCC = "200";// 播放成功

	// 以上是Evt ID
	public static String pid = Profile.pid;//pid
	public static String guid = "";//guid
	public static String rguid= "";
	public static String channelId = "10001122";//渠道号
	public static String sPackageName = "com.youku.cdt";
	public static String imei;
	public static String mac;
	/**
	 * When false, initUTSDK skips all setup and utCustomEvent drops every event.
	 */
	public static boolean isUtEnabled = true;//是否开启UT统计 
}
