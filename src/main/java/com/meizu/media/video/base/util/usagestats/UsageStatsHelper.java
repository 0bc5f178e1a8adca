/*
 * Thin layer over the stats SDK's SdkEntry, with one call to initialise it and three to record
 * events and page starts and stops. Each call times the SDK call and logs the elapsed milliseconds
 * under the tag UsageStatsBase. Any Exception is caught and logged, so a stats failure does not
 * reach the caller. The methods are package-private and reached through UsageStatsProxy2.
 */
package com.meizu.media.video.base.util.usagestats;

import android.app.Application;
import android.util.Log;

import com.meizu.statsapp.v3.PkgType;
import com.meizu.statsapp.v3.InitConfig;
import com.meizu.statsapp.v3.SdkEntry;

import java.util.Map;

public class UsageStatsHelper {

    public UsageStatsHelper(){
    }

    static void initPlugin(Application application, String serial, String mainAppPackageName) {
        try {
            long time = System.currentTimeMillis();
            InitConfig config = new InitConfig();
            // setMainThreadInit(false) and the main app package name are the only settings changed
            // from a fresh InitConfig.
            config.setMainThreadInit(false);
            config.setMainAppPackageName(mainAppPackageName);
            SdkEntry.init(application, PkgType.APP, serial, config);
            Log.d("UsageStatsBase", "initPlugin "+ (System.currentTimeMillis() - time) + " appKey=" + serial + " mainAppPackageName=" + mainAppPackageName);
        } catch (Exception e) {
            if(e != null)Log.d("UsageStatsBase", "initPlugin "+e.toString());
        }
    }

    static void onEvent(String page, String event, Map<String, String> params) {// 事件埋点
        try {
            long time = System.currentTimeMillis();
            SdkEntry.getInstance().onEvent(page, event, params);
            // params may be null; the only difference is the log line, which prints the map or
            // says it is null.
            if(params != null)Log.d("UsageStatsBase", "onEventNeartime "+ (System.currentTimeMillis() - time) + " eventName=" + page + " pageName=" + event + " properties="+params.toString());
            else Log.d("UsageStatsBase", "onEventNeartime "+ (System.currentTimeMillis() - time) + " eventName=" + page + " pageName=" + event + " properties is null");
        } catch (Exception e) {
            if(e != null)Log.d("UsageStatsBase", ""+e.toString());
        }
    }
    
    static void onPageStart(String pageName) {// 页面埋点
        try {
            long time = System.currentTimeMillis();
            // SdkEntry.getInstance() is fetched on every call rather than held in a field.
            SdkEntry.getInstance().onPageStart(pageName);
            Log.d("UsageStatsBase", "onPageStart "+ (System.currentTimeMillis() - time) + " pageName=" + pageName);
        } catch (Exception e) {
            if(e != null)Log.d("UsageStatsBase", ""+e.toString());
        }
    }
    
    static void onPageStop(String pageName) {// 页面埋点
        try {
            long time = System.currentTimeMillis();
            SdkEntry.getInstance().onPageStop(pageName);
            Log.d("UsageStatsBase", "onPageStop "+ (System.currentTimeMillis() - time) + " pageName=" + pageName);
        } catch (Exception e) {
            if(e != null)Log.d("UsageStatsBase", ""+e.toString());
        }
    }

}
