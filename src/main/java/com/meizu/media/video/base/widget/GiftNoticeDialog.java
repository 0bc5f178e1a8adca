/*
 * Builds a title-less popup that announces a gift activity, using a ComboActivityGiftNoticeBean
 * supplied at construction. onCreate inflates the layout and wires the cancel and confirm buttons.
 * It fills in the description and button label from the bean, then loads the banner and icon
 * images at sizes taken from dimension resources. The bean is read only in onCreate, so it must be
 * non-null by the time the dialog is first shown.
 */
package com.meizu.media.video.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.ui.bean.ComboActivityGiftNoticeBean;
import com.meizu.media.video.base.util.imageutil.ImageLoader2;

import java.util.List;

public class GiftNoticeDialog extends Dialog {
    private ComboActivityGiftNoticeBean notice;
    private ImageView bannerView;
    private ImageView iconView;
    private TextView noticeView;
    private TextView confirmView;

    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener confirmListener;

    /**
     * Empty override, so the dialog offers no keyboard shortcut groups for any device.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutRes2.vb_gift_notice);
        bannerView = (ImageView) findViewById(AppResources.IdRes2.banner);
        iconView = (ImageView) findViewById(AppResources.IdRes2.icon);
        noticeView = (TextView) findViewById(AppResources.IdRes2.notice);
        findViewById(AppResources.IdRes2.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() keeps the dialog object and its views, so a later show() redisplays it
                // without running onCreate again.
                hide();
            }
        });
        confirmView = (TextView) findViewById(AppResources.IdRes2.confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm tap does not close the dialog itself; with no listener set it does
                // nothing.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        noticeView.setText(notice.getNoticeDesc());
        confirmView.setText(notice.getButtonName());
        // These four pixel sizes become the requested width and height passed to the two image
        // loads below.
        int bannerWidth = getContext().getResources().getDimensionPixelSize(AppResources.DimenRes.vb_gift_dialog_banner_width);
        int bannerHeight = getContext().getResources().getDimensionPixelSize(AppResources.DimenRes.vb_gift_dialog_banner_height);
        int iconWidth = getContext().getResources().getDimensionPixelSize(AppResources.DimenRes.vb_gift_dialog_icon_width);
        int iconHeight = getContext().getResources().getDimensionPixelSize(AppResources.DimenRes.vb_gift_dialog_icon_height);
        ImageLoader2.loadRoundImage(getContext(), notice.getBannerUrl(), bannerView, null, bannerWidth, bannerHeight, 0);
        ImageLoader2.loadRoundImage(getContext(), notice.getActivityIcon(), iconView, null, iconWidth, iconHeight, 1);
    }

    protected GiftNoticeDialog(Context context, ComboActivityGiftNoticeBean notice){
        super(context);
        this.notice = notice;
    }
}
