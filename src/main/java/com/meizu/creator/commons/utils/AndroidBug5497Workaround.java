/*
 * Listens for every global layout of the content view and sets its height from the visible window
 * area. The registered listener references the instance, which keeps it alive without any field
 * holding it.
 */
package com.meizu.creator.commons.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Full-screen and immersive windows do not shrink for the soft keyboard (adjustResize is ignored
 * there): this makes the content's height follow the space the keyboard leaves.
 */
public class AndroidBug5497Workaround {
    private final View content;
    private final FrameLayout.LayoutParams params;
    /**
     * Starts at 0, so the first layout always runs the height check.
     */
    private int lastUsableHeight;

    /**
     * @param activity the screen whose content follows the keyboard
     * @param host the screen that asked, or null
     */
    public static void assistActivity(Activity activity, Activity host) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = (FrameLayout) activity.findViewById(android.R.id.content);
        // Uses the first child of the content frame, or the frame itself when it is empty.
        content = frame.getChildCount() > 0 ? frame.getChildAt(0) : frame;
        params = content.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) content.getLayoutParams() : null;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        // Layout params that are not FrameLayout params leave the height untouched.
        if (params == null) return;
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        // The bottom of the visible frame; the keyboard covers everything below it.
        int usable = r.bottom;
        if (usable != lastUsableHeight) {
            int full = content.getRootView().getHeight();
            int keyboard = full - usable;
            // With root height 2000 and bottom 1200, the keyboard takes 800, more than 500 (a
            // quarter), so the height becomes 1200. With bottom 1900 it takes 100, so the height
            // goes back to MATCH_PARENT.
            params.height = keyboard > full / 4 ? usable : FrameLayout.LayoutParams.MATCH_PARENT;
            content.requestLayout();
            // Remembered, so later layouts with the same bottom do no work and do not loop on
            // requestLayout.
            lastUsableHeight = usable;
        }
    }
}
