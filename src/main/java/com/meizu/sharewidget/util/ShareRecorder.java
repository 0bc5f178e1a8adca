/*
 * Counts how often each target was picked, in the private mz_share_usage preferences file, keyed
 * by the short flattened component name. recordShare increments the count and getShareCount reads
 * it, giving 0 for targets never picked.
 */
package com.meizu.sharewidget.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ComponentInfo;
import android.content.pm.ResolveInfo;

/**
 * How often each share target was chosen, kept in preferences by component name, so the panel can
 * put the most used first.
 */
public class ShareRecorder {
    private static final String PREFS = "mz_share_usage";

    private ShareRecorder() {
    }

    static String keyOf(ResolveInfo ri) {
        // Falls back to serviceInfo for service targets; a ResolveInfo with neither set throws a
        // NullPointerException on the next line.
        ComponentInfo ci = ri.activityInfo != null ? ri.activityInfo : ri.serviceInfo;
        return new ComponentName(ci.packageName, ci.name).flattenToShortString();
    }

    public static void recordShare(Context context, ResolveInfo ri) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = keyOf(ri);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getShareCount right after already sees the new count.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public static int getShareCount(Context context, ResolveInfo ri) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(keyOf(ri), 0);
    }
}
