/*
 * A blank View that restyles itself from a theme name. Construction resolves a default and a
 * custom style resource into themeValues. Each attach, and each end of a temporary detach, reads
 * the current name from CommentDataUtils and passes it to onLinkClick, which applies the mapped
 * style through ThemeAttributeUtils. themeName remembers the last name seen, so a repeated name
 * does nothing.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeAttributeUtils;

import java.util.HashMap;

public class CommentApiView extends View implements ThemeAware {

    /**
     * Maps a theme name ("default", "custom" or any name given to setThemeValue) to a style
     * resource id; 0 counts as no style.
     */
    private HashMap<String, Integer> themeValues = new HashMap<>(5);
    private String themeName;

    public CommentApiView(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public CommentApiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The two-argument form falls back to the commentViewTheme attribute as the default style
        // attribute.
        applyAttributes(context, attrs, ResourceIds.AttrResources.commentViewTheme);
    }

    public CommentApiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        int[] themeAttrs = {0, 0};
        boolean useCustomizedTheme = ThemeAttributeUtils.resolveThemeResources(context, attrs,
                defStyleAttr, themeAttrs);
        // The map is filled only when the resolver returns true. Otherwise no name finds a style,
        // and onLinkClick never restyles.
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
        // newThemeName must be non-null, since equals is called on it.
        if (newThemeName.equals(this.themeName)) {
            return;
        }
        // The name is stored before the lookup, so a name with no style is still remembered and is
        // not retried until a different name arrives.
        this.themeName = newThemeName;
        Integer newStyle = themeValues.get(themeName);
        if (newStyle != null && newStyle == 0) {
            newStyle = null;
        }
        if (newStyle != null) {
            ThemeAttributeUtils.applyViewAttributes(this, newStyle);
        }
    }

    public void setThemeValue(String themeName, int styleRes) {
        themeValues.put(themeName, styleRes);
    }
}
