/*
 * Shows a one-time guide overlay for the danmuku button. The overlay is inflated into this layout
 * and stays GONE until shown from outside. Tapping either the guide's danmuku button or its
 * acknowledge text runs hideGuide. hideGuide notifies the listener, unlocks ScreenSwitchUtils and
 * starts its orientation listener, hides the overlay, stores a false first-open flag in
 * preferences and cancels the animation. The danmuku button then also reports its own click.
 */
package com.meizu.media.video.base.player.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.player.customview.SwitchVideoValueAnimatorView;
import com.meizu.media.video.base.player.utils.PlayerPrefs;
import com.meizu.media.video.base.player.utils.ScreenSwitchUtils;

public class VideoDanmukuGuideWidget extends RelativeLayout {

    private SwitchVideoValueAnimatorView animView;
    private SharedPreferences preferences = null;
    private Context context;
    private LayoutInflater inflater;
    private View guideView;
    private RelativeLayout guideLightLayout;
    private ImageButton guideDanmukuButton;
    private TextView knowButton;
    private UserEventListener userEventListener = null;

    public interface UserEventListener {
        void onGuideDismissed();
        void onGuideDanmukuClicked();
    }

    public VideoDanmukuGuideWidget(Context context) {
        super(context);
        initView(context);
    }

    public VideoDanmukuGuideWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDanmukuGuideWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources.LayoutRes2.vb_player_danmuku_guide, this);
        bindViews();
    }

    private void bindViews() {
        guideDanmukuButton = (ImageButton) findViewById(AppResources.IdRes2.guide_danmuku_btn);
        // hideGuide runs first, so the listener receives onGuideDismissed before
        // onGuideDanmukuClicked.
        guideDanmukuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuide();
                if (userEventListener != null) {
                    userEventListener.onGuideDanmukuClicked();
                }
            }
        });

        guideView = findViewById(AppResources.IdRes2.view_id);
        guideLightLayout = (RelativeLayout) findViewById(AppResources.IdRes2.guide_light_id);
        animView = (SwitchVideoValueAnimatorView) findViewById(AppResources.IdRes2.guide_anim_danmuku);

        knowButton = (TextView) findViewById(AppResources.IdRes2.guide_danmuku_konw_id);
        knowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGuide();
            }
        });

        // Starts GONE; nothing in this class makes it visible again.
        setVisibility(GONE);
    }

    /**
     * Returning true consumes every touch that reaches the overlay, so views underneath get none
     * while it is shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Opens the private "video-firstopendanmu" preferences on first use and caches them. Returns
     * null if context is null.
     */
    private SharedPreferences getPreferences() {
        if ((preferences == null) && (context != null)) {
            preferences = context.getSharedPreferences("video-firstopendanmu",
                    Context.MODE_PRIVATE);
        }

        return preferences;
    }

    /**
     * Fires onGuideDismissed before any state changes, then restores orientation handling, hides
     * the overlay, saves the flag and stops animations. All of this runs on every call, even when
     * the guide is already hidden.
     */
    public void hideGuide() {
        if (userEventListener != null) {
            userEventListener.onGuideDismissed();
        }

        ScreenSwitchUtils.getInstance().setLocked(false);
        ScreenSwitchUtils.getInstance().startOrientationListener();

        setVisibility(View.GONE);
        markGuideShown();

        animView.cancelAnimators();
    }

    /**
     * Can be called on its own to record the guide as seen without hiding it; it writes false
     * through PlayerPrefs.
     */
    public void markGuideShown() {
        PlayerPrefs.setFirstOpenDanmu(getPreferences(), false);
    }

    public void setOnUserEventListener(UserEventListener listener) {
        userEventListener = listener;
    }
}
