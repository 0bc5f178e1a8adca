/*
 * A builder: with makes it, titleBar and transparentStatusBar record choices, and init applies
 * them once.
 */
package com.meizu.creator.commons.utils.BarUtil;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Immersive pages: the status bar is see-through and the title bar is pushed down by its height,
 * so the page shows behind the status bar and the title stays readable.
 */
public class ImmersionBar {
    private final Activity activity;
    private View titleBar;
    private boolean transparent;
    /**
     * The status-bar height added to the title bar's top padding, or 0 when the system dimension
     * is not found.
     */
    private int addedPadding;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar titleBar(View view) {
        this.titleBar = view;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        this.transparent = true;
        return this;
    }

    public void init() {
        if (transparent) {
            // A transparent colour is passed to StatusbarUtils.setColorNoTranslucent.
            StatusbarUtils.setColorNoTranslucent(activity, Color.TRANSPARENT);
        }
        if (titleBar != null) {
            // Reads the platform's "status_bar_height" dimension from the android package.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            addedPadding = id != 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            // Adds to the existing top padding, so each call to init pushes the title bar down
            // again.
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + addedPadding,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    /**
     * Nothing is held past the page, so there is nothing to release.
     */
    public void destroy() {
    }
}
