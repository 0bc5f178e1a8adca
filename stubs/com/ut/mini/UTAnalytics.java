// Stand-in for the outside analytics SDK com.ut (not served; an analytics service is not rebuilt):
// its entry point. It keeps the app's registration and hands out the tracker.
package com.ut.mini;

import android.app.Application;

public class UTAnalytics {

    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final UTTracker tracker = new UTTracker();
    private IUTApplication app;
    private boolean autoPageTrack = true;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setAppApplicationInstance(Application application, IUTApplication app) {
        this.app = app;
        tracker.setLogEnabled(app != null && app.isUTLogEnable());
    }

    public void turnOffAutoPageTrack() {
        autoPageTrack = false;
    }

    public UTTracker getDefaultTracker() {
        return tracker;
    }
}
