/*
 * A text view that drops to half opacity while pressed and returns to full opacity when released.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class NormalTextView extends TextView {

    public NormalTextView(Context context) {
        super(context);
    }

    public NormalTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if(pressed){
            // Release writes 1F rather than a saved value, so an alpha set earlier on this view
            // does not survive a press.
            setAlpha(0.5F);
        }else{
            setAlpha(1F);
        }
    }
}
