/*
 * A DragItemLayout that fades each newly set item view up to full opacity.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.media.common.widget.DragItemLayout;

public class VideoDragItemLayout extends DragItemLayout {

    public VideoDragItemLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoDragItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    public void setItemView(View itemView) {
        super.setItemView(itemView);
        // Animates from the view's current alpha to 1 using the default property-animator timing.
        // A view that is already opaque does not visibly change.
        itemView.animate().alpha(1);
    }
}
