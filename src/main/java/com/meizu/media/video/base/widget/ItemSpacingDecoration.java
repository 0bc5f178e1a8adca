/*
 * Sets the gap between items by passing the spacing to DividerItemDecoration at construction and
 * later through setDividerWidth.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;

/**
 * The item gap of DividerItemDecoration under the name the detail video list calls it by.
 */
public class ItemSpacingDecoration extends DividerItemDecoration {

    public ItemSpacingDecoration(Context context, int spacing) {
        super(context, spacing);
    }

    public void setSpacing(int spacing) {
        setDividerWidth(spacing);
    }
}
