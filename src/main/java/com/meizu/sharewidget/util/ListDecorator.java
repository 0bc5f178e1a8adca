/*
 * Replaces a ListView's divider with an InsetDrawable wrapping the original, so dividers are
 * indented by the subclass's left and right paddings. decorate may be called repeatedly: it
 * remembers the base divider and the inset it made, and rewraps the base instead of nesting
 * insets. Lists that are not ListView are left unchanged.
 */
package com.meizu.sharewidget.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Insets a list's row dividers by the left and right paddings that getPaddings gives.
 */
public abstract class ListDecorator {
    protected final AbsListView list;
    private Drawable baseDivider;
    private Drawable insetDivider;

    public ListDecorator(AbsListView list) {
        this.list = list;
    }

    /**
     * {left, right} for the rows from firstVisiblePosition on.
     */
    public abstract int[] getPaddings(int firstVisiblePosition);

    public void decorate() {
        if (list instanceof ListView) {
            ListView listView = (ListView) list;
            Drawable divider = listView.getDivider();
            // If the current divider is the inset made last time, unwrap to the base so repeated
            // calls don't stack insets.
            if (divider != null && divider == insetDivider) {
                divider = baseDivider;
            }
            if (divider != null) {
                int height = listView.getDividerHeight();
                // The array needs at least two entries: index 0 is the left inset and index 1 the
                // right.
                int[] paddings = getPaddings(listView.getFirstVisiblePosition());
                baseDivider = divider;
                insetDivider = new InsetDrawable(divider, paddings[0], 0, paddings[1], 0);
                listView.setDivider(insetDivider);
                // Restored because setDivider resets the divider height to the new drawable's
                // intrinsic height.
                listView.setDividerHeight(height);
            }
        }
    }
}
