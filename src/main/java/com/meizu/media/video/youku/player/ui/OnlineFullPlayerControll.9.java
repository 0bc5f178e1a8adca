package com.meizu.media.video.youku.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.utils.GestureOrientation;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.player.widget.BaseWidget;
import com.meizu.media.video.base.player.widget.CachedListWidget;
import com.meizu.media.video.base.player.widget.DanmakuInputView;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.WindowUtils2;
import com.meizu.media.video.youku.download.Download;
import com.meizu.media.video.youku.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.youku.online.ui.module.SelectDownloadActivity;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.media.video.youku.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.youku.player.manager.ControllerManager;
import com.meizu.media.video.youku.service.YoukuPluginService;
import com.youku.phone.player.meizu.R;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener{
   	private NewPlayerMenuWidget menuWidget;                                                                                      //底部弹出菜单
	private NewVideoBitrateWidget bitrateWidget;                                                                                 //码率信息
	private VideoRecommendWidget recommendWidget;
	private VideoOnlineTvList tvListWidget;                                                                                //电视剧、综艺列表
	private CachedListWidget cachedListWidget;                                                                           //下载面板
	private DanmakuInputView danmakuInputView;
	private LinearLayout danmakuLayout;
	private RelativeLayout tipLayout;

	private RelativeLayout bottomLayout;
    private LinearLayout replayLayout;

	private RelativeLayout adDetailLayout;

	PopupWindow popupWindow;
	private View rootView;
	private RelativeLayout rootLayout;

	private Timer hideTimer;
	private TimerTask hideTimerTask;
	private Activity activity;
	private SharedPreferences preferences = null;

	private GestureOrientation.ScrollOrientation scrollOrientation;
	
	private boolean inputShowing = false;
	private int brightnessLevel = 0;
	private int brightnessProgress = 0;
	private int dragProgress = 0;
	int orientation = 0;
	
	private float downX = -1;

	private float touchStartX = -1;
	private int seekStartPosition = 0;
	private int playMode = 1;
	
	private TextView adCountText;
	private TextView adCountText2;
	private TextView adTipText;
	private VideoImageButton adCloseButton;
	private VideoImageButton adSkipButton;
	private TextView adCountdownView;
	private MoveTextview adCountView;
	private TextView tipText2;
	private TextView adClickView;
	private TextView vipFreeText;
	private TextView adCloseText;
	private TextView jumpBrowserText;
	private TextView tipButtonText;
	private LinearLayout switchCodeLayout;
	private int adTickCount = 0;
	
	private LinearLayout hTopLayout;
	private LinearLayout bottomBarLayout;

	private long lastHideTime = 0l;
	private long lastShowTime = 0l;
	private long bufferTime = 0l;
	private boolean controlsLocked = false;
	private VideoImageButton playPauseButton;
	private VideoImageButton moreButton;
	private VideoImageButton miniPlayButton;
	private SeekBar volumeSeekBar;
	private TextView currentTimeText;
	private VideoImageButton volumeButton;
	private VideoImageButton cacheButton;
	private AudioManager audioManager;
	private ImageView brightnessIcon;
	private VideoImageButton horizontalVrBtn;

	// VR
	private RelativeLayout vrViewLayout;
	private TextView vrCountText;
	private TextView vrMoreText;
	private RelativeLayout vrMoreViewLayout;

	private boolean isLoadingDone = false;
	private boolean isBarrageUserSet = false;
	private boolean floatSwitchPending = false;
	private boolean isAutoBrightness = false;
	private boolean adPlaying2 = false;
	private boolean isDanmakuShown = false;
	private boolean isBuffering = false;
	private String tipMessage = "";
	private Toast toast = null;

	private ControllerManager controllerManager;
	private com.meizu.media.video.youku.player.absmethod.ControllerCallback playerCallback;
	/**
	 * Field initializers run after the superclass constructor, so getCurrentContext() is called
	 * once the base layout exists.
	 */
	private ControlHandler handler = new ControlHandler(getCurrentContext());

	/**
	 * isAutoBrightness is used here as an enabled flag for the list, so isRapidTouch() runs only
	 * on a change from false to true.
	 */
	private void enableTvList() {
		if(!isAutoBrightness && tvListWidget != null){
			tvListWidget.isRapidTouch();
		}
		isAutoBrightness = true;
	}

	private void disableTvList() {
		if(isAutoBrightness && tvListWidget != null){
			tvListWidget.removeDetailVideoListView2();
		}
		isAutoBrightness = false;
	}

	private void onNoop() {
	}

	private void initBitrateWidget() {
		if (rootLayout != null && activity != null) {
			/**
			 * 码率面板
			 */
			if (bitrateWidget == null) {
				bitrateWidget = new NewVideoBitrateWidget(activity,isHorizontalLayout());
				rootLayout.addView(bitrateWidget);
				bitrateWidget.setOnClickTypeListener(new NewVideoBitrateWidget.BitrateClickListener() {
					@Override
                    public void onBitrateClicked(int bitrate) {
                        if (bitrate != PlayerOutDataBean.getInstance().getCurrentRate()) {
                            // Bitrate 1 is refused for non-VIP users and sent to the VIP-free
                            // flow, with no switch and no UI change. Picking the current bitrate
                            // does nothing.
                            if (bitrate == 1 && !VideoPlayerDataBean.getInstance().isVip()) {
                                if(controllerManager != null)
                                	controllerManager.handleClick(ControllerManager.ClickType.ADV_VIP_FREE);
                                return;
                            }
                            if(controllerManager != null)
                            	controllerManager.setAdMode(bitrate);
                            if(handler != null)
                                handler.removeMessages(2008);
                            isBarrageUserSet = true;
                            isLoadingDone = false;
                            if (bitrateWidget != null) {
                                bitrateWidget.selectBitrate(bitrate);
                                bitrateWidget.hide();
                                // If bitrateWidget is null, tipMessage keeps its previous text and
                                // that text is shown.
                                tipMessage = bitrateWidget.bitrateName(bitrate);
                            }
                            setBitrateTvStr(tipMessage);
                            showBitrateSwitchTip(true, false, false, tipMessage);
                            refreshSwitchUi();
                        }
                    }
				});
				bitrateWidget.setOnStateChangeListener(new BaseWidget.OnStateChangeListener() {
					@Override
					public void onShown() {
						// An open panel cancels the auto-hide, so the controls stay up while the
						// panel is shown.
						cancelHide();
					}

					@Override
					public void onHidden() {
						if(isHorizontalLayout()) {
							WindowUtils2.updateWindow(activity.getWindow(), false);
						}
					}
				});
			}
		}
	}

	private void initMenuWidget() {
		if (controllerManager != null && activity != null) {
			/**
			 * 菜单面板
			 */
			if (menuWidget == null) {
				menuWidget = new NewPlayerMenuWidget(activity,isHorizontalLayout(),false);
                menuWidget.setOnCommonPlayerListener(new NewPlayerMenuWidget.CommonPlayerListener() {
                    @Override
                    public void onScreenChanged(int index) {
                        if (playerCallback != null) {
                            playerCallback.setCurrentPosition(index);
                        }
                    }
                });
				menuWidget.setOnlinePlayerListener(new NewPlayerMenuWidget.OnlinePlayerListener() {
                    @Override
                    public void onBitrateChanged(int index) {
                        if (playerCallback != null) {
                            playerCallback.setLayoutMode(index);
                        }
                    }
                    @Override
                    public void onSpeedChanged(int index) {
                    }
                    @Override
                    public void onTimeChanged(int time) {
                        if (playerCallback != null) {
                            playerCallback.setTimerInterval(time);
                        }
                        String[] array = getContext().getResources().getStringArray(R.array.vb_time);
                        // time must be a valid index into R.array.vb_time, or this lookup throws
                        // ArrayIndexOutOfBoundsException.
                        StatsReporterProxy.getInstance().reportTriple("播放页", "v_click_time_function_player", array[time]);
                    }
                    @Override
                    public void onDecodeModeChanged(int index) {
                        if (playerCallback != null) {
                            playerCallback.setSwitchMode(index);
                        }
                    }
                    @Override
                    public void onIconClicked(int index) {
                        if (index == 0) {
                            showTvVarietyListWidget();
                        } else if (index == 1) {
                            showVideoBitrateWidget2();

                        } else if (index == 2) {
                            if (controllerManager != null)
                                controllerManager.handleClick(ControllerManager.ClickType.FAVORITE);
                        } else if (index == 3) {
                            if (handler != null)
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (controllerManager != null) {
                                            controllerManager.handleClick(ControllerManager.ClickType.SHARE);
                                        }
                                    }
                                }, 350);

                        }
                    }
                });
                // Menu data comes from getAdList() here and is reloaded from the same source in
                // onDetailsClick().
                menuWidget.setPlayerMenuData(controllerManager.getAdList());
				rootLayout.addView(menuWidget);
				menuWidget.setOnStateChangeListener(new BaseWidget.OnStateChangeListener() {
					@Override
					public void onShown() {
						cancelHide();
					}

					@Override
					public void onHidden() {
						if(isHorizontalLayout() && activity != null){
							WindowUtils2.updateWindow(activity.getWindow(), false);
						}
					}
				});
			}
		}
	}

	private void initRecommendWidget() {
		if (rootLayout != null ) {
			if (recommendWidget == null) {
				recommendWidget = new VideoRecommendWidget(getCurrentContext());
				if (recommendWidget.getParent() != null) {
					rootLayout.removeView(recommendWidget);
				}
				rootLayout.addView(recommendWidget);
				recommendWidget.setNativeState(false);
				recommendWidget.setOnPlayerListener(new VideoRecommendWidget.PlayerListener() {
					@Override
					public void onClose() {
						if (playerCallback != null) {
							playerCallback.onClose();
						}
					}

					@Override
					public void onReplay(boolean isReplay) {
						if (playerCallback != null) {
							playerCallback.setReplayState(isReplay);
						}

					}
				});
				recommendWidget.setOnOnlineListener(new VideoRecommendWidget.OnlineListener() {
					@Override
					public void onPlayRemote(RemotePlayBean remotePlayBean) {
						// 传递该参数到youkuplayer层，play该新视频
						OnlinePlayerMethods.getInstance().playRemoteBean(remotePlayBean);
					}
				});
				recommendWidget.setOnLoadFinishListener(new VideoRecommendWidget.LoadFinishListener() {
					@Override
					public void onLoadFinish(boolean success) {
						// A failed load dismisses the recommendation panel and shows the replay
						// layout, but only if the panel is on screen. A failure while hidden
						// changes nothing.
						if (!success) {
							if (recommendWidget != null && recommendWidget.isShown()) {
								recommendWidget.dismiss();
								showReplayLayout2();
							}
						}
					}
				});
			}
		}
	}

	private void initTvListWidget() {

		if (tvListWidget == null) {
			// The flag is reset before enableTvList(), so a newly created list always gets
			// isRapidTouch().
			isAutoBrightness = false;
			tvListWidget = new VideoOnlineTvList(activity,isHorizontalLayout());
			tvListWidget.setOnPlayerListener(new VideoOnlineTvList.PlayerListener() {
				@Override
				public void onPlay(boolean isVideoContinue, boolean isAutoBrightness, String sourceFrom, int catagory, int autoClickItem, boolean isPlayPgc) {
					if (playerCallback != null) {
						playerCallback.updateStatus(isVideoContinue, isAutoBrightness, sourceFrom, catagory, autoClickItem,isPlayPgc);
					}
				}
			});
			rootLayout.addView(tvListWidget);
			enableTvList();
			tvListWidget.setOnStateChangeListener(new BaseWidget.OnStateChangeListener() {
				@Override
				public void onShown() {
					cancelHide();

				}

				@Override
				public void onHidden() {
					if(isHorizontalLayout() && activity != null){
						WindowUtils2.updateWindow(activity.getWindow(), false);
					}
				}
			});
		}
	}


	private void initCachedListWidget() {
		if (cachedListWidget == null) {
			cachedListWidget = new CachedListWidget(activity,isHorizontalLayout());
			rootLayout.addView(cachedListWidget);
			cachedListWidget.setOnDownloadListener(new CachedListWidget.DownloadListener() {

				@Override
				public void onMmsIdsReady(ArrayList<String> list) {
					// 下载缓存时，添加至缓存队列中
					Download.addPendingFiles(list);
				}

				@Override
				public void onDownloadPrepared() {
					Download.getInstance().resetFinishedCount();
				}

				@Override
				public void launchDownload(Context ctx, Intent intent) {
					// Whatever class and action the widget set on the intent are overwritten here,
					// so it always starts YoukuPluginService.
					intent.setClass(ctx, YoukuPluginService.class);
					intent.setAction("action_start_download_videos");
					ctx.startService(intent);

					// After starting the download, the host screen is refreshed for a program
					// detail activity or closed for the select-download activity. Any other
					// context is left as is.
					if (ctx instanceof Activity) {
						Activity activity = (Activity) ctx;
						if (activity instanceof ChannelProgramDetailActivity) {
							((ChannelProgramDetailActivity) activity).onInitViews();
						} else if (activity instanceof SelectDownloadActivity) {
							((SelectDownloadActivity) activity).onBack(null);
						}
					}
				}
			});
			cachedListWidget.setOnStateChangeListener(new BaseWidget.OnStateChangeListener() {
				@Override
				public void onShown() {
				}

				@Override
				public void onHidden() {
					if(isHorizontalLayout() && activity != null){
						WindowUtils2.updateWindow(activity.getWindow(), false);
					}
				}
			});
		}
	}

	private void initDanmakuInput() {
		if (activity != null) {
			/**
			 * 弹幕信息
			 */
			if (danmakuInputView == null) {
				danmakuInputView = new DanmakuInputView(activity,isHorizontalLayout());
				danmakuInputView.setOnClickSendDanmakuListener(new DanmakuInputView.SendDanmakuListener() {
					@Override
					public void onSendDanmaku(int fontSizeSelected, int positionSelected, int fontColorSelected, String str) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("content", str);
							jsonObject.put("position", positionSelected);
							jsonObject.put("textcolor", fontColorSelected);
							jsonObject.put("textsize", fontSizeSelected);
							jsonObject.put("accessToken", getAccessToken());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (controllerManager != null)
							controllerManager.updateVideoInfo(jsonObject);
					}

					@Override
					public void onLoginRequired() {
						// danmakuUserState is static, so this value is shared by every instance of
						// the class.
						danmakuUserState = DanmukuUserState.SENDCLICK;
						if (controllerManager != null)
							controllerManager.setControlsVisible(true, true);
					}
				});
				danmakuInputView.setOnClickOptionsListener(new DanmakuInputView.OptionsListener() {
					@Override
					public void onOptionsShown() {
						if (controllerManager != null)
							controllerManager.resetTimer();
					}
				});
				danmakuInputView.setOnInputEditListener(new DanmakuInputView.InputEditListener() {
					@Override
					public void onEditStarted() {
						if (controllerManager != null) {
							controllerManager.setControlsVisible(true, true);
						}
					}
				});
				danmakuInputView.setOnStateChangeListener(
						new BaseWidget.OnStateChangeListener() {
							@Override
							public void onShown() {
								PlayerOutDataBean.getInstance().setIsShowDanmuview(true);
								setTopBarVisible(false);
								inputShowing = false;
							}

							@Override
							public void onHidden() {
								PlayerOutDataBean.getInstance().setIsShowDanmuview(false);

								// Outside ad mode, the bottom bar is restored only when no other
								// control is showing, and then the controls are hidden. In ad mode
								// only the tips are hidden.
								if (controllerManager != null) {
									if (!controllerManager.isAdMode()) {
										if (bottomBarLayout != null && !bottomBarLayout.isShown() && !isAnyControlShown()) {
											bottomBarLayout.setVisibility(View.VISIBLE);
										}
										hideControls();

									} else {
										onTipsHide();
									}
								}
								if (isHorizontalLayout() && activity != null) {
									WindowUtils2.updateWindow(activity.getWindow(), false);
								}
							}
						});
				rootLayout.addView(danmakuInputView);

			}
		}
	}

	private void bindVrViews(View v) {
		vrViewLayout = (RelativeLayout) v.findViewById(R.id.vr_view_ly);
		vrCountText = (TextView) v.findViewById(R.id.vr_count_text);
		vrMoreText = (TextView) v.findViewById(R.id.vr_more_text);
		VideoUtils.applyRippleEffect(vrMoreText);
		vrMoreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(vrViewLayout != null && vrViewLayout.isShown()) {
					vrViewLayout.setVisibility(View.GONE);
				}
				// Closing the VR layout also stops the 1 s UI timer, so no more 600 messages are
				// queued after the current one.
				stopUiTimer();
			}
		});
		vrMoreViewLayout = (RelativeLayout) v.findViewById(R.id.vr_moreview_ly);
	}

	private void startUiTimer() {
		// Timer runs the task on its own background thread. Each tick only posts message 600 to
		// handler, so the work runs on the handler's thread. The first tick is immediate, then one
		// every 1000 ms.
		hideTimerTask = new TimerTask() {

			@Override
			public void run() {
					if(handler != null)
						handler.sendEmptyMessage(600);
			}
		};
		hideTimer = new Timer();
		hideTimer.schedule(hideTimerTask, 0, 1000);
	}

	private void stopUiTimer() {
		if (hideTimer != null) {
			// Timer.cancel() does not stop a task that is already running, so one more 600 message
			// can arrive after this.
			hideTimer.cancel();
			hideTimer = null;
		}

		if (hideTimerTask != null) {
			hideTimerTask = null;
		}
	}

	@Override
	public void onDetailsClick() {
		if (menuWidget != null && controllerManager != null) {
			menuWidget.setPlayerMenuData(controllerManager.getAdList());
		}

	}

	private void playNext() {

		Log.d("OnlineFullPlayerControll", "video videoNext()");
		if (controllerManager != null)
			controllerManager.handleClick(ControllerManager.ClickType.NEXT);

	}

	private void playPrev() {
		Log.d("OnlineFullPlayerControll", "video videoPrev()");
		if (controllerManager != null)
			controllerManager.handleClick(ControllerManager.ClickType.PREV);
	}

	private boolean isAdDetailShown() {
		return adDetailLayout != null && adDetailLayout.isShown();
	}

	@Receiver(tag = "backKeyPress")
	public void backKeyPress() {
		PlayerOutDataBean.getInstance().setIsSwitchFull(false);

		// The switch-full flag is cleared and any toast cancelled on every back press, before the
		// branch is chosen.
		if(toast != null) toast.cancel();
		// Both handleBackPressed() and isBuffering must hold. Discover mode is set before the BACK
		// click, so the click is handled with it on.
		if(handleBackPressed() && isBuffering){
			cancelHide();
			hideControls3();

			isDanmakuShown = true;
			isBuffering = false;
			hideDanmakuSendTv2();
			hideMiniPanel();
			if(controllerManager != null){
				controllerManager.setDiscoverMode(true);
				controllerManager.handleClick(ControllerManager.ClickType.BACK);
			}
			applyBrightness();
		} else if (!isControllerShowing() || (!isPopupShown() && !adPlaying2)) {
			performDefaultBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Auto-repeat events of any key except volume up (24) and volume down (25) are consumed
		// here and take no further action, so holding a key never reaches the switch below.
		if (keyCode != 24 && keyCode != 25 && event.getRepeatCount() >= 1) {

			// 重复按键：清除耳机键单击状态
			if (keyCode == 79) {
				handler.removeMessages(2005);
				seekStartPosition = 0;
				bufferTime = 0l;
				lastShowTime = 0l;
				lastHideTime = 0l;
			}
		} else {

            // Volume keys return false while the controller, the discover list or the ad detail is
            // showing, so the key goes on to default handling instead of setKeyVolumChange.
            if(isControllerShowing() || isFromDiscoverList()
                    || isAdDetailShown()){
            	if (keyCode == 24) {
            		return false;
            	}
            	if (keyCode == 25) {
            		return false;
            	}
            }
			
			switch (keyCode) {
				case KeyEvent.KEYCODE_VOLUME_UP: {
					setKeyVolumChange(true);

					break;
				}
				case KeyEvent.KEYCODE_VOLUME_DOWN: {
					setKeyVolumChange(false);
					break;
				}
				case KeyEvent.KEYCODE_HEADSETHOOK: {
					Message message = Message.obtain();
					message.what = 2005;
					// The headset hook action is delayed by 550 ms; a repeat event arriving in
					// that window cancels it.
					handler.sendMessageDelayed(message, 550);
					break;
				}

				case KeyEvent.KEYCODE_MEDIA_PLAY:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                    if (isVrOn()) {
                        // The pending message is removed before a new one is queued, so a burst of
                        // play/pause presses within 150 ms collapses into one message. VR mode
                        // uses 2001, otherwise 2002.
                        handler.removeMessages(2001);
                        handler.sendEmptyMessageDelayed(2001, 150);
                    } else {
                        handler.removeMessages(2002);
                        handler.sendEmptyMessageDelayed(2002, 150);
                    }

					break;
				}
				// Next and previous are consumed with no action, so they do not fall through to
				// the default branch.
				case KeyEvent.KEYCODE_MEDIA_NEXT:
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					break;
				default:
					result = false;
					break;
			}
		}

		return result;
	}

	/**
	 * Covers headset hook 79, previous 88, next 87, play/pause 85, play 126 and pause 127.
	 */
	private static boolean isMediaKey(int keyCode) {
		return keyCode == 79
				|| keyCode == 88 || keyCode == 87
				|| keyCode == 85
				|| keyCode == 126
				|| keyCode == 127;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean result = false;
		// Back (4) is handled here on key up. Menu (82) is never consumed. Other keys are consumed
		// only while the controller is hidden, and only if they are media keys.
		if (keyCode == 4) {
			result = handleBackKey();
		}
		else if(keyCode != 82 && !isControllerShowing()) {
			result = isMediaKey(keyCode);
		}
		return result;
	}

	private boolean handleBackKey() {
		Log.d("OnlineFullPlayerControll", "video onBackKeyPress");

		// A pending share-detail flag takes priority: it is cleared and the back press consumed,
		// so one press clears the flag and the next reaches the panel check.
		if (PlayerOutDataBean.getInstance().isClickShareDatail()) {
			PlayerOutDataBean.getInstance().setIsClickShareDatail(false);
			return true;
		}

		if (isAnyPanelShown()) {
			onSwitchFull();
			return true;
		}

		// False lets the back key go on to default handling.
		return false;

	}

	@Receiver(posterType = PosterType.MAIN)
	public void onVideoDestroy(){
		onPauseClick();
		showNetworkTips();
	}


	@Receiver(posterType = PosterType.MAIN)
	public void onSwitchGuideShow(){
		// new Handler() binds to the calling thread's looper; with posterType MAIN that is the
		// main thread. The 100 ms delay is part of this behaviour.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(miniPlayButton != null){
					miniPlayButton.setVisibility(View.GONE);
				}
				// While adPlaying2 is true and the controller is showing, backKeyPress does not
				// fall through to default back.
				adPlaying2 = true;
				setTopBarVisible(false);
			}
		},100);
	}

	@Receiver(posterType = PosterType.MAIN)
	public void onSwitchGuideHide(boolean isFull){
		hideControls3();
		if(miniPlayButton != null){
			miniPlayButton.setVisibility(View.VISIBLE);
		}
		adPlaying2 = false;
		// Only the paused and ad-paused states react when not full: ad pause refreshes the
		// controller and plain pause hides the controls.
		if(VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PAUSED
				|| VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.ADV_PAUSE){
			if(!isFull) {
				if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.ADV_PAUSE) {
					refreshController();
				} else {
					hideControls();
				}
			}
		}
	}

	@Receiver(posterType = PosterType.MAIN)
	public void onClickSwitchBtn(){
		// The pending flag is set before switchToFloat() runs.
		floatSwitchPending = true;
		switchToFloat(false);
	}

	private enum DanmukuUserState { SHOWIPUT, SENDCLICK }

	private static DanmukuUserState danmakuUserState;

}
