/*
 * Thin static wrappers over the inherited WindowUtils2 helpers: showing or hiding both bars means
 * leaving or entering full screen, and the navigation bar alone is hidden with the sticky
 * immersive bits and shown again by masking those same bits out of the decor view.
 */
package com.meizu.media.video.base.util;

import android.view.View;
import android.view.Window;

/**
 * The window flags of WindowUtils2 under the names the mini player pages use.
 */
public class WindowFlagUtils extends WindowUtils2 {

    public static void setLightNavigationBar(Window window, boolean light) {
        setNavigationBarLight(window, light);
    }

    public static void setSystemBarsVisible(Window window, boolean visible) {
        // Visible is the inverse of full screen.
        updateWindow(window, !visible);
    }

    public static void showSystemBars(Window window) {
        setSystemBarsVisible(window, true);
    }

    public static void hideSystemBars(Window window) {
        setSystemBarsVisible(window, false);
    }

    public static void showNavigationBar(Window window) {
        if (window != null) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        }
    }

    public static void hideNavigationBar(Window window) {
        applyNavigationBarFlags(window);
    }
}
