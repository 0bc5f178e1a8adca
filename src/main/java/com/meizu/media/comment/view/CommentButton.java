/*
 * A Button that follows the same theme-name scheme as the other comment views: styles resolved at
 * construction are keyed by "default" and "custom", and on attach or after a temporary detach the
 * current name from CommentDataUtils selects one. Unlike the plain view, a chosen style is applied
 * both as view attributes and as text attributes.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeAttributeUtils;

import java.util.HashMap;

public class CommentButton extends Button implements ThemeAware {

    private HashMap<String, Integer> themeValues = new HashMap<>(5);

    private String themeName;

    public CommentButton(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public CommentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument form passes 0 rather than a theme attribute as the default style
        // attribute.
        applyAttributes(context, attrs, 0);
    }

    public CommentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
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
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        onLinkClick(CommentDataUtils.getThemeName());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onLinkClick(CommentDataUtils.getThemeName());
    }

    @Override
    public void onLinkClick(String newThemeName) {
        // Skips work when the name is unchanged; a null name would throw here.
        if (newThemeName.equals(this.themeName)) {
            return;
        }
        this.themeName = newThemeName;
        Integer newStyle = themeValues.get(themeName);
        // A stored 0, the initial value in themeAttrs, is treated as absent, so nothing is
        // applied.
        if (newStyle != null && newStyle == 0) {
            newStyle = null;
        }
        if (newStyle != null) {
            ThemeAttributeUtils.applyViewAttributes(this, newStyle);
            ThemeAttributeUtils.applyTextViewAttributes(this, newStyle);
        }
    }

    /**
     * Overwrites any style already mapped to that name; it takes effect only on the next
     * onLinkClick that brings a different name.
     */
    public void setThemeValue(String themeName, int styleRes) {
        themeValues.put(themeName, styleRes);
    }

}
