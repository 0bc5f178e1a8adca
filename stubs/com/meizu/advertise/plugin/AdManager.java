// Stand-in for the ad plug-in's entry class, com.meizu.advertise.plugin.AdManager, that the host
// ad library (com.meizu.advertise.api.AdManager) reaches by reflection once the plug-in apk is
// installed. The ad service is not rebuilt: this plug-in keeps the host's settings and answers
// every ad request with no ad.
package com.meizu.advertise.plugin;

import android.content.Context;
import android.content.Intent;

import com.meizu.advertise.plugin.data.AdData;
import com.meizu.advertise.plugin.data.AdDataLoader;

public class AdManager {
    private static Context sContext;
    private static String sAppId;
    private static boolean sNightMode;
    private static boolean sLocationEnable = true;
    private static boolean sDebug;
    private static boolean sBlockNetworkImage;
    private static String sUserAgent;
    private static String sToken;
    private static final AdDataLoader sLoader = new AdDataLoader();

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static void setNightMode(boolean nightMode) {
        sNightMode = nightMode;
    }

    public static boolean isNightMode() {
        return sNightMode;
    }

    public static void setLocationEnable(boolean enable) {
        sLocationEnable = enable;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setFlymeToken(String token, boolean openApi) {
        sToken = token;
    }

    public static void setBlockNetworkImage(boolean block) {
        sBlockNetworkImage = block;
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    /** Nothing to preload without an ad service. */
    public static boolean preload() {
        return false;
    }

    public static Object getAdDataLoader() {
        return sLoader;
    }

    /** No ad travels in an intent here. */
    public static AdData getData(Intent intent) {
        return null;
    }

    public static String buildAdRequest() {
        return null;
    }

    public static int getApiVersion() {
        return 1;
    }

    public static AdData parseAdResponse(String request, String response) {
        return null;
    }

    public static void release() {
    }
}
