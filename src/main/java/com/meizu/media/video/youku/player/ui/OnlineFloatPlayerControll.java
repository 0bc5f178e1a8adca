/*
 * Runs the control overlay of a floating video window. It inflates its layout into this view,
 * sizes the parts from scaled dimensions, and shows or hides the title, controller bars, loading,
 * tips, ad widgets and recommendations as playback callbacks arrive. onTouchEvent records raw
 * positions, drag offsets and fling targets in the shared FloatWindowController, then passes each
 * single-pointer event to a RemotePlayManager whose FloatGestureListener handles taps, double taps
 * and scrolls. Buttons, the seek bar and media keys forward actions to ControllerManager, mostly
 * as handleClick calls or as delayed uiHandler messages. UI changes from callbacks go through
 * uiHandler, which also runs the controller auto-hide timer that controllerVisible gates.
 */
package com.meizu.media.video.youku.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meizu.media.common.utils.SystemUtils;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppContext;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.RemotePlayManager;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.constant.OnLinePlayerConst;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.utils.ControllerAnimUtils;
import com.meizu.media.video.base.player.utils.FloatWindowController;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.player.utils.PlayerUtils;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.DeviceUtils;
import com.meizu.media.video.youku.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.youku.player.absmethod.PlayerControlAdapter;
import com.meizu.media.video.youku.player.manager.ControllerManager;
import com.meizu.media.video.youku.player.service.VideoPlayerService;
import com.youku.phone.player.meizu.R;

import org.json.JSONObject;

/**
 * Function: 在线视频悬浮窗播放控制层.
 */
@SuppressLint("ViewConstructor")
public class OnlineFloatPlayerControll extends BaseControllerLayout implements View.OnClickListener {

    private static final String TAG = "FloatPlayerControll";

    // 播放控制接口.
    private PlayerControlAdapter controllerListener;
    // 控制管理器.
    private ControllerManager controllerManager;
    // Activty.
    private Activity activity;
    // Context.
    private Context context;

    /** 手势检测相关类 **/
    // Touch手势帮助类.
    private RemotePlayManager touchHelper;

    /** layout相关 **/
    // 视图.
    private View rootView;
    // Layout和Inflater.
    private LayoutInflater layoutInflater;
    // 顶部控制条.
    private RelativeLayout topControllLayout;
    // 底部控制条.
    private RelativeLayout bottomControllLayout;
    // 状态为Pause或Seeking的内容层.
    private RelativeLayout pauseSeekLayout;
    // Loading视图.
    private RelativeLayout loadingLayout;
    // Tips层.
    private LinearLayout tipsContainer;
    // 播放时间View.
    private TextView playTimeText;
    // 播放时间Layout.
    private RelativeLayout seekTimeInfoLayout;
    // 当前时间.
    private TextView currentTimeText;
    // 变化时间.
    private TextView changeTimeText;
    // 时间SeekBar.
    private SeekBar seekTimeSeekBar;
    // 播放进度SeekBar.
    private SeekBar playerSeekBar;
    // SeekBar Layout.
    private RelativeLayout seekbarLayout;
    // TrueView切换广告文字.
    private TextView trueviewAdText;
    // TrueView切换广告.
    private LinearLayout trueviewAdLayout;
    // 关闭TrueView按键.
    private VideoImageButton closeTrueviewButton;
    // Tips.
    private TextView networkTipText;
    /**
     * Playback error text: setTipText fills it and hidePlayVideoTip hides it, together with the
     * tip button.
     */
    private TextView videoPlayTipText;
    /**
     * VIP prompt text: setCollapsed shows it with a login-dependent message, and hideVipTip hides
     * it.
     */
    private TextView vipTipText;
    /**
     * Loading tip under the loading layout. MSG_SET_LOADING sets its text from
     * controllerManager.getLoadingText() and shows it only outside the switch-code state.
     */
    private TextView loadingCpTipText;
    /**
     * Shown by MSG_SET_LOADING while PlayerOutDataBean reports the switch-code state, and hidden
     * otherwise.
     */
    private LinearLayout switchCodeLayout;
    // Tips按钮.
    private TextView tipButtonText;
    // 播放标题.
    private TextView titleText;
    // 关闭窗口按钮.
    private ImageButton closeWindowButton;
    // 播放/暂停按钮.
    private ImageButton playPauseButton;
    // 全屏按钮.
    private ImageButton fullscreenButton;
    // 广告布局.
    private RelativeLayout advLayout;
    /**
     * Inner strip of advLayout. adjustLayoutParams gives it a scaled height separate from the
     * outer layout's height.
     */
    private LinearLayout adInnerLayout;
    // 广告倒计时.
    private TextView countTimeText;
    // 广告音量按钮.
    private ImageButton volumeButton;
    // vip免广告.
    private TextView vipFreeText;
    // 广告条目跳转提示.
    private MoveTextview adCountTips;
    // 分享按钮.
    private ImageButton shareButton;
    // 跳转浏览器按钮.
    private TextView jumpBrowserText;
    // 小窗口重播时播放标题.
    private TextView replayTitleText;
    // 推荐视频布局
    private VideoRecommendWidget recommendWidget;
    // 是否需要推荐视频
    private boolean needRecommend = false;
    /** layout相关 **/

    private View videoViewBackground;
    /**
     * Background behind the controller bars. onReplay shows it only in the PLAYING or PAUSED
     * state, and hideController removes it.
     */
    private View controlBackground;

    // 提示类型.
    private OnLinePlayerConst.PlayerTipTypeEnum tipType = OnLinePlayerConst.PlayerTipTypeEnum.NONE;

    // 手势相关变量.
    private int flingMinDistanceX = 20;
    /**
     * Both defaults are replaced in adjustLayoutParams with scaled dimensions and handed to
     * FloatWindowController.initMoveParams. The fling test in onTouchEvent compares both axes
     * against flingMinDistanceX only.
     */
    private int flingMinDistanceY = 100;

    /**
     * Reset to true on every ACTION_UP. While it is true, ACTION_DOWN stores the local down point
     * and ACTION_MOVE drags the window.
     */
    private boolean isDragReady = true;
    // 音量是否被点击的标记.
    private boolean isVolumeClicked = false;
    // 当广告播放时，音量是否被静音的标记.
    private boolean isMuted = false;

    // 系统音量管理.
    private AudioManager audioManager;

    /**
     * Read from setVideoInfo's JSON. When it is true, setVideoInfo always takes the ad branch, and
     * setBufferPercent hides ad views and bars instead of showing loading.
     */
    private boolean isTencent = false;

    /**
     * Cached position for the time label and the seek math. The seek callbacks overwrite it with
     * the drag target, so during a drag the label shows where the drop would land.
     */
    private int currentPosition = 0;
    /**
     * Refreshed by onBeginPlay, and by setProgress only while playing. While it is 0, setProgress
     * leaves the seek bar alone and a seek always maps to position 0.
     */
    private int duration = 0;

    /**
     * Kept so that setProgress can pass the title to loadRecommend near the end of playback.
     */
    private String currentTitle;

    /**
     * Screen size from refreshScreenSize. onSingleTapConfirmed uses it with the float window size
     * to decide whether the window sat fully on screen at touch-down.
     */
    private int screenWidth;
    private int screenHeight;

    // 发送到主线程的消息.
    private static final int MSG_SET_TITLE = 603; // 设置状态栏标题.
    /**
     * Handled on the UI thread, where the loading tip views are chosen from the switch-code state.
     */
    private static final int MSG_SET_LOADING = 605; // 正在加载视频.
    private static final int MSG_SET_ADV_COUNT = 606; // 开始广告进度更新.
    private static final int MSG_SET_VOLUME_CLICKED = 607; // 设置音量可点击标记.
    private static final int MSG_HIDE_TIPS = 608;   // 隐藏控制条及背景.
    private static final int MSG_SET_AUTOHIDE_PREVIOUS_MESSAGE = 609; // 隐藏loading及背景.

    // BTN的延迟处理时间.
    private static final int BTN_DELAY_TIME = 150;
    private static final int MSG_BTN_SET_FULLSCREEN = 2001; // 暂停的回调.
    private static final int MSG_BTN_PLAY_OR_PAUSE = 2002; // 播放的回调.
    private static final int MSG_BTN_NEXT = 2003; // 下一个视频.
    private static final int MSG_BTN_PREV = 2004; // 上一个视频.
    private static final int MSG_BTN_TOGGLE_PLAY_PAUSE = 2005; // 播放暂停切换并重置按键计数.
    private static final int MSG_BTN_NEXT_AND_RESET = 2006; // 下一个视频并重置按键计数.
    private static final int MSG_BTN_PREV_AND_RESET = 2007; // 上一个视频并重置按键计数.

    private static final int MSG_AUTOHIDE_CONTROLLER = 1001; // 控制状态栏自动隐藏.
    private static final int MSG_SEEK_TIME_INFO = 1002; // 隐藏seek时间layout的消息常量.
    /**
     * Posted by setProgress and by seek drags. The handler redraws the "position / duration" label
     * from the cached fields.
     */
    private static final int MSG_UPDATE_PLAYTIME = 500; // 更新播放时间的消息常量.

    /**
     * Captured in onSeekStart. onSeekStop uses it to send a drop at the very end of a playing
     * video to onSeekToEnd instead of seekTo.
     */
    private boolean wasPlayingBeforeSeek = true;
    /**
     * True after onReplay and false after hideController. It gates scheduleHideController, decides
     * whether a tap shows or hides the bars, and picks the ad-tip top margin.
     */
    private boolean controllerVisible = false;

    // onTouch手势的Down事件的X,Y
    private float touchDownY = 0;
    /**
     * Down point in view-local coordinates, stored only while isDragReady. Subtracting it from raw
     * coordinates gives the window offset that keeps the finger's grab point.
     */
    private float touchDownX = 0;
    /**
     * Latest raw screen coordinates from onTouchEvent. hasMovedEnough reads them as well.
     */
    private float rawX = 0;
    private float rawY = 0;

    /**
     * Target passed to setFlingPosition on each move: the down window position early in the
     * gesture, and later the previous raw move offset once a delta crosses the fling threshold.
     */
    private int flingX = 0;
    private int flingY = 0;
    /**
     * Window position captured on every ACTION_DOWN. onSingleTapConfirmed checks it against the
     * screen bounds to decide whether the window must be moved back.
     */
    private int downWindowX = 0;
    private int downWindowY = 0;
    /**
     * Local deltas of the previous move. Comparing them with the current ones detects the moment a
     * delta first passes flingMinDistanceX.
     */
    private int lastDeltaX = 0;
    private int lastDeltaY = 0;
    /**
     * Raw offset from the down point at the previous move, used as the fling target when the
     * threshold is crossed.
     */
    private int moveDeltaX = 0;
    private int moveDeltaY = 0;
    /**
     * Position where the drag began. The seek label shows the signed difference between it and the
     * current drag position.
     */
    private int seekStartPosition = 0;
    /**
     * Last music-stream volume recorded by showEndCard while the player was prepared.
     * hideAdAndRestoreVolume writes it back only when it is nonzero.
     */
    private int volumeLevel = 0;

    /**
     * Armed by setBufferPercent at the last ad index, and cleared by setVideoInfo and onBeginPlay.
     * onBeginPlay combines it with isMuted to decide whether to restore the saved volume.
     */
    private boolean pendingAdPlay = false;

    /**
     * Float window size read in adjustLayoutParams. onSingleTapConfirmed subtracts it from the
     * screen size to get the largest on-screen window position.
     */
    private int floatScreenWidth = 0;
    private int floatScreenHeight = 0;
    /**
     * Status bar height from adjustLayoutParams. hasMovedEnough subtracts it from the vertical
     * offset whether or not the bar is visible.
     */
    private int statusBarHeight;

    /**
     * Key timing state that the headset-hook repeat path and the reset messages clear together.
     */
    private long lastKeyTime = 0;
    private int tapCount = 0;
    // 上次点击时间.
    private long lastClickTime = 0;
    // 记录上次连击事件时间.
    private long lastRepeatTime = 0;

    /**
     * Last seek bar progress in the 0..10000 range. It is a long, so the seek math multiplies it
     * with duration in long arithmetic.
     */
    private long seekBarPostion = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so every
     * message below runs on that thread. Both the sendMessage and the delayed sendEmptyMessage
     * paths end here.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Defaults for MSG_SET_LOADING: the cp tip hidden and the switch-code layout shown,
            // unless the branch below changes them.
            int cpTipVisibility = View.GONE;
            int switchCodeVisibility = View.VISIBLE;
            // Message.getData creates an empty Bundle when none was set, so data is non-null even
            // for messages sent with sendEmptyMessage.
            Bundle data = msg.getData();
            switch (msg.what) {
                case MSG_UPDATE_PLAYTIME:
                    playTimeText.setText(formatTime(currentPosition) + " / " + formatTime(duration));
                    break;
                // onFullScreenClick makes the title visible before its text is set, so a title set
                // while it was hidden still appears.
                case MSG_SET_TITLE: {
                    String title = data.getString("title");
                    onFullScreenClick();
                    if (titleText != null) {
                        titleText.setText(title);
                    }
                    break;
                }
                // When the switch-code state is set, both defaults stand (switch layout shown, cp
                // tip hidden). Otherwise the cp tip shows and the switch layout is hidden.
                case MSG_SET_LOADING:
                    if (PlayerOutDataBean.getInstance().isSwitchCodeState()) {
                        if (!PlayerOutDataBean.getInstance().isSwitchCodeState()) {
                            switchCodeVisibility = View.GONE;
                        }
                    } else {
                        cpTipVisibility = View.VISIBLE;
                        switchCodeVisibility = View.GONE;
                    }
                    // The tip's visibility and text change only when controllerManager exists.
                    // Without it the tip keeps its previous state, while the switch layout is
                    // still updated.
                    if (controllerManager != null && loadingCpTipText != null) {
                        loadingCpTipText.setVisibility(cpTipVisibility);
                        loadingCpTipText.setText(controllerManager.getLoadingText());
                    }
                    if (switchCodeLayout != null) {
                        switchCodeLayout.setVisibility(switchCodeVisibility);
                    }
                    break;
                // If the bars are hidden, onReplay brings up the top bar and then the bottom bar
                // is hidden again, so the ad countdown shows with only the top bar.
                case MSG_SET_ADV_COUNT: {
                    if (!controllerVisible) {
                        onReplay();
                        hideBottomControllLayout();
                    }
                    int countTime = data.getInt("counttime");
                    int trueviewCount = data.getInt("trueviewCount");
                    boolean isTrueview = data.getBoolean("isTrueview");
                    data.getBoolean("isFullScreen");
                    data.getBoolean("isVip");
                    boolean isWk = data.getBoolean("isWk");
                    // The countdown shows for any count of zero or more unless isWk is set. For
                    // example, count 5 with isWk false is VISIBLE with text "5", and count -1 is
                    // GONE.
                    int countVisibility = countTime >= 0 && !isWk ? View.VISIBLE : View.GONE;
                    if (countTimeText != null) {
                        countTimeText.setVisibility(countVisibility);
                        countTimeText.setText(String.valueOf(countTime));
                    }
                    if (volumeButton != null) {
                        volumeButton.setVisibility(View.VISIBLE);
                    }
                    // A trueview ad shows its skip strip and hides the VIP-free text; any other ad
                    // does the reverse. The isShown checks skip writes when the view is already in
                    // the wanted state.
                    if (isTrueview) {
                        if (!trueviewAdLayout.isShown()) {
                            trueviewAdLayout.setVisibility(View.VISIBLE);
                        }
                        if (vipFreeText.isShown()) {
                            vipFreeText.setVisibility(View.GONE);
                        }
                    } else {
                        if (trueviewAdLayout.isShown()) {
                            trueviewAdLayout.setVisibility(View.GONE);
                        }
                        if (!vipFreeText.isShown()) {
                            vipFreeText.setVisibility(View.VISIBLE);
                        }
                    }
                    // While trueviewCount is positive, for example 3, the strip shows that count,
                    // ignores clicks and hides the close button. At 0 or below it switches once to
                    // the close text, becomes clickable and shows the close button; the isShown
                    // check keeps this from repeating on later ticks.
                    if (isTrueview) {
                        if (trueviewCount <= 0) {
                            if (!closeTrueviewButton.isShown()) {
                                trueviewAdText.setText(getResources().getString(R.string.vb_colse_ad));
                                trueviewAdText.setTextColor(getResources().getColor(R.color.vb_player_ad_text_color));
                                trueviewAdLayout.setOnClickListener(OnlineFloatPlayerControll.this);
                                closeTrueviewButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            trueviewAdText.setText(getResources().getString(R.string.vb_colse_ad_tip,
                                    Integer.valueOf(trueviewCount)));
                            trueviewAdText.setTextColor(getResources().getColor(R.color.vb_player_ad_time_color));
                            trueviewAdLayout.setOnClickListener(null);
                            closeTrueviewButton.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                // Clears the flag that a volume-button click set. showEndCard posts this 80 after
                // the resulting volume change, so that change skips mute detection.
                case MSG_SET_VOLUME_CLICKED:
                    isVolumeClicked = false;
                    break;
                case MSG_HIDE_TIPS:
                    hideController();
                    hideViewBackground();
                    break;
                case MSG_SET_AUTOHIDE_PREVIOUS_MESSAGE:
                    onPrevious();
                    hideViewBackground();
                    break;
                case MSG_AUTOHIDE_CONTROLLER:
                    hideController();
                    break;
                case MSG_SEEK_TIME_INFO:
                    if (seekTimeInfoLayout != null && seekTimeInfoLayout.isShown()) {
                        seekTimeInfoLayout.setVisibility(View.GONE);
                    }
                    break;
                // Targets of the delayed media-key sends in onKeyDown. The full-screen message
                // runs setFullScreenEnabled(true), which pauses, and the play message starts
                // playback.
                case MSG_BTN_SET_FULLSCREEN:
                    setFullScreenEnabled(true);
                    break;
                case MSG_BTN_PLAY_OR_PAUSE:
                    startPlay();
                    break;
                case MSG_BTN_NEXT:
                    playNextVideo();
                    break;
                case MSG_BTN_PREV:
                    playPrevVideo();
                    break;
                // The toggle and reset variants also clear the key timing fields, so the next
                // press starts a fresh sequence.
                case MSG_BTN_TOGGLE_PLAY_PAUSE:
                    togglePlayPause();
                    tapCount = 0;
                    lastKeyTime = 0;
                    break;
                case MSG_BTN_NEXT_AND_RESET:
                    playNextVideo();
                    tapCount = 0;
                    lastKeyTime = 0;
                    lastClickTime = 0;
                    break;
                case MSG_BTN_PREV_AND_RESET:
                    playPrevVideo();
                    tapCount = 0;
                    tapCount = 0;
                    lastKeyTime = 0;
                    lastClickTime = 0;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Function: FloatPlayerControll构造函数.
     *
     * @param activity            Activity对象.
     * @param controllerListener  播放层控制回调.
     * @param controllerManager   播放管理层.
     */
    public OnlineFloatPlayerControll(Activity activity, PlayerControlAdapter controllerListener,
                                     ControllerManager controllerManager) {
        // Both the superclass and the inflater use the application context; the activity is kept
        // for screen metrics and for starting the online service.
        super(AppContext.getContext());
        this.activity = activity;
        this.context = AppContext.getContext();
        this.controllerListener = controllerListener;
        this.controllerManager = controllerManager;

        this.layoutInflater = LayoutInflater.from(context);
        this.audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        // 设置焦点获取.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // With FOCUS_BEFORE_DESCENDANTS this layout takes focus ahead of its children, so key
        // events reach onKeyDown and onKeyUp here.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        requestFocus();

        // The order matters: adjustLayoutParams reads layout params of views that initViews finds,
        // and refreshScreenSize must fill the screen size before the first tap check.
        initViews();
        initGestureHelper();
        refreshScreenSize();
        adjustLayoutParams();
    }

    /**
     * Every window move, touch record and screen update in this class goes through this shared
     * controller.
     */
    private FloatWindowController getInstance() {
        return FloatWindowController.getInstance(context);
    }

    /**
     * Function: 调整控制条的长度及各个View的间距.
     */
    private void adjustLayoutParams() {

        // The float window size and the move limits are pushed into FloatWindowController here,
        // before any touch can arrive.
        floatScreenWidth = VideoUtils.getFloatWindowWidth();
        floatScreenHeight = VideoUtils.getFloatWindowHeight();

        int wWidth = DeviceUtils.getWindowWidth(context);
        statusBarHeight = CommonUtil.getStatusBarHeight(context);
        // minX is 0 or the full window width depending on Constant.r. The horizontal range handed
        // on is minX..wWidth.
        int minX = Constant.r ? 0 : wWidth;
        // These casts need getResources(), overridden below to return
        // PlayerUtils.getPlayerResources(), to be a PlayerUtils instance. The scaled results
        // replace the field defaults used by the fling test.
        flingMinDistanceX = ((PlayerUtils) getResources()).getScaledDimensionPixelOffset(R.dimen.vb_float_window_fling_min_distance);
        flingMinDistanceY = ((PlayerUtils) getResources()).getScaledDimensionPixelOffset(R.dimen.vb_float_window_fling_min_distancey);

        getInstance().initHorizontalRange(minX, wWidth);

        getInstance().initMoveParams(flingMinDistanceX, flingMinDistanceY, VideoUtils.getFloatMaxWidth(), VideoUtils.getFloatMaxHeight());

        // Params are fetched here, edited below where non-null, and applied by the setLayoutParams
        // calls at the end.
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomControllLayout.getLayoutParams();
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topControllLayout.getLayoutParams();

        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeWindowButton.getLayoutParams();
        RelativeLayout.LayoutParams playPauseParams = (RelativeLayout.LayoutParams) playPauseButton.getLayoutParams();
        RelativeLayout.LayoutParams fullscreenParams = (RelativeLayout.LayoutParams) fullscreenButton.getLayoutParams();
        RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams) playerSeekBar.getLayoutParams();
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        RelativeLayout.LayoutParams cptipParams = (RelativeLayout.LayoutParams) loadingCpTipText.getLayoutParams();
        RelativeLayout.LayoutParams advParams = (RelativeLayout.LayoutParams) advLayout.getLayoutParams();

        RelativeLayout.LayoutParams advInParams = (RelativeLayout.LayoutParams) adInnerLayout.getLayoutParams();

        LinearLayout.LayoutParams countTimeParams = (LinearLayout.LayoutParams) countTimeText.getLayoutParams();

        LinearLayout.LayoutParams vipFreeParams = (LinearLayout.LayoutParams) vipFreeText.getLayoutParams();
        // The inner and outer ad layouts get separate scaled heights; the outer one also takes the
        // float right margin that getAdCountTipsTopMargin reuses.
        if (advInParams != null) {
            advInParams.height = ((PlayerUtils) getResources()).getScaledDimensionPixelSize(R.dimen.vb_video_player_ad_ly_height);
            adInnerLayout.setLayoutParams(advInParams);
        }

        if (advParams != null) {
            advParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_float_marginright);
            advParams.height = ((PlayerUtils)getResources()).getScaledDimensionPixelSize(R.dimen.vb_video_player_ad_ly_height_out);
            advLayout.setLayoutParams(advParams);
        }

        if (countTimeParams != null) {
            countTimeParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_marginleft);
            countTimeParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_marginright);
            countTimeText.setLayoutParams(countTimeParams);
        }

        int volumePadding = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_volume_padding);
        volumeButton.setPadding(volumePadding, 0, volumePadding, 0);
        if (vipFreeParams != null) {
            vipFreeParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_marginleft);
            vipFreeParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_marginright);
            vipFreeText.setLayoutParams(vipFreeParams);
        }

        getResources().getDimensionPixelSize(R.dimen.vb_float_video_player_centerinfo_padding);
        int closePadding = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_close_padding);
        // The share button reuses the close button's padding dimension, so both get the same
        // horizontal padding.
        int sharePadding = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_close_padding);

        int fullscreenPaddingLeft = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_fullscreen_padding_left);
        int fullscreenPaddingRight = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_fullscreen_padding_right);
        int playPausePaddingLeft = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_pause_padding_left);
        int playPausePaddingRight = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_pause_padding_right);

        // The bar heights are scaled. The top height differs from the top-controller dimension
        // that getAdCountTipsTopMargin uses.
        if (bottomParams != null) {
            bottomParams.height = ((PlayerUtils)getResources()).getScaledDimensionPixelSize(R.dimen.vb_float_window_btn_controll_layout_bottom_height);
        }
        if (topParams != null) {
            topParams.height = ((PlayerUtils)getResources()).getScaledDimensionPixelSize(R.dimen.vb_float_window_btn_controll_layout_top_height);
        }

        closeWindowButton.setPadding(closePadding, 0, closePadding, 0);
        shareButton.setPadding(sharePadding, 0, sharePadding, 0);
        playPauseButton.setPadding(playPausePaddingLeft, 0, playPausePaddingRight, 0);
        fullscreenButton.setPadding(fullscreenPaddingLeft, 0, fullscreenPaddingRight, 0);

        if (seekBarParams != null) {
            seekBarParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_float_seekbar_left_margin);
            seekBarParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_float_seekbar_right_margin);
        }
        if (titleParams != null) {
            titleParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_floatwindow_text_title_right_margin);
        }
        if (playPauseParams != null) {
            playPauseParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_pause_margin_left);
        }
        if (fullscreenParams != null) {
            fullscreenParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_float_window_btn_fullscreen_margin_right);
        }
        if (cptipParams != null) {
            cptipParams.topMargin = ((PlayerUtils)getResources()).getScaledDimensionPixelSize(R.dimen.vb_video_loading_cp_tip_margin_top);
        }

        int drawablePading = getResources().getDimensionPixelSize(R.dimen.vb_video_float_replay_textview_drawable_padding);
        replayTitleText.setCompoundDrawablePadding(drawablePading);

        // The edits above take effect through these calls. The seek bar params are changed in
        // place and are not set again here.
        bottomControllLayout.setLayoutParams(bottomParams);
        topControllLayout.setLayoutParams(topParams);

        closeWindowButton.setLayoutParams(closeParams);
        playPauseButton.setLayoutParams(playPauseParams);
        fullscreenButton.setLayoutParams(fullscreenParams);
        titleText.setLayoutParams(titleParams);
        loadingCpTipText.setLayoutParams(cptipParams);
        recommendWidget.setLayoutType(true, false, false);
    }

    /**
     * Function: 更新底部广告条目View的margin值.
     *
     */
    private void updateAdCountTipsMargin() {
        // Only a visible tips view is moved. getAdCountTipsTopMargin also stores the right and top
        // margins on the view.
        if (adCountTips == null) {
            return;
        }

        if (adCountTips.isShown()) {
            adCountTips.updateTopMargin(getAdCountTipsTopMargin());
        }
    }

    /**
     * Function: 获取广告条目View应该有的topMargin值.
     *
     */
    private int getAdCountTipsTopMargin() {
        // The top margin is the default tip offset, or the top-controller height dimension while
        // controllerVisible is true. The right margin matches the ad layout's float margin.
        // Returns 0 when there is no tips view.
        int marginTop;
        if (adCountTips == null) {
            return 0;
        }

        marginTop = getResources().getDimensionPixelOffset(R.dimen.vb_video_player_ad_count_tv_top_margin);
        int marginRight = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_float_marginright);
        if (controllerVisible) {
            marginTop = getResources().getDimensionPixelOffset(R.dimen.vb_video_top_controll_vertical_height);
        }
        adCountTips.setMarginValue(0, marginRight, marginTop, 0);
        return marginTop;
    }


    /**
     * Function: 从系统获取当前屏幕信息.
     */
    private void refreshScreenSize() {
        // Device metrics are refreshed from the activity before the size is read, and then
        // FloatWindowController re-reads its own screen size.
        DeviceUtils.refreshDisplayMetrics(activity);
        screenWidth = DeviceUtils.getScreenWidth();
        screenHeight = DeviceUtils.getScreenHeight();
        getInstance().updateScreenSize();
    }

    /**
     * Function: 初始化手势相关的变量.
     */
    private void initGestureHelper() {
        // onTouchEvent forwards each single-pointer event to this helper at its end, and the
        // helper's gesture callbacks reach FloatGestureListener.
        touchHelper = new RemotePlayManager(getContext(), new FloatGestureListener());
    }

    /**
     * Function: 初始化View信息.
     *
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        // Inflated without a parent; addView below attaches it with MATCH_PARENT params centred in
        // this layout.
        rootView = layoutInflater.inflate(R.layout.vb_floatwindow_controller, null);

        replayTitleText = (TextView) rootView.findViewById(R.id.mini_replay_title);
        replayTitleText.setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(R.id.float_window_player_title);
        jumpBrowserText = (TextView) rootView.findViewById(R.id.jump_browser_textview);
        jumpBrowserText.setOnClickListener(this);
        topControllLayout = (RelativeLayout) rootView.findViewById(R.id.float_window_player_top_controll_layout);
        bottomControllLayout = (RelativeLayout) rootView.findViewById(R.id.float_window_player_bottom_controll_layout);
        pauseSeekLayout = (RelativeLayout) rootView.findViewById(R.id.pause_seek_layout);

        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);

        // 滑动时间播放的layout.
        playTimeText = (TextView) rootView.findViewById(R.id.playtime_info);
        seekTimeInfoLayout = (RelativeLayout) rootView.findViewById(R.id.player_seektime_info_id);
        currentTimeText = (TextView) rootView.findViewById(R.id.current_time_tv);
        changeTimeText = (TextView) rootView.findViewById(R.id.change_time_tv);
        seekTimeSeekBar = (SeekBar) rootView.findViewById(R.id.seektime_info_seekbar);
        // Both seek bars use a 0..10000 range, so a progress maps to position as duration *
        // progress / 10000.
        seekTimeSeekBar.setMax(10000);

        // 调节播放进度的seekbar.
        playerSeekBar = (SeekBar) rootView.findViewById(R.id.player_seekbar);
        playerSeekBar.setMax(10000);
        playerSeekBar.setOnSeekBarChangeListener(seekBarListener);
        seekbarLayout = (RelativeLayout) rootView.findViewById(R.id.seekbar_ly);
        // Touches anywhere in the seek bar layout go to the seek bar, which widens its touch area.
        // Returning true consumes them, so they never reach this view's window dragging.
        seekbarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                playerSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });

        // Trueview广告信息及关闭按钮.
        trueviewAdLayout = (LinearLayout) rootView.findViewById(R.id.video_player_trueview_ad_ly);
        // The trueview strip starts unclickable; MSG_SET_ADV_COUNT or setLockedState attaches the
        // click listener when closing becomes possible.
        trueviewAdLayout.setOnClickListener(null);
        trueviewAdText = (TextView) rootView.findViewById(R.id.trueview_ad);
        closeTrueviewButton = (VideoImageButton) rootView.findViewById(R.id.close_trueview_btn);
        closeTrueviewButton.setVisibility(View.GONE);
        closeTrueviewButton.setRippleDrawable(false);
        closeTrueviewButton.setOnClickListener(this);

        tipsContainer = (LinearLayout) rootView.findViewById(R.id.tips_container);
        tipButtonText  = (TextView)rootView.findViewById(R.id.video_player_tip_button_text);
        tipButtonText.setOnClickListener(this);
        networkTipText = (TextView) rootView.findViewById(R.id.network_tip);
        videoPlayTipText = (TextView) rootView.findViewById(R.id.videoplay_tip);
        vipTipText = (TextView) rootView.findViewById(R.id.videoplay_vip_tip);
        loadingCpTipText = (TextView) rootView.findViewById(R.id.loading_cptip);
        switchCodeLayout = (LinearLayout) rootView.findViewById(R.id.switchCode_id);

        videoViewBackground = rootView.findViewById(R.id.videoviewbg);
        controlBackground = rootView.findViewById(R.id.controlbg);

        videoTipLayout = (RelativeLayout) rootView.findViewById(R.id.videotip_ly);
        closeWindowButton = (ImageButton) rootView.findViewById(R.id.close_window);
        VideoUtils.initButtonStyle(closeWindowButton);

        closeWindowButton.setOnClickListener(this);

        playPauseButton = (ImageButton) rootView.findViewById(R.id.float_play_pause);
        VideoUtils.initButtonStyle(playPauseButton);
        playPauseButton.setOnClickListener(this);

        fullscreenButton = (ImageButton) rootView.findViewById(R.id.float_to_fullscreen);
        VideoUtils.initButtonStyle(fullscreenButton);
        fullscreenButton.setOnClickListener(this);

        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        fl.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(rootView, fl);

        advLayout = (RelativeLayout) rootView.findViewById(R.id.video_player_ad_id);
        adInnerLayout = (LinearLayout) rootView.findViewById(R.id.video_player_ad_in_id);
        countTimeText = (TextView) rootView.findViewById(R.id.counttime_id);
        // The countdown and volume button stay hidden until the first MSG_SET_ADV_COUNT shows
        // them.
        countTimeText.setVisibility(View.GONE);
        volumeButton = (ImageButton) rootView.findViewById(R.id.volume_id);
        volumeButton.setVisibility(View.GONE);
        volumeButton.setOnClickListener(this);

        volumeButton.setAlpha(0.8f);

        vipFreeText = (TextView) rootView.findViewById(R.id.vip_free_id);
        vipFreeText.setOnClickListener(this);

        adCountTips = (MoveTextview) rootView.findViewById(R.id.float_count_tips_id);
        shareButton = (ImageButton) rootView.findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);
        VideoUtils.initButtonStyle(shareButton);
        recommendWidget = (VideoRecommendWidget) rootView.findViewById(R.id.float_recommend_layout);
        recommendWidget.setNativeState(false);
        initRecommendListeners();
    }

    private void initRecommendListeners() {
        // The widget's replay callback calls setFullScreen on the listener and its "more" callback
        // calls play; both do nothing without a listener.
        recommendWidget.setOnPlayerListener(new VideoRecommendWidget.PlayerListener() {
            @Override
            public void onReplayClick(boolean withAnimation) {
                if (controllerListener != null) {
                    controllerListener.setFullScreen(withAnimation);
                }
            }

            @Override
            public void onMoreClick() {
                if (controllerListener != null) {
                    controllerListener.play();
                }
            }
        });
        recommendWidget.setOnOnlineListener(new VideoRecommendWidget.OnlineListener() {
            @Override
            public void onPlayOnline(RemotePlayBean bean) {
                VideoPlayerService.getInstance().startOnlineService(activity, bean, null, null);
            }
        });
        recommendWidget.setOnLoadFinishListener(new VideoRecommendWidget.LoadFinishListener() {
            @Override
            public void onLoadFinish(boolean isChange) {
                // When a load ends without a change while the widget is showing, the widget is
                // hidden and hideLoadingIndicator runs. That path may show the widget again if it
                // has data, or else the replay title.
                if (!isChange && recommendWidget.isShown()) {
                    recommendWidget.hide();
                    hideLoadingIndicator();
                }
            }
        });
    }

    private void hideRecommendWidget() {
        if (recommendWidget != null && recommendWidget.isShown()) {
            recommendWidget.hide();
        }
    }


    /**
     * Function: 隐藏Tips界面.
     */
    private void hideTipsView() {
        // hideTip first clears the ad views, then onVolumeDown clears every text tip, the tip
        // button and the tip layout.
        Log.d(TAG, "vidoe hideTipsView()");
        hideTip();
        onVolumeDown();
    }

    /**
     * Function: 显示视频背景.
     */
    public void onVolumeUp() {
        // Removes a pending MSG_SET_AUTOHIDE_PREVIOUS_MESSAGE so that the delayed step from
        // setVideoInfo does not hide the background being shown here.
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_SET_AUTOHIDE_PREVIOUS_MESSAGE);
        }
        if (videoViewBackground != null && !videoViewBackground.isShown()) {
            Log.d(TAG, "video showViewBackground()");
            videoViewBackground.setVisibility(View.VISIBLE);
        }

    }

    public void hideViewBackground() {
        if (videoViewBackground != null && videoViewBackground.isShown()) {
            Log.d(TAG, "video hideViewBackground()");
            videoViewBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Function: 隐藏广告View并恢复之前的音量.
     */
    public void hideAdAndRestoreVolume() {
        // The saved volume is written back only when it is nonzero and the player is prepared; a
        // recorded 0 leaves the current volume as it is.
        hideTip();
        if (volumeLevel != 0 && isPlayerReady()) {
            setVolumeLevel(volumeLevel);
        }
    }

    /**
     * Function: 检测状态栏是否显示.
     *
     * @return 返回true代表显示,返回false代表未显示.
     */
    private boolean isStatusBarShown() {

        return DeviceUtils.isStatusBarVisible(null);
    }

    /**
     * Function: 是否有足够的移动.
     *
     * @return 有移动true否false.
     */
    private boolean hasMovedEnough() {
        // The offset of the view on screen (raw minus local down point) is corrected for the
        // status bar and must exceed 10 on either axis. For example, with no offsets and
        // statusBarHeight 60, down (10,20) and raw (15,85) give 5 and 5, so nothing moves.
        int barX = 0;
        int barY = statusBarHeight;
        if (isStatusBarShown()) {
            barX = (int) ((PlayerUtils) getResources()).getStatusBarOffsetX();
            barY = statusBarHeight + (int)((PlayerUtils)getResources()).getStatusBarOffsetY();
        }

        return Math.abs(rawX - touchDownX - barX) > 10.0F
                || Math.abs(rawY - touchDownY - barY) > 10.0F;
    }

    /**
     * Function: 响应touch事件,拖动悬浮窗.
     *
     * @param event
     * @return 总是返回true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Multi-touch events are consumed without any bookkeeping and never reach the gesture
        // helper.
        if (event.getPointerCount() >= 2) {
            return true;
        }

        rawX = event.getRawX();
        rawY = event.getRawY();

        // The raw position is recorded in the controller for every single-pointer event, before
        // the action switch.
        getInstance().setRawPosition(rawX, rawY);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down window position is captured on every press, but the local down point
                // only while isDragReady.
                downWindowX = getInstance().getWindowX();
                downWindowY = getInstance().getWindowY();
                if (isDragReady) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                }

                getInstance().setTouchDownPoint(touchDownX, touchDownY);
                getInstance().setDownWindowPosition(downWindowX, downWindowY);

                break;
            case MotionEvent.ACTION_UP:
                isDragReady = true;
                getInstance().onTouchUp(); // 根据目前的姿势更新窗口的位置
                Log.d(TAG, "video onTouchEvent ACTION_UP: ");
                break;

            case MotionEvent.ACTION_MOVE:
                // event.getX()返回的是相对于parent的x坐标.
                // event.getRawX()返回的是相对于屏幕左上角的x坐标.

                if (isDragReady) {
                    Log.d(TAG, "video onTouchEvent ACTION_MOVE"
                            + " mFloatScreenWidth = " + floatScreenWidth
                            + "  mFloatScreenHeight = " + floatScreenHeight);

                    if (hasMovedEnough()) {
                        // The window follows the finger while keeping the grab offset: the new
                        // position is the raw point minus the local down point.
                        getInstance().moveWindow((int) (rawX - touchDownX), (int) (rawY - touchDownY));
                    }
                }

                int dx = (int) (event.getX() - touchDownX);
                int dy = (int) (event.getY() - touchDownY);

                // In the first 150 of event time after the down, the fling target is the down
                // window position. After that it becomes the previous move offset when a delta
                // first reaches flingMinDistanceX; for example, threshold 20, lastDeltaX 15 and dx
                // 25 set flingX to moveDeltaX. The vertical test also uses flingMinDistanceX.
                if (event.getEventTime() - event.getDownTime() > 150) {
                    if ((Math.abs(dx) >= flingMinDistanceX && Math.abs(lastDeltaX) >= 0 && Math
                            .abs(lastDeltaX) <= flingMinDistanceX)
                            || (Math.abs(dy) >= flingMinDistanceX && Math.abs(lastDeltaY) >= 0 && Math
                            .abs(lastDeltaY) <= flingMinDistanceX)) {
                        flingX = moveDeltaX;
                        flingY = moveDeltaY;
                    }
                } else {
                    flingX = downWindowX;
                    flingY = downWindowY;
                }

                // Stored after the test, so the next move compares against this one.
                lastDeltaX = dx;
                lastDeltaY = dy;
                moveDeltaX = (int) (rawX - touchDownX);
                moveDeltaY = (int) (rawY - touchDownY);

                getInstance().setFlingPosition(flingX, flingY);

                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.d(TAG, "video onTouchEvent ACTION_POINTER_UP: ");
                break;
            default:
                break;
        }

        // The gesture helper sees each single-pointer event after the window bookkeeping.
        // Returning true keeps the whole gesture in this view.
        touchHelper.onTouchEvent(event);
        return true;
    }


    /**
     * Function: 根据服务器给定参数设置分享按钮的状态.
     *
     * @param state 分享按钮是否可以使用标志.
     * @param show  分享按钮是否显示标志.
     */
    @Override
    public void setShareState(boolean state, boolean show) {
        // Visibility follows show and the enabled state follows state. Hiding also restores the
        // title's right margin, and showing sets it to 0.
        Log.d(TAG, "video setShareState enable = " + state + "  isVisible = " + show);

        if (shareButton == null) {
            hideShareButton();
            return;
        }

        if (show) {
            showShareButton();
        } else {
            hideShareButton();
        }

        shareButton.setEnabled(state);
    }

    /**
     * Function: 设置是否需要推荐影片的标志.
     * @param needRecommend true代表需要推荐播放.
     */
    @Override
    public void setNeedRecommendState(boolean needRecommend) {
        this.needRecommend = needRecommend;
    }

    /**
     * Function: 更新当前视频的播放进度.
     */
    @Override
    public void setProgress() {
        // Only positive positions replace the cache, so a 0 reported during loading keeps the last
        // known position.
        int _duration;

        if (controllerManager == null) {
            return;
        }

        if (controllerManager.getCurrentPosition() > 0) {
            currentPosition = controllerManager.getCurrentPosition();
        }

        // Duration is refreshed only while playing. Otherwise the last value is kept, or the one
        // set in onBeginPlay.
        if (isPlaying()) {
            _duration = controllerManager.getDuration();
            duration = _duration;
        }

        if (duration > 0) {
            // Computed in double and scaled to 10000. For example, position 30000 and duration
            // 120000 give progress 2500.
            long pos = (long) (10000.0 * ((double) currentPosition / duration));
            playerSeekBar.setProgress((int) pos);
        }

        // Each tick within 5000 of the end requests recommendations, unless a load is already
        // running or needRecommend is false.
        if ((duration - currentPosition) <= 5000 && duration > 0
                && recommendWidget != null && !recommendWidget.isLoading()
                && needRecommend) {
            recommendWidget.loadRecommend(currentTitle, duration);
        }

        uiHandler.sendEmptyMessage(MSG_UPDATE_PLAYTIME);
     }

    /**
     * Function: 设置小窗口界面中的视频标题.
     *
     * @param title 视频的标题.
     */
    @Override
    public void setVideoTitle(String title) {
        // The title is stored at once for recommendations, while the view text is set on the
        // handler thread, which also makes the title visible.
        Log.d(TAG, "video setVideoTitle() mCurrentTitle = " + title);
        currentTitle = title;

        Message msg = new Message();
        msg.what = MSG_SET_TITLE;
        Bundle b = new Bundle();
        b.putString("title", title);
        msg.setData(b);

        if (uiHandler != null) {
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats of any key other than volume up or down are consumed. A repeating headset hook
        // also cancels a pending toggle and clears the tap timing. First presses of headset hook,
        // next and previous are consumed with no action.
        boolean ret = true;
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && event.getRepeatCount() >= 1) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                uiHandler.removeMessages(MSG_BTN_TOGGLE_PLAY_PAUSE);
                tapCount = 0;
                lastRepeatTime = 0;
                lastClickTime = 0;
                lastKeyTime = 0;
            }
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // Pauses when playing and starts otherwise, after BTN_DELAY_TIME. Removing the
                    // message before each send means quick repeated presses produce one action.
                    if (isPlaying()) {
                        uiHandler.removeMessages(MSG_BTN_SET_FULLSCREEN);
                        uiHandler.sendEmptyMessageDelayed(MSG_BTN_SET_FULLSCREEN, BTN_DELAY_TIME);
                    } else {
                        uiHandler.removeMessages(MSG_BTN_PLAY_OR_PAUSE);
                        uiHandler.sendEmptyMessageDelayed(MSG_BTN_PLAY_OR_PAUSE,
                                BTN_DELAY_TIME);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    uiHandler.removeMessages(MSG_BTN_PLAY_OR_PAUSE);
                    uiHandler.sendEmptyMessageDelayed(MSG_BTN_PLAY_OR_PAUSE, BTN_DELAY_TIME);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    uiHandler.removeMessages(MSG_BTN_SET_FULLSCREEN);
                    uiHandler.sendEmptyMessageDelayed(MSG_BTN_SET_FULLSCREEN,
                            BTN_DELAY_TIME);
                    break;
                default:
                    // Keys not listed return false, so they go on to other handlers.
                    ret = false;
                    break;
            }
        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is not consumed on release, while every media key is consumed so its release does
        // not reach other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return isMediaKeyCode(keyCode);
    }

    /**
     * Function: 是否是媒体按键.
     *
     * @param keyCode 按键值.
     * @return 是否是多媒体按键.
     */
    private static boolean isMediaKeyCode(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    /**
     * Function: 播放下一个视频.
     * 分类：视频播放操作
     */
    private void playNextVideo() {
        // Next and previous are delegated to controllerManager as clicks and do nothing without
        // it.
        Log.d(TAG, "video videoNext()");
        if (controllerManager != null) {
            controllerManager.handleClick(ControllerManager.ClickType.NEXT);
        }
    }

    /**
     * Function: 播放上一个视频.
     * 分类：视频播放操作
     */
    private void playPrevVideo() {
        Log.d(TAG, "video videoPrev()");
        if (controllerManager != null) {
            controllerManager.handleClick(ControllerManager.ClickType.PREV);
        }
    }

    /**
     *播放进度条的setOnSeekBarChangeListener.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        // Set on playerSeekBar in initViews. Each tracking callback delegates to the matching
        // onSeek method below.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            onSeekStart(seekBar);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            onSeekProgressChanged(seekBar, progress, fromUser);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            onSeekStop(seekBar);
        }

    };

    /**
     * playerSeekBar.setOnSeekBarChangeListener:onStartTrackingTouch.
     *
     * @param seekBar Seek进度条.
     */
    private void onSeekStart(SeekBar seekBar) {
        // Auto-hide stops so the bars stay up during the drag; onSeekStop arms it again.
        cancelAutoHide();

        seekBarPostion = seekBar.getProgress();
        // seekBarPostion is a long, so duration * progress is computed in long before dividing.
        // For example, duration 200000 and progress 5000 give 100000, which is then clamped to
        // 0..duration.
        currentPosition = (int) (duration * seekBarPostion / 10000);
        if (currentPosition >= duration) {
            currentPosition = duration;
        } else if (currentPosition < 0) {
            currentPosition = 0;
        }

        seekStartPosition = currentPosition;
        // Read before the drag changes anything. onSeekStop uses it to decide between seekTo and
        // onSeekToEnd.
        wasPlayingBeforeSeek = isPlaying();
        Log.d(TAG, "video ontouch onBaseScroll mIsPlayingBeforeSeek : "
                + wasPlayingBeforeSeek + "  mSeekBarPosition = " + seekBarPostion);
    }

    /**
     * playerSeekBar.setOnSeekBarChangeListener:onSeekbarStopTrackingTouch.
     *
     * @param seekBar Seek进度条.
     */
    private void onSeekStop(SeekBar seekBar) {
        Log.d(TAG, "video onSeekbarStopTrackingTouch mIsPlayingBeforeSeek : " +
                wasPlayingBeforeSeek);

        seekBarPostion = seekBar.getProgress();
        currentPosition = (int) (duration * seekBarPostion / 10000);

        if (currentPosition >= duration) {
            currentPosition = duration;
        } else if (currentPosition < 0) {
            currentPosition = 0;
        }

        // A drop at the very end of a video that was playing, with a known duration, calls
        // onSeekToEnd. Every other drop seeks to the position, including a paused drag to the end.
        if (wasPlayingBeforeSeek && duration > 0 && currentPosition >= duration) {
            if (controllerManager != null) {
                controllerManager.onSeekToEnd();
            }
        } else {
            if (controllerManager != null) {
                controllerManager.seekTo(currentPosition);
            }
        }

        // The icon shows the playing state after every drop, whatever wasPlayingBeforeSeek held.
        onPlay();

        // Any pending hide is replaced, so the seek time info disappears 100 after the last drop.
        uiHandler.removeMessages(MSG_SEEK_TIME_INFO);
        uiHandler.sendEmptyMessageDelayed(MSG_SEEK_TIME_INFO, 100);

        Log.d(TAG, "video onStopTrackingTouch mAlreadyPlayTime : "
                + formatTime(currentPosition) + "  pos = " + seekBar.getProgress());

        // Auto-hide is armed for 5000 (only when the bars are visible) and then cancelled again
        // while a VIP, network or replay prompt is on screen, so those prompts keep the bars up.
        scheduleHideController(5000);
        if ((vipTipText != null && vipTipText.isShown()) || (networkTipText != null && networkTipText.isShown())
                || (replayTitleText != null && replayTitleText.isShown())) {
            cancelAutoHide();
        }
    }

    /**
     * playerSeekBar.setOnSeekBarChangeListener:onProgressChanged.
     *
     * @param seekBar  Seek进度条.
     * @param progress 进度.
     * @param fromUser 是否来自用户.
     */
    private void onSeekProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags recompute the position. setProgress moving the bar in code arrives with
        // fromUser false and is ignored here.
        if (fromUser) {
            
            long doTime = System.currentTimeMillis();
            seekBarPostion = seekBar.getProgress();
            currentPosition = (int) (duration * seekBarPostion / 10000);

            if (currentPosition >= duration) {
                currentPosition = duration;
            } else if (currentPosition < 0) {
                currentPosition = 0;
            }
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(MSG_UPDATE_PLAYTIME);
            }

            if ((Math.abs(currentPosition - seekStartPosition) / 1000) > 0 && !seekTimeInfoLayout.isShown()) {
            }

            String addInfo = null;
            // The sign follows the direction: "+" forward, a space for no change, U+2212 minus
            // backward. For example, a start of 60000 and a current 45000 give the minus sign with
            // formatTime(15000).
            if (currentPosition > seekStartPosition) {
                addInfo = getResources().getString(R.string.vb_seek_time_info, "+",
                        formatTime(Math.abs(currentPosition - seekStartPosition)));
            } else if (currentPosition == seekStartPosition) {
                addInfo = getResources().getString(R.string.vb_seek_time_info, " ",
                        formatTime(Math.abs(currentPosition - seekStartPosition)));
            } else {
                addInfo = getResources().getString(R.string.vb_seek_time_info, "\u2212",
                        formatTime(Math.abs(currentPosition - seekStartPosition)));
            }
            changeTimeText.setText(addInfo);

            currentTimeText.setText(formatTime(currentPosition > 0 ? currentPosition : 0));

            // The seek-time bar mirrors the main bar; both share the 0..10000 range.
            seekTimeSeekBar.setProgress((int) seekBarPostion);

            Log.d(TAG, "video onProgressChanged doTime :" +
                    (System.currentTimeMillis() - doTime));
        }
    }

    /**
     * Function: 配置变化时刷新屏幕尺寸并更新窗口位置.
     */
    public void setLiveMode(boolean isLive) {
        // isLive is ignored. Only while the float window is showing, this refreshes the screen
        // size and lets the controller reposition the window.
        Log.d(TAG, "video onConfigurationChanged");
        if (getInstance().isShowing()) {
            refreshScreenSize();
            getInstance().updateWindowPosition();
        }
    }

    /**
     * Function: 视频播放完毕的回调.
     */
    public void initialize(boolean playlist) {
        // With playlist true it runs the end-of-playback UI: ad views cleared, video background
        // shown, auto-hide stopped, and then recommendations or the replay title shown. With false
        // it does nothing.
        if (playlist) {
            Log.d(TAG, "video onComplete() ");
            hideTip();
            onVolumeUp();
            cancelAutoHide();
            hideWindowReplay();
        }
    }

    /**
     * 用于重置控制bar的隐藏时间.
     *
     * @param milliscond 自动隐藏需要的时间,单位:毫秒.
     */
    private void scheduleHideController(int milliscond) {
        // Does nothing while the bars are hidden. Otherwise it replaces any pending hide, so only
        // the latest delay counts.
        if (controllerVisible && uiHandler != null) {
            uiHandler.removeMessages(MSG_AUTOHIDE_CONTROLLER);
            uiHandler.sendEmptyMessageDelayed(MSG_AUTOHIDE_CONTROLLER, milliscond);
        }
    }

    /**
     * Function: 取消控制bar的自动隐藏.
     */
    private void cancelAutoHide() {
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_AUTOHIDE_CONTROLLER);
        }
    }

    /**
     * Function: 设置手机的媒体播放音量.
     *
     * @param volume 音量值.
     */
    private void setVolumeLevel(int volume) {
        // Writes the music stream, the same stream that showEndCard and setAdVolumeBtnState read.
        // It does nothing without an AudioManager.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                    AudioManager.FLAG_VIBRATE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Most branches forward a ControllerManager click type and do
        // nothing else when controllerManager is null.
        int viewId = v.getId();
        // The close button and the clickable trueview strip both hide the ad views and request an
        // ad skip.
        if (viewId == R.id.close_trueview_btn || viewId == R.id.video_player_trueview_ad_ly) {

            hideTip();
            if (controllerManager != null) {
                controllerManager.handleClick(ControllerManager.ClickType.ADV_SKIP);
            }
        } else if (viewId == R.id.share_btn) {
            if (controllerManager != null) {
                controllerManager.handleClick(ControllerManager.ClickType.SHARE);
            }
        } else if (viewId == R.id.vip_free_id) {
            if (vipFreeText != null) {
                // VIP-free is disabled on click until setVipFreeEnable turns it back on, which
                // blocks repeated requests meanwhile.
                vipFreeText.setEnabled(false);
            }
            if (controllerManager != null) {
                controllerManager.handleClick(ControllerManager.ClickType.ADV_VIP_FREE);
            }
        } else if (viewId == R.id.volume_id) {
            // isVolumeClicked makes the following volume-change callback skip its mute detection.
            // The mute state and icon toggle, then controllerManager receives both setMute and a
            // click.
            isVolumeClicked = true;
            isMuted = !isMuted;
            if (isMuted) {
                volumeButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.mz_video_player_toast_ic_volume_off));
            } else {
                volumeButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.mz_video_player_toast_ic_volume_on));
            }
            if (controllerManager != null) {
                controllerManager.setMute(isMuted);
                controllerManager.handleClick(ControllerManager.ClickType.ADV_VALUME);
            }

        } else if (viewId == R.id.video_player_tip_button_text) {
            // 提示点击按钮.
            switch (tipType) {
                // If the device is still on mobile data, the no-network tip is shown instead,
                // which switches tipType to NONE_NETWORK. Otherwise the tip is hidden and the
                // click is reported.
                case MOBILE_NETWORK:
                    // 移动网络提示.
                    if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(context))) {
                        showMessage(getResources().getString(R.string.vb_no_network), false);
                    } else {
                        hideNetWorkTip();
                        if (controllerManager != null) {
                            controllerManager.handleClick(ControllerManager.ClickType.TIPS_NETWORK);
                        }
                    }
                    break;
                case NONE_NETWORK:
                    // 无网络提示.
                    if(!VideoUtils.isFastClick()){
                        hideNetWorkTip();
                        if (controllerManager != null) {
                            controllerManager.handleClick(ControllerManager.ClickType.TIPS_NETWORK_SETTING);
                        }
                    }
                    break;
                case VIP:
                    if (!VideoUtils.isFastClick()){
                        hideVipTip();
                        if (controllerManager != null) {
                            controllerManager.handleClick(ControllerManager.ClickType.TIPS_VIP_VIDEOPLAY);
                        }
                    }
                    break;
                case TIP:
                    // Like MOBILE_NETWORK: on mobile data the no-network tip replaces the error;
                    // otherwise the error tip is hidden and the retry click is reported.
                    if (CommonUtil.isMobileType(CommonUtil.getNetworkFlags(context))) {
                        showMessage(getResources().getString(R.string.vb_no_network), false);
                    } else {    // 播放错误提示.
                        hidePlayVideoTip();
                        if (controllerManager != null) {
                            controllerManager.handleClick(ControllerManager.ClickType.TIPS_VIDEOPLAY);
                        }
                    }
                    break;
                default:
                    break;
            }
        }else if (viewId == R.id.mini_replay_title){
            hideReplayTitle();
            if (controllerManager != null) {
                controllerManager.handleClick(ControllerManager.ClickType.TIPS_REPLAY);
            }
        }else if (viewId == R.id.jump_browser_textview){
            if (controllerManager != null) {
                controllerManager.handleClick(ControllerManager.ClickType.TIPS_JUMPBROWER);
            }
        }else if (viewId == R.id.close_window) {
            // The close button clears the switch-full flag and the full-screen button sets it,
            // each before its click is reported.
            PlayerOutDataBean.getInstance().setIsSwitchFull(false);
            if (controllerManager != null) {
                controllerManager.handleClick(ControllerManager.ClickType.CLOSE_WINDOWN);
            }
        } else if (viewId == R.id.float_play_pause) {
            togglePlayPause();
        } else if (viewId == R.id.float_to_fullscreen) {
            PlayerOutDataBean.getInstance().setIsSwitchFull(true);
            if (controllerManager != null) {
                controllerManager.handleClick(ControllerManager.ClickType.FLOAT_SWITCH_FULL);
            }
        }
    }

    @Override
    public Resources getResources() {
        // Every resource lookup in this view, including the PlayerUtils casts above, goes through
        // the player resources.
        return PlayerUtils.getPlayerResources();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        Log.d(TAG, "video onFocusChanged gainFocus: " + gainFocus);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        Log.d(TAG, "video onVisibilityChanged visibility: " + visibility);
        super.onVisibilityChanged(changedView, visibility);
        // Screen size is re-read on each visibility change, so the next tap's on-screen check uses
        // current values.
        refreshScreenSize();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        Log.d(TAG, "video onWindowVisibilityChanged visibility: " + visibility);
        // When the window becomes visible, setProgress refreshes the bar and the label from the
        // current position.
        if (visibility == View.VISIBLE) {
            setProgress();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * 显示分享按钮.
     */
    private void showShareButton(){

        // With the share button visible the title's right margin drops to 0; hideShareButton
        // restores the dimension.
        RelativeLayout.LayoutParams title = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        title.rightMargin = 0;
        titleText.setLayoutParams(title);

        if (shareButton != null && !shareButton.isShown()) {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏分享按钮.
     */
    private void hideShareButton(){

        RelativeLayout.LayoutParams title = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        title.rightMargin = getResources().getDimensionPixelSize(R.dimen.vb_floatwindow_text_title_right_margin);
        titleText.setLayoutParams(title);

        if(shareButton != null){
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Function: 隐藏推荐及提示,显示重播界面.
     */
    public void hideLoadingIndicator() {
        // Clears recommendations and tips, shows the video background and stops auto-hide before
        // hideWindowReplay picks the end screen.
        if (recommendWidget.isShown()) {
            recommendWidget.hide();
        }
        hideTipsView();
        onVolumeUp();
        cancelAutoHide();
        hideWindowReplay();
    }

    /**
     * Function: 视频提示布局.
     */
    private RelativeLayout videoTipLayout;

    /**
     * Function: 显示VideoTipLayout.
     */
    private void showVideoTipLayout() {

        // Also shows the video background through onVolumeUp, which cancels the delayed hide of
        // it.
        onVolumeUp();

        if (videoTipLayout != null && !videoTipLayout.isShown()) {
            Log.d(TAG, "video showVideoTipLayout()");
            videoTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Function: 隐藏所有提示及VideoTipLayout.
     */
    public void onVolumeDown() {
        // Each tip hide below also hides the tip button and its container, so callers that need
        // the button must show it afterwards.
        Log.d(TAG, "video hideVideoTipLayout()");
        hideNetWorkTip();
        hideVipTip();
        hidePlayVideoTip();
        hideReplayTitle();
        hideJumpBrowser();
        if (videoTipLayout != null && videoTipLayout.isShown()) {
            videoTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Function: 小窗口模式(Float模式),播放完毕后重播功能的逻辑过程.
     */
    private void hideWindowReplay() {
        // When there is recommendation data and recommendations are enabled, the widget shows with
        // the top bar only. Otherwise the icon switches to play, the replay title appears, and the
        // tip layout and bars come up.
        if (recommendWidget != null && recommendWidget.hasRecommendData()
                 && !SystemUtils.isRecommendDisabled()) {
            recommendWidget.show();
            showTopControllLayout();
            hideReplayTitle();
            hideBottomControllLayout();
        } else {
            onPause();
            if (replayTitleText != null && !replayTitleText.isShown()) {
                Log.d(TAG, "video showFloatReplayTitle()");
                replayTitleText.setVisibility(View.VISIBLE);
            }
            showTipsAndController();
        }
    }

    /**
     * Function: 隐藏重播标题.
     */
    private void hideReplayTitle(){
        if(replayTitleText != null){
            replayTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Function: 显示标题.
     */
    public void onFullScreenClick() {
        // Shows the title; MSG_SET_TITLE calls this before setting the text.
        if (titleText != null && !titleText.isShown()) {
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Function: 隐藏标题.
     */
    private void hideFloatTitle() {
        if (titleText != null) {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Function: 开始播放时的UI处理.
     */
    @Override
    public void onBeginPlay() {
        // The saved volume is restored only when the last ad buffering armed pendingAdPlay and the
        // ad was muted. The duration is refreshed (0 without controllerManager), then the UI
        // resets to the pause icon, no tips or loading, bars hidden and share shown.
        int _duration;

        Log.d(TAG, "video onBegingPlay");
        if (recommendWidget.isShown()) {
            recommendWidget.hide();
        }
        onFullScreenClick();

        if (pendingAdPlay && isMuted) {
            setVolumeLevel(PlayerOutDataBean.getInstance().getCurrentVolume());
        }

        pendingAdPlay = false;

        _duration = controllerManager != null ? controllerManager.getDuration() : 0;
        duration = _duration;

        onPlay();
        hideTipsView();
        onPrevious();
        hideController();
        hideViewBackground();
        showShareButton();
    }

    /**
     * Function: 缓冲开始时的UI处理.
     */
    @Override
    public void onShareClick() {
        // Runs onNext: tips and recommendations are cleared, and the bars and loading are shown.
        Log.d(TAG, "video onBuffering()");
        onNext();
    }

    /**
     * Function: 显示缓冲结束的UI处理.
     */
    public void onFavoriteClick() {
        // Shows the pause-seek layout, sets the pause icon with a 5000 auto-hide, and hides
        // loading and the video background.
        Log.d(TAG, "video onBufferingEnd()");
        showPauseSeekLayout();
        resumePlayAndAutoHide();
        onPrevious();
        hideViewBackground();
    }

    /**
     * Function: 显示控制条背景.
     */
    private void showControlBackground() {
        if (controlBackground != null && !controlBackground.isShown()) {
            controlBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Function: 隐藏控制条背景.
     */
    private void hideControlBackground() {
        if (controlBackground != null && controlBackground.isShown()) {
            controlBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tip layout with the video background, then the bars through onReplay.
     */
    private void showTipsAndController() {
        showVideoTipLayout();
        onReplay();
    }

    /**
     * Function: 显示VIP提示.
     *
     * @param isLoged 是否已登录.
     */
    public void setCollapsed(boolean isLoged) {
        // hideTipsView and hideTip clear every tip and ad view first. showTipButton must follow
        // them, or the button would be hidden again.
        showShareButton();
        cancelAutoHide();
        hideTipsView();
        onPrevious();
        onFullScreenClick();
        hideTip();
        showTipButton();

        // tipType VIP routes the tip button to TIPS_VIP_VIDEOPLAY in onClick; isLoged picks both
        // the button text and the message.
        tipType = OnLinePlayerConst.PlayerTipTypeEnum.VIP;
        if (vipTipText != null) {
            if (!vipTipText.isShown()) {
                Log.d(TAG, "video showPlayVideoVipTip()");
                vipTipText.setVisibility(View.VISIBLE);
            }
            if (isLoged) {
                setTipButtonText(R.string.vb_member_join);
                vipTipText.setText(R.string.vb_online_player_vip_tip);
            } else {
                setTipButtonText(R.string.vb_to_login);
                vipTipText.setText(R.string.vb_online_player_unLogin_vip_tip);
            }
        }
        showTipsAndController();
    }

    /**
     * Function: 显示广告界面.
     */
    public void setLockedState(boolean isShowCallBack) {
        // With isShowCallBack the close strip becomes clickable at once. The ad layout then shows
        // with the bars but without title, loading, video background or share button.
        if (isShowCallBack) {
            trueviewAdText.setText(getResources().getString(R.string.vb_colse_ad));
            trueviewAdText.setTextColor(getResources().getColor(R.color.vb_player_ad_text_color));
            trueviewAdText.setVisibility(View.VISIBLE);
            trueviewAdLayout.setOnClickListener(this);
            closeTrueviewButton.setVisibility(View.VISIBLE);
        }

        showAdvLayout();
        showControllerAndHideTitle();
        onPrevious();
        hideViewBackground();
        hideShareButton();
    }


    /**
     * Function: 设置vip免广告按钮可用.
     */
    @Override
    public void setVipFreeEnable() {
        if (vipFreeText != null) {
            vipFreeText.setEnabled(true);
        }
    }


    private void hideVipTip(){
        if(vipTipText != null){
            vipTipText.setVisibility(View.GONE);
        }
        hideTipButton();
    }
    /**
     * Function: 设置播放错误的字幕.
     *
     * @param text 字幕.
     * @param showButton 是否显示提示按钮.
     */
    @Override
    public void setTipText(String text, boolean showButton) {
        // The button reads "switch" only when the text equals the unsupported-definition string
        // (looked up through the app context's resources, not getResources()), and "retry"
        // otherwise. showButton false hides the button after showTipButton showed it. tipType TIP
        // routes its clicks.
        cancelAutoHide();
        hideTipsView();
        onPrevious();
        showTipButton();
        if (videoPlayTipText != null) {
            tipType = OnLinePlayerConst.PlayerTipTypeEnum.TIP;
            String errStr = context.getResources().getString(R.string.vb_online_player_defintion_unsupported);
            if(StringUtils2.contentEquals(text, errStr)){
                setTipButtonText(R.string.vb_click_switch);
            }else{
                setTipButtonText(R.string.vb_video_retry);
            }
            if(!showButton && tipButtonText != null) {
                tipButtonText.setVisibility(View.GONE);
            }
            if (!videoPlayTipText.isShown()) {
                Log.d(TAG, "video showPlayVideoTip()");
                videoPlayTipText.setVisibility(View.VISIBLE);
            }
            videoPlayTipText.setText(text);
        }
        showTipsAndController();
    }

    /**
     * Function: 隐藏播放错误字幕.
     */
    private void hidePlayVideoTip(){
        if(videoPlayTipText != null){
            videoPlayTipText.setVisibility(View.GONE);
        }
        hideTipButton();
    }

    /**
     * The button and its container are shown together, because the hide methods remove both.
     */
    private void showTipButton(){
        if (tipButtonText != null && !tipButtonText.isShown()) {
            tipButtonText.setVisibility(View.VISIBLE);
        }
        if (tipsContainer != null && !tipsContainer.isShown()) {
            tipsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideTipButton(){
        if(tipButtonText != null && tipButtonText.isShown()){
            tipButtonText.setVisibility(View.GONE);
        }

        if( tipsContainer != null && tipsContainer.isShown() ){
            tipsContainer.setVisibility(View.GONE);
        }
    }

    private void setTipButtonText(int resId){
        if(tipButtonText != null){
            tipButtonText.setText(resId);
        }
    }

    /**
     * Function: 显示网络状态Tip信息.
     *
     * @param msg 显示网络状态的字幕.
     * @param isErrorCode 未使用.
     */
    public void showMessage(String msg, boolean isErrorCode) {
        // Ignored while recommendations are showing. tipType and the button text change only for
        // the no-network and mobile-data strings; any other message keeps the previous type and
        // button text.
        if (recommendWidget != null && recommendWidget.isShown()) {
            return;
        }

        // hideTipsView hides the tip button, so showTipButton must come after it.
        cancelAutoHide();
        hideTipsView();
        onPrevious();
        showTipsAndController();
        showTipButton();

        if (networkTipText != null) {
            // 网络状态错误.
            if (StringUtils2.contentEquals(msg, getResources().getString(R.string.vb_no_network))) {
                setTipButtonText(R.string.vb_setup_network);
                tipType = OnLinePlayerConst.PlayerTipTypeEnum.NONE_NETWORK;
            } else if (StringUtils2.contentEquals(msg, getResources().getString(R.string.vb_use_mobile_clickplay))){
                setTipButtonText(R.string.vb_play_on_mobile_network);
                tipType = OnLinePlayerConst.PlayerTipTypeEnum.MOBILE_NETWORK;
            }

            if (!networkTipText.isShown()) {
                Log.d(TAG, "video showNetWorkTip()");
                networkTipText.setVisibility(View.VISIBLE);
            }
            networkTipText.setText(msg);
        }
    }

    /**
     * Function: 隐藏网络Tip信息.
     */
    private void hideNetWorkTip() {
        if (networkTipText != null) {
            Log.d(TAG, "video hideNetWorkTip()");
            networkTipText.setVisibility(View.GONE);
        }
        hideTipButton();
    }

    /**
     * Function: 显示TopControll.
     */
    private void showTopControllLayoutAndHide() {
        // Only shows the top bar; hiding is left to the auto-hide message.
        showTopControllLayout();
    }

    /**
     * Function: 显示TopControll.
     */
    private void showTopControllLayout() {
        if (topControllLayout != null && !topControllLayout.isShown()) {
            // Animates only when the bar is not already on screen, so repeated calls do not
            // restart the animation.
            showTopLayoutAnimated();
        }
    }

    /**
     * Function: 显示toplayout 带有动画.
     */
    private void showTopLayoutAnimated(){
        if(topControllLayout != null){
            ControllerAnimUtils.showWithAnimation(topControllLayout, true);
        }
    }

    /**
     * Function: 隐藏TopControll.
     */
    private void hideTopControllLayout() {
        if (topControllLayout != null && topControllLayout.isShown()) {
            Log.d(TAG, "video hideTopControllLayout()");
            ControllerAnimUtils.hideWithAnimation(topControllLayout, true);
        }
    }

    /**
     * Function: 显示BottomControllLayout.
     */
    private void showBottomControllLayout() {
        if (bottomControllLayout != null && !bottomControllLayout.isShown()) {
            Log.d(TAG, "video showBottomControllLayout()");
            ControllerAnimUtils.showWithAnimation(bottomControllLayout, false);
        }
    }

    /**
     * Function: 隐藏BottomControllLayout.
     */
    private void hideBottomControllLayout() {
        if (bottomControllLayout != null && bottomControllLayout.isShown()) {
            Log.d(TAG, "video hideBottomControllLayout()");
            ControllerAnimUtils.hideWithAnimation(bottomControllLayout, false);
        }
    }

    /**
     * Function: 显示pauseSeekLayout.
     */
    private void showPauseSeekLayout() {
        if (pauseSeekLayout != null && !pauseSeekLayout.isShown()) {
            pauseSeekLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Function: 隐藏pauseSeekLayout.
     */
    private void hidePauseSeekLayout() {
        if (pauseSeekLayout != null && pauseSeekLayout.isShown()) {
            pauseSeekLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Function: 播放/暂停按钮显示为暂停图标.
     */
    public void onPlay() {
        // Sets the pause icon, the icon shown while playing; onPause sets the play icon.
        if (playPauseButton != null) {
            playPauseButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.mz_video_player_ic_pause));
        }
    }

    /**
     * Function: 播放/暂停按钮显示为播放图标.
     */
    public void onPause() {
        if (playPauseButton != null) {
            playPauseButton.setImageDrawable(getResources().getDrawable(
                    R.drawable.mz_video_player_ic_play));
        }
    }

    /**
     * Function: 隐藏提示及推荐,显示控制条和loading.
     */
    @Override
    public void onNext() {

        // Clears tips and recommendations, brings up the bars, then shows loading.
        hideTipsView();
        hideRecommendWidget();
        onReplay();
        showLoadingLayout();
    }

    /**
     * Function: 显示loading.
     */
    private void showLoadingLayout() {
        // The loading layout is shown at once, while the tip views inside it are chosen later by
        // MSG_SET_LOADING.
        if (loadingLayout != null && !loadingLayout.isShown()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(MSG_SET_LOADING);
        }
    }

    /**
     * Function: 隐藏loading.
     */
    public void onPrevious() {
        if (loadingLayout != null && loadingLayout.isShown()) {
            Log.d(TAG, "video hideLoading()");
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Function: 根据播放状态显示控制条.
     */
    @Override
    public void onReplay() {
        // The top bar always shows. PLAYING or PAUSED shows the bottom bar, pause-seek layout and
        // background; LOADING or ADV_PLAYING shows the bottom bar without pause-seek; any other
        // state hides the bottom bar. Pending auto-hide is cancelled, and callers schedule a new
        // one.
        Log.d(TAG, "video showController()");
        cancelAutoHide();
        showTopControllLayoutAndHide();
        if (VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.PLAYING
                && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.PAUSED) {
            if (VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.LOADING
                    && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.ADV_PLAYING) {
                hideBottomControllLayout();
            } else {
                showBottomControllLayout();
                hidePauseSeekLayout();
            }
        } else {
            showBottomControllLayout();
            showPauseSeekLayout();
            showControlBackground();
        }

        controllerVisible = true;
        // Runs after the flag is set, so the ad tip moves to the top-controller offset.
        updateAdCountTipsMargin();
    }

    /**
     * Function: 隐藏控制条.
     */
    public void hideController() {
        Log.d(TAG, "video hideController()");

        // The flag is cleared first, so updateAdCountTipsMargin below restores the default tip
        // offset.
        controllerVisible = false;

        hideTopControllLayout();
        hideControlBackground();
        hideBottomControllLayout();
        updateAdCountTipsMargin();
    }

    /**
     * Function: 隐藏广告条目bar.
     */
    private void hideCountTips() {
        // The seek bar is re-enabled only when the tips were showing.
        if (adCountTips != null && adCountTips.isShown()) {
            adCountTips.setVisibility(View.GONE);
            enableSeekBar();
        }
    }

    /**
     * Function: 显示广告界面布局.
     */
    private void showAdvLayout() {

        if (advLayout != null && !advLayout.isShown()) {
            Log.d(TAG, "video showAdvLy");
            advLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Function: 隐藏广告相关View.
     */
    public void hideTip() {
        // The trueview strip and VIP-free text are hidden only when shown; the volume button,
        // countdown and ad layout are set to GONE every time.
        if (trueviewAdLayout != null && trueviewAdLayout.isShown()) {
            trueviewAdLayout.setVisibility(View.GONE);
        }

        if (vipFreeText != null && vipFreeText.isShown()) {
            vipFreeText.setVisibility(View.GONE);
        }

        if (volumeButton != null) {
            volumeButton.setVisibility(View.GONE);
        }

        if (countTimeText != null) {
            countTimeText.setVisibility(View.GONE);
        }

        if (advLayout != null) {
            advLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Function: 显示控制条并隐藏标题.
     */
    private void showControllerAndHideTitle() {
        // Shows the bars through onReplay, then hides the title, as the ad screens use it.
        onReplay();
        hideFloatTitle();
    }

    /**
     * Function: 来电时移动窗口.
     */
    public void setPlayingState(boolean isCallIn, boolean animate) {
        // Both arguments go to moveWindowWhenCallIn; this overload changes no icon, unlike the
        // one-argument setPlayingState.
        Log.d(TAG, "video moveWindowWhenCallIn " + isCallIn);
        getInstance().moveWindowWhenCallIn(isCallIn, animate);
    }

    /**
     * Function: 开始播放处理.
     * 分类： Player回调
     *
     * @param jsonObject 广告信息.
     */
    public void setVideoInfo(JSONObject jsonObject) {
        // The branch condition reduces to isTencent or isResume or index 0. For example, isTencent
        // false, isResume false and index 2 only hide loading.
        isTencent = jsonObject.optBoolean("isTencent");

        boolean isResume = jsonObject.optBoolean("isResume");
        int index = jsonObject.optInt("index");

        hideCountTips();
        pendingAdPlay = false;

        if ((!isTencent && (isResume || (!isResume && index == 0))) || isTencent) {
            hideShareButton();
            showAdvLayout();
            onVolumeDown();
            showControllerAndHideTitle();

            if (uiHandler != null) {
                uiHandler.removeMessages(MSG_SET_AUTOHIDE_PREVIOUS_MESSAGE);
                // After 500 the handler hides loading and the video background, unless onVolumeUp
                // removes the message first.
                uiHandler.sendEmptyMessageDelayed(MSG_SET_AUTOHIDE_PREVIOUS_MESSAGE, 500);
            }
        } else {
            onPrevious();
        }
    }

    /**
     * With isTencent the ad views and bars are hidden and nothing else happens. Otherwise loading
     * shows and the flag is armed at the last ad index, for example at 2 when getAdCount() is 3.
     */
    public void setBufferPercent(int percent) {
        if (isTencent) {
            hideTip();
            hideController();
        } else {
            if(controllerManager != null){
                showLoadingLayout();
                // The loading layout is always shown here. pendingAdPlay is armed, and the
                // background shown, only when percent equals getAdCount() - 1. onBeginPlay
                // uses the flag to restore volume and then clears it.
                if (percent == controllerManager.getAdCount() - 1) {
                    pendingAdPlay = true;
                    onVolumeUp();
                }
            }
        }
    }

    /**
     * JSON "count" becomes "counttime". optInt returns 0 for a missing count, and 0 still shows
     * the countdown as "0".
     */
    public void setAdInfo(JSONObject jsonObject) {
        Log.d(TAG, "video onAdCountUpdate jsonObject = " + jsonObject);
        if (networkTipText == null || !networkTipText.isShown()) {
            // 如果网络提示信息没有show出来,才能发送消息来修改广告tips的内容.

            Message msg = new Message();
            msg.what = MSG_SET_ADV_COUNT;
            Bundle b = new Bundle();
            b.putInt("trueviewCount", jsonObject.optInt("trueviewCount"));
            b.putInt("counttime", jsonObject.optInt("count")); //counttime
            b.putBoolean("isTrueview", jsonObject.optBoolean("isTrueview", false));
            b.putBoolean("isFullScreen", jsonObject.optBoolean("isFullScreen", false));
            b.putBoolean("isVip", jsonObject.optBoolean("isVip", false));
            b.putBoolean("isWk", jsonObject.optBoolean("isWk", false));
            msg.setData(b);

            if (uiHandler != null) {
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Function: 音量变化时更新广告音量按钮及记录的音量.
     */
    public void showEndCard() {

        // After a button click the flag is cleared 80 later and the change is otherwise ignored.
        // Otherwise, while prepared, volume 0 marks the ad muted and disables the button, any
        // other value re-enables it, and volumeLevel takes the new value. The shared current
        // volume is stored even when not prepared, using the previous volumeLevel.
        Log.d(TAG, "video onVolumeChanged");

        int currentVolume = 0;

        if (audioManager != null) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        if (isVolumeClicked) {
            uiHandler.sendEmptyMessageDelayed(MSG_SET_VOLUME_CLICKED, 80);
        } else {
            if (isPlayerReady()) {
                if (currentVolume != 0) {
                    isMuted = false;
                    if (volumeButton != null) {
                        volumeButton.setEnabled(true);
                        volumeButton.setImageDrawable(getResources().getDrawable(
                                R.drawable.mz_video_player_toast_ic_volume_on));
                    }
                } else {
                    isMuted = true;
                    if (volumeButton != null) {
                        volumeButton.setEnabled(false);
                        volumeButton.setImageDrawable(getResources().getDrawable(
                                R.drawable.mz_video_player_toast_ic_volume_off));
                    }
                }

                volumeLevel = currentVolume;
            }
            PlayerOutDataBean.getInstance().setCurrentVolume(volumeLevel);
        }
    }

    /**
     * Function: 广告阶段需要的音量按钮UI处理.
     */
    @Override
    public void setAdVolumeBtnState(boolean isClickAdVolume) {
        // At volume 0 the icon shows "off", and the button is disabled only when isClickAdVolume
        // is false. A nonzero volume shows "on" and leaves the enabled state unchanged.
        Log.d(TAG, "video setAdVolumeBtnState isClickAdVolume = " + isClickAdVolume);

        if (volumeButton != null && audioManager != null) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume == 0) {
                if (!isClickAdVolume) {
                    volumeButton.setEnabled(isClickAdVolume);
                }
                volumeButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.mz_video_player_toast_ic_volume_off));
            } else {
                volumeButton.setImageDrawable(getResources().getDrawable(
                        R.drawable.mz_video_player_toast_ic_volume_on));
            }
        }
    }

    /**
     * Function: 恢复播放进度条.
     */
    private void enableSeekBar() {
        if (playerSeekBar != null) {
            playerSeekBar.setEnabled(true);
        }
    }

    /**
     * Function: 显示浏览器跳转提示.
     */
    public void showLoadingIndicator() {
        cancelAutoHide();
        hideTipsView();
        onPrevious();
        if (jumpBrowserText != null) {
            jumpBrowserText.setVisibility(View.VISIBLE);
        }
        showTipsAndController();
    }

    /**
     * 把进度时间转换成字符串.
     */
    private static String formatTime(int time) {
        // Time text for the play-time label, seek label and log lines; formatting is delegated to
        // VideoUtils.formatDuration.
        return VideoUtils.formatDuration(time);
    }

    /**
     * Function: 隐藏浏览器跳转的功能.
     */
    private void hideJumpBrowser(){
        if(jumpBrowserText != null && jumpBrowserText.isShown()){
            jumpBrowserText.setVisibility(View.GONE);
        }
    }

    /**
     * Function: 是否正在播放.
     *
     * @return 是否正在播放,true为正在播放.
     */
    private boolean isPlaying() {
        // Without controllerManager this reports not playing, so toggles start playback and
        // setProgress keeps the cached duration.
        return controllerManager != null && controllerManager.isPlaying();
    }

    /**
     * Function: 是否顺利播放.
     *
     * @return 是否顺利播放,true为顺利.
     */
    private boolean isPlayerReady() {
        // Gates volume restoring, mute detection and double-tap toggling; false without
        // controllerManager.
        return controllerManager != null && controllerManager.isPrepared();
    }

    /**
     * Function: 实现播放暂停的切换.
     */
    private void togglePlayPause() {
        // Pausing goes through setFullScreenEnabled(true), which sets the play icon and keeps the
        // bars up; starting goes through startPlay.
        Log.d(TAG, "video clickStartPause isPlaying = " + isPlaying());
        if (isPlaying()) {
            setFullScreenEnabled(true);
        } else {
            startPlay();
        }
    }

    /**
     * Function: 开始播放.
     */
    public void startPlay() {
        // The UI is reset before controllerManager.start(): tips and background hidden, pause icon
        // set, auto-hide armed.
        hideTipsView();
        hideViewBackground();
        resumePlayAndAutoHide();
        if (controllerManager != null) {
            controllerManager.start();
        }
    }

    /**
     * Function: 暂停播放.
     *
     * @param withAni 是否更新为暂停状态的UI.
     */
    public void setFullScreenEnabled(boolean withAni) {
        // The UI updates even without controllerManager; withAni is passed both to the UI update
        // and to pause.
        updatePlayState(withAni);
        if (controllerManager != null) {
            controllerManager.pause(withAni);
        }
    }

    /**
     * Function: 恢复播放状态,并开始定时器隐藏.
     */
    private void resumePlayAndAutoHide(){
        // The icon changes first; the 5000 hide is scheduled only if the bars are visible.
        onPlay();
        scheduleHideController(5000);
    }

    /**
     * Function: 更新暂停状态的UI.
     * @param showFull 是否更新为暂停状态.
     */
    private void updatePlayState(boolean showFull) {
        // Always cancels auto-hide. With showFull it sets the play icon and brings up the bars if
        // hidden, so a paused window keeps its controls.
        cancelAutoHide();
        if (showFull) {
            onPause();
            if (!controllerVisible) {
                onReplay();
            }
        }
    }

    /**
     * Receives callbacks from the RemotePlayManager built in initGestureHelper. It turns taps into
     * showing or hiding the bars, double taps into play/pause, and scrolls into
     * FloatWindowController.onScroll.
     */
    private class FloatGestureListener extends RemotePlayManager.GestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // In PLAYING or PAUSED, a tap with the window fully on screen toggles the bars, and
            // auto-hide is armed only when not paused. If the window was partly off screen it is
            // moved back instead. For example, screenWidth 1080 and window width 600 allow
            // downWindowX 0..480.
            Log.d(TAG, "video mPlayerState = " + VideoPlayerCommonData.playerState);
            if ((VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PLAYING)
                    || (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PAUSED)) {
                if (downWindowX >= 0 && downWindowX <= screenWidth - floatScreenWidth
                        && downWindowY >= 0 && downWindowY <= screenHeight - floatScreenHeight) {
                    if (controllerVisible) {
                        hideController();
                    } else {
                        onReplay(); // 显示全部的控制层
                        if (VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.PAUSED) {
                            scheduleHideController(5000);
                        }
                    }
                } else {
                    getInstance().moveBackToScreen(isStatusBarShown(), (int) ((PlayerUtils) getResources()).getStatusBarOffsetX());
                }
                return true;
            }

            // In other states the tap is not consumed; only an off-screen window is moved back.
            if (downWindowX < 0 || downWindowY < 0
                    || downWindowX > screenWidth - floatScreenWidth
                    || downWindowY > screenHeight - floatScreenHeight) {
                getInstance().moveBackToScreen(isStatusBarShown(), (int) ((PlayerUtils) getResources()).getStatusBarOffsetX());
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // 不做处理
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Toggles only in PLAYING or PAUSED with a prepared player; other double taps are left
            // unconsumed.
            if ((VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PLAYING
                    || VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PAUSED)
                    && isPlayerReady()) {
                togglePlayPause();
                return true;
            }
            return false;
        }

        /**
         * Returning true consumes these events with no action, so the helper keeps the gesture.
         */
        @Override
        public boolean onEndTrackingTouch(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        /**
         * Function: 处理触屏滚动信息.
         *
         * @param e1        The first down motion event that started the
         *                  scrolling.
         * @param e2        The move motion event that triggered the current
         *                  onScroll.
         * @param distanceX The distance along the X axis that has been scrolled since
         *                  the last call to onScroll.
         * @param distanceY The distance along the Y axis that has been scrolled since
         *                  the last call to onScroll.
         * @return 总是返回true.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // deltaX and deltaY are the total offset from the first down to the current event
            // (positive when moving left or up), while distanceX and distanceY are the step since
            // the last call; all four go to the controller.
            float deltaX = e1.getX() - e2.getX();
            float deltaY = e1.getY() - e2.getY();
            getInstance().onScroll(deltaX, deltaY, distanceX, distanceY);

            return true;
        }
    }

    /** The player's loading state, as the panel's loading layout. */
    @Override
    public void setLoadingState(boolean isShow) {
        if (isShow) {
            showLoadingLayout();
        } else {
            onPrevious();
        }
    }

    /** The player's play state, as the play/pause button's icon. */
    @Override
    public void setPlayingState(boolean isShow) {
        if (isShow) {
            onPlay();
        } else {
            onPause();
        }
    }

    /** The player's controls, as the controller bars that onReplay shows. */
    @Override
    public void setControlsVisible(boolean isShow, boolean animal) {
        // animal is ignored, and false leaves the bars as they are.
        if (isShow) {
            onReplay();
        }
    }

    /** The floating window has no menu of more videos. */
    @Override
    public void onMoreClick() {
    }
}
