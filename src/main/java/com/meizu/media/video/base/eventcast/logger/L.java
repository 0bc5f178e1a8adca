/*
 * Logs debug messages under one fixed tag, only while the static isDEBUG flag is true.
 */
package com.meizu.media.video.base.eventcast.logger;

import android.util.Log;

public final class L {
    private static final String TAG		= "EventCast";

    public static boolean isDEBUG = false;

    public static void d(String message) {
        if (isDEBUG) {
            Log.d(TAG, message);
        }
    }
}
