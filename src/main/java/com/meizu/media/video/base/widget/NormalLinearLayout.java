/*
 * A linear layout that, while pressed, fades every direct child to half opacity and sets each back
 * to full opacity on release; the layout's own alpha stays unchanged.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NormalLinearLayout extends LinearLayout{

    public NormalLinearLayout(Context context) {
        super(context);
    }

    public NormalLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if(pressed){
            int i;
            for (i = 0; i < getChildCount(); i++) {
                getChildAt(i).setAlpha(0.5F);
            }
        }else{
            int i;
            // Children are forced to 1F rather than restored, so a child with its own partial
            // alpha becomes opaque after a press.
            for (i = 0; i < getChildCount(); i++) {
                getChildAt(i).setAlpha(1F);
            }
        }
    }

}
