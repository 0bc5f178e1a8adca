package com.meizu.media.video.youku.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.player.GestureDetector;
import com.meizu.media.video.base.player.constant.OnLinePlayerConst;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.utils.GestureOrientation;
import com.meizu.media.video.base.player.utils.PlayerPrefs;
import com.meizu.media.video.base.player.widget.CachedListWidget;
import com.meizu.media.video.base.player.widget.DanmakuInputView;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.TimeAndPowerView;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.WindowUtils2;
import com.meizu.media.video.base.util.ScreenUtils;
import com.meizu.media.video.youku.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.youku.player.absmethod.ControllerCallback;
import com.meizu.media.video.youku.player.manager.ControllerManager;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import android.view.Gravity;
import android.view.MotionEvent;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.youku.phone.player.meizu.R;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.utils.ScreenSwitchUtils;
import com.meizu.media.video.base.player.utils.VideoAnimaUtils;
import com.meizu.media.video.base.player.utils.VideoUtils;
import org.json.JSONObject;
import android.view.Window;
import android.view.WindowManager;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.widget.BaseWidget;
import com.meizu.media.video.base.util.StatusBarUtil;
import java.util.Map;
import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.util.ActivityUtils;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import android.provider.Settings;
import com.meizu.media.video.base.download.DownloadPaths;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.content.Intent;
import android.view.KeyEvent;
import com.meizu.media.video.youku.download.Download;
import com.meizu.media.video.youku.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.youku.online.ui.module.SelectDownloadActivity;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.media.video.youku.service.YoukuPluginService;
import org.json.JSONException;
import java.lang.ref.WeakReference;

/**
 * Every view wired with setOnClickListener(this) ends in onClick, which dispatches on the view id.
 * Several init helpers near the end look the same layout ids up again under other field names, so
 * two fields can refer to one view, and a change to one is visible through the other.
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {

    /** 弹幕发送状态 **/
    private enum DanmukuUserState {
        SHOWIPUT,//显示输入中
        SENDCLICK//点击了发送按钮
    }

    /**
     * Static, so it is shared by every instance. showDanmakuInput sets SHOWIPUT when the input is
     * opened, the input view's onLoginRequired sets SENDCLICK, and onFavorite acts only while it
     * is SENDCLICK.
     */
    private static DanmukuUserState danmakuUserState;
    /**
     * Ends of the brightness range that every 0..10000 brightness progress maps onto. Both
     * constructors overwrite these statics from ScreenUtils, so the literals hold only until the
     * first instance. With 30 and 255, a system brightness of 142 becomes (142 - 30) * 10000 / 225
     * = 4977.
     */
    private static int minBrightness = 30;
    private static int maxBrightness = 255;
    /**
     * Seconds left in the VR countdown. toggleVrMode resets it to 3 and shows that value, each
     * message 600 from the timer takes one off, and reaching 0 hides the countdown layout and
     * calls onCountdownFinished.
     */
    private static int countdownSeconds = 3;
    /**
     * Screen width in pixels, refreshed by initScreenSize. The gesture code splits brightness from
     * volume at half of it, seek drags are scaled by it, and the rest toast text may use at most
     * 11/15 of it.
     */
    private int screenWidth;
    private int lastScreenMode;
    /**
     * Passed with the duration to recommendWidget.loadRecommend when the end of the video is
     * reached by seeking or by the last 5000 ms of playback.
     */
    private String currentVideoId;
    private RelativeLayout rootLayout;
    private View bottomCenterView;
    private View backgroundView;
    private LinearLayout bottomBarLayout;
    private RelativeLayout controlBg;
    private LinearLayout hTopLayout;
    private RelativeLayout hBottomLayout;
    private VideoImageButton backButton;
    private RelativeLayout titleLayout;
    private LinearLayout topRightLayout;
    private VideoImageButton castButton;
    private VideoImageButton cacheButton;
    private VideoImageButton barrageToggleButton;
    private VideoImageButton hRotateButton;
    private VideoImageButton hVrButton;
    private VideoImageButton moreButton;
    private RelativeLayout seekTimeInfoLayout;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar progressSeekBar;
    private LinearLayout bottomButtonsLayout;
    private VideoImageButton playPauseButton;
    private VideoImageButton nextButton;
    private VideoImageButton barrageButton;
    private VideoImageButton barrageSendButton;
    private VideoImageButton fullscreenSwitchButton;
    private VideoImageButton settingsButton;
    private VideoImageButton lockButton;
    private VideoImageButton screenshotButton;
    private RelativeLayout bottomCtrlLayout;
    private VideoImageButton adCloseButton;
    private VideoImageButton adShareBtn;
    private LinearLayout adCloseLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout verticalBottomLayout;
    private VideoImageButton detailBackBtn;
    private VideoImageButton miniPlayPauseButton;
    private VideoImageButton fullscreenButton;
    private VideoImageButton downloadButton;
    private VideoImageButton volumeButton;
    private SeekBar horizontalSeekBar;
    private TextView miniCurrentTimeText;
    private TextView miniTotalTimeText;
    private ImageView cachedListIcon;
    private TimeAndPowerView timeAndPowerView;
    private RelativeLayout playTipsLayout;
    RelativeLayout popupScaleLayout;
    private LinearLayout menuLayout;
    private VideoImageButton horizontalVrBtn;
    private TextView cachedListText;
    private RelativeLayout brightnessLayout;
    private LinearLayout commentLayout;
    private LinearLayout sourceLayout;
    private ImageView brightnessIcon;
    private TextView brightnessText;
    private SeekBar brightnessSeekBar;
    private MoveTextview marqueeText;
    private LinearLayout adInLayout;
    private BtnTextview bitrateButton;
    private TextView adClickView;
    private TextView adTipText;
    private MoveTextview adCountView;
    private TextView adCountText;
    private RelativeLayout dragSeekBarLayout;
    private TextView seekInfoText;
    private TextView dragTimeText;
    private SeekBar dragSeekBar;
    private RelativeLayout danmakuLayout;
    private TextView danmakuHintText;
    private TextView danmakuSendText;
    private RelativeLayout danmakuInputLayout;
    private DanmakuInputView danmakuInputView;
    private ConstraintLayout restTipLayout;
    private TextView restTipText;
    private TextView restTipConfirmText;
    private ConstraintLayout vipTipLayout;
    private TextView vipTipText;
    private TextView vipTipButtonText;
    private BtnTextview episodeListButton;
    private VideoImageButton speedButton;
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private TextView loadingSpeedText;
    private RelativeLayout horizontalSeekbarLy;
    private SeekBar seekBarVolume;
    private LinearLayout switchCodeLayout;
    private TextView switchCodeText;
    private LinearLayout bottomSeekBarLayout;
    private VideoImageButton miniPlayButton;
    private RelativeLayout tipLayout;
    private LinearLayout tipButtonsLayout;
    private LinearLayout episodeListLayout;
    private RelativeLayout videoTipLayout;
    private TextView tipText;
    private TextView tipButtonText;
    private VideoImageButton replayButton;
    private TextView replayText;
    private VideoImageButton shareButton;
    private TextView shareText;
    private TextView miniReplayTitle;
    private LinearLayout replayLayout;
    private TextView endTipText;
    private RelativeLayout adDetailLayout;
    private TextView jumpBrowserText;
    /**
     * Direction of the current scroll gesture. The gesture listener fixes it once the finger
     * passes the touch slop and resets it to SCROLL_INVALID in onUp; handleGestureScroll chooses
     * seeking, brightness or volume from it.
     */
    private GestureOrientation.ScrollOrientation scrollOrientation;
    private NewVideoBitrateWidget bitrateWidget;
    /** 菜单栏 */
    private NewPlayerMenuWidget menuWidget;
    private VideoRecommendWidget recommendWidget;
    private VideoOnlineTvList tvListWidget;
    private CachedListWidget cachedListWidget;
    /**
     * Timer behind the VR countdown, posting message 600 once a second from its own thread.
     * startUiTimer creates it; stopUiTimer, onCountdownFinished and showNetworkTips cancel it.
     */
    private Timer hideTimer;
    private TimerTask hideTimerTask;
    PopupWindow popupWindow;
    private Drawable drawable;
    private SharedPreferences preferences = null;
    /**
     * Which tip the shared tip area shows. Each show method sets it, updateTipView rebuilds the
     * area from it, and onClick reads it to decide what the single tip button does.
     */
    private OnLinePlayerConst.PlayerTipTypeEnum playerTipType = OnLinePlayerConst.PlayerTipTypeEnum.NONE;
    /**
     * Copied from the isFullScreen field of each ad count update (message 606) and cleared in
     * onBeginPlay and onNext. While set, with the ad detail layout up, a touch outside the PLAYING
     * and PAUSED states is reported to the manager as an ad-details click.
     */
    private boolean fullScreenFlag = false;
    /** 系统亮度 */
    private int brightnessLevel = 0;
    private int brightnessValue = 0;
    /**
     * Brightness on the 0..10000 scale all bars here use. initBrightness and the brightness
     * observer derive it from a brightness value, vertical drags on the left half move it, and
     * updateLightBar turns it back into appBrightnessValue.
     */
    private int brightnessProgress = 0;
    /**
     * Brightness applied to the player's own window, on the minBrightness..maxBrightness scale.
     * updateLightBar also stores it in Constant.downloadCountTotal, and initBrightness takes it
     * back from there whenever that holds a non-zero value.
     */
    private int appBrightnessValue = 0;
    /**
     * Pixel offset from ScreenUtils.getBottomMargin. It becomes the top margin of the top bar and
     * the ad layouts, and handleGestureScroll ignores scrolls whose touch down lies above it.
     */
    int bottomMarginFlag = 0;
    /**
     * Length in pixels of a drag that covers the whole 0..10000 brightness or volume range. Read
     * from a dimension in the constructor, and again on first use if it is still 0 so the division
     * never sees zero.
     */
    private int dragProgress = 0;
    /**
     * Right system-window inset recorded by onApplyWindowInsets in full mode, otherwise 0.
     * MoreTipsGuide adds it to the horizontal offset of its popup in the wide layout.
     */
    int orientation = 0;
    private float downX = -1.0f;
    private float downY = -1.0f;
    private float touchStartX = -1.0f;
    private float touchStartY = -1.0f;
    /**
     * Playback position in ms where a seek began; set on touch down and when a seek bar drag
     * starts. The signed time shown while seeking is measured from it.
     */
    private int seekStartPosition = 0;
    /**
     * Position in ms the UI shows. setProgress copies it from the manager when positive, and seek
     * drags overwrite it with the target before it is passed to seekTo.
     */
    private int currentPosition = 0;
    /**
     * Duration in ms. It stays 0 until the manager reports one, horizontal seek gestures are
     * ignored while it is 0, and every seek target is clamped to it.
     */
    private int totalDuration = 0;
    /**
     * Last seek progress on the 0..10000 scale rather than a time; onGestureEnd and
     * onSeekBarStopTouch turn it back into a position with totalDuration * value / 10000.
     */
    private long lastTouchTime = 0;
    private int maxVolume = 0;
    /**
     * How far one volume key press moves the music stream: resetVolumeBar sets it to a fifteenth
     * of the maximum volume, and to 1 when that fifteenth is 0.
     */
    private int volumeStep = 1;
    private int currentVolume = 0;
    private int adTickCount = 1;
    private int timeState = 0;
    private long lastHideTime = 0, lastShowTime = 0;
    private long bufferTime = 0;
    /**
     * controlsLocked is set by message 606 while ads count down and cleared by markScreenUnlocked;
     * while set, a scroll start applies appBrightnessValue and a gesture end with no control shown
     * sets minBrightness. isLocked records that the two settings observers are registered, so
     * register and unregister each act once.
     */
    private boolean controlsLocked = false, isLocked = false;
    /**
     * Screen lock flag: a long press sets it and a click on the lock view clears it. While it is
     * set outside mini mode, taps only toggle the lock button, double taps and scrolls are
     * ignored, and the danmaku send view stays hidden.
     */
    private boolean adShowing = false;
    private boolean isDanmakuInit = false, isBrightnessAdjusting = false,
            isControllerShowing = false;
    private boolean controllerVisible = false, barrageOn = false, barrageShown = false;
    /**
     * Set by updateVrState from isDanmakuHidden. It lets showHorizontalButtons show the VR button
     * and makes getGuideWidgetRightMargin count four buttons instead of three.
     */
    private boolean isEpisodePanelShowing = false, isAdPlaying2 = false;
    /**
     * isProgressDragging is true while a seek is being dragged so setProgress stops moving the
     * bars under the finger. isLoadingDone is set in onPlayClick, cleared when a bitrate is
     * picked, and gates the bitrate tips shown on play and pause.
     */
    private boolean isProgressDragging = false, isLoadingDone = false;
    /**
     * Set when the user picks a bitrate and cleared when the switch result arrives or the tip is
     * hidden. While it is set, onBeginPlay leaves danmaku alone and pausing shows the pause
     * wording of the bitrate tip.
     */
    private boolean isBarrageUserSet = false,isDownloaded = false;
    private boolean adPlaying = false, isDanmakuEnabled = false, isCommentVisible = false;
    /**
     * floatSwitchPending is a request to move to the floating window: the switch buttons set it
     * and switchToFloat clears it only when all its checks pass, so a refused request is tried
     * again from onPlayClick with the auto-rotate check.
     */
    private boolean fullScreenAd = false, floatSwitchPending = false,isAutoBrightness = false;
    /**
     * isFullscreenReady is set by setNeedRecommendState; recommendations load at or near the end
     * only while it is true.
     */
    private boolean isFullscreenReady = false, adPlaying2 = false,isControlVisible = true;
    private boolean danmakuEnabled = false;
    private boolean isBrightnessTouch = false;
    private boolean brightnessAdjusting = false;
    private boolean isBrightnessEnabled = false,gestureEnabled = false;
    /**
     * gestureAllowed gates scrolls and the long-press lock and is set true again at every gesture
     * end. isBottomShown mirrors multi-window mode from onMultiWindowModeChanged; while it is true
     * isHorizontalLayout is false.
     */
    private boolean gestureAllowed = true,isBottomShown = false;
    private boolean inputPending = false, isCompleted = false;
    private boolean isDanmakuShown = false, adVisible = false;
    private boolean isBuffering = false, isAdPlaying = false,isHidden = false;
    private boolean adShowing2 = false;
    /**
     * Name of the bitrate last picked, inserted into the switching, success and failure tips.
     */
    private String tipMessage = "";
    /**
     * Target of the ad details link, taken from each ad count update; an empty value hides the
     * link and removes its click listener.
     */
    private String adUrl = "";
    private ArrayList<String> danmakuList = new ArrayList<String>();
    /**
     * Last count passed to setPlayerState; setControllState shows the rest toast again with it
     * after each layout change.
     */
    private int currentBrightnessMode = 0;
    /** 弹窗 **/
    private Toast toast = null;
    /**
     * Field initializers run before the constructor body, so appContext is still null here and
     * getCurrentContext falls back to the application context from AppConfig.
     */
    private UiHandler handler = new UiHandler(getCurrentContext());
    /**
     * Registered on the accelerometer_rotation setting, so switching auto-rotate refreshes the
     * rotate button's visibility and enabled state.
     */
    private ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            OnlineFullPlayerControll.this.updateSettingsButtons();
        }
    };
    /**
     * Registered on the screen_brightness setting. Only changes not flagged selfChange are taken
     * as the new system level; the progress is recomputed and updateLightBar applies it to the
     * window.
     */
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            Log.d("OnlineFullPlayerControll", "video onChange selfChange: " + selfChange);
            int sysBrightness = ScreenUtils.getSystemBrightness(OnlineFullPlayerControll.this.getCurrentContext());
            if (!selfChange) {
                OnlineFullPlayerControll.this.brightnessLevel = sysBrightness;
                // 将系统亮度映射为 0~10000 的进度
                OnlineFullPlayerControll.this.brightnessProgress = (OnlineFullPlayerControll.this.brightnessLevel
                        - OnlineFullPlayerControll.minBrightness) * 10000
                        / (OnlineFullPlayerControll.maxBrightness - OnlineFullPlayerControll.minBrightness);
                // updateLightBar also stores the brightness in Constant.downloadCountTotal, so
                // later initBrightness calls keep this value. With 30..255, a system value of 255
                // gives progress 10000 and 30 gives 0.
                OnlineFullPlayerControll.this.updateLightBar();
            }
            Log.d("OnlineFullPlayerControll",
                    "video onChange selfChange = " + selfChange + "  sysBrightness: " + sysBrightness
                    + "  sysProgress = " + (sysBrightness - OnlineFullPlayerControll.minBrightness) * 10000
                    / (OnlineFullPlayerControll.maxBrightness - OnlineFullPlayerControll.minBrightness));
        }
    };
    /**
     * One listener serves the three playback seek bars (volumeSeekBar, progressSeekBar and
     * horizontalSeekBar): starting a drag records the start position, each user move updates the
     * preview, and releasing seeks.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            OnlineFullPlayerControll.this.onSeekStartTracking(seekBar);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            OnlineFullPlayerControll.this.showSeekPreview(seekBar, progress, fromUser);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            OnlineFullPlayerControll.this.onSeekBarStopTouch(seekBar);
        }
    };
    /**
     * Starts as this view and becomes the inflated layout in inflateControllerView; the later
     * findViewById calls search it, and showNetworkTips removes it and sets it to null.
     */
    private View rootView;
    /**
     * Application context, cleared by showNetworkTips; getCurrentContext falls back to AppConfig
     * once it is null.
     */
    private Context appContext;
    private Activity activity;
    /**
     * Receives user actions through handleClick and answers the state queries (playing, ready,
     * position, duration, ad count). Most calls check it for null first.
     */
    private ControllerManager controllerManager;
    private ControllerCallback playerCallback;
    /** 音量调整对象 **/
    private AudioManager audioManager;
    /**
     * Feeds touch events to GestureListener from onTouchEvent.
     */
    private GestureDetector gestureDetector;
    /**
     * Bottom system inset: first read from WindowUtils2 for the activity, then replaced from each
     * onApplyWindowInsets in full mode.
     */
    private int bottomInset;

    /**
     * Light constructor used with attributes: it sets up the context, activity and brightness
     * range and registers the settings observers, but inflates nothing, so the view fields stay
     * null.
     */
    public OnlineFullPlayerControll(Context context, AttributeSet attrs) {
        // The view is built on the application context; the given context is only kept, cast to
        // Activity, which fails with a ClassCastException if it is not one.
        super(AppConfig.getAppContext(), attrs);
        rootView = this;
        appContext = AppConfig.getAppContext();
        activity = (Activity) context;
        minBrightness = ScreenUtils.getMinBrightness();
        maxBrightness = ScreenUtils.getMaxBrightness();

        registerSettingsObservers();

    }

    /**
     * Main constructor. Its order matters: the screen size is read before inflating because
     * initViews limits the rest toast width by screenWidth, and inflating comes before
     * initBrightness and applyOrientationLayout, which dereference the bound views.
     */
    public OnlineFullPlayerControll(Context pContext, ControllerManager controllerManager,
            ControllerCallback playerCallback) {
        super(AppConfig.getAppContext());
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // The overlay takes focus before its children so onKeyDown and onKeyUp receive the volume,
        // media and back keys.
        requestFocus();
        rootView = this;
        appContext = AppConfig.getAppContext();
        activity = (Activity) pContext;
        this.controllerManager = controllerManager;

        this.playerCallback = playerCallback;
        // getCurrentContext is used because appContext is only assigned a few lines above; the
        // stream volume queries all go through this manager.
        audioManager = (AudioManager) getCurrentContext().getSystemService(Context.AUDIO_SERVICE);
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        preferences = PlayerPrefs.getPrefs("com.meizu.videoplayer");
        minBrightness = ScreenUtils.getMinBrightness();
        maxBrightness = ScreenUtils.getMaxBrightness();
        // Pixel band at the top of the screen; handleGestureScroll ignores scrolls that start
        // inside it.
        bottomMarginFlag = ScreenUtils.getBottomMargin(getCurrentContext());
        // Pixel length of a full-range brightness or volume drag; adjustLightByDelta and
        // adjustVolumeByDelta divide by it.
        dragProgress = getResources().getDimensionPixelSize(
                com.youku.phone.player.meizu.R.dimen.vb_volume_light_adjustment_length);
        bottomInset = WindowUtils2.getBottomInset(activity);
        // 注册eventcast
        EventCast.getInstance().register(this);
        this.initScreenSize(activity);

        // Inflates the layout and binds every field; the following calls rely on those fields.
        this.inflateControllerView();
        
        this.initBrightness();
        this.applyOrientationLayout();
        
        // Guarded by isLocked, so the extra calls from onPlayClick and setActivity do not register
        // the observers twice.
        this.registerSettingsObservers();
        
        // adVisible stays false until something sets it; while false, ad count updates hide the
        // full bars and refreshSwitchUi and computeAdCountTopMargin take their simpler branches.
        adVisible = false;
    }
    
    /**
     * Falls back to the application context once showNetworkTips has set appContext to null, so
     * getResources and the observer calls keep working.
     */
    final Context getCurrentContext() {
        return appContext == null ? AppConfig.getAppContext() : appContext;
    }

    /**
     * 初始化屏幕宽高数据
     * 
     * @param activity
     */
    private void initScreenSize(Activity activity) {
        // ScreenUtils keeps the size as static state, so it is refreshed from the activity before
        // screenWidth and lastScreenMode are read from it.
        ScreenUtils.updateScreenSize(activity);
        screenWidth = ScreenUtils.getScreenWidth();
        lastScreenMode = ScreenUtils.getScreenMode();
    }

    /**
     * Inflate controller view.
     */
    protected View inflateControllerView() {
        // The layout is inflated without a parent, so the attributes of its root are dropped and
        // MATCH_PARENT params are given when it is added.
        LayoutInflater inflater = (LayoutInflater) getCurrentContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(com.youku.phone.player.meizu.R.layout.vb_fullplayer_online_controller_ui, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);

        // Binding runs on the inflated child, so all later lookups search the layout rather than
        // this wrapper.
        this.initViews(rootView);

        return rootView;
    }
    private static int defaultCount = 3;
    private RelativeLayout lockLayout;
    private RelativeLayout adContainer;
    private RelativeLayout bottomLayout2;
    private VideoImageButton horizontalShareButton;
    private VideoImageButton previousButton;
    private VideoImageButton fastForwardButton;
    private RelativeLayout bottomBar;
    private VideoImageButton verticalShareButton;
    private VideoImageButton horizontalRotateButton;
    private RelativeLayout bottomBarLayout2;
    private VideoImageButton backButton2;
    private VideoImageButton definitionButton;
    private VideoImageButton hPlayNextButton;
    private VideoImageButton playPauseButton2;
    private SeekBar volumeSeekBar;
    private TextView brightnessLabel;
    private VideoImageButton backButton3;
    private TextView fullscreenSubtitle;
    private LinearLayout centerInfoLayout;
    private SeekBar progressSeekBar2;
    private TextView speedText3;
    private TextView currentTimeText2;
    private ConstraintLayout constraintLayout;
    private TextView constraintText1;
    private TextView constraintText2;
    private ConstraintLayout constraintLayout2;
    private TextView constraintText3;
    private TextView constraintText4;
    private BtnTextview bitrateBtn;
    private RelativeLayout episodeLayout;
    private TextView currentTimeTextView;
    private TextView episodeText2;
    private RelativeLayout adContainer2;
    private TextView adCloseText;
    private TextView adCountText2;
    private TextView vipFreeText;
    private LinearLayout danmakuLayout2;
    private int brightnessStep = 1;

    /**
     * Binds the views of the inflated layout, wires click and seek listeners, builds the floating
     * widgets, then looks up the remaining views in the init helpers. Every seek bar range is
     * 0..10000, so progress is position * 10000 / duration.
     */
    private void initViews(View view) {
        drawable = getResources().getDrawable(R.drawable.vb_miniscreenseekbarguide);
        rootLayout = (RelativeLayout) view.findViewById(R.id.widget_container);
        backgroundView = view.findViewById(R.id.videoviewbg);
        controlBg = view.findViewById(R.id.controlbg);

        // The mini player control container; showMiniCtrlView and hideMiniCtrlView toggle it.
        lockLayout = (RelativeLayout) view.findViewById(R.id.miniplayercontrol_id);
        // The layout id detail_video_title; initTopBarViews binds the same view again as
        // miniTopCtrlLayout, and isAnyControlShown counts it as the ad part of the controls.
        adContainer = (RelativeLayout) view.findViewById(R.id.detail_video_title);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.float_window_player_bottom_controll_layout);
        hBottomLayout = (RelativeLayout) view.findViewById(R.id.pause_seek_layout);

        // Seek bar inside bottomLayout, the mini bottom bar; it shares the seek listener with the
        // two full-screen bars.
        volumeSeekBar = (SeekBar) bottomLayout.findViewById(R.id.player_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        volumeSeekBar.setMax(10000);
        brightnessLayout = (RelativeLayout) bottomLayout.findViewById(R.id.seekbar_ly);
        // Touches on the surrounding area are passed on to the seek bar
        brightnessLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                volumeSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });
        // Elapsed and total time labels of bottomLayout; message 1005 writes them together with
        // the labels of the two full-screen bars.
        brightnessText = (TextView) bottomLayout.findViewById(R.id.playtime_info);
        brightnessLabel = (TextView) bottomLayout.findViewById(R.id.totaltime_info);

        miniReplayTitle = (TextView) view.findViewById(R.id.mini_replay_title);
        miniReplayTitle.setOnClickListener(this);
        miniReplayTitle.setVisibility(View.GONE);
        brightnessIcon = (ImageView) view.findViewById(R.id.mask_img);

        // The full player control container; showFullCtrlView shows it and hideFullCtrlView hides
        // it.
        danmakuInputLayout = (RelativeLayout) view.findViewById(R.id.fullplayercontrl_ly);
        bottomCtrlLayout = (RelativeLayout) view.findViewById(R.id.player_top_controll_layout);
        menuLayout = (LinearLayout) view.findViewById(R.id.play_top_layout);
        fullscreenSubtitle = (TextView) view.findViewById(R.id.fullscreen_subtitle);
        // The lock button. Clicking it clears adShowing (set by the long-press lock), clears the
        // lock flag in PlayerOutDataBean, hides itself and brings the controls back through
        // unlockScreen.
        danmakuLayout = (RelativeLayout) view.findViewById(R.id.lock_view);
        danmakuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adShowing = false;
                PlayerOutDataBean.getInstance().setIsOnlineLockScreen(false);
                hideLockButton();
                unlockScreen();
            }
        });
        // Full replay view; its click and the mini replay title's click both hide it and send
        // TIPS_REPLAY.
        replayLayout = (LinearLayout) view.findViewById(R.id.replay_view);
        replayLayout.setOnClickListener(this);
        replayLayout.setVisibility(View.GONE);

        // Percentage box shown while dragging brightness or volume; the icon, bar and text below
        // belong to it and are filled by setVolumBarProgress and updateLightBar.
        centerInfoLayout = (LinearLayout) view.findViewById(R.id.player_center_info_layout);
        cachedListIcon = (ImageView) view.findViewById(R.id.volume_light_layout_img);
        progressSeekBar2 = (SeekBar) view.findViewById(R.id.volume_light_seekbar);
        progressSeekBar2.setMax(10000);
        cachedListText = (TextView) view.findViewById(R.id.volume_light_layout_percentage);
        // Bitrate switching tip; initDiscoverViews binds the same view as switchTipView, which
        // refreshSwitchUi moves.
        marqueeText = (MoveTextview) view.findViewById(R.id.tv_switch_tips);


        // Top bar of the vertical full-screen layout; showVPlayTopLayout and hideVPlayTopLayout
        // toggle it.
        sourceLayout = (LinearLayout) view.findViewById(R.id.play_top_vertical_layout);
        // The vertical expand-list button; its click opens the episode list through
        // showTvListWidget, and updateTvListState decides whether it or the horizontal one is
        // visible.
        bitrateButton = (BtnTextview) view.findViewById(R.id.vertical_expand_list);
        bitrateButton.setOnClickListener(OnlineFullPlayerControll.this);
        // Bottom bar of the vertical full-screen layout, hidden until showController picks it.
        bottomLayout2 = (RelativeLayout) view.findViewById(R.id.player_bottom_controll_vertical_layout);
        bottomLayout2.setVisibility(View.GONE);
        hTopLayout = (LinearLayout) view.findViewById(R.id.player_bottom_btn_controll_vertical_layout);
        // Playback bar of the vertical bottom bar.
        progressSeekBar = (SeekBar) bottomLayout2.findViewById(R.id.player_seekbar);
        progressSeekBar.setMax(10000);
        progressSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        bottomBar = (RelativeLayout) bottomLayout2.findViewById(R.id.seekbar_ly);
        // The whole seekbar_ly area forwards its touches to the thin bar, giving it a larger touch
        // target; returning true keeps the events in that area.
        bottomBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                progressSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });
        // Time labels start-aligned and end-aligned so they sit at the two ends of the bar.
        currentTimeText = (TextView) bottomLayout2.findViewById(R.id.playtime_info);
        currentTimeText.setGravity(Gravity.START);
        totalTimeText = (TextView) bottomLayout2.findViewById(R.id.totaltime_info);
        totalTimeText.setGravity(Gravity.END);

        bottomButtonsLayout = (LinearLayout) view.findViewById(R.id.play_top_horizontal_layout);
        // Starts with all top buttons except the last child hidden.
        hideHorizontalButtons();

        timeAndPowerView = (TimeAndPowerView) view.findViewById(R.id.timeandpowerview);
        timeAndPowerView.setVisibility(View.GONE);

        // Bottom bar of the wide full-screen layout, hidden until showController picks it.
        bottomBarLayout2 = (RelativeLayout) view.findViewById(R.id.player_bottom_controll_horizontal_layout);
        bottomBarLayout2.setVisibility(View.GONE);
        bitrateBtn = (BtnTextview) bottomBarLayout2.findViewById(R.id.tv_bitrate);
        // The bitrate panel opens only while the rest tip layout is not shown.
        bitrateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (constraintLayout == null || !constraintLayout.isShown()) {
                    showVideoBitrateWidget();
                }
            }
        });
        commentLayout = (LinearLayout) bottomBarLayout2.findViewById(R.id.horizontal_expand_list_layout);
        // Horizontal expand-list button, also routed to showTvListWidget.
        episodeListButton = (BtnTextview) bottomBarLayout2.findViewById(R.id.horizontal_expand_list);
        episodeListButton.setOnClickListener(OnlineFullPlayerControll.this);
        episodeLayout = (RelativeLayout) bottomBarLayout2.findViewById(R.id.player_bottom_seekbar_horizontal_layout);
        currentTimeTextView = (TextView) bottomBarLayout2.findViewById(R.id.playtime_info);
        episodeText2 = (TextView) bottomBarLayout2.findViewById(R.id.totaltime_info);
        // Playback bar of the wide bottom bar.
        horizontalSeekBar = (SeekBar) bottomBarLayout2.findViewById(R.id.player_seekbar);
        horizontalSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        horizontalSeekBar.setMax(10000);
        horizontalSeekbarLy = (RelativeLayout) bottomBarLayout2.findViewById(R.id.seekbar_ly);
        horizontalSeekbarLy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                horizontalSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });
        // Loading view; showLoadingView fills it and onAdvertiseFinish shows it between ads.
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        endTipText = (TextView) view.findViewById(R.id.loading_cptip);

        // Shown in place of the loading text once, right after a code switch, when
        // PlayerOutDataBean reports the switch-code state.
        switchCodeLayout = (LinearLayout) view.findViewById(R.id.switchCode_id);
        adDetailLayout = (RelativeLayout) view.findViewById(R.id.video_player_ad_id);
        adInLayout = (LinearLayout) view.findViewById(R.id.video_player_ad_in_id);
        adCloseLayout = (LinearLayout) view.findViewById(R.id.video_player_trueview_ad_ly);
        // The skippable-ad area takes no clicks at first; message 606 and setLandscape attach this
        // overlay's listener once a skip is allowed.
        adCloseLayout.setOnClickListener(null);

        adCloseText = (TextView) view.findViewById(R.id.trueview_ad);
        adClickView = (TextView) view.findViewById(R.id.fordetails_id);
        adCountView = (MoveTextview) view.findViewById(R.id.count_tips_id);
        // Close button of the skippable ad, hidden until its countdown reaches 0; clicking it
        // sends ADV_SKIP.
        adCloseButton = (VideoImageButton) view.findViewById(R.id.close_trueview_btn);
        adCloseButton.setRippleDrawable(false);
        adCloseButton.setVisibility(View.GONE);
        adCloseButton.setOnClickListener(OnlineFullPlayerControll.this);

        // Ad countdown number; message 606 shows it when the count is positive and the isWk flag
        // is false. initAdViews binds the same view as adCountdownView.
        adCountText2 = (TextView) view.findViewById(R.id.counttime_id);
        adCountText2.setVisibility(View.GONE);

        adContainer2 = (RelativeLayout) view.findViewById(R.id.video_player_ad_volume_ly);
        // Ad mute button; its click flips adMuted and tells the manager.
        volumeButton = (VideoImageButton) view.findViewById(R.id.volume_id);
        volumeButton.setVisibility(View.GONE);
        volumeButton.setOnClickListener(OnlineFullPlayerControll.this);

        // The VIP-free ad button; its click disables it until setVipFreeEnable turns it on again.
        vipFreeText = (TextView) view.findViewById(R.id.vip_free_id);
        vipFreeText.setOnClickListener(OnlineFullPlayerControll.this);
        adShareBtn = (VideoImageButton) view.findViewById(R.id.ad_share_btn);
        adShareBtn.setOnClickListener(OnlineFullPlayerControll.this);

        // Tip button container; initCountViews binds the same view as tipButtonLayout.
        danmakuLayout2 = (LinearLayout) view.findViewById(R.id.tips_container);
        // The single tip button; its text and meaning follow playerTipType.
        tipButtonText = (TextView) view.findViewById(R.id.video_player_tip_button_text);
        tipButtonText.setOnClickListener(OnlineFullPlayerControll.this);

        // Container of the network, VIP, error, replay and browser tips.
        videoTipLayout = (RelativeLayout) view.findViewById(R.id.videotip_ly);
        jumpBrowserText = (TextView) view.findViewById(R.id.jump_browser_textview);
        jumpBrowserText.setOnClickListener(this);
        // Network tip text; setTipText writes network messages here, and onAdvertiseCountUpdate
        // posts ad updates only while it is not shown.
        adCountText = (TextView) view.findViewById(R.id.network_tip);
        // Error tip and VIP tip texts; initCountViews binds the same views as playTipText and
        // vipTipText.
        adTipText = (TextView) view.findViewById(R.id.videoplay_tip);
        speedText3 = (TextView) view.findViewById(R.id.videoplay_vip_tip);

        // Box showing the target time and the signed change while seeking by gesture or bar.
        seekTimeInfoLayout = (RelativeLayout) view.findViewById(R.id.player_seektime_info_id);
        currentTimeText2 = (TextView) view.findViewById(R.id.current_time_tv);
        seekInfoText = (TextView) view.findViewById(R.id.change_time_tv);
        // Bar inside the seek time box that mirrors the drag progress.
        brightnessSeekBar = (SeekBar) view.findViewById(R.id.seektime_info_seekbar);
        brightnessSeekBar.setMax(10000);
        // The detail back button; its click sends MINI_BACK.
        hPlayNextButton = (VideoImageButton) view.findViewById(R.id.detailvideoback_btn);
        hPlayNextButton.setOnClickListener(this);

        // The share button of the mini top bar, hidden in discover replay by updateMiniTopCtrl.
        detailBackBtn = (VideoImageButton) view.findViewById(R.id.share_btn);
        detailBackBtn.setOnClickListener(this);

        // Switch-to-floating-window button of the mini player.
        miniPlayButton = (VideoImageButton) view.findViewById(R.id.switch_float);
        miniPlayButton.setOnClickListener(this);

        // Mini play/pause button; updatePlayingIcons and updatePausedIcons swap its icon.
        playPauseButton2 = (VideoImageButton) view.findViewById(R.id.float_play_pause);
        playPauseButton2.setOnClickListener(this);

        // Mini switch-to-full button; initSeekBars binds the same view as miniSwitchToFullButton.
        fullscreenButton = (VideoImageButton) view.findViewById(R.id.float_to_fullscreen);
        fullscreenButton.setOnClickListener(this);

        verticalShareButton = (VideoImageButton) view.findViewById(R.id.vertical_share_btn);
        verticalShareButton.setOnClickListener(this);

        // The vertical danmaku button; its click toggles danmaku, and updateCacheVisibility
        // decides whether it is visible.
        backButton = (VideoImageButton) view.findViewById(R.id.vertical_danmaku);
        backButton.setOnClickListener(this);

        // Back or close button of the full player; setActivity picks the back icon for detail
        // videos and the close icon otherwise.
        backButton3 = (VideoImageButton) view.findViewById(R.id.fullscreen_back);
        backButton3.setOnClickListener(this);

        playPauseButton = (VideoImageButton) view.findViewById(R.id.vertical_pause);
        playPauseButton.setOnClickListener(this);

        // The vertical next button, shown or hidden with downloadButton by updatePlayNextState.
        previousButton = (VideoImageButton) view.findViewById(R.id.vertical_next);
        previousButton.setOnClickListener(this);

        fastForwardButton = (VideoImageButton) view.findViewById(R.id.vertical_swtich);
        fastForwardButton.setOnClickListener(this);

        // The vertical more button; setBtnState shows or hides it.
        fullscreenSwitchButton = (VideoImageButton) view.findViewById(R.id.online_vertical_more);
        fullscreenSwitchButton.setOnClickListener(this);

        // Danmaku send entry; clicking it opens the danmaku input through showDanmakuInput.
        bottomBarLayout = (LinearLayout) view.findViewById(R.id.danmaku_send_view);
        bottomBarLayout.setOnClickListener(this);

        // Danmaku keyboard button of the wide top bar; toggleBarrage shows it only while danmaku
        // is on in the wide layout.
        barrageToggleButton = (VideoImageButton) view.findViewById(R.id.h_danmakukeyboard);
        barrageToggleButton.setOnClickListener(this);

        barrageButton = (VideoImageButton) view.findViewById(R.id.horizontal_danmaku);
        // 255 is full opacity, so the button starts fully visible.
        barrageButton.setImageAlpha(255);
        barrageButton.setOnClickListener(this);

        horizontalVrBtn = (VideoImageButton) view.findViewById(R.id.horizontal_vr);
        horizontalVrBtn.setOnClickListener(this);

        horizontalShareButton = (VideoImageButton) view.findViewById(R.id.horizontal_share_btn);
        horizontalShareButton.setOnClickListener(this);

        // Horizontal download button; its click opens the cached list widget.
        cacheButton = (VideoImageButton) view.findViewById(R.id.horizontal_download);
        cacheButton.setOnClickListener(this);

        // Starts hidden; getGuideWidgetRightMargin measures its width to place the danmaku guide.
        speedButton = (VideoImageButton) view.findViewById(R.id.horizontal_swtich);
        speedButton.setOnClickListener(this);
        speedButton.setVisibility(View.GONE);

        moreButton = (VideoImageButton) view.findViewById(R.id.horizontal_more);
        moreButton.setOnClickListener(this);
        moreButton.setVisibility(View.GONE);

        // Horizontal play/pause button; updateSettingsButtons disables it in restricted mode.
        backButton2 = (VideoImageButton) view.findViewById(R.id.horizontal_pause);
        backButton2.setOnClickListener(this);

        // Horizontal next button; its click plays the next episode.
        definitionButton = (VideoImageButton) view.findViewById(R.id.horizontal_next);
        definitionButton.setOnClickListener(this);

        hVrButton = (VideoImageButton) view.findViewById(R.id.vertical_rotate_btn);
        horizontalRotateButton = (VideoImageButton) view.findViewById(R.id.horizontal_rotate_btn);
        hVrButton.setOnClickListener(this);
        horizontalRotateButton.setOnClickListener(this);
        // One toast is kept and reused by the rotate buttons; its message text is set to 0.6
        // alpha. onClick builds it again if showNetworkTips has cleared it.
        if (toast == null) {
            toast = Toast.makeText(appContext, getResources().getString(R.string.vb_player_rotate_invalid), Toast.LENGTH_SHORT);
            TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
            textView.setAlpha(0.6f);
        }

        // Order matters: the widgets are added to rootLayout after the views above are bound, and
        // initVolumeViews calls resetVolumeBar, which needs volumeButton from above.
        initDanmakuInput();

        initBitrateWidget();

        initMenuWidget();

        initTvListWidget();

        initCachedListWidget();

        initAdViews();

        // Binds the bottom bars under the names showController and the hide methods use.
        initSeekBars();

        initTopBarViews();

        bindVrViews(view);

        initVolumeViews();

        initCountViews();

        initDiscoverViews();

        // Rest tip layout; initCountViews binds the same view as restTipLayout, which
        // isFullScreenMode checks.
        constraintLayout = (ConstraintLayout) view.findViewById(R.id.rest_tip_ly);
        constraintText1 = (TextView) view.findViewById(R.id.rest_tip);
        constraintText2 = (TextView) view.findViewById(R.id.continue_id);
        // Continue after the rest tip: onReplay hides the tip and tells the callback, then the
        // controls hide when the manager is ready and show otherwise.
        constraintText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReplay();
                if (controllerManager != null && controllerManager.isReady()) {
                    hideControls();
                    hideViewBackground();
                } else {
                    showController();
                }
            }
        });
        // Rest toast and its cancel text. Cancelling hides the toast, rebuilds the tip area from
        // playerTipType and tells the callback.
        constraintLayout2 = (ConstraintLayout) view.findViewById(R.id.toast_ly);
        constraintText3 = (TextView) view.findViewById(R.id.toast_tv);
        constraintText4 = (TextView) view.findViewById(R.id.toast_cancel);
        constraintText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideToast();
                updateTipView();
                if (playerCallback != null) {
                    playerCallback.onTipCancel();
                }
            }
        });
        constraintText3.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_twice_height));
        // The toast text may use 11/15 of the screen width, e.g. 792 px on a 1080 px wide screen.
        constraintText3.setMaxWidth(screenWidth * 11 / 15);
    }

    /**
     * Shows the rest toast with the given count; the count is kept so setControllState can show
     * the toast again after layout changes.
     */
    @Override
    public void setPlayerState(int state) {
        if (constraintLayout2 != null) {
            if (!constraintLayout2.isShown()) {
                constraintLayout2.setVisibility(View.VISIBLE);
            }
            currentBrightnessMode = state;
            showRestToast(state);
        }
    }

    /**
     * Hides the rest toast; onNext and its cancel click call this.
     */
    private void hideToast() {
        if (constraintLayout2 != null) {
            constraintLayout2.setVisibility(View.GONE);
        }
    }
    private static final String TAG = "OnlineFullPlayerControll";
    /**
     * Message codes used with the handler; 609 runs onSwitchFloatClick and hides the background,
     * posted 500 ms after an ad starts.
     */
    private static final int MSG_TOAST_TIPS_CLOSE = 609;
    /**
     * 611 clears inputPending; onPlayClick posts it 500 ms later.
     */
    private static final int MSG_REST_INIT_PLAY = 611;
    /**
     * 2008 cancels the auto-hide, then falls through to hiding the controls and the background;
     * the bitrate results post it 2000 ms later.
     */
    private static final int VISIBILITY_BOTTOM2_BUNNY_ICON_HIDE = 2008;
    /**
     * Delay in ms before the danmaku input opens once the new insets are applied.
     */
    private static final int ANIMA_DURATION = 250;
    /**
     * 606 carries an ad count update in its bundle.
     */
    private static final int MSG_HIDING2 = 606;
    private VideoImageButton playPauseButton3;
    private TextView speedText2;
    private TextView seekTimeText;
    private RelativeLayout danmakuInputLayout2;
    private TextView timeText;
    private TextView titleText2;
    /**
     * Set by showDanmakuInput before requestApplyInsets; onApplyWindowInsets sees it, posts the
     * input to open and clears it.
     */
    private boolean inputShowing = false;
    /**
     * Volume on the 0..10000 scale; with USB audio it is pinned at 10000.
     */
    private int volumeProgress = 0;
    private int speedFactor = 1;
    private boolean isBitrateSwitched = false;
    private boolean isUsbAudioMode = false;
    private boolean isMuted = false;
    private boolean bScreenLock = false;

    /**
     * Fills the rest toast with the count, highlights the number, and sizes and places the toast
     * once its line count is known.
     */
    private void showRestToast(int restCount) {
        if (constraintText3 != null) {
            if (constraintText3.isShown()){
                // A toast already on screen first goes through onVipClick.
                onVipClick();
            }
            int textColor = getResources().getColor(R.color.vb_video_module_color);
            String toastContent = getResources().getString(R.string.vb_player_rest_toast_tv, restCount);
            String targetSubstring = String.valueOf(restCount);
            ViewTreeObserver vto2 = constraintText3.getViewTreeObserver();
            // The line count exists only after layout, so a one-shot pre-draw listener picks the
            // one-line or two-line height and background.
            vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    // Removed first so the listener runs for one frame only.
                    constraintText3.getViewTreeObserver().removeOnPreDrawListener(this);
                    int lines = constraintText3.getLineCount();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)constraintLayout2.getLayoutParams();
                    int height = 0;
                    int bg = 0;
                    height = getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_normal_height);
                    bg = R.drawable.vb_player_over_tip_normal_bg;
                    if (lines > 1) {
                        height = getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_twice_height);
                        bg = R.drawable.vb_player_over_tip_twice_bg;
                    }
                    lp.height = height;
                    lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    // In mini mode or outside the wide layout the toast is centred; in the full
                    // wide layout it sits at the top with a margin.
                    if(isControllerShowing() || !isHorizontalLayout()) {
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    }else {
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        int topMargin =  getResources().getDimensionPixelSize(R.dimen.vb_player_toast_margin);
                        lp.topMargin = topMargin;
                    }
                    constraintLayout2.setLayoutParams(lp);
                    constraintLayout2.setBackgroundResource(bg);
                    // Returning false skips this frame, so the next draw uses the new size and
                    // background.
                    return false;
                }
            });
            SpannableStringBuilder style = new SpannableStringBuilder(toastContent);
            // The span covers the two characters starting at the first place the count appears,
            // e.g. a count of 45 colours "45"; when the count is not in the text, it is shown
            // plain.
            int highLightStart= toastContent.indexOf(targetSubstring);
            if (highLightStart != -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(textColor);
                style.setSpan(span, highLightStart, highLightStart+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                constraintText3.setText(style);
            }else{
                constraintText3.setText(toastContent);
            }
            constraintText3.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_twice_height));
            constraintText3.setMaxWidth(screenWidth * 11 / 15);
        }
    }

    /**
     * True while the rest tip layout is on screen; onTouchEvent then ignores touches.
     */
    @Override
    public boolean isFullScreenMode(){
        return restTipLayout != null && restTipLayout.isShown();
    }

    /**
     * Shows the rest tip and clears everything else: ads, toast, controls, lock, then picks the
     * day or night look.
     */
    @Override
    public void onNext(){
        if (restTipLayout != null){
            if (!restTipLayout.isShown()){
                restTipLayout.setVisibility(VISIBLE);
            }
            if (bitrateBtn != null && bitrateBtn.isShown()){
                bitrateBtn.setVisibility(GONE);
            }
            showAdDetails();
            hideToast();
            hideControls();
            onSwitchFloatClick();
            markScreenUnlocked();
            onSwitchFull();
            hideViewBackground();
            fullScreenAd = false;
            Drawable time = getResources().getDrawable(R.drawable.vb_player_time_moon);
            int replayBgId= R.drawable.vb_player_rest_replay_night_bg;
            int tipColor = getResources().getColor(R.color.vb_player_rest_tv_night_color);
            String tipText = getResources().getString(R.string.vb_player_rest_tv_night_tips);
            // When VideoUtils.isInTimeRange(360, 1259) holds, the sun icon and the day colours and
            // text replace the night defaults.
            if (VideoUtils.isInTimeRange(360, 1259)){
                time = getResources().getDrawable(R.drawable.vb_player_time_sun);
                replayBgId= R.drawable.vb_player_rest_replay_day_bg;
                tipColor = getResources().getColor(R.color.vb_player_rest_tv_day_color);
                tipText = getResources().getString(R.string.vb_player_rest_tv_day_tips);
            }
            time.setBounds(0, 0, time.getMinimumWidth(), time.getMinimumHeight());
            constraintText1.setTextColor(tipColor);
            constraintText1.setText(tipText);
            constraintText2.setTextColor(tipColor);
            constraintText2.setBackgroundResource(replayBgId);
            constraintText1.setCompoundDrawables(time, null, null, null);
            // With this state, setControllState calls onNext again after a layout change so the
            // tip survives it.
            VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.SHOWRESTTIP;
        }
    }

    /**
     * Hides the rest tip and tells the callback; the callback is told only when the tip layout
     * exists.
     */
    @Override
    public void onReplay(){
        if (restTipLayout != null){
            if (restTipLayout.isShown()){
                restTipLayout.setVisibility(GONE);
            }
            if (playerCallback != null){
                playerCallback.onRestTipClosed();
            }
        }
    }

    /**
     * Resume step: posts 611 after 500 ms and a volume refresh after 1000 ms, finishes a pending
     * switch to the floating window if auto-rotate allows it, then reapplies screen settings,
     * brightness, layout and observers.
     */
    @Override
    public void onPlayClick() {
        Log.d(TAG, "video onResume()");
        isLoadingDone = true;
        isDownloaded = false;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_REST_INIT_PLAY, 500);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetVolumeBar();
                }
            },1000);
        }
        // Completes a switch request that failed earlier, this time also requiring
        // ScreenUtils.canAutoRotate.
        switchToFloat(true);
        ScreenUtils.applyScreenSettings(activity);
        initBrightness();
        applyOrientationLayout();
        registerSettingsObservers();
    }

    /**
     * Pause step: saves the danmaku draft, restores the system brightness, hides the transient
     * views, unregisters the observers and drops every pending handler message and callback.
     */
    @Override
    public void onPauseClick() {
        Log.d(TAG, "video onPause()");
        onExpand();
        // Saves the danmaku draft and passes the barrage state to the manager, both only when
        // isDanmakuAllowed.
        performDanmakuSend();
        hideDanmakuSendTv();
        if (danmakuInputLayout != null && danmakuInputLayout.isShown()) {
            danmakuInputLayout.setVisibility(View.GONE);
        }
        isDownloaded = true;
        restoreSystemBrightness();
        showAdDetails();
        hideLockButton();
        hideSeekTimeInfo();
        hideMiniPanel();
        hideVolumeLightText();
        unregisterSettingsObservers();
        onSwitchFull();
        if (recommendWidget != null && recommendWidget.isShown()){
            recommendWidget.hide();
        }
        // A null token removes all messages and posted runnables, including pending auto-hides and
        // the delayed volume refresh.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Tears the overlay down: unregisters from EventCast, releases the widgets, cancels timers and
     * toast, removes the views and sets activity, context and rootView to null. Calls after this
     * find these fields null.
     */
    @Override
    public void showNetworkTips() {
        // Unregistered first so no EventCast receiver runs while the view is being released.
        EventCast.getInstance().unregister(this);
        PlayerOutDataBean.getInstance().setIsShowDanmuview(false);
        isMuted = false;
        fullScreenAd = false;
        if (controllerManager != null){
            controllerManager.setActive(false);
        }
        if (activity != null){
            activity = null;
        }
        if (appContext != null){
            appContext = null;
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (toast != null){
            toast.cancel();
            toast = null;
        }
        VideoAnimaUtils.reset();
        if (hideTimerTask != null) {
            hideTimerTask = null;
        }
        // Hides the skippable ad area and the ad detail layout.
        hideAds();
        if (recommendWidget != null){
            recommendWidget.release();
            recommendWidget = null;
        }
        if (tvListWidget != null){
            if (rootLayout != null){
                rootLayout.removeView(tvListWidget);
            }
            tvListWidget.release();
            tvListWidget = null;
        }
        if (cachedListWidget != null){
            cachedListWidget.onDestroy();
            cachedListWidget = null;
        }
        if (danmakuInputView != null){
            if (rootLayout != null){
                rootLayout.removeView(danmakuInputView);
            }
            danmakuInputView = null;
        }
        if (menuWidget != null) {
            if (rootLayout != null){
                rootLayout.removeView(menuWidget);
            }
            menuWidget = null;
        }
        if (danmakuInputLayout2 != null) {
            danmakuInputLayout2 = null;
        }
        if (timeAndPowerView != null) {
            timeAndPowerView = null;
        }
        if (bitrateWidget != null) {
            bitrateWidget = null;
        }
        // Children are detached after the widgets above are released and removed one by one.
        if (rootLayout != null){
            rootLayout.removeAllViews();
        }
        rootLayout = null;
        // Releases the orientation lock ScreenSwitchUtils may hold.
        ScreenSwitchUtils.getInstance().setLocked(false);
        if (rootView != null){
            removeView(rootView);
            rootView = null;
        }
    }

    /**
     * Hands the token to the danmaku input for sending.
     */
    @Override
    public void setToken(String value){
        if (danmakuInputView != null){
            danmakuInputView.setToken(value);
        }
    }

    /**
     * Only after a send was refused for login (state SENDCLICK) does the danmaku input get the
     * isRapidTouch call.
     */
    @Override
    public void onFavorite() {
        if (danmakuUserState == DanmukuUserState.SENDCLICK && danmakuInputView != null) {
            danmakuInputView.isRapidTouch();
        }
    }

    /**
     * In full mode the overlay keeps clear of the system bars with margins taken from the insets;
     * in mini mode or discover replay it uses none. It also opens the danmaku input once the
     * insets requested by showDanmakuInput arrive.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        orientation = 0;
        if ((!isControllerShowing() && !isDiscoverReplay())) {
            bottomInset = insets.getSystemWindowInsetBottom();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            if (lp != null){
                lp.leftMargin = insets.getSystemWindowInsetLeft();
                lp.rightMargin = insets.getSystemWindowInsetRight();
                lp.bottomMargin = insets.getSystemWindowInsetBottom();
                // Recorded so MoreTipsGuide can shift its popup left of the right inset, e.g. an
                // inset of 80 px moves it to 135 px from the edge.
                orientation = insets.getSystemWindowInsetRight();
            }
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
        }
        if (inputShowing) {
            // The input opens 250 ms later and the flag is cleared, so only the inset pass right
            // after the request opens it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDanmakuInputView();
                }
            }, ANIMA_DURATION);
            inputShowing = false;
        }
        Log.d(TAG, "video onApplyWindowInsets() = " + insets.toString());
        return super.onApplyWindowInsets(insets);
    }

    /**
     * Outside the PLAYING and PAUSED states (isLandscape) a touch only closes panels, or counts as
     * an ad-details click during a full-screen ad, and is not consumed. During the rest tip
     * touches are ignored; otherwise the gesture detector and the manager both see the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isLandscape()) {
            if (fullScreenFlag && adDetailLayout != null && adDetailLayout.isShown() && controllerManager != null) {
                controllerManager.handleClick(ControllerManager.ClickType.ADV_FORDETAILS);
            }
            hideTvListWidget();
            hideCachedListWidget();
            hideMenuWidget();
            return false;
        }
        if (isFullScreenMode()){
            return  false;
        }
        // Taps, scrolls and long presses are decided by GestureListener.
        gestureDetector.onTouchEvent(event);
        if (controllerManager != null) {
            controllerManager.onTouch(rootView, event);
        }
        return true;
    }

    /**
     * Trackball events are left to other views.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return false;
    }

    /**
     * Resources come from the application context, so lookups work after showNetworkTips has
     * cleared appContext.
     */
    @Override
    public Resources getResources() {
        return getCurrentContext().getResources();
    }

    @Override
    public void setShareState(boolean enabled, boolean isAdShare) {
        // enabled enables the three share-related buttons. isAdShare only chooses between noopStart and
        // noopStop.
        Log.d(TAG, "video setShareState enable = " + enabled);
        if (isAdShare) {
            noopStart();
        } else {
            noopStop();
        }
        // castButton and hRotateButton are bound in initTopBarViews; hRotateButton is the
        // horizontal rotate button.
        if (castButton != null){
            castButton.setEnabled(enabled);
        }
        if (hRotateButton != null) {
            hRotateButton.setEnabled(enabled);
        }
        if (adShareBtn != null) {
            adShareBtn.setEnabled(enabled);
        }
    }

    /**
     * Accessibility events and nodes report this class name instead of the RelativeLayout's.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(OnlineFullPlayerControll.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo data) {
        super.onInitializeAccessibilityNodeInfo(data);
        data.setClassName(OnlineFullPlayerControll.class.getName());
    }

    /**
     * With USB audio the volume bar is pinned at 100%; otherwise the stream volume is read again,
     * e.g. 7 of 15 gives 10000 * 7 / 15 = 4666, and written back to the stream.
     */
    @Override
    public void setIsUsbAudioMode(boolean value) {
        isUsbAudioMode = value;
        Log.d(TAG, "video setmIsUsbAudioMode isUSBAUdio=" + isUsbAudioMode + " mCurrentVolume=" + currentVolume);
        if (value) {
            volumeProgress = 10000;
        } else {

            if (audioManager != null) {
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            volumeProgress = 10000 * currentVolume / maxVolume;
            setVolumeLevel(currentVolume);
        }
    }

    /**
     * Replacing the activity re-registers observers, refreshes the volume and layout, and picks
     * the back icon for detail videos or the close icon otherwise.
     */
    public void setActivity(final Activity activity) {
        this.activity = activity;
        registerSettingsObservers();
        resetVolumeBar();
        applyOrientationLayout();
        if (backButton3 != null) {
            if (isDetailVideo2()) {
                backButton3.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_ic_back));
            }else{
                backButton3.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_ic_close));
            }
        }
    }

    /**
     * With true, the skip control of the skippable ad becomes clickable at once; in both cases the
     * title and full bars are hidden and the ad layout is shown.
     */
    @Override
    public void setLandscape(boolean isLandscape) {
        if (isLandscape) {
            adCloseText.setText(getResources().getString(R.string.vb_colse_ad));
            adCloseText.setTextColor(getResources().getColor(R.color.vb_player_ad_text_color));
            adCloseLayout.setOnClickListener(this);
            adCloseText.setVisibility(VISIBLE);
            adCloseButton.setVisibility(VISIBLE);
        }
        hideTitle();
        onSwitchFloatClick();
        showAdvLayout();
        hideTopControls();
        hideHFullBottomLayout();
        hideVFullBottomLayout();
        noopStop();
        hideMiniPauseSeek();
    }

    /**
     * Turns the VIP-free button on again after its click disabled it.
     */
    @Override
    public void setVipFreeEnable(){
        if (vipFreeText != null){
            vipFreeText.setEnabled(true);
        }
    }

    /**
     * Refreshes the episode list, back, VR, cache, next and bottom bar states, then shows the more
     * button only for true.
     */
    @Override
    public void setBtnState(boolean is) {
        updateTvListState();
        updateCacheVisibility();
        updateVrState();
        updateCacheButtonState();
        updateBottomControls();
        if (fullscreenSwitchButton != null) {
            if (is) {
                fullscreenSwitchButton.setVisibility(VISIBLE);
            } else {
                fullscreenSwitchButton.setVisibility(GONE);
            }
        }
    }

    /**
     * Takes focus again so the key handlers keep receiving keys.
     */
    @Override
    public void setOnlineVideoplayer() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        requestFocus();
    }

    /**
     * A later ad that is not a resume only runs onSwitchFloatClick; the first ad or a resumed one
     * clears the tips, danmaku entry, replay view and more, then posts 609 after 500 ms.
     */
    public void onAdvertiseBegin(JSONObject jsonObject) {
        Log.d(TAG, "video onAdvertiseBegin jsonObject = " + jsonObject);
        boolean isResume = jsonObject.optBoolean("isResume");
        int currentIndex = jsonObject.optInt("index");
        if (!isResume && currentIndex != 0) {
            onSwitchFloatClick();
        } else {
            noopStop();
            onTipsHide();
            onVipClick();
            hideDanmakuSendTv();
            hideReplayLayout();
            onSwitchFull();
            if (handler != null) {
                // The earlier 609 is dropped so only one is pending.
                handler.removeMessages(MSG_TOAST_TIPS_CLOSE);
                handler.sendEmptyMessageDelayed(MSG_TOAST_TIPS_CLOSE, 500);
            }
        }
        hideTitle();
    }

    /**
     * Packs the ad count fields into a 606 message so the views are updated on the handler's
     * thread; while the network tip is shown the update is dropped.
     */
    public void onAdvertiseCountUpdate(JSONObject jsonObject) {
        if (adCountText == null || !adCountText.isShown()) {
            Message msg = new Message();
            msg.what = 606;
            Bundle bundle = new Bundle();
            bundle.putInt("trueviewCount", jsonObject.optInt("trueviewCount"));
            bundle.putInt("counttime", jsonObject.optInt("count"));
            bundle.putBoolean("isTrueview", jsonObject.optBoolean("isTrueview", false));
            bundle.putBoolean("isFullScreen", jsonObject.optBoolean("isFullScreen", false));
            bundle.putBoolean("isVip", jsonObject.optBoolean("isVip", false));
            bundle.putBoolean("isWk", jsonObject.optBoolean("isWk", false));
            bundle.putString("adUrl", jsonObject.optString("adUrl"));
            msg.setData(bundle);
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Shows the loading view between ads; after the last ad, e.g. index 2 of 3, it cancels the
     * pending ad update, unlocks gestures and hides the ad views.
     */
    public void onAdvertiseFinish(int index) {
        Log.d(TAG, "video onAdvertiseFinish()");
        if (controllerManager != null) {
            if (loadingLayout != null && !loadingLayout.isShown()){
                loadingLayout.setVisibility(VISIBLE);
            }
            // The last index is one below the manager's ad count.
            if (index == controllerManager.getAdCount() - 1) {
                if (handler != null) {
                    handler.removeMessages(MSG_HIDING2);
                }
                markScreenUnlocked();
                noopStart();
                onNetworkSettings();
                showAdDetails();
                onReplayClick();
            }
        }
    }

    /**
     * The bitrate the user picked becomes the current one, the success tip is shown, and message
     * 2008 hides the controls 2000 ms later.
     */
    public void onBitrateChangeSuccess() {
        isBarrageUserSet = false;
        isBitrateSwitched = true;
        marqueeText.resetAnimatedMargin();
        showBitrateSwitchTip(false, true, false, tipMessage);
        // Commits the user-selected rate as current before the widget and the button text are
        // updated from it.
        PlayerOutDataBean.getInstance().setCurrentRate(PlayerOutDataBean.getInstance().getUseSelectRate());
        if (bitrateWidget != null) {
            bitrateWidget.selectBitrate(PlayerOutDataBean.getInstance().getCurrentRate());
            setBitrateTvStr(bitrateWidget.bitrateName(PlayerOutDataBean.getInstance().getUseSelectRate()));
        }
        if (handler != null){
            handler.removeMessages(VISIBILITY_BOTTOM2_BUNNY_ICON_HIDE);
            handler.sendEmptyMessageDelayed(VISIBILITY_BOTTOM2_BUNNY_ICON_HIDE, 2000);
        }
    }

    /**
     * The selection falls back to the current rate, so the widget and button show the bitrate
     * still playing.
     */
    public void onBitrateChangeFail() {
        isBarrageUserSet = false;
        isBitrateSwitched = true;
        marqueeText.resetAnimatedMargin();
        showBitrateSwitchTip(false, false, false, tipMessage);
        if (bitrateWidget!= null){
            bitrateWidget.selectBitrate(PlayerOutDataBean.getInstance().getCurrentRate());
            setBitrateTvStr(bitrateWidget.bitrateName(PlayerOutDataBean.getInstance().getCurrentRate()));
        }
        if (handler != null){
            handler.removeMessages(VISIBILITY_BOTTOM2_BUNNY_ICON_HIDE);
            handler.sendEmptyMessageDelayed(VISIBILITY_BOTTOM2_BUNNY_ICON_HIDE,2000);
        }
    }

    /**
     * Each visibility change of this view or an ancestor refreshes the screen size.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        initScreenSize(activity);
    }

    /**
     * The flag is not read; the controls are rebuilt without hiding the system bars.
     */
    @Override
    public void setDiscoverMode(boolean isDiscoverMode) {
        setControllState(false);
    }

    // Syncs the mute state and the volume button with the current music stream volume.
    @Override
    public void onBackPressed() {
        // Acts only in mini mode, discover replay or while speedText is shown. When danmakuEnabled
        // is set, message 607 clears it 80 ms later instead of syncing the volume.
        if (isControllerShowing() || isDiscoverReplay() || isSpeedShown()) {
            if (danmakuEnabled) {
                handler.sendEmptyMessageDelayed(607, 80);
            } else {
                if (!isLoadingDone) {
                    // Only when isManagerCastOn holds are currentVolume and the mute state
                    // refreshed from the stream.
                    if (isManagerCastOn()) {
                        int mCurrentVolumeNew = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        if (mCurrentVolumeNew != 0) {
                            currentVolume = mCurrentVolumeNew;
                        } else {
                            currentVolume = 0;
                        }
                        if (currentVolume != 0) {
                            isMuted = false;
                            if (volumeButton != null){
                                volumeButton.setEnabled(true);
                                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
                            }
                        } else {
                            isMuted = true;
                            if (volumeButton != null){
                                volumeButton.setEnabled(false);
                                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
                            }
                        }
                    }
                    PlayerOutDataBean.getInstance().setCurrentVolume(currentVolume);
                }
            }
        }
    }
    private int screenHeight;
    private String videoTitle;
    private VideoImageButton vFullBarrageButton;
    private RelativeLayout vFullBottomCtrlLayout;
    private RelativeLayout hFullBottomCtrlLayout;
    private SeekBar miniSeekBar;
    private TextView titleText;
    private TextView playTipText;
    private TextView speedText;//跳转到浏览器 小提示
    private LinearLayout tipButtonLayout;
    private int currentPageIndex = 1;
    private boolean isLockScreen = false;
    private boolean danmakuDefaultOpen = false;
    private boolean isLoadingShown = false;
    private boolean definitionUnsupported = false;
    private boolean playStarted = false;
    private boolean controllerShown = false;
    private boolean floatToFullHandled = false;
    private boolean floatToFullPending = false;
    private boolean floatToFull = false;
    private boolean holdController = false;

    //设置广告音量按钮状态
    @Override
    public void setAdVolumeBtnState(boolean isClickAdVolume){
        // A stream volume of 0 shows the muted icon, and also disables the button unless this call
        // comes from the user's own tap on it.
        Log.d("OnlineFullPlayerControll", "video setAdVolumeBtnState isClickAdVolume = "+isClickAdVolume);
        if(volumeButton != null && audioManager != null) {
            if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                if(!isClickAdVolume) {
                    volumeButton.setEnabled(false);
                }
                    volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
            }else {
                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
            }
        }
    }
    /**
     * Shows pause icons on the three play buttons and, only in the PLAYING state, schedules the
     * controls to hide after 5000 ms.
     */
    public void updatePlayingIcons() {
        if (playPauseButton2 != null) {
            playPauseButton2.setImageResource(R.drawable.mz_video_player_ic_pause);
        }
        if (playPauseButton3 != null) {
            playPauseButton3.setImageResource(R.drawable.mz_video_player_ic_pause);
        }
        if (playPauseButton != null){
            playPauseButton.setImageResource(R.drawable.mz_video_player_ic_pause);
        }
        if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PLAYING) {
            scheduleHide(5000);
        }
    }
    //暂停样式
    public void updatePausedIcons() {
        // Shows the play icon on the three play buttons.
        if (playPauseButton2 != null) {
            playPauseButton2.setImageResource(R.drawable.mz_video_player_ic_play);
        }
        if (playPauseButton3 != null) {
            playPauseButton3.setImageResource(R.drawable.mz_video_player_ic_play);
        }
        if (playPauseButton != null){
            playPauseButton.setImageResource(R.drawable.mz_video_player_ic_play);
        }
    }
    /**
     * Clears the bars, then shows the controller with the loading view, without an auto-hide since
     * cancelHide runs first. The loading text comes from the manager; right after a code switch
     * the switch view is shown once instead.
     */
    public void showLoadingView() {
        hideAllControls();
        hideMiniPanel();
        isLoadingShown = true;
        cancelHide();
        showController();

        if(loadingText != null && switchCodeLayout != null) {
            if(recommendWidget != null && recommendWidget.isShown()){
                recommendWidget.hide();
            }
            if(!loadingLayout.isShown()) {
                Log.d("OnlineFullPlayerControll", "video showLoadingView()");
                loadingLayout.setVisibility(View.VISIBLE);
            }
            // The switch-code flag is cleared here, so only the next loading after a switch shows
            // the switch view.
            if(PlayerOutDataBean.getInstance().isSwitchCodeState()){
                PlayerOutDataBean.getInstance().setIsSwitchCodeState(false);
                loadingText.setVisibility(View.GONE);
                switchCodeLayout.setVisibility(View.VISIBLE);
            }else{
                loadingText.setVisibility(View.VISIBLE);
                switchCodeLayout.setVisibility(View.GONE);
            }
            if(controllerManager != null) {
                loadingText.setText(controllerManager.getLoadingText());
            }
        }
    }
    /**
     * Clears the loading flag and hides the view.
     */
    public void hideLoadingView() {
        isLoadingShown = false;
        if (loadingLayout != null && loadingLayout.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideLoadingView()");
            loadingLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Shows an error title with a retry button, or a switch button when the title is the
     * unsupported-definition message; isShow false hides the button again.
     */
    public void showPlayErrorTip(String title, boolean isShow) {
        hideNetTipAndResetLayout();
        playerTipType = OnLinePlayerConst.PlayerTipTypeEnum.TIP;
        definitionUnsupported = false;

        // The same title check sets definitionUnsupported at the end, after
        // hideNetTipAndResetLayout has run.
        if (StringUtils2.contentEquals((CharSequence) title, (CharSequence) getResources().getString(R.string.vb_online_player_defintion_unsupported))) {//不支持清晰度
            setTipButtonText(R.string.vb_click_switch);
        } else {
            setTipButtonText(R.string.vb_video_retry);
        }
        showTipViews();

        if (playTipText != null) {
            if (tipButtonText != null && !isShow) {
                tipButtonText.setVisibility(View.GONE);
            }
            showPlayVideoTip();
            playTipText.setText(title);
        }

        showTitle();
        if (handler != null) {
            // Drops a pending 2008 so the error tip is not hidden with the controls.
            handler.removeMessages(2008);
        }
        hideMiniPanel();

        if (StringUtils2.contentEquals((CharSequence) title, (CharSequence) getResources().getString(R.string.vb_online_player_defintion_unsupported))) {
            definitionUnsupported = true;
        }
    }
    private void showPlayVideoTip() {
        if (playTipText != null && !playTipText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showPlayVideoTip()");
            playTipText.setVisibility(View.VISIBLE);
        }
    }
    private void hidePlayVideoTip() {
        if(playTipText != null) {
            Log.d("OnlineFullPlayerControll", "video hidePlayVideoTip()");
            playTipText.setVisibility(View.GONE);
        }

        hideTipViews();
    }
    /**
     * 重试按钮的文字
     */
    private void setTipButtonText(int id) {
        // Text of the single tip button; onClick reads playerTipType to decide its action.
        if(tipButtonText != null) {
            tipButtonText.setText(id);
        }
    }

    /**
     * Hides the tip button and its container.
     */
    private void hideTipViews(){
        if(tipButtonText != null && tipButtonText.isShown()){
            tipButtonText.setVisibility(View.GONE);
        }
        if (tipButtonLayout != null && tipButtonLayout.isShown()) {
            tipButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tip button and its container.
     */
    private void showTipViews(){
        if (tipButtonText != null && !tipButtonText.isShown()) {
            tipButtonText.setVisibility(View.VISIBLE);
        }
        if (tipButtonLayout != null && !tipButtonLayout.isShown()) {
            tipButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the controller shown in PlayerOutDataBean, lays out the full or mini controls, and
     * outside PLAYING and PAUSED hides the full bars.
     */
    public void showController() {
        PlayerOutDataBean.getInstance().setIsShowCtr(true);
        // The full player hides the small-screen bars, enters full screen and shows its own controls
        // with the lock button. The mini player and discover replay show the small-screen controls
        // and the switch-to-full entry instead.
        if (!isMiniScreen() && !isDiscoverReplay()) {
            hideMiniPauseSeek();
            hideMiniCtrlView();
            updateMiniTopCtrl(false);
            updateMiniBottomCtrl(false);
            updateBottomControls();
            if(activity != null){
                WindowUtils2.setWindowFlagState(activity.getWindow(),true);
            }
            ScreenUtils.setFullScreen(activity, true,true);
            showLockButton();
        } else {
            hideMenuLayout();
            showMiniSwitchToFull();
            showMiniCtrlView();
            showMiniPauseSeek();
            updateMiniTopCtrl(true);
            updateMiniBottomCtrl(true);
        }
        // The top part follows the mini or full mode; the bottom part follows isLandscape, i.e.
        // playerState PLAYING or PAUSED.
        controllerShown = true;
        hideDanmakuSendTv();
        updateTvListState();
        if (!isLandscape()) {
            hideVFullBottomLayout();
            hideHFullBottomLayout();
            hideTopControls();
            hideMiniPauseSeek();
            // Outside PLAYING and PAUSED the mini switch-to-full button stays only while loading
            // or playing an ad.
            if (VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.LOADING &&
                    VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.ADV_PLAYING) {
                hideMiniSwitchToFull();
            }
        } else {
            showMiniPauseSeek();

            // Multi-window uses the vertical bottom bar, the wide layout uses the horizontal one,
            // anything else the vertical one.
            if (isHorizontalPlaying()) {
                hideHFullBottomLayout();
                showVFullBottomLayout();
            } else if (isHorizontalLayout()) {
                showHFullBottomLayout();
                hideVFullBottomLayout();
            } else {
                showVFullBottomLayout();
                hideHFullBottomLayout();
            }
        }

        updatePlayNextState();
        refreshSwitchUi();
        refreshAdCountMargin();
        updateAdvButton();
    }
    /**
     * Hides the controls with their animations.
     */
    public void hideControls() {
        hideControllerBar(true);
    }

    /**
     * With true the bottom bars animate out; with false they vanish at once, which the seek time
     * box and the percentage box rely on since they take the bars' place.
     */
    private void hideControllerBar(boolean hideBottomLayout) {
        // Same hold rule as in addWidget. A held controller survives hide requests only during
        // remote playback, and any other hide clears the hold.
        if (controllerManager != null && controllerManager.isRemotePlaying() && holdController) {
            return;
        }
        PlayerOutDataBean.getInstance().setIsShowCtr(false);
        if (holdController) {
            holdController = false;
        }
        // Once playback has completed the danmaku entry stays hidden.
        if (!isCompleted) {
            showDanmakuSendTv();
        }
        controllerShown = false;
        cancelHide();

        hideMenuLayout();
        hideTipViews();
        updateMiniTopCtrl(false);
        updateMiniBottomCtrl(false);
        if (hideBottomLayout) {
            hideHFullBottomLayout();
            hideVFullBottomLayout();
        }else{
            if (hFullBottomCtrlLayout != null && hFullBottomCtrlLayout.isShown()) {
                hFullBottomCtrlLayout.setVisibility(View.GONE);
            }
            if (vFullBottomCtrlLayout != null && vFullBottomCtrlLayout.isShown()){
                vFullBottomCtrlLayout.setVisibility(View.GONE);
            }
        }
        refreshSwitchUi();
        refreshAdCountMargin();
        dismissPopupWindow();

        // Full mode leaves the full-screen flag and clears the window flag only in the wide layout
        // with no panel open.
        if(!isDiscoverReplay() && !isMiniScreen()){
            ScreenUtils.setFullScreen(activity, false, true);
            if (activity != null && isHorizontalLayout() && !isAnyPanelShown()) {
                WindowUtils2.setWindowFlagState(activity.getWindow(),false);
            }
        }
    }
    /**
     * Hides the controller like hideControllerBar and hands the widget to VideoAnimaUtils,
     * counting one reference for each bar still shown. The top bar passes true to
     * hideControllerAndRunWidgets and the bottom bars false; e.g. top bar and horizontal bottom
     * bar shown give two increments.
     */
    @Override
    public void addWidget(BaseWidget bw){
        if (controllerManager != null && controllerManager.isRemotePlaying() && holdController) {
            return;
        }
        PlayerOutDataBean.getInstance().setIsShowCtr(false);
        if (holdController) {
            holdController = false;
        }
        if (!isCompleted) {
            showDanmakuSendTv();
        }
        controllerShown = false;
        cancelHide();

        if (bottomCtrlLayout!= null && bottomCtrlLayout.isShown()) {
            VideoAnimaUtils.incrementRefCount();
        }

        if (hFullBottomCtrlLayout != null && hFullBottomCtrlLayout.isShown()){
            VideoAnimaUtils.incrementRefCount();
        }

        if (vFullBottomCtrlLayout != null && vFullBottomCtrlLayout.isShown()){
            VideoAnimaUtils.incrementRefCount();
        }
        VideoAnimaUtils.addWidget(bw);

        if (bottomCtrlLayout != null && bottomCtrlLayout.isShown()) {
            VideoAnimaUtils.hideControllerAndRunWidgets(bottomCtrlLayout,true);
        }

        hideTipViews();
        updateMiniTopCtrl(false);
        updateMiniBottomCtrl(false);

        if (hFullBottomCtrlLayout != null && hFullBottomCtrlLayout.isShown()){
            Log.d("OnlineFullPlayerControll", "video hideHFullBottomCtrlLy");
            VideoAnimaUtils.hideControllerAndRunWidgets(hFullBottomCtrlLayout, false);
        }

        if (vFullBottomCtrlLayout != null && vFullBottomCtrlLayout.isShown()){
            Log.d("OnlineFullPlayerControll", "video hideVFullBottomCtrlLy");
            VideoAnimaUtils.hideControllerAndRunWidgets(vFullBottomCtrlLayout, false);
        }
        refreshSwitchUi();
        refreshAdCountMargin();

        if(!isDiscoverReplay() && !isMiniScreen()){
            ScreenUtils.setFullScreen(activity, false, true);
            if (activity != null && isHorizontalLayout() && !isAnyPanelShown()) {
                WindowUtils2.setWindowFlagState(activity.getWindow(),false);
            }
        }
    }
    /**
     * The BROWSER type is set before hideNetTipAndResetLayout, which does not change it, so
     * updateTipView can rebuild this state later.
     */
    public void showJumpBrowser() {
        playerTipType = OnLinePlayerConst.PlayerTipTypeEnum.BROWSER;
        hideNetTipAndResetLayout();
        if (jumpBrowserText != null && !jumpBrowserText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showJumpBrowser()");
            jumpBrowserText.setVisibility(View.VISIBLE);
        }
    }

    private void hideJumpBrowserTip() {
        if (jumpBrowserText != null && jumpBrowserText.isShown()) {
            jumpBrowserText.setVisibility(View.GONE);
        }
    }

    /**
     * True while the tip button container is on screen.
     */
    public boolean isTipButtonLayoutShown() {
        return tipButtonLayout !=null && tipButtonLayout.isShown();
    }

    /**
     * The end view is the replay layout, or recommendations, chosen by showReplayLayout.
     */
    public void showEndView() {
        showReplayLayout();
    }

    /**
     * Drops pending 608 and 609 so a delayed hide does not remove the background just shown.
     */
    public void showViewBackground(){
        if(handler != null) {
            handler.removeMessages(608);
            handler.removeMessages(609);
        }
        if (backgroundView != null && !backgroundView.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showViewBackground()");
            backgroundView.setVisibility(View.VISIBLE);
        }
    }
    public void hideViewBackground() {
        if (backgroundView != null && backgroundView.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideViewBackground()");
            backgroundView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the VIP tip; a logged-in user gets the join button, others the login button.
     */
    public void showVipTip(boolean isLogin) {
        hideNetTipAndResetLayout();
        playerTipType = OnLinePlayerConst.PlayerTipTypeEnum.VIP;
        if (handler != null) {
            handler.removeMessages(2008);
        }
        hideMiniPanel();
        showTipViews();
        if (vipTipText != null) {
            showVipTipView();
            if (isLogin) {
                setTipButtonText(R.string.vb_member_join);
                vipTipText.setText(R.string.vb_online_player_vip_tip);
            } else {
                setTipButtonText(R.string.vb_to_login);
                vipTipText.setText(R.string.vb_online_player_unLogin_vip_tip);
            }
        }
    }
    private void showVipTipView() {
        if (vipTipText != null && !vipTipText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showPlayVideoVipTip()");
            vipTipText.setVisibility(View.VISIBLE);
        }
    }

    private void hideVipTipView() {
        if (vipTipText != null){
            Log.d("OnlineFullPlayerControll", "video hidePlayVideoVipTip()");
            vipTipText.setVisibility(View.GONE);
        }
        hideTipViews();
    }

    private void showVideoTipLayout() {
        if (videoTipLayout != null && !videoTipLayout.isShown()){
            Log.d("OnlineFullPlayerControll", "video showVideoTipLy");
            videoTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every tip inside the tip container, then the container itself.
     */
    public void hideVideoTipLayout(){
        hideNetWorkTip();
        hideVipTipView();
        hidePlayVideoTip();
        hideReplayLayout();
        hideJumpBrowserTip();
        hideVolumeLightText();
        if (videoTipLayout != null && videoTipLayout.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideVideoTipLayout()");
            videoTipLayout.setVisibility(View.GONE);
        }
    }

    public void showTitle() {
        if (titleText != null && !titleText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showTitle()");
            titleText.setVisibility(View.VISIBLE);
        }
    }
    private void hideTitle() {
        if (titleText != null && titleText.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideTitle()");
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the three playback bars from the manager unless a drag is under way, then refreshes
     * the labels and near the end asks for recommendations.
     */
    @Override
    public void setProgress() {//播放进度
        if (controllerManager == null || isProgressDragging) {
            return;
        }
        // A reported position of 0 keeps the last value, so the bars do not jump back to the
        // start.
        if(controllerManager.getCurrentPosition() > 0) {
            currentPosition = controllerManager.getCurrentPosition();
        }

        // 设置播放进度条
        if (totalDuration > 0) {
            // E.g. 90000 ms of 3600000 ms gives progress 250 of 10000; while the duration is
            // unknown it is fetched instead and the bars stay where they are.
            long pos = (long) (10000.0 * (currentPosition / (double) totalDuration));

            if(progressSeekBar != null) {
                progressSeekBar.setProgress((int) pos);
            }
            if(horizontalSeekBar != null){
                horizontalSeekBar.setProgress((int)pos);
            }
            if(miniSeekBar != null){
                miniSeekBar.setProgress((int)pos);
            }

        } else {
            totalDuration = controllerManager.getDuration();
        }

        int right = totalDuration - currentPosition;
        if (right < 0) {

        }

        // Message 1005 writes the elapsed and total labels.
        handler.sendEmptyMessage(1005);
        // Within the last 5000 ms, message 2009 loads recommendations and falls through to hiding
        // the percentage box.
        if (totalDuration > 0 && totalDuration - currentPosition <= 5000) {
            handler.sendEmptyMessage(2009);
        }
    }

    /**
     * Shows the title view and stores the title.
     */
    @Override
    public void setVideoTitle(String title) {
        showTitle();
        this.videoTitle = title;
        if (titleText != null) {
            titleText.setText(title);
        }
    }
    /**
     * Start of playback: resets the flags, shows the bitrate button only when the manager has
     * bitrates, lays out the controls, forces landscape when needed, and opens or closes danmaku
     * from the callback unless isBarrageUserSet.
     */
    @Override
    public void onBeginPlay(){
        Log.d("OnlineFullPlayerControll", "video onBeginPlay");
        Map<Integer, Integer> bitrateMap = null;
        isDanmakuEnabled = false;
        fullScreenFlag = false;
        holdController = false;
        if (controllerManager != null) {
            bitrateMap = controllerManager.getBitrateMap();
        }
        if (bitrateMap != null && bitrateMap.size() > 0) {
            if (bitrateBtn != null && !bitrateBtn.isShown()) {
                bitrateBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (bitrateBtn != null && bitrateBtn.isShown()) {
                bitrateBtn.setVisibility(View.GONE);
            }
        }
        if (bitrateWidget != null){
            bitrateWidget.setBitrateData(PlayerOutDataBean.getInstance().getCurrentRate(), bitrateMap);
            setBitrateTvStr(bitrateWidget.bitrateName(PlayerOutDataBean.getInstance().getCurrentRate()));
        }

        playStarted = true;
        if (controllerManager != null) {
            totalDuration = controllerManager.getDuration();
        }

        if (volumeButton != null){
            volumeButton.setEnabled(true);
        }
        if (menuWidget != null) {
            menuWidget.onVisibilityFlagChanged(isHorizontalLayout());
        }
        updatePlayingIcons();
        hideLoadingView();
        hideViewBackground();
        hideAllControls();
        hideVideoTipLayout();
        showTitle();
        updatePlayNextState();
        updateTvListState();
        onSwitchFull();
        onReplay();

        if(!isMiniScreen() && !isDiscoverReplay()){
            hideMiniCtrlView();
        }else{
            showMiniCtrlView();
        }

        // The lock state is copied from PlayerOutDataBean, so a lock set before this video carries
        // over.
        if(PlayerOutDataBean.getInstance().isOnlineLockScreen()){
            isLockScreen = true;
        }else{
            isLockScreen = false;
        }
        if (recommendWidget != null){
            recommendWidget.hide();
        }
        // Number of entry pages for the current page key, taken from OnlineDataManager.
        currentPageIndex = OnlineDataManager.getInstance().getEntryPageCount(VideoPlayerDataBean.getInstance().mPageKey);
        updateSettingsButtons();
        // A full player whose activity is not yet in landscape turns to landscape, and
        // clearPendingTipA runs 100 ms later.
        if (needForceLandscape() && !isMiniScreen()) {
            ScreenSwitchUtils.getInstance().forceLandscape();
            if(handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OnlineFullPlayerControll.this.clearPendingTipA();
                    }
                }, 100L);
            }
        }
        // Danmaku follows the callback's open state only when isDanmakuAllowed, i.e. the manager's
        // isCompleted.
        if (isDanmakuAllowed()) {
            if(playerCallback != null) {
                danmakuDefaultOpen = playerCallback.isDanmakuOpen();
            }
            if (!isBarrageUserSet && playerCallback != null) {
                if (playerCallback.isDanmakuOpen()) {
                    initDanmaku();
                    showDanmakuView();
                    barrageButton.setImageResource(
                            R.drawable.mz_video_player_ic_barrage_on);
                    vFullBarrageButton.setImageResource(
                            R.drawable.mz_video_player_ic_barrage_on);
                    barrageOn = true;
                } else {
                    hideDanmakuView();
                }
            }
        }
        hideMiniPanel();
        setBtnState(true);
        applyOrientationLayout();
    }
    /**
     * Shows the loading view and stops the auto-hide.
     */
    public void onBuffering(){
        Log.d("OnlineFullPlayerControll", "video onBuffering()");
        isLoadingShown = true;
        showLoadingView();
        cancelHide();
    }
    /**
     * End of buffering: pause icons return, loading and background go, and the controls hide.
     */
    public void onBufferingEnd() {
        Log.d("OnlineFullPlayerControll", "video onBufferingEnd()");
        isLoadingShown = false;
        updatePlayingIcons();
        hideLoadingView();
        hideControls();
        hideViewBackground();
    }
    /**
     * Shows the replay layout or recommendations; the flag is not read.
     */
    public void onCompletion(boolean isPause) {
        showEndView();
    }
    /**
     * On a size change the controls are rebuilt with the system bars hidden, brightness and
     * settings re-read, and popups dismissed; outside isManagerCastOn the panels and the lock
     * button close too.
     */
    @Receiver(tag = "onPlayerSizeChange")
    public void onScreenOrientationChanged(boolean isHorizontal) {
        Log.d("OnlineFullPlayerControll", "video onConfigurationChanged isScreenHorizontal = " + isHorizontal);
        if(isDetailVideo()){
            clearPendingTipA();
        }
        if (toast != null) {
            toast.cancel();
        }
        initScreenSize(activity);
        setControllState(true);
        updateSettingsButtons();
        initBrightness();
        hideDanmakuSettingsLayout();
        if(!isManagerCastOn()){
            hideCachedListWidget();
            hideTvListWidget();
            hideMenuWidget();
            updateTvListState();
            hideLockButton();
        }
        dismissPopupWindow();
    }

    /**
     * Re-reads the volume and, while isManagerCastOn, writes it back to the stream.
     */
    public void refreshVolume() {
        resetVolumeBar();
        if(isManagerCastOn()){
            setVolumeLevel(currentVolume);
        }
    }
    public void updateControllerState() {
        resetVolumeBar();
    }
    /**
     * Runs on the main poster: the player is no longer mini, so the size and layout are refreshed.
     */
    @Receiver(posterType = PosterType.MAIN)
    public void switchToFull() {
        PlayerOutDataBean.getInstance().setIsMiniPlayer(false);
        initScreenSize(activity);
        applyOrientationLayout();
    }
    /**
     * Skipped while PlayerOutDataBean reports a full switch. Otherwise the full controls go, the
     * vertical top bar and mini top bar show, and the full-screen window flag is cleared unless
     * the status bar is meant to stay full screen.
     */
    public void onExitFullScreen(){
        if(!isSwitchingScreen()){
            if(handler != null) {
                handler.removeMessages(2008);
            }
            hideMiniPanel();
            hideFullCtrlView();
            showVPlayTopLayout();
            updateMiniTopCtrl(true);
            if(isDanmakuInputShown()){
                hideDanmakuInputView();
            }
            if(activity != null && activity.getWindow() != null
                    && !StatusBarUtil.isFullScreenStatusBar()) {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowUtils2.refreshWindow(window);
                WindowUtils2.setWindowFlagState(window, true);
            }
            unregisterSettingsObservers();
        }
    }
    /**
     * A float-to-full switch from the discover list is remembered as pending until it is handled.
     */
    @Override
    public void setFloatToFull(boolean floatToFull){
        this.floatToFull = floatToFull;
        if (isFromDiscoverList() && this.floatToFull) {
            floatToFullPending = floatToFull;
            floatToFullHandled = false;
        }
    }
    private RelativeLayout playerRootLayout;
    private RelativeLayout miniTopCtrlLayout;
    private RelativeLayout miniBottomCtrlLayout;
    private VideoImageButton verticalBarrageButton;
    private RelativeLayout miniPauseSeekLayout;
    private VideoImageButton miniSwitchToFullButton;
    private boolean isAdjusting = false;
    private boolean isPrepared = false;
    private boolean adMuted = false;
    private boolean adVolumeClicked = false;
    private boolean isMiniPlayer = false;
    private boolean backToDiscoverMini = false;
    private boolean switchedToFullFromDiscover = false;

    /**
     * Dispatches every click by view id, then reports the click to stats when the id is one
     * reportClickEvent knows.
     */
    @Override
    public void onClick(View v) {
        boolean fromSendView = false;
        int id_text = v.getId();
        Log.d("OnlineFullPlayerControll", "video onClick view: " + v);
        if (id_text == R.id.fordetails_id) {
            if (activity != null) {
                ActivityUtils.openUrl("", activity, adUrl, false, false, false, null);
            }
        } else if (id_text == R.id.close_trueview_btn || id_text == R.id.video_player_trueview_ad_ly) {
            hideTrueViewAd();
            if (null != controllerManager)
                controllerManager.handleClick(ControllerManager.ClickType.ADV_SKIP);
        } else if (id_text == R.id.horizontal_rotate_btn || id_text == R.id.vertical_rotate_btn) {
            // With the system rotation lock on, the toast explains that rotation is unavailable
            // instead.
            if (!ScreenUtils.isRotationLocked(appContext)) {
                ScreenSwitchUtils.getInstance().toggleOrientation();
            } else {
                if (toast == null) {
                    toast = Toast.makeText(appContext, getResources().getString(R.string.vb_player_rotate_invalid), 0);
                    ((TextView) toast.getView().findViewById(android.R.id.message)).setAlpha(0.6f);
                }
                toast.show();
            }
        } else if (id_text == R.id.detailvideoback_btn) {
            if (null != controllerManager)
                controllerManager.handleClick(ControllerManager.ClickType.MINI_BACK);
        } else if (id_text == R.id.float_to_fullscreen) {
            // Ignored while the expand animation runs so two switches cannot overlap.
            if (isExpandStartAnimating()) {
                return;
            }
            PlayerOutDataBean.getInstance().setIsSwitchFull(true);
            if (isPlaying()) {
                PlayerOutDataBean.getInstance().setIsShowCtr(false);
            }
            // Leaving the discover list for full screen is remembered so the back button can
            // return to the discover mini player.
            if (isFromDiscoverList()) {
                switchedToFullFromDiscover = true;
                backToDiscoverMini = false;
            }
            if (null != controllerManager) {
                controllerManager.setDiscoverMode(isFromDiscoverList());
                controllerManager.handleClick(ControllerManager.ClickType.MINI_SWITCH_FULL);
            }
            PlayerOutDataBean.getInstance().setIsMiniPlayer(false);
            isMiniPlayer = false;
            applyOrientationLayout();
            updateSettingsButtons();
            applyAppBrightness();
        } else if (id_text == R.id.vip_free_id) {
            if (vipFreeText != null) {
                vipFreeText.setEnabled(false);
            }
            if (null != controllerManager)
                controllerManager.handleClick(ControllerManager.ClickType.ADV_VIP_FREE);
        } else if (id_text == R.id.volume_id) {
            // The ad mute button flips adMuted, shows the matching icon and passes the mute state
            // to the manager.
            adVolumeClicked = true;
            adMuted = !adMuted;
            if (adMuted) {
                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
            } else {
                volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
            }
            if (null != controllerManager) {
                controllerManager.setMute(adMuted);
                controllerManager.handleClick(ControllerManager.ClickType.ADV_VALUME);
            }
        } else if (id_text == R.id.video_player_tip_button_text) {
            // The tip button's action follows playerTipType; isFastDoubleClick drops repeated taps
            // for every type but mobile network.
            switch (this.playerTipType) {
                case MOBILE_NETWORK:
                    hideNetWorkTip();
                    hidePlayVideoTip();
                    // Both flags go to VideoServiceImplHelper, so mobile-network playback is
                    // allowed once the user agrees.
                    VideoUtils.mobileNetworkAllowed = true;
                    VideoUtils.mobileNetworkConfirmed = true;
                    VideoServiceImplHelper.getInstance().updateFlags(VideoUtils.mobileNetworkAllowed, VideoUtils.mobileNetworkConfirmed);
                    if (null != controllerManager)
                        controllerManager.handleClick(ControllerManager.ClickType.TIPS_NETWORK);
                    break;
                case NONE_NETWORK:
                    if (!VideoUtils.isFastDoubleClick()) {
                        hideNetWorkTip();
                        if (null != controllerManager)
                            controllerManager.handleClick(ControllerManager.ClickType.TIPS_NETWORK_SETTING);
                    }
                    break;
                case VIP:
                    if (!VideoUtils.isFastDoubleClick()) {
                        hideVipTipView();
                        if (null != controllerManager)
                            controllerManager.handleClick(ControllerManager.ClickType.TIPS_VIP_VIDEOPLAY);
                    }
                    break;
                case TIP:
                    if (!VideoUtils.isFastDoubleClick()) {
                        hideVipTipView();
                        if (null != controllerManager)
                            controllerManager.handleClick(ControllerManager.ClickType.TIPS_VIDEOPLAY);
                    }
                    break;
                default:
                    break;
            }
        } else if (id_text == R.id.danmaku_send_view || id_text == R.id.h_danmakukeyboard) {
            // The send view asks for the keyboard path; the keyboard button closes the other
            // widgets instead.
            if (id_text == R.id.danmaku_send_view) {
                fromSendView = true;
            }
            showDanmakuInput(fromSendView);
        } else if (id_text == R.id.horizontal_danmaku || id_text == R.id.vertical_danmaku) {
            toggleBarrage();
        } else if (id_text == R.id.horizontal_vr) {
            toggleVrMode();
            if (null != controllerManager)
                controllerManager.handleClick(ControllerManager.ClickType.VR);
        } else if (id_text == R.id.vertical_download || id_text == R.id.horizontal_download) {
            showTvVarietyListWidget();
        } else if (id_text == R.id.mini_replay_title || id_text == R.id.replay_view) {
            hideReplayLayout();
            if (null != controllerManager) {
                controllerManager.handleClick(ControllerManager.ClickType.TIPS_REPLAY);
            }
        } else if (id_text == R.id.jump_browser_textview) {
            if (null != controllerManager)
                controllerManager.handleClick(ControllerManager.ClickType.TIPS_JUMPBROWER);
        } else if (id_text == R.id.fullscreen_back) {
            // Back from full screen: the discover list returns to its mini player through a BACK
            // click, other entries go through handleBackPressed; then widgets close and the mini
            // bars follow isMiniScreen.
            PlayerOutDataBean.getInstance().setIsSwitchFull(false);
            cancelHide();
            if (isFromDiscoverList()) {
                if (switchedToFullFromDiscover) {
                    switchedToFullFromDiscover = false;
                    backToDiscoverMini = true;
                }
                if (null != controllerManager) {
                    controllerManager.setDiscoverMode(isFromDiscoverList());
                    controllerManager.handleClick(ControllerManager.ClickType.BACK);
                }
            } else {
                handleBackPressed();
            }
            hideAllWidgets();
            updateMiniLayout();
        } else if (id_text == R.id.horizontal_more || id_text == R.id.online_vertical_more) {
            VideoUtils.putBoolean("isFirstUpdate", false);
            showMenuWidget();
        } else if (id_text == R.id.vertical_next || id_text == R.id.horizontal_next) {
            showNextEpisode();
        } else if (id_text == R.id.float_play_pause || id_text == R.id.vertical_pause || id_text == R.id.horizontal_pause) {
            clickStartPause();
        } else if (id_text == R.id.switch_float) {
            // Outside discover replay and on phones, the first-switch flag is stored as false.
            if (!isDiscoverReplay() && !ScreenUtils.isTablet(activity)) {
                PlayerPrefs.setFirstSwitchFloat(PlayerPrefs.getPrefs("video-firstswitchfloat"), false);
            }
            floatSwitchPending = true;
            switchToFloat(false);
        } else if (id_text == R.id.horizontal_swtich || id_text == R.id.vertical_swtich) {
            floatSwitchPending = true;
            switchToFloat(false);
        } else if (id_text == R.id.horizontal_share_btn || id_text == R.id.vertical_share_btn
                || id_text == R.id.ad_share_btn
                || id_text == R.id.share_btn) {
            if (null != controllerManager)
                controllerManager.handleClick(ControllerManager.ClickType.SHARE);
        } else if (id_text == R.id.vertical_expand_list || id_text == R.id.horizontal_expand_list) {
            showTvListWidget();
        }
        // Runs after every branch but the one that returns early.
        reportClickEvent(id_text);
    }

    /**
     * Maps click ids to stats events; the page is the mini page when the mini player is active,
     * and the play/pause value is read from isPlaying at report time.
     */
    private void reportClickEvent(int id) {
        boolean report = true;
        String event = "";
        String page = "播放页";
        String value = "";
        if (isMiniPlayerMode()) {
            page = "小窗口播放页";
        }
        if (id == R.id.horizontal_swtich
                || id == R.id.vertical_swtich
                || id == R.id.switch_float) {
            event = "v_click_switchfloat_player";
        } else if (id == R.id.vertical_next || id == R.id.horizontal_next) {
            event = "v_click_next_player";
        } else if (id == R.id.float_play_pause || id == R.id.vertical_pause || id == R.id.horizontal_pause) {
            event = "v_click_startpause_player";
            value = isPlaying() ? "start" : "pause";
        } else if (id == R.id.float_to_fullscreen) {
            event = "v_click_switchfull_player";
        } else if (id == R.id.vertical_expand_list || id == R.id.horizontal_expand_list) {
            event = "v_click_list_player";
        } else {
            report = false;
        }
        if (report) {
            StatsReporterProxy.getInstance().reportTriple(page, event, value);
        }
    }

    /**
     * With checkAutoRotate false the auto-rotate check is skipped. If the security permission check fails,
     * floatSwitchPending stays true and the switch is not made.
     */
    private void switchToFloat(boolean checkAutoRotate) {
        // All three checks must pass; only then is the request cleared, the widgets closed and
        // SWITCH_FLOAT sent.
        if (floatSwitchPending && (!checkAutoRotate || ScreenUtils.canAutoRotate()) && CommonUtil.checkSecurityPermission(activity)) {
            PlayerOutDataBean.getInstance().setIsSwitchFull(false);
            floatSwitchPending = false;
            onSwitchToFloat();
            if (null != controllerManager) {
                controllerManager.handleClick(ControllerManager.ClickType.SWITCH_FLOAT);
            }
        }
    }

    /**
     * Used when the long press locks the screen: panels, keyboard and lock button are cleared and
     * the orientation helper is released.
     */
    private void resetLayout() {
        hideVideoBitrateWidget();
        hideTvListWidget();
        hideAllWidgets();
        hideInputMethod();
        resetLockButton();
        ScreenSwitchUtils.getInstance().release();
    }

    /**
     * Shows the controls; if the bars came up they stay while paused and otherwise hide after 5000
     * ms, and orientation following resumes.
     */
    private void unlockScreen() {
        Log.d("OnlineFullPlayerControll", "video unLockScreen()");
        showController();
        if (isBottomControlsShown()) {
            if (shouldKeepControls()) {
                cancelHide();
            } else {
                scheduleHide(5000);
            }
        }
        ScreenSwitchUtils.getInstance().onResume();
    }

    /**
     * Replaces any pending 1001 so only the latest auto-hide counts; with no control shown nothing
     * is scheduled.
     */
    private void scheduleHide(int delayMs) {
        if (isAnyControlShown() && handler != null) {
            handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, delayMs);
        }
    }

    /**
     * Drops the pending auto-hide.
     */
    private void cancelHide() {
        if (handler != null) {
            handler.removeMessages(1001);
        }
    }

    /**
     * Puts the window back to the system brightness read at init and resets the brightness mode.
     */
    private void restoreSystemBrightness() {
        ScreenUtils.setBrightness(activity, brightnessLevel, maxBrightness);
        ScreenUtils.resetBrightnessMode(activity);
    }

    /**
     * Applies the stored app brightness only when Constant.downloadCountTotal holds one.
     */
    private void applyAppBrightness() {
        if (Constant.downloadCountTotal != 0) {
            ScreenUtils.setBrightness(activity, appBrightnessValue, maxBrightness);
        }
    }

    /**
     * Reads the music stream's maximum and current volume, derives the key step and the 0..10000
     * progress, and writes the volume back, 0 when the ad is muted. E.g. maximum 15 and current 9
     * give step 1 and progress 6000; maximum 150 gives step 10.
     */
    private void resetVolumeBar() {
        if (this.audioManager != null) {
            this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeStep = maxVolume / 15;
            if (maxVolume / 15 == 0) {
                volumeStep = 1;
            }
            Log.d("OnlineFullPlayerControll", "video resetVolumeBar mMaxVolume :" + this.maxVolume + " mVolumeStep:" + volumeStep + " mCurrentVolume = " + currentVolume);
            this.volumeProgress = (currentVolume * 10000) / maxVolume;
            if (adMuted) {
                setVolumeLevel(0);
            } else {
                setVolumeLevel(currentVolume);
            }
            if (volumeButton != null) {
                if (adMuted || currentVolume == 0) {
                    volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
                } else {
                    volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
                }
            }
        }
    }

    /**
     * Reads the system brightness, prefers a stored app brightness, and converts it to progress;
     * e.g. 142 in 30..255 gives 4977. A stored value in full mode is applied to the window at
     * once.
     */
    private void initBrightness() {
        this.brightnessLevel = ScreenUtils.getSystemBrightness(getContext());
        this.appBrightnessValue = Constant.downloadCountTotal != 0 ? Constant.downloadCountTotal : this.brightnessLevel;
        this.brightnessProgress = ((appBrightnessValue - minBrightness) * 10000) / (maxBrightness - minBrightness);
        if (Constant.downloadCountTotal != 0 && !isMiniPlayerMode() && !isDiscoverReplay()) {
            updateLightBar();
        }
    }

    /**
     * Pause icons return, and while paused after loading the switching tip is shown again with the
     * last bitrate name.
     */
    private void refreshState() {
        updatePlayingIcons();
        if (shouldKeepControls() && this.isLoadingDone) {
            showBitrateSwitchTip(true, false, false, this.tipMessage);
        }
    }

    /**
     * Stops the auto-hide, shows the bitrate pause tip while still playing after loading, shows
     * the play icons, and brings up the controller unless a control or the danmaku input is
     * already up.
     */
    private void pauseInternal(boolean paused) {
        cancelHide();
        if (isPlaying() && this.isLoadingDone) {
            showBitrateSwitchTip(false, false, true, "");
        }
        updatePausedIcons();
        if (!isAnyControlShown() && !PlayerOutDataBean.getInstance().isShowDanmuview()) {
            showController();
        }
    }

    /**
     * Pauses when the manager reports playing, otherwise starts.
     */
    private void clickStartPause() {
        Log.d("OnlineFullPlayerControll", "video clickStartPause isPlaying = " + isPlaying());
        if (isPlaying()) {
            pausePlay(true);
        } else {
            startPlay();
        }
    }

    /**
     * Starting hides the ad views, the error tip and, while the network tip is shown, all widgets,
     * then tells the manager.
     */
    public void startPlay() {
        if (adCountText != null && adCountText.isShown()) {
            hideAllWidgets();
        }
        hideAds();
        hidePlayVideoTip();
        refreshState();
        if (null != controllerManager) controllerManager.start();
    }

    public void pausePlay(boolean show) {
        pauseInternal(show);
        if (null != controllerManager) {
            controllerManager.pause(show);
        }
    }

    public void skipAdvance() {
        if (null != controllerManager) controllerManager.skipAdvance();
    }

    /**
     * Flips danmaku on or off, updates both danmaku icons and the keyboard button, reports 1 for
     * on and 0 for off, and passes the state to the callback.
     */
    private void toggleBarrage() {
        int state;
        boolean barrageIsOpen;
        if (isBarrageOn()) {
            closeDanmaku();
            barrageButton.setImageResource(R.drawable.mz_video_player_ic_barrage_off);
            verticalBarrageButton.setImageResource(R.drawable.mz_video_player_ic_barrage_off);
            barrageToggleButton.setVisibility(8);
            barrageOn = false;
            state = 0;
            barrageIsOpen = false;
        } else {
            openDanmaku();
            barrageButton.setImageResource(R.drawable.mz_video_player_ic_barrage_on);
            verticalBarrageButton.setImageResource(R.drawable.mz_video_player_ic_barrage_on);
            if (isHorizontalLayout()) {
                barrageToggleButton.setVisibility(0);
            }
            barrageOn = true;
            state = 1;
            barrageIsOpen = true;
        }
        StatsReporterProxy.getInstance().reportState(AppConfig.getAppContext(), state);
        this.barrageShown = barrageIsOpen;
        if (playerCallback != null) {
            playerCallback.setDanmakuEnabled(barrageIsOpen);
        }
    }

    /**
     * Without login and access token the manager is asked to show the controls; otherwise the
     * input is requested through the insets pass. Stats state 2 is reported in both cases.
     */
    private void showDanmakuInput(boolean showKeyboard) {
        hideInputMethod();
        if (!isLoggedIn() && StringUtils2.isEmpty(getAccessToken())) {
            if (null != controllerManager) {
                controllerManager.setControlsVisible(true, true);
            }
        } else {
            this.inputShowing = true;
            danmakuUserState = DanmukuUserState.SHOWIPUT;
            if (showKeyboard) {
                showDanmakuSendTv();
            } else {
                hideAllWidgets();
            }
            hideVideoBitrateWidget();
            hideTvListWidget();
            hideMenuWidget();
            // onApplyWindowInsets opens the input that inputShowing asks for.
            requestApplyInsets();
        }
        StatsReporterProxy.getInstance().reportState(AppConfig.getAppContext(), 2);
    }

    /**
     * Closes every floating panel this overlay owns.
     */
    public void hideAllWidgets() {
        hideMenuWidget();
        hideVideoBitrateWidget();
        hideTvListWidget();
        hideRecommendWidget();
        hideTvListWidget();
        hideDanmakuSettingsLayout();
        hideCachedListWidget();
    }

    private void hideAds() {
        hideTrueViewAd();
        hideAdLayout();
    }

    /**
     * Shows or hides the mini top bar; the detail back button hides in discover replay, and the
     * float button returns unless the switch guide is up or playback ended.
     */
    private void updateMiniTopCtrl(boolean isShow) {
        Log.d("OnlineFullPlayerControll", "video showOrhideMiniTopCtrl isShow = " + isShow + "  mMiniTopCtrlLy.isShown() = " + this.miniTopCtrlLayout.isShown() + "  mVideoTipLy.isShown() = " + this.videoTipLayout.isShown());
        if (isDiscoverReplay()) {
            if (detailBackBtn != null) {
                detailBackBtn.setVisibility(8);
            }
        } else if (detailBackBtn != null) {
            detailBackBtn.setVisibility(0);
        }
        if (!adPlaying2 && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.ENDED && miniPlayButton != null && !miniPlayButton.isShown()) {
            miniPlayButton.setVisibility(0);
        }
        if (miniTopCtrlLayout != null) {
            if (isShow) {
                if (!miniTopCtrlLayout.isShown()) {
                    VideoAnimaUtils.showController(this.miniTopCtrlLayout, true);
                }
            } else {
                if (miniTopCtrlLayout.isShown()) {
                    VideoAnimaUtils.hideController(miniTopCtrlLayout, true);
                }
                if (brightnessIcon != null && brightnessIcon.isShown()) {
                    brightnessIcon.setVisibility(8);
                }
            }
        }
    }

    /**
     * Shows or hides the mini bottom bar with its animation.
     */
    private void updateMiniBottomCtrl(boolean isshow) {
        Log.d("OnlineFullPlayerControll", "showOrhideMiniBottomCtrl isshow = " + isshow);
        if (this.miniBottomCtrlLayout != null) {
            if (isshow) {
                if (!this.miniBottomCtrlLayout.isShown()) {
                    VideoAnimaUtils.showController(this.miniBottomCtrlLayout, false);
                }
            } else if (this.miniBottomCtrlLayout.isShown()) {
                VideoAnimaUtils.hideController(this.miniBottomCtrlLayout, false);
            }
        }
    }

    /**
     * Mini pause and seek bar, the same view as hBottomLayout.
     */
    private void showMiniPauseSeek() {
        if (this.miniPauseSeekLayout != null && !this.miniPauseSeekLayout.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showMiniPauseSeekLy()");
            this.miniPauseSeekLayout.setVisibility(0);
        }
    }

    private void hideMiniPauseSeek() {
        if (this.miniPauseSeekLayout != null) {
            Log.d("OnlineFullPlayerControll", "video hideMiniPauseSeekLy()");
            this.miniPauseSeekLayout.setVisibility(8);
        }
    }

    private void showMiniSwitchToFull() {
        if (this.miniSwitchToFullButton != null && !this.miniSwitchToFullButton.isShown()) {
            Log.d("OnlineFullPlayerControll", "video showMiniSwitchToFullBtn()");
            this.miniSwitchToFullButton.setVisibility(0);
        }
    }

    private void hideMiniSwitchToFull() {
        if (this.miniSwitchToFullButton != null) {
            Log.d("OnlineFullPlayerControll", "video hideMiniSwitchToFullBtn()");
            this.miniSwitchToFullButton.setVisibility(8);
        }
    }

    private void noopStart() {
    }

    private void noopStop() {
    }

    private void setAdjustingFlag() {
        isAdjusting = true;
    }

    private void clearAdjustingFlag() {
        isAdjusting = false;
    }

	private int lastProgress;
	private VideoImageButton playButton2;
	private VideoImageButton fullScreenButton;
	private TextView topTitle;
	private VideoImageButton horizontalMoreButton;
	private VideoImageButton horizontalSwitchButton;
	private RelativeLayout shareLayout;
	private RelativeLayout adBottomLayout;
	private VideoImageButton playButton3;
	private VideoImageButton miniSoundBtn;
	private TextView spentTime;
	private TextView totalTime;
	private LinearLayout backTextLayout;
	private VideoImageButton closeReplayButton;
	private TextView fullScreenSubtitle;
	private ImageView volumeIcon;
	private SeekBar volumeSeekBar2;
	private MoveTextview shouqiNotifyTv;
	private BtnTextview showVideoBitrateBtn;
	private LinearLayout menuWidgetController;
	private int adTime = 0;
	private boolean isCurrentScreenLock = false;
	private boolean screenReady = false;
	private boolean isDragProcess = false;
	private boolean adAllPause = false;
	private boolean brightnessChanging = false;
	private boolean adMoreHasShown = false;
	private boolean adLayoutShow = false;
	private boolean adIconBtnShow = false;
	private boolean isEpisodeEnabled = false;
	private boolean isEpisodeHasShow = false;
	private boolean isBtnVisible = false;
	private boolean isLayoutVisible = false;
	private boolean floatWindowRecover = false;
	private String lastTipMessage = "";
	private ArrayList<String> tipList = new ArrayList<>();
	private int noNetCount = 0;

	/**
	 * adShareBtn shows only while isBrightnessAdjusting holds and bitrateButton is not shown.
	 */
	private void updateAdvButton() {
		if (isBrightnessAdjusting) {
			if (bitrateButton != null && bitrateButton.isShown()) {
				adShareBtn.setVisibility(View.GONE);
			} else if (adShareBtn != null && !adShareBtn.isShown()) {
				adShareBtn.setVisibility(View.VISIBLE);
			}
		} else if (adShareBtn != null && adShareBtn.isShown()) {
			adShareBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the ad detail layout and ad volume area and moves the bitrate tip above them.
	 */
	private void showAdvLayout() {
		if (adDetailLayout != null && !adDetailLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showAdvLy");
			adDetailLayout.setVisibility(View.VISIBLE);
			refreshSwitchUi();
		}
		hideTitle();
		if (adContainer2 != null && !adContainer2.isShown()) {
			adContainer2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides every ad view: countdown, mute button, details link, volume area and detail layout.
	 */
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

	/**
	 * The seek box and the percentage box share the centre, so one is hidden before the other
	 * shows.
	 */
	private void hideSeekInfoShowVolume() {
		hideSeekTimeInfo();
		showVolumeLightText();
	}

	/**
	 * Shows the top bar, then its buttons: none in multi-window, otherwise the wide or vertical
	 * set.
	 */
	private void updateBottomControls() {
		if (bottomCtrlLayout != null && !bottomCtrlLayout.isShown()) {
			VideoAnimaUtils.showController(bottomCtrlLayout, true);
		}

		if (isHorizontalPlaying()) {
			hideHorizontalButtons();
		} else {
			updateHorizontalControls();
		}
	}

	private void hideMenuLayout() {
		if (bottomCtrlLayout != null) {
			VideoAnimaUtils.hideController(bottomCtrlLayout, true);
		}
	}

	/**
	 * Clears both top button sets, then shows the one matching the layout.
	 */
	private void updateHorizontalControls() {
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

	/**
	 * Shows the wide top buttons only in PLAYING or PAUSED and not while isManagerCastOn; each
	 * button has its own condition, and ids not listed stay hidden.
	 */
	private void showHorizontalButtons() {
		if (!isLandscape()) {
			return;
		}
		if (isManagerCastOn()) {
			return;
		}
		if (bottomButtonsLayout != null) {
			// the last child is left as it is
			for (int i = 0; i < bottomButtonsLayout.getChildCount() - 1; i++) {
				if (!bottomButtonsLayout.getChildAt(i).isShown()) {
					// The danmaku keyboard needs danmaku on, the danmaku button needs
					// controllerVisible with no switch guide, and the VR button needs
					// isEpisodePanelShowing.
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

	/**
	 * Hides the clock and battery view and every top button except the last child.
	 */
	private void hideHorizontalButtons() {
		if (timeAndPowerView != null && timeAndPowerView.isShown()) {
			timeAndPowerView.setVisibility(View.GONE);
		}
		if (bottomButtonsLayout != null) {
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

	/**
	 * The full bottom bars show only in the PLAYING and PAUSED states.
	 */
	private void showHFullBottomLayout() {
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

	/**
	 * The seek box replaces the bars at once, without animations.
	 */
	private void showSeekTimeInfo() {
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

	/**
	 * Showing the lock button also shows the full control container, and message 1003 hides the
	 * button again after 2000 ms.
	 */
	private void showLockButton() {
		showFullCtrlView();
		if (danmakuLayout != null && !danmakuLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showLockButton()");
			danmakuLayout.setVisibility(View.VISIBLE);
		}
		handler.removeMessages(1003);
		handler.sendEmptyMessageDelayed(1003, 2000L);
	}

	private void hideLockButton() {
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
		if (lockLayout != null) {
			Log.d("OnlineFullPlayerControll", "video hideMiniCtrlView");
			lockLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides every bar and control container at once, with no animation and no pending auto-hide.
	 */
	private void hideAllControls() {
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

	/**
	 * The tip is pinned bottom-left with a fixed left margin before it shows.
	 */
	private void showSwitchTips() {
		if (shouqiNotifyTv != null && !shouqiNotifyTv.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showSwitchTipsTv");
			shouqiNotifyTv.setPosition(MoveTextview.Position.BOTTOM_LEFT);
			shouqiNotifyTv.setMarginValue(this.getResources()
					.getDimensionPixelSize(
							R.dimen.vb_play_switch_bitrate_tip_text_left_margin), 0, 0, 0);
			shouqiNotifyTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the bitrate tip and clears isBarrageUserSet with it.
	 */
	@Override
	public void hideMiniPanel() {
		if (shouqiNotifyTv != null && shouqiNotifyTv.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideSwitchTipsTv");
			isBarrageUserSet = false;
			shouqiNotifyTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a network message unless recommendations are up. The no-network and mobile-network
	 * messages also set the button and playerTipType; any other text keeps the previous type and
	 * button text.
	 */
	@Override
	public void setTipText(String mreason, boolean jumpPage) {
		if (recommendWidget != null && recommendWidget.isShown()) {
			return;
		}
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

			showNetWorkTip();
			adCountText.setText(mreason);
		}
	}

	private void showNetWorkTip() {
		if (adCountText != null && !adCountText.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showNetWorkTip()");
			adCountText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hiding the network tip also hides tipLayout.
	 */
	private void hideNetWorkTip() {
		if (adCountText != null && adCountText.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideNetWorkTip()");
			adCountText.setVisibility(View.GONE);
		}
		hideTipLayout();
	}

	/**
	 * Rebuilds the tip area from playerTipType. NONE shows nothing, and BROWSER calls onBack
	 * after showing the layout.
	 */
	private void updateTipView() {
		// The mobile-network and no-network types share the network tip view.
		if (playerTipType == OnLinePlayerConst.PlayerTipTypeEnum.MOBILE_NETWORK
				|| playerTipType == OnLinePlayerConst.PlayerTipTypeEnum.NONE_NETWORK) {
			showVideoTipLayout();
			showNetWorkTip();
		} else if (playerTipType == OnLinePlayerConst.PlayerTipTypeEnum.VIP) {
			showVideoTipLayout();
			showVipTipView();
		} else if (playerTipType == OnLinePlayerConst.PlayerTipTypeEnum.TIP) {
			showVideoTipLayout();
			showPlayVideoTip();
		} else if (playerTipType == OnLinePlayerConst.PlayerTipTypeEnum.REPLAY) {
			showVideoTipLayout();
			showReplayLayout();
		} else if (playerTipType == OnLinePlayerConst.PlayerTipTypeEnum.BROWSER) {
			showVideoTipLayout();
			onBack();
		}
	}

	/**
	 * Records REPLAY and shows the end view: from the discover list the mini title or full replay
	 * view, when recommendations are shown they refresh, and otherwise the mini title in mini mode
	 * or the full replay view.
	 */
	private void showReplayLayout() {
		Log.d("OnlineFullPlayerControll", "video showReplayLayout()");
		playerTipType = OnLinePlayerConst.PlayerTipTypeEnum.REPLAY;
		hideNetTipAndResetLayout();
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
				recommendWidget.show();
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

	/**
	 * Hides both forms of the replay view.
	 */
	private void hideReplayLayout() {
		if (replayLayout != null) {
			replayLayout.setVisibility(View.GONE);
		}
		if (miniReplayTitle != null) {
			miniReplayTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * The percentage box replaces the bars at once.
	 */
	private void showVolumeLightText() {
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

	/**
	 * tipLayout is the tip container; the VR countdown shows it.
	 */
	private void showDanmakuSettingsLayout() {
		if (tipLayout != null && !tipLayout.isShown()) {
			tipLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Closing it also hides the controls unless the manager reports ad mode.
	 */
	private void hideDanmakuSettingsLayout() {
		if (tipLayout != null && tipLayout.isShown()) {
			tipLayout.setVisibility(View.GONE);
			if (!isManagerEpisodeEnabled()) {
				this.hideControls();
			}
		}
	}

	/**
	 * Shown through addWidget so the controls animate out first.
	 */
	private void showMenuWidget() {
		if (menuWidget != null && !menuWidget.isShown()) {
			addWidget(menuWidget);
		}
	}

	private void hideMenuWidget() {
		if (menuWidget != null && menuWidget.isShown()) {
			menuWidget.hide();
		}
	}

	/**
	 * Dismisses the more-tips popup if it is open.
	 */
	final void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}

	/**
	 * The wide layout opens the panel through addWidget, the other layouts show it directly;
	 * either way a stats event is reported.
	 */
	private void showVideoBitrateWidget() {
		if (bitrateWidget != null && !bitrateWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showVideoBitrateWidget()");
			if (isHorizontalLayout()) {
				addWidget(bitrateWidget);
			} else {
				bitrateWidget.show();
			}

			StatsReporterProxy.getInstance().reportTriple("\u64ad\u653e\u9875",
					"v_click_definition_player", "");
		}
	}

	private void hideVideoBitrateWidget() {
		if (bitrateWidget != null && bitrateWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideVideoBitrateWidget()");
			bitrateWidget.hide();
		}
	}

	/**
	 * The danmaku entry shows only when the manager shows its controller, the input is closed, in
	 * full mode outside discover replay, for a danmaku-capable video outside live mode, and not
	 * while locked.
	 */
	private void showDanmakuSendTv() {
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

	private void hideDanmakuSendTv() {
		if (bottomBarLayout != null && bottomBarLayout.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideDanmakuSendTv()");
			bottomBarLayout.setVisibility(View.GONE);
		}
	}

	private boolean isDanmakuInputShown() {
		return danmakuInputView != null && danmakuInputView.isShown();
	}

	private void showDanmakuInputView() {
		if (danmakuInputView != null && !danmakuInputView.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showDanmakuInputView()");
			danmakuInputView.show();
		}
	}

	private void hideDanmakuInputView() {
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

	/**
	 * Tells the manager the controls hid and removes the danmaku entry.
	 */
	private void onControllerHideA() {
		if (controllerManager != null) {
			controllerManager.onHideControls();
		}
		hideDanmakuSendTv();
	}

	/**
	 * Right margin for the danmaku guide: the width of three top buttons, four when the VR button
	 * shows, plus padding and margin, minus the guide's own offset. E.g. 120 px buttons with 20,
	 * 40 and 30 px give 360 + 20 + 40 - 30 = 390.
	 */
	private int getGuideWidgetRightMargin() {
		int buttonSize = 0;
		if (speedButton != null) {
			// AT_MOST with the largest size lets the button take its natural width.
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
		int showButtonCount = 3;
		if (isEpisodePanelShowing) {
			showButtonCount = 4;
		}
		return showButtonCount * buttonSize
				+ leftRightpadding + rightMargin - needForDanmaGuideLeftMargin;
	}

	/**
	 * Loads the current play bean into the cached list before showing it, and reports a stats
	 * event.
	 */
	private void showTvVarietyListWidget() {
		if (cachedListWidget != null && !cachedListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showTvVarietyListLayout()");
			cachedListWidget.setRemotePlayBean(getRemotePlayBean());
			cachedListWidget.show();
			StatsReporterProxy.getInstance().reportTriple("\u64ad\u653e\u9875",
					"v_click_cache_player", "");
		}
	}

	/**
	 * Always tells the widget to hide, then hides it again if it still reports shown.
	 */
	private void hideCachedListWidget() {
		if (cachedListWidget != null) {
			cachedListWidget.hide();
		}
		if (cachedListWidget != null && cachedListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideCachedListWidget()");
			cachedListWidget.hide();
		}
	}

	/**
	 * The episode list reloads its data and is marked updated before addWidget opens it.
	 */
	private void showTvListWidget() {
		if (tvListWidget != null && !tvListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video showTvVarietyListLayout()");
			updateTvList(true);
			addWidget(tvListWidget);
		}
	}

	private void hideTvListWidget() {
		if (tvListWidget != null && tvListWidget.isShown()) {
			Log.d("OnlineFullPlayerControll", "video hideTvVarietyListLayout()");
			tvListWidget.hide();
		}
	}

	/**
	 * Shows the two next buttons, downloadButton and previousButton, unless they already show.
	 */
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
		return recommendWidget != null && recommendWidget.isShown();
	}

	/**
	 * 广告是否展示，并且不是小窗模式
	 *
	 * @return
	 */
	private boolean isAdvShownNotMini() {
		// Despite the name, true while the screen is locked by a long press and the player is not
		// mini; taps, double taps and scrolls check it.
		return adShowing && !isControllerShowing();
	}

	/**
	 * Reads the mini player flag from PlayerOutDataBean; the mini and full layout choices follow
	 * it.
	 */
	@Override
	public boolean isControllerShowing() {
		return PlayerOutDataBean.getInstance().isMiniPlayer();
	}

	/**
	 * True when the play bean says playback came from the discover list.
	 */
	private boolean isFromDiscoverList() {
		return getRemotePlayBean() != null
				&& getRemotePlayBean().isFromDiscoverListPlay();
	}

	/**
	 * Discover replay needs both the discover list and the flag set by setDiscoverState or
	 * backKeyPress.
	 */
	private boolean isDiscoverReplay() {
		return isFromDiscoverList() ? isDanmakuShown : false;
	}

	private boolean isSecondFragmentShown() {
		return PlayerOutDataBean.getInstance().isSecondFragmentShown();
	}

	private boolean isExpandStartAnimating() {
		return PlayerOutDataBean.getInstance().isExpandStartAnimator();
	}

	/**
	 * True while any floating panel of this overlay is open; a tap then closes panels instead of
	 * toggling the controls.
	 */
	private boolean isAnyPanelShown() {
		return (menuWidget != null && menuWidget.isShown())
				|| (tvListWidget != null && tvListWidget.isShown())
				|| (cachedListWidget != null && cachedListWidget.isShown())
				|| (danmakuInputView != null && danmakuInputView.isShown())
				|| (tipLayout != null && tipLayout.isShown())
				|| (danmakuInputLayout2 != null && danmakuInputLayout2.isShown())
				|| (bitrateWidget != null && bitrateWidget.isShown());
	}
    private VideoImageButton switchButton;
    private VideoImageButton fastForwardButton2;
    private VideoImageButton previousButton2;
    private VideoImageButton barrageButton2;
    private TextView adCountdownView;
    private int valueStep = 1;
    private boolean tvListUpdated = false;

    /**
     * The cache button works only when the bean allows caching and downloads are enabled.
     */
    private boolean isCachedButtonEnabled() {
        RemotePlayBean data = getRemotePlayBean();
        return data != null && data.isCachedBtnEnable() && DownloadPaths.enabled;
    }

    /**
     * True only in the PLAYING and PAUSED states; the full bars, wide buttons and touch gestures
     * depend on it.
     */
    private boolean isLandscape() {
        return (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PLAYING
                || VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PAUSED);
    }

    private boolean isPlaying() {
        return controllerManager != null && controllerManager.isPlaying();
    }

    final boolean isManagerPlaying() {
        return controllerManager != null && controllerManager.isReady();
    }

    private boolean isManagerEpisodeEnabled() {
        return controllerManager != null && controllerManager.isAdMode();
    }

    /**
     * True when the top bar and one of the two full bottom bars show.
     */
    private boolean isBottomControlsShown() {
        return bottomCtrlLayout != null
                && bottomBarLayout2 != null
                && bottomLayout2 != null
                && bottomCtrlLayout.isShown()
                && (bottomBarLayout2.isShown() || bottomLayout2.isShown());
    }

    /**
     * Full bars or the mini ad/top bar pair count as shown.
     */
    private boolean isAnyControlShown() {
        boolean advVisible = adContainer != null
                && bottomLayout != null
                && adContainer.isShown()
                && bottomLayout.isShown();
        return isBottomControlsShown() || advVisible;
    }

    private boolean isManagerVisible() {
        return controllerManager != null && controllerManager.isControllerShowing();
    }

    /**
     * Full mode reports loading to the manager and shows the danmaku entry unless adVisible; mini
     * mode and discover replay hide the entry.
     */
    private void updateControlVisibility() {
        int visibility = 8;
        if (isControllerShowing() || isDiscoverReplay()) {
            visibility = 0;
        }
        if (controllerManager != null) {
            controllerManager.setLoading(visibility == 8);
        }
        visibility = isControllerShowing() || isDiscoverReplay() ? 8 : 0;
        if (visibility == 0) {
            if (!this.adVisible) {
                showDanmakuSendTv();
            }
        } else if (visibility == 8) {
            hideDanmakuSendTv();
        }
    }

    private boolean isDanmakuAllowed() {
        return controllerManager != null && controllerManager.isCompleted();
    }

    private boolean isDanmakuHidden() {
        return controllerManager != null && controllerManager.isLiveMode();
    }

    private boolean isDanmakuOn() {
        return controllerManager != null && controllerManager.isFullMode();
    }

    private boolean isVrOn() {
        return controllerManager != null && controllerManager.isPaused();
    }

    private boolean isManagerCastOn() {
        return controllerManager != null && controllerManager.isSeeking();
    }

    /**
     * Wide layout means a wide screen outside multi-window.
     */
    final boolean isHorizontalLayout() {
        return !isBottomShown && ScreenUtils.isWideScreen();
    }

    /**
     * Multi-window is treated as its own layout for the bottom bar and top buttons.
     */
    private boolean isHorizontalPlaying() {
        return ScreenUtils.isInMultiWindow(activity);
    }

    /**
     * Back from full screen: hides the percentage box and lock button, restores the system
     * brightness and sends BACK. For detail videos the player is marked mini first and true is
     * returned.
     */
    private boolean handleBackPressed() {
        boolean adShown = false;
        if (this.handler != null) {
            this.handler.removeMessages(1017);
            hideVolumeLightText();
        }
        hideLockButton();
        if (isDanmakuOn()) {
            this.horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_off);
        }
        hideDanmakuSendTv();
        restoreSystemBrightness();
        hideVolumeLightText();
        applyOrientationLayout();
        if (isDetailVideo2()) {
            if (!isControllerShowing()) {
                PlayerOutDataBean.getInstance().setIsMiniPlayer(true);
            }
            adShown = true;
        }
        if (this.controllerManager != null) {
            this.controllerManager.setDiscoverMode(isFromDiscoverList());
            this.controllerManager.handleClick(ControllerManager.ClickType.BACK);
        }
        return adShown;
    }

    private boolean isDetailVideo2() {
        return PlayerOutDataBean.getInstance().isDetailVideo();
    }

    /**
     * Rebuilds the top and bottom bars, settings buttons and tip area, then refreshes size, layout
     * and brightness.
     */
    @Override
    public void setOnlineFullPlayerControllState() {
        Log.d(TAG, "video setOnlineFullPlayerControllState");
        updateHorizontalControls();
        updateBottomControls();
        updateSettingsButtons();
        updateTipView();
        initScreenSize(this.activity);
        applyOrientationLayout();
        initBrightness();
    }

    /**
     * 选集更新数据
     */
    public void updateTvList(boolean markUpdated) {
        // The episode list reloads from the current play bean.
        if (this.tvListWidget != null) {
            this.tvListWidget.loadDetail(getRemotePlayBean());
        }
        if (markUpdated) {
            this.tvListUpdated = true;
        }
    }

    /**
     * 是否需要显示推荐
     */
    @Override
    public void setNeedRecommendState(boolean isShow) {
        // The flag gates loading recommendations at the end of the video.
        this.isFullscreenReady = isShow;
    }

    /**
     * 根据是否可缓存更新缓存按钮
     */
    private void updateCacheButtonState() {
        // A disabled cache button is dimmed to 30% opacity.
        if (this.cacheButton != null) {
            if (isCachedButtonEnabled()) {
                this.cacheButton.setAlpha(1.0F);
                this.cacheButton.setEnabled(true);
            } else {
                this.cacheButton.setAlpha(0.3F);
                this.cacheButton.setEnabled(false);
            }
        }
    }

    private void updateCacheVisibility() {
        if (this.controllerManager != null) {
            int i;
            // The back button (vertical_danmaku) shows only with no ad, for a video with danmaku
            // and outside live mode. Hiding it also clears barrageOn.
            if (!this.controllerManager.isAdShowing() && isDanmakuAllowed() && !isDanmakuHidden()) {
                i = 0;
            } else {
                i = 8;
            }
            if (i == 0) {
                this.controllerVisible = true;
            }
            if (i == 8) {
                this.controllerVisible = false;
                this.barrageOn = false;
            }
            if (this.backButton != null) {
                this.backButton.setVisibility(i);
            }
        }
    }

    /**
     * vr控制按钮
     */
    private void updateVrState() {
        // The VR button's condition and the guide's button count follow isDanmakuHidden; the icon
        // shows VR on while isDanmakuOn.
        int i = isDanmakuHidden() ? 0 : 8;
        if (i == 8) {
            this.isEpisodePanelShowing = false;
        } else {
            this.isEpisodePanelShowing = true;
        }
        if (this.horizontalVrBtn != null) {
            if (!isDanmakuOn()) {
                this.horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_off);
                this.horizontalVrBtn.setAlpha(0.8F);
            } else {
                this.horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_on);
                this.horizontalVrBtn.setAlpha(1.0F);
            }
        }
    }

    /**
     * vr点击事件
     */
    private void toggleVrMode() {
        // When isDanmakuOn holds only the off icon is shown; otherwise a 3 s countdown starts. The
        // timer starts 1 s later and ticks at once, so the text reads 3, then 2 at 1 s, 1 at 2 s,
        // and at 3 s the layout closes and VR is requested.
        if (this.horizontalVrBtn != null) {
            if (isDanmakuOn()) {
                this.horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_off);
            } else {
                countdownSeconds = 3;
                OnlineFullPlayerControll.this.adCountdownView.setText(String.valueOf(countdownSeconds));
                this.horizontalVrBtn.setImageResource(R.drawable.mz_video_player_ic_vr_on);
                showDanmakuSettingsLayout();
                if (OnlineFullPlayerControll.this.handler != null) {
                    OnlineFullPlayerControll.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            OnlineFullPlayerControll.this.startUiTimer();
                        }
                    }, 1000L);
                }
            }
        }
    }

    /**
     * 隐藏各浮层并重置布局
     */
    private void hideNetTipAndResetLayout() {
        // Clears locks, controls, panels and ad views before a tip shows; playerTipType is left as
        // the caller set it, and the tip container is made visible at the end.
        noopStart();
        markScreenUnlocked();
        cancelHide();
        onReplayClick();
        hideControls();
        onSwitchFloatClick();
        hideTopControls();
        hideTvListWidget();
        hideCachedListWidget();
        hideMiniPanel();
        hideVideoBitrateWidget();
        hideMenuWidget();
        showAdDetails();
        showVideoTipLayout();
        onTipsHide();
    }

    /**
     * 按播放状态更新各控件
     */
    private void setControllState(boolean hideSystemBars) {
        // Rebuilds the controls for the current state: rest toast, mini or full container, then
        // per playerState the rest tip, pause tip, playing view or end state.
        showRestToast(this.currentBrightnessMode);
        if (hideSystemBars) {
            ScreenUtils.setSystemBarsVisible(this.activity, false);
        }
        hideAllControls();
        if (isControllerShowing() || isDiscoverReplay()) {
            showMiniCtrlView();
        } else {
            resetVolumeBar();
            showFullCtrlView();
        }
        // The rest tip state is restored through onNext.
        if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.SHOWRESTTIP) {
            onNext();
        } else if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PAUSED) {
            if (this.adVisible) {
                onTipsHide();
            }
        } else if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PLAYING) {
            hideMaskView();
            cancelHide();
            if (!isCompleted) {
                showDanmakuSendTv();
            }
        } else if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.ENDED) {
            // The ended state shows the pause icons.
            setPlayingState(true);
        } else if (!isLandscape()) {
            onTipsHide();
        }
        // While isManagerCastOn holds the title hides; otherwise the danmaku entry follows the
        // mode.
        if (isManagerCastOn()) {
            hideTitle();
        } else {
            updateControlVisibility();
        }
        if (isLoadingDone) {
            if (this.handler != null) {
                this.handler.removeMessages(2008);
            }
            hideMiniPanel();
        }
        applyOrientationLayout();
    }

    @Override
    public void setDiscoverState(boolean discoverState) {
        this.isDanmakuShown = discoverState;
    }

    /**
     * 设置是否显示
     */
    private void updateSettingsButtons() {
        // The vertical rotate button shows outside multi-window and live mode; in restricted mode
        // it and the horizontal play button are disabled.
        int i;
        if (!isDanmakuHidden() && !ScreenUtils.isInMultiWindow(this.activity)) {
            i = 0;
        } else {
            i = 8;
        }
        this.hVrButton.setVisibility(i);
        if (ScreenUtils.isRestrictedMode(getCurrentContext())) {
            this.backButton2.setEnabled(false);
            this.hVrButton.setEnabled(false);
            return;
        }
        this.backButton2.setEnabled(true);
        this.hVrButton.setEnabled(true);
    }

    /**
     * 设置音量大小
     */
    private void setVolumeLevel(int level) {
        // Writes the music stream volume with FLAG_VIBRATE, the only flag passed here.
        Log.d(TAG, "video setVolumeLevel iLevel: " + level);
        if (this.audioManager != null) {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, AudioManager.FLAG_VIBRATE);
        }
    }


    /**
     * With true the volume is derived from the progress, with false the progress from the volume;
     * e.g. progress 5000 with a maximum of 15 gives volume 7. While isDanmakuEnabled holds the box
     * reads 100% and the volume is left alone.
     */
    private void setVolumBarProgress(boolean mode) {
        Log.d(TAG, "video setVolumBarProgress()");
        if (this.isDanmakuEnabled) {
            this.cachedListIcon.setImageResource(R.drawable.mz_video_player_toast_ic_volume_on);
            this.cachedListText.setText("100%");
            this.progressSeekBar2.setProgress(10000);
        } else {
            if (mode) {
                this.currentVolume = this.volumeProgress * this.maxVolume / 10000;
            } else if (this.maxVolume > 0) {
                this.volumeProgress = this.currentVolume * 10000 / this.maxVolume;
            }
            setVolumeLevel(this.currentVolume);
            this.cachedListText.setText(this.volumeProgress * 100 / 10000 + "%");
            this.progressSeekBar2.setProgress(this.volumeProgress);
            if (this.volumeProgress == 0) {
                this.cachedListIcon.setImageResource(R.drawable.mz_video_player_toast_ic_volume_off);
            } else {
                this.cachedListIcon.setImageResource(R.drawable.mz_video_player_toast_ic_volume_on);
            }
        }
    }


    /**
     * Shows the brightness percentage, then turns the progress into a value in the range, e.g.
     * 5000 in 30..255 gives 142, applies it to the window and stores it for later runs.
     */
    private void updateLightBar() {
        this.cachedListText.setText(this.brightnessProgress * 100 / 10000 + "%");
        this.progressSeekBar2.setProgress(this.brightnessProgress);
        this.cachedListIcon.setImageResource(R.drawable.video_player_light);
        this.appBrightnessValue = (minBrightness + this.brightnessProgress * (maxBrightness - minBrightness) / 10000);
        if (this.activity != null) {
            ScreenUtils.setWindowBrightness(this.activity, this.appBrightnessValue, maxBrightness);
            // The stored value lets initBrightness and applyAppBrightness apply it again.
            Constant.downloadCountTotal = this.appBrightnessValue;
            VideoServiceImplHelper.getInstance().setState(Constant.downloadCountTotal);
        }
        Log.d(TAG, "video setLightBarProgress mAppBrightness : " + this.appBrightnessValue);
    }


    private void setBitrateTvStr(String text) {
        if (this.bitrateBtn != null) {
            this.bitrateBtn.setText(text);
        }
    }


    /**
     * The next buttons hide while the manager is remotely connected.
     */
    private void updatePlayNextState() {
        Log.d(TAG, "video setPlayNextBtnState() mVideoList.size() = "
                + VideoPlayerDataBean.getInstance().mVideoList.size()
                + "  >>mCurrentPlayIndex = "
                + VideoPlayerDataBean.getInstance().mCurrentPlayIndex);
        if (this.controllerManager != null && this.controllerManager.isRemoteConnected()) {
            hidePlayNextButtons();
        } else {
            showPlayNextButtons();
        }
    }

    /**
     * 更新 tv 列表状态
     */
    private void updateTvListState() {
        // With a remote available, multi-window and the narrow layout use the vertical list button
        // and the wide layout the horizontal one; otherwise both hide.
        Log.d(TAG, "video setTvListBtnState() VideoPlayerDataBean.getInstance().mVideoList.size() = "
                + VideoPlayerDataBean.getInstance().mVideoList.size());
        if (this.bitrateButton != null && this.episodeListButton != null) {
            if (this.controllerManager != null && this.controllerManager.isRemoteAvailable()) {
                if (isHorizontalPlaying()) {
                    this.bitrateButton.setVisibility(View.VISIBLE);
                    this.episodeListButton.setVisibility(View.GONE);
                } else if (isHorizontalLayout()) {
                    this.episodeListButton.setVisibility(View.VISIBLE);
                    this.bitrateButton.setVisibility(View.GONE);
                } else {
                    this.bitrateButton.setVisibility(View.VISIBLE);
                    this.episodeListButton.setVisibility(View.GONE);
                }
            } else {
                this.episodeListButton.setVisibility(View.GONE);
                this.bitrateButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns a scroll distance into brightness progress, clamped to 0..10000; e.g. 30 px with a 600
     * px drag length adds 500.
     */
    private void adjustLightByDelta(int delta) {
        if (this.dragProgress == 0) {
            this.dragProgress = getResources().getDimensionPixelSize(R.dimen.vb_volume_light_adjustment_length);
        }

        this.brightnessProgress = (delta * 10000 / this.dragProgress + this.brightnessProgress);
        if (this.brightnessProgress >= 10000) {
            this.brightnessProgress = 10000;
        }
        if (this.brightnessProgress <= 0) {
            this.brightnessProgress = 0;
        }
        updateLightBar();
    }

    /**
     * Turns a scroll distance into volume progress, clamped to 0..10000, and applies it to the
     * stream.
     */
    private void adjustVolumeByDelta(int delta) {
        if (this.dragProgress == 0) {
            this.dragProgress = getResources().getDimensionPixelSize(R.dimen.vb_volume_light_adjustment_length);
        }

        this.volumeProgress = (delta * 10000 / this.dragProgress + this.volumeProgress);
        if (this.volumeProgress >= 10000) {
            this.volumeProgress = 10000;
        }
        if (this.volumeProgress <= 0) {
            this.volumeProgress = 0;
        }
        setVolumBarProgress(true);
    }

    /**
     * One volume key press moves the stream by volumeStep within 0..max; e.g. step 10 from 145 of
     * 150 up reaches 150. The percentage box shows and hides 800 ms later unless isDanmakuOn.
     */
    private void setKeyVolumChange(boolean isVolumeUp) {
        this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (this.currentVolume <= 0) {
            this.currentVolume = 0;
        }
        if (isVolumeUp) {
            if (this.currentVolume < this.maxVolume) {
                this.currentVolume += this.volumeStep;
            }
            if (this.currentVolume >= this.maxVolume) {
                this.currentVolume = this.maxVolume;
            }
        } else {
            if (this.currentVolume > 0) {
                this.currentVolume -= this.volumeStep;
            }
            if (this.currentVolume <= 0) {
                this.currentVolume = 0;
            }
        }
        // While isManagerCastOn holds, the mute button and isCommentVisible follow whether the
        // volume is 0.
        if (isManagerCastOn()) {
            if (this.currentVolume != 0) {
                this.isCommentVisible = false;
                if (this.volumeButton != null) {
                    this.volumeButton.setEnabled(true);
                    this.volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_on));
                }
            } else {
                this.isCommentVisible = true;
                if (this.volumeButton != null) {
                    this.volumeButton.setEnabled(false);
                    this.volumeButton.setImageDrawable(getResources().getDrawable(R.drawable.mz_video_player_toast_ic_volume_off));
                }
            }
        }
        PlayerOutDataBean.getInstance().setCurrentVolume(this.currentVolume);
        setVolumBarProgress(false);
        if (!isDanmakuOn()) {
            hideSeekInfoShowVolume();
            this.handler.removeMessages(1017);
            this.handler.sendEmptyMessageDelayed(1017, 800L);
        }
    }

    /**
     * Chooses the tip text: the pause text when playing after a user pick, the success or
     * switching text formatted with the name, otherwise the failure text; the name is highlighted
     * and the tip shown.
     */
    private void showBitrateSwitchTip(boolean isFailed, boolean isSwitchedResult, boolean isPlaying, String text) {
        String tip = getResources().getString(R.string.vb_online_player_switching_bitrate_tips);
        String messageTip;
        if (isPlaying && isBarrageUserSet) {
            messageTip = getResources().getString(R.string.vb_online_player_switching_bitrate_pause);
        } else if (isFailed || isSwitchedResult) {
            messageTip = String.format(isSwitchedResult ? getResources().getString(R.string.vb_online_player_switching_bitrate_success) : tip, text);
        } else {
            messageTip = getResources().getString(R.string.vb_online_player_switching_bitrate_fail);
        }
        if (this.marqueeText != null) {
            this.marqueeText.setHighlightText(messageTip, text, getResources().getColor(R.color.vb_video_color));
        }

        showSwitchTips();
    }

    /**
     * Saves the danmaku draft and passes the barrage state to the manager, both only when
     * isDanmakuAllowed.
     */
    private void performDanmakuSend() {
        if (isDanmakuAllowed()) {
            if (this.danmakuInputView != null) {
                this.danmakuInputView.saveComment();
            }
            if (this.controllerManager != null) {
                this.controllerManager.setLandscape(this.barrageShown);
            }
        }
    }

    private RemotePlayBean getRemotePlayBean() {
        return controllerManager == null ? null : controllerManager.getRemotePlayBean();
    }

    private boolean isLoggedIn() {
        return VideoPlayerDataBean.getInstance().getIsLogin();
    }

    private String getAccessToken() {
        return VideoPlayerDataBean.getInstance().getAccessToken();
    }

    /**
     * Routes a scroll: a horizontal one seeks, given a known duration in full mode with no ad
     * countdown, and a vertical one changes brightness on the left half or volume on the right
     * half.
     */
    private void handleGestureScroll(MotionEvent down, MotionEvent move, float deltaX, float deltaY, GestureOrientation.ScrollOrientation scrollOrientation) {
        if (down.getY() < this.bottomMarginFlag) {
            return;
        }
        if (GestureOrientation.ScrollOrientation.SCROLL_INVALID == scrollOrientation) {
            this.isBrightnessTouch = false;
            this.isBrightnessEnabled = false;
            this.brightnessAdjusting = false;
        } else if (GestureOrientation.ScrollOrientation.SCROLL_HORIZONTAL == scrollOrientation) {
            if (this.totalDuration > 0 && !isControllerShowing() && !isDiscoverReplay() && (this.adCountView == null || !this.adCountView.isShown())) {
                this.isBrightnessTouch = true;
                this.isBrightnessEnabled = false;
                this.brightnessAdjusting = false;
                if (isHorizontalLayout()) {
                    handleSeekDrag(this.horizontalSeekBar, move.getX() - down.getX(), move);
                } else {
                    handleSeekDrag(this.progressSeekBar, move.getX() - down.getX(), move);
                }
            }
        } else if (down.getX() < this.screenWidth * 0.5F) {
            // 左半屏调节亮度
            this.brightnessAdjusting = false;
            // The brightness flag set here stops onGestureEnd from treating this gesture as a
            // seek.
            this.isBrightnessTouch = false;
            this.isBrightnessEnabled = true;
            hideSeekInfoShowVolume();
            adjustLightByDelta((int) deltaY);
        } else {
            // 右半屏调节音量
            this.isBrightnessTouch = false;
            // Right half: volume, again with no seek at gesture end.
            this.brightnessAdjusting = true;
            this.isBrightnessEnabled = false;
            hideSeekInfoShowVolume();
            adjustVolumeByDelta((int) deltaY);
        }
    }

    /**
     * Turns a horizontal drag into a target: a long video moves 0.2 of its duration per screen
     * width, others 0.5. E.g. 600000 ms, half of a 1920 px screen at 0.5 gives 150000 ms ahead of
     * the start.
     */
    private void handleSeekDrag(SeekBar seekBar, float deltaX, MotionEvent event) {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1005);
        }
        double ratio = VideoUtils.isLongDuration(this.totalDuration) ? 0.2D : 0.5D;
        this.currentPosition = (int) (ratio * (this.totalDuration * deltaX) / this.screenWidth) + this.seekStartPosition;
        if (this.currentPosition >= this.totalDuration) {
            this.currentPosition = this.totalDuration;
        } else if (this.currentPosition < 0) {
            this.currentPosition = 0;
        }
        // The seek box appears once the target differs from the start by at least one second.
        if (Math.abs(this.currentPosition - this.seekStartPosition) / 1000 > 0) {
            showSeekTimeInfo();
        }
        // Labels and bars are updated only for events whose action is 2; lastTouchTime keeps the
        // progress for onGestureEnd.
        if (event.getAction() == 2) {
            String info;
            if (this.currentPosition > this.seekStartPosition) {
                info = getResources().getString(R.string.vb_seek_time_info, "+", formatTime(Math.abs(this.currentPosition - this.seekStartPosition)));
            } else if (this.currentPosition == this.seekStartPosition) {
                info = getResources().getString(R.string.vb_seek_time_info, " ", formatTime(Math.abs(this.currentPosition - this.seekStartPosition)));
            } else {
                info = getResources().getString(R.string.vb_seek_time_info, "\u2212", formatTime(Math.abs(this.currentPosition - this.seekStartPosition)));
            }
            this.currentTimeText2.setText(formatTime(this.currentPosition > 0 ? this.currentPosition : 0));
            this.seekInfoText.setText(info);
            this.isProgressDragging = true;
            this.touchStartY = event.getRawX();
            this.touchStartX = event.getRawY();
            if (this.downY == -1.0F) {
                this.downY = this.touchStartY;
                this.downX = this.touchStartX;
            }
            // totalDuration is positive here, since handleGestureScroll checks it before calling.
            this.lastTouchTime = (1L * this.currentPosition * 10000L / this.totalDuration);
            this.horizontalSeekBar.setProgress((int) this.lastTouchTime);
            this.volumeSeekBar.setProgress((int) this.lastTouchTime);
            this.brightnessSeekBar.setProgress((int) this.lastTouchTime);
            this.progressSeekBar.setProgress((int) this.lastTouchTime);
            this.downY = this.touchStartY;
            this.downX = this.touchStartX;
        }
    }

    /**
     * A tap toggles the lock button while locked, closes panels when one is open, hides shown
     * controls, and otherwise shows them.
     */
    private void handleSingleTap(MotionEvent event) {
        if (isAdvShownNotMini()) {
            hideSeekTimeInfo();
            if (this.danmakuLayout.isShown()) {
                hideLockButton();
            } else {
                showLockButton();
            }
        } else if (isAnyPanelShown()) {
            onSwitchFull();
        } else if (isAnyControlShown()) {
            hideControls();
        } else {
            showController();
            // The controls brought up stay up when the manager reports ready, and otherwise
            // auto-hide after 5000 ms.
            if (isAnyControlShown() && this.controllerManager != null) {
                if (this.controllerManager.isReady()) {
                    cancelHide();
                } else {
                    scheduleHide(5000);
                }
            }
        }
    }

    /**
     * Formats ms through VideoUtils.formatDuration.
     */
    public String formatTime(int time) {
        return VideoUtils.formatDuration(time);
    }

    /**
     * 注册监听
     */
    private void registerSettingsObservers() {
        // Observes the rotation and brightness settings once; isLocked records the registration.
        if (!this.isLocked) {
            getCurrentContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), false, this.settingsObserver);
            getCurrentContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness"), false, this.brightnessObserver);
            this.isLocked = true;
        }
    }

    /**
     * Removes both observers if registered.
     */
    private void unregisterSettingsObservers() {
        if (this.isLocked) {
            getCurrentContext().getContentResolver().unregisterContentObserver(this.settingsObserver);
            getCurrentContext().getContentResolver().unregisterContentObserver(this.brightnessObserver);
            this.isLocked = false;
        }
    }

    /**
     * Stops the auto-hide and freezes the bars, then records the clamped current position as the
     * seek start.
     */
    private void onSeekStartTracking(SeekBar seekBar) {
        cancelHide();
        this.isProgressDragging = true;
        Log.d(TAG, "video onStartTrackingTouch pos : " + seekBar.getProgress());
        if (this.controllerManager != null) {
            this.currentPosition = this.controllerManager.getCurrentPosition();
        }
        if (this.currentPosition >= this.totalDuration) {
            this.currentPosition = this.totalDuration;
        } else if (this.currentPosition < 0) {
            this.currentPosition = 0;
        }
        this.seekStartPosition = this.currentPosition;
    }
	private VideoImageButton actionButton;
	private MoveTextview switchTipView;
	private VideoImageButton closeButton;
	private LinearLayout adButtonLayout;
	private int currentMode = 0;
	private View contentView;

    /**
     * Turns the released bar's progress into a position, e.g. 2500 of a 200000 ms video gives
     * 50000 ms. Reaching the end loads recommendations and more videos instead of seeking; the
     * seek box hides 100 ms later.
     */
    private void onSeekBarStopTouch(SeekBar seekBar) {
		downY = -1;
		downX = -1;
		lastTouchTime = seekBar.getProgress();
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
		if (totalDuration > 0 && currentPosition >= totalDuration) {
		    if (isFullscreenReady) {
		        if (recommendWidget != null) {
		            recommendWidget.loadRecommend(currentVideoId, totalDuration);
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
		handler.removeMessages(1004);
		handler.sendEmptyMessageDelayed(1004, 100);
		isProgressDragging = false;
		Log.d("OnlineFullPlayerControll","video onStopTrackingTouch mAlreadyPlayTime : "
		        + formatTime(currentPosition) + "  pos : " + seekBar.getProgress());
    }

    /**
     * Only user drags move the preview: the target, signed change and mirror bar follow the
     * finger.
     */
    private void showSeekPreview(SeekBar seekBar,int position, boolean isDragging) {
	if (isDragging) {
            long time = System.currentTimeMillis();
		lastTouchTime = seekBar.getProgress();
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
            if (currentPosition > seekStartPosition) {
                differentTimeStr = getResources().getString(R.string.vb_seek_time_info,"+", formatTime(Math.abs(currentPosition - seekStartPosition)));
            } else if (currentPosition == seekStartPosition){
                differentTimeStr = getResources().getString(R.string.vb_seek_time_info," ", formatTime(Math.abs(currentPosition - seekStartPosition)));
            } else {
                differentTimeStr = getResources().getString(R.string.vb_seek_time_info,"\u2212", formatTime(Math.abs(currentPosition - seekStartPosition)));
            }
		currentTimeText2.setText(formatTime(currentPosition > 0 ? currentPosition : 0));
		seekInfoText.setText(differentTimeStr);
		brightnessSeekBar.setProgress((int) lastTouchTime);
            long timeUsed = System.currentTimeMillis() - time;
	}
    }


    /**
     * The bitrate tip moves above the bottom bars when adVisible holds without the ad detail,
     * otherwise to its normal margin.
     */
    private void refreshSwitchUi() {
        if (switchTipView != null && switchTipView.isShown()) {
            Log.d("OnlineFullPlayerControll","video refreshSwitchUi mIsScreenHorizontal = " + isHorizontalLayout() + " isShowFullCtr() = " + isBottomControlsShown());
            int height = 0;
            if (adVisible && adDetailLayout != null && !adDetailLayout.isShown()) {
                    if (isHorizontalLayout()) {
                        height = getResources().getDimensionPixelOffset(R.dimen.vb_video_bottom_controll_height);
                    } else {
                        height = getResources().getDimensionPixelOffset(R.dimen.vb_video_bottom_controll_height)
                                + getResources().getDimensionPixelOffset(R.dimen.vb_video_vertical_seekbar_layout_height)
                                + getResources().getDimensionPixelOffset(R.dimen.vb_video_vertical_switch_margin);
                    }
                switchTipView.animateMarginTo(height);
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
        // The ad countdown follows the top margin in full mode.
        if (adCountView != null && adCountView.isShown() && !isControllerShowing()) {
            adCountView.animateMarginTo(computeAdCountTopMargin());
        }
    }

    /**
     * 广告时间剩余计算矩阵
     */
    private int computeAdCountTopMargin() {
        // Writes and returns the ad countdown margins: mini mode uses the ad margin, full mode the
        // top bar height when adVisible and the no-margin value otherwise.
        int top = 0;
        if (adCountView != null) {
            top = bottomMarginFlag + getResources().getDimensionPixelOffset(R.dimen.vb_video_player_ad_count_tv_top_margin);
            int right = getResources().getDimensionPixelSize(R.dimen.vb_video_player_ad_ly_mini_marginright);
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

		// Applies the wide or narrow layout to the bars, buttons and seek bars, hides or shows the
		// status bar, and tells every widget the layout. All views must be bound, as they are used
		// without null checks.
		applyAdDetailLayout();
		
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
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
		    centerInfoLayout.setBackground(drawable);
		} else {
		    centerInfoLayout.setBackgroundDrawable(drawable);
		}

		// The wide layout needs a wide screen outside multi-window.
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
		    if (activity != null && !isDanmakuInputShown() && !adVisible) {
		        WindowUtils2.setStatusBarVisible(activity.getWindow(), false);
		    }
		} else {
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
		    bitrateButton.setPadding(switchLeftRightPadding, -verticalVerticalExpandListTopPadding, switchLeftRightPadding, 0);
		    if (activity != null) {
		        WindowUtils2.setStatusBarVisible(activity.getWindow(), true);
		    }
		}

		if (endTipLayoutParams != null) {
		    endTipLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.vb_video_loading_cp_tip_margin_top);
		    endTipText.setLayoutParams(endTipLayoutParams);
		}

		// The top bar is pushed down by bottomMarginFlag except for a detail video on a notch
		// screen in multi-window.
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
		if (menuWidget != null) {
			menuWidget.onVisibilityFlagChanged(shouldBeHorizontal);
		}
		if (bitrateWidget != null) {
			bitrateWidget.onVisibilityFlagChanged(shouldBeHorizontal);
		}
		if (danmakuInputView != null) {
		    danmakuInputView.onVisibilityFlagChanged(shouldBeHorizontal);
		}
		if (tvListWidget != null) {
		    tvListWidget.onVisibilityFlagChanged(shouldBeHorizontal);
		}
		if (cachedListWidget != null) {
		    cachedListWidget.onVisibilityFlagChanged(shouldBeHorizontal);
		}
	}

	/**
	 * Sizes the ad views for mini or full mode and gives the details link a rounded background.
	 */
	private void applyAdDetailLayout(){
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
				adClickView.setTextSize(textSize);
				adClickView.setLayoutParams(adClickViewParams);
				adContainer2.setLayoutParams(videoTipParams);
				computeAdCountTopMargin();
				
				if (adCountView != null) {
					adCountView.setExtraLayoutParams();
				}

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
	    // Clears the touch origin and the three gesture flags after a gesture.
	    downX = -1;
	    downY = -1;
	    isBrightnessTouch = false;
	    brightnessAdjusting = false;
	    isBrightnessEnabled = false;
	}
	private int playMode = 1;
	private VideoImageButton adSkipButton;
	private TextView tipText2;

	// VR
	private RelativeLayout vrViewLayout;
	private TextView vrCountText;
	private TextView vrMoreText;
	private RelativeLayout vrMoreViewLayout;

	/**
	 * enableTvList and disableTvList use isAutoBrightness to record whether the episode list is
	 * active, so each call acts once.
	 */
	private void enableTvList() {
		if(!isAutoBrightness && tvListWidget != null){
			tvListWidget.isRapidTouch();
		}
		isAutoBrightness = true;
	}

	private void disableTvList() {
		if(isAutoBrightness && tvListWidget != null){
			tvListWidget.removeDetailVideoListView();
		}
		isAutoBrightness = false;
	}

	private void onNoop() {
	}

	/**
	 * Builds the bitrate panel once and handles its picks.
	 */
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
                        // Picking the current bitrate does nothing; bitrate 1 for a non-VIP user
                        // goes to the VIP-free click.
                        if (bitrate != PlayerOutDataBean.getInstance().getCurrentRate()) {
                            if (bitrate == 1 && !VideoPlayerDataBean.getInstance().isVip()) {
                                if(controllerManager != null)
                                	controllerManager.handleClick(ControllerManager.ClickType.ADV_VIP_FREE);
                                return;
                            }
                            if(controllerManager != null)
                            	controllerManager.setAdMode(bitrate);
                            if(handler != null)
                                handler.removeMessages(2008);
                            // The pick starts a switch: flags mark it as user-made, the button
                            // shows the name and the switching tip appears.
                            isBarrageUserSet = true;
                            isLoadingDone = false;
                            if (bitrateWidget != null) {
                                bitrateWidget.selectBitrate(bitrate);
                                bitrateWidget.hide();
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
						cancelHide();
					}

					@Override
					public void onHidden() {
						// After the panel closes in the wide layout the window is refreshed with
						// false.
						if(isHorizontalLayout()) {
							WindowUtils2.updateWindow(activity.getWindow(), false);
						}
					}
				});
			}
		}
	}

	/**
	 * Builds the menu panel once; its items forward screen, layout, timer and decode choices to
	 * the callback, and its icons open the cached list, bitrate panel, favourite or share.
	 */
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
                        // The timer index picks the label from R.array.vb_time for the stats
                        // report.
                        String[] array = getContext().getResources().getStringArray(R.array.vb_time);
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
                            showVideoBitrateWidget();

                        } else if (index == 2) {
                            if (controllerManager != null)
                                controllerManager.handleClick(ControllerManager.ClickType.FAVORITE);
                        } else if (index == 3) {
                            // Share is sent 350 ms later.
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

	/**
	 * Builds the recommendations panel; more closes the player, replay is passed to the callback,
	 * and a failed load falls back to the replay view.
	 */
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
					public void onMoreClick() {
						if (playerCallback != null) {
							playerCallback.onClose();
						}
					}

					@Override
					public void onReplayClick(boolean isReplay) {
						if (playerCallback != null) {
							playerCallback.setReplayState(isReplay);
						}

					}
				});
				recommendWidget.setOnOnlineListener(new VideoRecommendWidget.OnlineListener() {
					@Override
					public void onPlayOnline(RemotePlayBean remotePlayBean) {
						// 传递该参数到youkuplayer层，play该新视频
						OnlinePlayerMethods.getInstance().playRemoteBean(remotePlayBean);
					}
				});
				recommendWidget.setOnLoadFinishListener(new VideoRecommendWidget.LoadFinishListener() {
					@Override
					public void onLoadFinish(boolean success) {
						if (!success) {
							if (recommendWidget != null && recommendWidget.isShown()) {
								recommendWidget.hide();
								showReplayLayout();
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Builds the episode list once; a selection goes to the callback's updateStatus.
	 */
	private void initTvListWidget() {

		if (tvListWidget == null) {
			isAutoBrightness = false;
			tvListWidget = new VideoOnlineTvList(activity,isHorizontalLayout());
			tvListWidget.setOnPlayerListener(new VideoOnlineTvList.PlayerListener() {
				@Override
				public void onVideoSelected(boolean isVideoContinue, boolean isAutoBrightness, String sourceFrom, int catagory, int autoClickItem, boolean isPlayPgc) {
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


	/**
	 * Builds the cached list once; its download hook starts the plugin service and updates the
	 * calling activity.
	 */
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
					intent.setClass(ctx, YoukuPluginService.class);
					intent.setAction("action_start_download_videos");
					ctx.startService(intent);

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

	/**
	 * Builds the danmaku input once; a send becomes a JSON object with content, position, colour,
	 * size and token, passed to the manager.
	 */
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
				// While shown the top bar hides; on close, outside ad mode the entry returns and
				// the controls hide.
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

	/**
	 * Binds the VR views; the more text closes the VR view and stops the countdown timer.
	 */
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
				stopUiTimer();
			}
		});
		vrMoreViewLayout = (RelativeLayout) v.findViewById(R.id.vr_moreview_ly);
	}

	/**
	 * A new Timer posts 600 once a second starting at once; the handler runs the countdown on the
	 * main thread.
	 */
	private void startUiTimer() {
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

	/**
	 * Cancels the countdown timer and drops its task.
	 */
	private void stopUiTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}

		if (hideTimerTask != null) {
			hideTimerTask = null;
		}
	}

	/**
	 * Reloads the menu panel's data from the manager.
	 */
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

	/**
	 * handleBackPressed always runs first; for a detail video while isBuffering, the back becomes
	 * a discover back with the mini player kept. Otherwise outside mini mode, or with no popup and
	 * no switch guide, the widgets close.
	 */
	@Receiver(tag = "backKeyPress")
	public void backKeyPress() {
		PlayerOutDataBean.getInstance().setIsSwitchFull(false);

		if(toast != null) toast.cancel();
		if(handleBackPressed() && isBuffering){
			cancelHide();
			hideControls();

			isDanmakuShown = true;
			isBuffering = false;
			hideDanmakuSendTv();
			hideMiniPanel();
			if(controllerManager != null){
				controllerManager.setDiscoverMode(true);
				controllerManager.handleClick(ControllerManager.ClickType.BACK);
			}
			restoreSystemBrightness();
		} else if (!isControllerShowing() || (!isPopupShown() && !adPlaying2)) {
			performDefaultBack();
		}
	}

	/**
	 * Repeats of keys other than the volume keys are consumed; a headset-hook repeat drops the
	 * pending single click. Mini, discover or ad-detail states leave the volume keys to the
	 * system.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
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
					// The single click toggles play 550 ms later unless a repeat cancels it first.
					handler.sendMessageDelayed(message, 550);
					break;
				}

				case KeyEvent.KEYCODE_MEDIA_PLAY:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                    // While isVrOn holds the top bar returns 150 ms later; otherwise the controls
                    // show and auto-hide.
                    if (isVrOn()) {
                        handler.removeMessages(2001);
                        handler.sendEmptyMessageDelayed(2001, 150);
                    } else {
                        handler.removeMessages(2002);
                        handler.sendEmptyMessageDelayed(2002, 150);
                    }

					break;
				}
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
	 * The key codes onKeyUp consumes outside mini mode.
	 */
	private static boolean isMediaKey(int keyCode) {
		return keyCode == 79
				|| keyCode == 88 || keyCode == 87
				|| keyCode == 85
				|| keyCode == 126
				|| keyCode == 127;
	}

	/**
	 * Key code 4 goes to handleBackKey; other keys except 82 are consumed outside mini mode when
	 * isMediaKey holds.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean result = false;
		if (keyCode == 4) {
			result = handleBackKey();
		}
		else if(keyCode != 82 && !isControllerShowing()) {
			result = isMediaKey(keyCode);
		}
		return result;
	}

	/**
	 * A pending share-detail flag is cleared first; an open panel closes next; otherwise false is
	 * returned.
	 */
	private boolean handleBackKey() {
		Log.d("OnlineFullPlayerControll", "video onBackKeyPress");

		if (PlayerOutDataBean.getInstance().isClickShareDatail()) {
			PlayerOutDataBean.getInstance().setIsClickShareDatail(false);
			return true;
		}

		if (isAnyPanelShown()) {
			onSwitchFull();
			return true;
		}

		return false;

	}

	/**
	 * Pause cleanup runs before the teardown because it needs the activity that showNetworkTips
	 * clears.
	 */
	@Receiver(posterType = PosterType.MAIN)
	public void onVideoDestroy(){
		onPauseClick();
		showNetworkTips();
	}


	/**
	 * 100 ms later the float button hides, adPlaying2 marks the guide as shown, and the top bar
	 * hides.
	 */
	@Receiver(posterType = PosterType.MAIN)
	public void onSwitchGuideShow(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(miniPlayButton != null){
					miniPlayButton.setVisibility(View.GONE);
				}
				adPlaying2 = true;
				setTopBarVisible(false);
			}
		},100);
	}

	/**
	 * Hides the controls and brings back the float button; in paused states outside full mode an
	 * ad pause shows the controls.
	 */
	@Receiver(posterType = PosterType.MAIN)
	public void onSwitchGuideHide(boolean isFull){
		hideControls();
		if(miniPlayButton != null){
			miniPlayButton.setVisibility(View.VISIBLE);
		}
		adPlaying2 = false;
		if(VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PAUSED
				|| VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.ADV_PAUSE){
			if(!isFull) {
				if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.ADV_PAUSE) {
					showController();
				} else {
					hideControls();
				}
			}
		}
	}

	/**
	 * Requests the floating window without the auto-rotate check.
	 */
	@Receiver(posterType = PosterType.MAIN)
	public void onClickSwitchBtn(){
		floatSwitchPending = true;
		switchToFloat(false);
	}
    private int lastMode = 1;

    private RelativeLayout topControlLayout;
    private RelativeLayout bottomControlLayout;
    RelativeLayout centerLayout;
    private RelativeLayout adContainerLayout;
    private VideoImageButton playButton;
    private BtnTextview episodeButton;
    private TextView seekTipText;
    private TextView danmakuTipText;
    private LinearLayout adTimeLayout;

    /** Handles delayed UI events for ad text, seek hide, volume hide, etc. */
    private class UiHandler extends Handler {
        /**
         * Holds the context weakly so the handler does not keep it alive.
         */
        private WeakReference<Context> contextRef;

        UiHandler(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 600:
                    // One countdown tick: values above 0 are shown, 0 ends the countdown.
                    countdownSeconds -= 1;
                    if (countdownSeconds > 0 && adCountdownView != null) {
                        adCountdownView.setText(String.valueOf(countdownSeconds));
                    }
                    if (countdownSeconds == 0) {
                        hideDanmakuSettingsLayout();
                        onCountdownFinished();
                    }
                    break;
                case 611:
                    inputPending = false;
                    break;
                case 606: {
                    // An ad update locks gestures, shows the ad layout and, unless adVisible,
                    // hides the full bars.
                    markScreenLocked();
                    showAdvLayout();
                    if (!adVisible) {
                        onTipsHide();
                        hideVFullBottomLayout();
                        hideHFullBottomLayout();
                        hideMiniPauseSeek();
                    }
                    int countTime = bundle.getInt("counttime");
                    int trueviewCount = bundle.getInt("trueviewCount");
                    boolean isTrueview = bundle.getBoolean("isTrueview");
                    boolean isFullScreen = bundle.getBoolean("isFullScreen");
                    bundle.getBoolean("isVip");
                    boolean isWk = bundle.getBoolean("isWk");
                    fullScreenFlag = isFullScreen;
                    adUrl = bundle.getString("adUrl");
                    // The countdown shows only for a positive count without the isWk flag.
                    int adCountVisibility = (countTime > 0 && !isWk) ? View.VISIBLE : View.GONE;
                    if (adCountText2 != null) {
                        adCountText2.setVisibility(adCountVisibility);
                        adCountText2.setText(String.valueOf(countTime));
                    }
                    if (!StringUtils2.isEmpty(adUrl)) {
                        adClickView.setVisibility(View.VISIBLE);
                        adClickView.setOnClickListener(OnlineFullPlayerControll.this);
                    } else {
                        adClickView.setVisibility(View.GONE);
                        adClickView.setOnClickListener(null);
                    }
                    if (volumeButton != null) {
                        volumeButton.setVisibility(View.VISIBLE);
                    }
                    // A skippable ad shows its skip area and hides VIP-free; other ads do the
                    // opposite.
                    if (isTrueview) {
                        if (!adCloseLayout.isShown()) {
                            adCloseLayout.setVisibility(View.VISIBLE);
                        }
                        if (vipFreeText.isShown()) {
                            vipFreeText.setVisibility(View.GONE);
                        }
                    } else {
                        if (adCloseLayout.isShown()) {
                            adCloseLayout.setVisibility(View.GONE);
                        }
                        if (!vipFreeText.isShown()) {
                            vipFreeText.setVisibility(View.VISIBLE);
                        }
                    }

                    if(isTrueview){
                        // While the skip count is positive the area shows the count and takes no
                        // click; at 0 it becomes the close control.
                        if (trueviewCount > 0) {
                            adCloseText.setText(getResources().getString(R.string.vb_colse_ad_tip, trueviewCount));
                            adCloseText.setTextColor(getResources().getColor(R.color.vb_player_ad_time_color));
                            adCloseLayout.setOnClickListener(null);
                            adCloseButton.setVisibility(View.GONE);
                        } else if (!adCloseButton.isShown()) {
                            adCloseText.setText(getResources().getString(R.string.vb_colse_ad));
                            adCloseText.setTextColor(getResources().getColor(R.color.vb_player_ad_text_color));
                            adCloseLayout.setOnClickListener(OnlineFullPlayerControll.this);
                            adCloseButton.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case 607:
                    danmakuEnabled = false;
                    break;
                // Falls through to 608, so it cancels the auto-hide and then hides as 608 does.
                case 2008:
                    cancelHide();
                case 608:
                    hideControls();
                    hideViewBackground();
                    break;
                case 609:
                    onSwitchFloatClick();
                    hideViewBackground();
                    break;
                // Writes elapsed and total time to the labels of all three bars.
                case 1005: {
                    String elapsedStr = formatTime(currentPosition > 0 ? currentPosition : 0);
                    String totalStr = formatTime(totalDuration > 0 ? totalDuration : 0);
                    currentTimeText.setText(elapsedStr);
                    totalTimeText.setText(totalStr);
                    currentTimeTextView.setText(elapsedStr);
                    episodeText2.setText(totalStr);
                    brightnessText.setText(elapsedStr);
                    brightnessLabel.setText(totalStr);
                    break;
                }
                // The auto-hide itself.
                case 1001:
                    hideControls();
                    break;
                case 1003:
                    hideLockButton();
                    break;
                case 1004:
                    hideSeekTimeInfo();
                    break;
                case 2001:
                    setTopBarVisible(true);
                    break;
                // Loads recommendations once if none are loaded, then falls through to hiding the
                // percentage box.
                case 2009://获取推荐数据
                    Log.d(TAG, "video handler MSG_GET_RECOMMEND_DATA");
                    if(recommendWidget != null && !recommendWidget.hasRecommendData() && isFullscreenReady){
                        recommendWidget.loadRecommend(currentVideoId,totalDuration);
                    }
                case 1017:
                    hideVolumeLightText();
                    break;
                case 2002:
                    showController();
                    OnlineFullPlayerControll.this.scheduleHide(5000);
                    break;
                case 2003:
                    seekBackward();
                    break;
                case 2004:
                    seekForward();
                    break;
                // 2007 and 2006 seek 10 s forward or back and reset the click counters; 2005
                // toggles play.
                case 2007:
                    seekForward();
                    adTickCount = 0;
                    adTickCount = 0;
                    lastHideTime = 0;
                    lastShowTime = 0;
                    break;
                case 2006:
                    seekBackward();
                    adTickCount = 0;
                    lastHideTime = 0;
                    lastShowTime = 0;
                    break;
                case 2005:
                    clickStartPause();
                    adTickCount = 0;
                    lastHideTime = 0;
                    break;
            }
        }
    }

    /** Gesture listener for touch events: tap, seek, brightness. */
    private class GestureListener extends GestureDetector.SimpleGestureListener {
        /**
         * Own touch origin, 6 px touch slop, the orientation tracker and whether the direction is
         * still open.
         */
        private float downX, downY;
        private float touchSlop = 6;
        private GestureOrientation scrollOrientation;
        private boolean gestureUndecided = true;

        /**
         * A confirmed single tap goes to handleSingleTap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            Log.d(TAG, "video ontouch onSingleTapConfirmed--->");
            handleSingleTap(event);
            return true;
        }

        /**
         * Outside mini and live mode, a long press locks the screen when allowed and no panel is
         * open; the lock flag is published to PlayerOutDataBean.
         */
        @Override
        public void onLongPress(MotionEvent event) {
            Log.d(TAG, "video ontouch onLongPress--->");
            if (!isControllerShowing() && !isDanmakuHidden()) {
                brightnessAdjusting = false;
                isBrightnessTouch = false;
                isBrightnessEnabled = false;
                if (gestureAllowed && !isAnyPanelShown()) {
                    if (!adShowing) {
                        adShowing = !adShowing;
                        resetLayout();
                    }
                    PlayerOutDataBean.getInstance().setIsOnlineLockScreen(adShowing);
                }
            }
        }

        /**
         * Outside the lock, a double tap closes the danmaku input or toggles play.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            Log.d(TAG, "video ontouch onDoubleTap--->");
            if (!isAdvShownNotMini()) {
                if (danmakuInputView != null && danmakuInputView.isShown()) {
                    hideDanmakuInputView();
                    onTipsHide();
                    if (controllerManager != null && controllerManager.isPaused()) {
                        cancelHide();
                    } else {
                        OnlineFullPlayerControll.this.scheduleHide(5000);
                    }
                } else {
                    clickStartPause();
                }
            }
            return true;
        }

        /**
         * Every gesture starts a new seek at the current position and a new orientation tracker.
         */
        @Override
        public boolean onDown(MotionEvent event) {
            downX = event.getX();
            downY = event.getY();
            seekStartPosition = currentPosition;
            this.scrollOrientation = GestureOrientation.create(event.getX(), event.getY());
            return true;
        }

        /**
         * Resets the gesture state, then commits the gesture.
         */
        @Override
        public boolean onUp(MotionEvent event) {
            gestureUndecided = true;
            OnlineFullPlayerControll.this.scrollOrientation = GestureOrientation.ScrollOrientation.SCROLL_INVALID;
            isProgressDragging = false;
            gestureEnabled = true;
            downX = -1;
            downY = -1;
            onGestureEnd(event);
            return true;
        }

        /**
         * isBrightnessTouch is set only by horizontal seeks, so this commits the seek: e.g.
         * progress 7500 of 400000 ms seeks to 300000, and the end triggers onSeekToEnd instead.
         */
        public void onGestureEnd(MotionEvent event) {
            isProgressDragging = false;
            gestureEnabled = true;
            gestureAllowed = true;
            //刷新进度
            if (isBrightnessTouch) {
                currentPosition = (int) (totalDuration * lastTouchTime / 10000);

                if (currentPosition >= totalDuration) {
                    currentPosition = totalDuration;
                } else if (currentPosition < 0) {
                    currentPosition = 0;
                }

                showController();
                if (totalDuration > 0 && currentPosition >= totalDuration) {
                    if (controllerManager != null) {
                        controllerManager.onSeekToEnd();
                    }
                } else {
                    if (controllerManager != null) {
                        controllerManager.seekTo(currentPosition);
                    }
                }
                handler.removeMessages(1004);
                handler.sendEmptyMessageDelayed(1004, 100);
            }
            hideVolumeLightText();
            if (!isAnyControlShown() && controlsLocked) {
                ScreenUtils.setBrightness(activity, minBrightness, maxBrightness);
            }
            resetTouchState();
        }

        /**
         * Ignored in live mode; otherwise consumed but skipped while locked, in a panel, mini or
         * discover replay.
         */
        @Override
        public boolean onScroll(MotionEvent event, MotionEvent moveEvent, float distanceX, float distanceY) {
            boolean handled = false;
            if (isDanmakuHidden()) {
                return handled;
            }
            handled = true;
            if (!gestureAllowed || isAdvShownNotMini() || isAnyPanelShown()
                    || isControllerShowing() || isDiscoverReplay()) {
                return handled;
            }
            try {
                if (gestureUndecided) {
                    // ignore scrolls that start right after touch down
                    if (moveEvent.getEventTime() - event.getDownTime() < 150) {
                        // Scrolls within 150 ms of touch down are ignored until the direction is
                        // known.
                        return handled;
                    }
                }
                if (gestureUndecided) {
                    // Past the slop, the direction is fixed for this gesture and the seek start
                    // re-read unless an ad countdown shows.
                    if ((Math.abs(moveEvent.getX() - downX) > touchSlop) || (Math.abs(moveEvent.getY() - downY) > touchSlop)) {
                        gestureUndecided = false;
                        OnlineFullPlayerControll.this.scrollOrientation =
                                this.scrollOrientation.getScrollOrientation(moveEvent.getX(), moveEvent.getY());
                        if (adCountView != null && !adCountView.isShown()) {
                            if (controllerManager != null) {
                                currentPosition = controllerManager.getCurrentPosition();
                            }
                            if (currentPosition >= totalDuration) {
                                currentPosition = totalDuration;
                            } else if (currentPosition < 0) {
                                currentPosition = 0;
                            }
                        }
                        if (controlsLocked) {
                            ScreenUtils.setBrightness(activity, appBrightnessValue, maxBrightness);
                        }
                    }
                }
                if (gestureEnabled) {
                    handleGestureScroll(event, moveEvent, distanceX, distanceY,
                            OnlineFullPlayerControll.this.scrollOrientation);
                }
            } catch (Exception e) {
                Log.e(TAG, "video onScroll Exception: " + e);
            }
            return handled;
        }
    }

    /** Listener for system multi-window mode change. */
    @Receiver(tag = "onMultiWindowModeChanged")
    public void onMultiWindowModeChanged(boolean isInMultiWindow) {
        // Records multi-window, then refreshes the size, layout, controls and settings buttons.
        isBottomShown = isInMultiWindow;
        initScreenSize(activity);
        applyOrientationLayout();
        setControllState(false);
        updateSettingsButtons();
    }

    /** The player's loading state, as the panel's loading view; its end is the panel's buffering end. */
    @Override
    public void setLoadingState(boolean isShow) {
        // Showing uses the loading view; hiding ends buffering.
        if (isShow) {
            showLoadingView();
        } else {
            onBufferingEnd();
        }
    }

    /** The player's play state, as the play/pause icons. */
    @Override
    public void setPlayingState(boolean isShow) {
        // Shows play state on the three buttons.
        if (isShow) {
            updatePlayingIcons();
        } else {
            updatePausedIcons();
        }
    }

    /** More videos are offered in the panel's menu, as the "more" button does. */
    @Override
    public void onMoreClick() {
        // Opens the menu panel.
        showMenuWidget();
    }

    /**
     * False is ignored; only showing is handled.
     */
    @Override
    public void setControlsVisible(boolean isShow, boolean animal) {
        if (isShow) {
            showController();
        }
    }

    private boolean isDetailVideo() {
        return PlayerOutDataBean.getInstance().isDetailVideo();
    }

    /**
     * Hides the recommendations panel.
     */
    private void hideRecommendWidget() {
        if (recommendWidget != null && recommendWidget.isShown()) {
            recommendWidget.hide();
        }
    }

    /**
     * Hides the soft keyboard for this view's window.
     */
    private void hideInputMethod() {
        if (activity != null && rootView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
        }
    }

    private boolean isBarrageOn() {
        return barrageOn;
    }

    /** The mini (detail page) player, as opposed to full screen: the flag the full-screen window clears. */
    private boolean isMiniScreen() {
        // Reads the mini player flag from PlayerOutDataBean.
        return PlayerOutDataBean.getInstance().isMiniPlayer();
    }

    private boolean isMiniPlayerMode() {
        return isMiniScreen();
    }

    /** Paused playback keeps the controls on screen. */
    private boolean shouldKeepControls() {
        // Controls stay while paused.
        return !isPlaying();
    }

    /** Danmaku shown and hidden on the player's danmaku layer. */
    private void initDanmaku() {
        // Marks danmaku as set up.
        isDanmakuInit = true;
    }

    /**
     * showDanmakuView and hideDanmakuView call the manager's startVideo and pauseVideo.
     */
    private void showDanmakuView() {
        if (controllerManager != null) {
            controllerManager.startVideo();
        }
    }

    private void hideDanmakuView() {
        if (controllerManager != null) {
            controllerManager.pauseVideo();
        }
    }

    private void openDanmaku() {
        initDanmaku();
        showDanmakuView();
    }

    private void closeDanmaku() {
        hideDanmakuView();
    }

    /** While an ad runs the screen counts as locked: gestures change only the brightness. */
    private void markScreenLocked() {
        // Set by message 606 while ads count down.
        controlsLocked = true;
    }

    private void markScreenUnlocked() {
        controlsLocked = false;
    }

    /**
     * True while the more-tips popup is open.
     */
    private boolean isPopupShown() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * True while PlayerOutDataBean reports a full switch.
     */
    private boolean isSwitchingScreen() {
        return PlayerOutDataBean.getInstance().isSwitchFull();
    }

    /**
     * Back with nothing of the panel's own to close: handleBackPressed has already sent the back
     * click, so the panel only closes its widgets and lays out its mini controls, as its back
     * button does.
     */
    private void performDefaultBack() {
        // Closes widgets and lays out the mini bars.
        hideAllWidgets();
        updateMiniLayout();
    }

    private void hideTipLayout() {
        if (tipLayout != null && tipLayout.isShown()) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /*
     * The views below are the ones the panel uses and initViews does not find itself. Where the
     * layout already holds the view under another field, both fields name the same view.
     */
    private void initTopBarViews() {
        // downloadButton is the horizontal download button, the same view as cacheButton.
        titleText = (TextView) rootView.findViewById(R.id.full_title_text);
        miniTopCtrlLayout = (RelativeLayout) rootView.findViewById(R.id.detail_video_title);
        castButton = (VideoImageButton) rootView.findViewById(R.id.horizontal_cast);
        hRotateButton = (VideoImageButton) rootView.findViewById(R.id.horizontal_rotate_btn);
        downloadButton = (VideoImageButton) rootView.findViewById(R.id.horizontal_download);
    }

    private void initSeekBars() {
        // findViewById returns the first player_seekbar in the layout tree; the named layouts here
        // are the same views as bottomLayout, bottomLayout2 and bottomBarLayout2.
        miniSeekBar = (SeekBar) rootView.findViewById(R.id.player_seekbar);
        miniPauseSeekLayout = (RelativeLayout) rootView.findViewById(R.id.pause_seek_layout);
        miniBottomCtrlLayout = (RelativeLayout) rootView.findViewById(R.id.float_window_player_bottom_controll_layout);
        vFullBottomCtrlLayout = (RelativeLayout) rootView.findViewById(R.id.player_bottom_controll_vertical_layout);
        hFullBottomCtrlLayout = (RelativeLayout) rootView.findViewById(R.id.player_bottom_controll_horizontal_layout);
        miniSwitchToFullButton = (VideoImageButton) rootView.findViewById(R.id.float_to_fullscreen);
        playPauseButton3 = (VideoImageButton) rootView.findViewById(R.id.horizontal_pause);
        vFullBarrageButton = (VideoImageButton) rootView.findViewById(R.id.vertical_danmaku);
        verticalBarrageButton = vFullBarrageButton;
    }

    private void initAdViews() {
        // The same view as adCountText2, counttime_id.
        adCountdownView = (TextView) rootView.findViewById(R.id.counttime_id);
    }

    private void initCountViews() {
        // restTipLayout, tipLayout, tipButtonLayout, playTipText and vipTipText are the same views
        // as constraintLayout, videoTipLayout, danmakuLayout2, adTipText and speedText3.
        restTipLayout = (ConstraintLayout) rootView.findViewById(R.id.rest_tip_ly);
        tipLayout = (RelativeLayout) rootView.findViewById(R.id.videotip_ly);
        tipButtonLayout = (LinearLayout) rootView.findViewById(R.id.tips_container);
        playTipText = (TextView) rootView.findViewById(R.id.videoplay_tip);
        vipTipText = (TextView) rootView.findViewById(R.id.videoplay_vip_tip);
        loadingText = (TextView) rootView.findViewById(R.id.loading_text);
    }

    private void initDiscoverViews() {
        // The same view as marqueeText.
        switchTipView = (MoveTextview) rootView.findViewById(R.id.tv_switch_tips);
        shouqiNotifyTv = (MoveTextview) rootView.findViewById(R.id.shouqi_notify_tv);
    }

    private void initVolumeViews() {
        // Reads the volume once the mute button is bound.
        resetVolumeBar();
    }

    /**
     * Hides the skippable ad area.
     */
    private void hideTrueViewAd() {
        if (adCloseLayout != null && adCloseLayout.isShown()) {
            adCloseLayout.setVisibility(View.GONE);
        }
    }

    private void hideAdLayout() {
        if (adDetailLayout != null && adDetailLayout.isShown()) {
            adDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends NEXT to the manager.
     */
    private void showNextEpisode() {
        if (controllerManager != null) {
            controllerManager.handleClick(ControllerManager.ClickType.NEXT);
        }
    }

    /** The panel's own widgets close before the player moves to the floating window. */
    private void onSwitchToFloat() {
        // Closes all widgets before the switch.
        hideAllWidgets();
    }

    /**
     * Clears isLocked and hides the lock button.
     */
    private void resetLockButton() {
        isLocked = false;
        hideLockButton();
    }

    /**
     * Mini bars follow isMiniScreen.
     */
    private void updateMiniLayout() {
        updateMiniTopCtrl(isMiniScreen());
        updateMiniBottomCtrl(isMiniScreen());
    }

    /**
     * True while speedText is shown.
     */
    private boolean isSpeedShown() {
        return speedText != null && speedText.isShown();
    }

    /** The full player turns the screen to landscape when it is not already. */
    private boolean needForceLandscape() {
        // True when the activity is not in landscape.
        return activity != null
                && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The VR countdown ended: its ticks stop and the player switches to VR. */
    private void onCountdownFinished() {
        // Stops the timer and requests VR.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (controllerManager != null) {
            controllerManager.handleClick(ControllerManager.ClickType.VR);
        }
    }

    /** One step of the panel's fast forward and rewind, in milliseconds. */
    private static final int SEEK_STEP = 10000;

    /**
     * Seeks 10000 ms ahead, capped at the duration; e.g. 595000 of 600000 seeks to 600000.
     */
    private void seekForward() {
        if (controllerManager != null) {
            controllerManager.seekTo(Math.min(controllerManager.getCurrentPosition() + SEEK_STEP,
                    controllerManager.getDuration()));
        }
    }

    /**
     * Seeks 10000 ms back, not below 0.
     */
    private void seekBackward() {
        if (controllerManager != null) {
            controllerManager.seekTo(Math.max(controllerManager.getCurrentPosition() - SEEK_STEP, 0));
        }
    }

    /**
     * The "more" menu tips popup, shown at the anchor when posted; nothing posts it.
     */
    static class MoreTipsGuide implements Runnable {
        /**
         * Overlay the popup belongs to, and the anchor it is shown against.
         */
        final OnlineFullPlayerControll this$0;
        final View val$anchor;

        MoreTipsGuide(final OnlineFullPlayerControll this$0,
                final View val$anchor) {
            this.this$0 = this$0;
            this.val$anchor = val$anchor;
        }

        @Override
        public void run() {
            final View inflate = LayoutInflater.from(this.this$0.getCurrentContext())
                    .inflate(R.layout.vb_player_more_tips_guide, null);
            ((TextView)inflate.findViewById(R.id.menu_tips_tv)).setText(this.this$0
                    .getResources().getString(R.string.vb_player_menu_time_tips));
            ((ImageView)inflate.findViewById(R.id.close_img)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    this$0.dismissPopupWindow();
                }
            });
            // In the wide layout the popup sits 55 px from the right, plus the right inset;
            // otherwise 0.
            int n;
            if (this.this$0.isHorizontalLayout()) {
                n = 55;
                if (this.this$0.orientation != 0) {
                    n = 55 + this.this$0.orientation;
                }
            }
            else {
                n = 0;
            }
            // Wrap-content sized and focusable; its dismissal schedules the auto-hide when the
            // manager is not ready.
            this.this$0.popupWindow = new PopupWindow(inflate, -2, -2, true);
            this.this$0.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    if (!this$0.isManagerPlaying()) {
                        this$0.scheduleHide(5000);
                    }
                }
            });
            this.this$0.popupWindow.setOutsideTouchable(true);
            this.this$0.popupWindow.setTouchable(true);
            this.this$0.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(final View view, final MotionEvent motionEvent) {
                    boolean handled = false;
                    // Touches with action 4 dismiss the popup.
                    if (motionEvent.getAction() == 4) {
                        this$0.dismissPopupWindow();
                        handled = true;
                    }
                    return handled;
                }
            });
            this.this$0.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Placed at the top right, below the top bar and bottomMarginFlag.
            this.this$0.popupWindow.showAtLocation(this.val$anchor, 53, n, this.this$0.bottomCtrlLayout.getHeight() + this.this$0.bottomMarginFlag);
        }
    }
}
