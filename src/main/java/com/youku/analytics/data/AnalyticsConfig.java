/*
 * Static fields that the statistics requests read. All start as empty strings rather than null, so
 * building text from them before init never yields "null". os is the only field with a fixed
 * starting value.
 */
package com.youku.analytics.data;

/**
 * The device and client values that every statistics request carries. AnalyticsDeviceUtil.init
 * fills them once per process.
 */
public class AnalyticsConfig {
    public static String clientId = "";
    public static String defaultChannel = "";
    public static String deviceName = "";
    public static String deviceUid = "";
    public static String guid = "";
    public static String imei = "";
    public static String mac = "";
    public static String network = "";
    public static String operator = "";
    public static String os = "Android";
    /** Random per process; request tokens are made from it. */
    public static String sessionSeed = "";
}
