/*
 * Sets a window's navigation bar colour and icon shade, and judges from a colour's weighted
 * luminance whether it counts as dark. setDarkIconColor can be given the negated colorIsDark
 * result of the bar colour, so a light bar gets dark icons and a dark bar light ones. All members
 * are static, and the private constructor blocks instances.
 */
package com.meizu.creator.commons.utils.BarUtil;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Colour and icon shade of the bottom navigation bar.
 */
public class NavigationBarUtils {
    private NavigationBarUtils() {
    }

    /**
     * Dark when its luminance (0.299 R + 0.587 G + 0.114 B) is under half.
     */
    public static boolean colorIsDark(int color) {
        // The weights add up to 1, so luminance runs from 0 to 1. Example: white (255,255,255)
        // gives 1.0 and is not dark; pure red (255,0,0) gives 0.299 and is dark; mid grey
        // (128,128,128) gives about 0.502 and is not dark.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance < 0.5;
    }

    public static void setNavigationBarColor(Window window, int color) {
        window.setNavigationBarColor(color);
    }

    /**
     * @param dark dark icons (for a light bar)
     * @param keep keep the other system bar flags as they are
     */
    public static void setDarkIconColor(Window window, boolean dark, boolean keep) {
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API level 26, so on older releases the
        // call returns without touching the decor view.
        if (Build.VERSION.SDK_INT < 26) return;
        View decor = window.getDecorView();
        // With keep false the flags start from 0, so the later setSystemUiVisibility also clears
        // every other system UI flag the decor view had, such as a light status bar or layout
        // flags.
        int flags = keep ? decor.getSystemUiVisibility() : 0;
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
