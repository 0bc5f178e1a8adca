/*
 * Fetches one JSON configuration from a URL on a background thread, once per instance, and answers
 * key lookups on the main thread. Each getString request that arrives before the fetch finishes is
 * queued. The first caller starts the single "creator-config" thread, which stores the result,
 * marks it loaded and answers the queue in order. init must run before getInstance. Calling init
 * with another URL replaces the instance, so that configuration is fetched anew. A failed fetch is
 * stored as null, and from then on every key answers null with no new request.
 */
package com.meizu.creator.commons.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.meizu.logger.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Remote page configuration of the creator SDK: one JSON object fetched from the configured URL
 * (a key to value map, possibly under "value" or "data"), read once per process. getString
 * answers on the main thread with the value, or null when the key or the configuration is missing.
 */
public class CheckUpdate {
    /**
     * Shared instance; only init assigns it, and a repeat init with the same URL keeps it.
     */
    private static CheckUpdate sInstance;

    public interface LoadListener {
        void onValue(String value);
    }

    private final String url;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until the fetch finishes, and also after a failed fetch; answer reads it only
     * after loaded is true.
     */
    private JSONObject config;
    /**
     * Set while the fetch thread runs, so a second caller queues instead of starting another
     * fetch.
     */
    private boolean loading;
    /**
     * Turns true once and never back; after that, requests are answered at once.
     */
    private boolean loaded;
    /**
     * Each entry is a {key, listener} pair in arrival order. The queue is only read or changed
     * under the instance lock.
     */
    private final List<Object[]> waiting = new ArrayList<Object[]>();

    private CheckUpdate(Application application, String url) {
        this.url = url;
    }

    public static synchronized void init(Application application, String url) {
        // The application argument is not kept. The same URL leaves the existing instance and its
        // loaded configuration in place.
        if (sInstance == null || !sInstance.url.equals(url)) {
            sInstance = new CheckUpdate(application, url);
        }
    }

    public static synchronized CheckUpdate getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("CheckUpdate.init first");
        }
        return sInstance;
    }

    public void getString(String key, LoadListener listener) {
        boolean start = false;
        // The three cases are decided under one lock. Not loaded and no fetch running: queue the
        // request and start the fetch. Not loaded while a fetch runs: queue only. Loaded: answer
        // after leaving the lock. Because start is set inside the lock, only one caller ever
        // starts the thread.
        synchronized (this) {
            if (!loaded) {
                waiting.add(new Object[]{key, listener});
                if (!loading) {
                    loading = true;
                    start = true;
                }
            }
        }
        if (start) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The network call runs without the lock, so other callers can keep queuing
                    // while it runs.
                    JSONObject result = fetch();
                    List<Object[]> pending;
                    synchronized (CheckUpdate.this) {
                        config = result;
                        loaded = true;
                        loading = false;
                        // The queue is copied and cleared under the lock and answered outside it.
                        // Requests that arrive after this point see loaded true and are answered
                        // directly, not queued.
                        pending = new ArrayList<Object[]>(waiting);
                        waiting.clear();
                    }
                    for (Object[] p : pending) {
                        answer((String) p[0], (LoadListener) p[1]);
                    }
                }
            }, "creator-config").start();
        } else if (loaded) {
            answer(key, listener);
        }
    }

    private void answer(String key, final LoadListener listener) {
        // optString with a null fallback gives null for a missing key. A number or boolean value
        // comes back as its text, for example 3 as "3".
        final String value = config == null ? null : config.optString(key, null);
        // Posting to the main looper means the listener always runs on the main thread, and always
        // later, never inside getString, even when called there with the configuration already
        // loaded.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onValue(value);
            }
        });
    }

    private JSONObject fetch() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 8000 ms; a timeout throws, is logged, and the
            // result is null.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            // Any status other than 200 (a 304 included) gives null without reading the body.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the body, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            // An object under "value" is preferred, then one under "data", else the whole object.
            // Example: {"data":{"k":"v"}} yields {"k":"v"}. If "value" holds a string rather than
            // an object, the "data" check runs next.
            if (json.optJSONObject("value") != null) return json.getJSONObject("value");
            if (json.optJSONObject("data") != null) return json.getJSONObject("data");
            return json;
        } catch (Exception e) {
            LogUtil.errorWithTag("CheckUpdate", "config fetch failed: " + e);
            return null;
        } finally {
            // Runs on every path, including the early null for a non-200 status.
            if (connection != null) connection.disconnect();
        }
    }
}
