/*
 * Gathers view and menu ids from the generated R into one class of constants. The values are
 * copied when the class is initialized, so they always equal R's ids for the same build.
 */
package com.meizu.media.video.base.res;

import com.meizu.media.video.base.R;

/**
 * Id resource ids of the base module; each names the generated R.
 */
public final class IdRes2 {
    public static final int action_rate_h = R.id.action_rate_h;
    public static final int action_rate_l = R.id.action_rate_l;
    public static final int action_rate_s = R.id.action_rate_s;
    public static final int borderless = R.id.borderless;
    public static final int data_src_type = R.id.data_src_type;
    public static final int download_btn = R.id.download_btn;
    public static final int menu_text = R.id.menu_text;
    public static final int mz_action_menu_view = R.id.mz_action_menu_view;
    /**
     * Like the other fields, these ids are plain copies; this class adds no lookup, grouping or
     * checking around them.
     */
    public static final int select_to_cache = R.id.select_to_cache;
    public static final int selectdownload_ratemenu = R.id.selectdownload_ratemenu;
    public static final int selectdownload_title_view = R.id.selectdownload_title_view;
    public static final int selectdownload_videolist = R.id.selectdownload_videolist;
}
