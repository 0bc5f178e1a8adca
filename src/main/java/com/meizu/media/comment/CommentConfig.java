/*
 * Holds comment display settings with defaults and works out which color resource the theme should
 * use. Night or day overrides are preferred, and the SDK's default color resources are the
 * fallback.
 */
package com.meizu.media.comment;

import android.support.annotation.ColorRes;

public class CommentConfig
{
    /**
     * No setter exists, so getMaxCount always returns this 300.
     */
    private int maxCount = 300;
    private boolean nightMode = false;

    /**
     * Color resource ids where 0 means unset; any value not above zero falls through to a default
     * in the getters below.
     */
    @ColorRes
    private int themeColor = 0;

    @ColorRes
    private int nightThemeColor = 0;

    private boolean showEntry = true;
    private boolean allowImage = false;
    private boolean allowEmoji = false;
    private boolean allowAt = false;
    private boolean allowVote = false;

    public int getMaxCount()
    {
        return maxCount;
    }

    public boolean isNightMode()
    {
        return nightMode;
    }

    public void setNightMode(boolean nightMode)
    {
        this.nightMode = nightMode;
    }

    /**
     * In night mode the order is nightThemeColor, then themeColor, then the night default; by day
     * it is themeColor, then the day default. Example: themeColor set, nightThemeColor 0 and night
     * mode on returns themeColor.
     */
    public int getThemeColor()
    {
        if (nightMode)
        {
            if (nightThemeColor > 0)
            {
                return nightThemeColor;
            }
            else if (themeColor > 0)
            {
                return themeColor;
            }
            else
            {
                return ResourceIds.ColorResources.comment_sdk_default_theme_color_night;
            }
        }
        else
        {
            if (themeColor > 0)
            {
                return themeColor;
            }
            else
            {
                return ResourceIds.ColorResources.comment_sdk_default_theme_color;
            }
        }
    }

    /**
     * Ignores nightMode and nightThemeColor, so it resolves only the day choice: the override if
     * above zero, else the day default.
     */
    public int getDefaultThemeColor()
    {
        if (themeColor > 0)
        {
            return themeColor;
        }
        else
        {
            return ResourceIds.ColorResources.comment_sdk_default_theme_color;
        }
    }

    public void setThemeColor(int themeColor)
    {
        this.themeColor = themeColor;
    }

    public void setNightThemeColor(int nightThemeColor)
    {
        this.nightThemeColor = nightThemeColor;
    }

    public boolean isShowEntry()
    {
        return showEntry;
    }

    public boolean isAllowImage()
    {
        return allowImage;
    }

    public boolean isAllowEmoji()
    {
        return allowEmoji;
    }

    public void setAllowEmoji(boolean allowEmoji)
    {
        this.allowEmoji = allowEmoji;
    }

    public void setAllowAt(boolean allowAt)
    {
        this.allowAt = allowAt;
    }

    public boolean isAllowAt()
    {
        return allowAt;
    }
}
