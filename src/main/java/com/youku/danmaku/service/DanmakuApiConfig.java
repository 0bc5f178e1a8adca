/*
 * Builds danmaku request URLs and performs the blocking GET that the list and status services call
 * from their worker threads. buildUrl takes the host from a system property, falls back to
 * DEFAULT_HOST, then appends PATH and the query. get opens the connection, applies the shared
 * timeout and the user agent, and returns the body text or null. The static debug flag only
 * controls request logging.
 */
package com.youku.danmaku.service;

import com.draralor.utils.SDKLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Where the danmaku requests go and how: the API address is the setting "danmaku.api.host" (a
 * system property), so that runs can point it at this machine; debug mode logs each request.
 */
public class DanmakuApiConfig {
    public static final String DEFAULT_HOST = "https://danmaku.example";
    public static final String PATH = "/router/rest.json";
    /**
     * 15 seconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 15 * 1000;
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    static String buildUrl(Map<String, String> params) {
        // The property is read on every call, so changing it affects the next request built.
        StringBuilder sb = new StringBuilder(System.getProperty("danmaku.api.host", DEFAULT_HOST)).append(PATH);
        // '?' goes before the first kept parameter and '&' before each later one, so skipped nulls
        // never change the separator.
        char sep = '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value drops the whole parameter. Keys are never encoded.
            if (e.getValue() == null) {
                continue;
            }
            try {
                // With a TreeMap, parameters come out in key order, e.g. access_token, action,
                // app_key, client_id. Values are form-encoded, so a space becomes '+'.
                sb.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // Java requires UTF-8 support, so this raw append is only a fallback.
                sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
            }
            sep = '&';
        }
        return sb.toString();
    }

    /** GETs the address; the body of a 200 answer, else null. */
    static String get(String url, String userAgent) {
        HttpURLConnection conn = null;
        try {
            if (debug) {
                SDKLogger.d("danmaku request: " + url);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            // Any status other than 200 returns null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            SDKLogger.d("danmaku request failed: " + e);
            return null;
        } finally {
            // Runs on every path, including the early null return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
