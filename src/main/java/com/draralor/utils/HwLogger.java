/*
 * Writes info lines under one fixed tag, only while Profile.LOG is true. String.valueOf keeps a
 * null message printable.
 */
package com.draralor.utils;

import android.util.Log;

/**
 * Info lines of the flows that partner builds follow (login token, download, decode).
 */
public class HwLogger {
    private static final String TAG = "HwLogger";

    public static void LogI(String msg) {
        if (Profile.LOG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
