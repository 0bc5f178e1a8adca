/*
 * A footer row that inflates a progress container with loading text at a fixed height. When
 * measured, it derives its own width and left padding from the display width. The context it is
 * given must be an Activity, because onMeasure casts it to one to read the display.
 */
package com.meizu.media.video.base.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;

public class LoadingMoreFootView extends LinearLayout {
    private Context context;
    /**
     * -1 means no display width has been read yet.
     */
    private int measuredWidth = -1;

    public LoadingMoreFootView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View footer = inflater.inflate(
                AppResources.LayoutRes2.vb_video_progress_container, null);

        TextView textview = (TextView)footer.findViewById(AppResources.IdRes2.media_progress_text);
        // The text is set from a string resource id.
        textview.setText(AppResources.StringRes2.vb_video_loading_text);
        footer.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                this.context.getResources().getDimensionPixelSize(AppResources.DimenRes.vb_load_progress_height));
        footer.setLayoutParams(params2);
        this.addView(footer);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read on every measure pass, so the width follows the display, for example after
        // rotation.
        measuredWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        Log.d(LoadingMoreFootView.class.getSimpleName(), "onMeasure mMeasureWidth=" + measuredWidth);

        if (measuredWidth != -1) {
            // The result is newWidth = 2 × display − parentWidth, with a left padding of display −
            // parentWidth. For a 1080 px display and an 800 px parent: realWidth 400, newWidth
            // 1360, padding 280. When the parent is as wide as the display, the padding is 0.
            int realWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            int newWidth = 2 * (measuredWidth - realWidth);
            int marginWidth = newWidth / 2 - realWidth;
            Log.d(LoadingMoreFootView.class.getSimpleName(), "onMeasure mMeasureWidth="
                    + measuredWidth + " paddingLeft=" + marginWidth);
            this.setPadding(marginWidth, 0, 0, 0);
            super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
