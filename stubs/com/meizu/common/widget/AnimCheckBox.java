// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): a check box that
// fades in and out when shown or hidden, telling a listener how far the fade has got.
package com.meizu.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AnimCheckBox extends CheckBox {

    public interface UpdateListener {
        /** f runs from 0 (hidden) to 1 (shown). */
        void getUpdateTransition(float f);
    }

    private UpdateListener updateListener;
    private ValueAnimator fade;

    public AnimCheckBox(Context context) {
        super(context);
    }

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUpdateListner(UpdateListener listener) {
        updateListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean wasShown = getVisibility() == VISIBLE;
        super.setVisibility(visibility);
        boolean shown = visibility == VISIBLE;
        if (wasShown == shown || updateListener == null) {
            return;
        }
        if (fade != null) {
            fade.cancel();
        }
        fade = ValueAnimator.ofFloat(shown ? 0f : 1f, shown ? 1f : 0f).setDuration(200);
        fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                setAlpha(f);
                if (updateListener != null) {
                    updateListener.getUpdateTransition(f);
                }
            }
        });
        fade.start();
    }
}
