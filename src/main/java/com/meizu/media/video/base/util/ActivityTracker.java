/*
 * Points the shared DimenHelper at the last activity given, then reads pixel sizes and the display
 * width through it, so every read follows that activity's resources.
 */
package com.meizu.media.video.base.util;

import android.content.Context;

/**
 * Keeps DimenHelper on the current activity's resources and reads dimensions from them.
 */
public class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * A null activity leaves the earlier context in place, since DimenHelper.init ignores null.
     */
    public void refreshActivity(Context activity) {
        DimenHelper.getInstance().init(activity);
    }

    public int getDimensionPixelSize(int id) {
        return DimenHelper.getInstance().getDimensionPixelSize(id);
    }

    /** Width of the content area: the current display's width. */
    public int getContentWidth() {
        return DimenHelper.getInstance().getScreenWidth();
    }
}
