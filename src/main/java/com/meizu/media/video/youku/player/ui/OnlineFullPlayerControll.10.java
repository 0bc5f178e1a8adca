package com.meizu.media.video.youku.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.player.GestureDetector;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.utils.GestureOrientation;
import com.meizu.media.video.base.player.widget.DanmakuInputView;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.ScreenUtils;
import com.meizu.media.video.youku.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.youku.player.manager.ControllerManager;
import com.youku.phone.player.meizu.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Youku online player controller layer.
 * Handles touch gestures (seek, brightness), ad display,
 * controller visibility and Danmaku input.
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements
        View.OnClickListener {
    private static final String TAG = "OnlineFullPlayerControll";

    private View rootView;
    private ControllerManager controllerManager;
    private AudioManager audioManager;

    private SharedPreferences preferences = null;
    private int appBrightnessValue = 0;  // current screen brightness level
    private int brightnessLevel = 0;
    private Activity activity;
    private int brightnessProgress = 0;
    private int dragProgress = 0;
    private float touchStartX=-1, touchStartY=-1;
    private int seekStartPosition = 0;
    private int currentPosition = 0;
    private int totalDuration = 0;
    private long lastTouchTime = 0;
    private int lastMode = 1;
    private int adTickCount = 0;
    private long lastHideTime = 0;
    private long lastShowTime = 0;
    private boolean controlsLocked = false;
    private boolean adShowing = false;
    private boolean controllerVisible = false;
    private boolean isAdPlaying2 = false;
    private boolean isProgressDragging = false;
    private boolean adPlaying = false;
    private boolean fullScreenAd = false;
    private boolean isFullscreenReady = false;
    private boolean danmakuEnabled = false;
    private boolean isBrightnessTouch = false;
    private boolean brightnessAdjusting = false;
    private boolean isBrightnessEnabled = false;
    private boolean gestureEnabled = false;
    private boolean gestureAllowed = true;
    private boolean isBottomShown = false;
    private boolean inputPending = false;
    private boolean fullScreenFlag = false;
    private boolean adVisible = false;
    private boolean isDanmakuShown = false;
    private String adUrl ="";
    private static int minBrightness = 30;
    private static int maxBrightness = 255;
    private String currentVideoId;
    private static int countdownSeconds = 3;

    private RelativeLayout topControlLayout;
    private RelativeLayout bottomControlLayout;
    RelativeLayout centerLayout;
    private RelativeLayout adContainerLayout;
    private VideoImageButton lockButton;
    private VideoImageButton playButton;
    private VideoImageButton backButton;
    private BtnTextview definitionButton;
    private BtnTextview episodeButton;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView brightnessText;
    private TextView brightnessLabel;
    private TextView currentTimeTextView;
    private TextView episodeText2;
    private TextView seekTipText;
    private TextView titleText;
    private TextView danmakuTipText;
    private TextView adCountdownView;
    private DanmakuInputView danmakuInputView;
    private LinearLayout adTimeLayout;
    private LinearLayout adCloseLayout;
    private TextView adCloseText;
    private TextView adClickView;
    private VideoImageButton adCloseButton;
    private TextView adCountText2;
    private VideoImageButton volumeButton;
    private TextView vipFreeText;
    private MoveTextview adCountView;
    private VideoRecommendWidget recommendWidget;

    private Timer hideTimer;
    private TimerTask hideTimerTask;
    private GestureOrientation.ScrollOrientation scrollOrientation;
    /**
     * This runs during field initialization, before any constructor body of this class.
     * UiHandler's implicit Handler() constructor binds it to the Looper of the thread that builds
     * this view.
     */
    private UiHandler handler = new UiHandler(getCurrentContext());

    /** Handles delayed UI events for ad text, seek hide, volume hide, etc. */
    private class UiHandler extends Handler {
        private WeakReference<Context> contextRef;

        UiHandler(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 600:
                    // countdownSeconds is static, so every instance shares it. Starting from 3,
                    // the text shows 2 and then 1. The finish steps run only when it reaches
                    // exactly 0; later 600 messages drive it negative without running them again.
                    countdownSeconds -= 1;
                    if (countdownSeconds > 0 && adCountdownView != null) {
                        adCountdownView.setText(String.valueOf(countdownSeconds));
                    }
                    if (countdownSeconds == 0) {
                        hideDanmakuSettingsLayout();
                        onCountdownFinished();
                    }
                    break;
                case 611:
                    inputPending = false;
                    break;
                case 606: {
                    markScreenLocked();
                    showAdvLayout();
                    if (!adVisible) {
                        onTipsHide();
                        hideVFullBottomLayout();
                        hideHFullBottomLayout();
                        hideMiniPauseSeek();
                    }
                    int countTime = bundle.getInt("counttime");
                    int trueviewCount = bundle.getInt("trueviewCount");
                    boolean isTrueview = bundle.getBoolean("isTrueview");
                    boolean isFullScreen = bundle.getBoolean("isFullScreen");
                    bundle.getBoolean("isVip");
                    boolean isWk = bundle.getBoolean("isWk");
                    fullScreenFlag = isFullScreen;
                    adUrl = bundle.getString("adUrl");
                    // The ad countdown shows only when countTime is positive and isWk is false.
                    // The text is still updated while it is hidden.
                    int adCountVisibility = (countTime > 0 && !isWk) ? View.VISIBLE : View.GONE;
                    if (adCountText2 != null) {
                        adCountText2.setVisibility(adCountVisibility);
                        adCountText2.setText(String.valueOf(countTime));
                    }
                    // The listener is cleared when adUrl is empty, so a hidden click view can't
                    // trigger an ad click.
                    if (!StringUtils2.isEmpty(adUrl)) {
                        // adClickView, adCloseLayout, vipFreeText, adCloseText and adCloseButton
                        // are used without null checks. So 606 must only arrive after these views
                        // are bound.
                        adClickView.setVisibility(View.VISIBLE);
                        adClickView.setOnClickListener(OnlineFullPlayerControll.this);
                    } else {
                        adClickView.setVisibility(View.GONE);
                        adClickView.setOnClickListener(null);
                    }
                    if (volumeButton != null) {
                        volumeButton.setVisibility(View.VISIBLE);
                    }
                    // A trueview ad shows the close layout and hides the VIP-free text; any other
                    // ad does the reverse.
                    if (isTrueview) {
                        if (!adCloseLayout.isShown()) {
                            adCloseLayout.setVisibility(View.VISIBLE);
                        }
                        if (vipFreeText.isShown()) {
                            vipFreeText.setVisibility(View.GONE);
                        }
                    } else {
                        if (adCloseLayout.isShown()) {
                            adCloseLayout.setVisibility(View.GONE);
                        }
                        if (!vipFreeText.isShown()) {
                            vipFreeText.setVisibility(View.VISIBLE);
                        }
                    }

                    if(isTrueview){
                        // While trueviewCount is positive, the close layout is not clickable and
                        // shows the remaining count. At 0 the close click is enabled. The isShown
                        // check keeps later ticks from reapplying it.
                        if (trueviewCount > 0) {
                            adCloseText.setText(getResources().getString(R.string.vb_colse_ad_tip, trueviewCount));
                            adCloseText.setTextColor(getResources().getColor(R.color.vb_player_ad_time_color));
                            adCloseLayout.setOnClickListener(null);
                            adCloseButton.setVisibility(View.GONE);
                        } else if (!adCloseButton.isShown()) {
                            adCloseText.setText(getResources().getString(R.string.vb_colse_ad));
                            adCloseText.setTextColor(getResources().getColor(R.color.vb_player_ad_text_color));
                            adCloseLayout.setOnClickListener(OnlineFullPlayerControll.this);
                            adCloseButton.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case 607:
                    danmakuEnabled = false;
                    break;
                // 2008 has no break, so after prepareHide it also runs the 608 hide steps.
                case 2008:
                    prepareHide();
                case 608:
                    hideControls3();
                    hideViewBackground2();
                    break;
                case 609:
                    onSwitchFloatClick();
                    hideViewBackground2();
                    break;
                case 1005: {
                    // Negative or unset times are shown as 0 before formatting.
                    String elapsedStr = formatTime(currentPosition > 0 ? currentPosition : 0);
                    String totalStr = formatTime(totalDuration > 0 ? totalDuration : 0);
                    currentTimeText.setText(elapsedStr);
                    totalTimeText.setText(totalStr);
                    currentTimeTextView.setText(elapsedStr);
                    episodeText2.setText(totalStr);
                    brightnessText.setText(elapsedStr);
                    brightnessLabel.setText(totalStr);
                    break;
                }
                case 1001:
                    hideControls3();
                    break;
                case 1003:
                    hideLockButton2();
                    break;
                case 1004:
                    hideSeekTimeInfo();
                    break;
                case 2001:
                    setTopBarVisible(true);
                    break;
                // 2009 has no break, so it also hides the volume and brightness text as 1017 does.
                // Recommend data loads only once per widget, and only after fullscreen is ready.
                case 2009://获取推荐数据
                    Log.d(TAG, "video handler MSG_GET_RECOMMEND_DATA");
                    if(recommendWidget != null && !recommendWidget.isDataLoaded() && isFullscreenReady){
                        recommendWidget.loadRecommendData(currentVideoId,totalDuration);
                    }
                case 1017:
                    hideVolumeLightText();
                    break;
                case 2002:
                    showController();
                    // Showing the controller from 2002 always schedules a hide 5000 ms later.
                    OnlineFullPlayerControll.this.hideControllerDelayed(5000);
                    break;
                case 2003:
                    seekBackward();
                    break;
                case 2004:
                    seekForward();
                    break;
                case 2007:
                    seekForward();
                    adTickCount = 0;
                    adTickCount = 0;
                    lastHideTime = 0;
                    lastShowTime = 0;
                    break;
                case 2006:
                    seekBackward();
                    adTickCount = 0;
                    lastHideTime = 0;
                    lastShowTime = 0;
                    break;
                case 2005:
                    clickStartPause();
                    adTickCount = 0;
                    lastHideTime = 0;
                    break;
            }
        }
    }

    /** Gesture listener for touch events: tap, seek, brightness. */
    private class GestureListener extends GestureDetector.SimpleGestureListener {
        private float downX, downY;
        private float touchSlop = 6;
        private GestureOrientation scrollOrientation;
        private boolean gestureUndecided = true;

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            Log.d(TAG, "video ontouch onSingleTapConfirmed--->");
            handleSingleTap(event);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            Log.d(TAG, "video ontouch onLongPress--->");
            // A long press can only lock, never unlock: adShowing goes from false to true. The
            // current lock state is written to PlayerOutDataBean even when it was already locked.
            if (!isControllerShowing() && !isDanmakuHidden()) {
                brightnessAdjusting = false;
                isBrightnessTouch = false;
                isBrightnessEnabled = false;
                if (gestureAllowed && !isAnyPanelShown()) {
                    if (!adShowing) {
                        adShowing = !adShowing;
                        resetLayout();
                    }
                    PlayerOutDataBean.getInstance().setIsOnlineLockScreen(adShowing);
                }
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            Log.d(TAG, "video ontouch onDoubleTap--->");
            if (!isAdvShownNotMini()) {
                if (danmakuInputView != null && danmakuInputView.isShown()) {
                    hideDanmakuInputView2();
                    onTipsHide();
                    // When playback is paused, the controller stays up. Otherwise it hides after
                    // 5000 ms.
                    if (controllerManager != null && controllerManager.isPaused()) {
                        cancelHide();
                    } else {
                        OnlineFullPlayerControll.this.hideControllerDelayed(5000);
                    }
                } else {
                    clickStartPause();
                }
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            downX = event.getX();
            downY = event.getY();
            // seekStartPosition records the playback position at touch down, before any drag
            // changes currentPosition.
            seekStartPosition = currentPosition;
            this.scrollOrientation = GestureOrientation.create(event.getX(), event.getY());
            return true;
        }

        @Override
        public boolean onUp(MotionEvent event) {
            gestureUndecided = true;
            OnlineFullPlayerControll.this.scrollOrientation = GestureOrientation.ScrollOrientation.SCROLL_INVALID;
            isProgressDragging = false;
            gestureEnabled = true;
            // -1 marks that no touch is in progress.
            downX = -1;
            downY = -1;
            onGestureEnd(event);
            return true;
        }

        public void onGestureEnd(MotionEvent event) {
            isProgressDragging = false;
            gestureEnabled = true;
            gestureAllowed = true;
            //刷新进度
            if (isBrightnessTouch) {
                // lastTouchTime is a long, so the product is computed in long and can't overflow
                // int. For example, totalDuration 600000 and lastTouchTime 2500 give 600000 * 2500
                // / 10000 = 150000. The result is then clamped to 0..totalDuration.
                currentPosition = (int) (totalDuration * lastTouchTime / 10000);

                if (currentPosition >= totalDuration) {
                    currentPosition = totalDuration;
                } else if (currentPosition < 0) {
                    currentPosition = 0;
                }

                showController();
                // The totalDuration > 0 guard matters when duration is 0. The position is then
                // clamped to 0, so it seeks to 0 rather than calling seekToEnd.
                if (totalDuration > 0 && currentPosition >= totalDuration) {
                    if (controllerManager != null) {
                        controllerManager.seekToEnd();
                    }
                } else {
                    if (controllerManager != null) {
                        controllerManager.seekTo(currentPosition);
                    }
                }
                // Removing any pending 1004 first keeps only one queued. The seek info then hides
                // 100 ms after the last gesture end.
                handler.removeMessages(1004);
                handler.sendEmptyMessageDelayed(1004, 100);
            }
            hideVolumeLightText();
            // Brightness is reset only when controlsLocked is set and no control is shown.
            if (!isAnyControlShown() && controlsLocked) {
                ScreenUtils.setBrightness(activity, minBrightness, maxBrightness);
            }
            resetTouchState();
        }

        @Override
        public boolean onScroll(MotionEvent event, MotionEvent moveEvent, float distanceX, float distanceY) {
            boolean handled = false;
            // False is returned only here, so the event is not consumed. Every other path reports
            // it handled, even when the scroll is ignored or throws.
            if (isDanmakuHidden()) {
                return handled;
            }
            handled = true;
            if (!gestureAllowed || isAdvShownNotMini() || isAnyPanelShown()
                    || isControllerShowing() || isDiscoverReplay()) {
                return handled;
            }
            try {
                if (gestureUndecided) {
                    // ignore scrolls that start right after touch down
                    if (moveEvent.getEventTime() - event.getDownTime() < 150) {
                        return handled;
                    }
                }
                if (gestureUndecided) {
                    // The direction is fixed once per gesture, when movement from the down point
                    // first exceeds touchSlop on either axis. onUp sets gestureUndecided back to
                    // true for the next touch.
                    if ((Math.abs(moveEvent.getX() - downX) > touchSlop) || (Math.abs(moveEvent.getY() - downY) > touchSlop)) {
                        gestureUndecided = false;
                        // This is stored on the outer field because handleGestureScroll reads it,
                        // and onUp resets it to SCROLL_INVALID.
                        OnlineFullPlayerControll.this.scrollOrientation =
                                this.scrollOrientation.getScrollOrientation(moveEvent.getX(), moveEvent.getY());
                        // The position is refreshed from the player only when adCountView exists
                        // and is not shown. It is then clamped to 0..totalDuration.
                        if (adCountView != null && !adCountView.isShown()) {
                            if (controllerManager != null) {
                                currentPosition = controllerManager.getCurrentPosition();
                            }
                            if (currentPosition >= totalDuration) {
                                currentPosition = totalDuration;
                            } else if (currentPosition < 0) {
                                currentPosition = 0;
                            }
                        }
                        // The screen brightness is set once, when the gesture direction is
                        // decided, while controlsLocked is set.
                        if (controlsLocked) {
                            ScreenUtils.setBrightness(activity, appBrightnessValue, maxBrightness);
                        }
                    }
                }
                // gestureEnabled is set back to true by onUp and onGestureEnd.
                if (gestureEnabled) {
                    handleGestureScroll(event, moveEvent, distanceX, distanceY,
                            OnlineFullPlayerControll.this.scrollOrientation);
                }
            } catch (Exception e) {
                Log.e(TAG, "video onScroll Exception: " + e);
            }
            return handled;
        }
    }

    /** Listener for system multi-window mode change. */
    @Receiver(tag = "onMultiWindowModeChanged")
    public void onMultiWindowModeChanged(boolean isInMultiWindow) {
        // The screen size must be re-read before the orientation layout is applied, because the
        // layout depends on it.
        isBottomShown = isInMultiWindow;
        initScreenSize(activity);
        applyOrientationLayout();
        setControllState(false);
        updateSettingsButtons();
    }

    private enum DanmukuUserState {
        SHOWIPUT, SENDCLICK
    }
}
