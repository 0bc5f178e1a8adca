/*
 * Process-wide mutable statics for UT tracking: the enable and setup flags plus the device and app
 * identifiers that UtInitializer.initialize fills and UtTracker reads when sending.
 */
package com.youku.statistics.ut;

import android.content.Context;

import com.draralor.utils.LOG_MODULE;

public class UtConstants {
	
	/** 日志打印模块 */
	public static final LOG_MODULE utLogModule = LOG_MODULE.UT;
	/** UT打点是否可用  默认true*/
	public static boolean trackingEnabled = true;
	/** UT打点是否初始化 */
	public static boolean initialized = false;
	
	public static String guid = "";
	public static String rguid = "";
	
	public static String appVersion = "";
	public static String packageName = "";
	
	/**
	 * Null until initialize runs.
	 */
	public static String imei;
	public static String reserves;
	public static String utdid;
	/** The application context, set by UtInitializer.init. */
	public static Context deviceContext;
	
}
