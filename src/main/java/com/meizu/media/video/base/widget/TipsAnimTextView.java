/*
 * TextView whose offset property, from 0 to 1, fades it out while sliding it up by its own height;
 * any animator still running is cancelled on detach.
 */
package com.meizu.media.video.base.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class TipsAnimTextView extends TextView {
    private float offset;
    AnimatorSet animator;
    private int cachedHeight;

    public TipsAnimTextView(Context context) {
        super(context);
    }

    public TipsAnimTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsAnimTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public float getOffset() {
        return offset;
    }

    @Keep
    public void setOffset(float offset) {
        this.offset = offset;
        // The height is cached on the first call where it is nonzero. For example, offset 0.5 with
        // height 40 gives alpha 0.5 and translationY -20.
        if (cachedHeight == 0) {
            cachedHeight = getMeasuredHeight();
        }
        setAlpha(1 - offset);
        setTranslationY(-cachedHeight * offset);
    }
}
