/*
 * Keeps a process-wide map from play address to file kind, guarded by the class lock. Adding the
 * same address again replaces its kind.
 */
package com.youku.player.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The play addresses of cached videos that are registered with the player's cache, each with the
 * kind of file it names (256: local file), so that the cache serves them from the device.
 */
public class CacheLogger {
    private static final Map<String, Integer> urls = new HashMap<String, Integer>();

    public static synchronized void addPlayUrl(String url, int kind) {
        urls.put(url, kind);
    }

    public static synchronized void removePlayUrl(String url, int kind) {
        Integer registered = urls.get(url);
        // Only a matching kind removes the entry: an address added with 256 stays when it is
        // removed with any other kind.
        if (registered != null && registered == kind) {
            urls.remove(url);
        }
    }
}
