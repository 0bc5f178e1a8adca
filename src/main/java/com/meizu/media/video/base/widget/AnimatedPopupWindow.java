/*
 * Popup window that shows itself centred on its anchor, starts an optional animation on its image
 * view, and schedules its own dismissal through a handler 200 ms after the animation duration.
 */
package com.meizu.media.video.base.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.meizu.media.common.animation.ComboAnimation;

public class AnimatedPopupWindow extends PopupWindow{

    Context context;
    Handler handler;
    Runnable dismissTask;
    ImageView animatedView;
    private ComboAnimation animation;
    private long duration;

    @Override
    public void showAsDropDown(View mAnchorView) {
        // The x offset centres the popup on the anchor, and the y offset moves it up by the
        // anchor's height. For example, an anchor 100 px wide and a popup 60 px wide give an x
        // offset of 20.
        super.showAsDropDown(mAnchorView,(mAnchorView.getWidth() - this.getWidth())/2, -mAnchorView.getHeight());
        if (animation != null) {
            animatedView.startAnimation(animation);
        }

        handler.postDelayed(dismissTask,this.duration + 200);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        // context must be an Activity for this cast to work. Once the activity is finishing, the
        // pending task is still removed but the popup is left as it is.
        if(!((Activity)context).isFinishing()) {
            animatedView.clearAnimation();
            super.dismiss();
        }
    }
}
