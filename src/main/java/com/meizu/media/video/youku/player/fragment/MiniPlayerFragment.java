/*
 * Runs the inline video area of a program detail page and moves it between a mini layout, a
 * full-window layout and a collapsed bar, with playback optionally handed to a floating service.
 * Fragment lifecycle callbacks pause, stop, resume and release playback through
 * OnlinePlayerMethods, guarded by the static sAutoPlayStarted flag and by switches in
 * VideoPlayerCommonData. Mode changes arrive through broadcast actions caught by actionReceiver,
 * through EventCast @Receiver tags, and through the MiniPlayerCallback handed to
 * OnlinePlayerMethods. These paths update the isMiniMode, isFloatMode and isCollapsed flags, and
 * many then call p() to re-lay out the player root and window flags, mirroring the mini flag into
 * PlayerOutDataBean with i(boolean). Collapse and expand animate the root layout's height over 300
 * ms, and receiver registration is tracked so that i() and j() can be called repeatedly.
 */
package com.meizu.media.video.youku.player.fragment;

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
import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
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
import com.meizu.media.video.base.player.manager.PlayerProxy;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.player.utils.ScreenSwitchUtils;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.ReflectInnerHelper;
import com.meizu.media.video.base.util.SimpleAsyncTask;
import com.meizu.media.video.base.util.StatusBarUtil;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.imageutil.BitmapUtils;
import com.meizu.media.video.base.util.imageutil.ImageLoader;
import com.meizu.media.video.base.util.imageutil.RoundBlurTransform;
import com.meizu.media.video.base.util.WindowUtils2;
import com.meizu.media.video.base.util.ScreenUtils;
import com.meizu.media.video.base.widget.ShapedImageView;
import com.meizu.media.video.base.widget.GridDividerDecoration;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.media.video.youku.player.service.VideoPlayerService;
import com.meizu.media.video.youku.statistics.UtStatisticsUtil;
import com.youku.phone.player.meizu.R;
import com.youku.phone.player.meizu.YoukuApplication;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import net.sourceforge.jeval.function.FunctionException;

/**
 * Most behaviour hangs on a set of plain boolean fields read by many methods; in particular
 * isMiniMode false means p() lays the player out at full screen size with no top margin.
 */
public class MiniPlayerFragment extends GridDividerDecoration {

    private static final String TAG = "MiniPlayerFragment";

    /**
     * Created in onCreate, given to OnlinePlayerMethods in onCreateView and c(), and called
     * directly by onActivityCreated, onCollapseChanged and the receiver; onDestroyView makes one
     * last initCollapseOrPlay(false, false) call before setting it to null.
     */
    private MiniPlayerCallback playerCallback = null;

    private RelativeLayout playerRootLayout;
    private RelativeLayout playerRoot;
    private RelativeLayout backLayout;
    private VideoImageButton backButton;
    private TextView collapseView;
    private View rootView;
    private ShapedImageView headImage;
    private ShapedImageView playIcon;
    /**
     * Set to true by p() in full mode and to false in mini mode; while true, p() skips reapplying
     * the full-screen window flags, and onResume keeps the full layout instead of forcing mini
     * mode.
     */
    private boolean isFullWindow = false;

    /**
     * Set by the "video_swtichtofull" action so that the next c() on a non-landscape screen leaves
     * isMiniMode false once, then clears it.
     */
    private boolean isSwitchingToFull = false;
    private boolean isMiniMode = true;
    /**
     * Read from the "isCached" argument; when true, onCreate turns on float mode and
     * onActivityCreated starts playback straight from the arguments.
     */
    private boolean isCached = false;
    /**
     * Chooses the branch in f(): true starts local playback directly, false asks the host through
     * "function_needToPlay".
     */
    private boolean isFloatMode = false;
    private boolean isLandscape = false;
    /**
     * Both animation guards make e(boolean) and f(boolean) ignore calls while their own animation
     * runs; they are cleared in onAnimationEnd.
     */
    private boolean isCollapseAnimating = false;
    private boolean isExpandAnimating = false;
    private boolean isReceiverRegistered = false;
    /**
     * Refreshed by l() before every layout or animation that uses them; both are 0 until onCreate
     * calls l().
     */
    private int screenWidth, screenHeight;
    /**
     * Set through the callback and consumed in initCollapseOrPlay, where either one (together with
     * isResume) resets float mode and the auto-play flag.
     */
    private boolean pendingCollapse = false;
    private boolean pendingPlay = false;
    private int statusBarHeight = 0;
    /**
     * Static, so it is shared by every instance: f() sets it after an automatic start so later
     * resumes don't restart, and g() or onDestroyView clear it.
     */
    private static boolean sAutoPlayStarted = false;
    private ActionBar actionBar;
    /**
     * Stays "0" until onChannelDetailLoaded copies the program's id; it is passed to both
     * statistics reports.
     */
    private String cpVid = "0";
    /**
     * Filled by a(ChannelProgramDetailBean) with one report URL per listed entry and sent with the
     * onPause statistics report.
     */
    private ArrayList<String> reportUrls = new ArrayList<String>();
    private DimenHelper resourceHelper;
    /**
     * Kept in a field so onConfigurationChanged can cancel an expand that is still running.
     */
    private ValueAnimator expandAnimator = null;
    private Handler handler = new Handler();
    /**
     * Taken from the "headImg" argument (empty by default); a non-empty value starts the
     * keep-alive task and lets the back key restore the header image.
     */
    private String imageUrl;
    /**
     * Set by back presses in mini mode and by the finish broadcasts; it forces the pause in
     * onPause and skips the deferred pause in onStop.
     */
    private boolean isVideoFinished = false;
    private boolean isStopped = false;
    /**
     * Set only in onPause when comments are disabled; onDestroyView runs its full teardown only
     * when it is true.
     */
    private boolean isPaused = false;
    /**
     * Makes c() call g(false) only on the first inline start; a consumed pendingPlay clears it so
     * the next c() plays again.
     */
    private boolean isAlreadyPlaying = false;
    /**
     * Set by s() and cleared by r(); p() uses it to choose the collapsed bar height over the 16:9
     * height.
     */
    private boolean isCollapsed = false;
    /**
     * Remembered from onChannelDetailLoaded so that onNetWorkChange re-enables the play icon only
     * for pages loaded with the tip flag.
     */
    private boolean showNetworkTip = false;
    /**
     * Lets playRemoteVideo send the o() broadcast only on the first inline play after onCreate.
     */
    private boolean isFirstPlay = false;
    /**
     * Set from the "isFromWidown" extra of "video_channel_finish"; while true, the return
     * transition and onDestroyView leave the player open instead of closing or releasing it.
     */
    private boolean isFromWidget = false;

    private View noNetworkView;
    private TextView tipButton;

    /**
     * Contract that OnlinePlayerMethods uses to steer this fragment's collapse and play state from
     * outside.
     */
    public interface PlayerCallback {
        void setPendingCollapse(boolean pendingCollapse);

        void initCollapseOrPlay(boolean isCollapse, boolean isResume);

        void setPendingPlay(boolean pendingPlay);
    }

    /**
     * Writes straight into the outer fragment's fields, so its calls take effect on the next f(),
     * c() or layout pass.
     */
    private class MiniPlayerCallback implements PlayerCallback {

        @Override
        public void setPendingCollapse(boolean pendingCollapse) {
            MiniPlayerFragment.this.pendingCollapse = pendingCollapse;
        }

        @Override
        public void initCollapseOrPlay(boolean isCollapse, boolean isResume) {
            // With isCollapse true only the collapse bar is shown. Otherwise pending flags are
            // consumed, the play icon is enabled according to the network class, and the header is
            // expanded back to 16:9 without reattaching the player.
            Log.d(TAG, "video initCollapseOrPlay isCollapse = " + isCollapse);
            if (collapseView != null && playIcon != null) {
                if (isCollapse) {
                    s();
                } else {
                    // A resume onto a collapsed or pending-collapse page, or any pending play,
                    // clears float mode and the shared auto-play flag, so the next f() asks the
                    // host to play instead of starting by itself.
                    if ((isResume && (isCollapsed || pendingCollapse))
                            || pendingPlay) {
                        isFloatMode = false;
                        sAutoPlayStarted = false;
                        if (isCollapsed) {
                            f(false);
                        }
                    }
                    if (pendingPlay) {
                        pendingPlay = false;
                        isAlreadyPlaying = false;
                    }
                    pendingCollapse = false;
                    if (CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(YoukuApplication.getContext()))) {
                        d(false);
                    } else {
                        d(true);
                    }
                    // If the first f(false) call above already started the animation, this one
                    // returns at once because isExpandAnimating is set.
                    if (isCollapsed) {
                        f(false);
                    }
                    r();
                    playIcon.setVisibility(View.VISIBLE);
                    // Orientation switching stays off until a later play path such as c() or the
                    // collapse click turns it back on.
                    ScreenSwitchUtils.getInstance().disableSwitch();
                }
            } else {
                Log.d(TAG, "video mCollpaseTextView or mPlayIcon = null");
            }
        }

        @Override
        public void setPendingPlay(boolean pendingPlay) {
            MiniPlayerFragment.this.pendingPlay = pendingPlay;
        }

    }

    /**
     * Returns false in mini mode so the default back handling still runs; in full mode it switches
     * back to mini, re-lays out and consumes the key.
     */
    @Override
    public boolean handleBackPressed() {
        boolean handled = false;
        if (isMiniMode) {
            isVideoFinished = true;
            // With a header image, the player root is hidden and e() reloads the blurred header so
            // the page shows the image again as it closes.
            if(!StringUtils2.isEmpty(imageUrl)) {
                if(playerRoot!=null && playerRoot.isShown()){
                    playerRoot.setVisibility(View.GONE);
                }
                e();
            }
        } else {
            isMiniMode = true;
            i(true);
            ScreenSwitchUtils.getInstance().setSwitchState(false, true, false);
            p();
            EventCast.getInstance().post("backKeyPress");
            // The full-mode branch posts "backKeyPress" for other EventCast receivers before
            // restoring the status bar overlay.
            ScreenUtils.setStatusBarOverlay(getActivity(), true);
            handled = true;
        }
        return handled;
    }

    /**
     * Reconnects to the video service on a background task and reposts itself every 60000 ms until
     * onDestroyView removes it.
     */
    private Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            SimpleAsyncTask task = new SimpleAsyncTask() {
                @Override
                protected void doWork() {
                    VideoServiceImplHelper.getInstance().connect();
                }
            };
            task.start();
            // Removing before reposting keeps only one pending copy, even if the task was posted
            // twice.
            handler.removeCallbacks(keepAliveTask);
            handler.postDelayed(keepAliveTask, 60000L);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "video onCreate");
        // Flags are reset first because i(true) then publishes the mini state, and the later steps
        // read isFloatMode and isDetailPageActive.
        resourceHelper = DimenHelper.getInstance();
        EventCast.getInstance().register(this);
        statusBarHeight = ScreenUtils.getStatusBarHeight(YoukuApplication.getContext());
        isFirstPlay = true;
        isSwitchingToFull = false;
        isMiniMode = true;
        isFloatMode = false;
        isVideoFinished = false;
        isCollapsed = false;
        isFullWindow = false;
        isFromWidget = false;
        i(true);
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        Bundle bundle = getArguments();
        ScreenUtils.refreshScreenSize();
        // The activity's navigation bar colour is saved into WindowUtils2 so that p() can restore
        // it in mini mode; p() restores only non-zero values.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
            WindowUtils2.navigationBarColor = getActivity().getWindow().getNavigationBarColor();
        }
        if (bundle != null) {
            isCached = bundle.getBoolean("isCached");
            isAlreadyPlaying = bundle.getBoolean("isAreadyPlayVideo", false);
            imageUrl = bundle.getString("headImg", "");
        }
        // For example, an uncached page with caching on and a non-zero network class still starts
        // in float mode, while the same page with network class zero does not.
        if (isCached || (VideoUtils.sEnableCache && !CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(getActivity())))) {
            VideoPlayerCommonData.getInstance().isDetailPageActive = true;
            isFloatMode = true;
        } else {
            VideoPlayerCommonData.getInstance().isDetailPageActive = false;
        }
        // The receiver is registered here only for an active detail page. Otherwise onChannelDetailLoaded(bean, true),
        // c() or the play icon registers it later.
        if (VideoPlayerCommonData.getInstance().isDetailPageActive) {
            i();
        }
        if (actionBar != null) {
            actionBar.hide();
        }
        // l() must run before onCreateView, because e() and p() size views from screenWidth and
        // screenHeight.
        l();
        if (playerCallback == null) {
            playerCallback = new MiniPlayerCallback();
        }
        ScreenSwitchUtils.getInstance().setActivity(getActivity());
        isStopped = false;
        // When the fragment is rebuilt from saved state, the switch state is reset to the same
        // values that a back press in full mode uses.
        if(savedInstanceState!=null) {
            ScreenSwitchUtils.getInstance().setSwitchState(false, true, false);
        }
        // d() adds the return-transition listener, which pauses and stops playback when the page
        // starts to close.
        d();
        if(!StringUtils2.isEmpty(imageUrl)) {
            handler.postDelayed(keepAliveTask, 60000L);
        }
    }

    /**
     * Only on API 21 and above, because getSharedElementReturnTransition exists only from that
     * level.
     */
    private void d() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().getSharedElementReturnTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    Log.d(TAG, "onTransitionStart: ");
                    // g() then h(): a pause followed by a stop; both return early when
                    // skipLifecycleControl is set or the floating service is playing.
                    g();
                    h();
                    //关闭当前的页面则关闭播放器
                    if(!isFromWidget) {
                        PlayerProxy.getInstance().closePlayer();
                    }
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    Log.d(TAG, "onTransitionEnd: ");
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    Log.d(TAG, "onTransitionCancel: ");
                }

                @Override
                public void onTransitionPause(Transition transition) {
                    Log.d(TAG, "onTransitionPause: ");
                }

                @Override
                public void onTransitionResume(Transition transition) {
                    Log.d(TAG, "onTransitionResume: ");
                }
            });
        }
    }

    /**
     * Uses the shorter screen side as the width and a rounded 16:9 height; for example, 1080 x
     * 2340 gives 1080 and (int)(607.5 + 0.5) = 608, while pads use fixed dimension resources
     * instead.
     */
    private void e() {
        int imageWidth, imageHeight;
        if (screenWidth > screenHeight) {
            imageWidth = screenHeight;
        } else {
            imageWidth = screenWidth;
        }
        imageHeight = (int) (imageWidth*9.0f/16 + 0.5f);
        Log.d(TAG, "video initCPDWListFragment mImageWidth = " + imageWidth + "  mImageHeight = " + imageHeight);
        if (CommonUtil.isPad()) {
            imageWidth = resourceHelper.getDimensionPixelSizeHorizontal(R.dimen.vb_channelprogramdetailtab_headImage_pad_width);
            imageHeight = resourceHelper.getDimensionPixelSizeHorizontal(R.dimen.vb_channelprogramdetailtab_headImage_pad_height);
        }

        // Both the placeholder and the error fallback are solid black, and the blur transform uses
        // the same size as override, so any failure still fills the header with black.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(new ColorDrawable(getResources().getColor(R.color.vb_black_color)))
                .error(new ColorDrawable(getResources().getColor(R.color.vb_black_color)))
                .override(imageWidth, imageHeight)
                .transform(new RoundBlurTransform(getActivity(), imageWidth, imageHeight, 0));

        Glide.with(getActivity()).load(imageUrl).apply(requestOptions).into(headImage);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "video MiniPlayerFragment onCreateView");
        // Views are looked up from rootView, so every field below is non-null after this method,
        // as long as the layout has these ids.
        rootView = inflater.inflate(R.layout.vb_miniplayer_root, null);
        playerRootLayout = (RelativeLayout) rootView.findViewById(R.id.player_root_ly);
        playerRoot = (RelativeLayout) rootView.findViewById(R.id.player_root);
        backLayout = (RelativeLayout) rootView.findViewById(R.id.back_ly);
        noNetworkView = rootView.findViewById(R.id.vb_none_network_tip);
        tipButton = (TextView) rootView.findViewById(R.id.mini_player_tip_button);
        tipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                getActivity().startActivity(intent);
            }
        });
        backButton = (VideoImageButton) rootView.findViewById(R.id.videoback_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only broadcasts "video_finish"; actionReceiver marks the video
                // finished when it is registered.
                Intent intent = new Intent("video_finish");
                getActivity().sendBroadcast(intent);
            }
        });
        // a(rootView) has to come before e(), which loads into headImage; p() lays out
        // playerRootLayout and uses backButton, which are found above.
        a(rootView);
        OnlinePlayerMethods.getInstance().setPlayerCallback(playerCallback);
        p();
        e();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "video onActivityCreated savedInstanceState = " + savedInstanceState);
        // For a cached page the collapse bar is shown at once and playback starts from the
        // arguments; if the floating service is already playing, the header only collapses and
        // nothing is handed off.
        if (isCached) {
            if (playerCallback != null) {
                playerCallback.initCollapseOrPlay(true, false);
            }
            OnlinePlayerMethods.getInstance().playFromArguments(getArguments());
            if (u()) {
                e(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "video onResume()");
        // The whole resume path, including any auto-play in f(), is skipped while comments are
        // enabled.
        if(!CommentManager.getInstance().isCommentEnabled()) {
            ScreenSwitchUtils.getInstance().setActivity(getActivity());
            ScreenSwitchUtils.getInstance().resume();
            isStopped = false;
            isPaused = false;
            VideoPlayerCommonData.getInstance().isDetailPageActive = true;
            // isGotoOtherPage is set by onStop, so returning from another page reattaches the
            // player view before the auto-play check.
            if (VideoPlayerCommonData.getInstance().isGotoOtherPage) {
                OnlinePlayerMethods.getInstance().attachPlayerView(getActivity(), null, 0);
            }
            // A page left in full-window mode keeps its full layout; otherwise it is forced back
            // to mini.
            if (!isFullWindow) {
                isMiniMode = true;
                i(true);
            }
            VideoPlayerCommonData.getInstance().isGotoOtherPage = false;
            f();
            ((ScaledResources) ScaledResources.getInstance()).updateScreenSize(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "video onPause()");
        if(!CommentManager.getInstance().isCommentEnabled()) {
            isPaused = true;
            ScreenSwitchUtils.getInstance().pause();
            ScreenSwitchUtils.getInstance().disableSwitch();
            ScreenSwitchUtils.getInstance().setActivity((Activity) null);
            // Pauses and reports unless the device is a pad in full-screen mode, in which case
            // onStop pauses instead; a finished video always pauses here.
            if (!(ScreenUtils.isFullScreenMode() && t()) || isVideoFinished) {
                g();
                UtStatisticsUtil.getInstance().reportBehavior("onPause", cpVid, 0, "\u64ad\u653e\u8be6\u60c5\u9875", reportUrls);
            }
        }
    }

    /**
     * Appends one report URL per feature, recommended album and video entry, in that order; null
     * or empty lists are skipped, and each call adds to what is already in the list.
     */
    private void a(ChannelProgramDetailBean mChannelProgramDetailBean) {
        if (mChannelProgramDetailBean != null) {
            if (mChannelProgramDetailBean.getFeatureList() != null && mChannelProgramDetailBean.getFeatureList().size() > 0) {
                for (int i = 0; i < mChannelProgramDetailBean.getFeatureList().size(); i++) {
                    reportUrls.add(((MZVideoV3Entity) mChannelProgramDetailBean.getFeatureList().get(i)).getReportUrl());
                }
            }
            if (mChannelProgramDetailBean.getRecommendList() != null && mChannelProgramDetailBean.getRecommendList().size() > 0) {
                for (int i = 0; i < mChannelProgramDetailBean.getRecommendList().size(); i++) {
                    reportUrls.add(((MZAlbumV3Entity) mChannelProgramDetailBean.getRecommendList().get(i)).getReportUrl());
                }
            }
            if (mChannelProgramDetailBean.getVideoInfo() != null && mChannelProgramDetailBean.getVideoInfo().getVideoList() != null && mChannelProgramDetailBean.getVideoInfo().getVideoList().size() > 0) {
                for (int i = 0; i < mChannelProgramDetailBean.getVideoInfo().getVideoList().size(); i++) {
                    reportUrls.add(((MZVideoV3Entity) mChannelProgramDetailBean.getVideoInfo().getVideoList().get(i)).getReportUrl());
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "video onStop()");
        if(!CommentManager.getInstance().isCommentEnabled()) {
            // Takes over the pause that onPause skipped on a pad in full-screen mode, unless the
            // video has already finished.
            if (ScreenUtils.isFullScreenMode() && t()) {
                if (!isVideoFinished) {
                    g();
                }
            }
            // The flag is set before stopping, so the next onResume reattaches the player view.
            VideoPlayerCommonData.getInstance().isGotoOtherPage = true;
            h();
            isStopped = true;
        }
    }

    /**
     * Runs at most once until g() or a reset clears sAutoPlayStarted, and never while
     * skipLifecycleControl is set.
     */
    private void f() {
        if (!sAutoPlayStarted && !VideoPlayerCommonData.getInstance().skipLifecycleControl) {
            if (isFloatMode) {
                // The flag is set even when the floating service is playing, so later resumes
                // don't try again.
                if (!u()) {
                    ScreenSwitchUtils.getInstance().enableSwitch();
                    OnlinePlayerMethods.getInstance().startPlay();
                }
                sAutoPlayStarted = true;
                UtStatisticsUtil.getInstance().reportBehavior("onResume", cpVid, 0, "\u64ad\u653e\u8be6\u60c5\u9875", null);
            } else {
                a("function_needToPlay");
            }
        }
    }

    /**
     * Clearing the shared flag lets the next f() start playback automatically again.
     */
    private void g() {
        if (!VideoPlayerCommonData.getInstance().skipLifecycleControl && !u()) {
            OnlinePlayerMethods.getInstance().pause();
            sAutoPlayStarted = false;
        }
    }

    /**
     * Unlike g(), a stop leaves sAutoPlayStarted as it is.
     */
    private void h() {
        if (!VideoPlayerCommonData.getInstance().skipLifecycleControl && !u()) {
            OnlinePlayerMethods.getInstance().stop();

        }
    }

    private void i() {
        // The flag is set before the null check, so a repeat call never registers twice; j() is
        // the only place that clears it.
        if (!isReceiverRegistered) {
            isReceiverRegistered = true;
            if (actionReceiver != null) {
                Log.d(TAG, "video registerReceiver()");
                IntentFilter filter = new IntentFilter();
                filter.addAction("flag_switchtofloat");
                filter.addAction("video_swtichtomini");
                filter.addAction("video_swtichtofull");
                filter.addAction("video_floatswtichtofull");
                filter.addAction("video_finish");
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                filter.addAction("video_channel_finish");
                // Covers the mini, full and float switch actions, both finish actions and system
                // dialog closing; actionReceiver handles each of them.
                getActivity().registerReceiver(actionReceiver, filter);
            }
        }
    }

    private void j() {
        if (isReceiverRegistered) {
            isReceiverRegistered = false;
            if (actionReceiver != null) {
                Log.d(TAG, "video unRegisterReceiver()");
                getActivity().unregisterReceiver(actionReceiver);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "video onDestroyView()");
        // The whole teardown runs only when onPause ran with comments disabled (isPaused).
        // Otherwise only the receiver, EventCast registration and keep-alive task are released;
        // the window flags stay as they are.
        if(isPaused) {
            if (sAutoPlayStarted) {
                sAutoPlayStarted = false;
            }
            isFullWindow = false;
            showNetworkTip = false;
            EventCast.getInstance().unregister(this);
            j();
            if (actionBar != null) {
                actionBar.show();
            }
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            // Removes FLAG_FULLSCREEN, which p() adds in full mode, and the layout-no-limits flag
            // so the host activity gets its normal window back.
            winParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(winParams);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            isExpandAnimating = false;
            h(false);
            isCollapseAnimating = false;
            isFloatMode = false;
            isMiniMode = true;
            // The mini flag is published as true only when the floating service is idle and the
            // page was not opened from a widget.
            if(!u() && !isFromWidget) {
                i(true);
            }else{
                i(false);
            }
            isSwitchingToFull = false;
            isCached = false;
            isCollapsed = false;
            // The last callback call resets the collapse bar and play icon before the callback is
            // dropped.
            if (playerCallback != null) {
                playerCallback.initCollapseOrPlay(false, false);
                playerCallback = null;
            }
            if (playerRootLayout != null) {
                playerRootLayout.removeAllViews();
                playerRootLayout = null;
            }
            // Playback opened from a widget is left running; otherwise the player is released
            // here.
            if(!isFromWidget) {
                OnlinePlayerMethods.getInstance().release();
            }
            isFromWidget = false;
            VideoPlayerCommonData.getInstance().isDetailPageActive = false;
            handler.removeCallbacks(keepAliveTask);
        } else {
            EventCast.getInstance().unregister(this);
            j();
            handler.removeCallbacks(keepAliveTask);
        }
    }

    private void a(View rootView) {
        headImage = (ShapedImageView) rootView.findViewById(R.id.headview_image);
        playIcon = (ShapedImageView) rootView.findViewById(R.id.headview_playicon);
        // Calls "actInMzNightMode" on View by reflection with the argument 2 on the play icon.
        ReflectInnerHelper.invokeMethod(View.class, playIcon, "actInMzNightMode", new Class[] { int.class },
                new Object[] { 2 });
        // The play icon starts disabled. onChannelDetailLoaded(bean, …) enables it through d(shouldFetch), and the
        // network events through onNetWorkChange.
        d(false);
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the player root is visible. If the floating service is
                // playing, the receiver is registered and the header collapses without a hand-off
                // before the host is asked to play.
                if (!(playerRoot != null && playerRoot.isShown())) {
                    isMiniMode = true;
                    i(true);
                    if (u()) {
                        i();
                        e(false);
                    }
                    a("function_goToPlayVideo");
                    isFloatMode = true;
                }
            }
        });
        collapseView = (TextView) rootView.findViewById(R.id.headview_collapse);
        collapseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands back from the collapsed bar: playback resumes from the float window into
                // this page and the player is reattached when the expand ends (f(true)).
                if(!(playerRoot != null && playerRoot.isShown()) && !isCollapseAnimating) {
                    r();
                    ScreenSwitchUtils.getInstance().enableSwitch();
                    OnlinePlayerMethods.getInstance().resumeFromFloat();
                    VideoPlayerCommonData.getInstance().isDetailPageActive = true;
                    if (playerRoot != null) {
                        playerRoot.setVisibility(View.VISIBLE);
                    }
                    isFloatMode = true;
                    isMiniMode = true;
                    i(true);
                    f(true);
                    // The broadcast carries isSwitchOrCollapse=true to close the floating service,
                    // and o() then signals the window finish.
                    Intent intent = new Intent("video_closeservice");
                    intent.putExtra("isSwitchOrCollapse", true);
                    getActivity().sendBroadcast(intent);
                    o();
                }
            }
        });
    }

    @Receiver(tag = "resumeScreenSwitchActivity")
    public void resumeScreenSwitchActivity() {
        // Reconnects ScreenSwitchUtils to this activity, which onPause detaches by setting it to
        // null.
        ScreenSwitchUtils.getInstance().setActivity(getActivity());
    }

    public void setFloatMode(boolean isFloatMode) {
        this.isFloatMode = isFloatMode;
    }

    /**
     * A disabled icon is drawn at 0.7 alpha, an enabled one at 1.0.
     */
    private void d(boolean enabled) {
        if (playIcon != null) {
            playIcon.setEnabled(enabled);
            if (enabled) {
                playIcon.setAlpha(1.0f);
            } else {
                playIcon.setAlpha(0.7f);
            }
        }
    }

    @Receiver(tag = "OnNetWorkChangeEvent")
    public void onNetWorkChange(Intent intent, boolean networkAvailable) {
        // Only ever enables the icon; losing the network does not disable it here.
        if (networkAvailable && showNetworkTip) {
            d(true);
        }
    }

    public void onChannelDetailLoaded(ChannelProgramDetailBean mChannelProgramDetailBean, boolean showNetworkTip) {
        // Does nothing unless the fragment is attached, because the steps below need getActivity()
        // and resources.
        if (isAdded()) {
            boolean shouldFetch = false;
            this.showNetworkTip = showNetworkTip;
            // The player root is shown again only when the floating service isn't playing.
            if (!u() && playerRoot != null && !playerRoot.isShown()) {
                playerRoot.setVisibility(View.VISIBLE);
            }
            // Tip branch: hides the no-network view, loads the blurred header, records the id and
            // report URLs, registers the receiver, stops service playback in the background and
            // enables the play icon.
            if (showNetworkTip) {
                n();
                if (mChannelProgramDetailBean != null) {
                    int imageWidth, imageHeight;
                    if (screenWidth > screenHeight) {
                        imageWidth = screenHeight;
                    } else {
                        imageWidth = screenWidth;
                    }
                    imageHeight = (int) (imageWidth*9.0f/16 + 0.5f);
                    Log.d(TAG, "video initCPDWListFragment mImageWidth = " + imageWidth + "  mImageHeight = " + imageHeight);
                    if (CommonUtil.isPad()) {
                        imageWidth = resourceHelper.getDimensionPixelSizeHorizontal(R.dimen.vb_channelprogramdetailtab_headImage_pad_width);
                        imageHeight = resourceHelper.getDimensionPixelSizeHorizontal(R.dimen.vb_channelprogramdetailtab_headImage_pad_height);
                    }
                    ImageLoader.loadBlurImage(getActivity(), mChannelProgramDetailBean.getImageUrl(), headImage, new ColorDrawable(getResources().getColor(R.color.vb_black_color)),
                            imageWidth, imageHeight, 0, BitmapUtils.BlurStyleMode.FILL, 0);
                    VideoPlayerCommonData.getInstance().isDetailPageActive = true;
                    this.cpVid = mChannelProgramDetailBean.getCpVid();
                    a(mChannelProgramDetailBean);
                    i();
                }
                SimpleAsyncTask task = new SimpleAsyncTask() {
                    @Override
                    protected void doWork() {
                        VideoServiceImplHelper.getInstance().stopPlayback();
                    }
                };
                task.start();
                shouldFetch = true;
            } else {
                // Without the tip, a cached page only hides the no-network view and enables the
                // icon; otherwise the player root is cleared and hidden.
                if (isCached) {
                    n();
                    shouldFetch = true;
                } else {
                    if (playerRoot != null) {
                        playerRoot.removeAllViews();
                        playerRoot.setVisibility(View.GONE);
                    }
                    // With network class zero and no service playback, the play icon is hidden and
                    // the no-network view shown; otherwise the view is hidden. In both cases the
                    // icon stays disabled.
                    if (CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(getActivity()))
                            && !u()) {
                        if (playIcon != null) {
                            playIcon.setVisibility(View.GONE);
                        }
                        m();
                    } else {
                        n();
                    }
                }
            }
            // f() runs before d(shouldFetch), so the auto-play check does not depend on whether
            // the icon is enabled.
            f();
            d(shouldFetch);
        }
    }

    public void onCollapseChanged(boolean isCollapse) {
        Log.d(TAG, "video MiniPlayerFragment initCPDWListFragment isCollapse = " + isCollapse);
        // Only collapsing is handled here; a false value is ignored.
        if (isCollapse) {
            if (playerCallback != null) {
                playerCallback.initCollapseOrPlay(isCollapse, false);
            }
            if (u()) {
                e(false);
            }
        }
    }

    @Receiver(tag = "initDetailSimilarData")
    public void initDetailSimilarData(String aid) {
        // The VIP check flag comes from the player, so filtering matches what the current user is
        // allowed to play.
        boolean shouldCheckVip = OnlinePlayerMethods.getInstance().shouldCheckVip();
        OnlineDataManager.getInstance().filterSimilarEntries(aid, shouldCheckVip);
    }

    public void playRemoteVideo(RemotePlayBean remotePlayBean) {
        // While the floating service is playing, the bean goes to the service together with this
        // fragment's arguments; otherwise c() prepares inline playback first.
        if (u()) {
            VideoPlayerService.getInstance().startOnlineService(getActivity(), remotePlayBean, null, getArguments());
        } else {
            c();
            OnlinePlayerMethods.getInstance().playRemoteBean(remotePlayBean);
            if(isFirstPlay){
                isFirstPlay = false;
                o();
            }
        }
    }

    @TargetApi(17)
    private void l() {
        WindowManager windowManager = (WindowManager) YoukuApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Pads use ScaledResources sizes; otherwise the size comes from the default display, using
        // getRealSize (which includes the system bars) unless isFlymeRom() is true.
        if (t()) {
            screenWidth = (int) ((ScaledResources) ScaledResources.getInstance()).getScreenWidth();
            screenHeight = (int) ((ScaledResources) ScaledResources.getInstance()).getScreenHeight();
        } else {
            if (CommonUtils.isFlymeRom()) {
                screenWidth = windowManager.getDefaultDisplay().getWidth();
                screenHeight = windowManager.getDefaultDisplay().getHeight();
            } else {
                Display display = windowManager.getDefaultDisplay();
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
        }
    }

    private void m() {
        // Changes visibility only when needed, so repeated calls do nothing.
        if(noNetworkView != null && !noNetworkView.isShown()) {
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    private void n() {
        if(noNetworkView != null && noNetworkView.isShown()) {
            noNetworkView.setVisibility(View.GONE);
        }
    }

    private void o() {
        // Broadcast with isFromMini=true; it is sent after the collapse click and on the first
        // inline play.
        Intent intent = new Intent("video_windown_finish");
        intent.putExtra("isFromMini", true);
        getActivity().sendBroadcast(intent);
    }

    private void e(final boolean isSwitchOrCollapse) {
        // Shrinks the player root from its measured height to the float-window control height, for
        // example from 608 px down to that dimension over 300 ms.
        if (!isCollapseAnimating && playerRootLayout != null) {
            // s() goes first so the collapse bar is visible and isCollapsed is true before the
            // layout starts shrinking.
            s();
            isCollapseAnimating = true;
            l();
            if(backButton!=null && !backButton.isShown()) {
                backButton.setVisibility(View.VISIBLE);
            }
            if (headImage != null) {
                headImage.setVisibility(View.GONE);
            }
            ValueAnimator valueAnimator = ValueAnimator.ofInt(playerRootLayout.getMeasuredHeight(), resourceHelper.getScaledDimension(R.dimen.vb_float_window_btn_controll_layout_top_height));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(playerRootLayout != null) {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = playerRootLayout.getLayoutParams();
                        layoutParams.height = currentValue;
                        playerRootLayout.setLayoutParams(layoutParams);
                    }
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    a("function_cancelCommentDialog");
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isCollapseAnimating = false;
                    // Only a switch-or-collapse marks the arguments and starts the floating
                    // service with the current remote bean after the animation has finished.
                    if(isSwitchOrCollapse) {
                        getArguments().putBoolean("isSwitchOrCollapse", true);
                        a("function_updateCommentHeight");
                        VideoPlayerService.getInstance().startOnlineService(getActivity(), OnlinePlayerMethods.getInstance().getRemotePlayBean(), null, getArguments());
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            valueAnimator.setDuration(300L);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
        }
    }

    private void f(final boolean isSwitchOrExpand) {
        // Grows the root from the collapsed window offset to 16:9 of the screen width, for example
        // 1080 px wide gives 608 px, and publishes the expand-start state until the animation
        // ends.
        if (!isExpandAnimating && playerRootLayout != null) {
            isExpandAnimating = true;
            h(true);
            l();
            if(headImage !=null) {
                headImage.setVisibility(View.VISIBLE);
            }
            int currentHeight = (int) (screenWidth*9.0f/16 + 0.5f);
            expandAnimator = ValueAnimator.ofInt(CommonUtil.getWindowOffset(true), currentHeight);
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if(playerRootLayout != null) {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = playerRootLayout.getLayoutParams();
                        layoutParams.height = currentValue;
                        playerRootLayout.setLayoutParams(layoutParams);
                    }
                }
            });
            expandAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    a("function_cancelCommentDialog");
                }

                // Animator.cancel() also calls onAnimationEnd, so a cancelled expand still resets
                // the flags and updates the comment height.
                @Override
                public void onAnimationEnd(Animator animator) {
                    isExpandAnimating = false;
                    h(false);
                    a("function_updateCommentHeight");
                    if(isSwitchOrExpand) {
                        OnlinePlayerMethods.getInstance().attachPlayerView(getActivity(), playerRoot, 3);
                        OnlinePlayerMethods.getInstance().setFromExpand(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            expandAnimator.setDuration(300L);
            expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            expandAnimator.start();
        }
    }

    /**
     * Sizes playerRootLayout for the current mode and sets the window bars to match; l() runs
     * first so the sizes are up to date.
     */
    private void p() {
        l();
        if(getActivity() != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            Window window = getActivity().getWindow();
            if (isMiniMode) {
                isFullWindow = false;
                lp.width = screenWidth;
                // In mini mode the height is the collapsed offset or 16:9 of the width, with a top
                // margin of the status bar height so the player sits below it.
                if (isCollapsed) {
                    lp.height = CommonUtil.getWindowOffset(true);
                } else {
                    lp.height = (int) (screenWidth*9.0f/16 + 0.5f);
                }
                backButton.setVisibility(View.VISIBLE);
                lp.topMargin = statusBarHeight;
                backButton.setVisibility(View.VISIBLE);

                if(!StatusBarUtil.isStatusBarLightSupported()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    WindowUtils2.applyNavigationBarFlags(window);
                }
                // Restores the navigation bar colour saved in onCreate; a black colour gets
                // light-off navigation icons and any other colour gets light-on icons.
                if(WindowUtils2.navigationBarColor != 0) {
                    WindowUtils2.setNavigationBarColor(window, WindowUtils2.navigationBarColor);
                }
                if(WindowUtils2.navigationBarColor == Color.BLACK) {
                    WindowUtils2.setNavigationBarLight(window, false);
                } else {
                    WindowUtils2.setNavigationBarLight(window, true);
                }
                WindowUtils2.setTranslucentNavigation(getActivity().getWindow(), true);
                ScreenUtils.refreshScreenSize();
                StatusBarUtil.setStatusBarLight(window, false);

            } else {
                lp.width = screenWidth;
                lp.height = screenHeight;
                lp.topMargin = 0;
                backButton.setVisibility(View.GONE);
                // Full-screen window flags are applied only on the first switch into full mode;
                // isFullWindow then blocks repeats.
                if (!isFullWindow) {
                    WindowUtils2.setTranslucentNavigation(getActivity().getWindow(), false);
                    WindowUtils2.setNavigationBarColor(window, Color.BLACK);
                    WindowUtils2.setNavigationBarLight(window, false);

                    WindowUtils2.resetWindowFlags(window);
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    if (!StatusBarUtil.isStatusBarLightSupported()) {
                        StatusBarUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.vb_white_80_color));
                    }else{
                        StatusBarUtil.setStatusBarLight(getActivity(), false);
                    }
                }
                isFullWindow = true;
            }
            Log.d(TAG, "video setLayoutPlayRootParams mScreenWidth = " + screenWidth + "  mScreenHeight = " + screenHeight);
            Log.d(TAG, "video setLayoutPlayRootParams width = " + lp.width + "  height = " + lp.height);
            playerRootLayout.setLayoutParams(lp);
            // Other receivers are told the new size together with the current landscape state.
            EventCast.getInstance().post("onPlayerSizeChange", isLandscape);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Re-lays out on every change; entering multi-window mode also reruns the onResume logic
        // directly.
        p();
        if (isInMultiWindowMode) {
            onResume();
        }

    }

    @Receiver(tag = "resetMiniState")
    public void resetMiniState() {
        // Clears the player, expands the header without reattaching, and shows the play icon
        // again; with network class zero the icon is also disabled.
        if (collapseView != null && playIcon != null) {
            if (playerRoot != null) {
                playerRoot.removeAllViews();
                playerRoot.setVisibility(View.GONE);
            }
            f(false);
            if (CommonUtil.isNetworkClassZero(CommonUtil.getNetworkFlags(YoukuApplication.getContext()))) {
                d(false);
            }
            r();
            playIcon.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "video resetMiniState mCollpaseTextView or mPlayIcon = null");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "video onConfigurationChanged newConfig.orientation = " + newConfig.orientation);
        ((ScaledResources) ScaledResources.getInstance()).updateScreenSize(getActivity());
        // On phones, landscape means full mode and marks a switch to full; portrait only clears
        // isLandscape and leaves isMiniMode unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !t()) {
            isLandscape = true;
            isMiniMode = false;
            i(false);
            PlayerOutDataBean.getInstance().setIsSwitchFull(true);
        } else {
            isLandscape = false;
        }
        if (!t()) {
            q();
        }
        OnlinePlayerMethods.getInstance().setLandscape(isLandscape);
        // A running expand is cancelled after its flags are cleared, so p() below sizes the root
        // for the new orientation without the animation overwriting the height.
        if (expandAnimator != null) {
            isExpandAnimating = false;
            h(false);
            expandAnimator.cancel();
        }
        p();
        // The status bar overlay is restored only for a portrait mini layout.
        if (!isFullWindow && !isLandscape) {
            ScreenUtils.setStatusBarOverlay(getActivity(), true);
        }
    }

    private void q() {
        a("function_hideCommentImeOrMenu");
    }

    /**
     * Clears isCollapsed even when the view is null, so p() returns to the 16:9 height.
     */
    private void r() {
        if (collapseView != null) {
            collapseView.setVisibility(View.GONE);
        }
        isCollapsed = false;
    }

    /**
     * Hides the play icon only when it is currently shown, and always marks the header collapsed.
     */
    private void s() {
        if (collapseView != null) {
            collapseView.setVisibility(View.VISIBLE);
        }
        if (playIcon != null
                && playIcon.isShown()) {
            playIcon.setVisibility(View.GONE);
        }
        isCollapsed = true;
    }

    private boolean t() {
        return ScreenUtils.isPadMode(getActivity());
    }

    public boolean isMiniMode() {
        return isMiniMode;
    }

    private boolean u() {
        return VideoPlayerService.getInstance().isPlaying();
    }

    private boolean v() {
        return OnlinePlayerMethods.getInstance().isPlaying();
    }

    /**
     * false plays directly, true plays with the start animation.
     */
    private void g(boolean startAnimation) {
        if (!startAnimation) {
            OnlinePlayerMethods.getInstance().play();
        } else {
            OnlinePlayerMethods.getInstance().playWithAnimation();
        }
    }

    /**
     * Prepares inline playback: float mode, rotation switching, receiver and a visible root. Local
     * playback starts only if it isn't already running, and the player view is then attached to
     * the root.
     */
    public void c() {
        isFloatMode = true;
        ScreenSwitchUtils.getInstance().enableSwitch();
        i();
        if (playerRoot != null) {
            playerRoot.setVisibility(View.VISIBLE);
        }
        // Not in landscape, isMiniMode is forced true unless a switch to full is pending, and the
        // pending switch is always consumed here.
        if (!v()) {
            if (!isLandscape) {
                if (!isSwitchingToFull) {
                    isMiniMode = true;
                }
                isSwitchingToFull = false;
            }
            OnlinePlayerMethods.getInstance().startPlay();
        }
        i(isMiniMode);
        OnlinePlayerMethods.getInstance().attachPlayerView(getActivity(), playerRoot, 3);
        // The explicit play call happens only on the first inline start; later calls just reattach
        // and re-register the callback.
        if (!isAlreadyPlaying) {
            g(false);
        }
        isAlreadyPlaying = true;
        OnlinePlayerMethods.getInstance().setPlayerCallback(playerCallback);
    }

    private void h(boolean isExpand) {
        PlayerOutDataBean.getInstance().setIsExpandStartAnimator(isExpand);
    }

    private void i(boolean isMiniPlayer) {
        PlayerOutDataBean.getInstance().setIsMiniPlayer(isMiniPlayer);
    }

    /**
     * Invokes a named no-argument function on communicator when it is set; a FunctionException is
     * only printed, so callers continue.
     */
    private void a(String funcName) {
        try {
            if (communicator != null) {
                communicator.invokeNoArg(funcName);
            }
        } catch (FunctionException e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "video action = " + action + "  mIsGotoOtherPage = " + VideoPlayerCommonData.getInstance().isGotoOtherPage);
            if (action != null) {
                // Switch to float: the header collapses with a hand-off to the service at the end
                // of the animation, and the player root is hidden.
                if (action.equals("flag_switchtofloat")) {
                    if (playerCallback != null) {
                        playerCallback.initCollapseOrPlay(true, false);
                    }
                    isFloatMode = false;
                    isMiniMode = true;
                    p();
                    e(true);
                    if(playerRoot != null) {
                        playerRoot.setVisibility(View.GONE);
                    }
                    ScreenUtils.setStatusBarOverlay(getActivity(), true);
                } else if (action.equals("video_swtichtomini")) {
                    r();
                    isMiniMode = true;
                    ScreenSwitchUtils.getInstance().setSwitchState(false, true, false);
                    p();
                    a("function_cancelCommentDialog");
                    a("function_updateCommentHeight");
                } else if (action.equals("video_swtichtofull")) {
                    q();
                    isMiniMode = false;
                    isSwitchingToFull = true;
                    if (t()) {
                        OnlinePlayerMethods.getInstance().setLandscape(false);
                    }
                    p();
                } else if (action.equals("video_floatswtichtofull")) {
                    ScreenSwitchUtils.getInstance().enableSwitch();
                    isFloatMode = true;
                    isMiniMode = false;
                    if (playerRoot != null) {
                        playerRoot.setVisibility(View.VISIBLE);
                    }
                    r();
                    OnlinePlayerMethods.getInstance().attachPlayerView(getActivity(), playerRoot, 3);
                    OnlinePlayerMethods.getInstance().setFromExpand(false);
                    if (t()) {
                        OnlinePlayerMethods.getInstance().setLandscape(false);
                    }
                    p();
                    EventCast.getInstance().post("finishActivity");
                    a("function_cancelCommentDialog");
                    a("function_updateCommentHeight");
                } else if (action.equals("video_finish")) {
                    isVideoFinished = true;
                    isFromWidget = false;
                    ScreenSwitchUtils.getInstance().disableSwitch();
                } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    Log.d(TAG, "video reason = " + reason);
                    // Only a home-key close marks the detail page inactive; other reasons are only
                    // logged.
                    if (reason != null && reason.equals("homekey")) {
                        VideoPlayerCommonData.getInstance().isDetailPageActive = false;
                    }
                }else if(action.equals("video_channel_finish")){
                    // Unlike "video_finish", this action leaves mini mode and records whether the
                    // page came from a widget, which later keeps the player alive.
                    isVideoFinished = true;
                    isMiniMode = false;
                    ScreenSwitchUtils.getInstance().disableSwitch();
                    isFromWidget = intent.getBooleanExtra("isFromWidown", false);
                }
                // Runs for every non-null action, recognised or not, so PlayerOutDataBean always
                // ends up matching isMiniMode.
                i(isMiniMode);
            }
        }
    };
}
