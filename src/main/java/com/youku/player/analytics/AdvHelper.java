/*
 * Fires ad tracking requests. The public send methods pick an ad's start or end address list; send
 * copies it and queues one task on a single background thread, which requests each non-empty
 * address in turn. Because there is one worker, all tracking calls run strictly in queue order,
 * and a slow address delays the rest. The SDK-ad and log methods only write to the log, except
 * reportAdItem, which reuses the start list.
 */
package com.youku.player.analytics;

import android.content.Context;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.Stat;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls an ad's tracking addresses: those of its start (SUS) and of its end (SUE), each once,
 * off the calling thread.
 */
public class AdvHelper {
    private static final int TIMEOUT_MS = 10000;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void sendSus(AdvInfo adv) {
        // A null ad or a null list ends at send's null check, so nothing is queued.
        send(adv == null ? null : adv.SUS);
    }

    public static void sendSue(AdvInfo adv) {
        send(adv == null ? null : adv.SUE);
    }

    /**
     * An ad of the ad SDK (AT 76) that the player plays itself: its creative is the one the server
     * gave; the SDK that would pick another is an ad service, not rebuilt.
     */
    public static void prepareAdItem(AdvInfo adv) {
        SDKLogger.d(LOG_MODULE.STATICS, "sdk ad " + (adv == null ? null : adv.VID));
    }

    /** Counts an SDK ad that has no view-count address of its own: its start addresses are hit. */
    public static void reportAdItem(AdvInfo adv) {
        sendSus(adv);
    }

    /**
     * The ad log of a play (status 1 ad info got, 2 failed, 3 left before the ad ended), for the ad
     * service, which is not rebuilt: written to the log only.
     */
    public static void sendLog(Context context, int status, String token, String extra) {
        SDKLogger.d(LOG_MODULE.STATICS, "ad log " + status + " " + token + " " + extra);
    }

    private static void send(List<Stat> stats) {
        if (stats == null) {
            return;
        }
        // The task iterates its own copy, so later changes to the ad's list do not reach a request
        // already queued.
        final List<Stat> copy = new ArrayList<Stat>(stats);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (Stat stat : copy) {
                    if (stat != null && stat.U != null && stat.U.length() > 0) {
                        hit(stat.U);
                    }
                }
            }
        });
    }

    private static void hit(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Reading the status code performs the request, a GET by default. The body is not
            // read, and failures are only logged, never retried.
            SDKLogger.d(LOG_MODULE.STATICS, "ad tracking " + conn.getResponseCode() + " " + url);
        } catch (Exception e) {
            SDKLogger.e(LOG_MODULE.STATICS, "ad tracking failed " + url + ": " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
