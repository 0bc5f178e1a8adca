/*
 * Exposes the down and up filter-tab drawable ids as constants whose values come from R.
 */
package com.meizu.media.video.base.res;

import com.meizu.media.video.base.R;

/**
 * Drawable resource ids of the base module; each names the generated R.
 */
public final class DrawableRes2 {
    public static final int tab_filter_down = R.drawable.tab_filter_down;
    public static final int tab_filter_up = R.drawable.tab_filter_up;
}
