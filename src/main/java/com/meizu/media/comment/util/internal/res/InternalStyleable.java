/*
 * Constant table that pairs each styleable attribute array with the indices of the attributes
 * inside it. Theme code passes an array to obtainStyledAttributes and reads each value from the
 * TypedArray by its index. The constants copy the generated R values, so they follow the resources
 * whenever those are rebuilt.
 */
package com.meizu.media.comment.util.internal.res;

import com.meizu.media.comment.R;

/**
 * The attribute sets ThemeAttrHelper reads from a comment theme style, with the index of each
 * attribute in its set; each names the generated R.
 */
public final class InternalStyleable {
    /**
     * Each index belongs to the array declared just above it. Reading a TypedArray from one set
     * with an index from another set returns the wrong attribute.
     */
    public static final int[] VIEW_ATTRS = R.styleable.CommentViewAttrs;
    public static final int VIEW_BACKGROUND = R.styleable.CommentViewAttrs_android_background;
    public static final int VIEW_PADDING_LEFT = R.styleable.CommentViewAttrs_android_paddingLeft;
    public static final int VIEW_ALPHA = R.styleable.CommentViewAttrs_android_alpha;

    public static final int[] TEXT_VIEW_ATTRS = R.styleable.CommentTextViewAttrs;
    public static final int TEXT_VIEW_TEXT_SIZE = R.styleable.CommentTextViewAttrs_android_textSize;
    public static final int TEXT_VIEW_TEXT_COLOR = R.styleable.CommentTextViewAttrs_android_textColor;
    public static final int TEXT_VIEW_HINT_TEXT_COLOR = R.styleable.CommentTextViewAttrs_android_textColorHint;
    public static final int TEXT_VIEW_CURSOR_DRAWABLE = R.styleable.CommentTextViewAttrs_android_textCursorDrawable;
    public static final int TEXT_VIEW_PRIVATE_IME_OPTIONS = R.styleable.CommentTextViewAttrs_android_privateImeOptions;

    public static final int[] IMAGE_VIEW_ATTRS = R.styleable.CommentImageViewAttrs;
    public static final int IMAGE_VIEW_SRC = R.styleable.CommentImageViewAttrs_android_src;

    public static final int[] RECYCLER_VIEW_ATTRS = R.styleable.MzRecyclerView;
    public static final int RECYCLER_VIEW_SELECTOR = R.styleable.MzRecyclerView_listSelectors;

    public static final int[] COMMENT_IMAGE_VIEW_ATTRS = R.styleable.CommentImageView;
    /**
     * The mask index belongs to CommentImageView, the same array as COMMENT_IMAGE_BUTTON_ATTRS
     * below.
     */
    public static final int COMMENT_IMAGE_VIEW_MASK = R.styleable.CommentImageView_mz_comment_sdk_mask;

    /**
     * Same array as COMMENT_IMAGE_VIEW_ATTRS, so one TypedArray read from it serves the mask
     * index, the source set index and the current source index.
     */
    public static final int[] COMMENT_IMAGE_BUTTON_ATTRS = R.styleable.CommentImageView;
    public static final int COMMENT_IMAGE_BUTTON_SRC_SETS = R.styleable.CommentImageView_mz_comment_sdk_src_sets;
    public static final int COMMENT_IMAGE_BUTTON_CURRENT_SRC = R.styleable.CommentImageView_mz_comment_sdk_current_src;

    public static final int[] VIEW_THEME_ATTRS = R.styleable.CommentViewTheme;
    public static final int VIEW_THEME_DEFAULT = R.styleable.CommentViewTheme_mz_comment_sdk_theme_default;
    public static final int[] VIEW_THEME_CUSTOM_ATTRS = R.styleable.CommentViewStyle;
}
