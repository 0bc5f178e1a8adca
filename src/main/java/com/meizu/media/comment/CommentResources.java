/*
 * Groups the comment screens' resource ids into nested classes by resource type, each constant
 * holding the id of the same-named entry in this package's R. Names that appear in two groups or
 * in ResourceIds hold the same id, so either reference reaches the same resource.
 */
package com.meizu.media.comment;

/**
 * Resource ids of the comment screens, by kind; each names the generated R.
 */
public final class CommentResources {

    public static final class AttrRes {
        /**
         * Attribute id; the current theme can be asked for its value with Theme.resolveAttribute.
         * ResourceIds.AttrResources holds the same id.
         */
        public static final int commentViewTheme = R.attr.commentViewTheme;
    }

    /**
     * Colour ids, read with getColor. The three items that pair a base name with a _night name are
     * all mirrored in ResourceIds.ColorResources.
     */
    public static final class ColorRes {
        public static final int header_bar_disable_color = R.color.header_bar_disable_color;
        public static final int header_bar_disable_color_night = R.color.header_bar_disable_color_night;
        public static final int tool_bar_input_normal_tip_color = R.color.tool_bar_input_normal_tip_color;
        public static final int tool_bar_input_normal_tip_color_night = R.color.tool_bar_input_normal_tip_color_night;
        /**
         * tool_bar_input_normal_tip_color and the warning tip colour each come as a base and a
         * _night id.
         */
        public static final int tool_bar_input_warning_tip_color = R.color.tool_bar_input_warning_tip_color;
        public static final int tool_bar_input_warning_tip_color_night = R.color.tool_bar_input_warning_tip_color_night;
    }

    /**
     * A second colour group, separate from ColorRes. Only mz_comment_sdk_white_20 is missing from
     * ResourceIds.ColorResources; that group has white_20_color, which is a different resource.
     */
    public static final class ColorResources {
        public static final int img_border_bg = R.color.img_border_bg;
        public static final int mz_comment_sdk_black_40 = R.color.mz_comment_sdk_black_40;
        /**
         * mz_comment_sdk_content_bg is the one base and _night pair in this group.
         */
        public static final int mz_comment_sdk_content_bg = R.color.mz_comment_sdk_content_bg;
        public static final int mz_comment_sdk_content_bg_night = R.color.mz_comment_sdk_content_bg_night;
        public static final int mz_comment_sdk_white = R.color.mz_comment_sdk_white;
        public static final int mz_comment_sdk_white_20 = R.color.mz_comment_sdk_white_20;
    }

    /**
     * Array resource id; its items are read with getStringArray or obtainTypedArray.
     */
    public static final class CommentArrayRes {
        public static final int report_choice_item = R.array.report_choice_item;
    }

    /**
     * View ids, looked up with findViewById. et_comment_view_tips, lv_comment_view_round and
     * view_empty_simple also appear in ResourceIds.CommentIdRes.
     */
    public static final class CommentIdRes {
        public static final int comment_tool_bar = R.id.comment_tool_bar;
        public static final int commit_view_footer_refreshing = R.id.commit_view_footer_refreshing;
        public static final int copy = R.id.copy;
        public static final int et_comment_view_tips = R.id.et_comment_view_tips;
        public static final int lv_comment_view_round = R.id.lv_comment_view_round;
        public static final int lv_comment_view_tips = R.id.lv_comment_view_tips;
        public static final int report = R.id.report;
        public static final int rv_comment_view_content = R.id.rv_comment_view_content;
        public static final int view_comment_view_header = R.id.view_comment_view_header;
        public static final int view_empty_simple = R.id.view_empty_simple;
    }

    /**
     * Layout ids, inflated with LayoutInflater.
     */
    public static final class CommentLayoutRes {
        public static final int layout_comment_view = R.layout.layout_comment_view;
        public static final int layout_comment_view_refreshing_foot_tips = R.layout.layout_comment_view_refreshing_foot_tips;
    }

    /**
     * Menu resource id, inflated with MenuInflater, for example into a PopupMenu's menu.
     */
    public static final class CommentMenuRes {
        /**
         * comment_pop_menu is in a menu resource, and the copy and report ids in CommentIdRes are
         * view ids.
         */
        public static final int comment_pop_menu = R.menu.comment_pop_menu;
    }

    /**
     * String ids, read with getString. The tips_no_content and tips_no_reply_content ids and the
     * network and server tip ids also appear in StringRes or ResourceIds.CommentStringRes.
     */
    public static final class CommentStringRes {
        public static final int cancel = R.string.cancel;
        public static final int comment_delete = R.string.comment_delete;
        public static final int comment_delete_title = R.string.comment_delete_title;
        public static final int network_exception_no_content_tips = R.string.network_exception_no_content_tips;
        /**
         * no_network_dialog_tips and no_network_dialog_tips_operate also appear in StringRes.
         */
        public static final int no_network_dialog_tips = R.string.no_network_dialog_tips;
        public static final int no_network_dialog_tips_operate = R.string.no_network_dialog_tips_operate;
        public static final int no_network_no_content_tips = R.string.no_network_no_content_tips;
        public static final int report_choice_title = R.string.report_choice_title;
        public static final int server_exception_no_content_tips = R.string.server_exception_no_content_tips;
        public static final int tips_no_content = R.string.tips_no_content;
        public static final int tips_no_reply_content = R.string.tips_no_reply_content;
    }

    /**
     * Follows the R.styleable convention: CommentViewStyle is the array of attribute ids passed to
     * obtainStyledAttributes, and each CommentViewStyle_ int is the index of one attribute in the
     * returned TypedArray.
     */
    public static final class CommentStyleableRes {
        public static final int[] CommentViewStyle = R.styleable.CommentViewStyle;
        /**
         * An index into the CommentViewStyle array, not a resource id; it is passed to TypedArray
         * getters, for example getInt or getBoolean.
         */
        public static final int CommentViewStyle_mz_comment_sdk_pageType = R.styleable.CommentViewStyle_mz_comment_sdk_pageType;
        public static final int CommentViewStyle_mz_comment_sdk_showHeaderBar = R.styleable.CommentViewStyle_mz_comment_sdk_showHeaderBar;
        public static final int CommentViewStyle_mz_comment_sdk_showToolBar = R.styleable.CommentViewStyle_mz_comment_sdk_showToolBar;
    }

    /**
     * Style ids, usable as the theme argument of a dialog builder such as
     * AlertDialog.Builder(context, themeResId). StyleRes and ResourceIds.DialogStyles hold the
     * same two ids.
     */
    public static final class DialogStyles {
        public static final int CommentAlertDialogDay = R.style.CommentAlertDialogDay;
        public static final int CommentAlertDialogNight = R.style.CommentAlertDialogNight;
    }

    /**
     * Dimension id, resolved to pixels for the screen density with getDimensionPixelSize.
     * ResourceIds.CommentDimenRes has the same id.
     */
    public static final class DimenResources {
        public static final int image_border_1dp = R.dimen.image_border_1dp;
    }

    /**
     * Drawable ids, one with a light name and one with a _night name.
     */
    public static final class DrawableRes {
        public static final int mc_ratingbar_big_full_light = R.drawable.mc_ratingbar_big_full_light;
        public static final int mz_comment_ratingbar_big_full_light_night = R.drawable.mz_comment_ratingbar_big_full_light_night;
    }

    /**
     * More view ids. None of these names repeat in CommentIdRes or in ResourceIds.
     */
    public static final class IdRes {
        public static final int et_publish_comment = R.id.et_publish_comment;
        public static final int input_layout = R.id.input_layout;
        public static final int notify_switch = R.id.notify_switch;
        public static final int rb_publish_comment = R.id.rb_publish_comment;
        public static final int sub_title = R.id.sub_title;
        public static final int title = R.id.title;
        public static final int tv_publish_comment_alert = R.id.tv_publish_comment_alert;
        public static final int view_publish_comment_header = R.id.view_publish_comment_header;
    }

    /**
     * Layout ids that go beside CommentLayoutRes; neither name repeats there.
     */
    public static final class LayoutRes2 {
        public static final int activity_publish_comment = R.layout.activity_publish_comment;
        public static final int layout_comment_notify_view = R.layout.layout_comment_notify_view;
    }

    /**
     * A second string group. no_network_dialog_tips and no_network_dialog_tips_operate hold the
     * same ids as in CommentStringRes.
     */
    public static final class StringRes {
        public static final int alert_dialog_ok = R.string.alert_dialog_ok;
        public static final int comment_login_dialog_title = R.string.comment_login_dialog_title;
        public static final int comment_network_dialog_title = R.string.comment_network_dialog_title;
        public static final int comment_network_exception = R.string.comment_network_exception;
        public static final int comment_notify_desc = R.string.comment_notify_desc;
        public static final int comment_notify_login_desc = R.string.comment_notify_login_desc;
        public static final int comment_notify_title = R.string.comment_notify_title;
        /**
         * This id and the network, server and too-fast tip ids below also appear in
         * ResourceIds.CommentStringRes.
         */
        public static final int input_exception_dialog_tips = R.string.input_exception_dialog_tips;
        public static final int mc_loading_view_text = R.string.mc_loading_view_text;
        public static final int network_exception_dialog_tips = R.string.network_exception_dialog_tips;
        public static final int no_network_dialog_tips = R.string.no_network_dialog_tips;
        public static final int no_network_dialog_tips_operate = R.string.no_network_dialog_tips_operate;
        public static final int operate_too_fast_dialog_tips = R.string.operate_too_fast_dialog_tips;
        public static final int server_exception_dialog_tips = R.string.server_exception_dialog_tips;
    }

    /**
     * The same two style ids as DialogStyles, so either class can be used.
     */
    public static final class StyleRes {
        public static final int CommentAlertDialogDay = R.style.CommentAlertDialogDay;
        public static final int CommentAlertDialogNight = R.style.CommentAlertDialogNight;
    }
}
