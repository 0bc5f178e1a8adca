/*
 * Groups mutable static fields shared across the app; all start at Java defaults except
 * isNeedShowTips, which starts true.
 */
package com.download.other;

public class BaseApplication {

    public static int versionCode; // 当前版本号
    public static String versionName; // 当前版本名
    public static String Wireless_pid;
    public static String cookie;
    public static String access_token;
    public static boolean isHighEnd; // 设备是否为高配设备

    public static boolean isNeedShowTips = true;
    public static String USER_AGENT;


}
