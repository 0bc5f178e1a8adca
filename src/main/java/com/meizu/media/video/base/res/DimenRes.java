/*
 * Copies two dimen ids from the generated R into public constants that other code reads instead of
 * R.
 */
package com.meizu.media.video.base.res;

import com.meizu.media.video.base.R;

/**
 * Dimen resource ids of the base module; each names the generated R.
 */
public final class DimenRes {
    public static final int vb_content_spacing = R.dimen.vb_content_spacing;
    public static final int vb_selectdown_bottom_height = R.dimen.vb_selectdown_bottom_height;
}
