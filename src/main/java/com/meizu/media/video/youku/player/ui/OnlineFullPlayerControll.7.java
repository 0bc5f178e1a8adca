package com.meizu.media.video.youku.player.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.base.download.DownloadPaths;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.utils.GestureOrientation;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.player.widget.DanmakuInputView;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.ScreenUtils;
import com.meizu.media.video.youku.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.youku.player.manager.ControllerManager;
import com.youku.phone.player.meizu.R;
import java.util.ArrayList;

/**
 * Full-screen controller for online playback. It maps touch gestures to seeking (horizontal drag),
 * brightness (vertical drag on the left half) and volume (vertical drag on the right half). It
 * also keeps the buttons in step with player state and system settings.
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {
    private static final String TAG = "OnlineFullPlayerControll";
    private static int minBrightness = 30;      // 最小亮度
    private static int maxBrightness = 255;     // 最大亮度
    private static int countdownSeconds = 3;
    private int screenWidth;                    // 屏幕宽度
    private String currentVideoId;
    private RelativeLayout adContainer;
    private RelativeLayout bottomLayout;
    private VideoImageButton backButton;
    private RelativeLayout bottomLayout2;
    private VideoImageButton previousButton;
    private VideoImageButton moreButton;
    private VideoImageButton barrageButton;
    private VideoImageButton castButton;
    private VideoImageButton hVrButton;
    private RelativeLayout loadingLayout;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar progressSeekBar;
    private LinearLayout bottomButtonsLayout;
    private VideoImageButton playPauseButton;
    private VideoImageButton fastForwardButton;
    private VideoImageButton horizontalVrBtn;
    private VideoImageButton switchButton;
    private VideoImageButton cacheButton;
    private VideoImageButton barrageToggleButton;
    private VideoImageButton playPauseButton2;
    private VideoImageButton backButton2;
    private RelativeLayout bottomBarLayout2;
    private VideoImageButton fastForwardButton2;
    private VideoImageButton previousButton2;
    private LinearLayout danmakuLayout2;
    private VideoImageButton hPlayNextButton;
    private VideoImageButton barrageButton2;
    private SeekBar volumeSeekBar;
    private TextView currentTimeTextView;
    private TextView jumpBrowserText;
    private ImageView brightnessIcon;
    RelativeLayout bottomCtrlLayout;
    private RelativeLayout danmakuLayout;
    private LinearLayout adInLayout;
    private ImageView cachedListIcon;
    private TextView cachedListText;
    private SeekBar progressSeekBar2;
    private MoveTextview marqueeText;
    private BtnTextview bitrateButton;
    private TextView currentTimeText2;
    private TextView seekInfoText;
    private SeekBar brightnessSeekBar;
    private TextView adCountdownView;
    private DanmakuInputView danmakuInputView;
    private BtnTextview bitrateBtn;
    private BtnTextview episodeListButton;
    private RelativeLayout horizontalSeekbarLy;
    private TextView episodeText2;
    private TextView endTipText;
    private RelativeLayout videoTipLayout;
    private SeekBar horizontalSeekBar;
    private RelativeLayout episodeLayout;
    private TextView brightnessLabel;
    private LinearLayout commentLayout;
    private VideoImageButton volumeButton;
    private MoveTextview adCountView;
    private RelativeLayout centerInfoLayout;
    private TextView brightnessText;
    private LinearLayout bottomBar;
    private GestureOrientation.ScrollOrientation scrollOrientation;
    private VideoOnlineTvList tvListWidget;
    private SharedPreferences preferences = null;
    private int appBrightnessValue = 0; // 亮度单位定为 0~255 int型
    private int brightnessLevel = 0;               // 亮度等级 0~10000 int型
    private int volumeProgress = 0;                   // 声音大小 0~10000 int型
    int bottomMarginFlag = 0;                        // 此 Y 坐标以上的手势不处理
    private int dragProgress = 0;                     // 音量/亮度调节的滑动长度
    int orientation = 0;
    private float downX = -1.0F;
    private float downY = -1.0F;
    private float touchStartX = -1.0F;
    private float touchStartY = -1.0F;
    private int seekStartPosition = 0;                              // 进度的原始值
    private int currentPosition = 0;                         // 播放器时间
    private int totalDuration = 0;                           // 播放器总时间
    private long lastTouchTime = 0L;                     // 拖动时的进度 0~10000
    private int maxVolume = 0;                  // 最大音量
    private int volumeStep = 1;                     // 每次按键的音量步长，默认=1
    private int currentVolume = 0;
    private int valueStep = 1;
    private boolean controlsLocked = false;
    private boolean isLocked = false;
    private boolean isDanmakuInit = false;
    private boolean isBrightnessAdjusting = false;
    private boolean tvListUpdated = false;
    private boolean controllerVisible = false;
    private boolean barrageOn = false;
    private boolean barrageShown = false;
    private boolean isEpisodePanelShowing = false;
    private boolean isProgressDragging = false;           // 是否拖动切换进度
    private boolean isLoadingDone = false;
    private boolean isBarrageUserSet = false;
    private boolean isDanmakuEnabled = false;
    private boolean isCommentVisible = false;
    private boolean floatSwitchPending = false;
    private boolean isFullscreenReady = false;
    private boolean isControlVisible = true;
    private boolean isBrightnessTouch = false;
    private boolean brightnessAdjusting = false;
    private boolean isBrightnessEnabled = false;
    private boolean isBottomShown = false;
    private boolean isCompleted = false;
    private boolean fullScreenFlag = false;
    private boolean adVisible = false;
    private boolean isDanmakuShown = false;
    private boolean isHidden = false;
    private boolean isBuffering = false;
    private ArrayList<String> danmakuList = new ArrayList<>();
    private int currentBrightnessMode = 0;
    private ControlHandler handler = new ControlHandler(getCurrentContext());
    /**
     * Fires when the registered system setting changes and refreshes the visibility and enabled
     * state of the settings buttons.
     */
    private ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean paramBoolean) {
            OnlineFullPlayerControll.this.updateSettingsButtons();
        }
    };
    private View rootView;
    private Activity activity;
    private ControllerManager controllerManager;
    private AudioManager audioManager;

    private boolean isCachedButtonEnabled() {
        RemotePlayBean data = getRemotePlayBean();
        // The cache button needs a play bean, the bean's own flag and download paths all enabled.
        // A missing bean counts as not cacheable.
        return data != null && data.isCachedBtnEnable() && DownloadPaths.enabled;
    }

    private boolean isLandscape() {
        return (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PLAYING
                || VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PAUSED);
    }

    final boolean isManagerPlaying() {
        return controllerManager != null && controllerManager.isReady();
    }

    private boolean isManagerEpisodeEnabled() {
        return controllerManager != null && controllerManager.isAdMode();
    }

    private boolean isBottomControlsShown() {
        // All three layouts must exist. The bottom controller counts as shown only if its
        // container and at least one of the two bars are on screen.
        return bottomCtrlLayout != null
                && bottomBarLayout2 != null
                && bottomLayout2 != null
                && bottomCtrlLayout.isShown()
                && (bottomBarLayout2.isShown() || bottomLayout2.isShown());
    }

    private boolean isAnyControlShown() {
        boolean advVisible = adContainer != null
                && bottomLayout != null
                && adContainer.isShown()
                && bottomLayout.isShown();
        return isBottomControlsShown() || advVisible;
    }

    private boolean isManagerVisible() {
        return controllerManager != null && controllerManager.isTipsShowing();
    }

    private void updateControlVisibility() {
        // 8 and 0 are View.GONE and View.VISIBLE. The same condition is used twice with opposite
        // results: loading is flagged when neither mini mode nor discover replay applies.
        int visibility = 8;
        if (isControllerShowing() || isDiscoverReplay()) {
            visibility = 0;
        }
        if (controllerManager != null) {
            controllerManager.setLoading(visibility == 8);
        }
        // The danmaku send entry is shown only outside mini mode and discover replay, and only
        // while no ad is visible.
        visibility = isControllerShowing() || isDiscoverReplay() ? 8 : 0;
        if (visibility == 0) {
            if (!this.adVisible) {
                showDanmakuSendTv2();
            }
        } else if (visibility == 8) {
            hideDanmakuSendTv2();
        }
    }

    private boolean isDanmakuAllowed() {
        return controllerManager != null && controllerManager.isDetailPage();
    }

    private boolean isDanmakuHidden() {
        return controllerManager != null && controllerManager.isLiveMode();
    }

    private boolean isDanmakuOn() {
        return controllerManager != null && controllerManager.isFullMode();
    }

    private boolean isVrOn() {
        return controllerManager != null && controllerManager.isPaused();
    }

    private boolean isManagerCastOn() {
        return controllerManager != null && controllerManager.isSeeking();
    }

    final boolean isHorizontalLayout() {
        // The horizontal layout is used only on a wide screen and only while the bottom bar is not
        // forced.
        return !isBottomShown && ScreenUtils.isWideScreen();
    }

    private boolean isHorizontalPlaying() {
        return ScreenUtils.isInMultiWindow(activity);
    }

    /**
     * Returns true only for a detail video. In that case the mini-player flag is also set, but
     * only when the controller is not showing.
     */
    private boolean handleBackPressed() {
        boolean adShown = false;
        if (this.handler != null) {
            // 1017 is the delayed hide that setKeyVolumChange posts. Dropping it here stops it
            // from firing after leaving full screen.
            this.handler.removeMessages(1017);
            hideVolumeLightText();
        }
        hideLockButton2();
        if (isDanmakuOn()) {
            this.horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_off);
        }
        hideDanmakuSendTv2();
        applyBrightness();
        hideVolumeLightText();
        applyOrientationLayout();
        if (isDetailVideo2()) {
            if (!isControllerShowing()) {
                PlayerOutDataBean.getInstance().setIsMiniPlayer(true);
            }
            adShown = true;
        }
        if (this.controllerManager != null) {
            this.controllerManager.setDiscoverMode(isFromDiscoverList());
            this.controllerManager.handleClick(ControllerManager.ClickType.BACK);
        }
        return adShown;
    }

    private boolean isDetailVideo2() {
        return PlayerOutDataBean.getInstance().isDetailVideo();
    }

    @Override
    public void setOnlineFullPlayerControllState() {
        Log.d(TAG, "video setOnlineFullPlayerControllState");
        updateTopBarState();
        updateBottomBarState();
        updateSideBarState();
        updateTipsState();
        initScreenSize(this.activity);
        applyOrientationLayout();
        initBrightness();
    }

    /**
     * 选集更新数据
     */
    @Override
    public void updateTvList(boolean paramBoolean) {
        if (this.tvListWidget != null) {
            this.tvListWidget.loadDetail(getRemotePlayBean());
        }
        if (paramBoolean) {
            this.tvListUpdated = true;
        }
    }

    /**
     * 是否需要显示推荐
     */
    @Override
    public void setNeedRecommendState(boolean isShow) {
        this.isFullscreenReady = isShow;
    }

    /**
     * 根据是否可缓存更新缓存按钮
     */
    private void updateCacheButtonState() {
        // A disabled cache button stays visible at 30% alpha instead of being hidden.
        if (this.cacheButton != null) {
            if (isCachedButtonEnabled()) {
                this.cacheButton.setAlpha(1.0F);
                this.cacheButton.setEnabled(true);
            } else {
                this.cacheButton.setAlpha(0.3F);
                this.cacheButton.setEnabled(false);
            }
        }
    }

    private void updateCacheVisibility() {
        if (this.controllerManager != null) {
            int i;
            // The back button shows only with no ad, on a detail page and outside live mode.
            // Hiding it also clears barrageOn.
            if (!this.controllerManager.isAdShowing() && isDanmakuAllowed() && !isDanmakuHidden()) {
                i = 0;
            } else {
                i = 8;
            }
            if (i == 0) {
                this.controllerVisible = true;
            }
            if (i == 8) {
                this.controllerVisible = false;
                this.barrageOn = false;
            }
            if (this.backButton != null) {
                this.backButton.setVisibility(i);
            }
        }
    }

    /**
     * vr控制按钮
     */
    private void updateVrState() {
        // This visibility-style value only drives isEpisodePanelShowing; no view is changed by it.
        int i = isDanmakuHidden() ? 0 : 8;
        if (i == 8) {
            this.isEpisodePanelShowing = false;
        } else {
            this.isEpisodePanelShowing = true;
        }
        if (this.horizontalVrBtn != null) {
            if (!isDanmakuOn()) {
                this.horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_off);
                this.horizontalVrBtn.setAlpha(0.8F);
            } else {
                this.horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_on);
                this.horizontalVrBtn.setAlpha(1.0F);
            }
        }
    }

    /**
     * vr点击事件
     */
    private void toggleVrMode() {
        if (this.horizontalVrBtn != null) {
            if (isDanmakuOn()) {
                this.horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_off);
            } else {
                // The countdown restarts at 3 on each enable. The first tick runs 1 s later in
                // updateVrCountdown.
                countdownSeconds = 3;
                OnlineFullPlayerControll.this.adCountdownView.setText(String.valueOf(countdownSeconds));
                this.horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_on);
                showDanmakuSettingsLayout();
                if (OnlineFullPlayerControll.this.handler != null) {
                    OnlineFullPlayerControll.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OnlineFullPlayerControll.this.updateVrCountdown();
                        }
                    }, 1000L);
                }
            }
        }
    }

    /**
     * 隐藏各浮层并重置布局
     */
    private void hideNetTipAndResetLayout() {
        noopStart();
        markScreenUnlocked();
        cancelHide();
        onReplayClick();
        hideControls2();
        onSwitchFloatClick();
        hideTopControls();
        hideTvListWidget();
        hideCachedListWidget2();
        hideMiniPanel();
        hideVideoBitrateWidget2();
        hideMenuWidget();
        showAdDetails();
        showVideoTipLayout();
        onTipsHide();
    }

    /**
     * 按播放状态更新各控件
     */
    private void setControllState(boolean paramBoolean) {
        showRestToast(this.currentBrightnessMode);
        if (paramBoolean) {
            // System bars are hidden before any controls are rebuilt, so the layout is measured
            // against the full screen.
            ScreenUtils.setSystemBarsVisible(this.activity, false);
        }
        hideAllControls();
        if (isControllerShowing() || isDiscoverReplay()) {
            showMiniCtrlView();
        } else {
            resetVolumeBar();
            showFullCtrlView();
        }
        // Only one state branch runs. Any state other than the four listed here dismisses the tips
        // unless the player is playing or paused.
        if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.SHOWRESTTIP) {
            onNext();
        } else if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PAUSED) {
            if (this.adVisible) {
                onTipsHide();
            }
        } else if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PLAYING) {
            hideMaskView();
            cancelHide();
            if (!isCompleted) {
                showDanmakuSendTv2();
            }
        } else if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.ENDED) {
            setPlayingState(true);
        } else if (!isLandscape()) {
            onTipsHide();
        }
        if (isManagerCastOn()) {
            hideTitle2();
        } else {
            updateControlVisibility();
        }
        // Once loading is done, the pending 2008 message is dropped so it cannot bring the mini
        // panel back after it is hidden.
        if (isLoadingDone) {
            if (this.handler != null) {
                this.handler.removeMessages(2008);
            }
            hideMiniPanel();
        }
        applyOrientationLayout();
    }

    @Override
    public void setDiscoverState(boolean discoverState) {
        this.isDanmakuShown = discoverState;
    }

    /**
     * 设置是否显示
     */
    private void updateSettingsButtons() {
        int i;
        // The button is shown only outside live mode and multi-window. Restricted mode keeps both
        // buttons visible but disabled.
        if (!isDanmakuHidden() && !ScreenUtils.isInMultiWindow(this.activity)) {
            i = 0;
        } else {
            i = 8;
        }
        this.hVrButton.setVisibility(i);
        if (ScreenUtils.isRestrictedMode(getCurrentContext())) {
            this.backButton2.setEnabled(false);
            this.hVrButton.setEnabled(false);
            return;
        }
        this.backButton2.setEnabled(true);
        this.hVrButton.setEnabled(true);
    }

    /**
     * 设置音量大小
     */
    private void setVolumeLevel(int paramInt) {
        Log.d(TAG, "video setVolumeLevel iLevel: " + paramInt);
        if (this.audioManager != null) {
            // FLAG_SHOW_UI is not passed, so the system volume panel stays hidden and the bar in
            // this view is the only feedback.
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, paramInt, AudioManager.FLAG_VIBRATE);
        }
    }


    private void setVolumBarProgress(boolean mode) {
        Log.d(TAG, "video setVolumBarProgress()");
        // With this flag set the bar is pinned at 100% and the stream volume is left untouched.
        if (this.isDanmakuEnabled) {
            this.cachedListIcon.setImageResource(R.drawable.mz_video_player_toast_ic_volume_on);
            this.cachedListText.setText("100%");
            this.progressSeekBar2.setProgress(10000);
        } else {
            if (mode) {
                // mode true converts bar progress to a volume index, e.g. 5000 * 15 / 10000 = 7
                // with maxVolume 15 (integer division drops the .5). mode false goes the other way
                // and is skipped when maxVolume is 0, which avoids division by zero.
                this.currentVolume = this.volumeProgress * this.maxVolume / 10000;
            } else if (this.maxVolume > 0) {
                this.volumeProgress = this.currentVolume * 10000 / this.maxVolume;
            }
            setVolumeLevel(this.currentVolume);
            // Progress 0..10000 shown as a whole percent, e.g. 4666 * 100 / 10000 = 46%.
            this.cachedListText.setText(this.volumeProgress * 100 / 10000 + "%");
            this.progressSeekBar2.setProgress(this.volumeProgress);
            if (this.volumeProgress == 0) {
                this.cachedListIcon.setImageResource(R.drawable.mz_video_player_toast_ic_volume_off);
            } else {
                this.cachedListIcon.setImageResource(R.drawable.mz_video_player_toast_ic_volume_on);
            }
        }
    }


    private void updateLightBar() {
        this.cachedListText.setText(this.brightnessLevel * 100 / 10000 + "%");
        this.progressSeekBar2.setProgress(this.brightnessLevel);
        this.cachedListIcon.setImageResource(R.drawable.video_player_light);
        // Maps level 0..10000 onto 30..255, so the window never goes fully dark. Example: 5000
        // gives 30 + 5000 * 225 / 10000 = 142.
        this.appBrightnessValue = (minBrightness + this.brightnessLevel * (maxBrightness - minBrightness) / 10000);
        if (this.activity != null) {
            ScreenUtils.setWindowBrightness(this.activity, this.appBrightnessValue, maxBrightness);
            Constant.downloadCountTotal = this.appBrightnessValue;
            VideoServiceImplHelper.getInstance().setState(Constant.downloadCountTotal);
        }
        Log.d(TAG, "video setLightBarProgress mAppBrightness : " + this.appBrightnessValue);
    }


    private void setBitrateTvStr(String text) {
        if (this.bitrateBtn != null) {
            this.bitrateBtn.setText(text);
        }
    }


    private void updatePlayNextState() {
        Log.d(TAG, "video setPlayNextBtnState() mVideoList.size() = "
                + VideoPlayerDataBean.getInstance().mVideoList.size()
                + "  >>mCurrentPlayIndex = "
                + VideoPlayerDataBean.getInstance().mCurrentPlayIndex);
        if (this.controllerManager != null && this.controllerManager.isRemoteConnected()) {
            hidePlayNextButtons();
        } else {
            showPlayNextButtons();
        }
    }

    /**
     * 更新 tv 列表状态
     */
    private void updateTvListState() {
        Log.d(TAG, "video setTvListBtnState() VideoPlayerDataBean.getInstance().mVideoList.size() = "
                + VideoPlayerDataBean.getInstance().mVideoList.size());
        // Both buttons must exist. At most one of them is ever visible, and both are hidden when
        // the remote feature is unavailable.
        if (this.bitrateButton != null && this.episodeListButton != null) {
            if (this.controllerManager != null && this.controllerManager.isRemoteAvailable()) {
                if (isHorizontalPlaying()) {
                    this.bitrateButton.setVisibility(View.VISIBLE);
                    this.episodeListButton.setVisibility(View.GONE);
                } else if (isHorizontalLayout()) {
                    this.episodeListButton.setVisibility(View.VISIBLE);
                    this.bitrateButton.setVisibility(View.GONE);
                } else {
                    this.bitrateButton.setVisibility(View.VISIBLE);
                    this.episodeListButton.setVisibility(View.GONE);
                }
            } else {
                this.episodeListButton.setVisibility(View.GONE);
                this.bitrateButton.setVisibility(View.GONE);
            }
        }
    }

    private void adjustLightByDelta(int delta) {
        // Loaded lazily and shared with volume: the pixel length of a drag that spans the full
        // 0..10000 range. If it is 500 px, a 50 px drag moves 1000 (10%).
        if (this.dragProgress == 0) {
            this.dragProgress = getResources().getDimensionPixelSize(R.dimen.vb_volume_light_adjustment_length);
        }

        // The multiplication comes before the division to keep precision in integer math. The
        // result is clamped to 0..10000.
        this.brightnessLevel = (delta * 10000 / this.dragProgress + this.brightnessLevel);
        if (this.brightnessLevel >= 10000) {
            this.brightnessLevel = 10000;
        }
        if (this.brightnessLevel <= 0) {
            this.brightnessLevel = 0;
        }
        updateLightBar();
    }

    private void adjustVolumeByDelta(int delta) {
        if (this.dragProgress == 0) {
            this.dragProgress = getResources().getDimensionPixelSize(R.dimen.vb_volume_light_adjustment_length);
        }

        this.volumeProgress = (delta * 10000 / this.dragProgress + this.volumeProgress);
        if (this.volumeProgress >= 10000) {
            this.volumeProgress = 10000;
        }
        if (this.volumeProgress <= 0) {
            this.volumeProgress = 0;
        }
        setVolumBarProgress(true);
    }

    private void setKeyVolumChange(boolean paramBoolean) {
        // Starts from the live stream volume, so changes made outside this view are respected
        // before stepping.
        this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (this.currentVolume <= 0) {
            this.currentVolume = 0;
        }
        if (paramBoolean) {
            // Steps by volumeStep and clamps to 0..maxVolume in both directions.
            if (this.currentVolume < this.maxVolume) {
                this.currentVolume += this.volumeStep;
            }
            if (this.currentVolume >= this.maxVolume) {
                this.currentVolume = this.maxVolume;
            }
        } else {
            if (this.currentVolume > 0) {
                this.currentVolume -= this.volumeStep;
            }
            if (this.currentVolume <= 0) {
                this.currentVolume = 0;
            }
        }
        // While casting, volume 0 disables the volume button and shows the muted icon. Any other
        // value re-enables it.
        if (isManagerCastOn()) {
            if (this.currentVolume != 0) {
                this.isCommentVisible = false;
                if (this.volumeButton != null) {
                    this.volumeButton.setEnabled(true);
                    this.volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
                }
            } else {
                this.isCommentVisible = true;
                if (this.volumeButton != null) {
                    this.volumeButton.setEnabled(false);
                    this.volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
                }
            }
        }
        PlayerOutDataBean.getInstance().setCurrentVolume(this.currentVolume);
        // false means the new volume index is converted back into bar progress.
        setVolumBarProgress(false);
        if (!isDanmakuOn()) {
            hideSeekInfoShowVolume();
            // Removing before re-sending restarts the 800 ms hide, so repeated key presses keep
            // the bar up.
            this.handler.removeMessages(1017);
            this.handler.sendEmptyMessageDelayed(1017, 800L);
        }
    }

    private void showBitrateSwitchTip(boolean isFailed, boolean isSwitchedResult, boolean isPlaying, String text) {
        String tip = getResources().getString(R.string.vb_online_player_switching_bitrate_tips);
        String messageTip;
        // Pause text wins when playing with the user-set flag. Otherwise either flag formats the
        // switching or success text with the given text, and the fail text is used when neither is
        // set.
        if (isPlaying && isBarrageUserSet) {
            messageTip = getResources().getString(R.string.vb_online_player_switching_bitrate_pause);
        } else if (isFailed || isSwitchedResult) {
            messageTip = String.format(isSwitchedResult ? getResources().getString(R.string.vb_online_player_switching_bitrate_success) : tip, text);
        } else {
            messageTip = getResources().getString(R.string.vb_online_player_switching_bitrate_fail);
        }
        if (this.marqueeText != null) {
            this.marqueeText.setHighlightText(messageTip, text, getResources().getColor(R.color.vb_video_color));
        }

        showSwitchTips();
    }

    private void performDanmakuSend() {
        if (isDanmakuAllowed()) {
            if (this.danmakuInputView != null) {
                this.danmakuInputView.saveComment();
            }
            if (this.controllerManager != null) {
                this.controllerManager.setLandscape(this.barrageShown);
            }
        }
    }

    private RemotePlayBean getRemotePlayBean() {
        return controllerManager == null ? null : controllerManager.getRemotePlayBean();
    }

    private boolean isLoggedIn() {
        return VideoPlayerDataBean.getInstance().getIsLogin();
    }

    private String getAccessToken() {
        return VideoPlayerDataBean.getInstance().getAccessToken();
    }

    private void handleGestureScroll(MotionEvent down, MotionEvent move, float deltaX, float deltaY, GestureOrientation.ScrollOrientation scrollOrientation) {
        // Gestures are judged by where the touch began, not by where the finger is now.
        if (down.getY() < this.bottomMarginFlag) {
            return;
        }
        if (GestureOrientation.ScrollOrientation.SCROLL_INVALID == scrollOrientation) {
            this.isBrightnessTouch = false;
            this.isBrightnessEnabled = false;
            this.brightnessAdjusting = false;
        } else if (GestureOrientation.ScrollOrientation.SCROLL_HORIZONTAL == scrollOrientation) {
            // Seeking needs a known duration, the full (not mini or discover) controller and no ad
            // countdown on screen.
            if (this.totalDuration > 0 && !isControllerShowing() && !isDiscoverReplay() && (this.adCountView == null || !this.adCountView.isShown())) {
                this.isBrightnessTouch = true;
                this.isBrightnessEnabled = false;
                this.brightnessAdjusting = false;
                if (isHorizontalLayout()) {
                    handleSeekDrag(this.horizontalSeekBar, move.getX() - down.getX(), move);
                } else {
                    handleSeekDrag(this.progressSeekBar, move.getX() - down.getX(), move);
                }
            }
        } else if (down.getX() < this.screenWidth * 0.5F) {
            // 左半屏调节亮度
            this.brightnessAdjusting = false;
            this.isBrightnessTouch = false;
            this.isBrightnessEnabled = true;
            hideSeekInfoShowVolume();
            // Left or right half is fixed by the down point, so crossing the middle mid-drag does
            // not switch between brightness and volume.
            adjustLightByDelta((int) deltaY);
        } else {
            // 右半屏调节音量
            this.isBrightnessTouch = false;
            this.brightnessAdjusting = true;
            this.isBrightnessEnabled = false;
            hideSeekInfoShowVolume();
            adjustVolumeByDelta((int) deltaY);
        }
    }

    private void handleSeekDrag(SeekBar seekBar, float deltaX, MotionEvent event) {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1005);
        }
        // A full-screen-width drag seeks ratio × duration. Example: ratio 0.5, duration 600000,
        // 540 px of 1080 width gives 0.5 * 600000 * 540 / 1080 = +150000.
        double ratio = VideoUtils.isLongDuration(this.totalDuration) ? 0.2D : 0.5D;
        this.currentPosition = (int) (ratio * (this.totalDuration * deltaX) / this.screenWidth) + this.seekStartPosition;
        if (this.currentPosition >= this.totalDuration) {
            this.currentPosition = this.totalDuration;
        } else if (this.currentPosition < 0) {
            this.currentPosition = 0;
        }
        // Integer division hides the seek info until the offset reaches 1000.
        if (Math.abs(this.currentPosition - this.seekStartPosition) / 1000 > 0) {
            showSeekTimeInfo();
        }
        // 2 is MotionEvent.ACTION_MOVE; labels and bars change only while dragging.
        if (event.getAction() == 2) {
            String info;
            if (this.currentPosition > this.seekStartPosition) {
                info = getResources().getString(R.string.vb_seek_time_info, "+", formatTime(Math.abs(this.currentPosition - this.seekStartPosition)));
            } else if (this.currentPosition == this.seekStartPosition) {
                // A blank sign keeps the label width stable when the offset is zero; U+2212 is the
                // minus sign.
                info = getResources().getString(R.string.vb_seek_time_info, " ", formatTime(Math.abs(this.currentPosition - this.seekStartPosition)));
            } else {
                info = getResources().getString(R.string.vb_seek_time_info, "\u2212", formatTime(Math.abs(this.currentPosition - this.seekStartPosition)));
            }
            this.currentTimeText2.setText(formatTime(this.currentPosition > 0 ? this.currentPosition : 0));
            this.seekInfoText.setText(info);
            this.isProgressDragging = true;
            this.touchStartY = event.getRawX();
            this.touchStartX = event.getRawY();
            if (this.downY == -1.0F) {
                this.downY = this.touchStartY;
                this.downX = this.touchStartX;
            }
            // The 1L forces long math: currentPosition * 10000 would overflow int above 214748.
            // totalDuration is above 0 here because the caller checks it. Example: 150000 of
            // 600000 gives 2500.
            this.lastTouchTime = (1L * this.currentPosition * 10000L / this.totalDuration);
            // All four bars get the same 0..10000 value, so whichever layout is on screen shows
            // the drag.
            this.horizontalSeekBar.setProgress((int) this.lastTouchTime);
            this.volumeSeekBar.setProgress((int) this.lastTouchTime);
            this.brightnessSeekBar.setProgress((int) this.lastTouchTime);
            this.progressSeekBar.setProgress((int) this.lastTouchTime);
            this.downY = this.touchStartY;
            this.downX = this.touchStartX;
        }
    }

    private void handleSingleTap(MotionEvent event) {
        // Order matters. Ad mode only toggles the lock button; then open panels are closed; then
        // visible controls are hidden; only otherwise are controls brought up.
        if (isAdvShownNotMini()) {
            hideSeekTimeInfo();
            if (this.danmakuLayout.isShown()) {
                hideLockButton2();
            } else {
                showLockButton2();
            }
        } else if (isAnyPanelShown()) {
            onSwitchFull();
        } else if (isAnyControlShown()) {
            hideControls3();
        } else {
            onTipsHide();
            // After tips are dismissed, visible controls stay up when the manager reports ready,
            // and otherwise auto-hide after 5000 ms.
            if (isAnyControlShown() && this.controllerManager != null) {
                if (this.controllerManager.isReady()) {
                    cancelHide();
                } else {
                    scheduleHide(5000);
                }
            }
        }
    }

    public String formatTime(int time) {
        return VideoUtils.formatDuration(time);
    }

    /**
     * 注册监听
     */
    private void registerSettingsObservers() {
        // isLocked guards against registering both observers twice. unregisterSettingsObservers
        // resets it, so the two calls must stay paired.
        if (!this.isLocked) {
            getCurrentContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), false, this.settingsObserver);
            getCurrentContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness"), false, this.brightnessObserver);
            this.isLocked = true;
        }
    }

    private void unregisterSettingsObservers() {
        if (this.isLocked) {
            getCurrentContext().getContentResolver().unregisterContentObserver(this.settingsObserver);
            getCurrentContext().getContentResolver().unregisterContentObserver(this.brightnessObserver);
            this.isLocked = false;
        }
    }

    /**
     * Fixes the baseline for handleSeekDrag. The value the manager returns from getDuration is
     * clamped into 0..totalDuration, and all drag offsets are measured from it.
     */
    private void onSeekStartTracking(SeekBar seekBar) {
        cancelHide();
        this.isProgressDragging = true;
        Log.d(TAG, "video onStartTrackingTouch pos : " + seekBar.getProgress());
        if (this.controllerManager != null) {
            this.currentPosition = this.controllerManager.getDuration();
        }
        if (this.currentPosition >= this.totalDuration) {
            this.currentPosition = this.totalDuration;
        } else if (this.currentPosition < 0) {
            this.currentPosition = 0;
        }
        this.seekStartPosition = this.currentPosition;
    }

}
