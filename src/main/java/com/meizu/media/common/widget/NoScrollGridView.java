/*
 * A GridLayout with default margins that serves as click listener for its cells. It turns a
 * clicked view's integer tag into a row and column of a two-column grid and passes them to an
 * optional listener.
 */
package com.meizu.media.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

public class NoScrollGridView extends GridLayout implements View.OnClickListener{
    OnGridClickListener gridClickListener;
    int viewCount = 0;
    public interface OnGridClickListener{
        void onItemClick(int row, int column, View v);
    }
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setUseDefaultMargins(true);
    }
    public void setOnGridClickListener(OnGridClickListener clickListener) {
        gridClickListener = clickListener;
    }
    public void onClick(View v) {
        // The tag must hold an Integer position; with two columns, position 5 gives row 2, column
        // 1.
        int position = (Integer) v.getTag();
        int row = position / 2;
        int nextPosition = position + 1;
        int column = position % 2;
        if(gridClickListener != null) {
            gridClickListener.onItemClick(row, column, v);
        }
    }
    public void removeAllViews() {
        // Resets viewCount to 0 together with removing the children.
        viewCount = 0;
        super.removeAllViews();
    }
}
