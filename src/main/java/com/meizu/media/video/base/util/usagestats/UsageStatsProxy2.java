/*
 * Lazily created singleton that forwards each call unchanged to UsageStatsHelper. Those methods
 * are package-private, so this gives code outside the package a way to record stats.
 */
package com.meizu.media.video.base.util.usagestats;

import android.app.Application;

import java.util.Map;

public class UsageStatsProxy2 {

    private static UsageStatsProxy2 instance;

    /**
     * Synchronized so concurrent first callers create only one instance; getInstance calls it
     * every time before reading the field.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new UsageStatsProxy2();
        }
    }

    public static UsageStatsProxy2 getInstance() {
        ensureInstance();
        return instance;
    }

    public void init(Application application, String serial, String mainAppPackageName) {
        UsageStatsHelper.initPlugin(application, serial, mainAppPackageName);
    }

    public void onEvent(String page, String event, Map<String, String> kv) {
        UsageStatsHelper.onEvent(page, event, kv);
    }
    
    public void onPageStart(String pageName) {
        UsageStatsHelper.onPageStart(pageName);
    }
    
    public void onPageStop(String pageName) {
        UsageStatsHelper.onPageStop(pageName);
    }

}
