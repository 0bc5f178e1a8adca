/*
 * Palette filter that rejects colours with a hue in [57, 82) or [285, 310) degrees, so swatches
 * built by PaletteHelper.extractDominantColor leave those hues out.
 */
package com.meizu.flyme.palette;

import android.support.v7.graphics.Palette;

public class HueRangeFilter implements Palette.Filter {

    public static final HueRangeFilter INSTANCE = new HueRangeFilter();

    @Override
    public boolean isAllowed(int rgb, float[] hsl) {
        /**
         * 过滤 hue 处于 [57, 82) 的颜色
         * 过滤 hue 处于 [285, 310) 的颜色
         */
        if ((hsl[0] >= 57 && hsl[0] < 82) ||
                hsl[0] >= 285 && hsl[0] < 310) {
            return false;
        }
        return true;
    }
}
