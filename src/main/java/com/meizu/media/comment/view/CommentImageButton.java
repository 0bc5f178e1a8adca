/*
 * ImageButton that keeps a style id per theme name and applies view, image and image-button
 * attributes when the theme from CommentDataUtils changes. Its image can be chosen by name from a
 * set of entries loaded from a resource with DrawableEntry.loadItems. The split-bar ripple style
 * is reapplied after each theme change and each layout.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.DrawableEntry;
import com.meizu.media.comment.util.ThemeAttributeUtils;

import flyme.support.v7.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ImageButton that applies the style registered for the current theme whenever the theme changes
 * and can pick its drawable from a named source set.
 */
public class CommentImageButton extends ImageButton implements ThemeAware {

    private HashMap<String, Integer> themeIds = new HashMap<>(5);
    private String currentTheme;
    private int srcSetRes;
    private ArrayList<DrawableEntry> srcSets;
    private String currentSrc;
    
    public CommentImageButton(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public CommentImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two- and three-argument constructors resolve themes against commentViewTheme; the
        // one-argument constructor passes 0, and the three-argument constructor's defStyleAttr
        // reaches only super.
        initAttributes(context, attrs, ResourceIds.AttrResources.commentViewTheme);
    }

    public CommentImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, ResourceIds.AttrResources.commentViewTheme);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleRes) {
    	ThemeAttributeUtils.applyImageButtonAttributes(this, 0);
        int[] nextIds = new int[]{0, 0};
        if (ThemeAttributeUtils.resolveThemeResources(context, attrs, defStyleRes, nextIds)) {
            putThemeValue("default", nextIds[0]);
            putThemeValue("custom", nextIds[1]);
            onLinkClick(CommentDataUtils.getThemeName());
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
    public void onLinkClick(String theme) {
        // Styles are applied from general to specific: view, then image view, then image button
        // attributes. The ripple is set up whenever the theme name changes, even when no style is
        // found.
        if (!theme.equals(currentTheme)) {
            currentTheme = theme;
            final Integer themeId = themeIds.get(currentTheme);
            int id = 0;
            if (themeId != null && themeId != 0) {
                id = themeId;
            }
            if (id != 0) {
                ThemeAttributeUtils.applyViewAttributes((View) this, id);
                ThemeAttributeUtils.applyImageViewAttributes((ImageView) this, id);
                ThemeAttributeUtils.applyImageButtonAttributes(this, id);
            }
            ResourceUtils.setupRippleStyleInSplitBar(this);
        }
    }

	@Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
	}

    public void putThemeValue(String theme, int styleId) {
        themeIds.put(theme, styleId);
    }

    /**
     * Reloads only when the resource id changes; the field starts at 0, so passing 0 first does
     * nothing.
     */
    public void setSrcSets(int srcSetRes) {
        if (this.srcSetRes != srcSetRes) {
            this.srcSetRes = srcSetRes;
            this.srcSets = DrawableEntry.loadItems(getResources(), this.srcSetRes);
            updateDrawable();
        }
    }

    /**
     * When both the old and new names are null, the drawable is still refreshed, because the null
     * check passes.
     */
    public void setCurrentSrc(String currentSrc) {
        if (this.currentSrc == null || !this.currentSrc.equals(currentSrc)) {
            this.currentSrc = currentSrc;
            updateDrawable();
        }
    }

    /**
     * Picks the entry whose name equals currentSrc and falls back to the first entry when the name
     * is null, empty or not found. With names [a, b] and currentSrc "c", a is used. With no set
     * loaded, the image is cleared.
     */
    private void updateDrawable() {
        Drawable drawable = null;
        if (srcSets != null && srcSets.size() > 0) {
            if (currentSrc != null && currentSrc.length() > 0) {
                boolean updated = false;
                for (DrawableEntry entry : srcSets) {
                    if (entry != null && currentSrc.equals(entry.name)) {
                        updated = true;
                        drawable = entry.getDrawable(getContext());
                        break;
                    }
                }
                if (!updated) {
                    // default set first src.
                    drawable = srcSets.get(0).getDrawable(getContext());
                }
            } else {
                drawable = srcSets.get(0).getDrawable(getContext());
            }
        }
        setImageDrawable(drawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ResourceUtils.setupRippleStyleInSplitBar(this);
    }
}
