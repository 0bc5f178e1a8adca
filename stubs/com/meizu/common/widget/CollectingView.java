// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): the favourite
// icon, collected or not.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CollectingView extends TwoStateImageView {

    public enum Stage { COLLECTED, CANCEL }

    public CollectingView(Context context) {
        this(context, null);
    }

    public CollectingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, android.R.drawable.star_big_on, android.R.drawable.star_big_off);
    }

    /** Animated unless setAnimationPerform turned the bounce off. */
    public void setState(Stage stage) {
        turn(stage == Stage.COLLECTED, true);
    }

    public void setState(Stage stage, boolean animate) {
        turn(stage == Stage.COLLECTED, animate);
    }
}
