/*
 * Keeps one component name in a private preferences file under a single key. Recording overwrites
 * it, reading gives null when nothing was stored, and clear empties the whole file.
 */
package com.meizu.sharewidget.utils;

import android.content.Context;

/**
 * The component last chosen in the share chooser; clear forgets it.
 */
public class SelectionHistory {
    private static final String PREFS = "mz_share_selection";
    private static final String KEY_LAST = "last_selection";

    private SelectionHistory() {
    }

    public static void recordSelection(Context context, String componentName) {
        // apply writes to disk asynchronously, but getLastSelection sees the new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LAST, componentName).apply();
    }

    public static String getLastSelection(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAST, null);
    }

    public static void clear(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
