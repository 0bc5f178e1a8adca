/*
 * An image button that drops to half opacity while pressed and goes back to full opacity once the
 * press ends.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class NormalImageButton extends ImageButton {

    public NormalImageButton(Context context) {
        super(context);
    }

    public NormalImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Release sets 1F rather than restoring a saved value, so any alpha given to the button
        // beforehand is lost after the first press.
        if(pressed){
            setAlpha(0.5F);
        }else{
            setAlpha(1F);
        }
    }
}
