/*
 * A static front over LoggerHub for the ad library. debug and log(msg) pass the fixed tag, while
 * the Throwable forms and warn pass only the message and throwable.
 */
package com.meizu.advertise.log;

import com.meizu.logger.LoggerHub;

/**
 * Log calls of the ad library, all under the tag "AdLog-Host" through LoggerHub.
 */
public class AdLog {
    private static final String TAG = "AdLog-Host";

    /**
     * The private constructor keeps this a holder of static methods only.
     */
    private AdLog() {
    }

    public static void debug(String msg) {
        LoggerHub.debug(TAG, msg);
    }

    public static void log(String msg) {
        LoggerHub.info(TAG, msg);
    }

    public static void log(String msg, Throwable throwable) {
        LoggerHub.error(msg, throwable);
    }

    public static void warn(String msg) {
        LoggerHub.warn(msg);
    }

    public static void errorThrowable(String msg, Throwable throwable) {
        LoggerHub.error(msg, throwable);
    }
}
