/*
 * Writes debug and info messages to the Android log, prefixed with the calling thread's id, but
 * only while SpdyAgent debugging is enabled.
 */
package org.android.spdy;

import android.util.Log;

public class SpdyLog {

    private static long sequence = 0;

    public static void debug(String tag, String text) {
        // A null tag or text drops the message silently instead of logging it.
        if (SpdyAgent.debugEnabled && tag != null && text != null)
            Log.d(tag, Thread.currentThread().getId() + " - " + text);
    }

    public static void info(String tag, String text) {
        if (SpdyAgent.debugEnabled && tag != null && text != null)
            Log.i(tag, Thread.currentThread().getId() + " - " + text);
    }
}
