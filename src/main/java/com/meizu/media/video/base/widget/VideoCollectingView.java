/*
 * Subclass of CollectingView adding one call that sets whether the state change animates and then
 * applies the stage.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meizu.common.widget.CollectingView;

public class VideoCollectingView extends CollectingView {
    public VideoCollectingView(Context context) {
        super(context);
    }

    public VideoCollectingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoCollectingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The animation flag is set before setState, so it governs this very change.
     */
    public void setState(Stage stage, boolean isAnim) {
        setAnimationPerform(isAnim);
        setState(stage);
    }
}
