/*
 * Hosts the shared online video player in a full-screen window and decides in onCreate whether to
 * play here or not. If VideoPlayerService is already playing and no switch or collapse was
 * requested, the request goes to that service and the activity finishes at once. Otherwise
 * OnlinePlayerMethods attaches the player to rootLayout, a finish receiver is registered and a
 * file observer starts. The lifecycle callbacks then pause, stop or destroy that shared player
 * unless a switch, collapse or discover-to-full hand-off is under way. In multi-window mode the
 * pause moves from onPause to onStop.
 */
package com.meizu.media.video.youku.player;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.EmptyActivity;
import com.meizu.media.video.base.VideoActivity;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.player.utils.ScreenSwitchUtils;
import com.meizu.media.video.base.util.AppConfig;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.ScreenUtils;
import com.meizu.media.video.base.util.SimpleAsyncTask;
import com.meizu.media.video.base.util.StatusBarUtil;
import com.meizu.media.video.base.util.VideoDataStore;
import com.meizu.media.video.base.util.VideoFileObserver;
import com.meizu.media.video.base.util.WindowFlagsHelper;
import com.meizu.media.video.youku.statistics.YoukuStatistics;
import com.meizu.media.video.youku.player.service.VideoPlayerService;
import com.youku.phone.player.meizu.R;
import com.youku.phone.player.meizu.YoukuApplication;

public class VideoWindowActivity extends VideoActivity {
    /**
     * Lazily filled by getInstance and cleared to null in onDestroy, so a later getInstance builds
     * a new object.
     */
    private static VideoWindowActivity instance = null;
    private static final String TAG = "VideoWindowActivity";
    private RelativeLayout rootLayout;
    private RemotePlayBean remotePlayBean = null;
    /**
     * While true, onPause, onStop and onDestroy leave the shared player alone and onResume does
     * not resume it. It is read from the intent and set by the float-switch broadcast, and cleared
     * by onResume, onBackPressed and onDestroy.
     */
    private boolean isSwitchOrCollapse;
    private boolean switchedToFloat = false;
    private boolean needSetScreenOrientation = false;
    /**
     * Set by handleWindowPause. In multi-window mode, onResume skips its body only while this is
     * true, no finish is requested and the activity was not stopped.
     */
    private boolean wasPaused = false;
    private boolean isStopped = false;
    /**
     * Set by back press and by the finish broadcasts so that onPause pauses the player even in
     * multi-window mode and onResume always runs its body.
     */
    private boolean finishRequested = false;
    private boolean receiverRegistered = false;
    /**
     * restoreState creates a new player only while this is null, and handleWindowPause clears it.
     */
    private Bundle savedState;
    private VideoFileObserver fileObserver;
    private boolean isDiscoverToFull = false;
    private Toast toast;
    private boolean initialized = false;
    /** 从哪个页面进入播放页面 */
    private String preFromPage = null;
    /**
     * When true, onDestroy keeps the shared player alive. Only the "video_windown_finish"
     * broadcast with isFromMini can set it.
     */
    private boolean fromMiniPlayer = false;

    public static synchronized void createInstance() {
        if (instance == null) {
            instance = new VideoWindowActivity();
        }
    }

    public static VideoWindowActivity getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Does nothing for a null bean. When the activity is null the service becomes the context,
     * which is why FLAG_ACTIVITY_NEW_TASK is needed. A canceled PendingIntent falls back to a
     * direct startActivity with the same intent.
     */
    public void startOnlineWindowActivity(Activity mContext, VideoPlayerService onlinePlayerService,
                                          RemotePlayBean bean, boolean isSwitchOrCollapse, boolean isDiscoverToFull) {
        ContextWrapper context = mContext;
        Log.d(TAG, "video startOnlineWindowActivity remotePlayBean = " + bean);
        if (null != bean) {
            if (mContext == null) {
                context = onlinePlayerService;
            }
            Intent intent = new Intent(context, VideoWindowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("remotePlayBean", bean);
            intent.putExtra("isSwitchOrCollapse", isSwitchOrCollapse);
            intent.putExtra("isDiscoverToFull", isDiscoverToFull);
            intent.putExtra("isNative", false);
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
                context.startActivity(intent);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags must be set before super.onCreate and setContentView, or the
        // title feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            CommonUtil.initWindowAttributes(window);
            WindowFlagsHelper.applyFlags(window);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (!StatusBarUtil.isTranslucentSupported()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        super.onCreate(savedInstanceState);
        Log.d(TAG, "video onCreate");

        setContentView(R.layout.activity_video_window);
        //先关闭频道内的播放页
        Intent broadcastIntent = new Intent("video_channel_finish");
        broadcastIntent.putExtra("isFromWidown", true);
        sendBroadcast(broadcastIntent);

        // Playback through VideoServiceImplHelper is stopped from SimpleAsyncTask's doWork instead
        // of inline in onCreate.
        new SimpleAsyncTask() {

            @Override
            protected void doWork() {
                VideoServiceImplHelper.getInstance().stopPlayback();
            }
        }.start();
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        if (getIntent() != null) {
            isSwitchOrCollapse = getIntent().getBooleanExtra("isSwitchOrCollapse", false);
            // With isFromvideo the bean comes from VideoDataStore, not from the "remotePlayBean"
            // parcelable extra.
            if (getIntent().getBooleanExtra("isFromvideo", false)) {
                remotePlayBean = VideoDataStore.getRemotePlayBean();
            } else {
                remotePlayBean = getIntent().getParcelableExtra("remotePlayBean");
            }
            preFromPage = getIntent().getStringExtra("preFromPage");
        }

        switchedToFloat = false;

        if (null != remotePlayBean) {
            needSetScreenOrientation = remotePlayBean.isNeedSetScreenOrtentation();
        }
        fromMiniPlayer = false;
        // 如果Player还在，并且不是切换Full模式，将请求交给Player处理
        // 否则在这里完成播放
        if (VideoPlayerService.getInstance().isPlaying() && !isSwitchOrCollapse) {
            VideoPlayerService.getInstance().startOnlineService(this, remotePlayBean, getIntent(), null);
            // The root is made transparent before finishing without animation. The finish override
            // still launches EmptyActivity. On this path no receiver or file observer is set up,
            // and onDestroy tolerates both.
            rootLayout.setBackgroundResource(R.drawable.trans);
            finish();
            overridePendingTransition(0, 0);
        } else {
            // Shared player state is reset to non-mini, not auto-playing and completed before the
            // player view is attached to rootLayout.
            PlayerOutDataBean.getInstance().setIsMiniPlayer(false);
            ScreenSwitchUtils.getInstance().setActivity(this);
            VideoPlayerCommonData.getInstance().isAutoPlay = false;
            VideoPlayerCommonData.getInstance().isCompleted = true;
            OnlinePlayerMethods.getInstance().attachToWindow(this, rootLayout, 3);
            // A switch or collapse only re-enters full screen and turns refresh off, keeping the
            // running player. Any other entry goes through restoreState, which can create a fresh
            // player.
            if (isSwitchOrCollapse) {
                ScreenSwitchUtils.getInstance().handleFullScreenChange(needSetScreenOrientation);
                OnlinePlayerMethods.getInstance().setRefreshEnabled(false);
            } else {
                restoreState();
            }

            finishRequested = false;
            isStopped = false;
            savedState = savedInstanceState;
            ((ScaledResources) ScaledResources.getInstance()).updateScreenSize(this);

            if (!CommonUtil.isBeforeFlyme5()) {
                StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white_80_color));
            }

            // The startup flag is reported with preFromPage only while YoukuApplication is not yet
            // started.
            if (!YoukuApplication.isStarted) {
                YoukuStatistics.getInstance().reportStartupFlag(this, preFromPage);
            }
            registerFinishReceiver();
            // Watches the directory from Constant.pickStorageDirectory until onDestroy stops it.
            fileObserver = new VideoFileObserver(Constant.pickStorageDirectory());
            fileObserver.startWatching();
            initialized = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "video onResume");
        // The body runs outside multi-window mode. Inside it, the body runs only when finishing,
        // when not previously paused, or after onStop, so a multi-window focus change that only
        // paused the player does not restart it.
        if (!ScreenUtils.isSupportMultiWindow() || !ScreenUtils.isInMultiWindow(this) || finishRequested || !wasPaused || isStopped) {
            isStopped = false;

            ScreenSwitchUtils.getInstance().setActivity(this);
            DimenHelper.getInstance().init(this);
            if (!isSwitchOrCollapse) {
                OnlinePlayerMethods.getInstance().resumePlayer();
                // When the player cannot resume, playback restarts from the intent extras if
                // "isCached" is set, otherwise from remotePlayBean.
                if (!OnlinePlayerMethods.getInstance().canResume()) {
                    if (getIntent().getBooleanExtra("isCached", false)) {
                        OnlinePlayerMethods.getInstance().playCachedVideo(getIntent().getExtras());
                    } else {
                        OnlinePlayerMethods.getInstance().playRemoteBean(remotePlayBean);
                    }
                }
            }
            // The switch flag only suppresses the first resume after the hand-off. Later resumes
            // act normally.
            isSwitchOrCollapse = false;
            wasPaused = false;

            if (AppConfig.statsEnabled) {
                StatsReporterProxy.getInstance().reportToggle(YoukuApplication.getContext(), "播放页", false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "video onPause");
        // The rotation observer and the activity reference are always dropped here. In
        // multi-window mode the window stays visible, so the pause waits for onStop unless a
        // finish was requested.
        ScreenSwitchUtils.getInstance().unregisterRotationObserver();
        ScreenSwitchUtils.getInstance().setActivity(null);
        if (!ScreenUtils.isSupportMultiWindow() || !ScreenUtils.isInMultiWindow(this) || finishRequested) {
            handleWindowPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This is the counterpart of the onPause condition, so handleWindowPause runs exactly once
        // per pause/stop cycle.
        if (ScreenUtils.isSupportMultiWindow() && ScreenUtils.isInMultiWindow(this) && !finishRequested) {
            handleWindowPause();
        }
        isStopped = true;
        // Outside a hand-off, stopping the activity also stops the shared player.
        if (!isSwitchOrCollapse && !isDiscoverToFull) {
            OnlinePlayerMethods.getInstance().stopPlayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "video onDestroy mIsFromMini = " + fromMiniPlayer);
        // Destroying the player is skipped during a hand-off and when the mini player closed this
        // window, because the player is still in use in those cases.
        if (!isSwitchOrCollapse && !isDiscoverToFull && !fromMiniPlayer) {
            OnlinePlayerMethods.getInstance().destroyPlayer();
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        initialized = false;
        fromMiniPlayer = false;
        unregisterFinishReceiver();
        isDiscoverToFull = false;
        ScreenUtils.resetScreenState();
        ScreenSwitchUtils.getInstance().reset();
        rootLayout = null;
        isSwitchOrCollapse = false;
        remotePlayBean = null;
        // Clears the static reference so getInstance does not return this destroyed activity.
        instance = null;
        wasPaused = false;
        VideoPlayerCommonData.getInstance().isCompleted = false;
        if (fileObserver != null) {
            fileObserver.stopWatching();
        }
    }

    /**
     * Clears savedState, marks the pause for onResume's multi-window check, and pauses the player
     * unless a hand-off is under way.
     */
    private void handleWindowPause() {
        savedState = null;
        wasPaused = true;
        if (!isSwitchOrCollapse && !isDiscoverToFull) {
            OnlinePlayerMethods.getInstance().pausePlayer();
        }
        if (AppConfig.statsEnabled) {
            StatsReporterProxy.getInstance().onToggled(YoukuApplication.getContext(), "播放页", false);
        }
    }

    /**
     * Runs only on a non-switch entry. With savedState null it enters full screen, marks the
     * player non-resumable and non-mini, and creates it.
     */
    private void restoreState() {
        if (savedState == null) {
            ScreenSwitchUtils.getInstance().handleFullScreenChange(needSetScreenOrientation);
            OnlinePlayerMethods.getInstance().setResumable(false);
            PlayerOutDataBean.getInstance().setIsMiniPlayer(false);
            OnlinePlayerMethods.getInstance().createPlayer();
        }

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Log.d(TAG, "video onMultiWindowModeChanged isInMultiWindowMode = " + isInMultiWindowMode);
        DimenHelper.getInstance().init(this);
        ((ScaledResources) ScaledResources.getInstance()).updateScreenSize(this);
        EventCast.getInstance().post("onMultiWindowModeChanged", isInMultiWindowMode);
        // Entering multi-window calls onResume directly so its condition decides whether playback
        // resumes.
        if (isInMultiWindowMode) {
            onResume();
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "video onConfigurationChanged");
        DimenHelper.getInstance().init(this);
        ((ScaledResources) ScaledResources.getInstance()).updateScreenSize(this);
        // Only a landscape-or-not flag is passed to the player, not the whole configuration.
        OnlinePlayerMethods.getInstance().onConfigurationChanged(Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation);
    }

    @Override
    public void finish() {
        // Every finish, including those from the broadcast receiver, goes through here. It drops
        // the exit animation and then starts EmptyActivity.
        super.finish();
        overridePendingTransition(0, 0);
        startActivity(new Intent(this, EmptyActivity.class));
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "video onBackPressed()");
        // super.onBackPressed finishes the activity, but onStop and onDestroy run later, so the
        // flags set below are already in place when they run.
        super.onBackPressed();
        isSwitchOrCollapse = false;
        finishRequested = true;
        if (getIntent().getBooleanExtra("isDiscoverToFull", false)) {
            isDiscoverToFull = true;
        }
    }


    /**
     * Handles three actions. The float switch hands the current bean to the service with
     * isSwitchOrCollapse so the player survives. "video_finish" closes the window normally.
     * "video_windown_finish" may mark the close as coming from the mini player.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                if (action.equals("flag_switchtofloat")) {
                    switchedToFloat = true;
                    isSwitchOrCollapse = true;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSwitchOrCollapse", isSwitchOrCollapse);
                    VideoPlayerService.getInstance().startOnlineService(VideoWindowActivity.this, OnlinePlayerMethods.getInstance().getRemotePlayBean(), null, bundle);
                    finish();
                } else if (action.equals("video_finish")) {
                    finishRequested = true;
                    if (getIntent().getBooleanExtra("isDiscoverToFull", false)) {
                        isDiscoverToFull = true;
                    }
                    fromMiniPlayer = false;
                    finish();
                } else if (action.equals("video_windown_finish")) {
                    finishRequested = true;
                    fromMiniPlayer = intent.getBooleanExtra("isFromMini", false);
                    finish();
                }
            }
        }
    };

    /**
     * receiverRegistered prevents double registration and lets unregisterFinishReceiver in
     * onDestroy skip activities that finished before registering.
     */
    private void registerFinishReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            final IntentFilter filter = new IntentFilter();
            filter.addAction("flag_switchtofloat");
            filter.addAction("video_finish");
            filter.addAction("video_playrecommendvideo");
            filter.addAction("video_windown_finish");
            registerReceiver(finishReceiver, filter);
        }
    }

    private void unregisterFinishReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            unregisterReceiver(finishReceiver);
        }
    }
}
