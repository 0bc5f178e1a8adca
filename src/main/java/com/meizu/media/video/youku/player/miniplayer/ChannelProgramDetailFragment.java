/*
 * Hosts an inline video player above a program detail page and moves playback between a 16:9 mini
 * area, a whole-screen layout and a floating window run by VideoPlayerService. Lifecycle
 * callbacks, a broadcast receiver and EventCast @Receiver methods each update a shared set of
 * boolean mode flags and then call updatePlayerLayout, which sizes playerRootLayout and sets
 * window and system bar state. The static sPlaybackStarted flag lets startPlayback and
 * reportResumeState start the player once, until a stop or reset clears it. onCreate must run
 * before onCreateView, which attaches the player to playerRoot; onDestroyView tears down only
 * after onPause.
 */
package com.meizu.media.video.youku.player.miniplayer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.common.util.CommonUtils;
import com.meizu.media.video.Interfaces.ControllerEvents;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZAlbumV3Entity;
import com.meizu.media.video.base.online.data.meizu.entity_v3.MZVideoV3Entity;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.mini.PlayerSession;
import com.meizu.media.video.base.player.utils.PlayerManager;
import com.meizu.media.video.base.player.utils.PlayerUtils;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.BackgroundTask;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DeviceUtils;
import com.meizu.media.video.base.util.DimensionHelper;
import com.meizu.media.video.base.util.StatusBarIconUtils;
import com.meizu.media.video.base.util.WindowFlagUtils;
import com.meizu.media.video.base.util.imageutil.BitmapUtils;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.meizu.media.video.youku.player.OnlineVideoController;
import com.meizu.media.video.youku.player.service.VideoPlayerService;
import com.meizu.media.video.youku.statistics.StatsManager2;
import com.youku.phone.player.meizu.R;
import com.youku.phone.player.meizu.YoukuApplication;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Player session whose state is split across instance flags, the static sPlaybackStarted, and
 * singletons (VideoPlayerCommonData, PlayerOutDataBean, PlayerManager, OnlineVideoController), so
 * changing one flag usually means checking every method that reads the singletons too.
 */
public class ChannelProgramDetailFragment extends PlayerSession{
    private static final String TAG = "MiniPlayerFragment";
    /**
     * Used only on pads, to read fixed head image dimensions in onLoadFished.
     */
    private DimensionHelper resourceHelper;

    private View rootView;
    private View noNetworkTip;
    private TextView miniPlayerTipButton;
    /**
     * headImage shows the blurred cover while the inline player is not expanded; playIcon starts
     * inline playback and stays disabled until a successful load or network event enables it.
     */
    private ShapedImageView headImage,playIcon;
    /**
     * Visible while playback lives in the floating window; tapping it pulls playback back into the
     * inline area.
     */
    private TextView collapseTextView;
    private VideoImageButton backButton;
    private ActionBar actionBar;
    /**
     * playerRootLayout is the container whose height is set or animated; playerRoot is the view
     * the player attaches to. playerRootLayout is nulled in onDestroyView, which makes the
     * animation methods return early.
     */
    private RelativeLayout playerRootLayout, playerRoot,backLayout;
    private CollapseListener collapseListener = null;

    /**
     * isStatusBarHidden records that the whole-screen window changes were already applied, so
     * updatePlayerLayout applies them once per entry; isSwitchingToFull is set by the full-screen
     * broadcast and consumed by startPlayback.
     */
    private boolean isStatusBarHidden = false,isSwitchingToFull = false,isPortraitMode = true;
    /**
     * statusBarHeight becomes the player's top margin in portrait; the screen sizes are refreshed
     * by updateScreenSize before each layout or animation.
     */
    private int statusBarHeight = 0, screenWidth, screenHeight;
    /**
     * hasPlayerAttached stops onCreateView from attaching a second time when the floating window
     * already holds the player; isLandscape is posted with every onPlayerSizeChange event.
     */
    private boolean isCached = false, isPlayingInMini = false,hasPlayerAttached = false, isLandscape = false;
    /**
     * isExpandingAnimating guards collapseToSmall and isCollapsing guards expandToFullScreen, so a
     * second tap during a running 300 ms animation is ignored.
     */
    private boolean isExpandingAnimating = false;
    private boolean isCollapsing = false;
    /**
     * Keeps registerReceiver and unregisterReceiver paired, since several paths (onCreate,
     * onLoadFished, startPlayback, the play icon) try to register.
     */
    private boolean isReceiverRegistered = false;
    /**
     * Both pending flags are set from outside through CollapseListener and consumed by
     * initCollapseOrPlay(false, ...).
     */
    private boolean isCollapsePending = false;
    private boolean isPlayPending = false;
    /**
     * Stays "0" until onLoadFished delivers data; sent with every page event.
     */
    private String cpVid = "0";
    /**
     * Filled by addReportUrls on each successful load and reported with the onPause page event.
     */
    private ArrayList<String> reportUrls = new ArrayList<>();
    // collapse animator
    private ValueAnimator heightAnimator = null;
    /**
     * Set by the finish broadcasts and by a portrait back press; it makes onPause stop the player
     * even in multi-window mode.
     */
    private boolean isVideoFinished = false;
    /**
     * Static, so the value survives across fragment instances; while true, startPlayback does
     * nothing and reportResumeState neither starts the player nor reports a resume event.
     */
    private static boolean sPlaybackStarted = false;
    /**
     * isPaused gates the whole teardown in onDestroyView; isStopped is written by the lifecycle
     * but not read in this class.
     */
    private boolean isStopped = false,isPaused = false;
    // continue the running playback instead of preparing a new one
    private boolean isAlreadyPlaying = false;
    /**
     * isCollapseVisible mirrors the collapse text and switches the portrait height to the overlay
     * offset; isNetworkConnected holds the last onLoadFished result and is needed before
     * onNetWorkChange will re-enable the play icon.
     */
    private boolean isCollapseVisible = false, isNetworkConnected = false;
    /**
     * isFirstPlay makes only the first playVideo call send the window finish broadcast;
     * isFromWidget keeps onDestroyView from releasing the player.
     */
    private boolean isFirstPlay = false,isFromWidget = false;

    /**
     * Handles the player mode broadcasts registered in registerPlayerReceiver; each branch adjusts
     * the mode flags and the layout, and any non-null action ends by publishing isPortraitMode
     * through setMiniPlayer.
     */
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "video action = " + action + "  mIsGotoOtherPage = "
                    + VideoPlayerCommonData.getInstance().isGotoOtherPage);
            if (action == null) {
                return;
            }
            // Moving to the floating window: show the collapse text, animate the container to the
            // overlay height, start the float service once the animation ends (shouldStartService
            // true), then hide the inline player root.
            if (action.equals("flag_switchtofloat")) {
                if (collapseListener != null) {
                    collapseListener.initCollapseOrPlay(true, false);
                }
                isPlayingInMini = false;
                isPortraitMode = true;
                updatePlayerLayout();
                expandToFullScreen(true);
                if (playerRoot != null) {
                    playerRoot.setVisibility(View.GONE);
                }	
            } else if (action.equals("video_swtichtomini")) {
                hideCollapseText();
                isPortraitMode = true;
                PlayerManager.getInstance().updateScreenState(false, true, false);
                updatePlayerLayout();
                EventCast.getInstance().post("ChannelProgramDetail_cancelCommentDialog");
                EventCast.getInstance().post("ChannelProgramDetail_updateCommentHeight");
            } else if (action.equals("video_swtichtofull")) {
                hideInputMethods();
                isPortraitMode = false;
                isSwitchingToFull = true;
                // isFullScreen reports multi-window mode, so in a split window the controller is
                // kept out of landscape.
                if (isFullScreen()) {
                    OnlineVideoController.getInstance().setLandscape(false);
                }
                updatePlayerLayout();
            } else if (action.equals("video_floatswtichtofull")) {
                PlayerManager.getInstance().enable();
                isPlayingInMini = true;
                isPortraitMode = false;
                if (playerRoot != null) {
                    playerRoot.setVisibility(View.VISIBLE);
                }
                hideCollapseText();
                OnlineVideoController.getInstance().attachPlayer(getActivity(), playerRoot, 3);
                OnlineVideoController.getInstance().restorePlayback(false);
                if (isFullScreen()) {
                    OnlineVideoController.getInstance().setLandscape(false);
                }
                updatePlayerLayout();
                EventCast.getInstance().post("finishActivity");
                EventCast.getInstance().post("ChannelProgramDetail_cancelCommentDialog");
                EventCast.getInstance().post("ChannelProgramDetail_updateCommentHeight");
            } else if (action.equals("video_finish")) {
                isVideoFinished = true;
                isFromWidget = false;
                PlayerManager.getInstance().disable();
            } else if (action
                    .equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String str = intent
                        .getStringExtra("reason");
                Log.d(TAG, "video reason = " + str);
                if (str != null && str.equals("homekey")) {
                    VideoPlayerCommonData.getInstance().isPlayerActive = false;
                }
            } else if (action.equals("video_channel_finish")) {
                isVideoFinished = true;
                isPortraitMode = false;
                PlayerManager.getInstance().disable();
                isFromWidget = intent.getBooleanExtra(
                        "isFromWidown", false);
            }
            // Runs for any non-null action, including the system dialog one, so PlayerOutDataBean
            // always ends up with the current portrait state.
            setMiniPlayer(isPortraitMode);
        }
    };
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "video onCreate");
        resourceHelper = DimensionHelper.getInstance();
        EventCast.getInstance().register(this);
        statusBarHeight = DeviceUtils.getStatusBarHeight(YoukuApplication.getInstance());
        isFirstPlay = true;
        isSwitchingToFull = false;
        isPortraitMode = true;
        hasPlayerAttached = false;
        isPlayingInMini = false;
        isVideoFinished = false;
        isCollapseVisible = false;
        isStatusBarHidden = false;
        isFromWidget = false;
        setMiniPlayer(true);

        // The host must be an AppCompatActivity from the flyme support library, otherwise this
        // cast throws.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        Bundle bundle = getArguments();

        DeviceUtils.updateDisplayMetrics();
        // The original navigation bar colour is saved on API 21+ so updatePlayerLayout can restore
        // it in portrait; on older versions the stored value is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowFlagUtils.navigationBarColor = getActivity().getWindow()
                    .getNavigationBarColor();
        }

        // Without arguments both flags keep their defaults (not cached, prepare a new playback).
        if (bundle != null) {
            isCached = bundle.getBoolean("isCached");
            isAlreadyPlaying = bundle.getBoolean("isAreadyPlayVideo", false);
        }

        // A visible floating window already owns the player, so onCreateView must not attach it
        // again.
        if (isServicePlaying()) {
            hasPlayerAttached = true;
        }

        // Autoplay is chosen for cached content, or when autoplay is enabled and the connection is
        // not mobile: on Wi-Fi with autoplay on, the player becomes active and plays in the mini
        // area; on a mobile network the user has to tap play.
        if (isCached || (VideoUtils.isAutoPlayEnabled
                && !CommonUtil.isMobileType(CommonUtil.getNetworkTypeFlags(getActivity())))) {
            VideoPlayerCommonData.getInstance().isPlayerActive = true;
            isPlayingInMini = true;
        } else {
            VideoPlayerCommonData.getInstance().isPlayerActive = false;
        }

        // When not autoplaying, the receiver is registered later by onLoadFished, startPlayback or
        // the play icon.
        if (VideoPlayerCommonData.getInstance().isPlayerActive) {
            registerPlayerReceiver();
        }

        if (actionBar != null) {
            actionBar.hide();
        }
        updateScreenSize();

        // Created once per fragment; onDestroyView resets it and drops the reference.
        if (collapseListener == null) {
            collapseListener = new CollapseListener();
        }

        PlayerManager.getInstance().setActivity(getActivity());
        isStopped = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "video MiniPlayerFragment onCreateView");
        // Inflated without a parent, so the XML root layout params are not applied;
        // updatePlayerLayout sets the container size afterwards.
        rootView = inflater.inflate(R.layout.vb_miniplayer_root,
                null);
        playerRootLayout = (RelativeLayout) rootView.findViewById(R.id.player_root_ly);
        playerRoot = (RelativeLayout) rootView.findViewById(R.id.player_root);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.back_ly);
        noNetworkTip = rootView.findViewById(R.id.vb_none_network_tip);
        miniPlayerTipButton = (TextView) rootView.findViewById(R.id.mini_player_tip_button);
        // Opens the system settings screen, used from the no-network tip.
        miniPlayerTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.settings.SETTINGS");
                getActivity().startActivity(intent);
            }
        });
        backButton = (VideoImageButton) rootView.findViewById(R.id.videoback_btn);
        // The back button only broadcasts video_finish; this fragment reacts to it only if its
        // receiver is registered.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("video_finish");
                getActivity().sendBroadcast(intent);

            }

        });
        bindHeaderViews(rootView);
        
        // The listener is handed to the controller on every view creation so collapse/play state
        // changes reach the header views found above.
        OnlineVideoController.getInstance().setPlayerStateListener(collapseListener);
        // Attaches only on the autoplay path and only once; when the floating window is showing,
        // the inline root stays hidden while the player is still attached to it.
        if (!hasPlayerAttached && isPlayingInMini) {
            hasPlayerAttached = true;
            if (!isServicePlaying()) {
                if(playerRoot != null)
                	playerRoot.setVisibility(View.VISIBLE);
            } else {
            	if(playerRoot != null)
                	playerRoot.setVisibility(View.GONE);
            }
            OnlineVideoController.getInstance().attachPlayer(getActivity(), playerRoot, 3);
            // isAlreadyPlaying picks continuePlay over prepare so a running playback is continued
            // rather than restarted.
            preparePlayer(isAlreadyPlaying);
        }
        
        // Applies the first size; it needs backButton and playerRootLayout, which is why it runs
        // after findViewById.
        updatePlayerLayout();
        return  rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "video onActivityCreated savedInstanceState = "
                + savedInstanceState);
        // Cached content starts in the collapsed header state and plays from the arguments; in
        // multi-window mode the container is animated to the overlay height without starting the
        // float service.
        if (isCached) {
            if (collapseListener != null) {
                collapseListener.initCollapseOrPlay(true, false);
            }
            OnlineVideoController.getInstance().playCachedVideo(getArguments());
            if (isServicePlaying()) {
                expandToFullScreen(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "video onResume()");

        PlayerManager.getInstance().setActivity(getActivity());
        PlayerManager.getInstance().resume();
        isStopped = false;
        isPaused = false;
        VideoPlayerCommonData.getInstance().isPlayerActive = true;
        if (VideoPlayerCommonData.getInstance().isGotoOtherPage) {
            OnlineVideoController.getInstance().attachPlayer(getActivity(), null, 0);
        }
        // Portrait mini mode is restored only if the whole-screen layout is not active.
        if (!isStatusBarHidden) {
            isPortraitMode = true;
            setMiniPlayer(true);
        }
        VideoPlayerCommonData.getInstance().isGotoOtherPage = false;

        // May start playback once per sPlaybackStarted cycle and reports the resume page event.
        reportResumeState();
        ((PlayerUtils)PlayerUtils.getInstance()).updateActivity(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "video onPause()");
        isPaused = true;
        PlayerManager.getInstance().setActivity((Activity) null);
        PlayerManager.getInstance().pause();
        PlayerManager.getInstance().disable();
        if (!DeviceUtils.isMultiWindowSupported() || !isFullScreen() || isVideoFinished) {
            stopPlayerIfNeeded();
            StatsManager2.getInstance().reportPageEvent("onPause", cpVid, 0, "\u64ad\u653e\u8be6\u60c5\u9875", reportUrls);
        }
    }

    /**
     * Appends the report URL of every feature, recommend and episode item in that order; null or
     * empty sections are skipped, and each element is cast to the matching entity type, so any
     * other element type throws.
     */
    private void addReportUrls(ChannelProgramDetailBean data) {
        if (data != null) {
            if (data.getFeatureList() != null && data.getFeatureList().size() > 0) {

                for (int i = 0; i < data.getFeatureList().size(); i++) {
                    reportUrls.add(((MZVideoV3Entity)data.getFeatureList().get(i)).getReportUrl());
                }
            }
            if (data.getRecommendList() != null && data.getRecommendList().size() > 0) {

                for (int i = 0; i < data.getRecommendList().size(); i++) {
                    reportUrls.add(((MZAlbumV3Entity)data.getRecommendList().get(i)).getReportUrl());
                }
            }
            if (data.getVideoInfo() != null && data.getVideoInfo().getVideoList() != null && data.getVideoInfo().getVideoList().size() > 0) {

                for (int i = 0; i < data.getVideoInfo().getVideoList().size(); i++) {
                    reportUrls.add(((MZVideoV3Entity)data.getVideoInfo().getVideoList().get(i)).getReportUrl());
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "video onStop()");
        if (DeviceUtils.isMultiWindowSupported() && isFullScreen() && !isVideoFinished) {
            stopPlayerIfNeeded();
        }
        VideoPlayerCommonData.getInstance().isGotoOtherPage = true;
        pausePlayerIfNeeded();
        isStopped = true;
    }

    /**
     * Nothing happens once sPlaybackStarted is true. Otherwise the player is started only when
     * state is not kept, playback is meant for the mini area and no floating window is shown; the
     * flag is set even when the float window prevented the start, so later calls skip both the
     * start and the resume event.
     */
    private void reportResumeState() {
        if (!sPlaybackStarted) {
            if (!VideoPlayerCommonData.getInstance().keepPlayerState && isPlayingInMini) {
                if (!isServicePlaying()) {
                    PlayerManager.getInstance().enable();
                    OnlineVideoController.getInstance().startPlayer();
                }
                sPlaybackStarted = true;
            }
            StatsManager2.getInstance().reportPageEvent("onResume", cpVid, 0, "\u64ad\u653e\u8be6\u60c5\u9875", null);
        }
    }

    /**
     * Floating window playback and kept player state are left running; clearing sPlaybackStarted
     * lets the next resume or tap start again.
     */
    private void stopPlayerIfNeeded() {
        if (!VideoPlayerCommonData.getInstance().keepPlayerState && !isServicePlaying()) {
            OnlineVideoController.getInstance().stopPlayer();
            sPlaybackStarted = false;
        }
    }

    private void pausePlayerIfNeeded() {
        if (!VideoPlayerCommonData.getInstance().keepPlayerState && !isServicePlaying()) {
            OnlineVideoController.getInstance().pausePlayer();
        }
    }

    /**
     * The flag is set before registering so repeated calls register once; getActivity() must be
     * attached here.
     */
    private void registerPlayerReceiver() {
        if (!isReceiverRegistered) {
            isReceiverRegistered = true;
            if (playerReceiver != null) {
                Log.d(TAG, "video registerReceiver()");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("flag_switchtofloat");
                intentFilter.addAction("video_swtichtomini");
                intentFilter.addAction("video_swtichtofull");
                intentFilter.addAction("video_floatswtichtofull");
                intentFilter.addAction("video_finish");
                intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                intentFilter.addAction("video_channel_finish");
                getActivity().registerReceiver(playerReceiver,
                        intentFilter);
            }
        }
    }

    private void unregisterPlayerReceiver() {
        if (isReceiverRegistered) {
            isReceiverRegistered = false;
            if (playerReceiver != null) {
                Log.d(TAG, "video unRegisterReceiver()");
                getActivity().unregisterReceiver(playerReceiver);
            }
        }
    }

    /**
     * All cleanup is skipped unless onPause has run; then receivers are removed, the action bar
     * and window are restored, flags reset, the header reset through the listener and, unless
     * opened from the widget, the player released.
     */
    @Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d(TAG, "video onDestroyView()");
		if (isPaused) {
			if (sPlaybackStarted) {
				sPlaybackStarted = false;
			}
			isStatusBarHidden = false;
			isNetworkConnected = false;
			EventCast.getInstance().unregister(this);
			unregisterPlayerReceiver();
			if (actionBar != null) {
				actionBar.show();
			}
			Window window = getActivity().getWindow();
			android.view.WindowManager.LayoutParams localLayoutParams = window
					.getAttributes();
			localLayoutParams.flags = (0xFFFFFBFF & localLayoutParams.flags);
			window.setAttributes(localLayoutParams);
			window.clearFlags(512);
			isExpandingAnimating = false;
			setExpandAnimating(false);
			isCollapsing = false;
			isPlayingInMini = false;
			isPortraitMode = true;
			// The mini flag stays true only when neither the floating window nor the widget still
			// owns playback.
			if (!isServicePlaying() && !isFromWidget) {
				setMiniPlayer(true);
			} else {
				setMiniPlayer(false);
			}
			isSwitchingToFull = false;
			isCached = false;
			hasPlayerAttached = false;
			isCollapseVisible = false;
			// Resetting with (false, false) restores the play icon and disables PlayerManager
			// before the listener is dropped.
			if (collapseListener != null) {
				collapseListener.initCollapseOrPlay(false, false);
				collapseListener = null;
			}
			if (playerRootLayout != null) {
				playerRootLayout.removeAllViews();
				playerRootLayout = null;
			}
			if (!isFromWidget) {
				OnlineVideoController.getInstance().releasePlayer();
			}
			isFromWidget = false;
			VideoPlayerCommonData.getInstance().isPlayerActive = false;
		}
	}
    // set image and play button
    private void bindHeaderViews(View rootView) {
        headImage = (ShapedImageView) rootView.findViewById(R.id.headview_image);
        playIcon = (ShapedImageView) rootView.findViewById(R.id.headview_playicon);
        // The icon starts disabled at 0.7 alpha; onLoadFished or a network event enables it.
        setPlayIconEnabled(false);
        playIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only when the inline player is not visible. Without a floating window it
                // starts inline playback; with one it only animates the container to the overlay
                // height and keeps playback in the float window.
                if (playerRoot == null || !playerRoot.isShown()) {
                    isPortraitMode = true;
                    setMiniPlayer(true);
                    if (collapseListener != null) {
                        collapseListener.initCollapseOrPlay(true,
                                false);
                    }
                    if (!isServicePlaying()) {
                        if (playerRoot != null) {
                        	playerRoot.setVisibility(View.VISIBLE);
                        }
                        startPlayback();
                    } else {
                        registerPlayerReceiver();
                        expandToFullScreen(false);
                    }
                    EventCast.getInstance().post("goToPlayVideo");
                    isPlayingInMini = true;
                }
            }
        });

        collapseTextView = (TextView) rootView.findViewById(R.id.headview_collapse);
        collapseTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored while the inline player is visible or an expand animation is running.
                if ((playerRoot != null) && (playerRoot.isShown())) {
                    return;
                }
                // Takes playback back from the floating window: collapse to the 16:9 height, and
                // when that animation ends (shouldNotify true) the player is reattached and
                // restored; the float service is told to close with isSwitchOrCollapse set.
                if (!isCollapsing) {
                    hideCollapseText();
                    PlayerManager.getInstance().enable();
                    OnlineVideoController.getInstance().restoreFromFloat();
                    VideoPlayerCommonData.getInstance().isPlayerActive = true;
                    if (playerRoot != null) {
                    	playerRoot.setVisibility(View.VISIBLE);
                    }
                    isPlayingInMini = true;
                    isPortraitMode = true;
                    setMiniPlayer(true);
                    collapseToSmall(true);
                    Intent intent = new Intent(
                            "video_closeservice");
                    intent.putExtra("isSwitchOrCollapse", true);
                    getActivity().sendBroadcast(intent);
                    sendWindowFinishBroadcast();
                }
            }
        });
    }
    
    /**
     * Called through EventCast to hand PlayerManager this fragment's activity again.
     */
    @Receiver(tag = "resumeScreenSwitchActivity")
    public void resumeScreenSwitchActivity() {
        PlayerManager.getInstance().setActivity(getActivity());
    }

    /**
     * Disabled state is shown at 0.7 alpha, enabled at full alpha; no-op before the header views
     * exist.
     */
    private void setPlayIconEnabled(boolean enabled) {
        if (playIcon != null) {
            playIcon.setEnabled(enabled);
            if (enabled) {
                playIcon.setAlpha((float) 1.0);
            } else {
                playIcon.setAlpha((float) 0.7);
            }
        }
    }
    
    /**
     * Only enables the icon, and only if the last load reported a connection; a disconnect does
     * not disable it here.
     */
    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean isConnected) {
        if (isConnected && isNetworkConnected) {
            setPlayIconEnabled(true);
        }
    }

    /**
     * Called when the detail data has loaded; picks one of three states. Connected: load the
     * cover, record ids and report URLs, register the receiver and enable the icon. Offline but
     * cached: just enable the icon. Offline and not cached: remove the inline player and maybe
     * show the tip. Every branch ends with reportResumeState.
     */
    @Receiver(tag = "onLoadFished")
	public void onLoadFished(ChannelProgramDetailBean data,
			boolean isNetworkConnected) {
		boolean bool = false;
		this.isNetworkConnected = isNetworkConnected;
		if (isNetworkConnected) {
			hideNoNetworkTip();
			if (data != null) {
				// The cover uses the shorter screen side; for 1080 x 1920 the width is 1080 and
				// the 16:9 height is (int)(9 * 1080 / 16 + 0.5) = 608.
				int imageWidth = screenWidth;
				if (screenWidth > screenHeight) {
					imageWidth = screenHeight;
				}
				int imageHeight = (int) (9.0F * imageWidth / 16.0F + 0.5F);
				Log.d("MiniPlayerFragment",
						"video initCPDWListFragment mImageWidth = "
								+ imageWidth + "  mImageHeight = "
								+ imageHeight);
				if (CommonUtil.isPad()) {
					imageWidth = resourceHelper.getDimension(R.dimen.vb_channelprogramdetailtab_headImage_pad_width);
					imageHeight = resourceHelper.getDimension(R.dimen.vb_channelprogramdetailtab_headImage_pad_height);
				}
				ImageLoader.loadBlurImage(getActivity(), data.getImageUrl(), headImage, new ColorDrawable(
						getResources().getColor(R.color.vb_black_color)), imageWidth, imageHeight, 0,
						BitmapUtils.BlurStyleMode.FILL, 0);
				// Marks the player active and makes sure the receiver is registered once data is
				// available.
				VideoPlayerCommonData.getInstance().isPlayerActive = true;
				cpVid = data.getCpVid();
				addReportUrls(data);
				registerPlayerReceiver();
			}
			// The controller state refresh runs off the main thread.
			new BackgroundTask() {
				@Override
				protected void doWork() {
					ControllerEvents.getInstance().refreshState();
				}
			}.start();
			bool = true;
		} else if (isCached) {
			hideNoNetworkTip();
			bool = true;
		} else {
			// Without a connection or cache the inline player views are removed and hidden.
			if (playerRoot != null) {
				playerRoot.removeAllViews();
				playerRoot.setVisibility(View.GONE);
			}
			// The tip and hidden icon appear only for a mobile network flag with no floating
			// window; otherwise the tip is hidden.
			if (CommonUtil.isMobileType(CommonUtil.getNetworkTypeFlags(getActivity()))
					&& !isServicePlaying()) {
				if (playIcon != null) {
					playIcon.setVisibility(View.GONE);
				}
				showNoNetworkTip();
			} else {
				hideNoNetworkTip();
			}
		}
		reportResumeState();
		setPlayIconEnabled(bool);
	}

    /**
     * Only a true argument has an effect: collapse header state and, in multi-window mode, the
     * overlay height animation without starting the service.
     */
    @Receiver(tag = "startIfNeedAutoPlay")
	public void startIfNeedAutoPlay(boolean isCollapse) {
		Log.d("MiniPlayerFragment",
				"video MiniPlayerFragment initCPDWListFragment isCollapse = "
						+ isCollapse);
		if (isCollapse) {
			if (collapseListener != null) {
				collapseListener.initCollapseOrPlay(isCollapse, false);
			}
			if (isServicePlaying()) {
				expandToFullScreen(false);
			}
		}
	}

	/**
	 * Passes whether the controller is currently playing so the similar list can be reset
	 * accordingly.
	 */
	@Receiver(tag = "initDetailSimilarData")
	public void initDetailSimilarData(String key) {
		boolean isPlaying = OnlineVideoController.getInstance().isPlaying();
		OnlineDataManager.getInstance().resetSimilarList(key, isPlaying);
	}

	/**
	 * With a floating window the new source goes to the service; otherwise inline playback is
	 * started if needed and the source is played, and the first such call also sends the window
	 * finish broadcast.
	 */
	@Receiver(tag = "playVideo")
	public void playVideo(RemotePlayBean source) {
		if (isServicePlaying()) {
			VideoPlayerService.getInstance().startOnlineService(getActivity(),
					source, null, getArguments());
		} else {
			if (!isPlayingVideo()) {
				startPlayback();
			}
			OnlineVideoController.getInstance().play(source);
			if (isFirstPlay) {
				isFirstPlay = false;
				sendWindowFinishBroadcast();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void updateScreenSize() {
		WindowManager localWindowManager = (WindowManager) YoukuApplication
				.getInstance().getSystemService("window");
		if (isFullScreen()) {
			screenWidth = (int) ((PlayerUtils)PlayerUtils.getInstance()).getScreenWidth();
			screenHeight = (int) ((PlayerUtils)PlayerUtils.getInstance()).getScreenHeight();
		} else if (CommonUtils.isFlymeRom()) {
			screenWidth = localWindowManager.getDefaultDisplay().getWidth();
			screenHeight = localWindowManager.getDefaultDisplay().getHeight();
		} else {
			Display display = localWindowManager.getDefaultDisplay();
			Point point = new Point();
			display.getRealSize(point);
			screenWidth = point.x;
			screenHeight = point.y;
		}
	}
    
	/**
	 * Both tip methods return early when the view is missing or already in the requested state.
	 */
	private void showNoNetworkTip() {
		if (noNetworkTip == null) {
			return;
		}
		if (noNetworkTip.isShown())
			return;
		noNetworkTip.setVisibility(View.VISIBLE);

	}

	private void hideNoNetworkTip() {
		if (noNetworkTip == null) {
			return;
		}
		if (!noNetworkTip.isShown())
			return;
		noNetworkTip.setVisibility(View.GONE);
	}

    /**
     * Broadcast with isFromMini set, sent when playback moves into the inline player.
     */
    private void sendWindowFinishBroadcast() {
        Intent intent = new Intent("video_windown_finish");
        intent.putExtra("isFromMini", true);
        getActivity().sendBroadcast(intent);
    }

	/**
	 * Animates the container from its measured height down to the overlay offset over 300 ms;
	 * isCollapsing blocks a second start until onAnimationEnd. With shouldStartService the
	 * arguments are marked and the float service starts with the controller's current bean, so
	 * getArguments() must be non-null then.
	 */
	private void expandToFullScreen(final boolean shouldStartService) {
		if (isCollapsing || playerRootLayout == null) {
			return;
		}
		isCollapsing = true;
		updateScreenSize();
		// The back button is shown and the cover hidden before the height change starts.
		if (backButton != null && !backButton.isShown()) {
			backButton.setVisibility(View.VISIBLE);
			}
		if (headImage != null)
			headImage.setVisibility(View.GONE);

		ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[] {
				playerRootLayout.getMeasuredHeight(),
				CommonUtil.getOverlayOffset(true) });
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					public void onAnimationUpdate(ValueAnimator animation) {
						if (playerRootLayout != null) {
							int height = ((Integer) animation.getAnimatedValue())
									.intValue();
							// update player layout size
							ViewGroup.LayoutParams params = playerRootLayout.getLayoutParams();
							params.height = height;
							playerRootLayout.setLayoutParams(params);
						}
					}
				});
		valueAnimator
				.addListener(new ValueAnimator.AnimatorListener() {
					public void onAnimationCancel(Animator animator) {
					}

					public void onAnimationEnd(Animator animator) {
						isCollapsing = false;
						if (shouldStartService) {
							getArguments().putBoolean("isSwitchOrCollapse",
									true);
							EventCast.getInstance().post("ChannelProgramDetail_updateCommentHeight");
							VideoPlayerService
									.getInstance()
									.startOnlineService(
											getActivity(),
											OnlineVideoController.getInstance()
													.getPlayBean(), null,
											getArguments());
						}
					}

					public void onAnimationRepeat(Animator animator) {
					}

					// The comment dialog is closed as soon as the player size starts changing.
					public void onAnimationStart(Animator animator) {
						EventCast.getInstance().post("ChannelProgramDetail_cancelCommentDialog");
					}
				});
		valueAnimator.setDuration(300L);
		valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		valueAnimator.start();
	}

    /**
     * Animates the container from the overlay offset up to the 16:9 height, e.g. screenWidth 1080
     * gives 608; the animator is kept in heightAnimator so onConfigurationChanged can cancel it.
     * With shouldNotify the player is reattached and playback restored when the animation ends.
     */
    private void collapseToSmall(final boolean shouldNotify) {
        if ((this.isExpandingAnimating) || (this.playerRootLayout == null)) {
            return;
        }
        // The flag is published to PlayerOutDataBean as well, so other player code sees that the
        // expand animation is running.
        this.isExpandingAnimating = true;
        setExpandAnimating(true);
        updateScreenSize();
        if (this.headImage != null) {
            this.headImage.setVisibility(View.VISIBLE);
        }
        // get player view size for animator
        final int targetHeight = (int) ((9.0F * this.screenWidth) / 16.0F + 0.5F);
        this.heightAnimator = ValueAnimator.ofInt(new int[] {
                CommonUtil.getOverlayOffset(true), targetHeight });
        this.heightAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (playerRootLayout != null) {
                            int height = ((Integer) animation
                                    .getAnimatedValue()).intValue();
                            // update layout size
                            ViewGroup.LayoutParams params = playerRootLayout
                                    .getLayoutParams();
                            params.height = height;
                            playerRootLayout.setLayoutParams(params);
                        }
                    }
                });

        heightAnimator
                .addListener(new ValueAnimator.AnimatorListener() {
                    public void onAnimationCancel(Animator animator) {
                    }

                    public void onAnimationEnd(Animator animator) {
                        isExpandingAnimating = false;
                        setExpandAnimating(false);
                        EventCast.getInstance().post("ChannelProgramDetail_updateCommentHeight");
                        if (shouldNotify) {
                            OnlineVideoController.getInstance().attachPlayer(getActivity(),playerRoot, 3);
                            OnlineVideoController.getInstance().restorePlayback(true);
                        }
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }

                    public void onAnimationStart(Animator animator) {
                        EventCast.getInstance().post("ChannelProgramDetail_cancelCommentDialog");
                    }
                });
        heightAnimator.setDuration(300L);
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.start();
    }

	/**
	 * Rebuilds the container params from the current mode. Portrait: screen width by the overlay
	 * offset if the collapse text shows, else by the 16:9 height, below the status bar, with the
	 * saved navigation colour restored. Otherwise: whole screen, no margin, back button hidden.
	 * Returns early when detached.
	 */
	private void updatePlayerLayout() {
		updateScreenSize();
		if (getActivity() == null)
			return;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-1, -1);
		Window window = getActivity().getWindow();
		if (isPortraitMode) {
			isStatusBarHidden = false;
			params.width = screenWidth;
			if (isCollapseVisible)
				params.height = CommonUtil.getOverlayOffset(true);
			else {
				params.height = (int) (9.0F * screenWidth / 16.0F + 0.5F);
			}
			backButton.setVisibility(View.VISIBLE);

			params.topMargin = statusBarHeight;
			backButton.setVisibility(View.VISIBLE);
			window.clearFlags(1024);
			WindowFlagUtils.showNavigationBar(window);
			// A saved colour of 0 means none was recorded, so the current colour is kept.
			if (WindowFlagUtils.navigationBarColor != 0) {
				WindowFlagUtils.setNavigationBarColor(window, WindowFlagUtils.navigationBarColor);
			}
			if (WindowFlagUtils.navigationBarColor == -16777216)
				WindowFlagUtils.setLightNavigationBar(window, false);
			else {
				WindowFlagUtils.setLightNavigationBar(window, true);
			}
			WindowFlagUtils.setSystemBarsVisible(getActivity().getWindow(), true);
			DeviceUtils.updateDisplayMetrics();
			StatusBarIconUtils.setDarkStatusBarIcon(window, false);
		} else {
			params.width = screenWidth;
			params.height = screenHeight;

			params.topMargin = 0;
			backButton.setVisibility(View.GONE);
			// The system bar changes are applied only on the first pass into this layout;
			// isStatusBarHidden then blocks repeats until a portrait pass clears it.
			if (!isStatusBarHidden) {
				WindowFlagUtils.setSystemBarsVisible(getActivity().getWindow(), false);
				WindowFlagUtils.setNavigationBarColor(window, -16777216);
				WindowFlagUtils.setLightNavigationBar(window, false);
				WindowFlagUtils.hideNavigationBar(window);
				window.addFlags(1024);
				StatusBarIconUtils.setStatusBarIconColor(getActivity(), getResources()
						.getColor(R.color.vb_white_80_color));
			}
			isStatusBarHidden = true;
		}
		Log.d("MiniPlayerFragment",
				"video setLayoutPlayRootParams mScreenWidth = " + screenWidth
						+ "  mScreenHeight = " + screenHeight);
		Log.d("MiniPlayerFragment",
				"video setLayoutPlayRootParams width = " + params.width
						+ "  height = " + params.height);

		playerRootLayout.setLayoutParams(params);
		// Listeners are told about every size change together with the current landscape flag.
		EventCast.getInstance().post("onPlayerSizeChange", this.isLandscape);
	}
	
    /**
     * Re-lays out for the new window mode; entering multi-window mode reruns onResume to reattach
     * the player and reset resume state.
     */
    @Override
	@Receiver(tag = "onMultiWindowModeChanged")
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        updatePlayerLayout();
        if (isInMultiWindowMode) {
            onResume();
        }
    }

	/**
	 * Returns the header to its idle state: inline player removed, container collapsed without
	 * reattaching, icon disabled on a mobile network, collapse text hidden and play icon shown.
	 */
	@Receiver(tag = "resetMiniState")
	public void resetMiniState() {
		if (collapseTextView == null || playIcon == null) {
			Log.d("MiniPlayerFragment",
					"video resetMiniState mCollpaseTextView or mPlayIcon = null");
			return;
		}
		if (playerRoot != null) {
			playerRoot.removeAllViews();
            playerRoot.setVisibility(View.GONE);
		}
		collapseToSmall(false);
		if (CommonUtil.isMobileType(CommonUtil
				.getNetworkTypeFlags(YoukuApplication.getInstance()))) {
			setPlayIconEnabled(false);
		}
		hideCollapseText();
		playIcon.setVisibility(View.VISIBLE);
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("MiniPlayerFragment",
				"video onConfigurationChanged newConfig.orientation = "
						+ newConfig.orientation);
		((PlayerUtils) PlayerUtils.getInstance()).updateActivity(getActivity());
		if ((newConfig.orientation == 2) && (!isFullScreen())) {
			isLandscape = true;
			isPortraitMode = false;
			setMiniPlayer(false);
			PlayerOutDataBean.getInstance().setIsSwitchFull(true);
		} else {
			isLandscape = false;
		}
		if (!isFullScreen()) {
			hideInputMethods();
		}
		OnlineVideoController.getInstance().setLandscape(isLandscape);
		// A running collapse animation is cancelled and its flags cleared first so it cannot keep
		// overwriting the height that updatePlayerLayout sets next.
		if (heightAnimator != null) {
			isExpandingAnimating = false;
			setExpandAnimating(false);
			heightAnimator.cancel();
		}
		updatePlayerLayout();
	}

	/**
	 * Posts the two events that close the input method and the comment input or menu.
	 */
	private void hideInputMethods() {
		EventCast.getInstance().post("hideIme");
		EventCast.getInstance().post("hideCommentImeOrMenu");
        
    }

	private void hideCollapseText() {
		if (collapseTextView != null) {
			collapseTextView.setVisibility(View.GONE);
		}
		isCollapseVisible = false;
	}

	private void showCollapseText() {
		if (collapseTextView != null) {
			collapseTextView.setVisibility(View.VISIBLE);
		}
		isCollapseVisible = true;
	}

	/**
	 * Returns the multi-window state, so every "full screen" check in this class means a split
	 * window.
	 */
	private boolean isFullScreen() {
		return DeviceUtils.isInMultiWindowMode(getActivity());
	}

	public boolean isPortraitMode() {
		return isPortraitMode;
	}

	/**
	 * In portrait the press is not consumed and the video is marked finished so onPause stops it;
	 * otherwise it returns to portrait mini mode and consumes the press.
	 */
	@Override
	public boolean onBackPressed() {
        if(isPortraitMode) {
            isVideoFinished = true;
            return false;
        } else {
            isPortraitMode = true;
            setMiniPlayer(true);
            PlayerManager.getInstance().updateScreenState(false, true, false);
            updatePlayerLayout();
            return true;
        }
	}
	
    /**
     * Playback counts as service-owned whenever the floating window is shown.
     */
    private boolean isServicePlaying() {
        return VideoPlayerService.getInstance().isFloatWindowShown();
    }

	private boolean isPlayingVideo() {
		return OnlineVideoController.getInstance().isStarted();
	}

	/**
	 * false prepares a new playback, true continues the current one.
	 */
	private void preparePlayer(boolean paramBoolean) {
		if (!paramBoolean) {
			OnlineVideoController.getInstance().prepare();
		} else {
			OnlineVideoController.getInstance().continuePlay();
		}
	}

	/**
	 * Runs once per sPlaybackStarted cycle. Portrait is forced unless a switch to full was
	 * requested or the player is already started or landscape; then the receiver is registered,
	 * the player attached, prepared or continued, started, and the listener set again.
	 */
	public void startPlayback() {
		if (!sPlaybackStarted) {

			if (!isPlayingVideo() && !isLandscape) {
				if (!isSwitchingToFull) {
					isPortraitMode = true;
				}
				isSwitchingToFull = false;
			}
			setMiniPlayer(this.isPortraitMode);
			isPlayingInMini = true;
			sPlaybackStarted = true;
			PlayerManager.getInstance().enable();
			registerPlayerReceiver();
			if (playerRoot != null) {
				playerRoot.setVisibility(View.VISIBLE);
			}
			OnlineVideoController.getInstance()
					.attachPlayer(getActivity(), playerRoot, 3);
			preparePlayer(isAlreadyPlaying);
			OnlineVideoController.getInstance().startPlayer();
            OnlineVideoController.getInstance().setPlayerStateListener(collapseListener);
		}
	}

    /**
     * Bridges controller callbacks to the header: true shows the collapse text, false restores the
     * play icon and ends inline playback state.
     */
    private class CollapseListener implements ChannelProgramDetailFragment.PlayerStateListener {

        @Override
        public void initCollapseOrPlay(boolean isCollapse, boolean sendBroadcast) {
            Log.d(TAG, "video initCollapseOrPlay isCollapse = " + isCollapse);
            if ((collapseTextView == null) || (playIcon == null)) {
                Log.d(TAG, "video mCollpaseTextView or mPlayIcon = null");
                return;
            }
            if (isCollapse) {
                ChannelProgramDetailFragment.this.showCollapseText();
                playIcon.setVisibility(View.GONE);
                return;
            }
            // A broadcast reset with the collapse text visible or pending, or a pending play,
            // clears the mini playing state and sPlaybackStarted so startPlayback can run again.
            if (((sendBroadcast) && ((isCollapseVisible) || (isCollapsePending)))
                    || (isPlayPending)) {
                isPlayingInMini = false;
                sPlaybackStarted = false;
                if (isCollapseVisible) {
                    collapseToSmall(false);
                }
            }
            // A pending play also drops isAlreadyPlaying, so the next start prepares a new
            // playback.
            if (isPlayPending) {
                isPlayPending = false;
                isAlreadyPlaying = false;
            }
            isCollapsePending = false;
            // The icon is enabled only off mobile networks.
            if (CommonUtil.isMobileType(CommonUtil
                    .getNetworkTypeFlags(YoukuApplication.getInstance()))) {
                setPlayIconEnabled(false);
            } else {
                setPlayIconEnabled(true);
            }
            // collapseToSmall ignores this call if the earlier one is still animating.
            if (isCollapseVisible) {
                collapseToSmall(false);
            }
            hideCollapseText();
            playIcon.setVisibility(View.VISIBLE);
            PlayerManager.getInstance().disable();
        }

        @Override
        public void setCollapsePending(boolean collapsePending) {
            isCollapsePending = collapsePending;
        }

        @Override
        public void setPlayPending(boolean playPending) {
            isPlayPending = playPending;
        }
    }

	/**
	 * Callbacks the player controller uses to tell the fragment about collapse and play state.
	 */
	public static interface PlayerStateListener {

		void setCollapsePending(boolean paramBoolean);

		void initCollapseOrPlay(boolean initCollapse, boolean boo);

		void setPlayPending(boolean paramBoolean);
	}

	/**
	 * Publishes the expand animation state to the shared PlayerOutDataBean.
	 */
	private void setExpandAnimating(boolean paramBoolean) {
		PlayerOutDataBean.getInstance().setIsExpandStartAnimator(
				paramBoolean);
	}

	/**
	 * Publishes the mini mode to the shared PlayerOutDataBean so other player code can read it.
	 */
	private void setMiniPlayer(boolean isMiniPlayer) {
		PlayerOutDataBean.getInstance().setIsMiniPlayer(isMiniPlayer);
	}
}
