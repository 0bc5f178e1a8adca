/*
 * Follows the ConfigUtil pattern on a separate preferences file, download_preference, so a key
 * here never touches one there. Every save uses apply.
 */
package com.youku.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The download client's own settings (download path, mobile data, definition).
 */
public class PreferenceUtils {
    private static final String NAME = "download_preference";

    private static SharedPreferences prefs() {
        return ContextUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void savePreference(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * value must not be null, because it is unboxed for putBoolean.
     */
    public static void savePreference(String key, Boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void savePreference(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getPreference(String key, String def) {
        return prefs().getString(key, def);
    }

    public static String getPreference(String key) {
        // A missing key reads as "", not null.
        return getPreference(key, "");
    }
}
