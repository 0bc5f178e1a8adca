package com.meizu.media.video.youku.player.ui;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.constant.OnLinePlayerConst;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.utils.GestureOrientation;
import com.meizu.media.video.base.player.utils.VideoAnimaUtils;
import com.meizu.media.video.base.player.widget.CachedListWidget;
import com.meizu.media.video.base.player.widget.DanmakuInputView;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.TimeAndPowerView;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.youku.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.youku.player.manager.ControllerManager;
import com.youku.phone.player.meizu.R;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Full-screen controller for online playback. Most show and hide helpers check isShown() first, so
 * calling them twice changes nothing and logs only on a real change. isShown() is also false while
 * any parent is hidden, so a "show" can re-apply VISIBLE to a view whose own flag is already
 * VISIBLE.
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {

	private int lastProgress;
	private String currentVideoId;
	private RelativeLayout rootLayout;
	private View backgroundView;
	private View controlBg;
	private LinearLayout bottomBarLayout;
	private RelativeLayout lockLayout;
	private RelativeLayout adContainer;
	private RelativeLayout bottomLayout;
	private VideoImageButton backButton;
	private RelativeLayout bottomLayout2;
	private LinearLayout hTopLayout;
	private VideoImageButton hRotateButton;
	private VideoImageButton playButton2;
	private VideoImageButton previousButton;
	private VideoImageButton fullScreenButton;
	private VideoImageButton castButton;
	private TextView topTitle;
	private LinearLayout bottomButtonsLayout;
	private VideoImageButton horizontalMoreButton;
	private VideoImageButton horizontalSwitchButton;
	private VideoImageButton horizontalRotateButton;
	private VideoImageButton speedButton;
	private RelativeLayout bottomBarLayout2;
	private VideoImageButton downloadButton;
	private RelativeLayout shareLayout;
	private RelativeLayout adBottomLayout;
	private VideoImageButton hVrButton;
	private VideoImageButton backButton3;
	private VideoImageButton miniPlayButton;
	private VideoImageButton playButton3;
	private VideoImageButton miniSoundBtn;
	private SeekBar progressSeekBar2;
	private TextView spentTime;
	private TextView totalTime;
	private ImageView brightnessIcon;
	private TimeAndPowerView timeAndPowerView;
	private RelativeLayout danmakuInputLayout;
	RelativeLayout bottomCtrlLayout;
	private LinearLayout backTextLayout;
	private VideoImageButton closeReplayButton;
	private TextView fullScreenSubtitle;
	private RelativeLayout danmakuLayout;
	private LinearLayout replayLayout;
	private LinearLayout centerInfoLayout;
	private ImageView volumeIcon;
	private TextView brightnessText;
	private SeekBar volumeSeekBar2;
	private MoveTextview shouqiNotifyTv;
	private LinearLayout sourceLayout;
	private BtnTextview bitrateButton;
	private TextView adCountText;
	private TextView miniReplayTitle;
	private RelativeLayout seekTimeInfoLayout;
	private RelativeLayout tipLayout;
	private RelativeLayout danmakuInputLayout2;
	private DanmakuInputView danmakuInputView;
	private BtnTextview showVideoBitrateBtn;
	private LinearLayout menuWidgetController;
	private VideoImageButton adShareBtn;
	private RelativeLayout adDetailLayout;
	private RelativeLayout adContainer2;
	private TextView adClickView;
	private TextView adCountText2;
	private VideoImageButton volumeButton;
	private GestureOrientation.ScrollOrientation scrollOrientation;
	private NewVideoBitrateWidget bitrateWidget;
	private NewPlayerMenuWidget menuWidget;
	private VideoRecommendWidget recommendWidget;
	private VideoOnlineTvList tvListWidget;
	private CachedListWidget cachedListWidget;
	private Timer hideTimer;
	PopupWindow popupWindow;
	private SharedPreferences preferences = null;
	private OnLinePlayerConst.PlayerTipTypeEnum playerTipType = OnLinePlayerConst.PlayerTipTypeEnum.NONE;
	private int adTime = 0;
	private int currentVolume = 0;
	private int brightnessProgress = 0;
	private int dragProgress = 0;
	private long lastHideTime = 0L;
	private boolean isCurrentScreenLock = false;
	private boolean adShowing = false;
	private boolean isBrightnessAdjusting = false;
	private boolean controllerVisible = false;
	private boolean barrageOn = false;
	private boolean isEpisodePanelShowing = false;
	private boolean isAdPlaying2 = false;
	private boolean isBarrageUserSet = false;
	private boolean fullScreenAd = false;
	private boolean screenReady = false;
	private boolean isAutoBrightness = false;
	private boolean isDragProcess = false;
	private boolean adAllPause = false;
	private boolean brightnessChanging = false;
	private boolean isControlVisible = true;
	private boolean adMoreHasShown = false;
	private boolean adLayoutShow = false;
	private boolean adIconBtnShow = false;
	private boolean isBottomShown = false;
	private boolean danmakuEnabled = false;
	private boolean gestureAllowed = true;
	private boolean isBrightnessTouch = false;
	private boolean isEpisodeEnabled = false;
	private boolean isEpisodeHasShow = false;
	private boolean gestureEnabled = false;
	private boolean isBtnVisible = false;
	private boolean isDanmakuShown = false;
	private boolean isLayoutVisible = false;
	private boolean isLocked = false;
	private boolean floatWindowRecover = false;
	private String tipMessage = "";
	private String lastTipMessage = "";
	private ArrayList<String> tipList = new ArrayList<>();
	private int noNetCount = 0;
	private ControlHandler handler = new ControlHandler(getCurrentContext());
	private View rootView;
	private ControllerManager controllerManager;

	private void updateAdvButton() {
		if (isBrightnessAdjusting) {
			// The share button is visible only while isBrightnessAdjusting is set and the bitrate
			// button is not shown. In every other case it is hidden.
			if (bitrateButton != null && bitrateButton.isShown()) {
				adShareBtn.setVisibility(View.GONE);
			} else if (adShareBtn != null && !adShareBtn.isShown()) {
				adShareBtn.setVisibility(View.VISIBLE);
			}
		} else if (adShareBtn != null && adShareBtn.isShown()) {
			adShareBtn.setVisibility(View.GONE);
		}
	}

	private void showAdvLayout() {
		if (adDetailLayout != null && !adDetailLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showAdvLy");
			adDetailLayout.setVisibility(View.VISIBLE);
			refreshSwitchUi();
		}
		// hideTitle2 runs on every call, even when the detail layout was already visible.
		hideTitle2();
		if (adContainer2 != null && !adContainer2.isShown()) {
			adContainer2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showAdDetails() {
		if (adCountText2 != null) {
			adCountText2.setVisibility(View.GONE);
		}
		if (volumeButton != null) {
			volumeButton.setVisibility(View.GONE);
		}
		if (adClickView != null && adClickView.isShown()) {
			adClickView.setVisibility(View.GONE);
		}
		if (adContainer2 != null && adContainer2.isShown()) {
			adContainer2.setVisibility(View.GONE);
		}
		if (adDetailLayout != null && adDetailLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideAdvLy");
			adDetailLayout.setVisibility(View.GONE);
		}
	}

	private void hideSeekInfoShowVolume() {
		// The seek info is hidden before the volume and brightness text is shown, because both
		// occupy the center.
		hideSeekTimeInfo();
		showVolumeLightText();
	}

	private void updateBottomControls() {
		if (bottomCtrlLayout != null && !bottomCtrlLayout.isShown()) {
			VideoAnimaUtils.showController(bottomCtrlLayout, true);
		}

		// During horizontal playback the horizontal buttons stay hidden even though the bottom bar
		// is shown.
		if (isHorizontalPlaying()) {
			hideHorizontalButtons();
		} else {
			updateHorizontalControls();
		}
	}

	private void showMenuLayout() {
		if (bottomCtrlLayout != null) {
			VideoAnimaUtils.hideController(bottomCtrlLayout, true);
		}
	}

	private void updateHorizontalControls() {
		// Both top groups are hidden first. Afterwards only one of them is visible: the horizontal
		// buttons or the source layout.
		hideTopControls();
		if (isHorizontalLayout()) {
			showHorizontalButtons();
		} else {
			showVPlayTopLayout();
		}
	}

	private void hideTopControls() {
		hideHorizontalButtons();
		hideVPlayTopLayout();
	}

	private void showHorizontalButtons() {
		// Nothing is shown in portrait or while casting. The buttons keep whatever state they
		// already had.
		if (!isLandscape()) {
			return;
		}
		if (isManagerCastOn()) {
			return;
		}
		if (bottomButtonsLayout != null) {
			// the last child is left as it is
			for (int i = 0; i < bottomButtonsLayout.getChildCount() - 1; i++) {
				// Only children that are currently hidden are considered. A child whose id matches
				// none of these cases stays hidden. The danmaku keyboard needs barrageOn, the
				// danmaku toggle needs controllerVisible with no ad playing, and VR needs the
				// episode panel.
				if (!bottomButtonsLayout.getChildAt(i).isShown()) {
					if (bottomButtonsLayout.getChildAt(i).getId() == R.id.h_danmakukeyboard &&
							barrageOn) {
						bottomButtonsLayout.getChildAt(i).setVisibility(View.VISIBLE);
					}
					else if (bottomButtonsLayout.getChildAt(i).getId() == R.id.horizontal_danmaku &&
							controllerVisible && !isAdPlaying2) {
						bottomButtonsLayout.getChildAt(i).setVisibility(View.VISIBLE);
					}
					else if (bottomButtonsLayout.getChildAt(i).getId() == R.id.horizontal_vr &&
							isEpisodePanelShowing) {
						bottomButtonsLayout.getChildAt(i).setVisibility(View.VISIBLE);
					}
					else if (bottomButtonsLayout.getChildAt(i).getId() == R.id.horizontal_swtich) {
						bottomButtonsLayout.getChildAt(i).setVisibility(View.VISIBLE);
					}
					else if (bottomButtonsLayout.getChildAt(i).getId() == R.id.horizontal_more) {
						bottomButtonsLayout.getChildAt(i).setVisibility(View.VISIBLE);
					}
					else if (bottomButtonsLayout.getChildAt(i).getId() == R.id.horizontal_rotate_btn) {
						bottomButtonsLayout.getChildAt(i).setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	private void hideHorizontalButtons() {
		if (timeAndPowerView != null && timeAndPowerView.isShown()) {
			timeAndPowerView.setVisibility(View.GONE);
		}
		if (bottomButtonsLayout != null) {
			// The last child is skipped here too, matching showHorizontalButtons.
			for (int i = 0; i < bottomButtonsLayout.getChildCount() - 1; i++) {
				if (bottomButtonsLayout.getChildAt(i).isShown()) {
					bottomButtonsLayout.getChildAt(i).setVisibility(View.GONE);
				}
			}
		}
	}

	private void showVPlayTopLayout() {
		if (sourceLayout != null && !sourceLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showVPlayTopLy()");
			sourceLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideVPlayTopLayout() {
		if (sourceLayout != null && sourceLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideVPlayTopLy()");
			sourceLayout.setVisibility(View.GONE);
		}
	}

	private void showHFullBottomLayout() {
		// The bottom bar is shown only in landscape.
		if (!isLandscape()) {
			return;
		}
		if (bottomBarLayout2 != null && !bottomBarLayout2.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showHFullBottomCtrlLy");
			VideoAnimaUtils.showController(bottomBarLayout2, false);
		}
	}

	private void hideHFullBottomLayout() {
		if (bottomBarLayout2 != null && bottomBarLayout2.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideHFullBottomCtrlLy");
			VideoAnimaUtils.hideController(bottomBarLayout2, false);
		}
	}

	private void showVFullBottomLayout() {
		// The bottom bar is shown only in landscape.
		if (!isLandscape()) {
			return;
		}
		if (bottomLayout2 != null && !bottomLayout2.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showVFullBottomCtrlLy");
			VideoAnimaUtils.showController(bottomLayout2, false);
		}
	}

	private void hideVFullBottomLayout() {
		if (bottomLayout2 != null && bottomLayout2.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideVFullBottomCtrlLy");
			VideoAnimaUtils.hideController(bottomLayout2, false);
		}
	}

	private void showSeekTimeInfo() {
		// The controller bar is hidden first, so the seek time does not sit on top of it.
		hideControllerBar(false);
		if (seekTimeInfoLayout != null && !seekTimeInfoLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showSeekTimeInfoTextView()");
			seekTimeInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideSeekTimeInfo() {
		if (seekTimeInfoLayout != null && seekTimeInfoLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideSeekTimeInfoTextView()");
			seekTimeInfoLayout.setVisibility(View.GONE);
		}
	}

	private void showLockButton2() {
		showFullCtrlView();
		if (danmakuLayout != null && !danmakuLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showLockButton()");
			danmakuLayout.setVisibility(View.VISIBLE);
		}
		// Pending 1003 messages are removed before posting a new one. Repeated calls then restart
		// the 2000 ms delay instead of queueing several messages.
		handler.removeMessages(1003);
		handler.sendEmptyMessageDelayed(1003, 2000L);
	}

	private void hideLockButton2() {
		if (danmakuLayout != null && danmakuLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideLockButton()");
			danmakuLayout.setVisibility(View.GONE);
		}
	}

	private void showFullCtrlView() {
		if (danmakuInputLayout != null && !danmakuInputLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showFullCtrlView");
			danmakuInputLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideFullCtrlView() {
		// This sets GONE without checking isShown(). A view under a hidden parent reports not
		// shown but can still be VISIBLE itself, and this clears it anyway.
		if (danmakuInputLayout != null) {
			Log.d("OnlineFullPlayerControll", "video hideFullCtrlView");
			danmakuInputLayout.setVisibility(View.GONE);
		}
	}

	private void showMiniCtrlView() {
		if (lockLayout != null && !lockLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showMiniCtrlView");
			lockLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideMiniCtrlView() {
		// This sets GONE unconditionally, for the same reason as hideFullCtrlView.
		if (lockLayout != null) {
			Log.d("OnlineFullPlayerControll", "video hideMiniCtrlView");
			lockLayout.setVisibility(View.GONE);
		}
	}

	private void hideAllControls() {
		// The pending auto-hide is cancelled first. Everything here is hidden directly, with no
		// animation.
		cancelHide();
		if (bottomBarLayout2 != null) {
			bottomBarLayout2.setVisibility(View.GONE);
		}

		if (bottomLayout2 != null) {
			bottomLayout2.setVisibility(View.GONE);
		}

		if (bottomCtrlLayout != null) {
			bottomCtrlLayout.setVisibility(View.GONE);
		}

		if (bottomLayout != null) {
			bottomLayout.setVisibility(View.GONE);
		}

		if (adContainer != null) {
			adContainer.setVisibility(View.GONE);
		}

		if (brightnessIcon != null) {
			brightnessIcon.setVisibility(View.GONE);
		}

		hideMiniCtrlView();
		hideFullCtrlView();

	}

	private void showMaskView() {
		if (controlBg != null && !controlBg.isShown()) {
			controlBg.setVisibility(View.VISIBLE);
		}
	}

	private void hideMaskView() {
		if (controlBg != null && controlBg.isShown()) {
			controlBg.setVisibility(View.GONE);
		}
	}

	private void showSwitchTips() {
		if (shouqiNotifyTv != null && !shouqiNotifyTv.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showSwitchTipsTv");
			// Position and margin are applied each time the tip appears, before it becomes
			// visible.
			shouqiNotifyTv.setPosition(MoveTextview.Position.BOTTOM_LEFT);
			shouqiNotifyTv.setMarginValue(this.getResources()
					.getDimensionPixelSize(
							R.dimen.vb_play_switch_bitrate_tip_text_left_margin), 0, 0, 0);
			shouqiNotifyTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideMiniPanel() {
		if (shouqiNotifyTv != null && shouqiNotifyTv.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideSwitchTipsTv");
			// isBarrageUserSet is reset only when the tip was actually visible.
			isBarrageUserSet = false;
			shouqiNotifyTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTipText(String mreason, boolean jumpPage) {
		if (recommendWidget != null && recommendWidget.isShown()) {
			return;
		}
		// Earlier tip views are cleared before the new text is shown, so only one tip is visible
		// at a time.
		hideNetTipAndResetLayout();
		hideTipViews();

		if (adCountText != null) {
			if (StringUtils2.contentEquals(mreason,
					getResources().getString(R.string.vb_no_network))) {
				setTipButtonText(R.string.vb_setup_network);
				playerTipType = OnLinePlayerConst.PlayerTipTypeEnum.NONE_NETWORK;
			} else if (StringUtils2.contentEquals(mreason,
					getResources().getString(R.string.vb_use_mobile_clickplay))) {
				setTipButtonText(R.string.vb_play_on_mobile_network);
				playerTipType = OnLinePlayerConst.PlayerTipTypeEnum.MOBILE_NETWORK;
			}

			showNetWorkTip2();
			adCountText.setText(mreason);
		}
	}

	private void showNetWorkTip2() {
		if (adCountText != null && !adCountText.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showNetWorkTip()");
			adCountText.setVisibility(View.VISIBLE);
		}
	}

	private void hideNetWorkTip2() {
		if (adCountText != null && adCountText.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideNetWorkTip()");
			adCountText.setVisibility(View.GONE);
		}
		hideTipLayout();
	}

	/**
	 * Rebuilds the tip area from playerTipType. NONE shows nothing, and BROWSER calls onBack2
	 * after showing the layout.
	 */
	private void updateTipView() {
		if (playerTipType == OnLinePlayerConst.PlayerTipTypeEnum.MOBILE_NETWORK
				|| playerTipType == OnLinePlayerConst.PlayerTipTypeEnum.NONE_NETWORK) {
			showVideoTipLayout();
			showNetWorkTip2();
		} else if (playerTipType == OnLinePlayerConst.PlayerTipTypeEnum.VIP) {
			showVideoTipLayout();
			showVipTipView();
		} else if (playerTipType == OnLinePlayerConst.PlayerTipTypeEnum.TIP) {
			showVideoTipLayout();
			showPlayVideoTip2();
		} else if (playerTipType == OnLinePlayerConst.PlayerTipTypeEnum.REPLAY) {
			showVideoTipLayout();
			showReplayLayout2();
		} else if (playerTipType == OnLinePlayerConst.PlayerTipTypeEnum.BROWSER) {
			showVideoTipLayout();
			onBack2();
		}
	}

	private void showReplayLayout2() {
		Log.d("OnlineFullPlayerControll", "video showReplayLayout()");
		// The type is recorded before anything is shown, so updateTipView can restore the replay
		// view later.
		playerTipType = OnLinePlayerConst.PlayerTipTypeEnum.REPLAY;
		hideNetTipAndResetLayout();
		// Discover-list playback uses the mini title or the replay layout, depending on
		// isDiscoverReplay. Otherwise the recommend widget takes precedence, and after that the
		// mini-player flag decides.
		if (isFromDiscoverList()) {
			if (isDiscoverReplay()) {
				if (miniReplayTitle != null && !miniReplayTitle.isShown()) {
					miniReplayTitle.setVisibility(View.VISIBLE);
				}
				if (miniPlayButton != null) {
					miniPlayButton.setVisibility(View.GONE);
				}
			} else {
				if (replayLayout != null && !replayLayout.isShown()) {
					replayLayout.setVisibility(View.VISIBLE);
				}
			}
		} else if (isRecommendShown()) {
			if (recommendWidget != null) {
				recommendWidget.showReplay();
				recommendWidget.setLayoutType(false, isControllerShowing(), isHorizontalLayout());
			}
		} else {
			if (isControllerShowing()) {
				if (miniReplayTitle != null && !miniReplayTitle.isShown()) {
					miniReplayTitle.setVisibility(View.VISIBLE);
				}
			} else {
				if (replayLayout != null && !replayLayout.isShown()) {
					replayLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void hideReplayLayout() {
		if (replayLayout != null) {
			replayLayout.setVisibility(View.GONE);
		}
		if (miniReplayTitle != null) {
			miniReplayTitle.setVisibility(View.GONE);
		}
	}

	private void showVolumeLightText() {
		// The controller bar is hidden first, so the percentage text does not sit on top of it.
		hideControllerBar(false);
		if (centerInfoLayout != null && !centerInfoLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showVolumeLightPercentageTextView()");
			centerInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideVolumeLightText() {
		if (centerInfoLayout != null && centerInfoLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideVolumeLightPercentageTextView()");
			centerInfoLayout.setVisibility(View.GONE);
		}
	}

	private void clearPendingTipA() {
	}

	private void clearPendingTipB() {
	}

	private void showDanmakuSettingsLayout() {
		if (tipLayout != null && !tipLayout.isShown()) {
			tipLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideDanmakuSettingsLayout() {
		if (tipLayout != null && tipLayout.isShown()) {
			tipLayout.setVisibility(View.GONE);
			// Controls are hidden only when the tip layout was really visible and episodes are not
			// enabled.
			if (!isManagerEpisodeEnabled()) {
				this.hideControls();
			}
		}
	}

	private void showMenuWidget() {
		if (menuWidget != null && !menuWidget.isShown()) {
			// Showing attaches the widget through addWidget, but hiding calls the widget's own
			// hide().
			addWidget(menuWidget);
		}
	}

	private void hideMenuWidget() {
		if (menuWidget != null && menuWidget.isShown()) {
			menuWidget.hide();
		}
	}

	final void dismissPopupWindow() {
		// Dismissed only while showing; a null window is ignored.
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	private void showVideoBitrateWidget2() {
		if (bitrateWidget != null && !bitrateWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showVideoBitrateWidget()");
			// A horizontal layout attaches the widget through addWidget; otherwise the widget
			// shows itself.
			if (isHorizontalLayout()) {
				addWidget(bitrateWidget);
			} else {
				bitrateWidget.show();
			}

			// This is reported only when the widget goes from hidden to shown, so there is one
			// report per opening.
			StatsReporterProxy.getInstance().reportTriple("\u64ad\u653e\u9875",
					"v_click_definition_player", "");
		}
	}

	private void hideVideoBitrateWidget2() {
		if (bitrateWidget != null && bitrateWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideVideoBitrateWidget()");
			bitrateWidget.hide();
		}
	}

	private void showDanmakuSendTv2() {
		// The send bar appears only with the manager visible, outside the mini player, and with no
		// discover replay. Danmaku must also be allowed and not hidden, no ad may be showing, and
		// neither the input view nor the bar may already be visible.
		if (isManagerVisible() &&
				(danmakuInputView == null || !danmakuInputView.isShown())
				&& !isControllerShowing() && !isDiscoverReplay()
				&& isDanmakuAllowed() && !isDanmakuHidden()
				&& !adShowing
				&& bottomBarLayout != null && !bottomBarLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showDanmakuSendTv()");
			bottomBarLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideDanmakuSendTv2() {
		if (bottomBarLayout != null && bottomBarLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideDanmakuSendTv()");
			bottomBarLayout.setVisibility(View.GONE);
		}
	}

	private boolean isDanmakuInputShown() {
		return danmakuInputView != null && danmakuInputView.isShown();
	}

	private void showDanmakuInputView2() {
		if (danmakuInputView != null && !danmakuInputView.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showDanmakuInputView()");
			danmakuInputView.show();
		}
	}

	private void hideDanmakuInputView2() {
		if (danmakuInputView != null && danmakuInputView.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideDanmakuInputView()");
			danmakuInputView.hide();
		}
	}

	private void onControllerShowA() {
		if (controllerManager != null) {
			controllerManager.onStartPlaying();
		}
	}

	private void onControllerShowB() {
		if (controllerManager != null) {
			controllerManager.onTipsResume();
		}
	}

	private void onControllerShowC() {
		if (controllerManager != null) {
			controllerManager.onShowControls();
		}
	}

	private void onControllerHideA() {
		if (controllerManager != null) {
			controllerManager.onHideControls();
		}
		hideDanmakuSendTv2();
	}

	private int getGuideWidgetRightMargin() {
		int buttonSize = 0;
		if (speedButton != null) {
			// (1 << 30) - 1 is the largest size a MeasureSpec can carry, because the top two bits
			// hold the mode. With AT_MOST the button measures to its own wrap size, so the width
			// does not depend on the current layout pass.
			int w = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
					View.MeasureSpec.AT_MOST);
			int h = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
					View.MeasureSpec.AT_MOST);
			speedButton.measure(w, h);
			buttonSize = speedButton.getMeasuredWidth();
		}
		int leftRightpadding = getResources().getDimensionPixelOffset(
				R.dimen.vb_play_swtich_horizontal_left_right_padding);
		int rightMargin = getResources().getDimensionPixelSize(
				R.dimen.vb_play_top_horizontal_layout_right_margin);
		int needForDanmaGuideLeftMargin = getResources().getDimensionPixelSize(
				R.dimen.vb_play_top_horizontal_danmu_guide);
		// Example: a 48 px button, 16 px padding, 12 px margin and a 20 px guide offset give 3 *
		// 48 + 16 + 12 - 20 = 152. With the episode panel showing, the same values give 4 * 48 + 8
		// = 200.
		int showButtonCount = 3;
		if (isEpisodePanelShowing) {
			showButtonCount = 4;
		}
		return showButtonCount * buttonSize
				+ leftRightpadding + rightMargin - needForDanmaGuideLeftMargin;
	}

	private void showTvVarietyListWidget() {
		if (cachedListWidget != null && !cachedListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showTvVarietyListLayout()");
			// The remote play bean is passed in each time before showing.
			cachedListWidget.setRemotePlayBean(getRemotePlayBean());
			cachedListWidget.show();
			StatsReporterProxy.getInstance().reportTriple("\u64ad\u653e\u9875",
					"v_click_cache_player", "");
		}
	}

	private void hideCachedListWidget2() {
		// reset() runs even when the widget is already hidden.
		if (cachedListWidget != null) {
			cachedListWidget.reset();
		}
		if (cachedListWidget != null && cachedListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideCachedListWidget()");
			cachedListWidget.hide();
		}
	}

	private void showTvListWidget() {
		if (tvListWidget != null && !tvListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showTvVarietyListLayout()");
			addWidget(tvListWidget);
		}
	}

	private void hideTvListWidget() {
		if (tvListWidget != null && tvListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideTvVarietyListLayout()");
			tvListWidget.hide();
		}
	}

	private void showPlayNextButtons() {
		if (downloadButton != null && !downloadButton.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showPlayNextBtn() mHPlayNextBtn");
			downloadButton.setVisibility(View.VISIBLE);
		}

		if (previousButton != null && !previousButton.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showPlayNextBtn() mVPlayNextBtn");
			previousButton.setVisibility(View.VISIBLE);
		}
	}

	private void hidePlayNextButtons() {
		if (downloadButton != null && downloadButton.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hidePlayNextBtn() mHPlayNextBtn");
			downloadButton.setVisibility(View.GONE);
		}

		if (previousButton != null && previousButton.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hidePlayNextBtn() mVPlayNextBtn");
			previousButton.setVisibility(View.GONE);
		}
	}

	private boolean isRecommendShown() {
		return recommendWidget != null && recommendWidget.isShowing();
	}

	/**
	 * 广告是否展示，并且不是小窗模式
	 *
	 * @return
	 */
	private boolean isAdvShownNotMini() {
		// True only when the ad flag is set and the mini player is not active.
		return adShowing && !isControllerShowing();
	}

	@Override
	public boolean isControllerShowing() {
		// This returns the mini-player flag from PlayerOutDataBean, not the visibility of this
		// controller.
		return PlayerOutDataBean.getInstance().isMiniPlayer();
	}

	private boolean isFromDiscoverList() {
		return getRemotePlayBean() != null
				&& getRemotePlayBean().isFromDiscoverListPlay();
	}

	private boolean isDiscoverReplay() {
		// Always false when playback did not come from the discover list.
		return isFromDiscoverList() ? isDanmakuShown : false;
	}

	private boolean isSecondFragmentShown2() {
		return PlayerOutDataBean.getInstance().isSecondFragmentShown();
	}

	private boolean isExpandStartAnimating() {
		return PlayerOutDataBean.getInstance().isExpandStartAnimator();
	}

	private boolean isAnyPanelShown() {
		// True if any one of the listed panels is visible.
		return (menuWidget != null && menuWidget.isShown())
				|| (tvListWidget != null && tvListWidget.isShown())
				|| (cachedListWidget != null && cachedListWidget.isShown())
				|| (danmakuInputView != null && danmakuInputView.isShown())
				|| (tipLayout != null && tipLayout.isShown())
				|| (danmakuInputLayout2 != null && danmakuInputLayout2.isShown())
				|| (bitrateWidget != null && bitrateWidget.isShown());
	}
}
