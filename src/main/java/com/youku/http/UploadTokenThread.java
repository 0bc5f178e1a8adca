/*
 * Runs one fire-and-forget request on its own thread: start() sends the URL-encoded token to the
 * consume address on the configured host. It logs the HTTP status and swallows every failure, so
 * the caller learns nothing of the result.
 */
package com.youku.http;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.youku.player.analytics.PlayerInitializer;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells the player API, once, that the ad-free token of a play was used.
 */
public class UploadTokenThread extends Thread {
    private static final int TIMEOUT = 10000;
    private final String token;

    public UploadTokenThread(String token) {
        this.token = token;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(PlayerInitializer.getHost() + "/player/consume_token?token="
                    + PlayerInitializer.encode(token));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // getResponseCode is what actually sends the request. The body of the answer is never
            // read; only its status is logged.
            SDKLogger.d(LOG_MODULE.PLAY_FLOW, "consume token: " + conn.getResponseCode());
        } catch (Exception e) {
            SDKLogger.e(LOG_MODULE.PLAY_FLOW, "consume token failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
