/*
 * Drives a header video player that moves between three states: a portrait header sized to 16:9 of
 * the screen width, a collapsed strip, and landscape full screen. Lifecycle callbacks, EventCast
 * @Receiver methods and view click handlers all change one shared set of boolean flags and the
 * PlayerProxy, VideoPlayerCommonData and PlayerOutDataBean singletons. updateLayoutParams turns
 * mIsPortrait and mCollapsed into window flags and a size for mPlayerRootLayout. animateToMini and
 * animateToFull resize that layout over 300 ms, and each ignores calls while it is already
 * running. The static sPlayInitialized keeps autoPlay from resuming twice until a pause path or
 * view teardown clears it.
 */
package com.meizu.media.video.base.player.fragment;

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
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.transition.Transition;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meizu.common.util.CommonUtils;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.manager.PlayerProxy;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.player.utils.ScreenSwitchUtils;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.ReflectInnerHelper;
import com.meizu.media.video.base.util.ScreenUtils;
import com.meizu.media.video.base.util.StatusBarUtil;
import com.meizu.media.video.base.util.WindowUtils2;
import com.meizu.media.video.base.util.imageutil.RoundBlurTransform;
import com.meizu.media.video.base.widget.GridDividerDecoration;
import com.meizu.media.video.base.widget.ShapedImageView;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import net.sourceforge.jeval.function.FunctionException;

public class MiniPlayerFragment extends GridDividerDecoration {
    private boolean mStopped;
    /**
     * KeepAliveTask reads this handler directly to re-post mTimeoutTask, and onDestroyView removes
     * that task from it.
     */
    Handler mHandler = new Handler();
    private TextView mCollapseTextView;
    private ShapedImageView mPlayIcon;
    private ShapedImageView mHeadImage;
    private View mRootView;
    /**
     * Set by a portrait back press and cleared only in onCreate. While it is set, onPause stops
     * the player even on a pad in full-screen mode.
     */
    private boolean mBackPending;
    /**
     * True while the collapse text is shown. In that state updateLayoutParams uses the
     * window-offset height instead of the 16:9 height.
     */
    private boolean mCollapsed;
    /**
     * Only onConfigurationChanged clears this, and only on a landscape non-pad device. Back press,
     * resume and the click handlers set it true again.
     */
    private boolean mIsPortrait;
    private View mNoNetworkTip;
    private DimenHelper mResUtil;
    private ActionBar mActionBar;
    private boolean mPendingRestore;
    private ValueAnimator mExpandAnimator;
    private RelativeLayout mPlayerRootLayout;
    private RelativeLayout mPlayerRoot;
    private RelativeLayout mBackLayout;
    private VideoImageButton mBackButton;
    private BroadcastReceiver mReceiver;
    private boolean mReceiverRegistered;
    private boolean mPaused;
    private CollapseListenerImpl mCollapseListener;
    private boolean mNetworkAvailable;
    private boolean mAlreadyPlaying;
    private boolean mIsCached;
    private boolean mIsFullScreen;
    private boolean mInitialized;
    private boolean mIsAnimatingExpand;
    private boolean mIsAnimatingCollapse;
    private int mScreenWidth;
    private int mScreenHeight;
    private String mHeadImageUrl;
    private boolean mNeedPlay;
    private boolean mPendingCollapse;
    /**
     * Set once updateLayoutParams has applied the landscape layout. While it is set, later
     * landscape passes skip the window-flag setup, and onResume leaves mIsPortrait alone.
     */
    private boolean mIsMiniLayout;
    private boolean mKeepPlayerAlive;
    private TextView mMiniPlayerTipButton;
    private int mStatusBarHeight;
    private boolean mPendingSwitch;
    /**
     * Static, so every instance shares it and it survives the fragment being recreated. autoPlay
     * sets it; stopPlayerIfNeeded, onDestroyView and the collapse listener clear it.
     */
    private static boolean sPlayInitialized = false;

    /**
     * In portrait, records the pending back press and returns false. If a head image URL was
     * given, it also hides the player root and reloads the head image. In landscape, it returns to
     * portrait, relays out the player, posts backKeyPress, restores the status-bar overlay and
     * returns true.
     */
    @Override
    public boolean handleBackPressed() {
        boolean result = false;
        if(mIsPortrait) {
            mBackPending = true;
            if(!StringUtils2.isEmpty(mHeadImageUrl)) {
                if(mPlayerRoot != null && mPlayerRoot.isShown()) {
                    mPlayerRoot.setVisibility(View.GONE);
                }
                loadHeadImage();
            }
        } else {
            mIsPortrait = true;
            setMiniPlayerFlag(true);
            ScreenSwitchUtils.getInstance().handleBackPressed(false, true, false);

            updateLayoutParams();

            EventCast.getInstance().post("backKeyPress");
            ScreenUtils.setStatusBarOverlay(getActivity(), true);
            result = true;
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MiniPlayerFragment", "video onCreate");
        mResUtil = DimenHelper.getInstance();
        EventCast.getInstance().register(this);
        mStatusBarHeight = ScreenUtils.getStatusBarHeight(AppConfig.getAppContext());
        mInitialized = true;
        mPendingRestore = false;
        mIsPortrait = true;
        mNeedPlay = false;
        mBackPending = false;
        mCollapsed = false;
        mIsMiniLayout = false;
        mKeepPlayerAlive = false;
        setMiniPlayerFlag(true);
        // The cast requires the host activity to be the AppCompatActivity imported here; any other
        // activity throws ClassCastException.
        mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // With no arguments, mIsCached stays false and mHeadImageUrl stays null. With arguments
        // but no headImg key, mHeadImageUrl is an empty string.
        Bundle bundle = getArguments();
        ScreenUtils.refreshScreenSize();
        // The navigation bar color can only be read from API 21 on. updateLayoutParams restores it
        // in portrait and skips that while it is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowUtils2.navigationBarColor = getActivity().getWindow().getNavigationBarColor();
        }
        if (bundle != null) {
            mIsCached = bundle.getBoolean("isCached");
            mAlreadyPlaying = bundle.getBoolean("isAreadyPlayVideo", false);
            mHeadImageUrl = bundle.getString("headImg", "");
        }
        // && binds tighter than ||. Auto-play is on when the arguments mark the video as cached,
        // or when VideoUtils.sEnableCache is set and isNetworkClassZero returns false for the
        // current network flags. Otherwise it is off and mNeedPlay stays false.
        if (!(mIsCached
                || VideoUtils.sEnableCache
                && !CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(getActivity())))) {
            VideoPlayerCommonData.getInstance().isAutoPlay = false;
        } else {
            VideoPlayerCommonData.getInstance().isAutoPlay = true;
            mNeedPlay = true;
        }
        if(VideoPlayerCommonData.getInstance().isAutoPlay) {
            // registerPlayerReceiver ignores repeat calls, so the play-icon click can call it again
            // safely.
            registerPlayerReceiver();
        }
        // The action bar stays hidden for the fragment's lifetime; onDestroyView shows it again.
        if(mActionBar != null) {
            mActionBar.hide();
        }
        updateScreenSize();
        if (mCollapseListener == null) {
            mCollapseListener = new CollapseListenerImpl();
        }
        ScreenSwitchUtils.getInstance().setActivity(getActivity());
        mStopped = false;
        // On recreation from saved state, repeats the ScreenSwitchUtils call that
        // handleBackPressed makes in its landscape branch.
        if (savedInstanceState != null) {
            ScreenSwitchUtils.getInstance().handleBackPressed(false, true, false);
        }
        registerTransitionListener();
        // The keep-alive tick starts only when a head image URL was passed. After that,
        // KeepAliveTask re-posts it every 60 s until the cleanup in onDestroyView removes it.
        if(!StringUtils2.isEmpty(mHeadImageUrl)) {
            mHandler.postDelayed(mTimeoutTask, (long) 60 * 1000);
        }
    }

    /**
     * Transitions need API 21, so older devices get no listener. When the activity's
     * shared-element return transition starts, the player is paused, and it is also stopped unless
     * mKeepPlayerAlive is set. The other callbacks only log.
     */
    private void registerTransitionListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.getSharedElementReturnTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    Log.d("MiniPlayerFragment", "onTransitionStart: ");
                    stopPlayerIfNeeded();
                    pausePlayer();
                    if(!mKeepPlayerAlive) {
                        PlayerProxy.getInstance().stop();
                    }
                }
                @Override
                public void onTransitionEnd(Transition transition) {
                    Log.d("MiniPlayerFragment", "onTransitionEnd: ");
                }
                @Override
                public void onTransitionCancel(Transition transition) {
                    Log.d("MiniPlayerFragment", "onTransitionCancel: ");
                }
                @Override
                public void onTransitionPause(Transition transition) {
                    Log.d("MiniPlayerFragment", "onTransitionPause: ");
                }
                @Override
                public void onTransitionResume(Transition transition) {
                    Log.d("MiniPlayerFragment", "onTransitionResume: ");
                }
            });
        }
    }

    /**
     * Sizes the image to 16:9 of the shorter screen side, rounded. A 1080 x 2340 screen gives
     * width 1080 and height 1080 * 9 / 16 = 607.5, plus 0.5, truncated to 608. When isLoggedIn
     * returns true, the headImage_pad dimension resources replace both values. Black shows while
     * loading and on error.
     */
    private void loadHeadImage() {
        int imageWidth = mScreenWidth;
        if(mScreenWidth > mScreenHeight) {
            imageWidth = mScreenHeight;
        }
        int imageHeight = (int) ((imageWidth * 9 / 16f) + 0.5f);
        Log.d("MiniPlayerFragment", "video initCPDWListFragment mImageWidth = " + imageWidth
                + "  mImageHeight = " + imageHeight);
        if (CommonUtil.isLoggedIn()) {
            imageWidth = mResUtil.getDimensionPixelSizeHorizontal(AppResources.DimenRes.vb_channelprogramdetailtab_headImage_pad_width);
            imageHeight = mResUtil.getDimensionPixelSizeHorizontal(AppResources.DimenRes.vb_channelprogramdetailtab_headImage_pad_height);
        }
        RequestOptions options = new RequestOptions()
                .placeholder(new ColorDrawable(getResources().getColor(AppResources.ColorRes2.vb_black_color)))
                .error(new ColorDrawable(getResources().getColor(AppResources.ColorRes2.vb_black_color)))
                .override(imageWidth,imageHeight)
                .transform(new RoundBlurTransform(getActivity(),imageWidth,imageHeight,0));
        Glide.with(getActivity()).load(mHeadImageUrl).apply(options).into(mHeadImage);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("MiniPlayerFragment", "video MiniPlayerFragment onCreateView");
        // Inflating without a parent drops the XML root's layout_ attributes, so
        // updateLayoutParams sets mPlayerRootLayout's size explicitly.
        mRootView = inflater.inflate(AppResources.LayoutRes2.vb_miniplayer_root, null);
        mNoNetworkTip = mRootView.findViewById(AppResources.IdRes2.vb_none_network_tip);
        mPlayerRootLayout = (RelativeLayout) mRootView.findViewById(AppResources.IdRes2.player_root_ly);
        mPlayerRoot = (RelativeLayout) mRootView.findViewById(AppResources.IdRes2.player_root);
        mBackLayout = (RelativeLayout) mRootView.findViewById(AppResources.IdRes2.back_ly);
        mMiniPlayerTipButton = (TextView)mRootView.findViewById(AppResources.IdRes2.mini_player_tip_button);
        mMiniPlayerTipButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        mBackButton = (VideoImageButton) mRootView.findViewById(AppResources.IdRes2.videoback_btn);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "video_finish" is one of the actions registerPlayerReceiver listens for.
                getActivity().sendBroadcast(new Intent("video_finish"));
            }
        });
        // bindViews sets mHeadImage, which loadHeadImage needs. mCollapseListener already exists
        // because onCreate runs before onCreateView.
        bindViews(mRootView);
        PlayerProxy.getInstance().setFragmentCallback(mCollapseListener);
        updateLayoutParams();
        loadHeadImage();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("MiniPlayerFragment", "video onActivityCreated savedInstanceState = " + savedInstanceState);
        // A cached video starts collapsed: the collapse text replaces the play icon and the
        // arguments go to PlayerProxy.saveState. If the proxy is in mini mode, the header also
        // shrinks without launching playback.
        if (mIsCached) {
            if (mCollapseListener != null) {
                mCollapseListener.onCollapseChanged(true, false);
            }
            PlayerProxy.getInstance().saveState(getArguments());

            if(isPlayerActive()) {
                animateToMini(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("MiniPlayerFragment", "video onResume()");

        // With comments enabled, resume returns here. isAutoPlay, the paused and stopped flags and
        // auto-play are left as they were.
        if (CommentManager.getInstance().isCommentEnabled()) {
            return;
        }
        ScreenSwitchUtils.getInstance().setActivity(getActivity());
        ScreenSwitchUtils.getInstance().registerRotationObserver();

        VideoPlayerCommonData.getInstance().isAutoPlay = true;
        mStopped = false;
        mPaused = false;
        // Once the landscape layout has been applied, resume keeps the current orientation state;
        // otherwise it resets to portrait.
        if(!mIsMiniLayout) {
            mIsPortrait = true;
            setMiniPlayerFlag(true);
        }
        // onStop sets isFullScreen, so a resume that follows a stop calls attachView with a null
        // container and 0 before the flag is cleared.
        if(VideoPlayerCommonData.getInstance().isFullScreen) {
            PlayerProxy.getInstance().attachView(getActivity(), null, 0);
        }
        VideoPlayerCommonData.getInstance().isFullScreen = false;
        autoPlay();
        ((ScaledResources)ScaledResources.getInstance()).updateScreenSize(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("MiniPlayerFragment", "video onPause()");
        // mPaused is set before the comment check. That way onDestroyView's cleanup, which runs
        // only when mPaused is true, still happens while comments are enabled.
        mPaused = true;
        if (CommentManager.getInstance().isCommentEnabled()) {
            return;
        }
        ScreenSwitchUtils.getInstance().unregisterRotationObserver();
        ScreenSwitchUtils.getInstance().stopOrientationListener();
        ScreenSwitchUtils.getInstance().setActivity((Activity) null);
        // On pads where ScreenUtils.isFullScreenMode() holds, stopping waits for onStop unless a back press is
        // pending. onStop uses the inverse test, so exactly one of the two stops the player.
        if(!(ScreenUtils.isFullScreenMode() && isPadDevice()) || mBackPending) {
            stopPlayerIfNeeded();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("MiniPlayerFragment", "video onStop()");
        if (CommentManager.getInstance().isCommentEnabled()) {
            return;
        }
        if(ScreenUtils.isFullScreenMode() && isPadDevice() && !mBackPending) {
            stopPlayerIfNeeded();
        }

        // Marks that the fragment went through onStop; onResume reads the flag and then clears it.
        VideoPlayerCommonData.getInstance().isFullScreen = true;
        pausePlayer();
        mStopped = true;
    }

    /**
     * Does nothing once sPlayInitialized is set or playback has completed. With mNeedPlay set, it
     * resumes when the proxy reports full screen, reattaching the player into mPlayerRoot first,
     * or when the proxy is not in mini mode. A proxy in mini mode that is not full screen is left
     * alone but still counts as initialized. Without mNeedPlay, it invokes function_needToPlay
     * instead.
     */
    private void autoPlay() {
        if (sPlayInitialized || VideoPlayerCommonData.getInstance().isCompleted) return;
        if (mNeedPlay) {
            if (isPlayerPrepared() || !isPlayerActive()) {
                if(isPlayerPrepared()) {
                    PlayerProxy.getInstance().hide();
                    PlayerProxy.getInstance().attachView(getActivity(), mPlayerRoot, 3);
                    PlayerProxy.getInstance().setFullScreen(true);
                }
                ScreenSwitchUtils.getInstance().startOrientationListener();
                PlayerProxy.getInstance().resume();
            }
            sPlayInitialized = true;
        } else {
            invokeFunction("function_needToPlay");
        }
    }

    /**
     * Pauses only when playback has not completed and the proxy is not in mini mode. It also
     * clears sPlayInitialized so the next autoPlay can resume again.
     */
    private void stopPlayerIfNeeded() {
        if (!VideoPlayerCommonData.getInstance().isCompleted && !isPlayerActive()) {
            PlayerProxy.getInstance().pause();
            sPlayInitialized = false;
        }
    }

    /**
     * Same guard as stopPlayerIfNeeded; it calls pause on the proxy and leaves sPlayInitialized
     * set.
     */
    private void pausePlayer() {
        if (!VideoPlayerCommonData.getInstance().isCompleted && !isPlayerActive()) {
            PlayerProxy.getInstance().pause();
        }
    }

    private void registerPlayerReceiver() {
        if (!mReceiverRegistered) {
            mReceiverRegistered = true;
            if (mReceiver != null) {
                Log.d("MiniPlayerFragment", "video registerReceiver()");
                // The filter covers the mini, full and float switch actions, video_finish from the
                // back button, video_channel_finish and the system-dialog close broadcast.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("flag_switchtofloat");
                intentFilter.addAction("video_swtichtomini");
                intentFilter.addAction("video_swtichtofull");
                intentFilter.addAction("video_floatswtichtofull");
                intentFilter.addAction("video_finish");
                intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                intentFilter.addAction("video_channel_finish");
                getActivity().registerReceiver(mReceiver, intentFilter);
            }
        }
    }

    private void unregisterPlayerReceiver() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. This method therefore acts only when the flag set by registerPlayerReceiver
        // is on and a receiver exists.
        if (mReceiverRegistered) {
            mReceiverRegistered = false;
            if (mReceiver != null) {
                Log.d("MiniPlayerFragment", "video unRegisterReceiver()");
                getActivity().unregisterReceiver(mReceiver);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("MiniPlayerFragment", "video onDestroyView()");
        // All cleanup is skipped unless onPause has run since the last onResume.
        if (!mPaused) return;

        if(sPlayInitialized) {
            sPlayInitialized = false;
        }
        mIsMiniLayout = false;
        mNetworkAvailable = false;
        EventCast.getInstance().unregister(this);
        unregisterPlayerReceiver();
        if(mActionBar != null) {
            mActionBar.show();
        }
        // Clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS on the activity window, because the
        // window belongs to the activity and outlives this fragment's view.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attrs);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        mIsAnimatingExpand = false;
        setExpandAnimating(false);
        mIsAnimatingCollapse = false;
        mNeedPlay = false;
        mIsPortrait = true;
        // The mini-player flag in PlayerOutDataBean stays true only when the proxy is not in mini
        // mode and the player is not being kept alive.
        if (!PlayerProxy.getInstance().isMiniMode() && !mKeepPlayerAlive) {
            setMiniPlayerFlag(true);
        } else {
            setMiniPlayerFlag(false);
        }
        mPendingRestore = false;
        mIsCached = false;
        mCollapsed = false;
        // The listener is told to leave the collapsed state, which resets the play icon and stops
        // the orientation listener. It is then dropped, so the next onCreate builds a new one.
        if (mCollapseListener != null) {
            mCollapseListener.onCollapseChanged(false, false);
            mCollapseListener = null;
        }
        if (mPlayerRootLayout != null) {
            mPlayerRootLayout.removeAllViews();
            mPlayerRootLayout = null;
        }
        // Stops the player unless it was kept alive; mKeepPlayerAlive is then reset for the next
        // view.
        if (!mKeepPlayerAlive) {
            PlayerProxy.getInstance().stop();
        }
        VideoPlayerCommonData.getInstance().isAutoPlay = false;
        mKeepPlayerAlive = false;
        mHandler.removeCallbacks(mTimeoutTask);
    }

    private void bindViews(View rootView) {
        mHeadImage = (ShapedImageView) rootView.findViewById(AppResources.IdRes2.headview_image);
        mPlayIcon = (ShapedImageView) rootView.findViewById(AppResources.IdRes2.headview_playicon);
        // ReflectInnerHelper looks up actInMzNightMode on View by name, with one int parameter,
        // and invokes it on the play icon.
        ReflectInnerHelper.invokeMethod(View.class, mPlayIcon, "actInMzNightMode", new Class[] { int.class },new Object[] { Integer.valueOf(2) });
        // The play icon starts disabled at 0.7 alpha. A mobile network-change event or the
        // collapse listener enables it later.
        setPlayIconEnabled(false);
        mPlayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the player root is absent or hidden. It returns to portrait and,
                // if the proxy is already in mini mode, registers the receiver and collapses the
                // header without launching. It then invokes function_goToPlayVideo and sets
                // mNeedPlay for autoPlay.
                if(mPlayerRoot == null || !mPlayerRoot.isShown()) {
                    mIsPortrait = true;
                    setMiniPlayerFlag(true);
                    if(isPlayerActive()) {
                        registerPlayerReceiver();
                        animateToMini(false);
                    }
                    invokeFunction("function_goToPlayVideo");
                    mNeedPlay = true;
                }
            }
        });

        mCollapseTextView = (TextView) rootView.findViewById(AppResources.IdRes2.headview_collapse);
        mCollapseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the player root is showing or a collapse animation is running.
                // Otherwise it leaves the collapsed state, restores the proxy, shows the player
                // root and expands the header. The expand's end attaches the player in mini mode.
                // It then broadcasts video_closeservice and video_windown_finish.
                if((mPlayerRoot == null || !mPlayerRoot.isShown()) && !mIsAnimatingCollapse) {
                    hideCollapseText();
                    ScreenSwitchUtils.getInstance().startOrientationListener();
                    PlayerProxy.getInstance().restoreFromCollapse();
                    VideoPlayerCommonData.getInstance().isAutoPlay = true;
                    if(mPlayerRoot != null) {
                        mPlayerRoot.setVisibility(View.VISIBLE);
                    }
                    mNeedPlay = true;
                    mIsPortrait = true;
                    setMiniPlayerFlag(true);
                    animateToFull(true);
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
        ScreenSwitchUtils.getInstance().setActivity(getActivity());
    }

    private void setPlayIconEnabled(boolean enabled) {
        if(mPlayIcon != null) {
            mPlayIcon.setEnabled(enabled);
            if(enabled) {
                mPlayIcon.setAlpha(1.0f);
            } else {
                mPlayIcon.setAlpha(0.7f);
            }
        }
    }

    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean mobile) {
        if(mobile && mNetworkAvailable) {
            setPlayIconEnabled(true);
        }
    }

    @Receiver(tag = "initDetailSimilarData")
    public void initDetailSimilarData(String url) {
        boolean visibility = PlayerProxy.getInstance().isDanmakuVisible();
        OnlineDataManager.getInstance().filterSimilarEntries(url, visibility);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateScreenSize() {
        WindowManager windowManager = (WindowManager) AppConfig.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        if(isPadDevice()) {
            mScreenWidth = (int) ((ScaledResources) ScaledResources.getInstance()).getScreenWidth();
            mScreenHeight = (int) ((ScaledResources) ScaledResources.getInstance()).getScreenHeight();
        }else if(CommonUtils.isFlymeRom()) {
            mScreenWidth = windowManager.getDefaultDisplay().getWidth();
            mScreenHeight = windowManager.getDefaultDisplay().getHeight();
        } else {
            Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();
            display.getRealSize(outPoint);
            mScreenWidth = outPoint.x;
            mScreenHeight = outPoint.y;
        }
    }

    private void sendWindowFinishBroadcast() {
        Intent intent = new Intent("video_windown_finish");
        intent.putExtra("isFromMini",true);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Shrinks mPlayerRootLayout from its measured height to the scaled float-window control height
     * over 300 ms. It ignores calls while a collapse is running or before the layout exists. The
     * collapse text is shown first, so mCollapsed is already true during the animation. With
     * launchPlayer, the arguments are flagged isSwitchOrCollapse and remote playback starts when
     * the animation ends.
     */
    private void animateToMini(final boolean launchPlayer) {
        if (!mIsAnimatingCollapse && mPlayerRootLayout != null) {
            showCollapseText();
            mIsAnimatingCollapse = true;
            updateScreenSize();
            if(mBackButton != null && !mBackButton.isShown()){
                mBackButton.setVisibility(View.VISIBLE);
            }
            if(mHeadImage != null){
                mHeadImage.setVisibility(View.GONE);
            }

            ValueAnimator valueAnimator = ValueAnimator.ofInt(mPlayerRootLayout.getMeasuredHeight(), mResUtil.getScaledDimension(AppResources.DimenRes.vb_float_window_btn_controll_layout_top_height));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // onDestroyView can null the layout while the animation is still running, so
                    // every frame checks it.
                    if(mPlayerRootLayout != null) {
                        int height = (int)animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = mPlayerRootLayout.getLayoutParams();
                        layoutParams.height = height;
                        mPlayerRootLayout.setLayoutParams(layoutParams);
                    }
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    invokeFunction("function_cancelCommentDialog");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // This is the only place the guard is cleared. A cancel also ends up here,
                    // because ValueAnimator calls onAnimationEnd after onAnimationCancel.
                    mIsAnimatingCollapse = false;
                    if(launchPlayer) {
                        Bundle bundle = getArguments();
                        bundle.putBoolean("isSwitchOrCollapse", true);
                        invokeFunction("function_updateCommentHeight");
                        PlayerProxy.getInstance().startRemotePlay(getActivity(), PlayerProxy.getInstance().getPlayBean(),
                                null, getArguments());
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
        }
    }

    /**
     * Grows mPlayerRootLayout from the collapsed window offset to 16:9 of the screen width over
     * 300 ms; a 1080-pixel width targets 608. Unlike loadHeadImage, it uses the width even in
     * landscape. The animator is kept in mExpandAnimator so onConfigurationChanged can cancel it.
     * With launchPlayer, the player is attached into mPlayerRoot and the proxy set to mini mode
     * when the animation ends.
     */
    private void animateToFull(final boolean launchPlayer) {
        if (!mIsAnimatingExpand && mPlayerRootLayout != null) {
            mIsAnimatingExpand = true;
            setExpandAnimating(true);
            updateScreenSize();
            if(mHeadImage != null){
                mHeadImage.setVisibility(View.VISIBLE);
            }
            int imageHeight = (int) ((mScreenWidth * 9 / 16f) + 0.5f);

            mExpandAnimator = ValueAnimator.ofInt(
                CommonUtil.getWindowOffset(true), imageHeight);

            mExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(mPlayerRootLayout != null) {
                        int height = (int)animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = mPlayerRootLayout.getLayoutParams();
                        layoutParams.height = height;
                        mPlayerRootLayout.setLayoutParams(layoutParams);
                    }
                }
            });

            mExpandAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    invokeFunction("function_cancelCommentDialog");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsAnimatingExpand = false;
                    setExpandAnimating(false);
                    invokeFunction("function_updateCommentHeight");
                    if(launchPlayer) {
                        PlayerProxy.getInstance().attachView(getActivity(), mPlayerRoot, 3);
                        PlayerProxy.getInstance().setMiniMode(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            mExpandAnimator.setDuration(300);
            mExpandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mExpandAnimator.start();
        }
    }

    private void updateLayoutParams() {
        updateScreenSize();
        if (getActivity() == null) return;
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        Window window = getActivity().getWindow();
        // In portrait, the player sits below the status bar at full screen width. Its height is
        // the window offset when collapsed, otherwise 16:9 of the width.
        if(mIsPortrait) {
            mIsMiniLayout = false;
            mBackButton.setVisibility(View.VISIBLE);
            layoutParams.topMargin = mStatusBarHeight;
            mBackButton.setVisibility(View.VISIBLE);
            if(!StatusBarUtil.isStatusBarLightSupported()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                WindowUtils2.applyNavigationBarFlags(window);
            }
            if (WindowUtils2.navigationBarColor != 0) {
                WindowUtils2.setNavigationBarColor(window, WindowUtils2.navigationBarColor);
            }
            // The restored navigation bar counts as light unless its saved color is opaque black.
            if (WindowUtils2.navigationBarColor == 0xff000000){
                WindowUtils2.setNavigationBarLight(window, false);
            } else {
                WindowUtils2.setNavigationBarLight(window, true);
            }
            WindowUtils2.setTranslucentNavigation(getActivity().getWindow(), true);
            StatusBarUtil.setStatusBarLight(window, false);
            layoutParams.width = mScreenWidth;
            if(mCollapsed) {
                layoutParams.height = CommonUtil.getWindowOffset(true);
            } else {
                layoutParams.height = (int) ((mScreenWidth * 9 / 16f) + 0.5f);
            }
        } else {
            layoutParams.width = mScreenWidth;
            layoutParams.height = mScreenHeight;
            layoutParams.topMargin = 0;
            mBackButton.setVisibility(View.GONE);
            // Full-screen window flags are applied only on the first landscape pass. mIsMiniLayout
            // then stays true until a portrait pass or onDestroyView resets it.
            if(!mIsMiniLayout) {
                VideoUtils.setFullScreenFlag(getActivity(),false, false);
                WindowUtils2.setTranslucentNavigation(getActivity().getWindow(), false);
                WindowUtils2.setNavigationBarColor(window, 0xff000000);
                WindowUtils2.setNavigationBarLight(window, false);
                WindowUtils2.resetWindowFlags(window);
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (!StatusBarUtil.isStatusBarLightSupported()) {
                    StatusBarUtil.setStatusBarColor(getActivity(),
                            (getResources().getColor(AppResources.ColorRes2.vb_white_80_color)));
                } else {
                    StatusBarUtil.setStatusBarLight(getActivity(), false);
                }
            }
            mIsMiniLayout = true;
        }

        Log.d("MiniPlayerFragment", "video setLayoutPlayRootParams mScreenWidth = " + mScreenWidth
                + "  mScreenHeight = " + mScreenHeight);
        Log.d("MiniPlayerFragment", "video setLayoutPlayRootParams width = " + layoutParams.width
                + "  height = " + layoutParams.height);
        mPlayerRootLayout.setLayoutParams(layoutParams);
        // Listeners receive mIsFullScreen, which onConfigurationChanged sets before calling here.
        EventCast.getInstance().post("onPlayerSizeChange",mIsFullScreen);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isMultiWindowMode) {
        updateLayoutParams();
        // Entering multi-window mode reruns onResume after the relayout, including its comment
        // check and autoPlay.
        if(isMultiWindowMode) {
            onResume();
        }
    }

    @Receiver(tag = "resetMiniState")
    public void resetMiniState() {
        // Returns the header to the expanded, not-playing state. The player root is emptied and
        // hidden, and the header expands without attaching a player. The play icon is shown, and
        // disabled while isNetworkClassZero holds.
        if (mCollapseTextView != null && mPlayIcon != null) {
            if (mPlayerRoot != null) {
                mPlayerRoot.removeAllViews();
                mPlayerRoot.setVisibility(View.GONE);
            }
            animateToFull(false);
            if (CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(AppConfig.getAppContext()))) {
                setPlayIconEnabled(false);
            }
            hideCollapseText();
            mPlayIcon.setVisibility(View.VISIBLE);
        } else {
            Log.d("MiniPlayerFragment", "video resetMiniState mCollpaseTextView or mPlayIcon = null");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("MiniPlayerFragment", "video onConfigurationChanged newConfig.orientation = " + newConfig.orientation);
        ((ScaledResources) ScaledResources.getInstance()).updateScreenSize(getActivity());
        // Only a landscape phone goes full screen. Pads and portrait clear mIsFullScreen but leave
        // mIsPortrait for back press or resume to reset. Danmaku is visible only in full screen.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !isPadDevice()) {
            mIsFullScreen = true;
            mIsPortrait = false;
            setMiniPlayerFlag(false);
            PlayerOutDataBean.getInstance().setIsSwitchFull(true);
        } else {
            mIsFullScreen = false;
        }
        if(!isPadDevice()) {
            hideCommentImeOrMenu();
        }
        PlayerProxy.getInstance().setDanmakuVisible(mIsFullScreen);
        // mExpandAnimator is never set back to null, so the flags are reset even when no expand is
        // running. Cancelling a running expand still runs its onAnimationEnd, so the
        // comment-height update and any attach still happen.
        if(mExpandAnimator != null) {
            mIsAnimatingExpand = false;
            setExpandAnimating(false);
            mExpandAnimator.cancel();
        }
        updateLayoutParams();
    }

    private void hideCommentImeOrMenu() {
        invokeFunction("function_hideCommentImeOrMenu");
    }

    private void hideCollapseText() {
        if (mCollapseTextView != null) {
            mCollapseTextView.setVisibility(View.GONE);
        }
        mCollapsed = false;
    }

    private void showCollapseText() {
        if (mCollapseTextView != null) {
            mCollapseTextView.setVisibility(View.VISIBLE);
        }
        if (mPlayIcon != null) {
            mPlayIcon.setVisibility(View.GONE);
        }
        mCollapsed = true;
    }

    private boolean isPadDevice() {
        return ScreenUtils.isPadMode(getActivity());
    }

    private boolean isPlayerActive() {
        return PlayerProxy.getInstance().isMiniMode();
    }

    private boolean isPlayerPrepared() {
        return PlayerProxy.getInstance().isFullScreen();
    }

    /**
     * Holds this fragment from construction. onCreate posts it, each run re-posts it, and
     * onDestroyView removes it.
     */
    Runnable mTimeoutTask = new KeepAliveTask(this);
    public interface CollapseListener {

    }

    /**
     * Handed to PlayerProxy in onCreateView and called directly from onActivityCreated and
     * onDestroyView. It returns early if bindViews has not run yet.
     */
    private class CollapseListenerImpl implements CollapseListener {
        public void onCollapseChanged(boolean isIntoCollapse, boolean havaPlay) {
            Log.d("MiniPlayerFragment", "video initCollapseOrPlay isCollapse = " + isIntoCollapse);
            if(mCollapseTextView == null ||  mPlayIcon == null) {
                Log.d("MiniPlayerFragment", "video mCollpaseTextView or mPlayIcon = null");
                return;
            }
            if (isIntoCollapse) {
                showCollapseText();
            } else {
                // && binds tighter than ||. The player counts as visible when havaPlay is set and
                // the header is collapsed or a collapse is pending, or when a switch is pending.
                // For example, havaPlay true, mCollapsed true and mPendingSwitch false give true.
                // That clears mNeedPlay and sPlayInitialized so autoPlay won't resume the player.
                boolean playerVisible = havaPlay && (mCollapsed || mPendingCollapse) || mPendingSwitch;
                if(playerVisible) {
                    mNeedPlay = false;
                    sPlayInitialized = false;
                    if(mCollapsed) {
                        animateToFull(false);
                    }
                }
                if(mPendingSwitch) {
                    mPendingSwitch = false;
                    mAlreadyPlaying = false;
                }
                mPendingCollapse = false;
                if (CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(AppConfig.getAppContext()))) {
                    setPlayIconEnabled(false);
                } else {
                    setPlayIconEnabled(true);
                }
                // If the branch above already started an expand, this call returns at once because
                // mIsAnimatingExpand is set.
                if(mCollapsed) {
                    animateToFull(false);
                }
                hideCollapseText();
                mPlayIcon.setVisibility(View.VISIBLE);
                ScreenSwitchUtils.getInstance().stopOrientationListener();
            }
        }
    }

    /**
     * Does nothing without a communicator. A FunctionException from the named function is printed
     * and swallowed, so callers never see the failure.
     */
    private void invokeFunction(String function) {
        try {
            if (communicator == null) return;
            communicator.invokeNoArg(function);
        } catch (FunctionException e) {
            e.printStackTrace();
        }
    }

    private void setExpandAnimating(boolean isExpanded) {
        PlayerOutDataBean.getInstance().setIsExpandStartAnimator(isExpanded);
    }

    private void setMiniPlayerFlag(boolean isMiniPlayer) {
        PlayerOutDataBean.getInstance().setIsMiniPlayer(isMiniPlayer);
    }
}
