/*
 * A text view that restyles itself from a style resource chosen by theme name. It also keeps two
 * separate bits of state: a selected flag that picks one of two text colors, and a background
 * named from a loaded drawable set. Construction applies the XML attributes, stores the two
 * resolved theme resources under "default" and "custom", then applies the style for the current
 * theme name. onLinkClick runs again on attach and after a temporary detach, so a view that missed
 * a theme switch catches up. Text color and background are recomputed only when a setter changes
 * its value.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.DrawableEntry;
import com.meizu.media.comment.util.ThemeAttributeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentTextView extends AppCompatTextView implements ThemeAware{
    /**
     * Maps a theme name to a style resource id; a missing key or an id of 0 means nothing is
     * applied for that theme.
     */
    private HashMap<String, Integer> colorMap = new HashMap<String, Integer>(5);
    /**
     * Theme name last handled by onLinkClick; it is recorded even when no style exists for it, so
     * the same name is not processed twice in a row.
     */
    private String currentKey;

    private boolean selected = false;
    private int selectedTextColor = Color.BLACK;
    private int unSelectedTextColor = Color.BLACK;

    private ArrayList<DrawableEntry> backgrounds;
    private String currentBackground;
    private int backgroundSet;

    public CommentTextView(Context context) {
        super(context);
        initAttrs(context, null, 0);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, ResourceIds.AttrResources.commentViewTheme);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        // XML attributes are applied first, so the theme style applied by onLinkClick below can
        // override them.
        ThemeAttributeUtils.applyCommentTextViewAttributes(this, attrs, 0);
        int[] ids = new int[]{
                0, 0
        };
        // ids receives the default and custom resources; the map and the current theme are set
        // only when resolution succeeds.
        if (ThemeAttributeUtils.resolveThemeResources(context, attrs, defStyle, ids)) {
            putThemeColor("default", ids[0]);
            putThemeColor("custom", ids[1]);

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
    public void onLinkClick(String themeName) {
        // themeName must be non-null because equals is called on it. Example: after "default" was
        // handled, calling again with "default" does nothing, while "custom" applies the custom
        // style if its id is non-zero.
        if (!themeName.equals(currentKey)) {
            currentKey = themeName;
            Integer resId = colorMap.get(currentKey);
            if (resId == null || resId == 0) {
                resId = 0;
            }
            if (resId != 0) {
                // View, text-view and comment-specific attributes are all read from the same style
                // resource.
                ThemeAttributeUtils.applyViewAttributes(this, resId);
                ThemeAttributeUtils.applyTextViewAttributes(this, resId);
                ThemeAttributeUtils.applyCommentTextViewAttributes(this, null, resId);
            }
        }
    }

    public void putThemeColor(String themeName, int resId) {
        colorMap.put(themeName, resId);
    }

    public void setSelectedTextColor(int selectedTextColor) {
        if (this.selectedTextColor != selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
            updateTextColor();
        }
    }

    public void setUnSelectedTextColor(int unSelectedTextColor) {
        if (this.unSelectedTextColor != unSelectedTextColor) {
            this.unSelectedTextColor = unSelectedTextColor;
            updateTextColor();
        }
    }

    public boolean getSelected() {
        return this.selected;
    }

    /**
     * Drives the text color only; it does not call View.setSelected, so the two selection states
     * stay separate.
     */
    public void setMzSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            updateTextColor();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    private void updateTextColor() {
        this.setTextColor(selected ? selectedTextColor : unSelectedTextColor);
    }

    /**
     * 切记如果想要backgrounds正常工作。资源Id数组中，必须将normal放在第一位
     * 背景设置
     * @param resId
     */
    public void setBackgroundSets(int resId) {
        if (this.backgroundSet != resId) {
            backgroundSet = resId;
            backgrounds = DrawableEntry.loadItems(getResources(), backgroundSet);
            updateBackground();
        }
    }

    /**
     * A null stored name always counts as a change; a null argument then stores null and falls
     * back to the first entry.
     */
    public void setCurrentBackground(String name) {
        if (this.currentBackground == null || !this.currentBackground.equals(name)) {
            this.currentBackground = name;
            updateBackground();
        }
    }

    /**
     * 将背景设置到 View 中
     */
    private void updateBackground() {
        Drawable drawable = null;
        // With no set loaded the background is cleared to null; otherwise an empty or unknown name
        // falls back to entry 0, which is why normal must be listed first.
        if (backgrounds != null && backgrounds.size() > 0) {
            boolean matiched = false;
            if (currentBackground != null && currentBackground.length() > 0) {
                for (DrawableEntry item : backgrounds) {
                    if (null != item && currentBackground.equals(item.name)) {
                        drawable = item.getDrawable(getContext());
                        matiched = true;
                        break;
                    }
                }
            }
            if (!matiched) {
                drawable = backgrounds.get(0).getDrawable(getContext());
            }
        }
        this.setBackground(drawable);
    }
}
