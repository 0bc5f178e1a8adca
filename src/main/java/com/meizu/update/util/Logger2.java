/*
 * Forwards the update component's log lines to LoggerHub under one fixed tag. The Context forms
 * prefix the message with the package name, so "checking" logs as "com.app: checking".
 */
package com.meizu.update.util;

import android.content.Context;

import com.meizu.logger.LoggerHub;

/**
 * Log calls of the update component, under the tag "MzUpdate"; the forms with a Context name the
 * calling package.
 */
public class Logger2 {
    private static final String TAG = "MzUpdate";

    private Logger2() {
    }

    public static void debug(String msg) {
        LoggerHub.debug(TAG, msg);
    }

    public static void debug(Context context, String msg) {
        LoggerHub.debug(TAG, context.getPackageName() + ": " + msg);
    }

    public static void info(Context context, String msg) {
        LoggerHub.info(TAG, context.getPackageName() + ": " + msg);
    }

    /**
     * warn takes a single string, so the tag and the message are joined as "MzUpdate: msg" instead
     * of being passed apart.
     */
    public static void warn(String msg) {
        LoggerHub.warn(TAG + ": " + msg);
    }

    public static void error(String msg) {
        LoggerHub.error(TAG, msg);
    }
}
