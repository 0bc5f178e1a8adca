/*
 * Keeps process-wide static state: a cached screen width and height, where 0 means not yet read,
 * plus the multi-window flag saved by updateScreenSize and the full-screen flag saved by
 * setFullScreen. The size getters refill the cache from the application's resources when it is 0,
 * updateScreenSize overwrites it from an activity, and release zeroes all of it. The remaining
 * methods keep no state: they read system settings or change an activity's window flags and system
 * UI visibility bits directly.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.meizu.media.video.base.AppConfig;

/**
 * Screen size, multi-window state, full screen and brightness of the player screens.
 */
public class ScreenUtils {

    /**
     * The range of brightness levels handed to callers; setBrightness divides by whatever max it
     * is given, not by these constants.
     */
    private static final int MIN_BRIGHTNESS = 1;
    private static final int MAX_BRIGHTNESS = 255;

    /**
     * Shared by every caller; the last refresh, from the application or from an activity, wins.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static boolean splitScreen;
    private static boolean fullScreen;

    private static Context appContext() {
        return AppConfig.getAppContext();
    }

    /** Reads the size of the screen from the application's resources again. */
    public static void refreshScreenSize() {
        Context context = appContext();
        // Without an application context the cached values stay as they are, possibly 0.
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
    }

    /** Reads the size of the screen and the multi-window state from the activity. */
    public static void updateScreenSize(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Only this path records the multi-window state; refreshScreenSize leaves splitScreen
        // unchanged.
        splitScreen = isInMultiWindow(activity);
    }

    /**
     * Does the same as updateScreenSize; no other screen settings are applied here.
     */
    public static void applyScreenSettings(Activity activity) {
        updateScreenSize(activity);
    }

    public static int getScreenWidth() {
        // A value of 0 means unread, so the cache is refreshed; the result is still 0 when no
        // application context exists yet.
        if (screenWidth == 0) {
            refreshScreenSize();
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            refreshScreenSize();
        }
        return screenHeight;
    }

    /**
     * Reads the context directly, without using or updating the cache.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE of the application. */
    public static int getScreenMode() {
        Context context = appContext();
        return context == null ? Configuration.ORIENTATION_UNDEFINED
                : context.getResources().getConfiguration().orientation;
    }

    /** At least twice as long as wide (an 18:9 screen or longer). */
    public static boolean isWideScreen() {
        int w = getScreenWidth();
        int h = getScreenHeight();
        int small = Math.min(w, h);
        // A 1080 by 2160 screen gives 2160 >= 2160, which is true; 1080 by 1920 gives false. A
        // zero side counts as not wide.
        return small > 0 && Math.max(w, h) >= small * 2;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    /** The height of the navigation bar, the space the controls keep free at the bottom. */
    public static int getBottomMargin(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    private static int systemDimen(Context context, String name) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        // getIdentifier returns 0 for an unknown name, so a missing system dimension reads as 0
        // instead of throwing.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isSupportMultiWindow() {
        // Activity.isInMultiWindowMode exists from API level 24 (N); isInMultiWindow checks this
        // first, so older devices never call it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isMultiWindowSupported() {
        return isSupportMultiWindow();
    }

    public static boolean isInMultiWindow(Activity activity) {
        return activity != null && isSupportMultiWindow() && activity.isInMultiWindowMode();
    }

    /** The last screen measured by updateScreenSize was in multi-window mode. */
    public static boolean isSplitScreen() {
        return splitScreen;
    }

    public static boolean isTablet(Context context) {
        // Requires a smallest width of 600 dp or more; for example, 411 dp gives false.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPadMode(Context context) {
        return isTablet(context);
    }

    public static boolean hasDisplayCutout(Activity activity) {
        // getDisplayCutout exists from API level 28 (P); before the view is attached there are no
        // root insets, and the answer is false.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static boolean isNotchScreen() {
        return false;
    }

    public static boolean isAutoRotateEnabled(Context context) {
        // Reads the system auto-rotate setting; a missing value counts as off.
        return context != null && Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static boolean isRotationLocked(Context context) {
        return !isAutoRotateEnabled(context);
    }

    /**
     * Uses the application context, so the result is false before that context exists.
     */
    public static boolean canAutoRotate() {
        return isAutoRotateEnabled(appContext());
    }

    /** The screen is pinned (lock task mode), so the player may not leave it. */
    public static boolean isRestrictedMode(Context context) {
        // getLockTaskModeState exists from API level 23 (M); older devices and a null context
        // report false.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }

    public static int getMinBrightness() {
        return MIN_BRIGHTNESS;
    }

    public static int getMaxBrightness() {
        return MAX_BRIGHTNESS;
    }

    public static int getSystemBrightness(Context context) {
        if (context == null) {
            // Half of 255 in integer division, which is 127, is the result when there is no
            // context or no stored setting.
            return MAX_BRIGHTNESS / 2;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                MAX_BRIGHTNESS / 2);
    }

    /** Sets the window's brightness to level out of max. */
    public static void setBrightness(Activity activity, int level, int max) {
        if (activity == null || max <= 0) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The ratio is clamped to 0.01 through 1: level 0 gives 0.01, 128 of 255 gives about
        // 0.502, and a level above max gives 1.
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, level / (float) max));
        window.setAttributes(lp);
    }

    public static void setWindowBrightness(Activity activity, int level, int max) {
        setBrightness(activity, level, max);
    }

    /** Gives the brightness back to the system. */
    public static void resetBrightnessMode(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(lp);
    }

    public static boolean isFullScreenMode() {
        return fullScreen;
    }

    /** Hides (or shows) the status bar, and the navigation bar too when hideNavigation is set. */
    public static void setFullScreen(Activity activity, boolean full, boolean hideNavigation) {
        // The flag is saved before the null check, so isFullScreenMode reports the request even
        // when no activity was given.
        fullScreen = full;
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (full) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Without hideNavigation the system UI bits stay as they are, and only the window flag
        // changes.
        if (hideNavigation) {
            setSystemBarsVisible(activity, !full);
        }
    }

    /** Lets the content draw under the status bar. */
    public static void setStatusBarOverlay(Activity activity, boolean overlay) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        int overlayFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Only the two layout bits change; any other visibility bits already set are kept.
        decor.setSystemUiVisibility(overlay ? flags | overlayFlags : flags & ~overlayFlags);
    }

    public static void setSystemBarsVisible(Activity activity, boolean visible) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // With IMMERSIVE_STICKY a swipe shows the bars only briefly before they hide again.
        // Showing the bars clears all three bits and keeps the rest.
        int hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(visible ? flags & ~hide : flags | hide);
    }

    /**
     * Clears only the two flags; unlike release, this keeps the cached size.
     */
    public static void resetScreenState() {
        fullScreen = false;
        splitScreen = false;
    }

    public static void release() {
        resetScreenState();
        screenWidth = 0;
        screenHeight = 0;
    }
}
