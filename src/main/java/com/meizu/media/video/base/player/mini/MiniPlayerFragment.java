/*
 * Hosts an inline video player at the top of a detail screen and moves it between a 16:9 mini
 * layout, a collapsed strip and a full-screen layout. Lifecycle callbacks, EventCast methods
 * tagged with @Receiver, broadcasts and click listeners all drive the same shared singletons.
 * PlayerController attaches, starts, pauses and releases the player, PlayerManager receives the
 * current activity and enable/disable calls, and VideoPlayerCommonData and PlayerOutDataBean carry
 * shared flags such as isMiniPlayerShown, needReattach and the mini-player state. Layout changes
 * go through updateLayoutParams, which sizes the player root from the cached screen size and sets
 * window flags, while two ValueAnimators move its height between the collapsed height and the 16:9
 * height.
 */
package com.meizu.media.video.base.player.mini;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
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
import com.meizu.media.video.base.AppContext;
import com.meizu.media.video.base.R;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.ui.SimilarDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.manager.PlayerController;
import com.meizu.media.video.base.player.utils.PlayerManager;
import com.meizu.media.video.base.player.utils.PlayerUtils;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.ReflectInnerHelper;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimensionHelper;
import com.meizu.media.video.base.util.imageutil.BitmapUtils;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.util.WindowFlagUtils;
import com.meizu.media.video.base.util.DeviceUtils;
import com.meizu.media.video.base.util.BackgroundTask;
import com.meizu.media.video.base.widget.ShapedImageView;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

public class MiniPlayerFragment extends PlayerSession {

    private static final String TAG = "MiniPlayerFragment";
    /**
     * Duration in milliseconds used by both height animators.
     */
    private static final int DEFAULT_ANIMATION_DUR = 300;
    private RelativeLayout mPlayerRoot;
    private View mRootView;
    private ActionBar mActionBar;
    private RelativeLayout mPlayerRootLayout;
    private RelativeLayout mBackLayout;
    private VideoImageButton mBackButton;
    private View mNoNetworkTip;
    private TextView mTipButton;
    private ShapedImageView mHeadImage;
    private TextView mCollapseTextView;
    private ShapedImageView mPlayIcon;
    private DimensionHelper mResourceHelper;
    /**
     * Status bar height read in onCreate; used as the player's top margin only in the mini layout
     * so the player sits below the status bar.
     */
    private int topMargin;
    private boolean mKeepPlayer;
    /**
     * Static, so it is shared by every instance and outlives a single fragment; startPlayback and
     * restorePlayerState set it, while releasePlayer, onDestroyView and the collapse listener
     * clear it so playback can be started again.
     */
    private static boolean isPlayStarted = false;
    private boolean mIsStopped;
    private boolean mIsPaused;
    private boolean mIsCached;
    private boolean mIsAlreadyPlaying;
    /**
     * Set when back is pressed in the mini layout; it makes onPause release the player and stops
     * onStop from doing so.
     */
    private boolean mPendingFullScreen;
    private boolean mHasStartedPlayer;
    private boolean mIsLandscape;
    private boolean mIsLoaded;
    private boolean mIsFirstPlay;
    /**
     * True after updateLayoutParams took the full-screen branch; it lets that branch skip
     * repeating the window-flag changes and tells onResume not to force the mini state.
     */
    private boolean mIsMiniLayout;
    /**
     * Tracks whether the collapse text is shown; only showCollapseText, hideCollapseText and
     * onDestroyView change it, and updateLayoutParams uses it to pick the collapsed height.
     */
    private boolean mIsCollapseVisible;
    /**
     * These two flags stop a second expand or compact animation from starting while one is
     * running.
     */
    private boolean mIsAnimatingExpand;
    private boolean mIsAnimatingCollapse;
    private boolean mPendingCollapse;
    private boolean mPendingPlayAfterCollapse;
    /**
     * Guards against registering or unregistering mReceiver twice.
     */
    private boolean mReceiverRegistered;
    private BroadcastReceiver mReceiver;
    /**
     * Cached by updateScreenSize, which is called before every layout and animation so these
     * reflect the current orientation.
     */
    private int screenWidth;
    private int screenHeight;
    private boolean mIsPlayerShown;
    private CollapseOrPlayListener mCollapseListener;
    /**
     * When true, the next startPlayback keeps the current layout instead of forcing the mini
     * layout; startPlayback clears it after reading it.
     */
    private boolean mKeepFullState;
    /**
     * True for the mini layout, false for full screen; most assignments are followed by
     * setMiniPlayerState with the same value so other components see it.
     */
    private boolean mIsMiniPlayer;
    /**
     * Only the compact animation is stored here, so onConfigurationChanged can cancel it; the
     * expand animator is local and cannot be cancelled that way.
     */
    private ValueAnimator mExpandAnimator;

    /**
     * Returns true only when it switches from full screen to mini, which consumes the back press;
     * in the mini layout it just sets mPendingFullScreen and returns false, leaving the back press
     * to the caller.
     */
    @Override
    public boolean handleBackPressed() {
        boolean handled = false;
        if (mIsMiniPlayer) {
            mPendingFullScreen = true;
        } else {
                //switch to mini player
                mIsMiniPlayer = true;
                setMiniPlayerState(true);
                PlayerManager.getInstance().setScreenState(false, true, false);
                // Re-runs layout now that mIsMiniPlayer is true, so the mini branch restores the
                // system bars and the 16:9 size.
                updateLayoutParams();
                handled = true;
        }
        return handled;
    }
    /**
     * Resets per-instance state, reads the arguments and decides whether the player is shown;
     * onCreateView then acts on that decision.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "video onCreate");
        mResourceHelper = DimensionHelper.getInstance();
        EventCast.getInstance().register(this);
        topMargin = DeviceUtils.getStatusBarHeight(AppContext.getContext());
        mIsFirstPlay = true;
        mKeepFullState = false;
        mIsMiniPlayer = true;
        mHasStartedPlayer = false;
        mIsPlayerShown = false;
        mPendingFullScreen = false;
        mIsCollapseVisible = false;
        mIsMiniLayout = false;
        mKeepPlayer = false; 
        // Publishes the mini state before any view exists, so shared code starts from the mini
        // layout.
        setMiniPlayerState(true);
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        Bundle bundle = getArguments();
        DeviceUtils.init();
        // Window.getNavigationBarColor exists only from API 21; the saved colour is restored by
        // updateLayoutParams when returning to the mini layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            WindowFlagUtils.navigationBarColor = getActivity().getWindow().getNavigationBarColor();
        }
        if (bundle != null) {
            // Arguments are optional; without them mIsCached and mIsAlreadyPlaying keep their
            // default false.
            mIsCached = bundle.getBoolean("isCached");
            mIsAlreadyPlaying = bundle.getBoolean("isAreadyPlayVideo", false);
        }
        // A player that is already active is treated as started, so onCreateView does not attach
        // it again.
        if (isPlayerActive()) {
            mHasStartedPlayer = true;
        }
        // The player is shown when the content is cached, or when auto-play is on and a network is
        // present; for example, not cached, auto-play on and no network gives not shown.
        if (!mIsCached && (!VideoUtils.autoPlay || CommonUtil.isNoNetwork(CommonUtil.getNetworkType(getActivity())))) {
            VideoPlayerCommonData.getInstance().isMiniPlayerShown = false;
        } else {
            VideoPlayerCommonData.getInstance().isMiniPlayerShown = true;
            mIsPlayerShown = true;
        }
        // The receiver is registered now only when the player is shown; otherwise onLoadFished,
        // the play icon or startPlayback register it later.
        if (VideoPlayerCommonData.getInstance().isMiniPlayerShown) {
            registerSwitchReceiver();
        }
        if (null != mActionBar) {
            mActionBar.hide();
        }
        // Fills screenWidth and screenHeight before onCreateView calls updateLayoutParams.
        updateScreenSize();
        // The listener is created once and reused; onDestroyView nulls it.
        if (mCollapseListener == null) {
            mCollapseListener = new CollapseOrPlayListener();
        }
        PlayerManager.getInstance().setActivity(getActivity());
        mIsStopped = false;
    }

    /**
     * Inflates with no parent, so the XML root's layout params are not applied; updateLayoutParams
     * then sets explicit ones on the player root layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "video MiniPlayerFragment onCreateView");
        mRootView = inflater.inflate(R.layout.vb_miniplayer_root, null);
        mNoNetworkTip = mRootView.findViewById(R.id.vb_none_network_tip);
        mPlayerRootLayout = (RelativeLayout) mRootView.findViewById(R.id.player_root_ly);
        mPlayerRoot = (RelativeLayout) mRootView.findViewById(R.id.player_root);
        mBackLayout = (RelativeLayout) mRootView.findViewById(R.id.back_ly);
        mTipButton = (TextView) mRootView.findViewById(R.id.mini_player_tip_button);
        mTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no-network tip button opens the system settings screen.
                Intent settingIntent = new Intent(Settings.ACTION_SETTINGS);
                getActivity().startActivity(settingIntent);
            }
        });
        mBackButton = (VideoImageButton) mRootView.findViewById(R.id.videoback_btn);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same "video_finish" action that registerSwitchReceiver listens for.
                Intent finishIntent = new Intent("video_finish");
                getActivity().sendBroadcast(finishIntent);
            }
        });
        initHeadView(mRootView);
        PlayerController.getInstance().setMiniPlayerListener(mCollapseListener);
        // Attaches at most once per view creation, and only if onCreate decided the player is
        // shown; the root is made visible only when no player is already active.
        if (!mHasStartedPlayer && mIsPlayerShown) {
            mHasStartedPlayer = true;
            if (!isPlayerActive()) {
                if (mPlayerRoot != null) {
                    mPlayerRoot.setVisibility(View.VISIBLE);
                }
            } else {
                if (mPlayerRoot != null) {
                    mPlayerRoot.setVisibility(View.GONE);
                }
            }
            PlayerController.getInstance().attachPlayer(getActivity(), mPlayerRoot, 3);
            PlayerController.getInstance().setAlreadyPlaying(mIsAlreadyPlaying);
        }
        // Must run after the findViewById calls because updateLayoutParams uses mPlayerRootLayout
        // and mBackButton.
        updateLayoutParams();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "video onActivityCreated savedInstanceState = " + savedInstanceState);
        // For cached content, shows the collapse text, starts playback from the arguments and, if
        // the controller is active, runs the expand animation without replaying.
        if (mIsCached) {
            if (mCollapseListener != null) {
                mCollapseListener.onCollapseOrPlay(true, false);
            }
            PlayerController.getInstance().playFromArguments(getArguments());
            if (isPlayerActive()) {
                animateToExpanded(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "video onResume()");
        PlayerManager.getInstance().setActivity(getActivity());
        PlayerManager.getInstance().resume();
        VideoPlayerCommonData.getInstance().isMiniPlayerShown = true;
        mIsStopped = false;
        mIsPaused = false;
        // A full-screen layout survives pause and resume; only a non-full-screen layout is forced
        // back to mini.
        if (!mIsMiniLayout) {
            mIsMiniPlayer = true;
            setMiniPlayerState(true);
        }
        // onStop sets needReattach, so after a stop the player is reattached once (with no root)
        // and the flag is cleared.
        if (VideoPlayerCommonData.getInstance().needReattach) {
            PlayerController.getInstance().attachPlayer(getActivity(), null, 0);
        }
        VideoPlayerCommonData.getInstance().needReattach = false;
        // Starts playback if it has not been started since the last release.
        restorePlayerState();
        ((PlayerUtils) PlayerUtils.getInstance()).measure(getActivity());

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "video onPause()");
        mIsPaused = true;
        // The activity is cleared before pausing and disabling so PlayerManager stops referring to
        // this paused activity.
        PlayerManager.getInstance().setActivity((Activity) null);
        PlayerManager.getInstance().pause();
        PlayerManager.getInstance().disable();
        // This condition is the exact negation of the one in onStop, so with the same inputs
        // exactly one of onPause and onStop calls releasePlayer.
        if (!DeviceUtils.supportsMultiWindow() || !isLandscapeMode() || mPendingFullScreen) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "video onStop()");
        if (DeviceUtils.supportsMultiWindow() && isLandscapeMode() && !mPendingFullScreen) {
            releasePlayer();
        }
        // Tells the next onResume to reattach the player.
        VideoPlayerCommonData.getInstance().needReattach = true;
        pausePlayer();
        mIsStopped = true;
    }

    /**
     * Runs at most once until isPlayStarted is cleared, and is skipped during floating playback or
     * when the player is not shown. It starts the controller when a play is pending or the
     * controller is inactive; a pending play first resets and reattaches the player. isPlayStarted
     * is set even when nothing was started, so later resumes do not retry.
     */
    private void restorePlayerState() {
        if (!isPlayStarted && !VideoPlayerCommonData.getInstance().isFloatPlaying && mIsPlayerShown) {
            if (hasPendingPlay() || !isPlayerActive()) {
                if (hasPendingPlay()) {
                    PlayerController.getInstance().reset();
                    PlayerController.getInstance().attachPlayer(getActivity(), mPlayerRoot, 3);
                    PlayerController.getInstance().setAlreadyPlaying(true);
                }
                PlayerManager.getInstance().enable();
                PlayerController.getInstance().start();
            }
            isPlayStarted = true;
        }
    }

    /**
     * Releases only when there is no floating playback and the controller is not active; clearing
     * isPlayStarted lets restorePlayerState start again on the next resume.
     */
    private void releasePlayer() {
        if (!VideoPlayerCommonData.getInstance().isFloatPlaying && !isPlayerActive()) {
            PlayerController.getInstance().release();
            isPlayStarted = false;
        }
    }

    /**
     * Uses the same guard as releasePlayer, so floating playback and an active controller are left
     * running.
     */
    private void pausePlayer() {
        if (!VideoPlayerCommonData.getInstance().isFloatPlaying && !isPlayerActive()) {
            PlayerController.getInstance().pause();
        }
    }

    /**
     * mReceiverRegistered is set before the mReceiver null check, so after the first call further
     * calls do nothing until unregisterSwitchReceiver clears it.
     */
    private void registerSwitchReceiver() {
        if (!mReceiverRegistered) {
            mReceiverRegistered = true;
            if (mReceiver != null) {
                Log.d(TAG, "video registerReceiver()");
                IntentFilter filter = new IntentFilter();
                filter.addAction("flag_switchtofloat");
                filter.addAction("video_swtichtomini");
                filter.addAction("video_swtichtofull");
                filter.addAction("video_floatswtichtofull");
                filter.addAction("video_finish");
                filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                filter.addAction("video_channel_finish");
                getActivity().registerReceiver(mReceiver, filter);
            }
        }
    }

    /**
     * Mirrors registerSwitchReceiver so unregisterReceiver is called at most once per
     * registration.
     */
    private void unregisterSwitchReceiver() {
        if (mReceiverRegistered) {
            mReceiverRegistered = false;
            if (mReceiver != null) {
                Log.d(TAG, "video unRegisterReceiver()");
                getActivity().unregisterReceiver(mReceiver);
            }
        }
    }

    /**
     * Tears down only when onPause ran without a later onResume; otherwise the view is destroyed
     * with all player state kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "video onDestroyView()");
        if (mIsPaused) {
            if (isPlayStarted) {
                isPlayStarted = false;
            }
            mIsMiniLayout = false;
            mIsLoaded = false;
            EventCast.getInstance().unregister(this);
            unregisterSwitchReceiver();
            if (mActionBar != null) {
                mActionBar.show();
            }
            // Clears the full-screen and no-limits window flags so the activity window leaves this
            // fragment in the normal state.
            Window win = getActivity().getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags &= ~android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
            win.setAttributes(winParams);
            win.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            mIsAnimatingCollapse = false;
            setExpandAnimating(false);
            mIsAnimatingExpand = false;
            mIsPlayerShown = false;
            mIsMiniPlayer = true;
            // The shared mini state stays true only when no controller is active and the player is
            // not kept; otherwise it is set to false.
            if (!isPlayerActive() && !mKeepPlayer) {
                setMiniPlayerState(true);
            } else {
                setMiniPlayerState(false);
            }
            mKeepFullState = false;
            mIsCached = false;
            mHasStartedPlayer = false;
            mIsCollapseVisible = false;
            // Calling with isCollapse false restores the play icon and hides the collapse text
            // before the listener is dropped.
            if (null != mCollapseListener) {
                mCollapseListener.onCollapseOrPlay(false, false);
                mCollapseListener = null;
            }
            // The animator update listeners check mPlayerRootLayout for null, so an animation
            // still running after this point stops changing the layout.
            if (mPlayerRootLayout != null) {
                mPlayerRootLayout.removeAllViews();
                mPlayerRootLayout = null;
            }
            // The controller is destroyed unless mKeepPlayer is set, and mKeepPlayer is then reset
            // for the next view.
            if (!mKeepPlayer) {
                PlayerController.getInstance().destroy();
            }
            VideoPlayerCommonData.getInstance().isMiniPlayerShown = false;
            mKeepPlayer = false;
        }

    }

    private void initHeadView(View paramView) {
        mHeadImage = (ShapedImageView) paramView.findViewById(R.id.headview_image);
        mPlayIcon = (ShapedImageView) paramView.findViewById(R.id.headview_playicon);
        ReflectInnerHelper.invokeMethod(View.class, mPlayIcon, "actInMzNightMode", new Class[]{int.class}, new Object[]{2});
        // The play icon starts disabled at 0.7 alpha until onLoadFished, a network change or the
        // collapse listener enables it.
        setHeadPlayIconEnabled(false);
        mPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the player root is missing or hidden. It switches to the mini
                // state and shows the collapse text, then either starts playback or, when the
                // controller is already active, re-registers the receiver and runs the expand
                // animation.
                if (mPlayerRoot == null || !mPlayerRoot.isShown()) {
                    mIsMiniPlayer = true;
                    setMiniPlayerState(true);
                    if (mCollapseListener != null) {
                        //show the collapse button and hide the play icon
                        mCollapseListener.onCollapseOrPlay(true, false);
                    }
                    if (!isPlayerActive()) {
                        if (mPlayerRoot != null) {
                            mPlayerRoot.setVisibility(View.VISIBLE);
                        }
                        startPlayback();
                    } else {
                        registerSwitchReceiver();
                        animateToExpanded(false);
                    }
                    EventCast.getInstance().post("goToPlayVideo");
                    mIsPlayerShown = true;
                }
            }
        });

        mCollapseTextView = (TextView) paramView.findViewById(R.id.headview_collapse);
        mCollapseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also ignored while an expand animation runs. It resumes from the collapsed state
                // and runs the compact animation with needPlay true, which reattaches the player
                // and resumes play when the animation ends.
                if ((mPlayerRoot == null || !mPlayerRoot.isShown()) && !mIsAnimatingExpand) {
                    hideCollapseText();
                    PlayerManager.getInstance().enable();
                    PlayerController.getInstance().resumeFromCollapse();
                    VideoPlayerCommonData.getInstance().isMiniPlayerShown = true;
                    if (mPlayerRoot != null) {
                        mPlayerRoot.setVisibility(View.VISIBLE);
                    }
                    mIsPlayerShown = true;
                    mIsMiniPlayer = true;
                    setMiniPlayerState(true);
                    animateToCompact(true);
                    // The "video_closeservice" broadcast carries isSwitchOrCollapse=true, followed
                    // by the window-finish broadcast.
                    Intent intent = new Intent("video_closeservice");
                    intent.putExtra("isSwitchOrCollapse", true);
                    getActivity().sendBroadcast(intent);
                    sendWindowFinishBroadcast();
                }
            }
        });
    }

    @Receiver(tag = "resumeScreenSwitchActivity")
    public void resumeScreenSwitchActivity() {
        PlayerManager.getInstance().setActivity(getActivity());
    }

    /**
     * Enabled means full alpha; disabled means 0.7 alpha. Safe to call before the view exists.
     */
    private void setHeadPlayIconEnabled(boolean flag) {
        if (mPlayIcon != null) {
            mPlayIcon.setEnabled(flag);
            if (flag) {
                mPlayIcon.setAlpha(1f);
            } else {
                mPlayIcon.setAlpha(0.7f);
            }
        }
    }

    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean connect) {
        // Enables the play icon on reconnect only after a successful load; a disconnect does not
        // disable it here.
        if (connect && mIsLoaded) {
            setHeadPlayIconEnabled(true);
        }
    }

    /**
     * Handles three cases: a successful load shows the blurred header image and refreshes the
     * controller events; a failed load of cached content still enables the icon; any other failure
     * clears the player and shows the no-network tip only when offline and no controller is
     * active.
     */
    @Receiver(tag = "onLoadFished")
    public void onLoadFished(ChannelProgramDetailBean list, boolean isSucess) {
        boolean enable = false;
        mIsLoaded = isSucess;
        if (isSucess) {
            hideNoNetworkTip();
            if (null != list) {
                // Uses the shorter screen side, so landscape does not widen the header; for
                // example, 2160x1080 gives 1080 wide and (int)(1080*9/16+0.5) = 608 high.
                int headWidth = screenWidth;
                if (screenWidth > screenHeight) {
                    headWidth = screenHeight;
                }
                int headHeight = (int) (headWidth * 9f / 16 + 0.5f);
                Log.d(TAG, "video initCPDWListFragment mImageWidth = " + headWidth + "  mImageHeight = " + headHeight);
                // On pads, fixed dimension resources replace the computed header size.
                if (CommonUtil.isPad()) {
                    headWidth = mResourceHelper.getDimension(R.dimen.vb_channelprogramdetailtab_headImage_pad_width);
                    headHeight = mResourceHelper.getDimension(R.dimen.vb_channelprogramdetailtab_headImage_pad_height);
                }
                ImageLoader.loadBlurImage(getActivity(), list.getImageUrl(), mHeadImage,
                        new ColorDrawable(getResources().getColor(R.color.vb_black_color)), headWidth, headHeight, 0,
                        BitmapUtils.BlurStyleMode.FILL, 0);
                VideoPlayerCommonData.getInstance().isMiniPlayerShown = true;
                registerSwitchReceiver();
            }
            // ControllerEvents.refresh runs on a background task, off the callback's thread.
            new BackgroundTask() {
                @Override
                protected void doWork() {
                    ControllerEvents.getInstance().refresh();
                }
            }.start();
            enable = true;
        } else if (mIsCached) {
            hideNoNetworkTip();
            enable = true;
        } else {
            if (mPlayerRoot != null) {
                mPlayerRoot.removeAllViews();
                mPlayerRoot.setVisibility(View.GONE);
            }
            if (CommonUtil.isNoNetwork(CommonUtil.getNetworkType(getActivity())) && !isPlayerActive()) {
                if (mPlayIcon != null) {
                    mPlayIcon.setVisibility(View.GONE);
                }
                showNoNetworkTip();
            } else {
                //no data just hide nonet toast
                hideNoNetworkTip();
            }
        }
        // Runs in every case, so a pending play can start even when the load failed.
        restorePlayerState();
        setHeadPlayIconEnabled(enable);
    }

    @Receiver(tag = "initDetailSimilarData")
    public void initDetailSimilarData(String url) {
        // Passes the current playing state along with the URL to the similar-data loader.
        boolean isPlaying = PlayerController.getInstance().isPlaying();
        SimilarDataManager.getInstance().loadSimilarData(url, isPlaying);
    }

    @Receiver(tag = "playVideo")
    public void playVideo(RemotePlayBean bean) {
        // An active controller switches to the new item; otherwise playback is started if needed
        // and the item is played.
        if (isPlayerActive()) {
            PlayerController.getInstance().switchPlayer(getActivity(), bean, null, getArguments());
        } else {
            if (!isPlaybackStarted()) {
                startPlayback();
            }
            PlayerController.getInstance().play(bean);
            // The window-finish broadcast is sent only for the first play in this fragment
            // instance.
            if (mIsFirstPlay) {
                mIsFirstPlay = false;
                sendWindowFinishBroadcast();
            }
        }
    }

    @Receiver(tag = "startIfNeedAutoPlay")
    public void startIfNeedAutoPlay(boolean isFromTab) {
        Log.d(TAG, "video MiniPlayerFragment initCPDWListFragment isCollapse = " + isFromTab);
        // Does nothing unless isFromTab is true; then it shows the collapse text and expands an
        // active player.
        if (isFromTab) {
            if (mCollapseListener != null) {
                mCollapseListener.onCollapseOrPlay(isFromTab, false);
            }
            if (isPlayerActive()) {
                animateToExpanded(false);
            }
        }

    }

    /**
     * In multi-window mode the size comes from PlayerUtils' measured values. Otherwise it comes
     * from the display: getRealSize (API 17, hence TargetApi) gives the full physical size
     * including system bars, while the ROM-check branch uses the older getWidth/getHeight.
     */
    @TargetApi(17)
    private void updateScreenSize() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (isLandscapeMode()) {
            screenWidth = (int) ((PlayerUtils) PlayerUtils.getInstance()).getWidth();
            screenHeight = (int) ((PlayerUtils) PlayerUtils.getInstance()).getHeight();
        } else {
            if (CommonUtils.isFlymeRom()) {
                screenWidth = wm.getDefaultDisplay().getWidth();
                screenHeight = wm.getDefaultDisplay().getHeight();
            } else {
                Display defaultDisplay = wm.getDefaultDisplay();
                Point size = new Point();
                defaultDisplay.getRealSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            }
        }
    }

    private void sendWindowFinishBroadcast() {
        Intent intent = new Intent("video_windown_finish");
        intent.putExtra("isFromMini", true);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Animates the player root layout's height from its current measured height down to the
     * collapsed height. It shows the back button and hides the header image first; when needPlay
     * is true, it switches the player to the current item after the animation ends.
     */
    private void animateToExpanded(final boolean needPlay) {
        if (mIsAnimatingExpand || mPlayerRootLayout == null) return;
        mIsAnimatingExpand = true;
        updateScreenSize();
        if (mBackButton != null && !mBackButton.isShown()) {
            mBackButton.setVisibility(View.VISIBLE);
        }
        if (mHeadImage != null) {
            mHeadImage.setVisibility(View.GONE);
        }
        ValueAnimator animator = ValueAnimator.ofInt(mPlayerRootLayout.getMeasuredHeight(), CommonUtil.getCollapsedHeight(true));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // onDestroyView may null the layout while the animation is still running.
                if (mPlayerRootLayout == null) return;
                int animHeight = (Integer) valueAnimator.getAnimatedValue();
                android.view.ViewGroup.LayoutParams params = mPlayerRootLayout.getLayoutParams();
                params.height = animHeight;
                mPlayerRootLayout.setLayoutParams(params);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                EventCast.getInstance().post("ChannelProgramDetail_cancelCommentDialog");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsAnimatingExpand = false;
                if (needPlay) {
                    // Marks the arguments so the switch is treated as coming from a switch or
                    // collapse.
                    getArguments().putBoolean("isSwitchOrCollapse", true);
                    EventCast.getInstance().post("ChannelProgramDetail_updateCommentHeight");
                    PlayerController.getInstance().switchPlayer(getActivity(), PlayerController.getInstance().getCurrentBean(), null, getArguments());
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setDuration(DEFAULT_ANIMATION_DUR);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Animates the player root layout from the collapsed height up to the 16:9 height of the
     * screen width. PlayerOutDataBean reports an expand animation for its whole duration, and
     * needPlay reattaches and resumes the player when it ends.
     */
    private void animateToCompact(final boolean needPlay) {
        if (mIsAnimatingCollapse || mPlayerRootLayout == null) return;
        mIsAnimatingCollapse = true;
        setExpandAnimating(true);
        updateScreenSize();
        if (mHeadImage != null) {
            mHeadImage.setVisibility(View.VISIBLE);
        }
        // 16:9 height, rounded; for example, a width of 1080 gives (int)(607.5+0.5) = 608.
        int itemHeight = (int) (screenWidth * 9f / 16 + 0.5f);
        mExpandAnimator = ValueAnimator.ofInt(CommonUtil.getCollapsedHeight(true), itemHeight);
        mExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (null == mPlayerRootLayout) return;
                int animHeight = (Integer) valueAnimator.getAnimatedValue();
                android.view.ViewGroup.LayoutParams params = mPlayerRootLayout.getLayoutParams();
                params.height = animHeight;
                mPlayerRootLayout.setLayoutParams(params);
            }
        });
        mExpandAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                EventCast.getInstance().post("ChannelProgramDetail_cancelCommentDialog");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsAnimatingCollapse = false;
                setExpandAnimating(false);
                // Posted on every end, including an end caused by cancel, so comment layouts can
                // resize to the new player height.
                EventCast.getInstance().post("ChannelProgramDetail_updateCommentHeight");
                if (needPlay) {
                    PlayerController.getInstance().attachPlayer(getActivity(), mPlayerRoot, 3);
                    PlayerController.getInstance().resumePlay(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mExpandAnimator.setDuration(DEFAULT_ANIMATION_DUR);
        mExpandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mExpandAnimator.start();
    }

    /**
     * The mini branch uses the full width, the collapsed height when the collapse text is visible
     * or else the 16:9 height, and the status bar height as top margin. It also leaves full screen
     * and restores the system bars and saved navigation bar colour. The full-screen branch fills
     * the screen with no top margin and hides the back button.
     */
    private void updateLayoutParams() {
        updateScreenSize();
        if (getActivity() != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            Window win = getActivity().getWindow();
            if (mIsMiniPlayer) {
                mIsMiniLayout = false;
                params.width = screenWidth;
                if (mIsCollapseVisible) {
                    params.height = CommonUtil.getCollapsedHeight(true);
                } else {
                    params.height = (int) (screenWidth * 9f / 16 + 0.5f);
                }
                mBackButton.setVisibility(View.VISIBLE);
                params.topMargin = topMargin;
                mBackButton.setVisibility(View.VISIBLE);
                win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                win.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                WindowFlagUtils.showSystemBars(win);
                // Zero means no colour was saved in onCreate, so the current navigation bar colour
                // is kept.
                if (WindowFlagUtils.navigationBarColor != 0) {
                    WindowFlagUtils.setNavigationBarColor(win, WindowFlagUtils.navigationBarColor);
                }
                // A saved black bar gets light icons (light-nav off); any other saved colour gets
                // the light navigation bar style.
                if (WindowFlagUtils.navigationBarColor == Color.BLACK) {
                    WindowFlagUtils.setLightNavigationBar(win, false);
                } else {
                    WindowFlagUtils.setLightNavigationBar(win, true);
                }
                WindowFlagUtils.setStatusBarVisible(getActivity().getWindow(), true);
              } else {
                params.width = screenWidth;
                params.height = screenHeight;
                params.topMargin = 0;
                mBackButton.setVisibility(View.GONE);
               // Window and system-UI changes run only on the first entry into the full-screen
               // layout; later relayouts there only resize.
               if (!mIsMiniLayout) {
                    VideoUtils.setSystemUiVisible(getActivity(), false, false);
                    WindowFlagUtils.setStatusBarVisible(getActivity().getWindow(), false);
                    WindowFlagUtils.setNavigationBarColor(win, Color.BLACK);
                    WindowFlagUtils.setLightNavigationBar(win, false);
                    WindowFlagUtils.hideSystemBars(win);
                    win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } 
                mIsMiniLayout = true;
            }
            Log.d(TAG, "video setLayoutPlayRootParams mScreenWidth = " + screenWidth + "  mScreenHeight = " + screenHeight);
            Log.d(TAG, "video setLayoutPlayRootParams width = " + params.width + "  height = " + params.height);
            mPlayerRootLayout.setLayoutParams(params);
            // Notifies listeners of the new size, passing the current landscape flag.
            EventCast.getInstance().post("onPlayerSizeChange", mIsLandscape);
        }
    }

    @Receiver(tag = "onMultiWindowModeChanged")
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        updateLayoutParams();
        if (isInMultiWindowMode) onResume();
    }

    /**
     * Passed to PlayerController through setMiniPlayerListener and also called directly here.
     * isCollapse true shows the collapse text and hides the play icon; false restores the play
     * icon, sets its enabled state from the network, and disables PlayerManager.
     */
    private class CollapseOrPlayListener implements MiniPlayerListener {

        public void onCollapseOrPlay(boolean isCollapse, boolean isFromSwitch) {
            Log.d(TAG, "video initCollapseOrPlay isCollapse = " + isCollapse);
            if (mCollapseTextView != null && mPlayIcon != null) {
                if (isCollapse) {
                    showCollapseText();
                    mPlayIcon.setVisibility(View.GONE);
                } else {
                    // On this path the player is marked not shown and isPlayStarted is cleared, so
                    // a later restorePlayerState or startPlayback can start it again.
                    if ((isFromSwitch && (mIsCollapseVisible || mPendingCollapse)) || mPendingPlayAfterCollapse) {
                        mIsPlayerShown = false;
                        isPlayStarted = false;
                        if (mIsCollapseVisible) {
                            animateToCompact(false);
                        }
                    }
                    if (mPendingPlayAfterCollapse) {
                        mPendingPlayAfterCollapse = false;
                        mIsAlreadyPlaying = false;
                    }
                    mPendingCollapse = false;
                    if (CommonUtil.isNoNetwork(CommonUtil.getNetworkType(AppContext.getContext()))) {
                        setHeadPlayIconEnabled(false);
                    } else {
                        setHeadPlayIconEnabled(true);
                    }

                    // animateToCompact ignores the call if a compact animation is already running,
                    // so this second call is harmless after the one above.
                    if (mIsCollapseVisible) {
                        animateToCompact(false);
                    }
                    hideCollapseText();
                    mPlayIcon.setVisibility(View.VISIBLE);
                    PlayerManager.getInstance().disable();
                }
            } else {
                Log.d(TAG, "video mCollpaseTextView or mPlayIcon = null");
            }
        }
    }

    /**
     * Needs both head views; it clears the player root, runs the compact animation and shows the
     * play icon. It only disables the icon when offline and never enables it.
     */
    @Receiver(tag = "resetMiniState")
    public void resetMiniState() {
        if (mCollapseTextView == null || mPlayIcon == null) {
            Log.d(TAG, "video resetMiniState mCollpaseTextView or mPlayIcon = null");
            return;
        }
        if (mPlayerRoot != null) {
            mPlayerRoot.removeAllViews();
            mPlayerRoot.setVisibility(View.GONE);
        }
        animateToCompact(false);
        if (CommonUtil.isNoNetwork(CommonUtil.getNetworkType(AppContext.getContext()))) {
            setHeadPlayIconEnabled(false);
        }

        hideCollapseText();
        mPlayIcon.setVisibility(View.VISIBLE);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "video onConfigurationChanged newConfig.orientation = " + newConfig.orientation);
        ((PlayerUtils) PlayerUtils.getInstance()).measure(getActivity());
        // Only a landscape change outside multi-window switches to full screen; any other change
        // clears mIsLandscape but leaves mIsMiniPlayer unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !isLandscapeMode()) {
            mIsLandscape = true;
            mIsMiniPlayer = false;
            setMiniPlayerState(false);
            PlayerOutDataBean.getInstance().setIsSwitchFull(true);
        } else {
            mIsLandscape = false;
        }
        if(!isLandscapeMode()){
            hideInputMethods();
        }
	PlayerController.getInstance().setLandscape(mIsLandscape);
        // Animator.cancel also invokes onAnimationEnd, so the end actions (comment-height update
        // and, with needPlay, reattaching) still run; the flags are cleared here as well.
        if (mExpandAnimator != null) {
            mIsAnimatingCollapse = false;
            setExpandAnimating(false);
            mExpandAnimator.cancel();
        }
        // Relayout uses the new orientation's size and the mini/full state set above.
        updateLayoutParams();
    }

    private void hideInputMethods() {
        EventCast.getInstance().post("hideIme");
        EventCast.getInstance().post("hideCommentImeOrMenu");

    }

    /**
     * Keeps mIsCollapseVisible in step with the view, even when the view is null.
     */
    private void hideCollapseText() {
        if (mCollapseTextView != null) {
            mCollapseTextView.setVisibility(View.GONE);
        }
        mIsCollapseVisible = false;
    }

    /**
     * Changes visibility only when it differs from the current shown state.
     */
    private void showNoNetworkTip() {
        if (mNoNetworkTip != null && !mNoNetworkTip.isShown()) {
            mNoNetworkTip.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoNetworkTip() {
        if (mNoNetworkTip != null && mNoNetworkTip.isShown()) {
            mNoNetworkTip.setVisibility(View.GONE);
        }
    }

    private void showCollapseText() {
        if (mCollapseTextView != null) {
            mCollapseTextView.setVisibility(View.VISIBLE);
        }
        mIsCollapseVisible = true;
    }

    /**
     * Type accepted by setMiniPlayerListener; it declares no methods here.
     */
    public interface MiniPlayerListener {
    }

    /**
     * Returns DeviceUtils' multi-window check for this activity.
     */
    private boolean isLandscapeMode() {
        return DeviceUtils.isInMultiWindowMode(getActivity());
    }

    private boolean isPlayerActive() {
        return PlayerController.getInstance().isActive();
    }

    private boolean hasPendingPlay() {
        return PlayerController.getInstance().hasPendingPlay();
    }

    private boolean isPlaybackStarted() {
        return PlayerController.getInstance().isStarted();
    }

    /**
     * Guarded by the static isPlayStarted, so repeated calls start the player once. When the
     * controller has not started and the layout is not landscape, the mini layout is forced unless
     * mKeepFullState is set, and that flag is used up here. It then attaches, starts and registers
     * the listener on the controller.
     */
    public void startPlayback() {
        if (!isPlayStarted) {
            if (!isPlaybackStarted()) {
                if (!mIsLandscape) {
                    if (!mKeepFullState) {
                        mIsMiniPlayer = true;
                    }
                    mKeepFullState = false;
                }
            }
            // Publishes the mini state even when the checks above left mIsMiniPlayer unchanged.
            setMiniPlayerState(mIsMiniPlayer);
            mIsPlayerShown = true;
            isPlayStarted = true;
            PlayerManager.getInstance().enable();
            registerSwitchReceiver();
            if (mPlayerRoot != null) {
                mPlayerRoot.setVisibility(View.VISIBLE);
            }
            PlayerController.getInstance().attachPlayer(getActivity(), mPlayerRoot, 3);
            PlayerController.getInstance().setAlreadyPlaying(mIsAlreadyPlaying);
            PlayerController.getInstance().start();
            PlayerController.getInstance().setMiniPlayerListener(mCollapseListener);
        }
    }

    /**
     * Shared flag read outside this class; true only while a compact animation runs.
     */
    private void setExpandAnimating(boolean isAnimating) {
        PlayerOutDataBean.getInstance().setIsExpandStartAnimator(isAnimating);
    }

    private void setMiniPlayerState(boolean isMiniPlayer) {
        PlayerOutDataBean.getInstance().setIsMiniPlayer(isMiniPlayer);
    }
}
