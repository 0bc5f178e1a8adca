// Stand-in for the ad plug-in's data loader (see plugin/AdManager.java): every request is
// answered with no ad, asking again allowed after NO_AD_INTERVAL ms. The answer comes on the
// main thread, as a real load's would; the Runnable it gives back cancels it.
package com.meizu.advertise.plugin.data;

import android.os.Handler;
import android.os.Looper;

public class AdDataLoader {
    public static final long NO_AD_INTERVAL = 60 * 1000L;

    public Runnable load(String[] mzids, final AdDataListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable answer = new Runnable() {
            @Override
            public void run() {
                listener.onNoAd(NO_AD_INTERVAL);
            }
        };
        handler.post(answer);
        return new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(answer);
            }
        };
    }
}
