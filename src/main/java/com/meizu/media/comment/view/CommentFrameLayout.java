/*
 * Keeps a style id per theme name, filled from resolved attributes for "default" and "custom". It
 * applies the style matching CommentDataUtils.getThemeName() at construction, on attach and when a
 * temporary detach ends. onLinkClick does work only when the theme name differs from the last one
 * seen, so repeated calls are cheap.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeAttributeUtils;

import java.util.HashMap;

/**
 * FrameLayout that applies the style registered for the current theme whenever the theme changes.
 */
public class CommentFrameLayout extends FrameLayout implements ThemeAware {

    /**
     * Missing entries or 0 values mean no style is applied for that theme.
     */
    private HashMap<String, Integer> themeIds = new HashMap<>(5);
    /**
     * Null at first, so the first onLinkClick always proceeds.
     */
    private String currentTheme;

    public CommentFrameLayout(@NonNull Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public CommentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public CommentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // resolveThemeResources fills this as {default, custom}; the map is filled only when it
        // returns true.
        int[] nextIds = new int[]{0, 0};
        if (ThemeAttributeUtils.resolveThemeResources(context, attrs, defStyleAttr, nextIds)) {
            putThemeValue("default", nextIds[0]);
            putThemeValue("custom", nextIds[1]);
            onLinkClick(CommentDataUtils.getThemeName());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-checked on attach because the theme may have changed while the view was detached.
        onLinkClick(CommentDataUtils.getThemeName());
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        onLinkClick(CommentDataUtils.getThemeName());
    }

    @Override
    public void onLinkClick(String theme) {
        // theme must be non-null. currentTheme is updated even when no style is found, so a later
        // putThemeValue for the same theme takes effect only after the theme name changes.
        if (!theme.equals(currentTheme)) {
            currentTheme = theme;
            final Integer themeId = themeIds.get(currentTheme);
            int id = 0;
            if (themeId != null && themeId != 0) {
                id = themeId;
            }
            if (id != 0) {
                ThemeAttributeUtils.applyViewAttributes(this, id);
            }
        }
    }

    /**
     * Only records the id; nothing is applied until onLinkClick sees a new theme name.
     */
    public void putThemeValue(String theme, int styleId) {
        themeIds.put(theme, styleId);
    }
}
