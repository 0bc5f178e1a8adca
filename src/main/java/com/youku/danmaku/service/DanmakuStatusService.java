/*
 * Requests a video's danmaku profile with the "barrage.profile" action on a new thread for each
 * call. The answer's data object is decoded into the four values the callback receives, or
 * reported as an error.
 */
package com.youku.danmaku.service;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Fetches the danmaku profile of a video: in which minutes it has danmaku (one character a minute,
 * '1' when it has) and the user's and video's switches, off the calling thread.
 */
public class DanmakuStatusService {

    public interface StatusCallback {
        void onStatus(String distribution, boolean userShutUp, boolean enabled, boolean hidden);

        void onError();
    }

    public void requestStatus(String videoId, String appKey, String clientId, String userAgent,
            String appVersion, String accessToken, final StatusCallback callback) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("action", "barrage.profile");
        params.put("vid", videoId);
        params.put("app_key", appKey);
        params.put("client_id", clientId);
        params.put("version", appVersion);
        params.put("access_token", accessToken);
        final String url = DanmakuApiConfig.buildUrl(params);
        final String agent = userAgent;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = DanmakuApiConfig.get(url, agent);
                try {
                    // optJSONObject gives null when data is missing or is not an object. The null
                    // body of a failed request skips parsing altogether.
                    JSONObject data = body == null ? null : new JSONObject(body).optJSONObject("data");
                    // m_points is the one required field. Without it the whole answer is treated
                    // as an error.
                    if (data == null || data.isNull("m_points")) {
                        callback.onError();
                    } else {
                        // Each switch missing from the answer reads as false. onStatus runs on the
                        // worker thread, so UI work has to be posted to the main thread.
                        callback.onStatus(data.optString("m_points", ""), data.optBoolean("user_shut_up", false),
                                data.optBoolean("danmu_enable", false), data.optBoolean("danmu_hidden", false));
                    }
                } catch (Exception e) {
                    // Non-JSON text lands here, as does an exception thrown from onStatus, which
                    // is then followed by onError.
                    callback.onError();
                }
            }
        }, "danmaku-status").start();
    }
}
