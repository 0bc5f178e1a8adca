/*
 * An ImeEditText with the theme-name restyling used by the other comment views, plus padding kept
 * across background changes. The one- and two-argument constructors resolve theme styles, while
 * the three-argument one does not. The two-argument constructor chains through the three-argument
 * one with 0 and then resolves with the commentViewTheme attribute.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeAttributeUtils;

import java.util.HashMap;

public class CommentEditText extends ImeEditText implements ThemeAware {

    private HashMap<String, Integer> themeValues = new HashMap<>(5);
    private String themeName;

    public CommentEditText(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // No applyAttributes here, so an instance built directly with this constructor keeps an
        // empty themeValues and onLinkClick never restyles it.
        super(context, attrs, defStyleAttr);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Resolution runs after the chained constructor finishes, using commentViewTheme rather
        // than the 0 passed to super.
        applyAttributes(context, attrs, ResourceIds.AttrResources.commentViewTheme);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        int[] themeAttrs = {0, 0};
        boolean useCustomizedTheme = ThemeAttributeUtils.resolveThemeResources(context, attrs,
                defStyleAttr, themeAttrs);
        if (useCustomizedTheme) {
            setThemeValue("default", themeAttrs[0]);
            setThemeValue("custom", themeAttrs[1]);
            onLinkClick(CommentDataUtils.getThemeName());
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Padding is read before super.setBackground, which can replace it with the new drawable's
        // padding.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        super.setBackground(background);
        // All-zero padding is left as the new background set it, so a drawable's own padding still
        // applies when none was set explicitly.
        if (left != 0 || top != 0 || right != 0 || bottom != 0) {
            setPadding(left, top, right, bottom); // 修复EditText的padding属性被清空问题
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onLinkClick(CommentDataUtils.getThemeName());
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        onLinkClick(CommentDataUtils.getThemeName());
    }

    @Override
    public void onLinkClick(String newThemeName) {
        if (newThemeName.equals(this.themeName)) {
            return;
        }
        this.themeName = newThemeName;
        // Lookup by the new name; a missing entry and a 0 style both leave the current look
        // unchanged.
        Integer newStyle = themeValues.get(themeName);
        if (newStyle != null && newStyle == 0) {
            newStyle = null;
        }
        if (newStyle != null) {
            ThemeAttributeUtils.applyViewAttributes(this, newStyle);
            ThemeAttributeUtils.applyTextViewAttributes(this, newStyle);
        }
    }

    public void setThemeValue(String themeName, int styleRes) {
        themeValues.put(themeName, styleRes);
    }
}
