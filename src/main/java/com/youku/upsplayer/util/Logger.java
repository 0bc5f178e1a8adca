/*
 * Prefixes each message with its tag and sends it to the SDK log's network module at debug or
 * error level. Only d_long goes to the SDK's own Logger instead.
 */
package com.youku.upsplayer.util;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;

/**
 * The video-info client's log, written to the SDK log's network module.
 */
public class Logger {
    public static void d(String tag, String msg) {
        SDKLogger.d(LOG_MODULE.NETWORK, tag + ": " + msg);
    }

    /** A long answer, whole: SDKLogger writes it in one line only in debug mode. */
    public static void d_long(String tag, String msg) {
        com.draralor.utils.Logger.d_long(tag, msg);
    }

    public static void e(String tag, String msg) {
        SDKLogger.e(LOG_MODULE.NETWORK, tag + ": " + msg);
    }
}
