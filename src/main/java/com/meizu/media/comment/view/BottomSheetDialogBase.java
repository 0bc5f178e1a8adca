/*
 * Hosts a support-library bottom sheet as a full-width dialog whose window spans the display
 * height and whose sheet is pinned to the top. setContentView wires the sheet's
 * BottomSheetBehavior and a callback that cancels the dialog when a drag leaves the sheet settling
 * below hideThreshold. onCreate and updateWindowLayout apply the same window setup. pause and
 * start share windowParams and originalWindowAnimations: pause turns the window animation off, and
 * start restores it after a delay. setPeekHeight needs setContentView to have run, and pause and
 * start need the window attributes that onCreate captures.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meizu.media.comment.ResourceIds;
import com.meizu.media.comment.util.FringeUtils;
import com.meizu.media.comment.util.Logger2;
import com.meizu.media.comment.util.StringUtils2;

public class BottomSheetDialogBase extends BottomSheetDialog  {

    private static final String TAG = "BottomSheetDialogBase";

    /**
     * Delay in ms before start() puts the window animation back; until then the zero value written
     * by pause() stays in effect.
     */
    private static final int START_STOP_ANIMATION_DURATION_MS = 200;

    /**
     * Taken from the sheet's parent in setContentView and null until then, so setPeekHeight must
     * follow setContentView.
     */
    private BottomSheetBehavior behavior;

    private boolean dimEnabled = false;

    /**
     * Holds the bottom sheet style id, copied right after onCreate or updateWindowLayout writes
     * it; start() restores this value.
     */
    private int originalWindowAnimations = 0;

    /**
     * The window's live attributes; pause() and start() edit this object and push it back with
     * setAttributes.
     */
    private WindowManager.LayoutParams windowParams;

    /**
     * Pixel distance from the top: a sheet that starts settling with its top below this line is
     * cancelled. The constructor replaces 200 with 40 dp converted by StringUtils2.dipToPx.
     */
    protected int hideThreshold = 200;

    public BottomSheetDialogBase(@NonNull Context context, @StyleRes int theme, boolean dimEnabled) {
        super(context,  theme);
        this.dimEnabled = dimEnabled;

        this.hideThreshold = StringUtils2.dipToPx(context, 40f);
    }

    @Override
    public void setContentView(View contentView){
        super.setContentView(contentView);
        final View parent = (View) contentView.getParent();
        // Clearing the parent's background leaves only the content view's own background visible.
        parent.setBackground(null);
        // BottomSheetBehavior.from needs the parent's CoordinatorLayout params to carry a
        // BottomSheetBehavior and throws otherwise.
        this.behavior = BottomSheetBehavior.from(parent);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        // Anchors the sheet at the top centre of the coordinator, which the window makes as tall
        // as the display.
        params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
        parent.setLayoutParams(params);

        this.behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // Dismiss on drag: when a release sends the sheet settling while its top is
                // already more than hideThreshold pixels down, the dialog is cancelled. Example:
                // threshold 120 px, top at 300 px while settling, so cancel() runs. STATE_HIDDEN
                // is skipped, and isShowing prevents a second cancel.
                if(newState != BottomSheetBehavior.STATE_HIDDEN) {
                    if (bottomSheet.getTop() > BottomSheetDialogBase.this.hideThreshold && newState == BottomSheetBehavior.STATE_SETTLING) {
                        if (isShowing()) {
                            cancel();
                        }
                    }

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window win = getWindow();
        if (win != null) {

            // The cutout check runs only on API 28 and above, where display cutouts are reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //可以尝试设置刘海屏非正常显示
                FringeUtils.checkDisplayFlags(getContext());
            }

            windowParams = win.getAttributes();
            // The style is written before being copied to originalWindowAnimations, so the saved
            // value is this style rather than whatever the theme supplied.
            windowParams.windowAnimations = ResourceIds.DialogStyles.mz_comment_sdk_bottom_sheet_style;
            originalWindowAnimations = windowParams.windowAnimations;
            // The window neither resizes nor pans when the keyboard opens.
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getContentHeight());
            // Dimming keeps the theme's setting unless dimEnabled is false, in which case the dim
            // flag is removed.
            if (!dimEnabled) {
                win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    protected final void setPeekHeight(int peekHeight) {
        this.behavior.setPeekHeight(peekHeight);
    }

    protected int getContentHeight() {
        // Example: a 2160 px high display gives 2160, or 2210 when FringeUtils reports a cutout.
        int h = getContext().getResources().getDisplayMetrics().heightPixels;
        if(FringeUtils.getCutoutPresent()){
            //加上模拟的刘海屏高度
            h += 50;
        }
        return  h;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Logger2.debugEnabled) {
            Logger2.debug(TAG, "onStop()");
        }
    }

    /**
     * Repeats onCreate's window setup, without the cutout check, so a new display height (for
     * example after rotation) resizes the window; newConfig is not read.
     */
    public void updateWindowLayout(Configuration newConfig){
        if (Logger2.debugEnabled) {
            Logger2.debug(TAG, "onConfigurationChanged()");
        }
        final Window win = getWindow();
        if (win != null) {
            windowParams = win.getAttributes();
            windowParams.windowAnimations = ResourceIds.DialogStyles.mz_comment_sdk_bottom_sheet_style;
            originalWindowAnimations = windowParams.windowAnimations;
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, getContentHeight());
            if (!dimEnabled) {
                win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    public void onPause(){
    }

    public void onResume(){

    }

    public void start() {
        if (Logger2.debugEnabled) {
            Logger2.debug(TAG, "start()");
        }
        if (isShowing()) {
            final Window win = getWindow();
            if (win != null) {
                // The restore runs 200 ms later on the UI thread through the decor view's queue
                // and calls getWindow() again at that point.
                win.getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        windowParams.windowAnimations = originalWindowAnimations;
                        getWindow().setAttributes(windowParams);
                    }
                }, START_STOP_ANIMATION_DURATION_MS);
            }
        }
    }

    public void pause() {
        if (Logger2.debugEnabled) {
            Logger2.debug(TAG, "pause()");
        }
        if (isShowing()) {
            // A zero animation id makes window changes happen without animation while paused;
            // start() brings the style back.
            windowParams.windowAnimations = 0;
            Window window = getWindow();
            if (window != null) {
                window.setAttributes(windowParams);
            }
        }
    }

    public void destroy() {
        if (Logger2.debugEnabled) {
            Logger2.debug(TAG, "destroy()");
        }
    }
}
