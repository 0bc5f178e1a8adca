/*
 * Reads the device's per-app memory limit for callers that size caches by it.
 */
package com.draralor.image;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device facts that the image cache and the accelerator size themselves by.
 */
public class Utils {
    /** The app's memory class in MB; 0 when unknown. */
    public static int getMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity service gives 0, so callers must read 0 as unknown, not as a real
        // limit.
        return am == null ? 0 : am.getMemoryClass();
    }
}
