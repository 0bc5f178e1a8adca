/*
 * Keeps the statistics settings and the user agent and pid given to init, and turns each tracking
 * call into one debug line in the SDK log under module STATICS. The three track methods share log,
 * which prints the kind, action, page, pid and extend map. The context, loading, custom-event and
 * ref arguments are accepted but not read. A track call made before init logs pid as null.
 */
package com.youku.service.download.statics;

import android.content.Context;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;

import java.util.Map;

/**
 * Stand-in for the usage-statistics client that StaticsBase extends: it keeps the settings and
 * writes each event to the SDK log (module STATICS) instead of sending it.
 */
public class IStaticsImpl {
    private boolean debug;
    private boolean testHost;
    private boolean test;
    private boolean trackLocation;
    private long continueSessionMillis;
    private String userAgent;
    private String pid;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setTestHost(boolean testHost) {
        this.testHost = testHost;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setTrackLocation(boolean trackLocation) {
        this.trackLocation = trackLocation;
    }

    public void setContinueSessionMillis(long millis) {
        this.continueSessionMillis = millis;
    }

    /**
     * Only userAgent and pid are kept; the context is not stored.
     */
    public void init(Context context, String userAgent, String pid) {
        this.userAgent = userAgent;
        this.pid = pid;
    }

    public void pageOnclickTrack(Context context, String action, String page, String loading, String customEv,
            Map<String, String> extend) {
        log("click", action, page, extend);
    }

    public void trackExtendCustomEvent(Context context, String action, String page, String ref,
            Map<String, String> extend) {
        log("event", action, page, extend);
    }

    public void trackExtendCustomEventWithUidImpl(Context context, String action, String page, String ref,
            Map<String, String> extend, String uid) {
        log("event uid=" + uid, action, page, extend);
    }

    /**
     * Values are joined by string concatenation, so a null action, page or extend map prints as
     * null.
     */
    private void log(String kind, String action, String page, Map<String, String> extend) {
        SDKLogger.d(LOG_MODULE.STATICS, kind + " action=" + action + " page=" + page + " pid=" + pid
                + " extend=" + extend);
    }
}
