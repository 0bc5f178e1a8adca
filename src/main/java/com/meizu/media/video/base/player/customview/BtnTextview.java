/*
 * Text view that shows its state only through alpha: 0.8 when enabled, 0.5 while pressed and 0.25
 * when disabled.
 */
package com.meizu.media.video.base.player.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BtnTextview extends AppCompatTextView {
    public BtnTextview(Context context) {
        super(context);
    }

    public BtnTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BtnTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This branch is skipped while disabled, so the 0.25 set by setEnabled survives later
        // drawable-state updates; releasing a press goes back to 0.8.
        if(isEnabled()){
            if(isPressed()){
                this.setAlpha(0.5f);
            }else{
                this.setAlpha(0.8f);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The disabled case needs this line because drawableStateChanged leaves alpha alone while
        // the view is disabled.
        if(enabled){
            this.setAlpha(0.8f);
        }else{
            this.setAlpha(0.25f);
        }
    }
}
