package com.meizu.media.video.youku.player.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youku.phone.player.meizu.R;

/*package*/class OnlineFullPlayerControll$12 implements Runnable {
    final OnlineFullPlayerControll this$0;
    final View val$anchor;

    OnlineFullPlayerControll$12(final OnlineFullPlayerControll this$0,
            final View val$anchor) {
        this.this$0 = this$0;
        this.val$anchor = val$anchor;
    }

    @Override
    public void run() {
        final View inflate = LayoutInflater.from(this.this$0.getCurrentContext())
                .inflate(R.layout.vb_player_more_tips_guide, null);
        ((TextView)inflate.findViewById(R.id.menu_tips_tv)).setText(this.this$0
                .getResources().getString(R.string.vb_player_menu_time_tips));
        ((ImageView)inflate.findViewById(R.id.close_img)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                this$0.dismissPopupWindow();
            }
        });
        int n;
        if (this.this$0.isHorizontalLayout()) {
            n = 55;
            if (this.this$0.orientation != 0) {
                n = 55 + this.this$0.orientation;
            }
        }
        else {
            n = 0;
        }
        this.this$0.popupWindow = new PopupWindow(inflate, -2, -2, true);
        this.this$0.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (!this$0.isManagerPlaying()) {
                    this$0.scheduleHide(5000);
                }
            }
        });
        this.this$0.popupWindow.setOutsideTouchable(true);
        this.this$0.popupWindow.setTouchable(true);
        this.this$0.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                boolean b = false;
                if (motionEvent.getAction() == 4) {
                    this$0.dismissPopupWindow();
                    b = true;
                }
                return b;
            }
        });
        this.this$0.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.this$0.popupWindow.showAtLocation(this.val$anchor, 53, n, this.this$0.bottomCtrlLayout.getHeight() + this.this$0.bottomMarginFlag);
    }
}
