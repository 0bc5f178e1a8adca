/*
 * Keeps the analytics agent's application context in a static field and works from it. setContext
 * must run before registerConnectionChangeReceiver, and from then on every connectivity broadcast
 * rewrites Config.netType until unregisterConnectionChangeReceiver is called. getInitInfo fills
 * AnalyticsConfig through AnalyticsDeviceUtil and sets Config's network and version fields in one
 * pass. The remaining methods need no stored state: JSON maps, process name, storage paths and
 * Base64.
 */
package com.youku.analytics.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics agent's helpers: its context, the network type it reports (kept up to date by a
 * connectivity receiver), the app's version and the JSON form of the vvlink maps.
 */
public class Tools {
    private static Context context;
    private static BroadcastReceiver connectionReceiver;

    public static void setContext(Context ctx) {
        // Keeps the application context when there is one, so this static field never holds an
        // Activity. null clears the field.
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** Keeps Config.netType (and the device's network info) current while the agent runs. */
    public static synchronized void registerConnectionChangeReceiver() {
        // Does nothing before setContext or while a receiver is already registered. Because the
        // method is synchronized, concurrent calls still register only one receiver.
        if (context == null || connectionReceiver != null) {
            return;
        }
        connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Runs on the main thread with the receiver's own context, and stores the 0 to 3
                // code that networkType computes.
                Config.netType = networkType(c);
            }
        };
        context.registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregisterConnectionChangeReceiver() {
        if (context != null && connectionReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver this context
                // does not have registered, and that is ignored.
                context.unregisterReceiver(connectionReceiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
        // Cleared in every case, so the next register call creates and registers a new receiver.
        connectionReceiver = null;
    }

    /** 0 offline, 1 Wi-Fi, 2 mobile, 3 other. */
    private static int networkType(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // A connected network of another kind, such as Ethernet, gives 3, whereas
        // AnalyticsDeviceUtil.getNetworkType reports it as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /** Fills the device fields the agent sends (Config). */
    public static void getInitInfo(Context ctx) {
        // AnalyticsDeviceUtil.init runs first, and it also replaces the session seed.
        AnalyticsDeviceUtil.init(ctx);
        Config.netType = networkType(ctx);
        Config.appVersion = getAppVersionName(ctx);
    }

    public static void printDeviceInfo(Context ctx) {
        Log.d("device: " + Config.brand + " " + Config.model + ", net " + Config.netType
                + ", app " + Config.appVersion + ", guid " + AnalyticsDeviceUtil.getGuid(ctx));
    }

    public static String getAppVersionName(Context ctx) {
        try {
            // Only NameNotFoundException is mapped to "". Otherwise versionName is returned
            // exactly as the package manager gives it.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** An empty map for text that is no JSON object. */
    public static Map<String, String> convertJsonToMap(String json) {
        try {
            // The anonymous TypeReference subclass keeps the HashMap<String, String> type
            // available to fastjson at run time.
            Map<String, String> map = JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            });
            // The text "null" parses to null, and malformed text throws fastjson's JSONException,
            // which is a RuntimeException. Both cases return a fresh, mutable empty map.
            return map == null ? new HashMap<String, String>() : map;
        } catch (RuntimeException e) {
            return new HashMap<String, String>();
        }
    }

    public static String convertMapToJsonStr(Map<String, String> map) {
        // A null map is written as "{}".
        return JSON.toJSONString(map == null ? new HashMap<String, String>() : map);
    }

    public static Context getContext() {
        return context;
    }

    /** The name of this process, e.g. "com.app:push"; "" when unknown. */
    public static String getProcessName(Context ctx) {
        if (ctx == null) {
            return "";
        }
        android.app.ActivityManager am = (android.app.ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            // Matches on this process's pid. A pid that is not listed, or a missing list, falls
            // through to "".
            for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /** The root of the shared storage with a trailing "/", or "" when it is not mounted. */
    public static String getSDPath() {
        if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            return "";
        }
        // The trailing slash lets callers append getDirName directly. When storage is not mounted,
        // the "" result leaves only the relative folder.
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /** The agent's folder on the storage, with a trailing "/". */
    public static String getDirName() {
        return "youku/analytics/";
    }

    public static void makeRootDirectory(String path) {
        // mkdirs creates any missing parents and its result is ignored, so a folder that already
        // exists is not an error.
        new java.io.File(path).mkdirs();
    }

    public static String base64Encode(byte[] bytes) {
        // NO_WRAP keeps the output on one line, with no line breaks added.
        return bytes == null ? "" : android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
