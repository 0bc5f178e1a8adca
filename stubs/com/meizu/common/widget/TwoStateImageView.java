// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): the shared part of
// PraiseView and CollectingView: an image that shows one drawable when on and another when off,
// with a small bounce when it turns on animated.
package com.meizu.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

abstract class TwoStateImageView extends ImageView {

    private Drawable onDrawable;
    private Drawable offDrawable;
    private boolean on;
    private boolean animationPerform = true;

    TwoStateImageView(Context context, AttributeSet attrs, int defStyle, int onRes, int offRes) {
        super(context, attrs, defStyle);
        onDrawable = context.getResources().getDrawable(onRes);
        offDrawable = context.getResources().getDrawable(offRes);
        setImageDrawable(offDrawable);
    }

    /** The drawables shown when on and when off. */
    public void setBackgroundDrawable(Drawable onDrawable, Drawable offDrawable) {
        this.onDrawable = onDrawable;
        this.offDrawable = offDrawable;
        setImageDrawable(on ? onDrawable : offDrawable);
    }

    public void setBackgroundResId(int onRes, int offRes) {
        setBackgroundDrawable(getResources().getDrawable(onRes), getResources().getDrawable(offRes));
    }

    /** Whether turning on plays the bounce. */
    public void setAnimationPerform(boolean perform) {
        animationPerform = perform;
    }

    boolean isOn() {
        return on;
    }

    void turn(boolean on, boolean animate) {
        boolean changed = this.on != on;
        this.on = on;
        setImageDrawable(on ? onDrawable : offDrawable);
        if (changed && on && animate && animationPerform) {
            setScaleX(0.6f);
            setScaleY(0.6f);
            animate().scaleX(1f).scaleY(1f).setDuration(250).start();
        }
    }
}
