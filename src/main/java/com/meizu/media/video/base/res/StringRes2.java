/*
 * Constants equal to the generated string ids under the same names, so code can name these strings
 * through this class instead of R.
 */
package com.meizu.media.video.base.res;

import com.meizu.media.video.base.R;

/**
 * String resource ids of the base module; each names the generated R.
 */
public final class StringRes2 {
    /**
     * Each value is set when the class initialises, so it always matches the R id of the same
     * build; a string removed from R makes its line here fail to compile.
     */
    public static final int vb_behind_scenes = R.string.vb_behind_scenes;
    public static final int vb_cancel = R.string.vb_cancel;
    public static final int vb_current_no_wifi_connect = R.string.vb_current_no_wifi_connect;
    public static final int vb_episodes = R.string.vb_episodes;
    public static final int vb_menu_rate_h_preferred = R.string.vb_menu_rate_h_preferred;
    public static final int vb_menu_rate_l_preferred = R.string.vb_menu_rate_l_preferred;
    public static final int vb_menu_rate_s_preferred = R.string.vb_menu_rate_s_preferred;
    public static final int vb_no_wifi_connect_msg = R.string.vb_no_wifi_connect_msg;
    public static final int vb_no_wifi_connect_title = R.string.vb_no_wifi_connect_title;
    public static final int vb_noavailablenetwork = R.string.vb_noavailablenetwork;
    public static final int vb_ok = R.string.vb_ok;
    public static final int vb_select_behind_scenes = R.string.vb_select_behind_scenes;
    public static final int vb_select_episodes = R.string.vb_select_episodes;
    public static final int vb_use_mobile_download = R.string.vb_use_mobile_download;
}
