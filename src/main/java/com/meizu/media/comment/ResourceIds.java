/*
 * Groups the comment views' resource ids into nested classes by resource type, each constant
 * holding the id of the same-named entry in this package's R. Many names also appear in
 * CommentResources, and both then hold the same id. Groups here are larger; for example,
 * ColorResources covers the page header, empty state, praise button, reply text and themed
 * buttons.
 */
package com.meizu.media.comment;

/**
 * Resource ids of the comment views, by kind; each names the generated R.
 */
public final class ResourceIds {

    /**
     * Attribute id, resolved against the current theme with Theme.resolveAttribute;
     * CommentResources.AttrRes has the same id.
     */
    public static final class AttrResources {
        public static final int commentViewTheme = R.attr.commentViewTheme;
    }

    /**
     * Colour ids, read with getColor. Four names come as _day and _night pairs, many more as a
     * base name and a _night name, and the rest stand alone.
     */
    public static final class ColorResources {
        /**
         * black_03_color, black_20_color, white_05_color and white_20_color have no _night pair.
         */
        public static final int black_03_color = R.color.black_03_color;
        public static final int black_20_color = R.color.black_20_color;
        /**
         * The header background, the header title and the loading text each come as _day and
         * _night ids.
         */
        public static final int color_comment_header_bg_day = R.color.color_comment_header_bg_day;
        public static final int color_comment_header_bg_night = R.color.color_comment_header_bg_night;
        public static final int color_comment_header_title_day = R.color.color_comment_header_title_day;
        public static final int color_comment_header_title_night = R.color.color_comment_header_title_night;
        public static final int color_comment_loading_text_day = R.color.color_comment_loading_text_day;
        public static final int color_comment_loading_text_night = R.color.color_comment_loading_text_night;
        /**
         * Five colour_theme_ ids share their suffixes (brower, ebook, read, shortvideo, video)
         * with the five color_trybtn_bg_ ids below.
         */
        public static final int color_theme_brower = R.color.color_theme_brower;
        public static final int color_theme_ebook = R.color.color_theme_ebook;
        public static final int color_theme_read = R.color.color_theme_read;
        public static final int color_theme_shortvideo = R.color.color_theme_shortvideo;
        public static final int color_theme_video = R.color.color_theme_video;
        /**
         * color_trybtn_bg_ ids, one for each of the same five suffixes as colour_theme_.
         */
        public static final int color_trybtn_bg_brower = R.color.color_trybtn_bg_brower;
        public static final int color_trybtn_bg_ebook = R.color.color_trybtn_bg_ebook;
        public static final int color_trybtn_bg_read = R.color.color_trybtn_bg_read;
        public static final int color_trybtn_bg_shortvideo = R.color.color_trybtn_bg_shortvideo;
        public static final int color_trybtn_bg_video = R.color.color_trybtn_bg_video;
        /**
         * comment_color_day and comment_color_night are the fourth _day and _night pair.
         */
        public static final int comment_color_day = R.color.comment_color_day;
        public static final int comment_color_night = R.color.comment_color_night;
        /**
         * Base and _night pair for comment_sdk_default_theme_color.
         */
        public static final int comment_sdk_default_theme_color = R.color.comment_sdk_default_theme_color;
        public static final int comment_sdk_default_theme_color_night = R.color.comment_sdk_default_theme_color_night;
        /**
         * comment_title_text_color and empty_text_color each come as a base and a _night id.
         */
        public static final int comment_title_text_color = R.color.comment_title_text_color;
        public static final int comment_title_text_color_night = R.color.comment_title_text_color_night;
        public static final int empty_text_color = R.color.empty_text_color;
        public static final int empty_text_color_night = R.color.empty_text_color_night;
        /**
         * Base and _night pair for expandable_text_view_more_color.
         */
        public static final int expandable_text_view_more_color = R.color.expandable_text_view_more_color;
        public static final int expandable_text_view_more_color_night = R.color.expandable_text_view_more_color_night;
        /**
         * imageview_mask_default_night has no day twin.
         */
        public static final int imageview_mask_default_night = R.color.imageview_mask_default_night;
        /**
         * These five ids match CommentResources.ColorResources; mz_comment_sdk_content_bg and its
         * _night id form a pair.
         */
        public static final int img_border_bg = R.color.img_border_bg;
        public static final int mz_comment_sdk_black_40 = R.color.mz_comment_sdk_black_40;
        public static final int mz_comment_sdk_content_bg = R.color.mz_comment_sdk_content_bg;
        public static final int mz_comment_sdk_content_bg_night = R.color.mz_comment_sdk_content_bg_night;
        public static final int mz_comment_sdk_white = R.color.mz_comment_sdk_white;
        /**
         * night_mode_bg_color has no day twin.
         */
        public static final int night_mode_bg_color = R.color.night_mode_bg_color;
        /**
         * praise_view_like_bg_color, praise_view_like_text_color and praise_view_normal_text_color
         * each come as a base and a _night id.
         */
        public static final int praise_view_like_bg_color = R.color.praise_view_like_bg_color;
        public static final int praise_view_like_bg_color_night = R.color.praise_view_like_bg_color_night;
        public static final int praise_view_like_text_color = R.color.praise_view_like_text_color;
        public static final int praise_view_like_text_color_night = R.color.praise_view_like_text_color_night;
        public static final int praise_view_normal_text_color = R.color.praise_view_normal_text_color;
        public static final int praise_view_normal_text_color_night = R.color.praise_view_normal_text_color_night;
        /**
         * The only colour with three variants: base, _dark and _night.
         */
        public static final int status_bar_default_color = R.color.status_bar_default_color;
        public static final int status_bar_default_color_dark = R.color.status_bar_default_color_dark;
        public static final int status_bar_default_color_night = R.color.status_bar_default_color_night;
        /**
         * Sub-comment content and title colours each come as a base and a _night id.
         */
        public static final int sub_comment_content_text_color = R.color.sub_comment_content_text_color;
        public static final int sub_comment_content_text_color_night = R.color.sub_comment_content_text_color_night;
        public static final int sub_comment_title_text_color = R.color.sub_comment_title_text_color;
        public static final int sub_comment_title_text_color_night = R.color.sub_comment_title_text_color_night;
        /**
         * These four match CommentResources.ColorRes.
         */
        public static final int tool_bar_input_normal_tip_color = R.color.tool_bar_input_normal_tip_color;
        public static final int tool_bar_input_normal_tip_color_night = R.color.tool_bar_input_normal_tip_color_night;
        public static final int tool_bar_input_warning_tip_color = R.color.tool_bar_input_warning_tip_color;
        public static final int tool_bar_input_warning_tip_color_night = R.color.tool_bar_input_warning_tip_color_night;
        /**
         * Base and _night pair for toolbar_send_btn_enable_text_color.
         */
        public static final int toolbar_send_btn_enable_text_color = R.color.toolbar_send_btn_enable_text_color;
        public static final int toolbar_send_btn_enable_text_color_night = R.color.toolbar_send_btn_enable_text_color_night;
        /**
         * Base and _night pair for user_name_unclickable_color.
         */
        public static final int user_name_unclickable_color = R.color.user_name_unclickable_color;
        public static final int user_name_unclickable_color_night = R.color.user_name_unclickable_color_night;
        public static final int white_05_color = R.color.white_05_color;
        public static final int white_20_color = R.color.white_20_color;
    }

    /**
     * Dimension ids, resolved to pixels for the screen density with getDimensionPixelSize or
     * getDimension.
     */
    public static final class CommentDimenRes {
        /**
         * comment_sdk_dialog_default_peek_height and comment_sdk_dialog_min_peek_height are two
         * separate dimensions.
         */
        public static final int comment_sdk_dialog_default_peek_height = R.dimen.comment_sdk_dialog_default_peek_height;
        public static final int comment_sdk_dialog_min_peek_height = R.dimen.comment_sdk_dialog_min_peek_height;
        public static final int comment_tool_bar_btn_corners = R.dimen.comment_tool_bar_btn_corners;
        /**
         * Same id as CommentResources.DimenResources.image_border_1dp.
         */
        public static final int image_border_1dp = R.dimen.image_border_1dp;
        /**
         * The big and small empty heights are separate dimensions; the bottom margin is a third.
         */
        public static final int mz_comment_sdk_empty_big_height = R.dimen.mz_comment_sdk_empty_big_height;
        public static final int mz_comment_sdk_empty_bottom_margin = R.dimen.mz_comment_sdk_empty_bottom_margin;
        public static final int mz_comment_sdk_empty_small_height = R.dimen.mz_comment_sdk_empty_small_height;
    }

    /**
     * Drawable ids, set with setImageResource or read with getDrawable. Several come as a base and
     * a _night id.
     */
    public static final class CommentDrawableRes {
        /**
         * Base and _night pair for the article input background.
         */
        public static final int comment_sdk_article_content_input_bg = R.drawable.comment_sdk_article_content_input_bg;
        public static final int comment_sdk_article_content_input_bg_night = R.drawable.comment_sdk_article_content_input_bg_night;
        public static final int comment_sdk_mz_content_pic_no_comment_nor_light = R.drawable.comment_sdk_mz_content_pic_no_comment_nor_light;
        /**
         * Base and _night pair for the reply count background.
         */
        public static final int comment_sdk_reply_num_bg = R.drawable.comment_sdk_reply_num_bg;
        public static final int comment_sdk_reply_num_bg_night = R.drawable.comment_sdk_reply_num_bg_night;
        /**
         * Like icons: one normal id and one press id, not a day and night pair.
         */
        public static final int mz_comment_ic_like_normal = R.drawable.mz_comment_ic_like_normal;
        public static final int mz_comment_ic_like_press = R.drawable.mz_comment_ic_like_press;
        /**
         * The back and close title bar icons each come as a base and a _night id.
         */
        public static final int mz_comment_titlebar_ic_back = R.drawable.mz_comment_titlebar_ic_back;
        public static final int mz_comment_titlebar_ic_back_night = R.drawable.mz_comment_titlebar_ic_back_night;
        public static final int mz_comment_titlebar_ic_close = R.drawable.mz_comment_titlebar_ic_close;
        public static final int mz_comment_titlebar_ic_close_night = R.drawable.mz_comment_titlebar_ic_close_night;
        public static final int mz_comment_user_icon_default = R.drawable.mz_comment_user_icon_default;
        public static final int mz_ic_content_avatar_mark_v_tiny_light_nor = R.drawable.mz_ic_content_avatar_mark_v_tiny_light_nor;
        public static final int mz_ic_empty_view_no_network = R.drawable.mz_ic_empty_view_no_network;
        public static final int mz_ic_empty_view_refresh = R.drawable.mz_ic_empty_view_refresh;
    }

    /**
     * View ids, looked up with findViewById. et_comment_view_tips, lv_comment_view_round and
     * view_empty_simple match CommentResources.CommentIdRes.
     */
    public static final class CommentIdRes {
        public static final int add_comment = R.id.add_comment;
        public static final int all_comment = R.id.all_comment;
        public static final int author_tv = R.id.author_tv;
        public static final int comment_divider = R.id.comment_divider;
        public static final int comment_edit_container_layout = R.id.comment_edit_container_layout;
        public static final int comment_edit_text = R.id.comment_edit_text;
        public static final int comment_emptyToast = R.id.comment_emptyToast;
        public static final int comment_empty_button = R.id.comment_empty_button;
        public static final int comment_empty_view = R.id.comment_empty_view;
        public static final int comment_header = R.id.comment_header;
        public static final int comment_header_close = R.id.comment_header_close;
        public static final int comment_header_title = R.id.comment_header_title;
        public static final int content_panel = R.id.content_panel;
        public static final int empty_image = R.id.empty_image;
        public static final int empty_title = R.id.empty_title;
        public static final int et_comment_view_tips = R.id.et_comment_view_tips;
        public static final int fl_comment_view_item_love_user_icons = R.id.fl_comment_view_item_love_user_icons;
        public static final int iv_comment_header_close = R.id.iv_comment_header_close;
        public static final int iv_comment_view_item_love_icon = R.id.iv_comment_view_item_love_icon;
        public static final int iv_comment_view_item_user_icon = R.id.iv_comment_view_item_user_icon;
        public static final int jump_comment_btn = R.id.jump_comment_btn;
        /**
         * line_, ly_ and tv_ ids each come in one, two and three variants.
         */
        public static final int line_one = R.id.line_one;
        public static final int line_three = R.id.line_three;
        public static final int line_two = R.id.line_two;
        public static final int lv_comment_ly = R.id.lv_comment_ly;
        public static final int lv_comment_view_round = R.id.lv_comment_view_round;
        public static final int lv_comment_view_tv = R.id.lv_comment_view_tv;
        public static final int ly_one = R.id.ly_one;
        public static final int ly_three = R.id.ly_three;
        public static final int ly_two = R.id.ly_two;
        public static final int rb_comment_view_item_star = R.id.rb_comment_view_item_star;
        public static final int remain_count_text = R.id.remain_count_text;
        public static final int rl_comment_view_root = R.id.rl_comment_view_root;
        /**
         * tv_comment_header_action and tv_comment_header_title differ from comment_header_title
         * and iv_comment_header_close above, so each has its own id.
         */
        public static final int tv_comment_header_action = R.id.tv_comment_header_action;
        public static final int tv_comment_header_title = R.id.tv_comment_header_title;
        /**
         * The ids below named tv_comment_view_item_ each give one view inside a comment item.
         */
        public static final int tv_comment_view_item_comment_delete = R.id.tv_comment_view_item_comment_delete;
        public static final int tv_comment_view_item_header_publish = R.id.tv_comment_view_item_header_publish;
        public static final int tv_comment_view_item_header_publish_layout = R.id.tv_comment_view_item_header_publish_layout;
        public static final int tv_comment_view_item_header_title = R.id.tv_comment_view_item_header_title;
        public static final int tv_comment_view_item_love_num = R.id.tv_comment_view_item_love_num;
        public static final int tv_comment_view_item_love_tips = R.id.tv_comment_view_item_love_tips;
        public static final int tv_comment_view_item_reply_num = R.id.tv_comment_view_item_reply_num;
        public static final int tv_comment_view_item_time = R.id.tv_comment_view_item_time;
        public static final int tv_comment_view_item_user_name = R.id.tv_comment_view_item_user_name;
        public static final int tv_commit_view_item_footer_into_all_comments = R.id.tv_commit_view_item_footer_into_all_comments;
        public static final int tv_one = R.id.tv_one;
        public static final int tv_three = R.id.tv_three;
        public static final int tv_two = R.id.tv_two;
        public static final int view_bottom = R.id.view_bottom;
        public static final int view_comment_view = R.id.view_comment_view;
        public static final int view_comment_view_item_content = R.id.view_comment_view_item_content;
        public static final int view_comment_view_item_sub_item = R.id.view_comment_view_item_sub_item;
        public static final int view_empty_simple = R.id.view_empty_simple;
        public static final int view_outside = R.id.view_outside;
        public static final int view_place_holder = R.id.view_place_holder;
        public static final int view_toolbar = R.id.view_toolbar;
        /**
         * The webView_ ids are view ids; the matching layout is layout_fragment_webview in
         * CommentLayoutRes.
         */
        public static final int webView_empty_view = R.id.webView_empty_view;
        public static final int webView_rootView = R.id.webView_rootView;
    }

    /**
     * Layout ids, inflated with LayoutInflater. The layout_comment_view_item_ entries are separate
     * layouts; layout_dialog_ entries are three more.
     */
    public static final class CommentLayoutRes {
        public static final int layout_comment_empty_view = R.layout.layout_comment_empty_view;
        public static final int layout_comment_tool_bar = R.layout.layout_comment_tool_bar;
        public static final int layout_comment_view_item_bottom = R.layout.layout_comment_view_item_bottom;
        public static final int layout_comment_view_item_divider = R.layout.layout_comment_view_item_divider;
        public static final int layout_comment_view_item_empty = R.layout.layout_comment_view_item_empty;
        public static final int layout_comment_view_item_empty_simple = R.layout.layout_comment_view_item_empty_simple;
        public static final int layout_comment_view_item_footer = R.layout.layout_comment_view_item_footer;
        public static final int layout_comment_view_item_header = R.layout.layout_comment_view_item_header;
        public static final int layout_comment_view_item_middle = R.layout.layout_comment_view_item_middle;
        public static final int layout_comment_view_item_normal = R.layout.layout_comment_view_item_normal;
        public static final int layout_comment_view_item_reply = R.layout.layout_comment_view_item_reply;
        /**
         * layout_dialog_comment, layout_dialog_soft_input_method and layout_dialog_sub_comment are
         * three separate layouts.
         */
        public static final int layout_dialog_comment = R.layout.layout_dialog_comment;
        public static final int layout_dialog_soft_input_method = R.layout.layout_dialog_soft_input_method;
        public static final int layout_dialog_sub_comment = R.layout.layout_dialog_sub_comment;
        public static final int layout_fragment_webview = R.layout.layout_fragment_webview;
        public static final int layout_item_sub_comment_view = R.layout.layout_item_sub_comment_view;
    }

    /**
     * String ids, read with getString. The input, network, server and too-fast tip ids, the
     * no_network pair and the two tips_no_ ids hold the same ids as in CommentResources.
     */
    public static final class CommentStringRes {
        /**
         * comment_love_detail_tips and comment_no_love_tips are separate strings from
         * commit_love_tips and tourist_love_tips below.
         */
        public static final int comment_love_detail_tips = R.string.comment_love_detail_tips;
        public static final int comment_no_love_tips = R.string.comment_no_love_tips;
        public static final int comment_no_network = R.string.comment_no_network;
        public static final int comment_retry = R.string.comment_retry;
        public static final int comment_server_timeout = R.string.comment_server_timeout;
        public static final int comment_setup_network = R.string.comment_setup_network;
        public static final int comment_title_love_detail = R.string.comment_title_love_detail;
        public static final int comment_title_reply_detail = R.string.comment_title_reply_detail;
        /**
         * comment_view_into_all_comment_2 and commit_view_into_all_comment are two separate
         * strings.
         */
        public static final int comment_view_into_all_comment_2 = R.string.comment_view_into_all_comment_2;
        public static final int comment_view_item_all_comment = R.string.comment_view_item_all_comment;
        public static final int comment_view_item_all_reply = R.string.comment_view_item_all_reply;
        public static final int comment_view_item_hot_comment = R.string.comment_view_item_hot_comment;
        public static final int comment_view_item_hot_reply = R.string.comment_view_item_hot_reply;
        /**
         * comment_view_item_reply_format is read with getString like the others; any format
         * arguments it needs depend on the resource text.
         */
        public static final int comment_view_item_reply_format = R.string.comment_view_item_reply_format;
        public static final int commit_love_tips = R.string.commit_love_tips;
        public static final int commit_view_into_all_comment = R.string.commit_view_into_all_comment;
        public static final int expandable_text_view_more = R.string.expandable_text_view_more;
        /**
         * These ids are the same as in CommentResources.StringRes.
         */
        public static final int input_exception_dialog_tips = R.string.input_exception_dialog_tips;
        public static final int mz_comment_sdk_comment = R.string.mz_comment_sdk_comment;
        public static final int network_exception_dialog_tips = R.string.network_exception_dialog_tips;
        public static final int no_network_dialog_tips = R.string.no_network_dialog_tips;
        public static final int no_network_dialog_tips_operate = R.string.no_network_dialog_tips_operate;
        public static final int operate_too_fast_dialog_tips = R.string.operate_too_fast_dialog_tips;
        public static final int server_exception_dialog_tips = R.string.server_exception_dialog_tips;
        public static final int sub_comment_load_all_text = R.string.sub_comment_load_all_text;
        public static final int tips_no_content = R.string.tips_no_content;
        public static final int tips_no_reply_content = R.string.tips_no_reply_content;
        /**
         * The tool bar has one id for adding a comment and one for adding a reply.
         */
        public static final int tool_bar_add_comment = R.string.tool_bar_add_comment;
        public static final int tool_bar_add_reply_comment = R.string.tool_bar_add_reply_comment;
        public static final int tourist_love_tips = R.string.tourist_love_tips;
    }

    /**
     * Style ids, usable as the theme argument of a dialog or dialog builder. The first two are the
     * same as CommentResources.DialogStyles and StyleRes.
     */
    public static final class DialogStyles {
        public static final int CommentAlertDialogDay = R.style.CommentAlertDialogDay;
        public static final int CommentAlertDialogNight = R.style.CommentAlertDialogNight;
        /**
         * mz_comment_sdk_bottom_sheet_style and mz_comment_sdk_soft_dialog_style appear only in
         * this group.
         */
        public static final int mz_comment_sdk_bottom_sheet_style = R.style.mz_comment_sdk_bottom_sheet_style;
        public static final int mz_comment_sdk_soft_dialog_style = R.style.mz_comment_sdk_soft_dialog_style;
    }
}
