/*
 * Converts the dp radius to pixels with the view's density each time the outline is requested, and
 * spans the view's current size.
 */
package com.meizu.media.video.base.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A rounded-rectangle outline over the whole view, with the corner radius given in dp.
 */
public class RoundOutlineProvider extends ViewOutlineProvider {

    private final int radiusDp;

    public RoundOutlineProvider(int radiusDp) {
        this.radiusDp = radiusDp;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // For example, 8 dp at density 3.0 gives a 24 px radius.
        float radius = radiusDp * view.getResources().getDisplayMetrics().density;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
