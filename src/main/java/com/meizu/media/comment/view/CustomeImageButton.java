/*
 * An image button with no background that shows its state through image alpha: 0xff when enabled,
 * 127 while pressed and 63 when disabled.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CustomeImageButton extends ImageButton {
    public CustomeImageButton(Context context) {
        super(context);
        applyDefaultStyle();
    }

    public CustomeImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultStyle();
    }

    public CustomeImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaultStyle();
    }

    private void applyDefaultStyle(){
        setBackground(null);
        setImageAlpha(0xff);
    }

    @Override
    protected void drawableStateChanged(){
        super.drawableStateChanged();

        // Pressed-state changes are ignored while the button is disabled, so the alpha of 63 set
        // by setEnabled stays.
        if(isEnabled()){
            if(isPressed()){
                setImageAlpha(127);
            }else{
                setImageAlpha(0xff);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Alpha is set after super, so it replaces any value drawableStateChanged applied during
        // the state change.
        super.setEnabled(enabled);

        if (enabled) {
            setImageAlpha(0xff);
        } else {
            setImageAlpha(63);
        }
    }
}
