package com.meizu.media.video.youku.player.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.utils.GestureOrientation;
import com.meizu.media.video.base.player.widget.CachedListWidget;
import com.meizu.media.video.base.player.widget.DanmakuInputView;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.TimeAndPowerView;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.ScreenUtils;
import com.meizu.media.video.base.util.WindowUtils2;
import com.meizu.media.video.youku.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.youku.player.manager.ControllerManager;
import com.youku.phone.player.meizu.R;

/**
 * Full-screen controller for online playback. It maps seekbar progress to play positions, shows
 * seek previews, and lays out control bars and ad views for horizontal or vertical orientation and
 * for whether the controller is showing.
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener{

	private String currentVideoId;
	private RelativeLayout adContainer;
	private RelativeLayout playerRootLayout;
	private TextView tipText;
	private SeekBar progressSeekBar;
	private VideoImageButton cacheButton;
	private VideoImageButton speedButton;
	private VideoImageButton moreButton;
	private VideoImageButton actionButton;
	private RelativeLayout bottomBarLayout2;
	private VideoImageButton definitionButton;
	private VideoImageButton downloadButton;
	private TimeAndPowerView timeAndPowerView;
	RelativeLayout bottomCtrlLayout;
	private LinearLayout menuLayout;
	private VideoImageButton backButton3;
	private LinearLayout centerInfoLayout;
	private MoveTextview switchTipView;
	private BtnTextview bitrateButton;
	private TextView currentTimeText2;
	private TextView seekInfoText;
	private SeekBar brightnessSeekBar;
	private DanmakuInputView danmakuInputView;
	private BtnTextview episodeListButton;
	private SeekBar horizontalSeekBar;
	private RelativeLayout loadingLayout;
	private TextView endTipText;
	private LinearLayout tipLayout;
	private VideoImageButton closeButton;
	private RelativeLayout adDetailLayout;
	private LinearLayout adInLayout;
	private LinearLayout adButtonLayout;
	private RelativeLayout adContainer2;
	private TextView adClickView;
	private VideoImageButton volumeButton;
	private MoveTextview adCountView;
	private RelativeLayout videoTipLayout;
	private GestureOrientation.ScrollOrientation scrollOrientation;
	private NewVideoBitrateWidget bitrateWidget;
	private NewPlayerMenuWidget menuWidget;
	private VideoRecommendWidget recommendWidget;
	private VideoOnlineTvList tvListWidget;
	private CachedListWidget cachedListWidget;
	private SharedPreferences preferences = null;
	private int currentMode = 0;
	/**
	 * Added to the top margins of the control bar, the ad detail layout and the ad countdown.
	 */
	int bottomMarginFlag = 0;

	/**
	 * -1 means no touch-down point is recorded.
	 */
	private float downX = -1;
	private float downY = -1;
	private int seekStartPosition = 0;
	private int currentPosition = 0;
	private int totalDuration = 0;
	private long lastTouchTime = 0;

	private boolean isProgressDragging = false;
	private boolean isFullscreenReady = false;
	private boolean isBrightnessTouch = false;
	private boolean brightnessAdjusting = false;
	private boolean isBrightnessEnabled = false;

	private boolean adVisible = false; // 广告是否可见

	private ControlHandler handler = new ControlHandler(getCurrentContext());
	private View contentView;
	private Activity activity;
	private ControllerManager controllerManager;

    private void onSeekBarStopTouch(SeekBar seekBar) {
		downY = -1;
		downX = -1;
		lastTouchTime = seekBar.getProgress();
		// Progress runs on a 0..10000 scale. Because lastTouchTime is a long, the product is
		// computed in long and cannot overflow int. For example, totalDuration 120000 and progress
		// 2500 give 120000 * 2500 / 10000 = 30000.
		currentPosition = (int) (totalDuration * lastTouchTime / 10000);
		if (currentPosition >= totalDuration) {
		    currentPosition = totalDuration;
		} else if (currentPosition < 0) {
		    currentPosition = 0;
		}
		onClose();
		if (isAnyControlShown()) {
		    scheduleHide(5000);
		}
		// A drop at or past the end does not seek. It shows recommendations (only once fullscreen
		// is ready) and more videos (only if the list is non-empty). With totalDuration 0 the
		// position clamps to 0 and the else branch seeks to 0.
		if (totalDuration > 0 && currentPosition >= totalDuration) {
		    if (isFullscreenReady) {
		        if (recommendWidget != null) {
		            recommendWidget.showRecommend(currentVideoId, totalDuration);
		        }
		    }
		    if (VideoPlayerDataBean.getInstance().mVideoList.size() != 0) {
		        controllerManager.showMoreVideos();
		    }
		} else {
		    if (controllerManager != null) {
		        controllerManager.seekTo(currentPosition);
		    }
		}
		// Removing the pending 1004 first keeps at most one queued, so repeated releases restart
		// the 100 ms delay rather than stacking.
		handler.removeMessages(1004);
		handler.sendEmptyMessageDelayed(1004, 100);
		// Cleared only after the seek or end handling, so dragging still reads as active while
		// those calls run.
		isProgressDragging = false;
		Log.d("OnlineFullPlayerControll","video onStopTrackingTouch mAlreadyPlayTime : "
		        + formatTime(currentPosition) + "  pos : " + seekBar.getProgress());
    }

    private void showSeekPreview(SeekBar seekBar,int position, boolean isDragging) {
	if (isDragging) {
            long time = System.currentTimeMillis();
		lastTouchTime = seekBar.getProgress();
            // Same mapping and clamp as on release, so the preview time matches where the drop
            // will seek.
            currentPosition = (int) (totalDuration * lastTouchTime / 10000);
            if (currentPosition >= totalDuration) {
                currentPosition = totalDuration;
            } else if (currentPosition < 0) {
                currentPosition = 0;
            }

            if (handler != null) {
                handler.sendEmptyMessage(1005);
            }
            String differentTimeStr = null;
            // The sign is chosen by comparing with seekStartPosition, and the magnitude is always
            // the absolute difference. For example, start 60000 and current 45000 give the minus
            // sign U+2212 with 15000 formatted; an unchanged position gets a space.
            if (currentPosition > seekStartPosition) {
                differentTimeStr = getResources().getString(R.string.vb_seek_time_info,"+", formatTime(Math.abs(currentPosition - seekStartPosition)));
            } else if (currentPosition == seekStartPosition){
                differentTimeStr = getResources().getString(R.string.vb_seek_time_info," ", formatTime(Math.abs(currentPosition - seekStartPosition)));
            } else {
                differentTimeStr = getResources().getString(R.string.vb_seek_time_info,"\u2212", formatTime(Math.abs(currentPosition - seekStartPosition)));
            }
		currentTimeText2.setText(formatTime(currentPosition > 0 ? currentPosition : 0));
		seekInfoText.setText(differentTimeStr);
		// brightnessSeekBar is driven with the same 0..10000 progress value, so it mirrors the
		// drag.
		brightnessSeekBar.setProgress((int) lastTouchTime);
            long timeUsed = System.currentTimeMillis() - time;
	}
    }


    private void refreshSwitchUi() {
        if (switchTipView != null && switchTipView.isShown()) {
            Log.d("OnlineFullPlayerControll","video refreshSwitchUi mIsScreenHorizontal = " + isHorizontalLayout() + " isShowFullCtr() = " + isBottomControlsShown());
            int height = 0;
            // While an ad plays and its detail layout is hidden, the tip is lifted above the
            // bottom controls. Vertical adds the seekbar layout height and the switch margin to
            // the control height; horizontal uses the control height alone.
            if (adVisible && adDetailLayout != null && !adDetailLayout.isShown()) {
                    if (isHorizontalLayout()) {
                        height = getResources().getDimensionPixelOffset(R.dimen.vb_video_bottom_controll_height);
                    } else {
                        height = getResources().getDimensionPixelOffset(R.dimen.vb_video_bottom_controll_height)
                                + getResources().getDimensionPixelOffset(R.dimen.vb_video_vertical_seekbar_layout_height)
                                + getResources().getDimensionPixelOffset(R.dimen.vb_video_vertical_switch_margin);
                    }
                switchTipView.animateMarginTo(height);
                // Returning here keeps the default bitrate-tip margin below from overriding the ad
                // offset.
                return;
            }
            height = getResources().getDimensionPixelOffset(R.dimen.vb_play_switch_bitrate_tip_text_bottom_margin);
            switchTipView.animateMarginTo(height);
        }
    }

    /**
     * 广告剩余时间 跟随上面变化
     */
    private void refreshAdCountMargin() {
        // Only moved while the controller is hidden; with controls shown the count keeps the mini
        // placement from computeAdCountTopMargin.
        if (adCountView != null && adCountView.isShown() && !isControllerShowing()) {
            adCountView.animateMarginTo(computeAdCountTopMargin());
        }
    }

    /**
     * 广告时间剩余计算矩阵
     */
    private int computeAdCountTopMargin() {
        // Returns 0 when adCountView is null. Otherwise it also writes the margins onto the view,
        // so callers may use it only for that side effect.
        int top = 0;
        if (adCountView != null) {
            top = bottomMarginFlag + getResources().getDimensionPixelOffset(R.dimen.vb_video_player_ad_count_tv_top_margin);
            int right = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_mini_marginright);
            // With controls hidden, the count sits below the top bar, whose height depends on
            // orientation, when an ad is visible. With no ad it uses a fixed top that ignores
            // bottomMarginFlag.
            if (!isControllerShowing()) {
                if (adVisible) {
                    if (isHorizontalLayout()) {
                        top = bottomMarginFlag + getResources().getDimensionPixelOffset(R.dimen.vb_video_top_controll_horizontal_height);
                    } else {
                        top = bottomMarginFlag + getResources().getDimensionPixelOffset(R.dimen.vb_video_top_controll_vertical_height);
                    }
                } else {
                    top = getResources().getDimensionPixelOffset(R.dimen.vb_video_player_ad_count_tv_top_non_margin);
                }
                right = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_full_horizonal_right);
            }
            adCountView.setMarginValue(0, right, top, 0);
        }
        return top;
    }


	/**
	 * 按横竖屏调整控制栏和广告布局
	 */
	private void applyOrientationLayout() {

		// Runs first so the ad views are sized for the current controller state before the control
		// bars change.
		applyAdDetailLayout();
		
		// All params are fetched up front, changed in the branches, and reassigned together below;
		// the new margins and heights only take effect through those setLayoutParams calls.
		RelativeLayout.LayoutParams bClayoutParams = (RelativeLayout.LayoutParams) bottomCtrlLayout.getLayoutParams();
		RelativeLayout.LayoutParams backlayoutParams = (RelativeLayout.LayoutParams) backButton3.getLayoutParams();
		RelativeLayout.LayoutParams bottomBarLayout2Params = (RelativeLayout.LayoutParams) bottomBarLayout2.getLayoutParams();
		RelativeLayout.LayoutParams seekbarLayoutParams = (RelativeLayout.LayoutParams) horizontalSeekBar.getLayoutParams();
		RelativeLayout.LayoutParams menuLayoutParams = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
		RelativeLayout.LayoutParams progressSeekBarLayoutParams = (RelativeLayout.LayoutParams) progressSeekBar.getLayoutParams();
		RelativeLayout.LayoutParams endTipLayoutParams = (RelativeLayout.LayoutParams) endTipText.getLayoutParams();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adInLayout.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.vb_video_player_ad_ly_height);
			adInLayout.setLayoutParams(layoutParams);
		}
		int volumeLeftRight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_volume_padding);
		volumeButton.setPadding(volumeLeftRight, 0, volumeLeftRight, 0);
		
		int shareLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_share_left_right_padding);
		int switchLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_vertical_expand_list_left_right_padding);
		int downloadHorizontalLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_download_horizontal_left_right_padding);
		int switchHorizontalLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_swtich_horizontal_left_right_padding);
		int moreHorizontalLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_more_horizontal_left_right_padding);
		int backLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_back_horizontal_left_right_padding);
		int playHorizontalLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_pause_horizontal_left_right_padding);
		int nextHorizontalLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_next_horizontal_left_right_padding);
		int episodeListZebraLeftHorizontalPadding =  getResources().getDimensionPixelSize(R.dimen.vb_expand_list_horizontal_left_padding);
		int episodeListZebraRightHorizontalPadding = getResources().getDimensionPixelSize(R.dimen.vb_expand_list_horizontal_right_padding);

		float cornerRadius = getResources().getDimensionPixelOffset(R.dimen.vb_video_player_centerinfo_radius);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(getResources().getColor(R.color.vb_player_textinfo_bg_color));
		drawable.setCornerRadius(cornerRadius);
		// setBackground needs API 16 (JELLY_BEAN); older releases fall back to
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
		    centerInfoLayout.setBackground(drawable);
		} else {
		    centerInfoLayout.setBackgroundDrawable(drawable);
		}

		// The horizontal look is used only when the layout is horizontal and isHorizontalPlaying()
		// is false.
		boolean shouldBeHorizontal = !isHorizontalPlaying()  && isHorizontalLayout();
		if (shouldBeHorizontal) {
		    if (menuLayoutParams != null) {
		    	menuLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_top_horizontal_layout_left_right_margin);
		    }
		    if (bClayoutParams != null) {
			    bClayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.vb_video_top_controll_horizontal_height);
		    }
		    cacheButton.setPadding(downloadHorizontalLeftRightPadding, 0, downloadHorizontalLeftRightPadding, 0);
		    speedButton.setPadding(switchHorizontalLeftRightPadding, 0, switchHorizontalLeftRightPadding, 0);
		    moreButton.setPadding(moreHorizontalLeftRightPadding, 0, moreHorizontalLeftRightPadding, 0);
		    if (backlayoutParams != null) {
		    	backlayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_back_horizontal_left_margin);
		    }
		    if (bottomBarLayout2Params != null) {
			    bottomBarLayout2Params.height = getResources().getDimensionPixelOffset(R.dimen.vb_video_bottom_controll_height);
		    }
		    definitionButton.setPadding(playHorizontalLeftRightPadding, 0, playHorizontalLeftRightPadding, 0);
		    downloadButton.setPadding(nextHorizontalLeftRightPadding, 0, nextHorizontalLeftRightPadding, 0);
		    episodeListButton.setPadding(episodeListZebraLeftHorizontalPadding, 0, episodeListZebraRightHorizontalPadding, 0);
		    if (seekbarLayoutParams != null) {
		    	seekbarLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_seekbartime_margen_seekbar_horizontal);
		    	seekbarLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_seekbartime_margen_seekbar_horizontal);
		    }
		    // The status bar is hidden in horizontal mode unless the danmaku input is open or an
		    // ad is visible. The vertical branch always shows it.
		    if (activity != null && !isDanmakuInputShown() && !adVisible) {
		        WindowUtils2.setStatusBarVisible(activity.getWindow(), false);
		    }
		} else {
		    // Overrides the horizontal default; the value is applied to backButton3 after the
		    // branches.
		    backLeftRightPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_back_vertical_left_right_padding);
		    if (menuLayoutParams != null) {
			    menuLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_top_vertical_layout_left_margin);
		    	menuLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_top_vertical_layout_left_right_margin);
		    }
		    if (bClayoutParams != null) {
			    bClayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.vb_video_top_controll_vertical_height);
		    }
		    if (progressSeekBarLayoutParams != null) {
			    int progressVerticalMargin = getResources().getDimensionPixelSize(R.dimen.vb_seekbartime_margen_seekbar_vertical);
			    progressSeekBarLayoutParams.leftMargin = progressVerticalMargin;
			    progressSeekBarLayoutParams.rightMargin = progressVerticalMargin;
		    }

		    if (backlayoutParams != null) {
		    	backlayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_play_back_vertical_left_margin);
		    }
		    
		    int verticalVerticalExpandListTopPadding = getResources().getDimensionPixelSize(R.dimen.vb_play_vertical_expand_list_top_padding);
		    // The negative top padding pulls the bitrate text upward in vertical mode.
		    bitrateButton.setPadding(switchLeftRightPadding, -verticalVerticalExpandListTopPadding, switchLeftRightPadding, 0);
		    if (activity != null) {
		        WindowUtils2.setStatusBarVisible(activity.getWindow(), true);
		    }
		}

		if (endTipLayoutParams != null) {
		    endTipLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.vb_video_loading_cp_tip_margin_top);
		    endTipText.setLayoutParams(endTipLayoutParams);
		}

		// The top offset is bottomMarginFlag, except 0 for a detail video on a notch screen while
		// playing horizontally.
		int margin = bottomMarginFlag;
		if (isDetailVideo2() && ScreenUtils.isNotchScreen() && isHorizontalPlaying()) {
		    margin = 0;
		}
		bClayoutParams.topMargin = margin;
		bClayoutParams.topMargin = margin;
		bottomCtrlLayout.setLayoutParams(bClayoutParams);
		backButton3.setPadding(backLeftRightPadding, 0, backLeftRightPadding, 0);
		backButton3.setLayoutParams(backlayoutParams);
		bottomBarLayout2.setLayoutParams(bottomBarLayout2Params);
		horizontalSeekBar.setLayoutParams(seekbarLayoutParams);
		menuLayout.setLayoutParams(menuLayoutParams);
		progressSeekBar.setLayoutParams(progressSeekBarLayoutParams);
		// Each widget gets the same flag so its own layout matches the control bars.
		if (menuWidget != null) {
			menuWidget.setHorizontal(shouldBeHorizontal);
		}
		if (bitrateWidget != null) {
			bitrateWidget.setHorizontal(shouldBeHorizontal);
		}
		if (danmakuInputView != null) {
		    danmakuInputView.setHorizontal(shouldBeHorizontal);
		}
		if (tvListWidget != null) {
		    tvListWidget.setHorizontal(shouldBeHorizontal);
		}
		if (cachedListWidget != null) {
		    cachedListWidget.setHorizontal(shouldBeHorizontal);
		}
	}

	private void applyAdDetailLayout(){
		// Does nothing unless these four views exist.
		if(loadingLayout != null && videoTipLayout != null && adDetailLayout != null && adContainer != null){
			RelativeLayout.LayoutParams videoTipParams = (RelativeLayout.LayoutParams)  adContainer2.getLayoutParams();
			RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams)  adContainer.getLayoutParams();
			RelativeLayout.LayoutParams adDetailLayoutParams = (RelativeLayout.LayoutParams) adDetailLayout.getLayoutParams();
			RelativeLayout.LayoutParams adClickViewParams = (RelativeLayout.LayoutParams)  adClickView.getLayoutParams();
			if(progressLayoutParams != null && adDetailLayoutParams != null){
				float radius = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_radius);
				int adLayoutHeight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_ly_height);
				int textSize = 14;
				int adMarginRight;
				int adDetailHeight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_height_out);
				if (ScreenUtils.isNotchScreen() && isHorizontalPlaying()) {
				    adDetailHeight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_height_out);
				}
				// With the controller showing, the ad views use the compact form: text size 12
				// instead of 14, a smaller radius and height, and zero top margins.
				if (isControllerShowing()) {
					textSize = 12;
					radius = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_mini_radius);
					adLayoutHeight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_ly_mini_height);
					int marginRight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_detail_ly_mini_marginright);
					
					progressLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_controll_layout_top_height);
					progressLayoutParams.topMargin = 0;
					adDetailLayoutParams.topMargin = 0;
					
					adClickViewParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_mini_bottom);
					adClickViewParams.rightMargin = marginRight;

					videoTipParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_mini_bottom);
					adMarginRight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_mini_marginright);
				} else {
					// With controls hidden, the detail layout starts at bottomMarginFlag, and
					// vertical mode uses the taller vertical height.
					if (isHorizontalLayout()) {
						int adDetailTopMargin = bottomMarginFlag;
						adDetailLayoutParams.topMargin = adDetailTopMargin;
					} else {
					    adDetailLayoutParams.topMargin = bottomMarginFlag;
                        adDetailHeight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_height_vertical_out);
                    }
					adClickViewParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_full_horizonal_bottom);
					int marginRight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_details_full_horizonal_right);
					adClickViewParams.rightMargin = marginRight;
					videoTipParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_full_horizonal_bottom);
					videoTipParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_details_full_horizonal_right);
					adMarginRight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_full_horizonal_right);
				}

				adContainer.setLayoutParams(progressLayoutParams);
				adDetailLayoutParams.rightMargin = adMarginRight;
				adDetailLayoutParams.height = adDetailHeight;
				adClickViewParams.height = adLayoutHeight;
				
				adDetailLayout.setLayoutParams(adDetailLayoutParams);
				// TextView.setTextSize(float) takes sp, so 12 and 14 are scaled sizes, not pixels.
				adClickView.setTextSize(textSize);
				adClickView.setLayoutParams(adClickViewParams);
				adContainer2.setLayoutParams(videoTipParams);
				// Called after the ad views are sized so the countdown margins follow the same
				// controller state.
				computeAdCountTopMargin();
				
				if (adCountView != null) {
					adCountView.setExtraLayoutParams();
				}

				// A new drawable is built on each call so the radius chosen above takes effect.
				GradientDrawable adLayoutDrawable = new GradientDrawable();
				adLayoutDrawable.setColor(getResources().getColor(R.color.vb_video_player_ad_bg_color));
				adLayoutDrawable.setCornerRadius(radius);
				adClickView.setBackground(adLayoutDrawable);
			}
		}
	}

	/**
	 * 重置手势触摸状态。
	 */
	private void resetTouchState() {
	    // -1 marks no touch-down point recorded, matching the reset done when a seek drag ends.
	    downX = -1;
	    downY = -1;
	    isBrightnessTouch = false;
	    brightnessAdjusting = false;
	    isBrightnessEnabled = false;
	}
}
