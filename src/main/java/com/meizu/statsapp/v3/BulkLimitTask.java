/*
 * Holds a bulk limit and, when run, passes it to the SdkEntry's reflector, or logs a warning and
 * drops it if the reflector is unset.
 */
package com.meizu.statsapp.v3;

import com.meizu.statsapp.v3.utils.log.Logger;

class BulkLimitTask implements Runnable {

    final SdkEntry sdkEntry;

    final int bulkLimit;

    BulkLimitTask(SdkEntry sdkEntry, int bulkLimit) {
        this.sdkEntry = sdkEntry;
        this.bulkLimit = bulkLimit;
    }

    @Override
    public void run() {
        if (sdkEntry.sdkInstanceReflector == null) {
            Logger.w(SdkEntry.TAG, "setBulkLimit, sdkInstanceReflector is NULL!");
            return;
        }
        sdkEntry.sdkInstanceReflector.setBulkLimit(bulkLimit);
    }

}
