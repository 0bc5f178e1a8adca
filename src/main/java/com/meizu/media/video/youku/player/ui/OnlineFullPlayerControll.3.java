package com.meizu.media.video.youku.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.player.GestureDetector;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.utils.ScreenSwitchUtils;
import com.meizu.media.video.base.player.utils.VideoAnimaUtils;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.player.widget.CachedListWidget;
import com.meizu.media.video.base.player.widget.DanmakuInputView;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.TimeAndPowerView;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.ScreenUtils;
import com.meizu.media.video.youku.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.youku.player.absmethod.ControllerCallback;
import com.meizu.media.video.youku.player.manager.ControllerManager;
import com.youku.phone.player.meizu.R;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener{
    private static final String TAG = "OnlineFullPlayerControll";
    private static final int MSG_TOAST_TIPS_CLOSE = 609;
    private static final int MSG_REST_INIT_PLAY = 611;
    private static final int VISIBILITY_BOTTOM2_BUNNY_ICON_HIDE = 2008;
    private static final int ANIMA_DURATION = 250;
    private static final int MSG_HIDING2 = 606;
    private static DanmukuUserState danmakuUserState;
    /**
     * Brightness values run from 30 to 255, the top of the platform's 0..255 screen brightness
     * setting.
     */
    private static int minBrightness = 30;
    private static int maxBrightness = 255;
    private static int countdownSeconds = 3;
    private int screenWidth;
    private RelativeLayout rootLayout;
    private RelativeLayout horizontalSeekbarLy;
    private RelativeLayout bottomLayout;
    private RelativeLayout bottomBarLayout2;
    private VideoImageButton hRotateButton;
    private VideoImageButton playPauseButton2;
    private VideoImageButton fullscreenSwitchButton;
    private VideoImageButton castButton;
    private VideoImageButton downloadButton;
    private VideoImageButton cacheButton;
    private RelativeLayout tipLayout;
    private VideoImageButton playPauseButton3;
    private VideoImageButton fastForwardButton;
    private VideoImageButton definitionButton;
    private VideoImageButton fullscreenButton;
    private ImageView brightnessIcon;
    private TimeAndPowerView timeAndPowerView;
    private RelativeLayout bottomLayout2;
    private VideoImageButton backButton3;
    private LinearLayout centerInfoLayout;
    private TextView speedText2;
    private MoveTextview marqueeText;
    private TextView adCountText;
    private TextView seekTimeText;
    private RelativeLayout danmakuInputLayout;
    private RelativeLayout danmakuInputLayout2;
    private DanmakuInputView danmakuInputView;
    private ConstraintLayout restTipLayout;
    private TextView constraintText1;
    private TextView constraintText2;
    private ConstraintLayout constraintLayout2;
    private TextView constraintText3;
    private BtnTextview bitrateBtn;
    private TextView timeText;
    private RelativeLayout lockLayout;
    private RelativeLayout loadingLayout;
    private TextView titleText2;
    private VideoImageButton adShareBtn;
    private RelativeLayout adDetailLayout;
    private LinearLayout adInLayout;
    private LinearLayout adCloseLayout;
    private TextView adCloseText;
    private TextView episodeText2;
    private VideoImageButton adCloseButton;
    private VideoImageButton volumeButton;
    private TextView vipFreeText;
    private NewVideoBitrateWidget bitrateWidget;
    private NewPlayerMenuWidget menuWidget;
    private VideoRecommendWidget recommendWidget;
    private VideoOnlineTvList tvListWidget;
    private CachedListWidget cachedListWidget;
    private Timer hideTimer;
    private TimerTask hideTimerTask;
    PopupWindow popupWindow;
    private SharedPreferences preferences = null;
    private boolean inputShowing = false;
    private int appBrightnessValue = 0;
    private int brightnessLevel = 0;
    private int brightnessProgress = 0;
    private int volumeProgress = 0;
    int bottomMarginFlag = 0;
    private int dragProgress = 0;
    int orientation = 0;
    private float touchStartX = -1.0F;
    private float touchStartY = -1.0F;
    private int maxVolume = 0;
    private int volumeStep = 1;
    private int currentVolume = 0;
    private int speedFactor = 1;
    private boolean isDanmakuInit = false;
    private boolean isBrightnessAdjusting = false;
    private boolean isAdPlaying = false;
    private boolean isBitrateSwitched = false;
    private boolean isBarrageUserSet = false;
    private boolean isCompleted = false;
    private boolean isUsbAudioMode = false;
    private boolean isMuted = false;
    private boolean isDanmakuShown = false;
    private boolean isControlVisible = true;
    private boolean danmakuEnabled = false;
    private boolean gestureAllowed = true;
    private boolean isLoadingDone = false;
    private boolean isDownloaded = false;
    private boolean fullScreenFlag = false;
    private boolean fullScreenAd = false;
    private boolean bScreenLock = false;
    private String tipMessage = "";
    private Toast toast = null;
    private ControlHandler handler = new ControlHandler(getCurrentContext());
    private View rootView;
    private Context appContext;
    private Activity activity;
    private ControllerManager controllerManager;
    private ControllerCallback playerCallback;
    private AudioManager audioManager;
    private GestureDetector gestureDetector;
    private int bottomInset;

    /**
     * onFavorite sends a danmaku only in SENDCLICK. The field holding this state is static, so
     * every instance shares it.
     */
    private enum DanmukuUserState {
        SHOWIPUT,SENDCLICK;
    }

    private void showRestToast(int restCount) {
        if (constraintText3 != null) {
            if (constraintText3.isShown()){
                onVipClick();
            }
            int textColor = getResources().getColor(R.color.vb_video_module_color);
            String toastContent = getResources().getString(R.string.vb_player_rest_toast_tv, restCount);
            String targetSubstring = String.valueOf(restCount);
            ViewTreeObserver vto2 = constraintText3.getViewTreeObserver();
            vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    // The listener removes itself first so it runs only once per call; otherwise
                    // it would rerun its layout changes on every later frame. Returning false
                    // cancels this draw pass, so the tip is next drawn with the new height and
                    // background.
                    constraintText3.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The line count is only valid after the text has been laid out, which is why
                    // this is measured in a pre-draw callback rather than right after setText.
                    int lines = constraintText3.getLineCount();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)constraintLayout2.getLayoutParams();
                    int height = 0;
                    int bg = 0;
                    height = getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_normal_height);
                    bg = R.drawable.vb_player_over_tip_normal_bg;
                    if (lines > 1) {
                        height = getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_twice_height);
                        bg = R.drawable.vb_player_over_tip_twice_bg;
                    }
                    lp.height = height;
                    lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    // While the controls are showing, or outside the horizontal layout, the tip is
                    // centered. Otherwise it is pinned near the top with a margin. Passing 0 to
                    // addRule clears the opposite rule left from an earlier call.
                    if(isControllerShowing() || !isHorizontalLayout()) {
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    }else {
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        int topMargin =  getResources().getDimensionPixelSize(R.dimen.vb_player_toast_margin);
                        lp.topMargin = topMargin;
                    }
                    constraintLayout2.setLayoutParams(lp);
                    constraintLayout2.setBackgroundResource(bg);
                    return false;
                }
            });
            SpannableStringBuilder style = new SpannableStringBuilder(toastContent);
            // Only the first occurrence of the count's digits in the formatted text is
            // highlighted. If they are not found, the plain text is used without a span.
            int highLightStart= toastContent.indexOf(targetSubstring);
            if (highLightStart != -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(textColor);
                style.setSpan(span, highLightStart, highLightStart+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                constraintText3.setText(style);
            }else{
                constraintText3.setText(toastContent);
            }
            constraintText3.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_twice_height));
            // The tip is capped at 11/15 of the screen width, multiplied before dividing. For
            // example, 1080 * 11 = 11880, and 11880 / 15 = 792 px.
            constraintText3.setMaxWidth(screenWidth * 11 / 15);
        }
    }

    @Override
    public boolean isFullScreenMode(){
        // This is true only while the rest tip is on screen. onTouchEvent returns false then, so
        // gestures are ignored behind the tip.
        return restTipLayout != null && restTipLayout.isShown();
    }

    @Override
    public void onNext(){
        if (restTipLayout != null){
            if (!restTipLayout.isShown()){
                restTipLayout.setVisibility(VISIBLE);
            }
            if (bitrateBtn != null && bitrateBtn.isShown()){
                bitrateBtn.setVisibility(GONE);
            }
            showAdDetails();
            hideToast();
            hideControls3();
            onSwitchFloatClick();
            markScreenUnlocked();
            onSwitchFull();
            hideViewBackground2();
            fullScreenAd = false;
            Drawable time = getResources().getDrawable(R.drawable.vb_player_time_moon);
            int replayBgId= R.drawable.vb_player_rest_replay_night_bg;
            int tipColor = getResources().getColor(R.color.vb_player_rest_tv_night_color);
            String tipText = getResources().getString(R.string.vb_player_rest_tv_night_tips);
            // The night drawable, color and text above are the defaults. They are swapped for the
            // day set only inside this range.
            if (VideoUtils.isInTimeRange(360, 1259)){
                time = getResources().getDrawable(R.drawable.vb_player_time_sun);
                replayBgId= R.drawable.vb_player_rest_replay_day_bg;
                tipColor = getResources().getColor(R.color.vb_player_rest_tv_day_color);
                tipText = getResources().getString(R.string.vb_player_rest_tv_day_tips);
            }
            // setCompoundDrawables uses the drawable's bounds as given, so the bounds must be set
            // or the icon is not drawn.
            time.setBounds(0, 0, time.getMinimumWidth(), time.getMinimumHeight());
            constraintText1.setTextColor(tipColor);
            constraintText1.setText(tipText);
            constraintText2.setTextColor(tipColor);
            constraintText2.setBackgroundResource(replayBgId);
            constraintText1.setCompoundDrawables(time, null, null, null);
            // Publishes the rest-tip state through the shared static player data, where other
            // classes can read it.
            VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.SHOWRESTTIP;
        }
    }

    @Override
    public void onReplay(){
        if (restTipLayout != null){
            if (restTipLayout.isShown()){
                restTipLayout.setVisibility(GONE);
            }
            if (playerCallback != null){
                playerCallback.onRestTipClosed();
            }
        }
    }

    @Override
    public void onPlayClick() {
        Log.d(TAG, "video onResume()");
        // isDownloaded is false while playing and set true again in onPauseClick.
        isLoadingDone = true;
        isDownloaded = false;
        if (handler != null) {
            // The rest-init message fires after 500 ms and the volume bar is reset after 1000 ms.
            // onPauseClick cancels both if it comes first.
            handler.sendEmptyMessageDelayed(MSG_REST_INIT_PLAY, 500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetVolumeBar();
                }
            },1000);
        }
        switchToFloat(true);
        ScreenUtils.applyScreenSettings(activity);
        initBrightness();
        applyOrientationLayout();
        registerSettingsObservers();
    }

    @Override
    public void onPauseClick() {
        Log.d(TAG, "video onPause()");
        onExpand();
        performDanmakuSend();
        hideDanmakuSendTv2();
        if (danmakuInputLayout != null && danmakuInputLayout.isShown()) {
            danmakuInputLayout.setVisibility(View.GONE);
        }
        isDownloaded = true;
        applyBrightness();
        showAdDetails();
        hideLockButton2();
        hideSeekTimeInfo();
        hideMiniPanel();
        hideVolumeLightText();
        unregisterSettingsObservers();
        onSwitchFull();
        if (recommendWidget != null && recommendWidget.isShown()){
            recommendWidget.hide();
        }
        // Passing null clears every pending message and runnable, including the MSG_REST_INIT_PLAY
        // and resetVolumeBar posts queued by onPlayClick if they have not fired yet.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void showNetworkTips() {
        // Teardown starts by leaving EventCast so no event reaches the views released below.
        EventCast.getInstance().unregister(this);
        PlayerOutDataBean.getInstance().setIsShowDanmuview(false);
        isMuted = false;
        fullScreenAd = false;
        if (controllerManager != null){
            controllerManager.setActive(false);
        }
        if (activity != null){
            activity = null;
        }
        if (appContext != null){
            appContext = null;
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (toast != null){
            toast.cancel();
            toast = null;
        }
        VideoAnimaUtils.reset();
        if (hideTimerTask != null) {
            hideTimerTask = null;
        }
        clearAdViews();
        if (recommendWidget != null){
            recommendWidget.release();
            recommendWidget = null;
        }
        // Each widget is detached from rootLayout before it is released and its reference cleared,
        // and only then is rootLayout emptied. rootView is removed from this view last.
        if (tvListWidget != null){
            if (rootLayout != null){
                rootLayout.removeView(tvListWidget);
            }
            tvListWidget.release();
            tvListWidget = null;
        }
        if (cachedListWidget != null){
            cachedListWidget.onDestroy2();
            cachedListWidget = null;
        }
        if (danmakuInputView != null){
            if (rootLayout != null){
                rootLayout.removeView(danmakuInputView);
            }
            danmakuInputView = null;
        }
        if (menuWidget != null) {
            if (rootLayout != null){
                rootLayout.removeView(menuWidget);
            }
            menuWidget = null;
        }
        if (danmakuInputLayout2 != null) {
            danmakuInputLayout2 = null;
        }
        if (timeAndPowerView != null) {
            timeAndPowerView = null;
        }
        if (bitrateWidget != null) {
            bitrateWidget = null;
        }
        if (rootLayout != null){
            rootLayout.removeAllViews();
        }
        rootLayout = null;
        // Clears the screen-switch lock held by the shared ScreenSwitchUtils instance so it does
        // not outlive this controller.
        ScreenSwitchUtils.getInstance().setLocked(false);
        if (rootView != null){
            removeView(rootView);
            rootView = null;
        }
    }

    @Override
    public void setToken(String value){
        if (danmakuInputView != null){
            danmakuInputView.setToken(value);
        }
    }

    @Override
    public void onFavorite() {
        // A send happens only when the shared state is SENDCLICK and the input view still exists.
        // After showNetworkTips the view is null and nothing is sent.
        if (danmakuUserState == DanmukuUserState.SENDCLICK && danmakuInputView != null) {
            danmakuInputView.sendDanmaku();
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        orientation = 0;
        // System insets become this view's margins only while the controller is hidden and no
        // discover replay is active. Otherwise the margins are reset to zero.
        if ((!isControllerShowing() && !isDiscoverReplay())) {
            bottomInset = insets.getSystemWindowInsetBottom();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            if (lp != null){
                lp.leftMargin = insets.getSystemWindowInsetLeft();
                lp.rightMargin = insets.getSystemWindowInsetRight();
                lp.bottomMargin = insets.getSystemWindowInsetBottom();
                // The right inset is kept in orientation, which is reset to 0 at the start of each
                // pass.
                orientation = insets.getSystemWindowInsetRight();
            }
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
        }
        // The danmaku input is reopened after the 250 ms animation delay. The flag is cleared at
        // once, so one request yields one reopen.
        if (inputShowing) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDanmakuInputView2();
                }
            }, ANIMA_DURATION);
            inputShowing = false;
        }
        Log.d(TAG, "video onApplyWindowInsets() = " + insets.toString());
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In portrait the ad detail is opened only in full screen. The popups are always closed,
        // and the event is left unconsumed.
        if (!isLandscape()) {
            if (fullScreenFlag && adDetailLayout != null && adDetailLayout.isShown() && controllerManager != null) {
                controllerManager.handleClick(ControllerManager.ClickType.ADV_FORDETAILS);
            }
            hideTvListWidget();
            hideCachedListWidget2();
            hideMenuWidget();
            return false;
        }
        if (isFullScreenMode()){
            return  false;
        }
        // In landscape every event goes to both the gesture detector and the controller manager,
        // and it is always consumed.
        gestureDetector.onTouchEvent(event);
        if (controllerManager != null) {
            controllerManager.onTouch(rootView, event);
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return false;
    }

    @Override
    public Resources getResources() {
        // Resources come from getCurrentContext rather than the view's own context. The rest-tip
        // strings and drawables are all read through this.
        return getCurrentContext().getResources();
    }

    @Override
    public void setShareState(boolean b, boolean isAdShare) {
        // b enables the three share-related buttons. isAdShare only chooses between noopStart and
        // noopStop.
        Log.d(TAG, "video setShareState enable = " + b);
        if (isAdShare) {
            noopStart();
        } else {
            noopStop();
        }
        if (castButton != null){
            castButton.setEnabled(b);
        }
        if (hRotateButton != null) {
            hRotateButton.setEnabled(b);
        }
        if (adShareBtn != null) {
            adShareBtn.setEnabled(b);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name instead of the base layout's to accessibility services.
        event.setClassName(OnlineFullPlayerControll.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo data) {
        super.onInitializeAccessibilityNodeInfo(data);
        data.setClassName(OnlineFullPlayerControll.class.getName());
    }

    @Override
    public void setIsUsbAudioMode(boolean value) {
        isUsbAudioMode = value;
        Log.d(TAG, "video setmIsUsbAudioMode isUSBAUdio=" + isUsbAudioMode + " mCurrentVolume=" + currentVolume);
        if (value) {
            // In USB audio mode the progress is pinned to the top of the 0..10000 scale instead of
            // being read from the music stream.
            volumeProgress = 10000;
        } else {

            if (audioManager != null) {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            // Volume is scaled to a 0..10000 progress with integer math. For example, 5 of 15
            // gives 50000 / 15 = 3333. Multiplying before dividing keeps the fraction that would
            // be lost by dividing first.
            volumeProgress = 10000 * currentVolume / maxVolume;
            setVolumeLevel(currentVolume);
        }
    }

    @Override
    public void setActivity(final Activity activity) {
        this.activity = activity;
        registerSettingsObservers();
        resetVolumeBar();
        applyOrientationLayout();
        if (backButton3 != null) {
            // Detail videos get a back icon. Anything else gets a close icon.
            if (isDetailVideo2()) {
                backButton3.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_ic_back));
            }else{
                backButton3.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_ic_close));
            }
        }
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        if (isLandscape) {
            // The close-ad text and button are made visible only for landscape. In portrait their
            // visibility is left unchanged.
            adCloseText.setText(getResources().getString(R.string.vb_colse_ad));
            adCloseText.setTextColor(getResources().getColor(R.color.vb_player_ad_text_color));
            adCloseLayout.setOnClickListener(this);
            adCloseText.setVisibility(VISIBLE);
            adCloseButton.setVisibility(VISIBLE);
        }
        hideTitle2();
        onSwitchFloatClick();
        showAdvLayout();
        hideTopControls();
        hideHFullBottomLayout();
        hideVFullBottomLayout();
        noopStop();
        hideMiniPauseSeek();
    }

    @Override
    public void setVipFreeEnable(){
        if (vipFreeText != null){
            vipFreeText.setEnabled(true);
        }
    }

    @Override
    public void setBtnState(boolean is) {
        updateTvListState();
        updateCacheVisibility();
        updateVrState();
        updateCacheButtonState();
        updateBottomButtonState();
        if (fullscreenSwitchButton != null) {
            if (is) {
                fullscreenSwitchButton.setVisibility(VISIBLE);
            } else {
                fullscreenSwitchButton.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setOnlineVideoplayer() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        // FOCUS_BEFORE_DESCENDANTS lets this view take focus ahead of its children, so the
        // requestFocus call lands here.
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        requestFocus();
    }

    @Override
    public void onAdvertiseBegin(JSONObject jsonObject) {
        Log.d(TAG, "video onAdvertiseBegin jsonObject = " + jsonObject);
        boolean isResume = jsonObject.optBoolean("isResume");
        int currentIndex = jsonObject.optInt("index");
        // A missing index reads as 0 and a missing isResume as false. So the full reset below runs
        // for the first ad, for a resumed ad, or when the index is absent.
        if (!isResume && currentIndex != 0) {
            onSwitchFloatClick();
        } else {
            noopStop();
            onTipsHide();
            onVipClick();
            hideDanmakuSendTv2();
            hideReplayLayout();
            onSwitchFull();
            if (handler != null) {
                // Any pending close is removed first, so only one close is queued and it fires 500
                // ms after the latest start.
                handler.removeMessages(MSG_TOAST_TIPS_CLOSE);
                handler.sendEmptyMessageDelayed(MSG_TOAST_TIPS_CLOSE, 500);
            }
        }
        hideTitle2();
    }

    @Override
    public void onAdvertiseCountUpdate(JSONObject jsonObject) {
        // A count update is posted only while the count text is absent or hidden. Missing JSON
        // fields fall back to 0, false or an empty string.
        if (adCountText == null || !adCountText.isShown()) {
            Message msg = new Message();
            // 606 is the same value as MSG_HIDING2, so removing MSG_HIDING2 in onAdvertiseFinish
            // also drops any count update still in the queue.
            msg.what = 606;
            Bundle bundle = new Bundle();
            bundle.putInt("trueviewCount", jsonObject.optInt("trueviewCount"));
            bundle.putInt("counttime", jsonObject.optInt("count"));
            bundle.putBoolean("isTrueview", jsonObject.optBoolean("isTrueview", false));
            bundle.putBoolean("isFullScreen", jsonObject.optBoolean("isFullScreen", false));
            bundle.putBoolean("isVip", jsonObject.optBoolean("isVip", false));
            bundle.putBoolean("isWk", jsonObject.optBoolean("isWk", false));
            bundle.putString("adUrl", jsonObject.optString("adUrl"));
            msg.setData(bundle);
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onAdvertiseFinish(int index) {
        Log.d(TAG, "video onAdvertiseFinish()");
        if (controllerManager != null) {
            // The loading layout is shown after every ad. The rest of the steps run only when the
            // finished index is the last one, adCount - 1.
            if (loadingLayout != null && !loadingLayout.isShown()){
                loadingLayout.setVisibility(VISIBLE);
            }
            if (index == controllerManager.getAdCount() - 1) {
                if (handler != null) {
                    handler.removeMessages(MSG_HIDING2);
                }
                markScreenUnlocked();
                noopStart();
                onNetworkSettings();
                showAdDetails();
                onReplayClick();
            }
        }
    }

    @Override
    public void onBitrateChangeSuccess() {
        isBarrageUserSet = false;
        isBitrateSwitched = true;
        marqueeText.resetAnimatedMargin();
        showBitrateSwitchTip(false, true, false, tipMessage);
        // On success the user's chosen rate becomes the current rate. On failure below, the widget
        // falls back to the unchanged current rate.
        PlayerOutDataBean.getInstance().setCurrentRate(PlayerOutDataBean.getInstance().getUseSelectRate());
        if (bitrateWidget != null) {
            bitrateWidget.selectBitrate(PlayerOutDataBean.getInstance().getCurrentRate());
            setBitrateTvStr(bitrateWidget.bitrateName(PlayerOutDataBean.getInstance().getUseSelectRate()));
        }
        if (handler != null){
            // The hide message is removed before it is re-sent, so the 2000 ms delay restarts from
            // the latest bitrate result.
            handler.removeMessages(VISIBILITY_BOTTOM2_BUNNY_ICON_HIDE);
            handler.sendEmptyMessageDelayed(VISIBILITY_BOTTOM2_BUNNY_ICON_HIDE, 2000);
        }
    }

    @Override
    public void onBitrateChangeFail() {
        isBarrageUserSet = false;
        isBitrateSwitched = true;
        marqueeText.resetAnimatedMargin();
        showBitrateSwitchTip(false, false, false, tipMessage);
        if (bitrateWidget!= null){
            bitrateWidget.selectBitrate(PlayerOutDataBean.getInstance().getCurrentRate());
            setBitrateTvStr(bitrateWidget.bitrateName(PlayerOutDataBean.getInstance().getCurrentRate()));
        }
        if (handler != null){
            handler.removeMessages(VISIBILITY_BOTTOM2_BUNNY_ICON_HIDE);
            handler.sendEmptyMessageDelayed(VISIBILITY_BOTTOM2_BUNNY_ICON_HIDE,2000);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The screen size is re-read from the activity on every visibility change. That field is
        // null after showNetworkTips.
        initScreenSize(activity);
    }

    @Override
    public void setDiscoverMode(boolean isDiscoverMode) {
        setControllState(false);
    }

    // Syncs the mute state and the volume button with the current music stream volume.
    @Override
    public void onBackPressed() {
        // Nothing happens unless the controller, a discover replay or the speed view is showing.
        // With danmaku enabled, message 607 is posted after 80 ms instead.
        if (isControllerShowing() || isDiscoverReplay() || isSpeedShown()) {
            if (danmakuEnabled) {
                handler.sendEmptyMessageDelayed(607, 80);
            } else {
                if (!isLoadingDone) {
                    if (isManagerCastOn()) {
                        int mCurrentVolumeNew = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // A stream volume of 0 marks the player muted and disables the volume
                        // button. Any other value unmutes and enables it.
                        if (mCurrentVolumeNew != 0) {
                            currentVolume = mCurrentVolumeNew;
                        } else {
                            currentVolume = 0;
                        }
                        if (currentVolume != 0) {
                            isMuted = false;
                            if (volumeButton != null){
                                volumeButton.setEnabled(true);
                                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
                            }
                        } else {
                            isMuted = true;
                            if (volumeButton != null){
                                volumeButton.setEnabled(false);
                                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
                            }
                        }
                    }
                    // The cached volume is published even when casting is off, so it may be a
                    // value read earlier.
                    PlayerOutDataBean.getInstance().setCurrentVolume(currentVolume);
                }
            }
        }
    }

}
