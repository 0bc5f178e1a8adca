/*
 * Requests one batch of a video's danmaku. requestList builds the "barrage.list" query and starts
 * a new named thread for each call. That thread runs DanmakuApiConfig.get and reports either the
 * answer's data or an error through the callback. Nothing is returned to the caller.
 */
package com.youku.danmaku.service;

import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Fetches the danmaku of some minutes of a video, off the calling thread; the callback runs on
 * that worker thread.
 */
public class DanmakuListService {

    public interface ListCallback {
        /** The "data" of the answer, as text. */
        void onSuccess(String danmakuInfoList);

        void onError();
    }

    public void requestList(String videoId, int minute, int count, String appKey, String clientId,
            String userAgent, String appVersion, String accessToken, final ListCallback callback) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("action", "barrage.list");
        params.put("vid", videoId);
        // minute and count go out as decimal text under mat and mcount.
        params.put("mat", String.valueOf(minute));
        params.put("mcount", String.valueOf(count));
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
                    JSONObject result = body == null ? null : new JSONObject(body);
                    // isNull is true for a missing data key and for a JSON null. Both count as
                    // errors, as does the null body of a failed request.
                    if (result == null || result.isNull("data")) {
                        callback.onError();
                    } else {
                        callback.onSuccess(result.getString("data"));
                    }
                } catch (Exception e) {
                    // Text that is not a JSON object lands here. So does an exception thrown by
                    // onSuccess itself, which is then followed by onError.
                    callback.onError();
                }
            }
        }, "danmaku-list").start();
    }
}
