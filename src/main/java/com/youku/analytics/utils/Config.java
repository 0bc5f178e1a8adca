/*
 * Holds process-wide analytics settings as public static fields that any class reads and writes
 * directly, with no accessors or synchronization. Identity strings without an initializer start as
 * null, while flags, intervals and size limits carry defaults. UtAnalyticsTracker checks utEnabled
 * before each UT send.
 */
package com.youku.analytics.utils;

public class Config {
    /**
     * The device and app identity fields have no initializer, so reading one before it is set
     * elsewhere yields null.
     */
    public static String utdid;
    public static String pid;
    public static String pubId;
    public static String ccode;
    /**
     * Numeric fields without an initializer start at 0.
     */
    public static int netType;
    public static int screenWidth;
    public static String userAgent;
    public static String deviceId;
    public static String imei;
    public static String imsi;
    public static String mac;
    public static String brand;
    public static String model;
    public static String carrier;
    public static String appVersion;
    public static String apiKey;
    public static boolean isTestMode = false;
    /** Logging of the agent (device info at start). */
    public static boolean isTest = false;
    public static boolean isDebugMode = false;
    public static boolean isTrackLocation = false;
    public static boolean isReportOn = false;
    public static String sessionId = "";
    public static String uuid = "";
    public static String sessionToken = "";
    public static boolean isLogin = false;
    public static boolean logEnabled = false;
    public static boolean sendEnabled = false;
    public static boolean isSampled = false;
    public static boolean isFirstLaunch = false;
    public static boolean cacheEnabled = true;
    /**
     * These intervals are in milliseconds: 600000 is 10 minutes, 300000 is 5 minutes and 5000 is 5
     * seconds.
     */
    public static long sendIntervalMs = 600000L;
    public static long heartbeatIntervalMs = 300000L;
    public static long requestTimeoutMs = 5000L;
    public static int maxBatchSize = 500;
    public static int maxQueueSize = 100;
    public static int minBatchSize = 50;
    public static int retryCount = 2;
    public static int threadPoolSize = 2;
    /**
     * 1800000 ms is 30 minutes, the same value as pageExpireMs.
     */
    public static long sessionExpireMs = 1800000L;
    public static int maxPlayErrors = 20;
    public static long pageExpireMs = 1800000L;
    /**
     * 1000 ms is one second; flushIntervalMs below matches heartbeatIntervalMs at 5 minutes.
     */
    public static long pollIntervalMs = 1000L;
    public static long flushIntervalMs = 300000L;
    public static String serverUrl = "";
    public static String platform = "Android";
    public static String appName = "";
    public static String osVersion = "";
    public static boolean pendingFlush = false;
    public static String appId = "";
    public static String channel = "";
    public static boolean isWifiOnly = false;
    /**
     * 60000 ms is one minute.
     */
    public static long reportIntervalMs = 60000L;
    // Switch for sending data through the UT SDK
    public static boolean utEnabled = true;
    /**
     * Declares four constants with an empty private constructor; Config attaches no behaviour to
     * them.
     */
    public static enum enumForMergeMethod
    {
        COUNT, SUM, CONCAT, COVER;
        private enumForMergeMethod()
        {
        }
    }}
