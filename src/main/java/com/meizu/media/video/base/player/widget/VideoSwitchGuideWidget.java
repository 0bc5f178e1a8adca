/*
 * Shows a full-screen guide overlay over the player that points the user to the
 * switch-to-floating-window button and records once it has been dismissed. Construction inflates
 * the layout, places the guide block from the screen height, wires two click targets and leaves
 * the widget hidden. Both the float button and the acknowledge text go through hideGuide.
 * hideGuide tells the listener, unlocks orientation and restarts its listener, stores the
 * first-switch flag as false, hides the view and stops the animation. The float button also
 * reports onSwitchFloatClicked after that dismissal.
 */
package com.meizu.media.video.base.player.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.customview.SwitchVideoValueAnimatorView;
import com.meizu.media.video.base.player.utils.PlayerPrefs;
import com.meizu.media.video.base.player.utils.ScreenSwitchUtils;
import com.meizu.media.video.base.util.ScreenUtils;

public class VideoSwitchGuideWidget extends RelativeLayout {

    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout guideLayout;
    private SwitchVideoValueAnimatorView animationView;
    private TextView knowTextView;
    private ImageButton switchFloatButton;
    /**
     * Opened lazily by getPreferences and stays null until the guide is first hidden while shown.
     */
    private SharedPreferences preferences = null;
    /**
     * Optional: every call site checks it for null, so with no listener set, clicks and dismissals
     * report nothing.
     */
    private UserEventListener userEventListener = null;

    /**
     * For a float-button tap the callbacks arrive in this order: onGuideDismissed(false) first,
     * then onSwitchFloatClicked.
     */
    public interface UserEventListener {
        void onSwitchFloatClicked();

        void onGuideDismissed(boolean isSwtichScreen);
    }

    public VideoSwitchGuideWidget(Context context) {
        super(context);
        init(context);
    }

    public VideoSwitchGuideWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoSwitchGuideWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Child views with click listeners consume their own taps first, so only touches on the rest
     * of the overlay reach this handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        //不让底层View 响应播放暂停
        return true;
    }

    private void init(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.layout.vb_player_switch_guide ,this);
        setupViews();
    }

    private void setupViews(){

        int screenHeight = ScreenUtils.getScreenHeight(AppConfig.getAppContext());
        int animationViewHeight = getResources().getDimensionPixelSize(AppResources.dimen.vb_player_guide_animation_view_height);
        int btnLayoutHeight = getResources().getDimensionPixelSize(AppResources.dimen.vb_float_window_btn_controll_layout_top_height);
        // Integer division halves each height before subtracting; for a 1920 px screen, a 400 px
        // animation view and a 100 px button bar, the margin is 1920 - (200 - 50) = 1770 px.
        int guideLayoutTopMargin = screenHeight - (animationViewHeight/2 - btnLayoutHeight/2);
        guideLayout = (RelativeLayout)findViewById(AppResources.id.player_guide_ly);
        // The cast requires the guide block's parent in the inflated layout to be a FrameLayout,
        // otherwise it throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) guideLayout.getLayoutParams();
        layoutParams.topMargin = guideLayoutTopMargin;
        guideLayout.setLayoutParams(layoutParams);

        switchFloatButton = (ImageButton) findViewById(AppResources.id.guide_switchfloat_btn);
        switchFloatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal runs before the listener callback, so the listener is notified after
                // the guide is already gone.
                hideGuide(false);

                if (null != userEventListener) {

                    userEventListener.onSwitchFloatClicked();
                }
            }
        });

        animationView = (SwitchVideoValueAnimatorView)findViewById(AppResources.id.guide_animation_view);

        knowTextView = (TextView) findViewById(AppResources.id.guide_konw_id);
        knowTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideGuide(false);
            }
        });

        // The widget starts hidden, so a caller has to make it visible; until then hideGuide does
        // nothing.
        setVisibility(GONE);
    }

    private SharedPreferences getPreferences(){
        // context is assigned in init before any click can arrive, so this returns null only if a
        // null Context was passed to the constructor.
        if (preferences == null && context != null)
        preferences = context.getSharedPreferences("video-firstswitchfloat", Context.MODE_PRIVATE);
        return preferences;
    }

    public void hideGuide(boolean isSwtichScreen) {

        // isShown also requires every ancestor to be visible and the view to be attached, so a
        // repeated call, or a call while hidden, has no effect.
        if (this.isShown()) {
            if (userEventListener != null) {
                userEventListener.onGuideDismissed(isSwtichScreen);
            }
            ScreenSwitchUtils.getInstance().setLocked(false);
            ScreenSwitchUtils.getInstance().startOrientationListener();
            // Writing false marks the first-switch guide as seen in the video-firstswitchfloat
            // preferences file.
            PlayerPrefs.setFirstSwitchFloat(getPreferences(), false);
            setVisibility(GONE);
            animationView.cancelAnimators();
        }
    }

    public void setOnUserEventListener(UserEventListener userEventListener) {

        this.userEventListener = userEventListener;
    }

}
