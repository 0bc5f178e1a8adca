/*
 * A toast content view with an icon and a line of text. It finds both children after inflation and
 * fixes the icon size. Each time it is attached to a window, it shows the bitmap and title set
 * beforehand and plays a 500 ms entrance animation: the icon scales up from nothing while the text
 * fades in and slides upward. setBitmap and setTitle must be called before attachment because they
 * only store values.
 */
package com.meizu.media.video.base.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.DimenHelper;

public class ToastLayout extends FrameLayout {
    private static final String TAG = ToastLayout.class.getSimpleName();
    private ImageView iconView;
    private TextView contentView;
    private Bitmap bitmap;
    private String title;
    private int titleMarginTop;

    public ToastLayout(Context context) {
        super(context);
    }

    public ToastLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public ToastLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain these two ids. Both views are used without null checks
        // when the view is attached.
        iconView = (ImageView)findViewById(AppResources.id.imageView);
        contentView = (TextView)findViewById(AppResources.id.content);
        // The icon size comes from DimenHelper and is written into the existing layout params. It
        // is skipped if the icon has no params.
        int iconViewWidth = DimenHelper.getInstance().getDimension(AppResources.dimen.vb_toast_layout_image_width);
        int iconViewHeight = DimenHelper.getInstance().getDimension(AppResources.dimen.vb_toast_layout_image_height);
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        if(layoutParams != null) {
            layoutParams.width = iconViewWidth;
            layoutParams.height = iconViewHeight;
        }
        // Distance the title slides up during the entrance animation.
        titleMarginTop = getResources().getDimensionPixelSize(AppResources.dimen.vb_toast_layout_title_margin_top);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG,"onAttachedToWindow");
        // Values set after attachment are not shown until the view is attached again.
        iconView.setImageBitmap(bitmap);
        contentView.setText(title);
        ObjectAnimator scaleXObjectAnimator = ObjectAnimator.ofFloat(iconView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleYObjectAnimator = ObjectAnimator.ofFloat(iconView, "scaleY",0.0f, 1.0f);
        // The negative end value moves the text upward by the margin, from its laid-out position.
        ObjectAnimator moveUpObjectAnimator = ObjectAnimator.ofFloat(contentView, "translationY",0.0f, -titleMarginTop);
        ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(contentView, "alpha",0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators run together, share the set's duration and curve, and start again on
        // every attach.
        animatorSet.play(scaleXObjectAnimator).with(scaleYObjectAnimator).with(moveUpObjectAnimator).with(alphaObjectAnimator);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(PathInterpolatorCompat.create(0.2f, 0.5f, 0.3f, 1.0f));
        animatorSet.start();
    }

    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }

    public void setTitle(String title){
        this.title = title;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG,"onDetachedFromWindow");
    }
}
