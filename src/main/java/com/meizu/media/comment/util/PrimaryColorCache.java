/*
 * Process-wide singleton mapping image URLs to a computed primary color, which GlideImageUtils
 * uses to avoid recomputing it.
 */
package com.meizu.media.comment.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PrimaryColorCache {
    private static PrimaryColorCache instance;
    private static String tag = "GlidePrimaryColorMap";
    private Map<String, Integer> colorMap;
    public static int defaultColor = 0xededed;

    private PrimaryColorCache() {
        colorMap = new HashMap<>();
    }

    public static synchronized PrimaryColorCache getInstance() {
        if (instance == null) {
            instance = new PrimaryColorCache();
        }

        return instance;
    }

    public void putColor(String url, int color) {
        Log.d(tag, "put: "+url +" "+color);
        colorMap.put(url, color);
    }

    public int getColor(String url) {
        Integer color = colorMap.get(url);
        // defaultColor doubles as the miss marker, so callers cannot tell an absent URL from one
        // stored with that color.
        return color == null? defaultColor : color;
    }

    public static String toKey(String url) {
        // Keys are the URL unchanged.
        return url;
    }
}
