/*
 * Checks the API level before each change and returns quietly on older systems or null input. Icon
 * tint is one system UI visibility bit of the decor view; the colour needs window flags set before
 * setStatusBarColor is called.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon tint of a window.
 */
public class StatusBarUtil {

    /** The status bar can be coloured (or made transparent) by the window itself. */
    public static boolean isTranslucentSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The status bar can only be shown or hidden, not tinted, so full screen keeps it hidden. */
    public static boolean isFullScreenStatusBar() {
        return !isTranslucentSupported();
    }

    /** Dark status bar icons on a light bar are available. */
    public static boolean isStatusBarLightSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void setStatusBarLight(Activity activity, boolean light) {
        if (activity != null) {
            setStatusBarLight(activity.getWindow(), light);
        }
    }

    public static void setStatusBarLight(Window window, boolean light) {
        // Below API level 23 (M) the light-bar bit does not exist, so nothing changes.
        if (window == null || !isStatusBarLightSupported()) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only that bit changes; other visibility bits, such as full screen, are kept.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** Dark icons are the icons of a light status bar. */
    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        setStatusBarLight(activity, dark);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || activity.getWindow() == null || !isTranslucentSupported()) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when FLAG_TRANSLUCENT_STATUS is off and the window
        // draws system bar backgrounds, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
