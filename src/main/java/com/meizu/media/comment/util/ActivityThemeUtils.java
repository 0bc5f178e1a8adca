/*
 * Helpers that pick the day or night style for the comment pages and match the status bar icon
 * colour to the page background.
 */
package com.meizu.media.comment.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.R;

/**
 * Themes of the comment web page activities.
 */
public class ActivityThemeUtils {

    /**
     * Sets the day or night comment theme from the SDK's night-mode flag; call before
     * super.onCreate.
     */
    public static void initTheme(Activity activity) {
        // The theme must be set before the window's views are inflated, which is why the call
        // belongs before super.onCreate; changing it later does not restyle views that are already
        // built.
        activity.setTheme(CommentManager.getInstance().isNightMode()
                ? R.style.MzCommentTheme_Night : R.style.MzCommentTheme);
    }

    /**
     * Dark status bar icons for a light page (darkIcons true), light ones otherwise.
     */
    public static void setLightTheme(Window window, boolean darkIcons) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Sets or clears only the light-status-bar bit and keeps every other flag already on the
        // decor view.
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
