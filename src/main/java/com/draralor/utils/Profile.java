/*
 * Holds process-wide settings as static fields that the rest of the SDK reads directly.
 * initProfile must run first: it stores the context that getContext, the network checks and dip2px
 * depend on, and it sets the version and user-agent fields. setUserInfo hands in the signed-in
 * account, and the token, partner-login and user-id getters read it and fall back when none is
 * set.
 */
package com.draralor.utils;

import android.content.Context;
import android.os.Build;

import com.youku.player.ui.interf.UserAccount;

/**
 * The player SDK's process-wide settings: the application context, the client's version and user
 * agent, the partner build flags and the signed-in user that the app hands in.
 */
public class Profile {
    public static Context mContext;

    public static String APP_VERSION = "";
    public static int APP_VERSION_CODE;
    /** The plug-in's version as the statistics and the video-info request send it. */
    public static String meizuVer = "";
    public static String USER_AGENT = "";
    public static String User_Agent = "";
    /** The partner id sent with statistics and host queries. */
    public static String pid = "";

    public static boolean isHuawei = false;
    public static boolean isMiguaikan = false;
    public static boolean isMeizu = true;
    public static boolean isHttpDns = false;
    public static boolean isUseUPS = true;

    public static String NATIVE_LIB_PATH;
    public static boolean DEBUG = false;
    public static boolean LOG = false;

    private static UserAccount userInfo;
    private static String upsUserId;

    public static void initProfile(Context context, String appVersion, int versionCode) {
        // The application context is preferred so that this static field does not hold a passed
        // Activity. A context with no application context is kept as given.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        APP_VERSION = appVersion;
        APP_VERSION_CODE = versionCode;
        meizuVer = appVersion;
        // Joins a fixed client name, the app version, the Android release and the device model
        // with semicolons. The second user-agent field gets the same text.
        USER_AGENT = "Youku;" + appVersion + ";Android;" + Build.VERSION.RELEASE + ";" + Build.MODEL;
        User_Agent = USER_AGENT;
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setUserInfo(UserAccount account) {
        userInfo = account;
    }

    public static UserAccount getUserInfo() {
        return userInfo;
    }

    /**
     * Gives false when no account is set, so partner-only paths stay off until setUserInfo is
     * called.
     */
    public static boolean isPartnerLogin() {
        return userInfo != null && userInfo.isPartnerLogin();
    }

    public static String getAccessToken() {
        return userInfo == null ? "" : userInfo.getAccessToken();
    }

    /** The signed-in user's id, else the one the video-info server last named. */
    public static String getYoukuUserId() {
        // If the account's id is null, this falls through to the id stored by setUpsUserId, and
        // then to "" when that is null too, so callers never get null here.
        if (userInfo != null && userInfo.getYoukuUserID() != null) {
            return userInfo.getYoukuUserID();
        }
        return upsUserId == null ? "" : upsUserId;
    }

    public static void setUpsUserId(String uid) {
        upsUserId = uid;
    }
}
