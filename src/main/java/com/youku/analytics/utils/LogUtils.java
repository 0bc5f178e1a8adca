/*
 * Wraps android.util.Log behind a private flag that starts false. While the flag is false, every
 * method logs nothing and returns 0; otherwise it returns what Log returns. Each message is
 * prefixed with the calling thread's description, and the one-argument methods use a fixed default
 * tag.
 */
package com.youku.analytics.utils;

import android.util.Log;

public class LogUtils {

    private static boolean debugEnabled = false;

    public static int d(String tag, String message) {
        if (debugEnabled) {
            return Log.d(tag, formatLogMessage(message));
        }
        return 0;
    }

    public static int i(String tag, String message) {
        if (debugEnabled) {
            return Log.i(tag, formatLogMessage(message));
        }
        return 0;
    }

    public static int d(String message) {
        if (debugEnabled) {
            return Log.d("Youku_Analytics", formatLogMessage(message));
        }
        return 0;
    }

    public static int e(String message) {
        if (debugEnabled) {
            return Log.e("Youku_Analytics", formatLogMessage(message));
        }
        return 0;
    }

    public static int i(String message) {
        if (debugEnabled) {
            return Log.i("Youku_Analytics", formatLogMessage(message));
        }
        return 0;
    }

    /**
     * Thread.toString gives text such as Thread[main,5,main], so a logged message reads like
     * "Thread[main,5,main]: text".
     */
    private static String formatLogMessage(String message) {
        Thread currentThread = Thread.currentThread();
        return currentThread.toString() + ": " + message;
    }

}
