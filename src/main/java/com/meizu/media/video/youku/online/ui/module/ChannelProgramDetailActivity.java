/*
 * Hosts a program detail screen made of a mini player fragment, a content list fragment and two
 * slide-up panels stacked above them. The two fragments reach each other only through named
 * functions that onCurrentTabChanged registers on them, each routing a call to the other fragment
 * or to a panel method. Episode lists, comments, intros, recommendations and web pages open in the
 * main panel by replacing currentFragment and running its enter animator. A comment detail opened
 * from the web comment page goes into the second panel. Both panels slide on translationY between
 * the display height and zero, can be dragged down by their title bars, and remove their fragment
 * when the exit animation ends or is cancelled.
 */
package com.meizu.media.video.youku.online.ui.module;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meizu.common.interpolator.PathInterpolatorCompat;
import com.meizu.media.comment.callback.JsonCallback;
import com.meizu.media.comment.model.CommentWebFragment;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.meizu.MZConstant;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailCommentFragment;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailVideoFragment;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailVideoFragment2;
import com.meizu.media.video.base.online.ui.module.ChannelProgramDetailWholeAbstractActivity;
import com.meizu.media.video.base.online.ui.module.ChannelProgramRecommendFragment;
import com.meizu.media.video.base.online.ui.module.IntroductionFragment;
import com.meizu.media.video.base.online.ui.module.WebViewFragment;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.utils.ScaledResources;
import com.meizu.media.video.base.player.utils.ScreenSwitchUtils;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.DimenHelper;
import com.meizu.media.video.base.util.SelectionManager;
import com.meizu.media.video.base.util.SimpleAsyncTask;
import com.meizu.media.video.base.util.SingleInstanceManager;
import com.meizu.media.video.base.util.VideoFileObserver;
import com.meizu.media.video.base.util.communicationutil.FunctionRegistry;
import com.meizu.media.video.base.widget.GridDividerDecoration;
import com.meizu.media.video.base.widget.ScrollCloseTitleLayout;
import com.meizu.media.video.youku.online.ui.module.channeldetail.ChannelProgramDetailWholeListFragment;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.media.video.youku.player.fragment.MiniPlayerFragment;
import com.meizu.media.video.youku.service.YoukuPluginService;
import com.meizu.media.video.youku.statistics.YoukuStatistics;
import com.youku.phone.player.meizu.R;
import com.youku.phone.player.meizu.YoukuApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Panel state lives in paired flags and animators. mainPanelShown and secondPanelShown say which
 * panel is up, and activePanel says which one a title drag moves. Each panel has one enter and one
 * exit animator, reused for every open and close, with start values set again before each start.
 */
public class ChannelProgramDetailActivity extends ChannelProgramDetailWholeAbstractActivity {
    /**
     * Read from the launching intent's extras in getIntentBundle. Only the value "1" makes
     * isVideoPlaying send the user to the main video activity instead of letting back finish
     * normally. It keeps "0" only until getIntentBundle runs, which overwrites it with null when
     * the extra is absent.
     */
    private String needBackToHome = "0";
    /**
     * Page name taken from the intent extra "preFromPage". It is passed to the startup statistics
     * report when the application's started flag is still false.
     */
    private String preFromPage = null;
    /**
     * Created in attachFragments and placed in the player container. The content fragment's
     * registered functions forward to it, and so do back handling, fullscreen checks and
     * multi-window changes. It is null before attachFragments runs, so every forward checks it
     * first.
     */
    private MiniPlayerFragment playerFragment;
    /**
     * Created alongside the player fragment. The player's registered functions forward comment and
     * play events to it, each guarded against null.
     */
    private ChannelProgramDetailWholeListFragment contentFragment;
    /** Told when the second panel is shown or hidden. */
    private PanelListener panelListener;

    /**
     * These callbacks fire when a panel starts to open or close, not when its animation finishes.
     * The show methods call onPanelShown right after starting the enter animator, and the hide
     * methods call onPanelHidden right after starting the exit animator.
     */
    public interface PanelListener {
        void onPanelShown();

        void onPanelHidden();
    }
    /**
     * Container of the first slide-up panel, which holds fragment_container. It starts GONE and
     * becomes visible when its enter animation starts.
     */
    private View mainPanel;
    /**
     * Container of the second slide-up panel, which holds second_fragment_container. It is shown
     * above the main panel only for a comment detail page.
     */
    private View secondPanel;
    private TextView titleView;
    private ScrollCloseTitleLayout titleLayout;
    private ScrollCloseTitleLayout secondTitleLayout;
    private TextView secondTitleView;
    private TextView subtitleView;
    private View subtitleDivider;
    /**
     * The fragment in the main panel. Each open method replaces it before showing. The main exit
     * handler removes whatever it holds, so it must still point at the shown fragment when the
     * exit ends or is cancelled.
     */
    Fragment currentFragment;
    /**
     * Set only by openCommentDetailPanel and removed when the second exit animation ends. Both
     * second-panel hide methods do nothing while it is null.
     */
    Fragment secondFragment;
    /**
     * Working translationY of activePanel during a title drag, in pixels. It is seeded from the
     * panel's real translation when a drag starts and clamped at zero, so the panel never moves
     * above its open position.
     */
    private int translationOffset = 0;

    private DimenHelper displayInfo;
    private boolean mainPanelShown;
    private boolean secondPanelShown;
    /**
     * Drag threshold in pixels. A panel released lower than this closes from where it is; a panel
     * released at or above it springs back to zero.
     */
    private int secondPanelOffset;
    /**
     * All four panel animators are built once in onCreate and kept for the activity's life. Their
     * float values and, for the exits, their durations are set again before each start.
     */
    ObjectAnimator mainPanelEnterAnimator;
    ObjectAnimator mainPanelExitAnimator;
    ObjectAnimator secondPanelEnterAnimator;
    ObjectAnimator secondPanelExitAnimator;
    /**
     * Spring-back animator for a released drag. It is built lazily on first use and retargeted
     * each time, since activePanel may be either panel.
     */
    private ObjectAnimator panelSettleAnimator;
    /**
     * The panel that title drags move and that settlePanel acts on. It is set to secondPanel while
     * the comment detail is open, and back to mainPanel when that closes or when any main-panel
     * page opens.
     */
    private View activePanel;
    /**
     * Set at the start of onDestroy. The exit-end handlers check it, so a late animation end or
     * cancel does not commit fragment transactions on a destroyed activity.
     */
    private boolean destroyed;
    /**
     * Watches the directory returned by Constant.pickStorageDirectory. It is started at the end of
     * onCreate and stopped in onDestroy.
     */
    private VideoFileObserver storageWatcher;

    /**
     * Shared by both title layouts and returned by getScrollCloseListener. A drag runs start, then
     * any number of incremental moves, then end. The end either closes the panel from its current
     * position or springs it back.
     */
    private ScrollCloseTitleLayout.OnTitleDragListener titleDragListener = new ScrollCloseTitleLayout.OnTitleDragListener() {
        @Override
        public void onDragStart() {
            saveTranslation();
        }

        @Override
        public void onDrag(int dragDistance) {
            moveActivePanelBy(dragDistance);
        }

        @Override
        public void onDragEnd() {
            settlePanel();
        }
    };

    /**
     * Must run before moveActivePanelBy so the offset starts from where the panel really is, for
     * example partway through an animation, and not from the previous drag's value.
     */
    private void saveTranslation() {
        translationOffset = (int) ViewCompat.getTranslationY(activePanel);
    }

    /**
     * Treats dragDistance as an increment. Example: starting at 0, moves of -30 then +120 give 0
     * (clamped) and then 120, so dragging above the open position is ignored.
     */
    private void moveActivePanelBy(int dragDistance) {
        translationOffset += dragDistance;
        if (translationOffset < 0) {
            translationOffset = 0;
        }
        ViewCompat.setTranslationY(activePanel, translationOffset);
    }

    /**
     * Example with secondPanelOffset 300: a panel released at 450 closes from 450 through
     * hideMainFragmentFrom; one released at 200 slides back to 0 in 100 ms.
     */
    private void settlePanel() {
        float panelTop = ViewCompat.getTranslationY(activePanel);
        if (panelTop > secondPanelOffset) {
            hideMainFragmentFrom(panelTop);
        } else {
            if (panelSettleAnimator == null) {
                panelSettleAnimator = ObjectAnimator.ofFloat(
                        activePanel, "translationY", panelTop, 0
                );
                panelSettleAnimator.setInterpolator(new PathInterpolatorCompat(0.33f, 0f, 0.33f, 1f));
                panelSettleAnimator.setDuration(100);
            }
            // Target and values are applied again on every use, because the cached animator
            // otherwise keeps whichever panel and start position it had last.
            panelSettleAnimator.setTarget(activePanel);
            panelSettleAnimator.setFloatValues(panelTop, 0);
            panelSettleAnimator.start();
        }
    }

    @Override
    protected String getLogTag() {
        return "ChannelDetailActivity-Y";
    }

    @Override
    public void onCurrentTabChanged(int i) {
        // Precondition: a fragment must already be attached in container i and be castable to
        // GridDividerDecoration, or the cast below throws. Any other id falls through the switch
        // with nothing registered.
        super.onCurrentTabChanged(i);
        // The fragment in container i receives the callbacks. Only the player and content
        // containers are handled: the panels' containers may hold other fragments.
        Fragment fragment = getSupportFragmentManager().findFragmentById(i);
        switch (i) {
            // Callbacks the player fragment can call by name. Each one forwards to the content
            // fragment, except the IME one, which goes to hideCommentInput. Each skips silently
            // when the content fragment is not attached.
            case R.id.chanelProgramDetail_player:
                ((GridDividerDecoration) fragment).setCommunicator(new FunctionRegistry()
                        .addNoArgFunction(new FunctionRegistry.NoArgFunction("function_goToPlayVideo") {
                            @Override
                            public void run() {
                                if (contentFragment != null) {
                                    contentFragment.onDetailLoaded();
                                }
                            }
                        })
                        .addNoArgFunction(new FunctionRegistry.NoArgFunction("function_cancelCommentDialog") {
                            @Override
                            public void run() {
                                if (contentFragment != null) {
                                    contentFragment.pauseComments();
                                }
                            }
                        })
                        .addNoArgFunction(new FunctionRegistry.NoArgFunction("function_updateCommentHeight") {
                            @Override
                            public void run() {
                                if (contentFragment != null) {
                                    contentFragment.updateCommentHeight();
                                }
                            }
                        })
                        .addNoArgFunction(new FunctionRegistry.NoArgFunction("function_hideCommentImeOrMenu") {
                            @Override
                            public void run() {
                                hideCommentInput();
                            }
                        })
                        .addNoArgFunction(new FunctionRegistry.NoArgFunction("function_needToPlay") {
                            @Override
                            public void run() {
                                if (contentFragment != null) {
                                    contentFragment.startAutoPlayIfReady();
                                }
                            }
                        }));
                break;
            // Callbacks the content fragment can call by name. Arguments arrive as untyped
            // objects, so the caller must pass exactly the boxed types cast below, such as a
            // Boolean or a Long, or the cast throws.
            case R.id.chanelProgramDetail_content:
                ((GridDividerDecoration) fragment).setCommunicator(new FunctionRegistry()
                        .addParamFunction(new FunctionRegistry.ParamFunction("function_onLoadFished") {
                            @Override
                            public void apply(Object object1, Object object2) {
                                // object1 is the loaded detail bean and object2 a Boolean flag;
                                // the player receives both together.
                                ChannelProgramDetailBean detailData = (ChannelProgramDetailBean) object1;
                                boolean isCpClosed = ((Boolean) object2).booleanValue();
                                if (playerFragment != null) {
                                    playerFragment.onChannelDetailLoaded(detailData, isCpClosed);
                                }
                            }
                        })
                        .addParamFunction(new FunctionRegistry.ParamFunction("function_startIfNeedAutoPlay") {
                            @Override
                            public void apply(Object object1, Object object2) {
                                boolean newCollapseState = ((Boolean) object1).booleanValue();
                                if (playerFragment != null) {
                                    playerFragment.onCollapseChanged(newCollapseState);
                                }
                            }
                        })
                        .addParamFunction(new FunctionRegistry.ParamFunction("function_playVideo") {
                            @Override
                            public void apply(Object object1, Object object2) {
                                RemotePlayBean bean = (RemotePlayBean) object1;
                                if (playerFragment != null) {
                                    playerFragment.playRemoteVideo(bean);
                                }
                            }
                        })
                        .addParamFunction(new FunctionRegistry.ParamFunction("function_setStartPlayState") {
                            @Override
                            public void apply(Object object1, Object object2) {
                                boolean enterFloat = ((Boolean) object1).booleanValue();
                                if (playerFragment != null) {
                                    playerFragment.setFloatMode(enterFloat);
                                }
                            }
                        })
                        .addParamFunction(new FunctionRegistry.ParamFunction("function_openDetailComment") {
                            @Override
                            public void apply(Object object1, Object object2) {
                                // Opens the main panel on a comment detail page. Page type 2 makes
                                // onJsonDataLoaded use the detail title and set hidesource.
                                // Example: id 42 gives {"commentpage_type":2,"id":42}.
                                long id = ((Long) object1).longValue();
                                JSONObject commentJson = new JSONObject();
                                try {
                                    commentJson.put("commentpage_type", 2);
                                    commentJson.put("id", id);
                                    onJsonDataLoaded(commentJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .addParamFunction(new FunctionRegistry.ParamFunction("function_openComment") {
                            @Override
                            public void apply(Object object1, Object object2) {
                                // Opens the general comment page. Type 0 selects the plain comment
                                // title, and id 0 is passed through unchanged to the fragment
                                // arguments.
                                int type = 0;
                                int id = 0;
                                JSONObject commentJson = new JSONObject();
                                try {
                                    commentJson.put("commentpage_type", type);
                                    commentJson.put("id", id);
                                    onJsonDataLoaded(commentJson);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .addNoArgFunction(new FunctionRegistry.NoArgFunction("function_hidefragment"){
                            @Override
                            public void run() {
                                // hideSecondFragment clears secondPanelShown before the check
                                // below when a detail fragment exists. So the onInitViews call
                                // takes its main-panel branch and closes the comment page, instead
                                // of trying to hide the second panel again.
                                hideSecondFragment();
                                if(currentFragment instanceof CommentWebFragment)
                                {
                                    hideSoftInput();
                                    onInitViews();
                                }
                            }
                        })
                );
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ConstansBean.mIsFisrtOrCachedVideoNotify = true;
        destroyed = false;
        setContentView(com.youku.phone.player.meizu.R.layout.activity_channel_program_detail);
        com.meizu.media.video.base.util.StatusBarUtil.setStatusBarDarkIcon(this, false);
        Constant.downloadCountTotal = getIntent().getIntExtra("videoPlayerBrightness", 0);
        VideoUtils.isTesting = getIntent().getBooleanExtra("isConfirmMobile", false);
        VideoUtils.sNetworkAvailable = getIntent().getBooleanExtra("isWifiToMobileConfirm", false);

        secondPanel = findViewById(R.id.drawer1);
        if (secondPanel != null) {
            secondPanel.setVisibility(View.GONE);
            // Consuming every touch stops taps on the open panel from reaching the player and list
            // views underneath.
            secondPanel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        secondTitleLayout = (ScrollCloseTitleLayout) findViewById(R.id.title_layout1);
        secondTitleView = (TextView) findViewById(R.id.title1);
        // Both title layouts share one drag listener. The panel that moves is chosen by
        // activePanel, not by which title was dragged.
        secondTitleLayout.setOnTitleDragListener(titleDragListener);

        mainPanel = findViewById(R.id.drawer);
        if (mainPanel != null) {
            mainPanel.setVisibility(View.GONE);
        }
        mainPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The main panel is the default drag target until a comment detail panel opens.
        activePanel = mainPanel;

        titleLayout = (ScrollCloseTitleLayout) findViewById(com.meizu.common.R.id.title_layout);
        titleView = (TextView) findViewById(com.meizu.common.R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        subtitleDivider = findViewById(R.id.subtitle_divider);
        titleLayout.setOnTitleDragListener(titleDragListener);
        displayInfo = DimenHelper.getInstance();
        secondPanelOffset = displayInfo.getDimensionPixelSize(R.dimen.vb_channelprogram_second_fragment_offset);
        Log.d("ChannelDetailActivity-Y", "video sAutoplay = " + VideoUtils.sEnableCache);
        // Attach content fragment
        registerReceivers(savedInstanceState);
        // Registers this activity under key 0; onDestroy removes it under the same key.
        SingleInstanceManager.getInstance().addActivity(0, this);
        // Paired with the unregister call in onDestroy.
        EventCast.getInstance().register(this);
        // Each prepare method builds its animator only when the field is still null.
        prepareMainPanelEnter();
        prepareMainPanelExit();
        prepareSecondPanelEnter();
        prepareSecondPanelExit();

        // The login check runs on a plain background thread, and its result is not used here.
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MzAccountBaseManager.getInstance().isLogin();
            }
        }) ;
        mThread.start();

        if (getIntent() != null) {
            preFromPage = getIntent().getStringExtra("preFromPage");
        }
        if (!YoukuApplication.isStarted) {
            YoukuStatistics.getInstance().reportStartupFlag(
                    this, preFromPage);
        }
        storageWatcher = new VideoFileObserver(Constant.pickStorageDirectory());
        storageWatcher.startWatching();

    }

    @Override
    public ScrollCloseTitleLayout.OnTitleDragListener getScrollCloseListener() {
        return titleDragListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shared flag that is true between onResume and onStop. The dimension helpers are also
        // refreshed on each resume, since the window may have changed size meanwhile.
        VideoPlayerCommonData.getInstance().isLive = true;
        registerDisplayListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        VideoPlayerCommonData.getInstance().isLive = false;
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so animation callbacks that fire during teardown already see
        // it and skip fragment work.
        destroyed = true;
        super.onDestroy();
        EventCast.getInstance().unregister(this);
        Log.d("ChannelDetailActivity-Y", "video onDestroy()");
        ScreenSwitchUtils.getInstance().reset();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the calls are wrapped. If either throws, the lock-screen flag reset
        // inside the block is skipped.
        try {
            unregisterReceiver(listenerBroadcastReceiver);
            unregisterReceiver(intentReceiver);
            PlayerOutDataBean.getInstance().setIsOnlineLockScreen(false);
        } catch (Exception e) {
            Log.d("ChannelDetailActivity-Y", "" + e.toString());
        }
        // The selection manager is released only when the player reports that it cannot resume.
        if (!OnlinePlayerMethods.getInstance().canResume()) {
            SelectionManager.getInstance().releaseInstance();
        }
        SingleInstanceManager.getInstance().removeActivity(0, this);
        if (storageWatcher != null) {
            storageWatcher.stopWatching();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        Log.d("ChannelDetailActivity-Y", "video onMultiWindowModeChanged isInMultiWindowMode = " + isInMultiWindowMode);
        // The window size changes in multi-window mode, so the dimension helpers are initialised
        // again before the change is broadcast and passed to the player.
        registerDisplayListeners();
        EventCast.getInstance().post("onMultiWindowModeChanged", isInMultiWindowMode);

        if (playerFragment != null) {
            playerFragment.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("ChannelDetailActivity-Y", "video onConfigurationChanged newConfig: " + newConfig.orientation);
        registerDisplayListeners();
    }

    @Override
    public void onBackPressed() {
        // Back handling order: close the top panel if one is up and the player reports mini mode.
        // Otherwise stop if there is no player or the player consumes the press. Then pop the
        // fragment back stack, and finish only when the stack is empty and isVideoPlaying has not
        // already redirected.
        if ((secondPanelShown || mainPanelShown) && isPlayerFullscreen()) {
            onInitViews();
        } else {
            if (playerFragment == null || playerFragment.handleBackPressed()) {
                return;
            }
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (isVideoPlaying()) {
                    return;
                }
                // The video service refresh runs on a background task while the activity finishes.
                SimpleAsyncTask task = new SimpleAsyncTask() {
                    @Override
                    protected void doWork() {
                        VideoServiceImplHelper.getInstance().refresh();
                    }
                };
                task.start();
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    private void registerReceivers(Bundle savedInstanceState) {
        // Sets the plugin service's static enabled flag before any receiver is registered. Each of
        // the two receivers below listens for three actions.
        YoukuPluginService.enabled = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("video_player_index_change");
        filter.addAction("video_player_cp_source_change");
        filter.addAction("com.meizu.media.video.subcribe");
        registerReceiver(listenerBroadcastReceiver, filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("video_finish");
        filter1.addAction("flag_switchtofloat");
        filter1.addAction("video_channel_finish");
        registerReceiver(intentReceiver, filter1);
        registerDisplayListeners();
        // Both fragments get the intent extras. getIntentBundle also sets needBackToHome as a side
        // effect, which isVideoPlaying relies on later.
        attachFragments(getIntentBundle());
        SimpleAsyncTask task = new SimpleAsyncTask() {
            @Override
            protected void doWork() {
                ChannelProgramDetailActivity.this.setVolumeControlStream(3);
            }
        };
        task.start();
    }

    /**
     * Both helpers are singletons initialised against this activity. This runs on create, resume,
     * multi-window and configuration changes so that sizes follow the current window.
     */
    private void registerDisplayListeners() {
        DimenHelper.getInstance().init(this);
        ((ScaledResources) ScaledResources.getInstance()).init(this);
    }

    private void attachFragments(Bundle bundle) {
        // Both fragments are added in one transaction, so they appear together.
        // commitAllowingStateLoss lets the commit go ahead even after state was saved; the change
        // is then not kept in saved state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        playerFragment = new MiniPlayerFragment();
        playerFragment.setArguments(bundle);
        transaction.replace(R.id.chanelProgramDetail_player, playerFragment,
                "tag_ChannelProgramDetail_player");

        contentFragment = new ChannelProgramDetailWholeListFragment();
        // The same bundle object becomes the arguments of both fragments.
        contentFragment.setArguments(bundle);
        transaction.replace(R.id.chanelProgramDetail_content, contentFragment,
                "tag_ChannelProgramDetail_content");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Panels travel the full display height. A translationY equal to this value puts a panel just
     * below the screen, and 0 is its open position.
     */
    public float getPanelHeight() {
        return displayInfo.getDisplayHeight();
    }

    /**
     * Slides the main panel up from getPanelHeight to 0 in 500 ms. The panel becomes visible when
     * the animation starts. At the end, the shown flags are set and a fragment implementing
     * PageCallback is told it is shown.
     */
    private void prepareMainPanelEnter() {
        if (mainPanelEnterAnimator == null) {
            mainPanelEnterAnimator = ObjectAnimator.ofFloat(
                    mainPanel, "translationY", getPanelHeight(), 0
            );
            mainPanelEnterAnimator.setInterpolator(new PathInterpolatorCompat(0.33f, 0f, 0.33f, 1f));
            mainPanelEnterAnimator.setDuration(500);
            mainPanelEnterAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mainPanel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mainPanelShown = true;
                    setSecondFragmentShown(true);
                    if (currentFragment instanceof PageCallback) {
                        ((PageCallback) currentFragment).onShown();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * The exit handler runs on both end and cancel. So cancelling the exit, which every main-panel
     * open method does first, hides the panel and removes the old fragment right away, before the
     * new fragment replaces it.
     */
    private void prepareMainPanelExit() {
        if (mainPanelExitAnimator == null) {
            mainPanelExitAnimator = ObjectAnimator.ofFloat(
                    mainPanel, "translationY", 0, getPanelHeight()
            );
            mainPanelExitAnimator.setInterpolator(new PathInterpolatorCompat(0.33f, 0f, 0.33f, 1f));
            mainPanelExitAnimator.setDuration(500);
            mainPanelExitAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onMainPanelExitEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    onMainPanelExitEnd();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                // Hides the panel and removes currentFragment, which at this point is still the
                // fragment that was shown, since callers cancel before reassigning it.
                private void onMainPanelExitEnd() {
                    if (destroyed) {
                        return;
                    }
                    mainPanelShown = false;
                    setSecondFragmentShown(false);
                    mainPanel.setVisibility(View.GONE);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(currentFragment);
                    ft.commitAllowingStateLoss();
                }
            });
        }
    }

    /**
     * The second panel's enter animator has no end handling. secondPanelShown and activePanel are
     * set by openCommentDetailPanel before the animation starts.
     */
    private void prepareSecondPanelEnter() {
        if (secondPanelEnterAnimator == null) {
            secondPanelEnterAnimator = ObjectAnimator.ofFloat(
                    secondPanel, "translationY", getPanelHeight(), 0
            );
            secondPanelEnterAnimator.setInterpolator(new PathInterpolatorCompat(0.33f, 0f, 0.33f, 1f));
            secondPanelEnterAnimator.setDuration(500);
            secondPanelEnterAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    secondPanel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private void prepareSecondPanelExit() {
        if (secondPanelExitAnimator == null) {
            secondPanelExitAnimator = ObjectAnimator.ofFloat(
                    secondPanel, "translationY", 0, getPanelHeight()
            );
            secondPanelExitAnimator.setInterpolator(new PathInterpolatorCompat(0.33f, 0f, 0.33f, 1f));
            secondPanelExitAnimator.setDuration(500);
            secondPanelExitAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onSecondPanelExitEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    onSecondPanelExitEnd();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                // Restores the main panel as the drag target. When the main panel holds the web
                // comment page, it calls setNightMode(true) and stopPresenterTasks on it,
                // reversing what the page's listener did when the detail opened.
                private void onSecondPanelExitEnd() {
                    if (destroyed) {
                        return;
                    }
                    secondPanel.setVisibility(View.GONE);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(secondFragment);
                    ft.commitAllowingStateLoss();
                    activePanel = mainPanel;
                    secondPanelShown = false;
                    if(currentFragment instanceof CommentWebFragment)
                    {
                        ((CommentWebFragment)currentFragment).setNightMode(true);
                        ((CommentWebFragment)currentFragment).stopPresenterTasks();
                    }
                }
            });
        }
    }

    private void setSecondFragmentShown(boolean isShow) {
        PlayerOutDataBean.getInstance().setIsSecondFragmentShown(isShow);
    }

    /**
     * True only when a player fragment exists and reports mini mode; onBackPressed uses it to
     * decide whether back closes a panel.
     */
    public boolean isPlayerFullscreen() {
        return playerFragment != null && playerFragment.isMiniMode();
    }

    @Override
    public void onTitleChanged(String title) {
        titleView.setText(title);
    }

    /**
     * The result comes only from needBackToHome, not from player state. When the main video
     * package's context can be created and the flag equals "1", it runs the default back handling,
     * starts the main video activity with clear-top and single-top, and returns true so
     * onBackPressed stops. Otherwise it returns false with no side effect.
     */
    @Override
    public boolean isVideoPlaying() {
        Context mContext = null;
        boolean isPlaying = false;
        try {
            // createPackageContext throws NameNotFoundException when the package is not installed.
            // mContext then stays null and the method returns false.
            mContext = createPackageContext("com.meizu.media.video",
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        if (null != mContext) {
            isPlaying = StringUtils2.contentEquals("1", needBackToHome);
            if (isPlaying) {
                super.onBackPressed();
                Intent intent = new Intent("com.meizu.media.video.action.MAIN");
                intent.setComponent(new ComponentName(mContext, "com.meizu.media.video.VideoMainActivity"));
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
        return isPlaying;
    }

    /**
     * Puts secondFragment in the second container and slides the panel up from the bottom. The
     * caller has already set secondPanelShown and activePanel.
     */
    private void showSecondFragment() {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.replace(R.id.second_fragment_container, secondFragment);
        ft.commitAllowingStateLoss();

        secondPanelEnterAnimator.setFloatValues(getPanelHeight(), 0);
        secondPanelEnterAnimator.start();

        if (panelListener != null) {
            panelListener.onPanelShown();
        }
    }

    /**
     * Clears secondPanelShown at once, so a following onInitViews closes the main panel instead. A
     * running enter animation is cancelled so the two animators do not both drive translationY.
     */
    public void hideSecondFragment() {
        if (secondFragment != null) {
            secondPanelShown = false;
            if (secondPanelEnterAnimator.isRunning()) {
                secondPanelEnterAnimator.cancel();
            }

            secondPanelExitAnimator.setFloatValues(0, getPanelHeight());
            // Reset to the full 500 ms because hideSecondFragmentFrom may have shortened the
            // shared animator's duration.
            secondPanelExitAnimator.setDuration(500);
            secondPanelExitAnimator.start();

            if (panelListener != null) {
                panelListener.onPanelHidden();
            }
        }
    }

    /**
     * Closes from the release position, with a duration scaled to the distance left. Example:
     * height 2000 and top 500 give 500 × 1500 / 2000 = 375 ms. secondPanelShown stays true until
     * the exit end handler clears it.
     */
    public void hideSecondFragmentFrom(float top) {
        if (secondFragment != null) {
            if (secondPanelEnterAnimator.isRunning()) {
                secondPanelEnterAnimator.cancel();
            }

            secondPanelExitAnimator.setFloatValues(top, getPanelHeight());
            secondPanelExitAnimator.setDuration((long) (500 * (getPanelHeight() - top) / getPanelHeight()));
            secondPanelExitAnimator.start();

            if (panelListener != null) {
                panelListener.onPanelHidden();
            }
        }
    }

    /**
     * Publishes the shown state and sets mainPanelShown before the slide starts, instead of
     * waiting for the enter end, so back handling sees the panel as open during the animation.
     */
    private void showCurrentFragment() {
        setSecondFragmentShown(true);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, currentFragment);
        ft.commitAllowingStateLoss();

        mainPanelEnterAnimator.setFloatValues(getPanelHeight(), 0);
        mainPanelEnterAnimator.start();
        mainPanelShown = true;

        if (panelListener != null) {
            panelListener.onPanelShown();
        }
    }

    /**
     * Closes only the top panel per call: the second panel if it is up, otherwise the main one. It
     * does nothing when no main fragment was ever set. The exit handler later removes the
     * fragment.
     */
    @Override
    public void onInitViews() {
        if (secondPanelShown) {
            hideSecondFragment();
        } else {
            if (currentFragment == null) {
                return;
            }
            if (mainPanelEnterAnimator.isRunning()) {
                mainPanelEnterAnimator.cancel();
            }

            mainPanelExitAnimator.setFloatValues(0, getPanelHeight());
            // Reset to the full 500 ms because hideMainFragmentFrom may have shortened the shared
            // animator's duration.
            mainPanelExitAnimator.setDuration(500);
            mainPanelExitAnimator.start();
            mainPanelShown = false;
            setSecondFragmentShown(false);
            if (currentFragment instanceof PageCallback) {
                ((PageCallback) currentFragment).onHidden();
            }

            if (panelListener != null) {
                panelListener.onPanelHidden();
            }
        }
    }

    /**
     * Drag-release counterpart of onInitViews. It closes the second panel from top if that panel
     * is up, otherwise the main panel, with the same distance-scaled duration as
     * hideSecondFragmentFrom.
     */
    public void hideMainFragmentFrom(float top) {
        if (secondPanelShown) {
            hideSecondFragmentFrom(top);
        } else {
            if (currentFragment == null) {
                return;
            }
            if (mainPanelEnterAnimator.isRunning()) {
                mainPanelEnterAnimator.cancel();
            }

            mainPanelExitAnimator.setFloatValues(top, getPanelHeight());
            mainPanelExitAnimator
                    .setDuration((long) (500 * (getPanelHeight() - top) / getPanelHeight()));
            mainPanelExitAnimator.start();
            mainPanelShown = false;
            setSecondFragmentShown(false);
            if (currentFragment instanceof PageCallback) {
                ((PageCallback) currentFragment).onHidden();
            }

            if (panelListener != null) {
                panelListener.onPanelHidden();
            }
        }
    }

    /**
     * Click handler that takes the clicked view and closes the top panel exactly as onInitViews
     * does.
     */
    public void onBack(View v) {
        onInitViews();
    }

    /**
     * Runs for the player's function_hideCommentImeOrMenu. Which action applies depends on the
     * fragment type in the main panel, and the comment count refresh runs whatever that type is.
     */
    private void hideCommentInput() {
        // 评论面板弹出，隐藏键盘
        if (currentFragment instanceof ChannelProgramDetailCommentFragment) {
            ((ChannelProgramDetailCommentFragment) currentFragment).hideKeyboard();
        }

        if (currentFragment instanceof ChannelProgramDetailVideoFragment2) {
            ((ChannelProgramDetailVideoFragment2) currentFragment).dismissMenus();
        }
        // 界面绑定显示评论数
        if (contentFragment != null) {
            contentFragment.refreshCommentCounts();
        }
    }

    @Override
    public void onLoadData() {
        // Cancelling a running exit first completes the previous fragment's removal, before
        // currentFragment is replaced by the native comment fragment built from the shared detail
        // bean.
        if (mainPanelExitAnimator.isRunning()) {
            mainPanelExitAnimator.cancel();
        }
        titleLayout.setVisibility(View.VISIBLE);
        titleView.setText("评论");
        subtitleView.setVisibility(View.GONE);
        subtitleDivider.setVisibility(View.GONE);

        Bundle bd = new Bundle();
        ChannelProgramDetailCommentFragment commentFragment = new ChannelProgramDetailCommentFragment();
        commentFragment.setProgramDetail(OnlineDataManager.getInstance().detailBean, bd, false);
        commentFragment.setArguments(bd);
        currentFragment = commentFragment;
        showCurrentFragment();
    }

    @Override
    public void onJsonDataLoaded(final JSONObject jsonObject) {
        // The work is posted to the UI thread, so this may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mainPanelExitAnimator.isRunning()) {
                    mainPanelExitAnimator.cancel();
                }
                String url = jsonObject.optString("url");
                int commentpageType = jsonObject
                        .optInt("commentpage_type");
                long id = jsonObject.optLong("id");
                activePanel = mainPanel;
                titleLayout.setVisibility(View.VISIBLE);
                String title = "评论";
                boolean hidesource = false;
                // Page type 2 is the comment detail page: it gets the detail title and hidesource
                // true. Any other type gets the plain comment title.
                if (commentpageType == 2) {
                    titleView.setText("评论详情");
                    title = "评论详情";
                    hidesource = true;
                } else {
                    titleView.setText("评论");
                }
                subtitleView.setVisibility(View.GONE);
                subtitleDivider.setVisibility(View.GONE);

                // Identifies the current video in the form cpId_1_cpVid, for example "7_1_abc";
                // see getCurrentVideoId.
                String businessID = getCurrentVideoId();
                Bundle bd = new Bundle();
                CommentWebFragment commentFragment = new CommentWebFragment();
                // When the web comment page reports a result, the detail opens in the second panel
                // and this page is switched with setNightMode(false) and startPresenterTasks. The
                // second panel's exit handler reverses both.
                commentFragment.setPageListener(new JsonCallback() {
                    @Override
                    public void onJsonResult(JSONObject jsObject) {
                        openCommentDetailPanel(jsObject);
                        commentFragment.setNightMode(false);
                        commentFragment.startPresenterTasks();
                    }
                });
                bd.putBoolean("comment_window_type",
                        true);
                bd.putInt("business_type",
                        MZConstant.COMMENT_BUSINESS_TYPE);
                bd.putInt("business_subtype", 0);
                bd.putString("business_id",
                        businessID);
                bd.putLong("id", id);
                bd.putInt("source",
                        MZConstant.COMMENT_BUSINESS_TYPE);
                bd.putInt("commentpage_type",
                        commentpageType);
                bd.putString("comment_url", url);
                bd.putBoolean("hidesource",
                        hidesource);
                bd.putBoolean("noActionBar", true);
                bd.putString("actionbar_title",
                        title);
                commentFragment.setArguments(bd);
                currentFragment = commentFragment;
                showCurrentFragment();
            }
        });
    }

    /**
     * 打开评论详情
     */
    public void openCommentDetailPanel(final JSONObject jsonObject) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The cancel must come before the flags are set below. Cancelling runs the second
                // exit handler, which resets secondPanelShown and activePanel and removes the
                // previous detail fragment.
                if (secondPanelExitAnimator.isRunning()) {
                    secondPanelExitAnimator.cancel();
                }
                String url = jsonObject.optString("url");
                int commentpageType = jsonObject
                        .optInt("commentpage_type");
                long id = jsonObject.optLong("id");
                String businessID = getCurrentVideoId();
                Bundle bd = new Bundle();
                secondPanelShown = true;
                // Set before the enter animation starts, so a drag during the slide already moves
                // the second panel.
                activePanel = secondPanel;

                secondTitleLayout.setVisibility(View.VISIBLE);
                secondTitleView.setText("评论详情");
                CommentWebFragment webFragment = new CommentWebFragment();
                bd.putBoolean("comment_window_type",
                        true);
                bd.putInt("business_type",
                        MZConstant.COMMENT_BUSINESS_TYPE);
                bd.putInt("business_subtype", 0);
                bd.putString("business_id",
                        businessID);
                bd.putLong("id", id);
                bd.putInt("source",
                        MZConstant.COMMENT_BUSINESS_TYPE);
                bd.putInt("commentpage_type",
                        commentpageType);
                bd.putString("comment_url", url);
                // Always true here, unlike the main panel, where it depends on the page type.
                bd.putBoolean("hidesource",
                        true);
                bd.putBoolean("noActionBar", true);
                webFragment.setArguments(bd);
                secondFragment = webFragment;
                showSecondFragment();
            }
        });
    }

    /**
     * Builds "cpId_1_cpVid" from the shared detail bean. Example: cp id 7 and video id "abc" give
     * "7_1_abc". An empty video id or no current video gives "7_1_0", and no detail bean gives
     * "0_1_0".
     */
    private String getCurrentVideoId() {
        String businessID = "0_1_0";
        String cpId = "0";
        String cpVid = "0";
        ChannelProgramDetailVideoItemBean itemBean = null;
        ChannelProgramDetailBean detailBean = OnlineDataManager
                .getInstance().detailBean;
        if (detailBean != null) {
            itemBean = detailBean.getCurrentVideoBean();
        }
        if (itemBean != null) {
            cpVid = itemBean.getCpVid();
            if (StringUtils2.isEmpty(cpVid)) {
                cpVid = "0";
            }
        }
        if (detailBean != null) {
            cpId = String.valueOf(detailBean.getCpId());
            businessID = cpId + "_1_" + cpVid;
        }
        return businessID;
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
        if (mainPanelExitAnimator.isRunning()) {
            mainPanelExitAnimator.cancel();
        }
        activePanel = mainPanel;
        titleLayout.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.GONE);
        subtitleDivider.setVisibility(View.GONE);
        // videoType defaults to 1 when absent. Type 1 takes listTitle or a fixed default, and
        // shows subTitle only when needShowSubTitle is true and the subtitle is non-empty, with
        // the divider only when hasTabView is set. Other types take title or a different fixed
        // default.
        int videoType = bundle.getInt("videoType", 1);

        if (videoType == 1) {
            String title = bundle.getString("listTitle");
            String subTitle = bundle.getString("subTitle");
            boolean needShowSubTitle = bundle.getBoolean("needShowSubTitle",
                    false);
            if (StringUtils2.isEmpty(title)) {
                titleView.setText("选集");
            } else {
                titleView.setText(title);
            }

            if (!StringUtils2.isEmpty(subTitle) && needShowSubTitle) {
                subtitleView.setText(subTitle);
                subtitleView.setVisibility(View.VISIBLE);
                if (bundle.getBoolean("hasTabView", false)) {
                    subtitleDivider.setVisibility(View.VISIBLE);
                }
            }
        } else {
            String title = bundle.getString("title");
            if (StringUtils2.isEmpty(title)) {
                title = "花絮";
            }
            titleView.setText(title);
        }

        ChannelProgramDetailVideoFragment videoFragment = new ChannelProgramDetailVideoFragment();
        videoFragment.applyDetailArguments(OnlineDataManager.getInstance().detailBean, bundle,
                false);
        // The received bundle itself becomes the fragment's arguments after applyDetailArguments
        // has been given it.
        videoFragment.setArguments(bundle);
        currentFragment = videoFragment;
        showCurrentFragment();
    }

    @Override
    public void onRefreshUi() {
        if (mainPanelExitAnimator.isRunning()) {
            mainPanelExitAnimator.cancel();
        }
        activePanel = mainPanel;
        titleLayout.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.GONE);
        subtitleDivider.setVisibility(View.GONE);
        titleView.setText("相关推荐");

        // A fresh bundle marked isFromProxy is both bound to the recommendation fragment with the
        // shared detail bean and set as its arguments.
        Bundle mBdChanneProgramDetailBundle = new Bundle();
        mBdChanneProgramDetailBundle.putBoolean(
                "isFromProxy", true);
        ChannelProgramRecommendFragment recommendFragment = new ChannelProgramRecommendFragment();
        recommendFragment.bindData(OnlineDataManager.getInstance().detailBean,
                mBdChanneProgramDetailBundle, false);
        recommendFragment.setArguments(mBdChanneProgramDetailBundle);
        currentFragment = recommendFragment;

        showCurrentFragment();
    }

    @Override
    public void onSetupPlayer() {
    }

    @Override
    public void onTitleReceived(String desc) {
        if (mainPanelExitAnimator.isRunning()) {
            mainPanelExitAnimator.cancel();
        }
        activePanel = mainPanel;
        titleLayout.setVisibility(View.VISIBLE);
        titleView.setText("简介");
        subtitleView.setVisibility(View.GONE);
        subtitleDivider.setVisibility(View.GONE);
        IntroductionFragment introFragment = new IntroductionFragment();
        // The desc parameter is passed to the intro fragment as the program description. The panel
        // title is fixed and does not use it.
        introFragment.setProgramInfo(OnlineDataManager.getInstance().detailBean, desc);
        currentFragment = introFragment;
        showCurrentFragment();
    }

    /**
     * 打开web页面
     */
    public void showWebFragment(String url, String title) {
        if (mainPanelExitAnimator.isRunning()) {
            mainPanelExitAnimator.cancel();
        }
        activePanel = mainPanel;
        titleLayout.setVisibility(View.VISIBLE);
        titleView.setText(title);
        subtitleView.setVisibility(View.GONE);
        subtitleDivider.setVisibility(View.GONE);
        WebViewFragment webFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The panel's own title bar shows the given title, and the web fragment is told not to
        // show an action bar.
        bundle.putBoolean("needActionBar", false);
        webFragment.setArguments(bundle);
        currentFragment = webFragment;
        showCurrentFragment();
    }

    @Override
    public void onSaveState(Bundle outState) {
        if (mainPanelExitAnimator.isRunning()) {
            mainPanelExitAnimator.cancel();
        }
        activePanel = mainPanel;
        // Unlike the other main-panel pages, this one hides the panel's title bar, and outState is
        // passed to the fragment as its arguments.
        titleLayout.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        subtitleDivider.setVisibility(View.GONE);
        ChannelProgramDetailVideoFragment2 videoFragment2 = new ChannelProgramDetailVideoFragment2();
        videoFragment2.setArguments(outState);
        currentFragment = videoFragment2;
        showCurrentFragment();
    }

    @Override
    public void onArgsReady(Bundle newParams) {
        // A null bundle is only logged. Otherwise h5_url is written back into the activity intent
        // so later reads of getIntent see the new value, which may be null when the key is absent.
        if (newParams == null) {

            Log.d("ChannelDetailActivity-Y", "video refreshUrl bundle NULL");
        } else {
            String bundleBordUrl = newParams.getString("h5_url");
            Intent intent = getIntent();
            if (intent != null) {
                intent.putExtra("h5_url", bundleBordUrl);
            }
        }
    }

    /**
     * Returns the intent's extras, with the source package name copied under "packageName".
     * getExtras returns null when there are no extras, and the result is then null with
     * needBackToHome unchanged. With no intent at all, an empty bundle is returned and
     * needBackToHome becomes null.
     */
    public Bundle getIntentBundle() {
        Intent preIntent = getIntent();
        String bundleStr = "";
        Bundle bundle = new Bundle();

        if (preIntent != null) {
            Log.d("ChannelDetailActivity-Y", " preIntent.toString=" + preIntent.toString());
            bundle = preIntent.getExtras();

            if (preIntent.hasExtra("come_from_package_name")) {
                String packName = preIntent.getStringExtra("come_from_package_name");
                bundle.putString("packageName", packName);
            }
        }

        if (bundle != null) {
            bundleStr = bundle.toString();
            needBackToHome = bundle.getString("needBackToHome");
        }
        Log.d("ChannelDetailActivity-Y", " bundleStr=" + bundleStr);
        return bundle;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When isShowDanmuview reports true, back key-up goes to the player methods instead. Every
        // other key, and back in any other state, gets the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (PlayerOutDataBean.getInstance().isShowDanmuview()) {
                    return OnlinePlayerMethods.getInstance().dispatchKeyUp(keyCode, event);
                }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Hides the keyboard using the focused view's window token. With no focused view, nothing
     * happens.
     */
    private void hideSoftInput() {
        View rootview = this.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (rootview != null) {
            imm.hideSoftInputFromWindow(rootview.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
