/*
 * A RelativeLayout that restyles itself by theme name. The "default" and "custom" style ids
 * resolved at construction are stored in themeValues, and onLinkClick applies the one matching the
 * name from CommentDataUtils at construction, on attach, and after a temporary detach. Unlike
 * CommentRecyclerView, it restyles only itself and not its children.
 */
package com.meizu.media.comment.view;

import com.meizu.media.comment.util.CommentDataUtils;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meizu.media.comment.util.CommentUtils;
import com.meizu.media.comment.util.ThemeAttrHelper;

import java.util.HashMap;

public class CommentRelativeLayout extends RelativeLayout implements ThemeAware {
    private String theme;
    private HashMap<String, Integer> themeValues = new HashMap<>(5);

    public CommentRelativeLayout(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public CommentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike CommentRecyclerView, this constructor passes 0 as defStyleAttr.
        applyAttributes(context, attrs, 0);
    }

    public CommentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        int[] themeAttrs = new int[]{0, 0};
        if (ThemeAttrHelper.resolveViewThemeAttrs(context, attrs, defStyleAttr, themeAttrs)) {
            addThemeValue("default", themeAttrs[0]);
            addThemeValue("custom", themeAttrs[1]);
            onLinkClick(CommentDataUtils.getThemeName());
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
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
    public void onLinkClick(String theme) {
        // theme must be non-null; an unchanged name is a no-op, and a name with no stored style,
        // or a style of 0, is recorded without restyling.
        if(!theme.equals(this.theme)) {
            this.theme = theme;
            Integer value = themeValues.get(this.theme);
            if (value != null && value.intValue()!=0) {
                ThemeAttrHelper.applyViewAttrs(this, value.intValue());
            }
        }
    }

    public void addThemeValue(String theme, int value) {
        themeValues.put(theme, value);
    }
}
