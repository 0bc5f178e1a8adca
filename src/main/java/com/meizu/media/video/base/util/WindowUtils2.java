/*
 * Static helpers that set and clear one player window's system-bar state through two channels:
 * window flags such as fullscreen and translucent navigation, and the decor view's system UI
 * visibility bits, which setUiFlags ORs in or masks out without touching other bits. Full screen
 * uses both channels at once: updateWindow adds FLAG_FULLSCREEN together with the hide-bars bits,
 * and resetWindowFlags clears both of them plus the layout bits. Every setter is a no-op on a null
 * window, and the version-gated calls do nothing on older Android.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar, navigation bar and full-screen flags of a player window. navigationBarColor keeps
 * the colour the page had before the player changed it.
 */
public class WindowUtils2 {

    /**
     * Hides both bars, and sticky immersive lets a swipe show them only briefly before they hide
     * again.
     */
    private static final int HIDE_SYSTEM_BARS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Lays content out as if the bars were hidden, so the video does not shift when they show or
     * hide.
     */
    private static final int LAYOUT_UNDER_BARS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    /** The page's navigation bar colour saved before the player changes it; 0 when none. */
    public static int navigationBarColor;

    private static void setUiFlags(Window window, int flags, boolean on) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int current = decor.getSystemUiVisibility();
        // Example: current bits 0x0100 with flags 0x0006 give 0x0106 when on and 0x0100 when off;
        // other bits stay as they were.
        decor.setSystemUiVisibility(on ? current | flags : current & ~flags);
    }

    public static void setNavigationBarColor(Window window, int color) {
        // setNavigationBarColor exists only from Lollipop.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(color);
        }
    }

    /** Dark navigation bar buttons on a light bar (from Android O). */
    public static void setNavigationBarLight(Window window, boolean light) {
        // The light navigation bar flag exists only from O; earlier versions ignore the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setUiFlags(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        }
    }

    public static void setStatusBarVisible(Window window, boolean visible) {
        if (window == null) {
            return;
        }
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setTranslucentNavigation(Window window, boolean translucent) {
        if (window == null) {
            return;
        }
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /** Lets the content lay out under the system bars (on) or beside them (off). */
    public static void setWindowFlagState(Window window, boolean layoutUnderBars) {
        setUiFlags(window, LAYOUT_UNDER_BARS, layoutUnderBars);
    }

    /** Full screen hides the status and navigation bars; otherwise both show again. */
    public static void updateWindow(Window window, boolean fullScreen) {
        setStatusBarVisible(window, !fullScreen);
        // The window flag and the decor bits change together; either one left on would still keep
        // the status bar hidden.
        setUiFlags(window, HIDE_SYSTEM_BARS, fullScreen);
    }

    public static void applyWindowState(Window window, boolean fullScreen) {
        updateWindow(window, fullScreen);
    }

    /** Hides the navigation bar until the user swipes it in. */
    public static void applyNavigationBarFlags(Window window) {
        // Only sets bits; showNavigationBar in WindowFlagUtils or resetWindowFlags clears them
        // again.
        setUiFlags(window, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
    }

    public static void resetWindowFlags(Window window) {
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The layout bits are cleared too, so content moves back beside the bars.
        setUiFlags(window, HIDE_SYSTEM_BARS | LAYOUT_UNDER_BARS, false);
    }

    /** Lays the window's content out again after its flags changed. */
    public static void refreshWindow(Window window) {
        if (window != null) {
            window.getDecorView().requestLayout();
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        // Both inset getters only delegate to ScreenUtils.
        return ScreenUtils.getStatusBarHeight(activity);
    }

    /** The height of the navigation bar at the bottom of the screen. */
    public static int getBottomInset(Activity activity) {
        return ScreenUtils.getBottomMargin(activity);
    }
}
