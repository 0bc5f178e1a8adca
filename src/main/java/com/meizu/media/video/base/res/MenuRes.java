/*
 * Holds one constant equal to the generated menu id, so callers reach that menu through this
 * class.
 */
package com.meizu.media.video.base.res;

import com.meizu.media.video.base.R;

/**
 * Menu resource ids of the base module; each names the generated R.
 */
public final class MenuRes {
    public static final int vb_rate_group = R.menu.vb_rate_group;
}
