/*
 * Holds device and app details in public static fields that any class can read or set. Only pid,
 * os and sdkver start with values; every other field stays null or zero until assigned.
 */
package com.youku.analytics.data;

public class Device {

	public static String deviceid;
	public static String btype;
	public static String pid = "";
	public static String os = "Android";
	public static String os_ver;
	public static String brand;
	public static String network;
	public static String mac;
	public static String appname;
	public static String sdkver = "2.3";
	public static String appver;
	public static String latitude;
	public static String longitude;
	public static String gdid;
	public static int wt;
	public static int ht;
	public static String guid;
	public static String operator;
	public static String displayName;
	public static String rguid;
	public static String imsi;
	public static String imei;
	public static String uuid;
}
