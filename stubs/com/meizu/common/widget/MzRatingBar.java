// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): the platform
// RatingBar.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class MzRatingBar extends RatingBar {

    public MzRatingBar(Context context) {
        super(context);
    }

    public MzRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MzRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
