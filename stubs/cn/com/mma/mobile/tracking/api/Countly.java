// Stand-in for the outside MMA ad-tracking SDK cn.com.mma (not served; a tracking service is not
// rebuilt): its entry point. It keeps the address of its configuration; nothing is fetched or sent.
package cn.com.mma.mobile.tracking.api;

import android.content.Context;

public class Countly {

    private static final Countly INSTANCE = new Countly();
    private String configUrl;

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String configUrl) {
        this.configUrl = configUrl;
    }
}
