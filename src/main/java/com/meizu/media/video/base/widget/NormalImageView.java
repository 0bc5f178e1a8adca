/*
 * An image view that drops to half opacity while pressed and, on release, returns to the alpha it
 * had when it was constructed.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NormalImageView extends ImageView {

    /**
     * Captured right after each super constructor, so it holds any alpha applied from layout
     * attributes; later setAlpha calls are not picked up.
     */
    private float defaultAlpha = 1F;

    public NormalImageView(Context context) {
        super(context);
        defaultAlpha = getAlpha();
    }

    public NormalImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        defaultAlpha = getAlpha();
    }

    public NormalImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultAlpha = getAlpha();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if(pressed){
            setAlpha(0.5F);
        }else{
            setAlpha(defaultAlpha);
        }
    }
}
