/*
 * Thin wrappers over the statistics SDK's SdkEntry: one initializes it, and the others forward
 * events and page start and stop calls. Each wrapper times its SDK call with
 * System.currentTimeMillis and logs the duration and arguments under the tag UsageStatsBase. Each
 * also catches any Exception, so a failing SDK call ends in a debug log instead of propagating.
 * initPlugin is the only caller of SdkEntry.init; the others reach the SDK through
 * SdkEntry.getInstance(). All methods are static and package-private, so callers live in this
 * package.
 */
package com.meizu.media.video.base.util.usagestats;

import android.app.Application;
import android.util.Log;

import com.meizu.statsapp.v3.InitConfig;
import com.meizu.statsapp.v3.PkgType;
import com.meizu.statsapp.v3.SdkEntry;

import java.util.Map;

/**
 * 与sdk进行交互的工具类
 */

public class UsageStatsUtil {
    /*
    * appKey:统计sdk的appKey
    * mainAppPackageName:主应用的包名
    * */
    static void initPlugin(Application application, String appKey, String mainAppPackageName) {
        try {
            long begin = System.currentTimeMillis();
            InitConfig config = new InitConfig();
            // Disables main-thread initialization in the SDK config before init is called.
            config.setMainThreadInit(false);
            config.setMainAppPackageName(mainAppPackageName);
            // Registers as PkgType.APP with the given appKey; the logged duration covers config
            // setup and this call.
            SdkEntry.init(application, PkgType.APP, appKey, config);
            long end = System.currentTimeMillis();
            Log.d("UsageStatsBase", "initPlugin " + (end - begin) + " appKey=" + appKey + " mainAppPackageName=" + mainAppPackageName);
        } catch (Exception e) {
            // Logs only e.toString() at debug level, without a stack trace.
            if(e!=null)Log.d("UsageStatsBase", "initPlugin " + e.toString());
        }
    }

    /*
    * eventName：事件名
    * pageName：页面名
    * properties：自定义事件参数
    * */
    static void onEvent(String eventName, String pageName, Map<String, String> properties) {
        try {
            long begin = System.currentTimeMillis();
            SdkEntry.getInstance().onEvent(eventName, pageName, properties);
            long end = System.currentTimeMillis();
            // properties may be null; the branches differ only in log text, and the SDK call above
            // has already received the value as given.
            if(properties != null){
                Log.d("UsageStatsBase", "onEvent " + (end - begin) + " eventName=" + eventName + " pageName=" + pageName + " properties=" + properties.toString());
            } else {
                Log.d("UsageStatsBase", "onEvent " + (end - begin) + " eventName=" + eventName + " pageName=" + pageName + " properties is null");
            }
        } catch (Exception e) {
            if(e!=null)Log.d("UsageStatsBase", "onEvent " + e.toString());
        }
    }

    /**
     * The elapsed time covers only the SDK call and is logged with the page name.
     */
    static void onPageStart(String pageName) {
        try {
            long begin = System.currentTimeMillis();
            SdkEntry.getInstance().onPageStart(pageName);
            long end = System.currentTimeMillis();
            Log.d("UsageStatsBase", "onPageStart " + (end - begin) + " pageName=" + pageName );
        } catch (Exception e) {
            // Unlike initPlugin and onEvent, this log has no method-name prefix, only the
            // exception text.
            if(e!=null)Log.d("UsageStatsBase", "" + e.toString());
        }
    }

    static void onPageStop(String pageName) {
        try {
            long begin = System.currentTimeMillis();
            SdkEntry.getInstance().onPageStop(pageName);
            long end = System.currentTimeMillis();
            Log.d("UsageStatsBase", "onPageStop " + (end - begin) + " pageName=" + pageName );
        } catch (Exception e) {
            // The same bare exception text is logged here, so a failure cannot be told apart from
            // one in onPageStart by its log line alone.
            if(e!=null)Log.d("UsageStatsBase", "" + e.toString());
        }
    }
}
