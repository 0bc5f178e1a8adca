/*
 * Reads and writes string values in one private preferences file of the app. The file is looked up
 * by name on each call, so any context of the app reaches the same values.
 */
package com.draralor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player SDK's own shared preferences (partner tokens and the like).
 */
public class PreferenceUtil {
    private static final String NAME = "player_sdk_preference";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void savePreference(Context context, String key, String value) {
        // apply updates the values in memory at once and writes them to disk in the background, so
        // a read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
