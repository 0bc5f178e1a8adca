// Stand-in for the outside iResearch audience-measurement SDK cn.com.iresearch (not served; an
// analytics service is not rebuilt): its app tracker of screen time. Nothing is sent.
package cn.com.iresearch.mapptracker.youtu;

import android.content.Context;

public class IRMonitor {

    private static IRMonitor instance;
    private String appKey;
    private long resumedAt;
    private long foregroundMillis;

    public static synchronized IRMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new IRMonitor();
        }
        return instance;
    }

    public synchronized void Init(String appKey, String channel, boolean debug) {
        this.appKey = appKey;
    }

    public synchronized void onResume() {
        resumedAt = System.currentTimeMillis();
    }

    public synchronized void onPause() {
        if (resumedAt > 0) {
            foregroundMillis += System.currentTimeMillis() - resumedAt;
            resumedAt = 0;
        }
    }
}
