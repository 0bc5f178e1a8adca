/*
 * An ImageButton with no default background that shows its state through image alpha only: 0xcc
 * (204 of 255) when idle, 0x7f when pressed and 0x3f when disabled. All three constructors run
 * init, and after that drawableStateChanged and setEnabled keep the alpha matched to the state.
 */
package com.meizu.media.video.base.player.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import flyme.support.v7.drawable.RippleDrawableComp;

public class VideoImageButton extends ImageButton {
        private RippleDrawableComp rippleDrawable;
        public VideoImageButton(Context context) {
                super(context);
                init();
        }

        public VideoImageButton(Context context, AttributeSet attrs) {
                super(context, attrs);
                init();
        }

        public VideoImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
                init();
        }

        @SuppressWarnings("deprecation")
        private void init() {
            // Drops the platform background so only the image shows.
            setBackground(null);
            setImageAlpha(0xcc);
        }
        @Override
        protected void drawableStateChanged() {
                super.drawableStateChanged();
                // Disabled buttons are skipped so that press changes do not overwrite the 0x3f set
                // by setEnabled.
                if (isEnabled()) {
                        if (isPressed()) {
                                setImageAlpha(0x7f);
                        } else {
                                setImageAlpha(0xcc);
                        }
                }
        }
        @Override
        public void setEnabled(boolean enabled) {
                super.setEnabled(enabled);
                if (enabled){
                        setImageAlpha(0xcc);
                }
                else {
                        setImageAlpha(0x3f);
                }
        }
        
        public void setRippleDrawable(boolean enable){
            if (enable){
                setBackground(rippleDrawable);
            }else {
                setBackground(null);
            }
        }
        
        /**
         * Changes only the alpha, not the enabled state, so the button still takes clicks, and its
         * next drawable state change resets the alpha to 0xcc or 0x7f.
         */
        public void setVideoImageButtonEnable(boolean enable){
                if (enable){
                    setImageAlpha(0xcc);
            }
            else {
                    setImageAlpha(0x3f);
            }
        }
}
