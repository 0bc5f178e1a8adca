/*
 * Re-exports one base-module color id as a constant held outside R.
 */
package com.meizu.media.video.base.res;

import com.meizu.media.video.base.R;

/**
 * Color resource ids of the base module; each names the generated R.
 */
public final class ColorRes2 {
    public static final int vb_black_90_color = R.color.vb_black_90_color;
}
