/*
 * Adds the keep-screen-on and layout-in-screen flags to a player window and ignores a null window;
 * nothing here ever clears them.
 */
package com.meizu.media.video.base.util;

import android.view.Window;
import android.view.WindowManager;

/**
 * Flags of the full-screen player window.
 */
public class WindowFlagsHelper {

    /** Keeps the screen on and lets the player draw over the whole display. */
    public static void applyFlags(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
    }
}
