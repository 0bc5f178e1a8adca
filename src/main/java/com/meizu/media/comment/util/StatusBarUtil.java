/*
 * Helpers for drawing comment pages edge to edge. One makes the status bar transparent and lets
 * the layout extend beneath it; the other gives the bar's height so content can be padded below
 * it.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers of the comment web pages.
 */
public class StatusBarUtil {

    /**
     * The system's status bar height in pixels, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name at runtime, so no fixed pixel value is assumed.
        // getIdentifier returns 0 when the name is missing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Lets the page draw under a transparent status bar.
     */
    public static void setupStatusBar(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Replaces all system UI flags instead of adding to them, so a light-status-bar bit set
        // earlier is cleared; call setLightTheme after this.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
