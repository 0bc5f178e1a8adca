/*
 * Detects a navigation bar from the display's sizes or the framework's config flag, and reads its
 * height from the framework's dimension resource. When those resources do not exist, the results
 * are false and 0.
 */
package com.meizu.sharewidget.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;

/**
 * Whether the screen shows a navigation bar, and its height, for placing the share panel above it.
 */
public class WidgetUtils {
    private WidgetUtils() {
    }

    /**
     * True when the display's real height exceeds the height the app gets (the bar takes the
     * rest), or the system says it shows one.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // Either dimension counts, so a bar at the side in landscape is found too; for example,
        // real 1080x2340 against usable 1080x2208 returns true.
        if (real.y > usable.y || real.x > usable.x) {
            return true;
        }
        Resources res = activity.getResources();
        // getIdentifier returns 0 for a missing resource, so the flag is read only when it exists.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // With no such dimension resource the height is 0.
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
