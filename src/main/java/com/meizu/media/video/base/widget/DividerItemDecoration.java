/*
 * RecyclerView decoration that adds dividerWidth pixels to the right of every item. It then draws
 * a transparent drawable in that gap after each visible child except the last.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import flyme.support.v7.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{
    private Drawable divider;
    /**
     * Gap width in pixels, reserved to the right of each item.
     */
    private int dividerWidth;

    public DividerItemDecoration(Context context, int dividerWidth) {
        this.dividerWidth = dividerWidth;
        this.divider = new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * Changes the stored width only; the new value applies the next time the RecyclerView asks for
     * offsets and draws.
     */
    public void setDividerWidth(int dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Widens the right offset of every item, including the last. For example, with a width of
        // 8, each item gets 8 px of extra space on its right.
        outRect.set(outRect.left, outRect.top, outRect.right + this.dividerWidth, outRect.bottom);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(this.divider == null) {
            super.onDrawOver(c, parent, state);
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            int childCount = parent.getChildCount();

            // Stops one short of childCount, so no divider is drawn after the last visible child;
            // with zero or one child, nothing is drawn.
            for(int i = 0; i < childCount - 1; ++i) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
                int right = child.getRight();
                if(params != null) {
                    right += params.rightMargin;
                }

                // The divider spans from the child's right edge plus its right margin to that
                // point plus the width. For example, right 200, margin 10 and width 8 give 210 to
                // 218, running between the top and bottom padding.
                int left = right;
                int right1 = right + this.dividerWidth;
                this.divider.setBounds(left, top, right1, bottom);
                this.divider.draw(c);
            }
        }
    }

}
