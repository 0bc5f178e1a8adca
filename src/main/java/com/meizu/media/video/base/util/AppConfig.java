/*
 * Plain mutable switches that start on and are read and written without locking, plus a
 * pass-through to the base module's application context.
 */
package com.meizu.media.video.base.util;

import android.content.Context;

/**
 * Switches of the usage statistics, and the application context (held by the base AppConfig).
 */
public class AppConfig {

    /** Page and event statistics. */
    public static boolean statsEnabled = true;

    /** Page-view statistics of the web pages. */
    public static boolean pageViewPvEnabled = true;

    /** Statistics of the cache list and the online-mode dialog. */
    public static boolean enabled = true;

    public static Context getAppContext() {
        return com.meizu.media.video.base.AppConfig.getAppContext();
    }
}
