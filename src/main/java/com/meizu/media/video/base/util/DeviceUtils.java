/*
 * Forwards to ScreenUtils, whose static cache of the screen size is shared with every other
 * caller. init and updateDisplayMetrics re-read that cache from the application;
 * refreshDisplayMetrics re-reads it from an activity and also saves the activity's multi-window
 * state. Width and height come from that cache, while getWindowWidth and isStatusBarVisible read
 * the given context or window directly.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.WindowManager;

import com.meizu.media.video.base.AppConfig;

/**
 * Screen size, multi-window and status bar facts of the device, read through ScreenUtils.
 */
public class DeviceUtils {

    public static void init() {
        ScreenUtils.refreshScreenSize();
    }

    public static void updateDisplayMetrics() {
        ScreenUtils.refreshScreenSize();
    }

    public static void refreshDisplayMetrics(Activity activity) {
        ScreenUtils.updateScreenSize(activity);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    /**
     * Reads the context's display metrics on each call instead of the ScreenUtils cache, so an
     * activity context gives its own current width.
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    public static boolean isMultiWindowSupported() {
        return ScreenUtils.isMultiWindowSupported();
    }

    /**
     * Gives the same answer as isMultiWindowSupported: both check for API level 24 (N) or later.
     */
    public static boolean supportsMultiWindow() {
        return ScreenUtils.isSupportMultiWindow();
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return ScreenUtils.isInMultiWindow(activity);
    }

    /** The status bar shows: the activity's window is not in full screen. */
    public static boolean isStatusBarVisible(Activity activity) {
        // Without a window the FLAG_FULLSCREEN bit cannot be read, so the last state set through
        // ScreenUtils.setFullScreen decides.
        if (activity == null || activity.getWindow() == null) {
            return !ScreenUtils.isFullScreenMode();
        }
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /** Not a low-RAM device. */
    public static boolean isHighEnd() {
        Context context = AppConfig.getAppContext();
        // A missing application context or activity service counts as not high-end.
        ActivityManager am = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && !am.isLowRamDevice();
    }
}
