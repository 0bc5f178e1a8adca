package com.meizu.media.video.youku.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.constant.OnLinePlayerConst;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.utils.GestureOrientation;
import com.meizu.media.video.base.player.utils.PlayerPrefs;
import com.meizu.media.video.base.player.utils.ScreenSwitchUtils;
import com.meizu.media.video.base.player.utils.VideoAnimaUtils;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.ActivityUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.ScreenUtils;
import com.meizu.media.video.youku.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.youku.player.absmethod.ControllerCallback;
import com.meizu.media.video.youku.player.manager.ControllerManager;
import com.youku.phone.player.meizu.R;
import java.util.Timer;

/**
 * Controller overlay for the online player in both mini and full-screen modes. Every click is
 * routed through onClick, which also reports a stats event for a fixed set of buttons.
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {
    /**
     * Static, so the last danmaku input state is shared by every instance of this controller.
     */
    private static DanmukuUserState danmakuUserState;
    /**
     * Brightness is handled on a 30..255 scale; progress values map this span onto 0..10000.
     */
    private static int minBrightness = 30;
    private static int maxBrightness = 255;
    private String currentVideoId;
    private View backgroundView;
    private RelativeLayout playerRootLayout;
    private RelativeLayout miniTopCtrlLayout;
    private RelativeLayout miniBottomCtrlLayout;
    private VideoImageButton verticalBarrageButton;
    private RelativeLayout bottomLayout2;
    private VideoImageButton hRotateButton;
    private VideoImageButton fullscreenSwitchButton;
    private RelativeLayout bottomBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private VideoImageButton barrageToggleButton;
    private VideoImageButton barrageButton;
    private VideoImageButton horizontalVrBtn;
    private VideoImageButton cacheButton;
    private VideoImageButton moreButton;
    private LinearLayout commentLayout;
    private RelativeLayout miniPauseSeekLayout;
    private RelativeLayout brightnessLayout;
    private VideoImageButton detailBackBtn;
    private VideoImageButton miniPlayButton;
    private VideoImageButton playPauseButton;
    private VideoImageButton miniSwitchToFullButton;
    private TextView brightnessText;
    private ImageView brightnessIcon;
    private RelativeLayout danmakuInputLayout;
    RelativeLayout bottomCtrlLayout;
    private TextView fullscreenSubtitle;
    private RelativeLayout danmakuLayout;
    private LinearLayout replayLayout;
    private LinearLayout centerInfoLayout;
    private ImageView cachedListIcon;
    private TextView cachedListText;
    private TextView adCountText;
    private RelativeLayout episodeLayout;
    private SeekBar horizontalSeekBar;
    private LinearLayout adInLayout;
    private VideoImageButton volumeButton;
    private TextView vipFreeText;
    private RelativeLayout videoTipLayout;
    private GestureOrientation.ScrollOrientation scrollOrientation;
    private NewVideoBitrateWidget bitrateWidget;
    private NewPlayerMenuWidget menuWidget;
    private VideoRecommendWidget recommendWidget;
    private VideoOnlineTvList tvListWidget;
    private Timer hideTimer;
    private SharedPreferences preferences = null;
    private OnLinePlayerConst.PlayerTipTypeEnum playerTipType = OnLinePlayerConst.PlayerTipTypeEnum.NONE;
    private boolean inputShowing = false;
    private int appBrightnessValue = 0;
    private int brightnessLevel = 0;
    private int brightnessProgress = 0;
    private int volumeProgress = 0;
    private int dragProgress = 0;
    int orientation = 0;
    private float touchStartX = -1.0F;
    private float touchStartY = -1.0F;
    private int seekStartPosition = 0;
    private int maxVolume = 0;
    private int volumeStep = 1;
    private int currentVolume = 0;
    private long lastShowTime = 0L;
    private long bufferTime = 0L;
    private boolean controlsLocked = false;
    private boolean adShowing = false;
    private boolean isDanmakuInit = false;
    private boolean isAdjusting = false;
    private boolean isControllerShowing = false;
    private boolean controllerVisible = false;
    private boolean barrageOn = false;
    private boolean barrageShown = false;
    private boolean isEpisodePanelShowing = false;
    private boolean isAdPlaying = false;
    private boolean isProgressDragging = false;
    private boolean isPrepared = false;
    private boolean isLoadingDone = false;
    private boolean isDownloaded = false;
    private boolean adPlaying = false;
    private boolean isDanmakuEnabled = false;
    private boolean adMuted = false;
    private boolean floatSwitchPending = false;
    private boolean adPlaying2 = false;
    private boolean adVolumeClicked = false;
    private boolean isMiniPlayer = false;
    private boolean backToDiscoverMini = false;
    private boolean switchedToFullFromDiscover = false;
    private String tipMessage = "";
    private String adUrl = "";
    private Toast toast = null;
    /**
     * Message 1001 on this handler hides the controls; scheduleHide and cancelHide only ever post
     * or remove that one code.
     */
    private ControlHandler handler = new ControlHandler(getCurrentContext());
    private View rootView;
    private Context appContext;
    private Activity activity;
    private ControllerManager controllerManager;
    private ControllerCallback playerCallback;
    private AudioManager audioManager;
    private int bottomInset;

    private enum DanmukuUserState {
        SHOWIPUT,
        SENDCLICK
    }

    @Override
    public void onClick(View v) {
        boolean z = false;
        int id_text = v.getId();
        Log.d("OnlineFullPlayerControll", "video onClick view: " + v);
        // Branches are tested in order and only one runs; reportClickEvent runs after all of them.
        if (id_text == R.id.fordetails_id) {
            if (activity != null) {
                ActivityUtils.openUrl("", activity, adUrl, false, false, false, null);
            }
        } else if (id_text == R.id.close_trueview_btn || id_text == R.id.video_player_trueview_ad_ly) {
            hideTrueViewAd();
            if (null != controllerManager)
                controllerManager.handleClick(ControllerManager.ClickType.ADV_SKIP);
        } else if (id_text == R.id.horizontal_rotate_btn || id_text == R.id.vertical_rotate_btn) {
            if (!ScreenUtils.isRotationLocked(appContext)) {
                ScreenSwitchUtils.getInstance().toggleOrientation();
            } else {
                if (toast == null) {
                    // Created once and reused, so repeated taps re-show the same toast instead of
                    // stacking new ones. Duration 0 is Toast.LENGTH_SHORT.
                    toast = Toast.makeText(appContext, getResources().getString(R.string.vb_player_rotate_invalid), 0);
                    ((TextView) toast.getView().findViewById(android.R.id.message)).setAlpha(0.6f);
                }
                toast.show();
            }
        } else if (id_text == R.id.detailvideoback_btn) {
            if (null != controllerManager)
                controllerManager.handleClick(ControllerManager.ClickType.MINI_BACK);
        } else if (id_text == R.id.float_to_fullscreen) {
            // Returning here also skips reportClickEvent, so a tap during the expand animation is
            // not counted.
            if (isExpandStartAnimating()) {
                return;
            }
            // The shared bean flags are set before the manager is told to switch, so the manager
            // sees the new state.
            PlayerOutDataBean.getInstance().setIsSwitchFull(true);
            if (isPlaying()) {
                PlayerOutDataBean.getInstance().setIsShowCtr(false);
            }
            // Records that full screen was entered from the discover list, so the full-screen back
            // button can return to the discover mini player.
            if (isFromDiscoverList()) {
                switchedToFullFromDiscover = true;
                backToDiscoverMini = false;
            }
            if (null != controllerManager) {
                controllerManager.setDiscoverMode(isFromDiscoverList());
                controllerManager.handleClick(ControllerManager.ClickType.MINI_SWITCH_FULL);
            }
            PlayerOutDataBean.getInstance().setIsMiniPlayer(false);
            isMiniPlayer = false;
            updateFullScreenLayout();
            refreshFullScreenViews();
            // Reapplied after leaving mini mode because initBrightness skips the light bar in mini
            // mode.
            applyAppBrightness();
        } else if (id_text == R.id.vip_free_id) {
            if (vipFreeText != null) {
                // Disabled right away so a second tap cannot send ADV_VIP_FREE again.
                vipFreeText.setEnabled(false);
            }
            if (null != controllerManager)
                controllerManager.handleClick(ControllerManager.ClickType.ADV_VIP_FREE);
        } else if (id_text == R.id.volume_id) {
            // The mute flag is flipped first; the icon and the manager both take their value from
            // it.
            adVolumeClicked = true;
            adMuted = !adMuted;
            if (adMuted) {
                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
            } else {
                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
            }
            if (null != controllerManager) {
                controllerManager.setAdMuted(adMuted);
                controllerManager.handleClick(ControllerManager.ClickType.ADV_VALUME);
            }
        } else if (id_text == R.id.video_player_tip_button_text) {
            switch (this.playerTipType) {
                case MOBILE_NETWORK:
                    hideNetworkTip();
                    hideVideoTip();
                    // Both flags are set before updateFlags so the helper receives the confirmed
                    // values. This case has no fast double-click guard, unlike the three below.
                    VideoUtils.mobileNetworkAllowed = true;
                    VideoUtils.mobileNetworkConfirmed = true;
                    VideoServiceImplHelper.getInstance().updateFlags(VideoUtils.mobileNetworkAllowed, VideoUtils.mobileNetworkConfirmed);
                    if (null != controllerManager)
                        controllerManager.handleClick(ControllerManager.ClickType.TIPS_NETWORK);
                    break;
                case NONE_NETWORK:
                    if (!VideoUtils.isFastDoubleClick()) {
                        hideNetworkTip();
                        if (null != controllerManager)
                            controllerManager.handleClick(ControllerManager.ClickType.TIPS_NETWORK_SETTING);
                    }
                    break;
                case VIP:
                    if (!VideoUtils.isFastDoubleClick()) {
                        hideVipTip();
                        if (null != controllerManager)
                            controllerManager.handleClick(ControllerManager.ClickType.TIPS_VIP_VIDEOPLAY);
                    }
                    break;
                case TIP:
                    if (!VideoUtils.isFastDoubleClick()) {
                        hideVipTip();
                        if (null != controllerManager)
                            controllerManager.handleClick(ControllerManager.ClickType.TIPS_VIDEOPLAY);
                    }
                    break;
                default:
                    break;
            }
        } else if (id_text == R.id.danmaku_send_view || id_text == R.id.h_danmakukeyboard) {
            // Only the send view opens the input with the send view; the keyboard button passes
            // false, which hides the overlays instead.
            if (id_text == R.id.danmaku_send_view) {
                z = true;
            }
            showDanmakuInput(z);
        } else if (id_text == R.id.horizontal_danmaku || id_text == R.id.vertical_danmaku) {
            toggleBarrage();
        } else if (id_text == R.id.horizontal_vr) {
            toggleVrMode();
            if (null != controllerManager)
                controllerManager.handleClick(ControllerManager.ClickType.VR);
        } else if (id_text == R.id.vertical_download || id_text == R.id.horizontal_download) {
            showDownloadWidget();
        } else if (id_text == R.id.mini_replay_title || id_text == R.id.replay_view) {
            hideReplayLayout();
            if (null != controllerManager) {
                controllerManager.handleClick(ControllerManager.ClickType.TIPS_REPLAY);
            }
        } else if (id_text == R.id.jump_browser_textview) {
            if (null != controllerManager)
                controllerManager.handleClick(ControllerManager.ClickType.TIPS_JUMPBROWER);
        } else if (id_text == R.id.fullscreen_back) {
            // Cleared before the back handling so the manager and the back path both see that the
            // player is leaving full screen.
            PlayerOutDataBean.getInstance().setIsSwitchFull(false);
            cancelHide();
            if (isFromDiscoverList()) {
                // Only a switch made from the discover list flips to backToDiscoverMini; a plain
                // back in discover mode leaves both flags as they are.
                if (switchedToFullFromDiscover) {
                    switchedToFullFromDiscover = false;
                    backToDiscoverMini = true;
                }
                if (null != controllerManager) {
                    controllerManager.setDiscoverMode(isFromDiscoverList());
                    controllerManager.handleClick(ControllerManager.ClickType.BACK);
                }
            } else {
                handleBackPressed();
            }
            hideOverlays();
            updateMiniLayout();
        } else if (id_text == R.id.horizontal_more || id_text == R.id.online_vertical_more) {
            VideoUtils.putBoolean("isFirstUpdate", false);
            showMenuWidget();
        } else if (id_text == R.id.vertical_next || id_text == R.id.horizontal_next) {
            showNextEpisode();
        } else if (id_text == R.id.float_play_pause || id_text == R.id.vertical_pause || id_text == R.id.horizontal_pause) {
            clickStartPause();
        } else if (id_text == R.id.switch_float) {
            // The first-switch preference is cleared only outside discover replay and on
            // non-tablet screens.
            if (!isDiscoverReplay() && !ScreenUtils.isTablet(activity)) {
                PlayerPrefs.setFirstSwitchFloat(PlayerPrefs.getPrefs("video-firstswitchfloat"), false);
            }
            // switchToFloat acts only while this flag is set, so it must be raised first.
            floatSwitchPending = true;
            switchToFloat(false);
        } else if (id_text == R.id.horizontal_swtich || id_text == R.id.vertical_swtich) {
            floatSwitchPending = true;
            switchToFloat(false);
        } else if (id_text == R.id.horizontal_share_btn || id_text == R.id.vertical_share_btn
                || id_text == R.id.ad_share_btn
                || id_text == R.id.share_btn) {
            if (null != controllerManager)
                controllerManager.handleClick(ControllerManager.ClickType.SHARE);
        } else if (id_text == R.id.vertical_expand_list || id_text == R.id.horizontal_expand_list) {
            showTvListWidget();
        }
        reportClickEvent(id_text);
    }

    /**
     * Reports only switch-to-float, next, play/pause, switch-to-full and episode-list clicks; any
     * other id sends nothing. The page label depends on mini mode.
     */
    private void reportClickEvent(int id) {
        boolean report = true;
        String event = "";
        String page = "播放页";
        String value = "";
        if (isMiniPlayerMode()) {
            page = "小窗口播放页";
        }
        if (id == R.id.horizontal_swtich
                || id == R.id.vertical_swtich
                || id == R.id.switch_float) {
            event = "v_click_switchfloat_player";
        } else if (id == R.id.vertical_next || id == R.id.horizontal_next) {
            event = "v_click_next_player";
        } else if (id == R.id.float_play_pause || id == R.id.vertical_pause || id == R.id.horizontal_pause) {
            event = "v_click_startpause_player";
            // Read after clickStartPause has run, so the value describes the player state after
            // the tap.
            value = isPlaying() ? "start" : "pause";
        } else if (id == R.id.float_to_fullscreen) {
            event = "v_click_switchfull_player";
        } else if (id == R.id.vertical_expand_list || id == R.id.horizontal_expand_list) {
            event = "v_click_list_player";
        } else {
            report = false;
        }
        if (report) {
            StatsReporterProxy.getInstance().reportTriple(page, event, value);
        }
    }

    /**
     * With z false the auto-rotate check is skipped. If the security permission check fails,
     * floatSwitchPending stays true and the switch is not made.
     */
    private void switchToFloat(boolean z) {
        if (floatSwitchPending && (!z || ScreenUtils.canAutoRotate()) && CommonUtil.checkSecurityPermission(activity)) {
            PlayerOutDataBean.getInstance().setIsSwitchFull(false);
            // Cleared before onSwitchToFloat so one request leads to at most one switch.
            floatSwitchPending = false;
            onSwitchToFloat();
            if (null != controllerManager) {
                controllerManager.handleClick(ControllerManager.ClickType.SWITCH_FLOAT);
            }
        }
    }

    /**
     * Hides the widgets and the input method before releasing the screen switch helper.
     */
    private void resetLayout() {
        hideBitrateWidget();
        hideTvListWidget();
        hideOverlays();
        hideInputMethod();
        resetLockButton();
        ScreenSwitchUtils.getInstance().release();
    }

    /**
     * The controller is shown again on unlock. The bottom controls stay up when shouldKeepControls
     * is true; otherwise they hide after 5 seconds.
     */
    private void unlockScreen() {
        Log.d("OnlineFullPlayerControll", "video unLockScreen()");
        showController();
        if (isBottomControlsShown()) {
            if (shouldKeepControls()) {
                cancelHide();
            } else {
                scheduleHide(5000);
            }
        }
        ScreenSwitchUtils.getInstance().onResume();
    }

    /**
     * Only posts while some control is visible. Any pending hide is removed first, so the latest
     * delay replaces an earlier one.
     */
    private void scheduleHide(int delayMs) {
        if (isAnyControlShown() && handler != null) {
            handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, delayMs);
        }
    }

    private void cancelHide() {
        if (handler != null) {
            handler.removeMessages(1001);
        }
    }

    /**
     * Writes the saved system level back before resetting the brightness mode.
     */
    private void restoreSystemBrightness() {
        ScreenUtils.setBrightness(activity, brightnessLevel, maxBrightness);
        ScreenUtils.resetBrightnessMode(activity);
    }

    /**
     * Does nothing while Constant.downloadCountTotal is 0; otherwise that value is the app
     * brightness applied.
     */
    private void applyAppBrightness() {
        if (Constant.downloadCountTotal != 0) {
            ScreenUtils.setBrightness(activity, appBrightnessValue, maxBrightness);
        }
    }

    /**
     * Reads the music stream each time, so external volume changes are picked up.
     */
    private void resetVolumeBar() {
        if (this.audioManager != null) {
            this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // One step is a fifteenth of the range, at least 1. For example, max 150 gives 10, and
            // max 10 gives 0, which is raised to 1.
            volumeStep = maxVolume / 15;
            if (maxVolume / 15 == 0) {
                volumeStep = 1;
            }
            Log.d("OnlineFullPlayerControll", "video resetVolumeBar mMaxVolume :" + this.maxVolume + " mVolumeStep:" + volumeStep + " mCurrentVolume = " + currentVolume);
            // Scaled to 0..10000; volume 7 of max 15 gives 70000 / 15 = 4666.
            this.volumeProgress = (currentVolume * 10000) / maxVolume;
            // While the ad is muted the level shown is 0, but currentVolume keeps the real stream
            // value.
            if (adMuted) {
                setVolumeLevel(0);
            } else {
                setVolumeLevel(currentVolume);
            }
            if (volumeButton != null) {
                // The off icon also shows when the stream itself is at 0, even if not muted.
                if (adMuted || currentVolume == 0) {
                    volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
                } else {
                    volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
                }
            }
        }
    }

    private void initBrightness() {
        this.brightnessLevel = ScreenUtils.getSystemBrightness(getContext());
        // Falls back to the system brightness when Constant.downloadCountTotal is 0.
        this.appBrightnessValue = Constant.downloadCountTotal != 0 ? Constant.downloadCountTotal : this.brightnessLevel;
        // Maps 30..255 to 0..10000; a value of 142 gives 112 * 10000 / 225 = 4977, and 255 gives
        // 10000.
        this.brightnessProgress = ((appBrightnessValue - minBrightness) * 10000) / (maxBrightness - minBrightness);
        // The light bar is updated only in full screen and outside discover replay.
        if (Constant.downloadCountTotal != 0 && !isMiniPlayerMode() && !isDiscoverReplay()) {
            updateLightBar();
        }
    }

    private void refreshState() {
        showPlayingState();
        // The bitrate tip is shown again only once loading is done and the controls are kept
        // visible.
        if (shouldKeepControls() && this.isLoadingDone) {
            showBitrateSwitchTip(true, false, false, this.tipMessage);
        }
    }

    /**
     * Pending auto-hide is cancelled so the controls stay up while paused. The controller is shown
     * only if nothing is visible and the danmaku view is hidden.
     */
    private void pauseInternal(boolean paused) {
        cancelHide();
        if (isPlaying() && this.isLoadingDone) {
            showBitrateSwitchTip(false, false, true, "");
        }
        showPausedState();
        if (!isAnyControlShown() && !PlayerOutDataBean.getInstance().isShowDanmuview()) {
            showController();
        }
    }

    private void clickStartPause() {
        Log.d("OnlineFullPlayerControll", "video clickStartPause isPlaying = " + isPlaying());
        if (isPlaying()) {
            pausePlay(true);
        } else {
            startPlay();
        }
    }

    @Override
    public void startPlay() {
        // Overlays are hidden only while the ad count text is on screen.
        if (adCountText != null && adCountText.isShown()) {
            hideOverlays();
        }
        hideAds();
        hideVideoTip();
        refreshState();
        if (null != controllerManager) controllerManager.resumePlay();
    }

    @Override
    public void pausePlay(boolean show) {
        pauseInternal(show);
        if (null != controllerManager) {
            controllerManager.setClickPause(show);
        }
    }

    public void skipAdvance() {
        if (null != controllerManager) controllerManager.skipAdvance();
    }

    /**
     * Button icons, barrageOn, barrageShown, the reported state (1 on, 0 off) and the callback are
     * all set from the one branch taken.
     */
    private void toggleBarrage() {
        int state;
        boolean barrageIsOpen;
        if (isBarrageOn()) {
            closeDanmaku();
            barrageButton.setImageResource(R.drawable.mz_video_player_ic_barrage_off);
            verticalBarrageButton.setImageResource(R.drawable.mz_video_player_ic_barrage_off);
            // 8 is View.GONE and 0 is View.VISIBLE. Closing hides the toggle in any layout, but
            // opening shows it only in the horizontal layout.
            barrageToggleButton.setVisibility(8);
            barrageOn = false;
            state = 0;
            barrageIsOpen = false;
        } else {
            openDanmaku();
            barrageButton.setImageResource(R.drawable.mz_video_player_ic_barrage_on);
            verticalBarrageButton.setImageResource(R.drawable.mz_video_player_ic_barrage_on);
            if (isHorizontalLayout()) {
                barrageToggleButton.setVisibility(0);
            }
            barrageOn = true;
            state = 1;
            barrageIsOpen = true;
        }
        StatsReporterProxy.getInstance().reportState(AppConfig.getAppContext(), state);
        this.barrageShown = barrageIsOpen;
        if (playerCallback != null) {
            playerCallback.setDanmakuEnabled(barrageIsOpen);
        }
    }

    private void showDanmakuInput(boolean showKeyboard) {
        hideInputMethod();
        // Login is requested only when the user is neither logged in nor holding an access token.
        if (!isLoggedIn() && StringUtils2.isEmpty(getAccessToken())) {
            if (null != controllerManager) {
                controllerManager.requestLogin(true, true);
            }
        } else {
            this.inputShowing = true;
            danmakuUserState = DanmukuUserState.SHOWIPUT;
            if (showKeyboard) {
                showDanmakuSendView();
            } else {
                hideOverlays();
            }
            hideBitrateWidget();
            hideTvListWidget();
            hideMenuWidget();
        }
        // State 2 is reported whether or not the input was opened.
        StatsReporterProxy.getInstance().reportState(AppConfig.getAppContext(), 2);
    }

    @Override
    public void hideAllWidgets() {
        hideMenuWidget();
        hideBitrateWidget();
        hideTvListWidget();
        hideRecommendWidget();
        hideEpisodeWidget();
        hideDanmakuSettings();
        hideDownloadWidget();
    }

    private void hideAds() {
        hideTrueViewAd();
        hideAdLayout();
    }

    private void updateMiniTopCtrl(boolean isShow) {
        Log.d("OnlineFullPlayerControll", "video showOrhideMiniTopCtrl isShow = " + isShow + "  mMiniTopCtrlLy.isShown() = " + this.miniTopCtrlLayout.isShown() + "  mVideoTipLy.isShown() = " + this.videoTipLayout.isShown());
        if (isDiscoverReplay()) {
            if (detailBackBtn != null) {
                detailBackBtn.setVisibility(8);
            }
        } else if (detailBackBtn != null) {
            detailBackBtn.setVisibility(0);
        }
        // The mini play button is shown unless an ad is playing or playback has ended.
        if (!adPlaying2 && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.ENDED && miniPlayButton != null && !miniPlayButton.isShown()) {
            miniPlayButton.setVisibility(0);
        }
        if (miniTopCtrlLayout != null) {
            if (isShow) {
                if (!miniTopCtrlLayout.isShown()) {
                    VideoAnimaUtils.showController(this.miniTopCtrlLayout, true);
                }
            } else {
                if (miniTopCtrlLayout.isShown()) {
                    VideoAnimaUtils.hideController(miniTopCtrlLayout, true);
                }
                // Hiding the top controls also hides the brightness icon.
                if (brightnessIcon != null && brightnessIcon.isShown()) {
                    brightnessIcon.setVisibility(8);
                }
            }
        }
    }

    private void updateMiniBottomCtrl(boolean isshow) {
        Log.d("OnlineFullPlayerControll", "showOrhideMiniBottomCtrl isshow = " + isshow);
        if (this.miniBottomCtrlLayout != null) {
            if (isshow) {
                if (!this.miniBottomCtrlLayout.isShown()) {
                    VideoAnimaUtils.showController(this.miniBottomCtrlLayout, false);
                }
            } else if (this.miniBottomCtrlLayout.isShown()) {
                VideoAnimaUtils.hideController(this.miniBottomCtrlLayout, false);
            }
        }
    }

    private void showMiniPauseSeek() {
        if (this.miniPauseSeekLayout != null && !this.miniPauseSeekLayout.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showMiniPauseSeekLy()");
            this.miniPauseSeekLayout.setVisibility(0);
        }
    }

    private void hideMiniPauseSeek() {
        if (this.miniPauseSeekLayout != null) {
            Log.d("OnlineFullPlayerControll", "video hideMiniPauseSeekLy()");
            this.miniPauseSeekLayout.setVisibility(8);
        }
    }

    private void showMiniSwitchToFull() {
        if (this.miniSwitchToFullButton != null && !this.miniSwitchToFullButton.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showMiniSwitchToFullBtn()");
            this.miniSwitchToFullButton.setVisibility(0);
        }
    }

    private void hideMiniSwitchToFull() {
        if (this.miniSwitchToFullButton != null) {
            Log.d("OnlineFullPlayerControll", "video hideMiniSwitchToFullBtn()");
            this.miniSwitchToFullButton.setVisibility(8);
        }
    }

    private void noopStart() {
    }

    private void noopStop() {
    }

    private void setAdjustingFlag() {
        isAdjusting = true;
    }

    private void clearAdjustingFlag() {
        isAdjusting = false;
    }

}
