/*
 * Runnable that clears the popup's view animation and dismisses it, but only while the popup is
 * still showing.
 */
package com.meizu.media.video.base.widget;

class DismissTask implements Runnable {
    final AnimatedPopupWindow popup;

    DismissTask(AnimatedPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if(popup.isShowing()){
            popup.animatedView.clearAnimation();
            popup.dismiss();
        }
    }
}
