/*
 * Gathers device and network facts from Android services, and init writes them into
 * AnalyticsConfig. Each context-based getter turns a null context, a missing service, a missing
 * value or a refused permission into an empty string instead of throwing. init has to run before
 * anything reads AnalyticsConfig. Every call to init replaces all seven fields and the session
 * seed. The other methods read Build values or format numbers and video ids for reports.
 */
package com.youku.analytics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.draralor.utils.Util;
import com.youku.analytics.data.AnalyticsConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

/**
 * Reads the device's ids and state for the statistics and fills AnalyticsConfig.
 */
public class AnalyticsDeviceUtil {

    public static void init(Context context) {
        // getGuid and getImei each read the Android id again through getDeviceId, so within one
        // init call the three fields always agree.
        AnalyticsConfig.deviceUid = getDeviceId(context);
        AnalyticsConfig.guid = getGuid(context);
        AnalyticsConfig.imei = getImei(context);
        AnalyticsConfig.mac = getMacAddress(context);
        AnalyticsConfig.network = getNetworkType(context);
        AnalyticsConfig.operator = getOperator(context);
        AnalyticsConfig.deviceName = getDeviceName();
        // A new random UUID is made on every call, so a second init replaces the seed as well.
        AnalyticsConfig.sessionSeed = UUID.randomUUID().toString();
    }

    /** The Android id; "" when there is none. */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure returns null when no id is set, and that is mapped to "".
        return id == null ? "" : id;
    }

    /** A stable id of this app on this device: the MD5 of the device id and the package. */
    public static String getGuid(Context context) {
        // The two parts are joined with no separator, so id "abc" and package "com.app" hash the
        // text "abccom.app".
        return context == null ? "" : Util.md5(getDeviceId(context) + context.getPackageName());
    }

    /** Apps cannot read the IMEI: the device id stands for it. */
    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    public static String getReserves(Context context) {
        return "";
    }

    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        try {
            // A null context throws NullPointerException and a refused permission throws
            // SecurityException. Both are RuntimeExceptions, so both end in "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** "WIFI", "MOBILE" or "" when not connected. */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi, Ethernet included, is reported as "MOBILE".
        return ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getNetworkOperatorName();
            return op == null ? "" : op;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        // Manufacturer and model are joined by a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The number rounded half-up to the given decimals ("12.35" for "12.345", 2); "0" when not a number. */
    public static String formatDecimal(String value, int scale) {
        try {
            // trim drops surrounding spaces, so " 7 " with scale 2 gives "7.00", and toPlainString
            // keeps the result out of exponent form. A null or non-numeric value throws and gives
            // "0".
            return new BigDecimal(value.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0";
        }
    }

    public static String formatVid(String vid) {
        // Only trims. null becomes "".
        return vid == null ? "" : vid.trim();
    }
}
