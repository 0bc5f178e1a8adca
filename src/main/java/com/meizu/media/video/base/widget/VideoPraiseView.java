/*
 * PraiseView with one extra method that sets whether a state change animates and then applies the
 * state.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meizu.common.widget.PraiseView;

public class VideoPraiseView extends PraiseView {

    public VideoPraiseView(Context context) {
        super(context);
    }

    public VideoPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setState(Stage state, boolean withAnim) {
        // The animation flag is set first so that the state change right after uses it.
        setAnimationPerform(withAnim);
        setState(state);
    }
}
