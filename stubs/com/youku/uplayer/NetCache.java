// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: its HTTP cache of video data, here a folder kept for it and the user agent
// its requests would carry.
package com.youku.uplayer;

import java.io.File;

public final class NetCache {

    private static String cachePath;
    private static long maxMBytes;
    private static String userAgent;
    private static boolean log;

    private NetCache() {
    }

    /** Prepares the cache folder; 0 when it is there, -1 when it cannot be made. */
    public static synchronized int start(String path, long maxMB) {
        if (path == null) {
            return -1;
        }
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return -1;
        }
        cachePath = path;
        maxMBytes = maxMB;
        return 0;
    }

    public static synchronized void SetUserAgent(String ua) {
        userAgent = ua;
    }

    public static void enable_netcache_logcat(int enable) {
        log = enable != 0;
    }
}
