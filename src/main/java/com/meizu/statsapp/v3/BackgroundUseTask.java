/*
 * Holds one background-use interval (start, end, duration) and, when run, passes it to the
 * SdkEntry's reflector. If that reflector is unset, it logs a warning and drops the interval.
 */
package com.meizu.statsapp.v3;

import com.meizu.statsapp.v3.utils.log.Logger;

class BackgroundUseTask implements Runnable {

    final SdkEntry sdkEntry;

    final long startTime;

    final long endTime;

    final long duration;

    BackgroundUseTask(SdkEntry sdkEntry, long startTime, long endTime, long duration) {
        this.sdkEntry = sdkEntry;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    @Override
    public void run() {
        // The reflector stays null when initialisation has not run yet or failed, so a queued task
        // ends here.
        if (sdkEntry.sdkInstanceReflector == null) {
            Logger.w(SdkEntry.TAG, "onBackgroundUse, sdkInstanceReflector is NULL!");
            return;
        }
        sdkEntry.sdkInstanceReflector.onBackgroundUse(startTime, endTime, duration);
    }

}
