/*
 * Keeps one shared instance whose online flag chooses realtime or batched events; page calls go to
 * SdkEntry unchanged. Every getInstance call runs SdkEntry.init again for the caller's package as
 * LIB, when the application context is an Application. Asking for the other mode replaces the
 * shared instance, so a proxy returned earlier keeps its own mode while later callers get the new
 * one.
 */
package com.meizu.statsapp;

import android.app.Application;
import android.content.Context;

import com.meizu.statsapp.v3.PkgType;
import com.meizu.statsapp.v3.SdkEntry;

import java.util.Map;

/**
 * The older usage stats entry (online events and page times), kept for the ad library: it reports
 * through SdkEntry, initialising it for this package when the app has not.
 */
public class UsageStatsProxy {
    private static UsageStatsProxy sInstance;
    private final boolean online;

    private UsageStatsProxy(boolean online) {
        this.online = online;
    }

    public static synchronized UsageStatsProxy getInstance(Context context, boolean upload) {
        return get(context, false);
    }

    public static synchronized UsageStatsProxy getOnlineInstance(Context context, boolean upload) {
        return get(context, true);
    }

    private static UsageStatsProxy get(Context context, boolean online) {
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            SdkEntry.init((Application) app, PkgType.LIB, context.getPackageName());
        }
        // A matching instance is reused; a mode change drops the old one from the field, but
        // holders of it keep using it.
        if (sInstance == null || sInstance.online != online) {
            sInstance = new UsageStatsProxy(online);
        }
        return sInstance;
    }

    public void onEvent(String category, String action, Map<String, String> valueList) {
        if (online) {
            // SdkEntry takes the action before the category, the reverse of this method's
            // parameter order.
            SdkEntry.getInstance().onEventRealtime(action, category, valueList);
        } else {
            SdkEntry.getInstance().onEvent(action, category, valueList);
        }
    }

    public void onPageStart(String pageName) {
        SdkEntry.getInstance().onPageStart(pageName);
    }

    public void onPageStop(String pageName) {
        SdkEntry.getInstance().onPageStop(pageName);
    }
}
