/*
 * Colours an activity's status bar and switches its icons between dark and light. The colour
 * setters turn on FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, because the window applies setStatusBarColor
 * only while it draws the bar background itself. setColorNoTranslucent also lets the content
 * extend beneath the bar. setStatusBarDarkIcon changes only the light status bar bit and keeps the
 * other system UI flags.
 */
package com.meizu.creator.commons.utils.BarUtil;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colour and icon shade of the status bar.
 */
public class StatusbarUtils {
    private StatusbarUtils() {
    }

    public static void setColor(Activity activity, int color) {
        // 255 keeps the colour fully opaque, with no alpha override.
        setColor(activity, color, 255);
    }

    /**
     * @param alpha 0 (clear) to 255 (the colour as given)
     */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // A translucent status bar would be drawn in place of the colour set next, so that flag is
        // cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The colour's own alpha is dropped and replaced by the argument. Example: alpha 128 with
        // 0xFF2196F3 gives 0x802196F3.
        window.setStatusBarColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * The content goes under the status bar, which takes the colour.
     */
    public static void setColorNoTranslucent(Activity activity, int color) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // The two layout flags are ORed into the current flags, not written over them.
        // LAYOUT_FULLSCREEN puts the content under the status bar, and LAYOUT_STABLE keeps the
        // insets reported to it the same when bars show or hide. This method does not clear
        // FLAG_TRANSLUCENT_STATUS.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // Starting from the current flags means only the light status bar bit changes. With dark
        // true that bit is set and the icons are drawn dark for a light bar; with false it is
        // cleared.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
