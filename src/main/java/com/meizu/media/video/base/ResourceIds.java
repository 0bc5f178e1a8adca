/*
 * Holds nothing but static final constants grouped into nested classes, each copied from the
 * matching R entry when its nested class is initialised. Callers read ResourceIds.Group.name
 * instead of the R name, and there are no methods and no state that changes. The group names are
 * only labels: the R type on the right of each line, such as R.dimen or R.id, tells what kind of
 * resource a constant is and which call takes it. An entry whose R name no longer exists stops the
 * class from compiling, so a renamed or removed resource must be renamed or removed here too.
 */
package com.meizu.media.video.base;

/**
 * Resource ids of the base module under the group names its callers use; each names the generated R.
 */
public final class ResourceIds {
    /**
     * A single attribute id, which a theme lookup such as Theme.resolveAttribute takes.
     */
    public static final class Attr {
        /**
         * Copied under the same name as the R.attr entry.
         */
        public static final int actionBarStyle = R.attr.actionBarStyle;
    }

    /**
     * Every entry in this group is taken from R.dimen, so Resources.getDimensionPixelSize and the
     * related dimension calls read them.
     */
    public static final class ColorIds {
        public static final int mz_action_bar_default_height_appcompat = R.dimen.mz_action_bar_default_height_appcompat;
        public static final int mz_action_bar_default_height_appcompat_split = R.dimen.mz_action_bar_default_height_appcompat_split;
        public static final int vb_common_status_bar_height = R.dimen.vb_common_status_bar_height;
        /**
         * The four bitrate item entries and the recommend entries below keep their R.dimen names
         * unchanged on the left.
         */
        public static final int vb_player_widget_cache_pop_bitrate_item_diver_margin = R.dimen.vb_player_widget_cache_pop_bitrate_item_diver_margin;
        public static final int vb_player_widget_cache_pop_bitrate_item_height = R.dimen.vb_player_widget_cache_pop_bitrate_item_height;
        public static final int vb_player_widget_cache_pop_bitrate_item_seleted_img_margin = R.dimen.vb_player_widget_cache_pop_bitrate_item_seleted_img_margin;
        public static final int vb_player_widget_cache_pop_bitrate_item_title_tv_margin = R.dimen.vb_player_widget_cache_pop_bitrate_item_title_tv_margin;
        /**
         * The recommend entries come in pairs with and without F in the name, and each side of a
         * pair is a separate R.dimen value.
         */
        public static final int vb_video_player_recommend_F_radius = R.dimen.vb_video_player_recommend_F_radius;
        public static final int vb_video_player_recommend_blur_F_height = R.dimen.vb_video_player_recommend_blur_F_height;
        public static final int vb_video_player_recommend_blur_height = R.dimen.vb_video_player_recommend_blur_height;
        public static final int vb_video_player_recommend_image_F_height = R.dimen.vb_video_player_recommend_image_F_height;
        /**
         * image_F_width and image_F_height go together, as image_width and image_height do two
         * lines below.
         */
        public static final int vb_video_player_recommend_image_F_width = R.dimen.vb_video_player_recommend_image_F_width;
        public static final int vb_video_player_recommend_image_height = R.dimen.vb_video_player_recommend_image_height;
        public static final int vb_video_player_recommend_image_width = R.dimen.vb_video_player_recommend_image_width;
        /**
         * vb_video_player_recommend_radius and its F twin above are separate values, read like the
         * other dimensions.
         */
        public static final int vb_video_player_recommend_radius = R.dimen.vb_video_player_recommend_radius;
    }

    /**
     * One more dimension id, taken from R.dimen like those in ColorIds and ResDimen.
     */
    public static final class DimenIds {
        public static final int video_player_recommend_item_more = R.dimen.video_player_recommend_item_more;
    }

    /**
     * View ids taken from R.id; findViewById and setId take them.
     */
    public static final class Ids {
        public static final int cached_tag = R.id.cached_tag;
        public static final int caching_tag = R.id.caching_tag;
        public static final int channel_detail_ad_container = R.id.channel_detail_ad_container;
        public static final int divider = R.id.divider;
        public static final int item_header_container = R.id.item_header_container;
        public static final int item_header_right_arrow = R.id.item_header_right_arrow;
        public static final int item_header_text = R.id.item_header_text;
        public static final int item_header_title = R.id.item_header_title;
        /**
         * list and video_list are separate R.id entries, so each names its own view.
         */
        public static final int list = R.id.list;
        public static final int menu_divider = R.id.menu_divider;
        public static final int menu_image = R.id.menu_image;
        public static final int menu_item_selected = R.id.menu_item_selected;
        public static final int menu_name = R.id.menu_name;
        public static final int menu_text = R.id.menu_text;
        public static final int more_item_divider = R.id.more_item_divider;
        public static final int more_item_name = R.id.more_item_name;
        public static final int player_menu_item = R.id.player_menu_item;
        public static final int player_more_item_ly = R.id.player_more_item_ly;
        public static final int recommend_block_item_footer_title = R.id.recommend_block_item_footer_title;
        public static final int recommend_block_item_footer_title2 = R.id.recommend_block_item_footer_title2;
        public static final int recommend_item_content_layout = R.id.recommend_item_content_layout;
        public static final int recommend_item_image = R.id.recommend_item_image;
        public static final int recommend_item_subtitle = R.id.recommend_item_subtitle;
        public static final int recommend_item_title = R.id.recommend_item_title;
        public static final int title = R.id.title;
        public static final int trailer_tag = R.id.trailer_tag;
        public static final int video_empty_text = R.id.video_empty_text;
        public static final int video_list = R.id.video_list;
        public static final int vip_tag = R.id.vip_tag;
        public static final int whole_tag = R.id.whole_tag;
    }

    /**
     * Layout ids for LayoutInflater.inflate; ResLayout holds more of the same kind.
     */
    public static final class Layouts {
        /**
         * vb_player_menu_item and vb_video_player_recommend_item are reached under these names.
         */
        public static final int vb_player_menu_item = R.layout.vb_player_menu_item;
        public static final int vb_video_player_recommend_item = R.layout.vb_video_player_recommend_item;
    }

    /**
     * Color ids taken from R.color; Resources.getColor turns them into color values.
     */
    public static final class ResColor {
        public static final int transparent = R.color.transparent;
        public static final int vb_image_background_color = R.color.vb_image_background_color;
        public static final int vb_video_color = R.color.vb_video_color;
        public static final int vb_video_list_text_color = R.color.vb_video_list_text_color;
        public static final int vb_video_list_text_selected_color = R.color.vb_video_list_text_selected_color;
        public static final int vb_white_60_color = R.color.vb_white_60_color;
    }

    /**
     * More dimension ids taken from R.dimen, as in ColorIds and DimenIds.
     */
    public static final class ResDimen {
        public static final int mz_list_category_1_title_content_padding_right = R.dimen.mz_list_category_1_title_content_padding_right;
        public static final int vb_channel_program_detail_ad_top_bottom_padding = R.dimen.vb_channel_program_detail_ad_top_bottom_padding;
        public static final int vb_channeldetail_recommend_footer_margin_top = R.dimen.vb_channeldetail_recommend_footer_margin_top;
        public static final int vb_channeldetail_tab_filterLayout_padding_left = R.dimen.vb_channeldetail_tab_filterLayout_padding_left;
        /**
         * The filterLayout padding has three variants, padding_left, padding_pad_left and
         * padding_padport_left, and each is its own R.dimen value.
         */
        public static final int vb_channeldetail_tab_filterLayout_padding_pad_left = R.dimen.vb_channeldetail_tab_filterLayout_padding_pad_left;
        public static final int vb_channeldetail_tab_filterLayout_padding_padport_left = R.dimen.vb_channeldetail_tab_filterLayout_padding_padport_left;
        /**
         * height1 and height2, width1 and width2, and item_spacing1 and item_spacing2 are pairs of
         * separate R.dimen values.
         */
        public static final int vb_channelprogram_detail_video_list_height1 = R.dimen.vb_channelprogram_detail_video_list_height1;
        public static final int vb_channelprogram_detail_video_list_height2 = R.dimen.vb_channelprogram_detail_video_list_height2;
        public static final int vb_channelprogram_detail_video_list_item2_padding_LR = R.dimen.vb_channelprogram_detail_video_list_item2_padding_LR;
        public static final int vb_channelprogram_detail_video_list_item2_padding_TB = R.dimen.vb_channelprogram_detail_video_list_item2_padding_TB;
        public static final int vb_channelprogram_detail_video_list_item2_text_spacing = R.dimen.vb_channelprogram_detail_video_list_item2_text_spacing;
        public static final int vb_channelprogram_detail_video_list_item_spacing1 = R.dimen.vb_channelprogram_detail_video_list_item_spacing1;
        public static final int vb_channelprogram_detail_video_list_item_spacing2 = R.dimen.vb_channelprogram_detail_video_list_item_spacing2;
        public static final int vb_channelprogram_detail_video_list_padding_left = R.dimen.vb_channelprogram_detail_video_list_padding_left;
        public static final int vb_channelprogram_detail_video_list_width1 = R.dimen.vb_channelprogram_detail_video_list_width1;
        public static final int vb_channelprogram_detail_video_list_width2 = R.dimen.vb_channelprogram_detail_video_list_width2;
        public static final int vb_channelprogram_detail_video_more_height = R.dimen.vb_channelprogram_detail_video_more_height;
        public static final int vb_channelprogram_detail_video_padding_top = R.dimen.vb_channelprogram_detail_video_padding_top;
        public static final int vb_content_spacing = R.dimen.vb_content_spacing;
        public static final int vb_play_more_filtergrid_child_title_left_margin = R.dimen.vb_play_more_filtergrid_child_title_left_margin;
        public static final int vb_play_more_filtergrid_child_title_right_margin = R.dimen.vb_play_more_filtergrid_child_title_right_margin;
        public static final int vb_player_more_item_ly_height = R.dimen.vb_player_more_item_ly_height;
        public static final int vb_recomment_block_foot_height = R.dimen.vb_recomment_block_foot_height;
        /**
         * The two divider padding entries are separate left and right values.
         */
        public static final int vb_video_list_divider_padding_left = R.dimen.vb_video_list_divider_padding_left;
        public static final int vb_video_list_divider_padding_right = R.dimen.vb_video_list_divider_padding_right;
    }

    /**
     * Drawable ids taken from R.drawable; Resources.getDrawable and setBackgroundResource take
     * them.
     */
    public static final class ResDrawable {
        public static final int vb_recommend_item_footer_text_bg = R.drawable.vb_recommend_item_footer_text_bg;
        /**
         * The episode normal and select drawables are separate R.drawable entries.
         */
        public static final int vb_video_btn_episode_normal_detail = R.drawable.vb_video_btn_episode_normal_detail;
        public static final int vb_video_btn_episode_select_detail = R.drawable.vb_video_btn_episode_select_detail;
    }

    /**
     * More layout ids taken from R.layout, like those in Layouts.
     */
    public static final class ResLayout {
        public static final int vb_channelprogramdetailvideo_list_ad = R.layout.vb_channelprogramdetailvideo_list_ad;
        public static final int vb_channelprogramdetailvideo_list_head_video_item = R.layout.vb_channelprogramdetailvideo_list_head_video_item;
        public static final int vb_channelprogramdetailvideo_list_head_video_item2 = R.layout.vb_channelprogramdetailvideo_list_head_video_item2;
        public static final int vb_channelprogramdetailvideo_list_videochoise = R.layout.vb_channelprogramdetailvideo_list_videochoise;
        public static final int vb_download_action_menu_view = R.layout.vb_download_action_menu_view;
        public static final int vb_player_more_item = R.layout.vb_player_more_item;
        public static final int vb_recommend_block_item_footer = R.layout.vb_recommend_block_item_footer;
    }

    /**
     * A single string id taken from R.string; Strings holds the rest.
     */
    public static final class ResString {
        public static final int vb_menu_download = R.string.vb_menu_download;
    }

    /**
     * String ids taken from R.string; Context.getString and TextView.setText take them.
     */
    public static final class Strings {
        public static final int mc_cancel_button_text = R.string.mc_cancel_button_text;
        public static final int mc_yes = R.string.mc_yes;
        public static final int mz_wif_setting_dialog_message = R.string.mz_wif_setting_dialog_message;
        public static final int mz_wif_setting_dialog_set = R.string.mz_wif_setting_dialog_set;
        /**
         * The three rate entries differ only in h, l and s, and each is its own R.string value.
         */
        public static final int vb_menu_rate_h_preferred = R.string.vb_menu_rate_h_preferred;
        public static final int vb_menu_rate_l_preferred = R.string.vb_menu_rate_l_preferred;
        public static final int vb_menu_rate_s_preferred = R.string.vb_menu_rate_s_preferred;
        public static final int vb_mz_permission_setting_dialog_message = R.string.vb_mz_permission_setting_dialog_message;
        /**
         * Each of the two dialogs has a message string and a set string as separate entries.
         */
        public static final int vb_mz_permission_setting_dialog_set = R.string.vb_mz_permission_setting_dialog_set;
    }

    /**
     * ActionBar and ShapedImageView are int[] fields that hold the same array objects as their
     * R.styleable entries, so writing into one changes it for every reader. The int fields beside
     * each array are the indexes into it that TypedArray getters take, after
     * Context.obtainStyledAttributes has taken the array.
     */
    public static final class Styleable {
        /**
         * final stops the field from being reassigned, but it does not stop changes to the array's
         * elements.
         */
        public static final int[] ActionBar = R.styleable.ActionBar;
        public static final int ActionBar_height = R.styleable.ActionBar_height;
        public static final int[] ShapedImageView = R.styleable.ShapedImageView;
        public static final int ShapedImageView_round_corners = R.styleable.ShapedImageView_round_corners;
        public static final int ShapedImageView_round_radius = R.styleable.ShapedImageView_round_radius;
        public static final int ShapedImageView_shape_mode = R.styleable.ShapedImageView_shape_mode;
    }
}
