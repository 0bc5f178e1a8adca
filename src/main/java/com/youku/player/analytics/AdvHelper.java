package com.youku.player.analytics;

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
        send(adv == null ? null : adv.SUS);
    }

    public static void sendSue(AdvInfo adv) {
        send(adv == null ? null : adv.SUE);
    }

    private static void send(List<Stat> stats) {
        if (stats == null) {
            return;
        }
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
