/*
 * Turns one plugin update check into an "update_plugin_check" usage event whose properties are the
 * package, the plugin list and the interval. Callers reach it through a single instance that is
 * made on first use.
 */
package com.meizu.update.usage;

import android.content.Context;

import com.meizu.statsapp.v3.SdkEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the update component's checks as usage events, when the app has set up SdkEntry.
 */
public class UsageRecorder {
    private static UsageRecorder sInstance;

    private UsageRecorder() {
    }

    /**
     * Synchronized, so two threads never build two instances. The context argument is not used.
     */
    public static synchronized UsageRecorder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UsageRecorder();
        }
        return sInstance;
    }

    public void record(String packageName, String pluginInfo, String checkInterval) {
        // HashMap accepts null values, so a missing plugin list or interval is put as null instead
        // of failing here.
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("package", packageName);
        properties.put("plugins", pluginInfo);
        properties.put("interval", checkInterval);
        // Only IllegalStateException is caught, and any other exception from the statistics SDK
        // reaches the caller.
        try {
            SdkEntry.getInstance().onEvent("update_plugin_check", null, properties);
        } catch (IllegalStateException e) {
            // usage stats not set up by the app: nothing to report to
        }
    }
}
