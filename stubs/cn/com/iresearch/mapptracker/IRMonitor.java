// Stand-in for the outside iResearch audience-measurement SDK cn.com.iresearch (not served; an
// analytics service is not rebuilt): its app tracker. Nothing is sent.
package cn.com.iresearch.mapptracker;

import android.content.Context;

public class IRMonitor {

    private static final IRMonitor INSTANCE = new IRMonitor();
    private String appKey;
    private boolean debug;

    public static IRMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appKey, String channel, boolean debug, Object extra) {
        this.appKey = appKey;
        this.debug = debug;
    }
}
