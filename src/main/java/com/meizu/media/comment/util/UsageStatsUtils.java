/*
 * Wraps a statistics SDK tracker held in one static field and forwards page starts, page stops and
 * events to it after logging. The tracker comes from init, from setTracker, or from the SDK's
 * singleton, which getTracker picks up lazily. Until a tracker exists, the forwarding methods only
 * log. Those methods are synchronized on the class, so calls from several threads reach the
 * tracker one at a time.
 */
package com.meizu.media.comment.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.statsapp.v3.PkgType;

import java.util.Map;

public class UsageStatsUtils {

    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String TAG = "UsageStats";
    private static com.meizu.statsapp.v3.SdkEntry statsTracker;

    public static void init(Application application, PkgType pkgType, com.meizu.statsapp.v3.InitConfig listener) {
        // Only the first call initializes the SDK; once a tracker is held, later calls are ignored
        // even if their arguments differ.
        if(statsTracker == null){
            com.meizu.statsapp.v3.SdkEntry.init(application, pkgType, APP_KEY, listener);
            statsTracker = com.meizu.statsapp.v3.SdkEntry.getInstance();
        }
    }

    /**
     * Replaces whatever tracker is held; passing null makes getTracker look up the singleton
     * again.
     */
    public static void setTracker(com.meizu.statsapp.v3.SdkEntry tracker) {
        statsTracker = tracker;
    }

    public static com.meizu.statsapp.v3.SdkEntry getTracker() {
        // Returns null while the SDK has not been initialized and leaves the field unset, so a
        // later call tries again.
        if (statsTracker == null) {
            try {
                if(com.meizu.statsapp.v3.SdkEntry.getInstance() != null){
                    statsTracker = com.meizu.statsapp.v3.SdkEntry.getInstance();
                }
            } catch (IllegalStateException e) {
                // 尚未初始化时调用方法其log方法会抛出异常
            }
        }
        return statsTracker;
    }

    public static void onEvent(String eventName, Map<String, String> properties) {
        // Events sent this way always carry a null page name.
        trackEvent(eventName, null, properties);
    }

    public static void onPageStart(String pageName) {
        pageStart(pageName);
    }

    public static void onPageStop(String pageName) {
        pageStop(pageName);
    }

    private static synchronized void pageStart(String page) {
        Log.d(TAG, "pageStart page = " + page);
        // Empty or null page names are dropped after the first log line.
        if (!TextUtils.isEmpty(page) && getTracker() != null) {
            if (Logger2.debugEnabled) {
                Logger2.debug(TAG, "onPageStart PageName: " + page);
            }
            getTracker().onPageStart(page);
        }
    }

    private static synchronized void pageStop(String page) {
        Log.d(TAG, "pageStop page = " + page);
        if (!TextUtils.isEmpty(page) && getTracker() != null) {
            if (Logger2.debugEnabled) {
                Logger2.debug(TAG, "onPageStop PageName: " + page);
            }
            getTracker().onPageStop(page);
        }
    }

    private static synchronized void trackEvent(String eventName, String pageName, Map<String, String> properties) {
        Log.d(TAG, "eventTo eventName = " + eventName + "  pageName = " + pageName + "  properties = " + properties);
        if (!TextUtils.isEmpty(eventName) && getTracker() != null) {
            // For eventName "click" and properties {a=1}, the debug line reads
            // "[onEvent]->{eventName:click,pageName:null,params:[key0:a,value0:1]}"; keys are
            // numbered in the map's iteration order.
            StringBuilder sb = new StringBuilder();
            sb.append("[onEvent]->{eventName:").append(eventName)
                    .append(",pageName:").append(pageName)
                    .append(",params:");
            if(properties!=null){
                int i =0;
                for(String key:properties.keySet()){
                    sb.append("[key").append(i).append(":")
                            .append(key).append(",value").append(i).append(":")
                            .append(properties.get(key)).append("]");
                    i++;
                }
            }
            sb.append("}");
            if(Logger2.debugEnabled){
                Logger2.debug(TAG, sb.toString());
            }
            Log.d(TAG, "eventTo eventName = " + eventName + "  pageName = " + pageName + "  properties = " + properties);
            // The last argument is a fixed package name identifying the library that reports the
            // event.
            getTracker().onEventLib(eventName, pageName, properties, "com.meizu.media.comment");
        }
    }

}
