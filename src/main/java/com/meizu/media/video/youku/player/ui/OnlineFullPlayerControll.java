package com.meizu.media.video.youku.player.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * Full-screen controller for online playback, built over the application context while keeping the
 * hosting Activity for window and screen queries.
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {

    /** 弹幕发送状态 **/
    private enum DanmukuUserState {
        SHOWIPUT,//显示输入中
        SENDCLICK//点击了发送按钮
    }

    /**
     * Static, so the danmaku input state is shared by every instance of this controller.
     */
    private static DanmukuUserState danmakuUserState;
    /**
     * Defaults only. Both constructors overwrite the min and max with the ScreenUtils values, and
     * because they are static the last constructed instance sets them for all.
     */
    private static int minBrightness = 30;
    private static int maxBrightness = 255;
    private static int countdownSeconds = 3;
    private int screenWidth;
    private int lastScreenMode;
    private String currentVideoId;
    private RelativeLayout rootLayout;
    private View bottomCenterView;
    private View backgroundView;
    private LinearLayout bottomBarLayout;
    private RelativeLayout controlBg;
    private RelativeLayout hTopLayout;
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
    private TextView adCountView;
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
    private BtnTextview speedButton;
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private TextView loadingSpeedText;
    private RelativeLayout horizontalSeekbarLy;
    private SeekBar seekBarVolume;
    private RelativeLayout switchCodeLayout;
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
    private MoveTextview miniReplayTitle;
    private RelativeLayout replayLayout;
    private TextView endTipText;
    private LinearLayout adDetailLayout;
    private TextView jumpBrowserText;
    private GestureOrientation.ScrollOrientation scrollOrientation;
    private NewVideoBitrateWidget bitrateWidget;
    /** 菜单栏 */
    private NewPlayerMenuWidget menuWidget;
    private VideoRecommendWidget recommendWidget;
    private VideoOnlineTvList tvListWidget;
    private CachedListWidget cachedListWidget;
    private Timer hideTimer;
    private TimerTask hideTimerTask;
    PopupWindow popupWindow;
    private Drawable drawable;
    private SharedPreferences preferences = null;
    private OnLinePlayerConst.PlayerTipTypeEnum playerTipType = OnLinePlayerConst.PlayerTipTypeEnum.NONE;
    private boolean fullScreenFlag = false;
    /** 系统亮度 */
    private int brightnessLevel = 0;
    private int brightnessValue = 0;
    private int brightnessProgress = 0;
    private int appBrightnessValue = 0;
    int bottomMarginFlag = 0;
    private int dragProgress = 0;
    int orientation = 0;
    private float downX = -1.0f;
    private float downY = -1.0f;
    private float touchStartX = -1.0f;
    private float touchStartY = -1.0f;
    private int seekStartPosition = 0;
    private int currentPosition = 0;
    private int totalDuration = 0;
    private long lastTouchTime = 0;
    private int maxVolume = 0;
    private int volumeStep = 1;
    private int currentVolume = 0;
    private int adTickCount = 1;
    private int timeState = 0;
    private long lastHideTime = 0, lastShowTime = 0;
    private long bufferTime = 0;
    private boolean controlsLocked = false, isLocked = false;
    private boolean adShowing = false;
    private boolean isDanmakuInit = false, isBrightnessAdjusting = false,
            isControllerShowing = false;
    private boolean controllerVisible = false, barrageOn = false, barrageShown = false;
    private boolean isEpisodePanelShowing = false, isAdPlaying2 = false;
    private boolean isProgressDragging = false, isLoadingDone = false;
    private boolean isBarrageUserSet = false,isDownloaded = false;
    private boolean adPlaying = false, isDanmakuEnabled = false, isCommentVisible = false;
    private boolean fullScreenAd = false, floatSwitchPending = false,isAutoBrightness = false;
    private boolean isFullscreenReady = false, adPlaying2 = false,isControlVisible = true;
    private boolean danmakuEnabled = false;
    private boolean isBrightnessTouch = false;
    private boolean brightnessAdjusting = false;
    private boolean isBrightnessEnabled = false,gestureEnabled = false;
    private boolean gestureAllowed = true,isBottomShown = false;
    private boolean inputPending = false, isCompleted = false;
    private boolean isDanmakuShown = false, adVisible = false;
    private boolean isBuffering = false, isAdPlaying = false,isHidden = false;
    private boolean adShowing2 = false;
    private String tipMessage = "";
    private String adUrl = "";
    private ArrayList<String> danmakuList = new ArrayList<String>();
    private int currentBrightnessMode = 0;
    /** 弹窗 **/
    private Toast toast = null;
    /**
     * Field initializers run before the constructor body, so appContext is still null here and
     * getCurrentContext falls back to AppConfig's application context.
     */
    private ControlHandler handler = new ControlHandler(getCurrentContext());
    /**
     * new Handler() binds to the looper of the thread that builds this view, so onChange is
     * delivered on that thread; building it on a thread without a Looper throws.
     */
    private ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            OnlineFullPlayerControll.this.onSystemSettingChanged();
        }
    };
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            Log.d("OnlineFullPlayerControll", "video onChange selfChange: " + selfChange);
            int sysBrightness = ScreenUtils.getSystemBrightness((Context) OnlineFullPlayerControll.this.getCurrentContext());
            // Changes this app makes itself are ignored, so only an outside change of system
            // brightness moves the progress.
            if (!selfChange) {
                OnlineFullPlayerControll.this.brightnessLevel = sysBrightness;
                // 将系统亮度映射为 0~10000 的进度
                OnlineFullPlayerControll.this.brightnessProgress = (OnlineFullPlayerControll.this.brightnessLevel
                        - OnlineFullPlayerControll.minBrightness) * 10000
                        / (OnlineFullPlayerControll.maxBrightness - OnlineFullPlayerControll.minBrightness);
                OnlineFullPlayerControll.this.updateBrightnessView();
            }
            // Logged on every change, including self changes that skipped the update above.
            Log.d("OnlineFullPlayerControll",
                    "video onChange selfChange = " + selfChange + "  sysBrightness: " + sysBrightness
                    + "  sysProgress = " + (sysBrightness - OnlineFullPlayerControll.minBrightness) * 10000
                    / (OnlineFullPlayerControll.maxBrightness - OnlineFullPlayerControll.minBrightness));
        }
    };
    /**
     * One listener shared by the seek bars; each callback passes the SeekBar through so the
     * handlers can tell which bar moved.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            OnlineFullPlayerControll.this.onSeekStart(seekBar);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            OnlineFullPlayerControll.this.onSeekProgressChanged(seekBar, progress, fromUser);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            OnlineFullPlayerControll.this.onSeekStop(seekBar);
        }
    };
    private View rootView;
    private Context appContext;
    private Activity activity;
    private ControllerManager controllerManager;
    private ControllerCallback playerCallback;
    /** 音量调整对象 **/
    private AudioManager audioManager;
    private GestureDetector gestureDetector;
    private int bottomInset;

    /**
     * Inflation constructor: it only reads the brightness range and registers observers, and
     * inflates no controller views.
     */
    public OnlineFullPlayerControll(Context context, AttributeSet attrs) {
        // The view is built on the application context rather than the passed one; the passed
        // context is kept only as the Activity.
        super(AppConfig.getAppContext(), attrs);
        rootView = this;
        appContext = AppConfig.getAppContext();
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        activity = (Activity) context;
        minBrightness = ScreenUtils.getMinBrightness();
        maxBrightness = ScreenUtils.getMaxBrightness();

        registerSettingsObservers();

    }

    public OnlineFullPlayerControll(Context pContext, ControllerManager controllerManager,
            ControllerCallback playerCallback) {
        // Programmatic constructor. Its steps are ordered: screen size first, then inflation, then
        // brightness and orientation setup, then observers.
        super(AppConfig.getAppContext());
        // The view takes focus itself and, with FOCUS_BEFORE_DESCENDANTS, gets it before its
        // children.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        requestFocus();
        // Placeholder until inflateControllerView replaces rootView with the inflated layout.
        rootView = this;
        appContext = AppConfig.getAppContext();
        // Same rule as the other constructor: pContext must be an Activity.
        activity = (Activity) pContext;
        this.controllerManager = controllerManager;

        this.playerCallback = playerCallback;
        audioManager = (AudioManager) getCurrentContext().getSystemService(Context.AUDIO_SERVICE);
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        preferences = PlayerPrefs.getPrefs("com.meizu.videoplayer");
        minBrightness = ScreenUtils.getMinBrightness();
        maxBrightness = ScreenUtils.getMaxBrightness();
        bottomMarginFlag = ScreenUtils.getBottomMargin(getCurrentContext());
        // The adjustment length is a dimension resolved to whole pixels.
        dragProgress = getResources().getDimensionPixelSize(
                com.youku.phone.player.meizu.R.dimen.vb_volume_light_adjustment_length);
        // Read from the Activity's window, which is why the Activity, not the application context,
        // is passed.
        bottomInset = WindowUtils2.getBottomInset(activity);
        // 注册eventcast
        EventCast.getInstance().register(this);
        this.initScreenSize(activity);

        this.inflateControllerView();
        
        this.initBrightness();
        this.applyOrientationLayout();
        
        this.registerSettingsObservers();
        
        adVisible = false;
    }
    
    /**
     * Never returns null as long as AppConfig has an application context; it covers calls made
     * before appContext is assigned.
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
        // Must run before the getters below, which return the values this call stores.
        ScreenUtils.updateScreenSize(activity);
        screenWidth = ScreenUtils.getScreenWidth();
        lastScreenMode = ScreenUtils.getScreenMode();
    }

    /**
     * Inflate controller view.
     */
    protected View inflateControllerView() {
        LayoutInflater inflater = (LayoutInflater) getCurrentContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout params of the XML root are dropped; the
        // explicit MATCH_PARENT params below make it fill this view.
        rootView = inflater.inflate(com.youku.phone.player.meizu.R.layout.vb_fullplayer_online_controller_ui, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, layoutParams);

        // Views are bound only after the layout is attached, against the inflated root rather than
        // this wrapper.
        this.initViews(rootView);

        return rootView;
    }

}
