/*
 * Clips a view to a rounded outline from RoundOutlineProvider; null views and releases before
 * Lollipop, which lack outlines, are skipped.
 */
package com.meizu.media.video.base.util;

import android.os.Build;
import android.view.View;

public class ViewClipUtil {
    public static void setRoundOutline(View view, int radiusDp) {
        if (null != view && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new RoundOutlineProvider(radiusDp));
            view.setClipToOutline(true);
        }
    }
}
