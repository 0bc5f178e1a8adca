/*
 * Detects a shared screen by comparing the decor view's visible frame with the display size,
 * allowing for the status bar and bottom margin that ScreenUtils reports.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Split-window state of systems without the framework's multi-window mode.
 */
public class WindowUtils {

    /**
     * Fills outBounds with the activity's visible window frame and says whether that frame is
     * smaller than the screen in either direction, i.e. the activity shares the screen.
     */
    public static boolean isInSplitWindow(Activity activity, Rect outBounds) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outBounds);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int statusBar = ScreenUtils.getStatusBarHeight(activity);
        // A frame of width 0 never counts as split. Example: on a 1080 by 2340 display with an 80
        // px status bar and no bottom margin, a 1080 by 2260 frame gives 2340, not below 2340, so
        // false; a 1080 by 1100 frame gives 1180, so true.
        return outBounds.width() > 0 && (outBounds.width() < dm.widthPixels
                || outBounds.height() + statusBar < dm.heightPixels - ScreenUtils.getBottomMargin(activity));
    }
}
