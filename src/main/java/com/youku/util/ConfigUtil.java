/*
 * Wraps one private SharedPreferences file, download_config, opened through ContextUtils on each
 * call. The typed getters fall back to null, 0 or false, and the putters save with apply.
 * setDefaults writes only keys that are still missing, so it can run on every start without
 * undoing a stored choice.
 */
package com.youku.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * The download engine's settings (download path, definition, preferred language, notices), kept
 * in shared preferences.
 */
public class ConfigUtil {
    private static final String NAME = "download_config";

    /**
     * Looked up on each call instead of cached; the platform returns the same instance for the
     * same name.
     */
    private static SharedPreferences prefs() {
        return ContextUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        return prefs().getString(key, null);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but the new value is visible to the next read at
        // once.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putValue(String key, boolean value) {
        putBoolean(key, value);
    }

    /** The first start's settings: standard definition (format 1), finish notices on. */
    public static void setDefaults() {
        SharedPreferences p = prefs();
        SharedPreferences.Editor e = p.edit();
        // Each default is guarded separately, so a key that is already set keeps its value while
        // the missing ones are filled.
        if (!p.contains("definition")) {
            e.putInt("definition", 1);
        }
        if (!p.contains("cachepreferlanguage")) {
            e.putInt("cachepreferlanguage", 0);
        }
        if (!p.contains("download_finish_notify")) {
            e.putBoolean("download_finish_notify", true);
        }
        // One apply for all the defaults, so they are saved together.
        e.apply();
    }

    /** As setDefaults, with the download path in the app's own folder of the shared storage. */
    public static void setHuaweiDefaults() {
        setDefaults();
        // Written only when no path is stored yet. The result ends with '/', for example
        // "/storage/emulated/0/Android/data/<package>/".
        if (!prefs().contains("download_file_path")) {
            putString("download_file_path", Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/data/" + ContextUtils.getContext().getPackageName() + "/");
        }
    }
}
