/*
 * Wraps each subclass layout in a slide-to-finish container and plays a fixed close animation on
 * finish. onCreate turns sliding on with mode ALL. Later, setContentView inflates activity_base,
 * registers this activity as both slide listeners on the SlideFinishRelativeLayout, and inflates
 * the subclass layout into its ViewStub. Subclasses must call super.onCreate before
 * setContentView, or the plain path is taken.
 */
package com.meizu.media.comment.slidefinish;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.meizu.media.comment.R;

/**
 * 滑动关闭的Activity基类
 */
public abstract class BaseSlideFinishActivity extends AppCompatActivity implements
        SlideFinishRelativeLayout.OnSlideToFinishListener,
        SlideFinishRelativeLayout.OnSlideFinishChangeListener {
    private boolean slideEnable;
    private SlideFinishRelativeLayout.SlideMode slideMode;
    private SlideFinishRelativeLayout slideLayout;
    private ViewGroup slideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The defaults must be set here, before a subclass calls setContentView, because a false
        // slideEnable makes setContentView skip the slide wrapper.
        initSlideDefaults();
    }

    //设置可滑动默认属性
    private void initSlideDefaults() {
        slideEnable = true;
        slideMode = SlideFinishRelativeLayout.SlideMode.ALL;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (slideEnable == true) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
            slideLayout = (SlideFinishRelativeLayout) rootView.findViewById(R.id.layout_root);
            slideLayout.setOnSlideToFinishListener(this);
            slideLayout.setSlideMode(slideMode);
            slideLayout.setSlideEnable(slideEnable);
            slideLayout.setOnSlideFinishChangeListener(this);
            // This is posted so it runs after layout, when the width and height are real. The
            // pivot is the bottom centre, so a 1080x1920 view gets pivot (540, 1920); the int
            // division turns a width of 1081 into 540.
            slideLayout.post(new Runnable() {
                @Override
                public void run() {
                    slideView = slideLayout.getSlideView();
                    slideView.setPivotX(slideView.getWidth()/2);
                    slideView.setPivotY(slideView.getHeight());
                }
            });

            // The ViewStub is replaced in place by the subclass layout, so it sits inside the
            // slide container.
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.layout_content);
            viewStub.setLayoutResource(layoutResID);
            viewStub.inflate();
            // The View overload is not overridden here, so this call does not recurse into the
            // method above.
            super.setContentView(rootView);
        } else {
            super.setContentView(layoutResID);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Calling this right after finish swaps the default exit animation for the close pair.
        overridePendingTransition(R.anim.mz_activity_to_next_close_enter, R.anim.mz_activity_to_next_close_exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
