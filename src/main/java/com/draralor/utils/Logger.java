/*
 * Writes log lines under the caller's tag; d(msg) uses a fixed default tag. Debug and verbose
 * lines check Profile.LOG at each call, while error lines ignore it.
 */
package com.draralor.utils;

import android.util.Log;

/**
 * The player's plain log by tag. Debug and verbose lines follow Profile.LOG; errors are always
 * written.
 */
public class Logger {
    /** Logcat cuts a line near 4000 characters. */
    private static final int CHUNK = 3000;

    public static void d(String msg) {
        d("YoukuPlayer", msg);
    }

    public static void d(String tag, String msg) {
        if (Profile.LOG) {
            // String.valueOf turns a null message into the text "null", so the platform log call
            // always gets a non-null string.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (Profile.LOG) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    /** A long message in several lines, so that logcat cuts none of it. */
    public static void d_long(String tag, String msg) {
        if (!Profile.LOG || msg == null) {
            return;
        }
        // Cuts the message into CHUNK-sized slices: a 7000-character message gives three lines of
        // 3000, 3000 and 1000. An empty message gives none.
        for (int start = 0; start < msg.length(); start += CHUNK) {
            Log.d(tag, msg.substring(start, Math.min(msg.length(), start + CHUNK)));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
