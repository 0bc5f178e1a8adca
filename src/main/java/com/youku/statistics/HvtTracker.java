/*
 * Wraps one static HVTAgent for heartbeat video tracking. initAgent must run first; until then
 * agent is null and every other method does nothing. startVideoTracking sets up auto tracking with
 * a progress callback and a 30 heartbeat interval, then calls autoTrack(1). trackPlay, trackPause
 * and trackEnd send codes 4, 3 and 2 to the same agent.
 */
package com.youku.statistics;

import android.content.Context;

import com.jalsavan.analytics.HVTAgent;
import com.jalsavan.analytics.interfaces.HVTAgentGetProgressInterface;
import com.youku.player.module.VideoUrlInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HvtTracker {
    private static HVTAgent agent;

    public static void initAgent(Context context) {

        HVTAgent.Initialize(context);
        agent = new HVTAgent(context, "HVT_APP_KEY_PLACEHOLDER");
    }

    public static void startVideoTracking(VideoUrlInfo info) {
        if (agent != null) {
            JSONObject option = new JSONObject();
            JSONObject para = new JSONObject();
            JSONObject extra = new JSONObject();
            // The callback asks info for its progress each time the agent polls, and reports 0
            // when info is null.
            HVTAgentGetProgressInterface getProgresCB = new HVTAgentGetProgressInterface() {
                @Override
                public int getProgress() {
                    return info != null ? info.getProgress() : 0;
                }
            };
            try {
                // option is an empty JSONObject, so "info" carries no fields.
                para.put("info", option);
                extra.put("type", "auto");
                extra.put("getProgress", getProgresCB);
                extra.put("heartBeatInterval", 30);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            agent.initVideo(extra, para);
            agent.autoTrack(1);
        }
    }

    public static void trackPlay() {
        if (agent != null) {
            agent.autoTrack(4);
        }
    }

    public static void trackPause() {
        if (agent != null) {
            agent.autoTrack(3);
        }
    }

    public static void trackEnd() {
        if (agent != null) {
            agent.autoTrack(2);
        }
    }
}
