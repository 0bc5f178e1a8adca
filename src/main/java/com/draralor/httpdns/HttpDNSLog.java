/*
 * Writes HTTP DNS lines under one tag. Debug and info lines pass only after enableLog(true), while
 * warnings are always written, so lookup failures show even with logging off.
 */
package com.draralor.httpdns;

import android.util.Log;

/**
 * The HTTP DNS log; debug and info lines only while it is enabled.
 */
public class HttpDNSLog {
    private static final String TAG = "HttpDNS";
    /**
     * Starts false, so nothing but warnings is written until enableLog(true) is called.
     */
    private static boolean enabled = false;

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static void logD(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void logI(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void logW(String msg) {
        Log.w(TAG, msg);
    }
}
