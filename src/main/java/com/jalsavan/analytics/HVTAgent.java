/*
 * Tracks one video's playback state per instance and logs each state change with the position from
 * the registered progress callback. Initialize stores one application-wide context. initVideo sets
 * the callback, so autoTrack calls made before it, or without a callback, log position -1.
 */
package com.jalsavan.analytics;

import android.content.Context;
import android.util.Log;

import com.jalsavan.analytics.interfaces.HVTAgentGetProgressInterface;

import org.json.JSONObject;

/**
 * Stand-in for the third-party video-view tracking agent (an analytics service, not rebuilt): it
 * keeps the tracked video's state (1 started, 4 playing, 3 paused, 2 ended) and logs each change
 * with the position its progress callback gives, instead of sending it.
 */
public class HVTAgent {
    private static final String TAG = "HVTAgent";
    private static Context appContext;

    private final String appKey;
    private HVTAgentGetProgressInterface progress;
    private int state;

    public static void Initialize(Context context) {
        // The application context is kept when there is one, so the static field does not hold an
        // Activity.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public HVTAgent(Context context, String appKey) {
        this.appKey = appKey;
    }

    /** Starts tracking a video; extra may carry the progress callback under "getProgress". */
    public void initVideo(JSONObject extra, JSONObject para) {
        Object cb = extra == null ? null : extra.opt("getProgress");
        // A value under "getProgress" that is not the callback type is ignored, which leaves no
        // callback.
        progress = cb instanceof HVTAgentGetProgressInterface ? (HVTAgentGetProgressInterface) cb : null;
        state = 0;
    }

    public void autoTrack(int newState) {
        state = newState;
        // The position is read at each call, so the log shows where playback stood when the state
        // changed.
        Log.d(TAG, "app=" + appKey + " state=" + state + " position=" + (progress == null ? -1 : progress.getProgress()));
    }
}
