/*
 * Constant table of styleable arrays and attribute indices for ThemeAttributeUtils. It holds the
 * same sets as InternalStyleable under other names, plus the platform listSelector index of
 * MzRecyclerView. Each int[] is passed to obtainStyledAttributes, and each index then reads one
 * value from the resulting TypedArray.
 */
package com.meizu.media.comment.util.reflect.styleable;

import com.meizu.media.comment.R;

/**
 * The attribute sets ThemeAttributeUtils reads from a comment theme style, with the index of
 * each attribute in its set; each names the generated R.
 */
public final class StyleableAttrIds {
    public static final int[] viewAttrs = R.styleable.CommentViewAttrs;
    public static final int attrBackground = R.styleable.CommentViewAttrs_android_background;
    /**
     * attrPadding is the paddingLeft index, so only the left padding is read through it.
     */
    public static final int attrPadding = R.styleable.CommentViewAttrs_android_paddingLeft;
    public static final int attrAlpha = R.styleable.CommentViewAttrs_android_alpha;

    public static final int[] textViewAttrs = R.styleable.CommentTextViewAttrs;
    public static final int attrTextSize = R.styleable.CommentTextViewAttrs_android_textSize;
    public static final int attrTextColor = R.styleable.CommentTextViewAttrs_android_textColor;
    public static final int attrHintTextColor = R.styleable.CommentTextViewAttrs_android_textColorHint;
    public static final int attrCursorDrawable = R.styleable.CommentTextViewAttrs_android_textCursorDrawable;
    public static final int attrImeOptions = R.styleable.CommentTextViewAttrs_android_privateImeOptions;

    public static final int[] imageViewAttrs = R.styleable.CommentImageViewAttrs;
    public static final int attrImageSrc = R.styleable.CommentImageViewAttrs_android_src;

    /**
     * imageButtonAttrs and imageViewSrcAttrs are the same CommentImageView array, so
     * attrImageSrcSets and attrImageCurrentSrc index into either one.
     */
    public static final int[] imageButtonAttrs = R.styleable.CommentImageView;

    public static final int[] recyclerViewAttrs = R.styleable.MzRecyclerView;
    /**
     * Two selector indices in one set, the platform android:listSelector and the library's own
     * listSelectors, each read separately from the same TypedArray.
     */
    public static final int attrRecyclerSelector = R.styleable.MzRecyclerView_android_listSelector;
    public static final int attrRecyclerListSelectors = R.styleable.MzRecyclerView_listSelectors;

    public static final int[] imageViewSrcAttrs = R.styleable.CommentImageView;
    public static final int attrImageSrcSets = R.styleable.CommentImageView_mz_comment_sdk_src_sets;
    public static final int attrImageCurrentSrc = R.styleable.CommentImageView_mz_comment_sdk_current_src;

    public static final int[] themeAttrs = R.styleable.CommentViewTheme;
    public static final int attrThemeDefault = R.styleable.CommentViewTheme_mz_comment_sdk_theme_default;
    public static final int[] commentViewAttrs = R.styleable.CommentViewStyle;
}
