/*
 * Holds one constant equal to the generated layout id, so callers reach that layout through this
 * class.
 */
package com.meizu.media.video.base.res;

import com.meizu.media.video.base.R;

/**
 * Layout resource ids of the base module; each names the generated R.
 */
public final class LayoutRes2 {
    public static final int vb_selectdownload_main = R.layout.vb_selectdownload_main;
}
