package com.meizu.media.video.youku.player.ui;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.MoveTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.widget.CachedListWidget;
import com.meizu.media.video.base.player.widget.TimeAndPowerView;
import com.meizu.media.video.youku.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.youku.player.absmethod.PlayerCallback;
import com.meizu.media.video.youku.player.manager.ControllerManager;
import com.youku.phone.player.meizu.R;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: OnlineFullPlayerControll
 * @Description: 全屏播放显示
 *
 */
public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {
    private static int defaultCount = 3;
    private int screenWidth;
    private RelativeLayout rootLayout;
    private View backgroundView;
    private View controlBg;
    private LinearLayout bottomBarLayout;
    private RelativeLayout lockLayout;
    private RelativeLayout adContainer;
    private RelativeLayout bottomLayout;
    private VideoImageButton backButton;
    private RelativeLayout bottomLayout2;
    private LinearLayout hTopLayout;
    private VideoImageButton horizontalShareButton;
    private VideoImageButton playPauseButton;
    private VideoImageButton previousButton;
    private VideoImageButton fastForwardButton;
    private VideoImageButton fullscreenSwitchButton;
    private VideoImageButton hVrButton;
    private RelativeLayout bottomBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar progressSeekBar;
    private LinearLayout bottomButtonsLayout;
    private VideoImageButton barrageToggleButton;
    private VideoImageButton barrageButton;
    private VideoImageButton horizontalVrBtn;
    private VideoImageButton verticalShareButton;
    private VideoImageButton cacheButton;
    private VideoImageButton speedButton;
    private VideoImageButton moreButton;
    private VideoImageButton horizontalRotateButton;
    private RelativeLayout bottomBarLayout2;
    private VideoImageButton backButton2;
    private VideoImageButton definitionButton;
    private LinearLayout commentLayout;
    private RelativeLayout hBottomLayout;
    private RelativeLayout brightnessLayout;
    private VideoImageButton detailBackBtn;
    private VideoImageButton hPlayNextButton;
    private VideoImageButton miniPlayButton;
    private VideoImageButton playPauseButton2;
    private VideoImageButton fullscreenButton;
    private SeekBar volumeSeekBar;
    private TextView brightnessText;
    private TextView brightnessLabel;
    private ImageView brightnessIcon;
    private TimeAndPowerView timeAndPowerView;
    private RelativeLayout danmakuInputLayout;
    RelativeLayout bottomCtrlLayout;
    private LinearLayout menuLayout;
    private VideoImageButton backButton3;
    private TextView fullscreenSubtitle;
    private RelativeLayout danmakuLayout;
    private LinearLayout replayLayout;
    private LinearLayout centerInfoLayout;
    private ImageView cachedListIcon;
    private TextView cachedListText;
    private SeekBar progressSeekBar2;
    private MoveTextview marqueeText;
    private LinearLayout sourceLayout;
    private BtnTextview bitrateButton;
    private TextView adCountText;
    private TextView adTipText;
    private TextView speedText3;
    private TextView miniReplayTitle;
    private RelativeLayout seekTimeInfoLayout;
    private TextView currentTimeText2;
    private TextView seekInfoText;
    private SeekBar brightnessSeekBar;
    private ConstraintLayout constraintLayout;
    private TextView constraintText1;
    private TextView constraintText2;
    private ConstraintLayout constraintLayout2;
    private TextView constraintText3;
    private TextView constraintText4;
    private BtnTextview bitrateBtn;
    private BtnTextview episodeListButton;
    private RelativeLayout episodeLayout;
    private TextView currentTimeTextView;
    private TextView episodeText2;
    private RelativeLayout horizontalSeekbarLy;
    private SeekBar horizontalSeekBar;
    private RelativeLayout loadingLayout;
    private TextView endTipText;
    private LinearLayout switchCodeLayout;
    private VideoImageButton adShareBtn;
    private RelativeLayout adDetailLayout;
    private LinearLayout adInLayout;
    private LinearLayout adCloseLayout;
    private RelativeLayout adContainer2;
    private TextView adCloseText;
    private TextView adClickView;
    private VideoImageButton adCloseButton;
    private TextView adCountText2;
    private VideoImageButton volumeButton;
    private TextView vipFreeText;
    private MoveTextview adCountView;
    private RelativeLayout videoTipLayout;
    private TextView jumpBrowserText;
    private LinearLayout danmakuLayout2;
    private TextView tipButtonText;
    private CachedListWidget cachedListWidget;
    private Timer hideTimer;
    private TimerTask hideTimerTask;
    private Drawable drawable;
    private float touchStartY = -1.0F;
    private int seekStartPosition = 0;
    private int volumeStep = 1;
    private int brightnessStep = 1;
    private long bufferTime = 0L;
    private boolean adShowing = false;
    private boolean isBrightnessTouch = false;
    private boolean isDanmakuShown = false;
    private int currentBrightnessMode = 0;
    private Toast toast = null;
    private View rootView;
    private Context appContext;
    private ControllerManager controllerManager;
    private PlayerCallback playerCallback;
    private AudioManager audioManager;

    /**
     * Looks up every child view from the inflated layout and wires listeners. Several ids
     * (player_seekbar, seekbar_ly, playtime_info, totaltime_info) repeat in more than one bottom
     * bar, so those are searched inside their own container rather than from the root view. The
     * init helpers at the end run only after all fields above are assigned.
     */
    private void initViews(View view) {
        drawable = getResources().getDrawable(R.drawable.vb_miniscreenseekbarguide);
        rootLayout = (RelativeLayout) view.findViewById(R.id.widget_container);
        backgroundView = view.findViewById(R.id.videoviewbg);
        controlBg = view.findViewById(R.id.controlbg);

        lockLayout = (RelativeLayout) view.findViewById(R.id.miniplayercontrol_id);
        adContainer = (RelativeLayout) view.findViewById(R.id.detail_video_title);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.float_window_player_bottom_controll_layout);
        hBottomLayout = (RelativeLayout) view.findViewById(R.id.pause_seek_layout);

        // Searched within bottomLayout, not the root, because the same id also exists in
        // bottomLayout2 and bottomBarLayout2. A root search would return only the first match.
        volumeSeekBar = (SeekBar) bottomLayout.findViewById(R.id.player_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // All seek bars here share a 0..10000 scale, so for example a progress of 2500 marks one
        // quarter of the bar.
        volumeSeekBar.setMax(10000);
        brightnessLayout = (RelativeLayout) bottomLayout.findViewById(R.id.seekbar_ly);
        // Touches on the surrounding area are passed on to the seek bar
        brightnessLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                volumeSeekBar.dispatchTouchEvent(event);
                // Returning true consumes the whole gesture. Without it, ACTION_MOVE and ACTION_UP
                // would not reach this listener after ACTION_DOWN, and the bar would only jump on
                // the first touch.
                return true;
            }
        });
        brightnessText = (TextView) bottomLayout.findViewById(R.id.playtime_info);
        brightnessLabel = (TextView) bottomLayout.findViewById(R.id.totaltime_info);

        miniReplayTitle = (TextView) view.findViewById(R.id.mini_replay_title);
        miniReplayTitle.setOnClickListener(this);
        miniReplayTitle.setVisibility(View.GONE);
        brightnessIcon = (ImageView) view.findViewById(R.id.mask_img);

        danmakuInputLayout = (RelativeLayout) view.findViewById(R.id.fullplayercontrl_ly);
        bottomCtrlLayout = (RelativeLayout) view.findViewById(R.id.player_top_controll_layout);
        menuLayout = (LinearLayout) view.findViewById(R.id.play_top_layout);
        fullscreenSubtitle = (TextView) view.findViewById(R.id.fullscreen_subtitle);
        danmakuLayout = (RelativeLayout) view.findViewById(R.id.lock_view);
        // Leaving lock mode clears the local flag and the shared lock state in PlayerOutDataBean
        // first, then hides the lock button and restores the controls.
        danmakuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adShowing = false;
                PlayerOutDataBean.getInstance().setIsOnlineLockScreen(false);
                hideLockButton2();
                unlockScreen();
            }
        });
        replayLayout = (LinearLayout) view.findViewById(R.id.replay_view);
        replayLayout.setOnClickListener(this);
        replayLayout.setVisibility(View.GONE);

        centerInfoLayout = (LinearLayout) view.findViewById(R.id.player_center_info_layout);
        cachedListIcon = (ImageView) view.findViewById(R.id.volume_light_layout_img);
        progressSeekBar2 = (SeekBar) view.findViewById(R.id.volume_light_seekbar);
        progressSeekBar2.setMax(10000);
        cachedListText = (TextView) view.findViewById(R.id.volume_light_layout_percentage);
        marqueeText = (MoveTextview) view.findViewById(R.id.tv_switch_tips);


        sourceLayout = (LinearLayout) view.findViewById(R.id.play_top_vertical_layout);
        bitrateButton = (BtnTextview) view.findViewById(R.id.vertical_expand_list);
        bitrateButton.setOnClickListener(OnlineFullPlayerControll.this);
        bottomLayout2 = (RelativeLayout) view.findViewById(R.id.player_bottom_controll_vertical_layout);
        // Starts hidden; only the seek bar and time texts inside it are wired here.
        bottomLayout2.setVisibility(View.GONE);
        hTopLayout = (LinearLayout) view.findViewById(R.id.player_bottom_btn_controll_vertical_layout);
        progressSeekBar = (SeekBar) bottomLayout2.findViewById(R.id.player_seekbar);
        progressSeekBar.setMax(10000);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        bottomBar = (RelativeLayout) bottomLayout2.findViewById(R.id.seekbar_ly);
        // Same forwarding as the other bar's container, so a touch slightly outside the thin track
        // still moves progressSeekBar.
        bottomBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                progressSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });
        currentTimeText = (TextView) bottomLayout2.findViewById(R.id.playtime_info);
        // Current time aligns to the start edge and total time to the end edge, so the two texts
        // sit at opposite ends of the bar.
        currentTimeText.setGravity(Gravity.START);
        totalTimeText = (TextView) bottomLayout2.findViewById(R.id.totaltime_info);
        totalTimeText.setGravity(Gravity.END);

        bottomButtonsLayout = (LinearLayout) view.findViewById(R.id.play_top_horizontal_layout);
        hideHorizontalButtons();

        timeAndPowerView = (TimeAndPowerView) view.findViewById(R.id.timeandpowerview);
        timeAndPowerView.setVisibility(View.GONE);

        bottomBarLayout2 = (RelativeLayout) view.findViewById(R.id.player_bottom_controll_horizontal_layout);
        bottomBarLayout2.setVisibility(View.GONE);
        bitrateBtn = (BtnTextview) bottomBarLayout2.findViewById(R.id.tv_bitrate);
        // The bitrate widget opens only when the rest tip is absent or not on screen, so the two
        // never overlap. constraintLayout is assigned further down this method, and the null check
        // lets taps through before that happens.
        bitrateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (constraintLayout == null || !constraintLayout.isShown()) {
                    showVideoBitrateWidget2();
                }
            }
        });
        commentLayout = (LinearLayout) bottomBarLayout2.findViewById(R.id.horizontal_expand_list_layout);
        episodeListButton = (BtnTextview) bottomBarLayout2.findViewById(R.id.horizontal_expand_list);
        episodeListButton.setOnClickListener(OnlineFullPlayerControll.this);
        episodeLayout = (RelativeLayout) bottomBarLayout2.findViewById(R.id.player_bottom_seekbar_horizontal_layout);
        currentTimeTextView = (TextView) bottomBarLayout2.findViewById(R.id.playtime_info);
        episodeText2 = (TextView) bottomBarLayout2.findViewById(R.id.totaltime_info);
        horizontalSeekBar = (SeekBar) bottomBarLayout2.findViewById(R.id.player_seekbar);
        horizontalSeekBar.setOnSeekBarChangeListener(seekBarListener);
        horizontalSeekBar.setMax(10000);
        horizontalSeekbarLy = (RelativeLayout) bottomBarLayout2.findViewById(R.id.seekbar_ly);
        // Forwards touches on the container to horizontalSeekBar and consumes them, as with the
        // other bars.
        horizontalSeekbarLy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                horizontalSeekBar.dispatchTouchEvent(event);
                return true;
            }
        });
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        endTipText = (TextView) view.findViewById(R.id.loading_cptip);

        switchCodeLayout = (LinearLayout) view.findViewById(R.id.switchCode_id);
        adDetailLayout = (RelativeLayout) view.findViewById(R.id.video_player_ad_id);
        adInLayout = (LinearLayout) view.findViewById(R.id.video_player_ad_in_id);
        adCloseLayout = (LinearLayout) view.findViewById(R.id.video_player_trueview_ad_ly);
        // Setting even a null listener makes this layout clickable, so taps on it are absorbed
        // instead of reaching the views underneath.
        adCloseLayout.setOnClickListener(null);

        adCloseText = (TextView) view.findViewById(R.id.trueview_ad);
        adClickView = (TextView) view.findViewById(R.id.fordetails_id);
        adCountView = (MoveTextview) view.findViewById(R.id.count_tips_id);
        adCloseButton = (VideoImageButton) view.findViewById(R.id.close_trueview_btn);
        adCloseButton.setRippleDrawable(false);
        adCloseButton.setVisibility(View.GONE);
        // The close button starts hidden and cannot be tapped until something makes it visible.
        adCloseButton.setOnClickListener(OnlineFullPlayerControll.this);

        adCountText2 = (TextView) view.findViewById(R.id.counttime_id);
        adCountText2.setVisibility(View.GONE);

        adContainer2 = (RelativeLayout) view.findViewById(R.id.video_player_ad_volume_ly);
        volumeButton = (VideoImageButton) view.findViewById(R.id.volume_id);
        volumeButton.setVisibility(View.GONE);
        volumeButton.setOnClickListener(OnlineFullPlayerControll.this);

        vipFreeText = (TextView) view.findViewById(R.id.vip_free_id);
        vipFreeText.setOnClickListener(OnlineFullPlayerControll.this);
        adShareBtn = (VideoImageButton) view.findViewById(R.id.ad_share_btn);
        adShareBtn.setOnClickListener(OnlineFullPlayerControll.this);

        danmakuLayout2 = (LinearLayout) view.findViewById(R.id.tips_container);
        tipButtonText = (TextView) view.findViewById(R.id.video_player_tip_button_text);
        tipButtonText.setOnClickListener(OnlineFullPlayerControll.this);

        videoTipLayout = (RelativeLayout) view.findViewById(R.id.videotip_ly);
        jumpBrowserText = (TextView) view.findViewById(R.id.jump_browser_textview);
        jumpBrowserText.setOnClickListener(this);
        adCountText = (TextView) view.findViewById(R.id.network_tip);
        adTipText = (TextView) view.findViewById(R.id.videoplay_tip);
        speedText3 = (TextView) view.findViewById(R.id.videoplay_vip_tip);

        seekTimeInfoLayout = (RelativeLayout) view.findViewById(R.id.player_seektime_info_id);
        currentTimeText2 = (TextView) view.findViewById(R.id.current_time_tv);
        seekInfoText = (TextView) view.findViewById(R.id.change_time_tv);
        brightnessSeekBar = (SeekBar) view.findViewById(R.id.seektime_info_seekbar);
        brightnessSeekBar.setMax(10000);
        hPlayNextButton = (VideoImageButton) view.findViewById(R.id.detailvideoback_btn);
        hPlayNextButton.setOnClickListener(this);

        detailBackBtn = (VideoImageButton) view.findViewById(R.id.share_btn);
        detailBackBtn.setOnClickListener(this);

        miniPlayButton = (VideoImageButton) view.findViewById(R.id.switch_float);
        miniPlayButton.setOnClickListener(this);

        playPauseButton2 = (VideoImageButton) view.findViewById(R.id.float_play_pause);
        playPauseButton2.setOnClickListener(this);

        fullscreenButton = (VideoImageButton) view.findViewById(R.id.float_to_fullscreen);
        fullscreenButton.setOnClickListener(this);

        verticalShareButton = (VideoImageButton) view.findViewById(R.id.vertical_share_btn);
        verticalShareButton.setOnClickListener(this);

        backButton = (VideoImageButton) view.findViewById(R.id.vertical_danmaku);
        backButton.setOnClickListener(this);

        backButton3 = (VideoImageButton) view.findViewById(R.id.fullscreen_back);
        backButton3.setOnClickListener(this);

        playPauseButton = (VideoImageButton) view.findViewById(R.id.vertical_pause);
        playPauseButton.setOnClickListener(this);

        previousButton = (VideoImageButton) view.findViewById(R.id.vertical_next);
        previousButton.setOnClickListener(this);

        fastForwardButton = (VideoImageButton) view.findViewById(R.id.vertical_swtich);
        fastForwardButton.setOnClickListener(this);

        fullscreenSwitchButton = (VideoImageButton) view.findViewById(R.id.online_vertical_more);
        fullscreenSwitchButton.setOnClickListener(this);

        bottomBarLayout = (LinearLayout) view.findViewById(R.id.danmaku_send_view);
        bottomBarLayout.setOnClickListener(this);

        barrageToggleButton = (VideoImageButton) view.findViewById(R.id.h_danmakukeyboard);
        barrageToggleButton.setOnClickListener(this);

        barrageButton = (VideoImageButton) view.findViewById(R.id.horizontal_danmaku);
        // 255 is fully opaque.
        barrageButton.setImageAlpha(255);
        barrageButton.setOnClickListener(this);

        horizontalVrBtn = (VideoImageButton) view.findViewById(R.id.horizontal_vr);
        horizontalVrBtn.setOnClickListener(this);

        horizontalShareButton = (VideoImageButton) view.findViewById(R.id.horizontal_share_btn);
        horizontalShareButton.setOnClickListener(this);

        cacheButton = (VideoImageButton) view.findViewById(R.id.horizontal_download);
        cacheButton.setOnClickListener(this);

        speedButton = (VideoImageButton) view.findViewById(R.id.horizontal_swtich);
        speedButton.setOnClickListener(this);
        speedButton.setVisibility(View.GONE);

        moreButton = (VideoImageButton) view.findViewById(R.id.horizontal_more);
        moreButton.setOnClickListener(this);
        moreButton.setVisibility(View.GONE);

        backButton2 = (VideoImageButton) view.findViewById(R.id.horizontal_pause);
        backButton2.setOnClickListener(this);

        definitionButton = (VideoImageButton) view.findViewById(R.id.horizontal_next);
        definitionButton.setOnClickListener(this);

        hVrButton = (VideoImageButton) view.findViewById(R.id.vertical_rotate_btn);
        horizontalRotateButton = (VideoImageButton) view.findViewById(R.id.horizontal_rotate_btn);
        hVrButton.setOnClickListener(this);
        horizontalRotateButton.setOnClickListener(this);
        // The toast is built only once and reused on later taps, so repeated rotate attempts do
        // not queue new toasts. It uses appContext, which must already be set when this method
        // runs.
        if (toast == null) {
            toast = Toast.makeText(appContext, getResources().getString(R.string.vb_player_rotate_invalid), Toast.LENGTH_SHORT);
            TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
            // Dims only the message text of the toast to 60 % opacity.
            textView.setAlpha(0.6f);
        }

        initDanmakuViews();

        initAdViews();

        initSeekBars();

        initTopBarViews();

        initOverlayViews(view);

        initVolumeViews();

        initCountViews();

        initDiscoverViews();

        // The views below must be found before the listeners that reference them can run;
        // setPlayerState and hideToast check constraintLayout2 for null for this reason.
        constraintLayout = (ConstraintLayout) view.findViewById(R.id.rest_tip_ly);
        constraintText1 = (TextView) view.findViewById(R.id.rest_tip);
        constraintText2 = (TextView) view.findViewById(R.id.continue_id);
        // The "continue" action restarts playback first. If the controller manager reports ready,
        // the controls and background are hidden; otherwise, including when no manager is set, the
        // controller is refreshed instead.
        constraintText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReplay();
                if (controllerManager != null && controllerManager.isReady()) {
                    hideControls();
                    hideViewBackground2();
                } else {
                    refreshController();
                }
            }
        });
        constraintLayout2 = (ConstraintLayout) view.findViewById(R.id.toast_ly);
        constraintText3 = (TextView) view.findViewById(R.id.toast_tv);
        constraintText4 = (TextView) view.findViewById(R.id.toast_cancel);
        // Cancel hides the toast before updating the tip view. The callback is notified last and
        // only if one is set.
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
        // Caps the toast text height at a dimension resource, so a long message cannot grow the
        // box past that size.
        constraintText3.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.vb_player_rest_over_tip_twice_height));
        // Width is capped at 11/15 of screenWidth. Multiplying before dividing keeps more
        // precision: 1000 * 11 / 15 = 733, while 1000 / 15 * 11 = 726. If screenWidth is still 0
        // here, the cap is 0.
        constraintText3.setMaxWidth(screenWidth * 11 / 15);
    }

    /**
     * Shows the toast layout for the given state. Before the views are looked up, the call does
     * nothing and the state is not stored.
     */
    @Override
    public void setPlayerState(int state) {
        if (constraintLayout2 != null) {
            // isShown also checks ancestors, so the layout is set VISIBLE whenever it or any
            // parent is not currently visible.
            if (!constraintLayout2.isShown()) {
                constraintLayout2.setVisibility(View.VISIBLE);
            }
            // The state is recorded before showRestToast runs.
            currentBrightnessMode = state;
            showRestToast(state);
        }
    }

    /**
     * Does nothing if the views have not been looked up yet; otherwise the layout is removed from
     * layout passes as well as hidden.
     */
    private void hideToast() {
        if (constraintLayout2 != null) {
            constraintLayout2.setVisibility(View.GONE);
        }
    }

}
