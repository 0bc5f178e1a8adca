/*
 * Factory-made handle whose start checks AccUtils.isACCEnable, logs the result and leaves started
 * false. So start and isStarted both return false whatever that check says.
 */
package com.youku.service.acc;

import android.content.Context;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;

/**
 * Starts the P2P download accelerator when the device and the switches allow it. The accelerator
 * itself is a native service that this build does not ship (stand-in): start only reports whether
 * it would run.
 */
public class AccManager {
    private final Context context;
    private boolean started;

    private AccManager(Context context) {
        this.context = context;
    }

    public static AccManager create(Context context) {
        return new AccManager(context);
    }

    /** Returns whether the accelerator runs; it never does without its native service. */
    public boolean start() {
        boolean allowed = AccUtils.isACCEnable();
        SDKLogger.d(LOG_MODULE.ACC, "accelerator allowed=" + allowed + ", native service absent");
        // Set to false whatever allowed is, so isStarted reports false after every start.
        started = false;
        return started;
    }

    public boolean isStarted() {
        return started;
    }
}
