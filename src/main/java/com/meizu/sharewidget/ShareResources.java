/*
 * Holds the integer resource identifiers that the share widget's adapters use, sorted by resource
 * kind into nested static classes. The adapters pass layout IDs to LayoutInflater.inflate, view
 * IDs to findViewById and drawable IDs to setBackgroundResource. They also compare their theme
 * mode against a Style entry to choose the night look. Styleable pairs attribute arrays with index
 * constants, and each index names a position inside its array. The class has no methods and no
 * instance state.
 */
package com.meizu.sharewidget;

/**
 * The int fields here are compile-time constants, so Java copies their values into each class that
 * uses them. A changed value reaches a caller only after that caller is recompiled.
 */
public final class ShareResources {
    /**
     * Attribute identifiers. Each value also appears in a Styleable array: mzPagerWidth and
     * mzPagerSpacing are the two BannerViewPager entries, the four colors make up ShareViewGroup,
     * and mzShareViewStyle is the last Theme entry.
     */
    public static final class AttrRes {
        public static final int summaryColor = 2130772599;
        public static final int bgColor = 2130772601;
        public static final int itemTxtColor = 2130772600;
        public static final int titleColor = 2130772598;
        public static final int mzPagerWidth = 2130772180;
        public static final int mzPagerSpacing = 2130772181;
        public static final int mzShareViewStyle = 2130772715;
    }

    /**
     * Attribute arrays paired with index constants. An index is only right while the array keeps
     * its order, so reordering an array means renumbering its indexes.
     */
    public static final class Styleable {
        /**
         * Indexes 0 to 3 follow the ShareViewGroup array, which lists titleColor, summaryColor,
         * itemTxtColor and bgColor by ascending value. The AttrRes declaration order is different,
         * but the values decide the match.
         */
        public static final int ShareViewGroup_titleColor = 0;
        public static final int ShareViewGroup_summaryColor = 1;
        public static final int ShareViewGroup_itemTxtColor = 2;
        public static final int ShareViewGroup_bgColor = 3;
        /**
         * Index 0 selects the value equal to mzPagerWidth and index 1 the value equal to
         * mzPagerSpacing in the BannerViewPager array.
         */
        public static final int BannerViewPager_mzPagerWidth = 0;
        public static final int BannerViewPager_mzPagerSpacing = 1;
        /**
         * Both entries equal the AttrRes pager values, in ascending order.
         */
        public static final int[] BannerViewPager = {
                2130772180, 2130772181
        };
        /**
         * Four ascending entries, matching the four ShareViewGroup_* indexes declared above.
         */
        public static final int[] ShareViewGroup = {
                2130772598, 2130772599,
                2130772600, 2130772601
        };
        /**
         * Thirty consecutive values, and only the last one has a named index here.
         */
        public static final int[] Theme = {
                2130772686, 2130772687,
                2130772688, 2130772689,
                2130772690, 2130772691,
                2130772692, 2130772693,
                2130772694, 2130772695,
                2130772696, 2130772697,
                2130772698, 2130772699,
                2130772700, 2130772701,
                2130772702, 2130772703,
                2130772704, 2130772705,
                2130772706, 2130772707,
                2130772708, 2130772709,
                2130772710, 2130772711,
                2130772712, 2130772713,
                2130772714, 2130772715
        };
        /**
         * 0x1d is 29, the last index of the thirty-entry Theme array. The value at that position
         * equals AttrRes.mzShareViewStyle.
         */
        public static final int Theme_mzShareViewStyle = 0x1d;

    }

    /**
     * Theme and widget style identifiers. Both adapters compare their theme mode with
     * Widget_Flyme_ShareView_Night: an equal value gives the dark selector and half-opaque icons,
     * and any other value takes the day path.
     */
    public static final class Style {
        public static final int Theme_Flyme_Share_Day_NavigationBar = 2131558869;
        public static final int Theme_Flyme_Share_Night_NavigationBar = 2131558871;
        public static final int Widget_Flyme_ShareView_Night = 2131559183;
        public static final int Widget_Flyme_ShareView_CheckBox = 2131559181;
        public static final int Theme_Flyme_Share_Day = 2131558868;
        public static final int Theme_Flyme_Share_Night = 2131558870;
        public static final int Animation_ShareWidget_ShowAtBottom = 2131558597;
        public static final int Widget_Flyme_ShareView_Day = 2131559182;
    }

    /**
     * String resource identifiers, usable wherever an int string ID is expected.
     */
    public static final class StringRes {
        public static final int mz_share_view_checkbox_text = 2131361978;
        public static final int wechat_pengyouquan = 2131362033;
        public static final int wechat_shoucang = 2131362035;
        public static final int wechat_friends = 2131362032;
        public static final int weibo_app = 2131362037;
        public static final int file_selected_number = 2131361829;
        public static final int mz_share_view_title = 2131361979;
        public static final int action_settings = 2131361813;
    }

    /**
     * Layout identifiers. ParallelSpaceAdapter inflates parallel_space_share_item and
     * ShareGridAdapter inflates share_grid_item, each once for every row that is not recycled.
     */
    public static final class LayoutRes {
        public static final int parallel_space_share_item = 2130903268;
        public static final int share_grid_item = 2130903275;
        public static final int mz_banner_view_gradient_background = 2130903220;
        public static final int share_grid_fragment = 2130903274;
        public static final int app_common_layout = 2130903083;
    }

    /**
     * View identifiers for findViewById. Grid rows look up item_name, item_image and
     * gridview_container, while parallel rows look up item_name, icon_image and item_container.
     * The two row layouts therefore use different IDs for their icon and container.
     */
    public static final class ViewId {
        public static final int share_title = 2131821127;
        public static final int mz_banner_view_gradient_bg_parent = 2131821059;
        public static final int parallel_space_share = 2131821134;
        public static final int share_layout_parent = 2131821125;
        public static final int second_title_view = 2131821128;
        public static final int share_summary = 2131821129;
        public static final int main_share_page = 2131821131;
        public static final int checkbox_view = 2131821130;
        public static final int item_image = 2131821138;
        public static final int item_container = 2131821121;
        public static final int item_name = 2131821123;
        public static final int point_view = 2131821133;
        public static final int icon_image = 2131821122;
        public static final int share_viewpager = 2131821132;
        public static final int share_layout = 2131821124;
        public static final int mz_banner_view_gradient_bg = 2131821060;
        public static final int parallel_space_share_title = 2131821135;
        public static final int gridview_container = 2131821137;
        public static final int parallel_space_list = 2131821136;
        public static final int share_layout_main = 2131821126;
        public static final int share_widget = 2131820773;
    }

    /**
     * Drawable identifiers. Each time a row is bound, the adapters set gridview_selector or
     * gridview_selector_dark as its background, depending on the theme mode.
     */
    public static final class DrawableRes {
        public static final int mz_shareview_check_multiple = 2130838290;
        public static final int mz_popup_ic_pengyouquan = 2130838172;
        public static final int mz_card_bg_light_normal = 2130837959;
        public static final int gridview_selector_transition_dark = 2130837632;
        public static final int mz_titlebar_background_bottom_divide_gradient_bg_cover = 2130838458;
        public static final int mz_card_bg_light_activated = 2130837958;
        public static final int gridview_selector_transition = 2130837631;
        public static final int mz_card_bg_light_pressed = 2130837960;
        public static final int mz_card_new_bg_light_pressed = 2130837968;
        public static final int gridview_selector = 2130837629;
        public static final int mz_card_new_bg_dark_pressed = 2130837966;
        public static final int dark = 2130837609;
        public static final int gridview_selector_dark = 2130837630;
        public static final int light = 2130837693;
        public static final int mz_gradient_background = 2130838045;
        public static final int mz_card_new_bg_light_activated = 2130837967;
        public static final int mz_shareview_background_transparent = 2130838285;
        public static final int mz_titlebar_background_bottom_gradient_bg_cover = 2130838460;
        public static final int mz_shareview_check_button_square_on_disable = 2130838289;
        public static final int mz_shareview_check_button_square_on = 2130838288;
        public static final int mz_shareview_check_button_square_off_disable = 2130838287;
        public static final int mz_shareview_check_button_square_off = 2130838286;
    }

    /**
     * Dimension identifiers, declared the same way as the other resource kinds.
     */
    public static final class DimenRes {
        public static final int share_item_vertical_spacing = 2131493980;
        public static final int mz_banner_viewpager_padding_top = 2131493609;
        public static final int mz_banner_viewpager_item_round_corner = 2131493605;
        public static final int share_page_full_height = 2131493981;
        public static final int share_page_parallel_space_padding_right = 2131493988;
        public static final int mz_banner_viewpager_item_min_width = 2131493604;
        public static final int share_page_padding_left = 2131493985;
        public static final int fab_margin = 2131493147;
        public static final int share_page_one_line_no_subtitle_height = 2131493984;
        public static final int mz_banner_view_gradient_bg_scrolly_max = 2131493600;
        public static final int share_page_one_line_full_height = 2131493983;
        public static final int share_page_parallel_space_padding_left = 2131493987;
        public static final int mz_shareview_corners_radius = 2131493898;
        public static final int activity_vertical_margin = 2131493087;
        public static final int mz_banner_view_advert_translate_x = 2131493598;
        public static final int share_page_no_subtitle_height = 2131493982;
        public static final int mz_banner_view_pager_spacing = 2131493601;
        public static final int share_page_padding_right = 2131493986;
        public static final int mz_banner_viewpager_padding_right = 2131493608;
        public static final int activity_horizontal_margin = 2131493086;
        public static final int mz_banner_viewpager_left_offset = 2131493606;
        public static final int mz_banner_view_pager_width = 2131493602;
        public static final int mz_banner_viewpager_height = 2131493603;
        public static final int mz_banner_view_gradient_bg_height = 2131493599;
        public static final int mz_banner_viewpager_on_page_height = 2131493607;
    }
}
