/*
 * Forwards to StatusBarUtil: the first method changes only the light-status-bar bit of the
 * window's decor view, the second only the window's status bar colour.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.view.Window;

/**
 * Status bar icon tint and colour, as StatusBarUtil sets them.
 */
public class StatusBarIconUtils {

    public static void setDarkStatusBarIcon(Window window, boolean dark) {
        StatusBarUtil.setStatusBarLight(window, dark);
    }

    public static void setStatusBarIconColor(Activity activity, int color) {
        StatusBarUtil.setStatusBarColor(activity, color);
    }
}
