package com.meizu.media.video.youku.player.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.eventcast.poster.PosterType;
import com.meizu.media.video.base.online.ui.OnlineDataManager;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.player.constant.OnLinePlayerConst;
import com.meizu.media.video.base.player.customview.BtnTextview;
import com.meizu.media.video.base.player.customview.VideoImageButton;
import com.meizu.media.video.base.player.utils.GestureOrientation;
import com.meizu.media.video.base.player.utils.ScreenSwitchUtils;
import com.meizu.media.video.base.player.utils.VideoAnimaUtils;
import com.meizu.media.video.base.player.widget.BaseWidget;
import com.meizu.media.video.base.player.widget.CachedListWidget;
import com.meizu.media.video.base.player.widget.NewPlayerMenuWidget;
import com.meizu.media.video.base.player.widget.NewVideoBitrateWidget;
import com.meizu.media.video.base.player.widget.VideoOnlineTvList;
import com.meizu.media.video.base.player.widget.VideoRecommendWidget;
import com.meizu.media.video.base.util.StatusBarUtil;
import com.meizu.media.video.base.util.WindowUtils2;
import com.meizu.media.video.base.util.ScreenUtils;
import com.meizu.media.video.youku.player.absmethod.BaseControllerLayout;
import com.meizu.media.video.youku.player.absmethod.ControllerCallback;
import com.meizu.media.video.youku.player.manager.ControllerManager;
import com.youku.phone.player.meizu.R;
import java.util.ArrayList;
import java.util.Map;

public class OnlineFullPlayerControll extends BaseControllerLayout implements View.OnClickListener {
    private static DanmukuUserState danmakuUserState;
    private static int countdownSeconds = 3;
    private int screenWidth;
    private int screenHeight;
    private String videoTitle;
    private View backgroundView;//背景
    private LinearLayout bottomBarLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout hBottomLayout;
    private VideoImageButton vFullBarrageButton;
    private RelativeLayout vFullBottomCtrlLayout;
    private VideoImageButton backButton2;
    private VideoImageButton playPauseButton;
    private VideoImageButton backButton3;
    private SeekBar progressSeekBar;
    private LinearLayout menuLayout;
    private VideoImageButton cacheButton;
    private VideoImageButton barrageButton;
    private VideoImageButton speedButton;
    private VideoImageButton castButton;
    private VideoImageButton barrageToggleButton;
    private VideoImageButton fullscreenButton;
    private RelativeLayout hFullBottomCtrlLayout;
    private VideoImageButton playPauseButton3;
    private LinearLayout bottomButtonsLayout;
    private RelativeLayout lockLayout;
    private VideoImageButton detailBackBtn;
    private VideoImageButton playPauseButton2;
    private VideoImageButton fastForwardButton;
    private SeekBar miniSeekBar;
    private TextView currentTimeTextView;
    private ImageView brightnessIcon;
    RelativeLayout bottomCtrlLayout;
    private LinearLayout centerInfoLayout;
    private VideoImageButton adShareBtn;
    private TextView titleText;
    private LinearLayout adInLayout;
    private TextView brightnessLabel;
    private TextView playTipText;
    private TextView vipTipText;
    private BtnTextview bitrateBtn;
    private BtnTextview episodeListButton;
    private TextView speedText;
    private TextView speedText2;
    private SeekBar horizontalSeekBar;
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private LinearLayout switchCodeLayout;
    private VideoImageButton shareButton;
    private LinearLayout commentLayout;
    private VideoImageButton volumeButton;//广告视图时的音量
    private RelativeLayout videoTipLayout;
    private TextView jumpBrowserText;//跳转到浏览器 小提示
    private LinearLayout tipButtonLayout;
    private TextView tipButtonText;
    private GestureOrientation.ScrollOrientation scrollOrientation;
    private NewVideoBitrateWidget bitrateWidget;
    private NewPlayerMenuWidget menuWidget;
    private VideoRecommendWidget recommendWidget;
    private VideoOnlineTvList tvListWidget;
    private CachedListWidget cachedListWidget;
    private SharedPreferences preferences = null;
    private OnLinePlayerConst.PlayerTipTypeEnum playerTipType = OnLinePlayerConst.PlayerTipTypeEnum.NONE;
    private boolean inputShowing = false;
    private int brightnessProgress = 0;
    private int dragProgress = 0;
    int orientation = 0;
    private float touchStartX = -1.0F;
    private float touchStartY = -1.0F;
    private int currentPosition = 0;
    private int totalDuration = 0;
    private int currentVolume = 0;
    private int currentPageIndex = 1;
    private int adTickCount = 0;
    private long lastHideTime = 0L;
    private long lastShowTime = 0L;
    private boolean controlsLocked = false;
    private boolean isLockScreen = false;
    private boolean isDanmakuInit = false;
    private boolean barrageOn = false;//是否打开弹幕
    private boolean danmakuDefaultOpen = false;
    private boolean barrageShown = false;
    private boolean isEpisodePanelShowing = false;
    private boolean isProgressDragging = false;
    private boolean isCommentVisible = false;
    private boolean isBarrageUserSet = false;
    private boolean isLoadingShown = false;
    private boolean definitionUnsupported = false;
    private boolean adPlaying = false;
    private boolean isDanmakuEnabled = false;
    private boolean isAutoBrightness = false;
    private boolean isFullscreenReady = false;
    private boolean isControlVisible = true;
    private boolean playStarted = false;
    private boolean gestureAllowed = true;
    private boolean isBottomShown = false;
    private boolean inputPending = false;
    private boolean isCompleted = false;
    private boolean fullScreenFlag = false;
    private boolean controllerShown = false;
    private boolean floatToFullHandled = false;
    private boolean floatToFullPending = false;
    private boolean floatToFull = false;
    private boolean holdController = false;
    private String tipMessage = "";
    private String adUrl = "";
    private ArrayList<String> danmakuList = new ArrayList<>();
    private Toast toast = null;
    private ControlHandler handler = new ControlHandler(getCurrentContext());
    private View rootView;
    private Activity activity;
    private ControllerManager controllerManager;
    private ControllerCallback playerCallback;
    private AudioManager audioManager;
    private int lastScreenMode;

    //设置广告音量按钮状态
    @Override
    public void setAdVolumeBtnState(boolean isClickAdVolume){
        Log.d("OnlineFullPlayerControll", "video setAdVolumeBtnState isClickAdVolume = "+isClickAdVolume);
        if(volumeButton != null && audioManager != null) {
            // At zero music volume the icon always shows volume off. The button is disabled only
            // when the call did not come from a click on it. Nothing here enables it again;
            // onBeginPlay does.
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
    @Override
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
        // Auto-hide after 5000 ms is scheduled only while playing. In any other state the pause
        // icons are set but the controller stays up.
        if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PLAYING) {
            scheduleHide(5000);
        }
    }
    //暂停样式
    @Override
    public void updatePausedIcons() {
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
    @Override
    public void showLoadingView() {
        // Play controls and the mini panel are hidden and any pending auto-hide is cancelled, so
        // the controller stays up for as long as loading is shown.
        hidePlayControls();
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
            // The switch-code flag is one-shot. It is cleared on the first loading display, so
            // later buffering shows the plain loading text again.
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
    @Override
    public void hideLoadingView() {
        isLoadingShown = false;
        if (loadingLayout != null && loadingLayout.isShown()) {
            Log.d("OnlineFullPlayerControll", "video hideLoadingView()");
            loadingLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void showPlayErrorTip(String title, boolean isShow) {
        hideNetTipAndResetLayout();
        playerTipType = OnLinePlayerConst.PlayerTipTypeEnum.TIP;
        // The flag is cleared first and set again at the end only when the title is the
        // unsupported-definition message. Every other error leaves it false.
        definitionUnsupported = false;

        if (StringUtils2.contentEquals((CharSequence) title, (CharSequence) getResources().getString(R.string.vb_online_player_defintion_unsupported))) {//不支持清晰度
            setTipButtonText(R.string.vb_click_switch);
        } else {
            setTipButtonText(R.string.vb_video_retry);
        }
        // Tip views are made visible first and the button text is then hidden again when isShow is
        // false. Reversing the order would bring the button back.
        showTipViews();

        if (playTipText != null) {
            if (tipButtonText != null && !isShow) {
                tipButtonText.setVisibility(View.GONE);
            }
            showPlayVideoTip();
            playTipText.setText(title);
        }

        showTitle();
        // Pending message 2008 is dropped so it cannot act on the screen after the tip is up.
        if (handler != null) {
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
        if(tipButtonText != null) {
            tipButtonText.setText(id);
        }
    }

    private void hideTipViews(){
        if(tipButtonText != null && tipButtonText.isShown()){
            tipButtonText.setVisibility(View.GONE);
        }
        if (tipButtonLayout != null && tipButtonLayout.isShown()) {
            tipButtonLayout.setVisibility(View.GONE);
        }
    }

    private void showTipViews(){
        if (tipButtonText != null && !tipButtonText.isShown()) {
            tipButtonText.setVisibility(View.VISIBLE);
        }
        if (tipButtonLayout != null && !tipButtonLayout.isShown()) {
            tipButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showController() {
        PlayerOutDataBean.getInstance().setIsShowCtr(true);
        // The full player hides the small-screen bars and enters full screen. The mini player and
        // discover replay show the small-screen controls and the switch-to-full entry instead.
        if (!isMiniScreen() && !isDiscoverReplay()) {
            hideSmallScreenBar();
            hideSmallScreenCtrl();
            updateMiniTopCtrl(false);
            updateMiniBottomCtrl(false);
            updateBottomControls();
            if(activity != null){
                WindowUtils2.setWindowFlagState(activity.getWindow(),true);
            }
            ScreenUtils.setFullScreen(activity, true,true);
        } else {
            hideMenuLayout();
            showMiniSwitchToFull();
            showSmallScreenCtrl();
            showSmallScreenBar();
            updateMiniTopCtrl(true);
            updateMiniBottomCtrl(true);
        }
        controllerShown = true;
        hideDanmakuSendView();
        showLockButton();
        updateTvListState();
        // In portrait all full-screen bottom bars and top controls are hidden. The switch-to-full
        // entry stays visible while loading or while an ad plays.
        if (!isLandscape()) {
            hideVFullBottomLayout();
            hideHFullBottomLayout();
            hideTopControls();
            hideMiniPauseSeek();
            if (VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.LOADING &&
                    VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.ADV_PLAYING) {
                hideMiniSwitchToFull();
            }
        } else {
            showMiniPauseSeek();

            // In landscape exactly one bottom bar is shown. Horizontal playing uses the
            // vertical-full bar, the horizontal layout uses the horizontal-full bar, and
            // everything else uses the vertical-full bar.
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
    public void hideControls() {
        hideControllerBar(true);
    }

    private void hideControllerBar(boolean hideBottomLayout) {
        // Same hold rule as in showWidget. A held controller survives hide requests only during
        // remote playback, and any other hide clears the hold.
        if (controllerManager != null && controllerManager.isRemotePlaying() && holdController) {
            return;
        }
        PlayerOutDataBean.getInstance().setIsShowCtr(false);
        if (holdController) {
            holdController = false;
        }
        // After playback has completed, the danmaku send view stays hidden when the controller
        // goes away.
        if (!isCompleted) {
            showDanmakuSendView();
        }
        controllerShown = false;
        cancelHide();

        hideMenuLayout();
        resetTipState();
        updateMiniTopCtrl(false);
        updateMiniBottomCtrl(false);
        // True runs the hide helpers. False only sets the two bottom bars to GONE directly.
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

        // Window flags are touched only in the full player. The window flag is cleared only in the
        // horizontal layout and only when no panel is still showing.
        if(!isDiscoverReplay() && !isMiniScreen()){
            ScreenUtils.setFullScreen(activity, false, true);
            if (activity != null && isHorizontalLayout() && !isAnyPanelShown()) {
                WindowUtils2.setWindowFlagState(activity.getWindow(),false);
            }
        }
    }
    @Override
    public void showWidget(BaseWidget bw){
        // While remote playing with the controller held, the widget is not shown and the hold
        // stays in place. Otherwise the hold is released here, so a single hide or widget show
        // consumes it.
        if (controllerManager != null && controllerManager.isRemotePlaying() && holdController) {
            return;
        }
        PlayerOutDataBean.getInstance().setIsShowCtr(false);
        if (holdController) {
            holdController = false;
        }
        if (!isCompleted) {
            showDanmakuSendView();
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

        resetTipState();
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
    @Override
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

    @Override
    public boolean isTipButtonLayoutShown() {
        return tipButtonLayout !=null && tipButtonLayout.isShown();
    }

    @Override
    public void showEndView() {
        showReplayLayout();
    }

    @Override
    public void showViewBackground(){
        // Pending messages 608 and 609 are dropped before the background is shown, so an earlier
        // queued one cannot act on it afterwards.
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

    @Override
    public void showVipTip(boolean isLogin) {
        hideNetTipAndResetLayout();
        // The VIP tip cancels message 2008 and the mini panel, just like the error tip. The button
        // text depends on whether the user is logged in.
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

    @Override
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

    @Override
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

    @Override
    public void setProgress() {//播放进度
        // Returns while the user drags a seek bar, so the periodic update cannot overwrite the
        // drag position. Without a manager there is nothing to read.
        if (controllerManager == null || isProgressDragging) {
            return;
        }
        // Positions of 0 or less are ignored, so the last positive position is kept. A zero
        // reported while loading therefore does not throw the bars back to the start.
        if(controllerManager.getCurrentPosition() > 0) {
            currentPosition = controllerManager.getCurrentPosition();
        }

        // 设置播放进度条
        if (totalDuration > 0) {
            // Progress is kept in ten-thousandths of the duration and computed in double to avoid
            // integer division. For example, position 30000 of duration 120000 gives 0.25 × 10000
            // = 2500, and all three seek bars get the same value.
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
            // While the duration is still unknown (0 or less), it is fetched here instead of
            // drawing the bars. The bars first move on the next call after a positive duration
            // arrives.
            totalDuration = controllerManager.getDuration();
        }

        int right = totalDuration - currentPosition;
        if (right < 0) {

        }

        // Message 1005 is sent on every call, even while the duration is still unknown.
        handler.sendEmptyMessage(1005);
        // Message 2009 is sent on every call during the last 5000 ms. For example, duration 600000
        // with position 595500 leaves 4500, so it fires on each tick from then on, not once.
        if (totalDuration > 0 && totalDuration - currentPosition <= 5000) {
            handler.sendEmptyMessage(2009);
        }
    }

    @Override
    public void setVideoTitle(String title) {
        showTitle();
        this.videoTitle = title;
        if (titleText != null) {
            titleText.setText(title);
        }
    }
    @Override
    public void onBeginPlay(){
        Log.d("OnlineFullPlayerControll", "video onBeginPlay");
        Map<Integer, Integer> bitrateMap = null;
        // Per-playback flags are reset at each start of playback. Values from the previous video
        // must not carry over.
        isDanmakuEnabled = false;
        fullScreenFlag = false;
        holdController = false;
        if (controllerManager != null) {
            bitrateMap = controllerManager.getBitrateMap();
        }
        // The bitrate button is shown only when the manager reports at least one bitrate. A null
        // or empty map hides it.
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
            // The duration is refreshed at start, so setProgress can draw the bars from the first
            // tick.
            totalDuration = controllerManager.getDuration();
        }

        if (volumeButton != null){
            // Undoes the disable done by setAdVolumeBtnState while the volume was zero.
            volumeButton.setEnabled(true);
        }
        if (menuWidget != null) {
            menuWidget.onVisibilityFlagChanged(isHorizontalLayout());
        }
        updatePlayingIcons();
        hideLoadingView();
        hideViewBackground();
        hidePlayControls();
        resetReplayState();
        showTitle();
        updatePlayNextState();
        updateEpisodeButton();
        onSwitchFull();
        onReplay();

        if(!isMiniScreen() && !isDiscoverReplay()){
            hideSmallScreenCtrl();
        }else{
            showSmallScreenCtrl();
        }

        // The lock state is re-read from the shared bean at each start instead of being kept from
        // the previous video.
        if(PlayerOutDataBean.getInstance().isOnlineLockScreen()){
            isLockScreen = true;
        }else{
            isLockScreen = false;
        }
        if (recommendWidget != null){
            recommendWidget.hide();
        }
        currentPageIndex = OnlineDataManager.getInstance().getEntryPageCount(VideoPlayerDataBean.getInstance().mPageKey);
        updateSettingsButtons();
        // Landscape is forced only in the full player. Any pending tip is dismissed 100 ms later,
        // after the rotation has been requested.
        if (needForceLandscape() && !isMiniScreen()) {
            ScreenSwitchUtils.getInstance().forceLandscape();
            if(handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OnlineFullPlayerControll.this.dismissPendingTip();
                    }
                }, 100L);
            }
        }
        if (isDanmakuAllowed()) {
            if(playerCallback != null) {
                danmakuDefaultOpen = playerCallback.isDanmakuOpen();
            }
            // The default danmaku setting from the callback is applied only until the user has set
            // it. A user choice is never overridden at the start of a new video.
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
    @Override
    public void onBuffering(){
        Log.d("OnlineFullPlayerControll", "video onBuffering()");
        // The flag is set before the loading view is shown. Pending auto-hide is then cancelled
        // again, so the controller stays up while buffering.
        isLoadingShown = true;
        showLoadingView();
        cancelHide();
    }
    @Override
    public void onBufferingEnd() {
        Log.d("OnlineFullPlayerControll", "video onBufferingEnd()");
        isLoadingShown = false;
        updatePlayingIcons();
        hideLoadingView();
        // Controls and background are hidden once buffering ends, so playback resumes without the
        // loading-time controller.
        hideControls();
        hideViewBackground();
    }
    @Override
    public void onCompletion(boolean isPause) {
        showEndView();
    }
    @Override
    public void onScreenOrientationChanged(boolean isHorizontal) {
        Log.d("OnlineFullPlayerControll", "video onConfigurationChanged isScreenHorizontal = " + isHorizontal);
        if(isDetailVideo()){
            dismissPendingTip();
        }
        if (toast != null) {
            toast.cancel();
        }
        // Screen size is recomputed before any layout update, because the state and button updates
        // below depend on the new size.
        initScreenSize(activity);
        setControllState(true);
        updateSettingsButtons();
        applyTargetBrightness();
        hideDanmakuSettingsLayout();
        // While casting, the cached list, episode list, menu and lock button are left as they are.
        // Otherwise they are closed on rotation.
        if(!isManagerCastOn()){
            hideCachedListWidget();
            hideTvListWidget();
            hideMenuWidget();
            updateTvListState();
            hideLockButton();
        }
        dismissPopupWindow();
    }

    @Override
    public void refreshVolume() {
        updateVolumeBar();
        // While casting, the current volume is also applied through setVolumeLevel, not only shown
        // on the bar.
        if(isManagerCastOn()){
            setVolumeLevel(currentVolume);
        }
    }
    @Override
    public void updateControllerState() {
        resetVolumeBar();
    }
    @Receiver(posterType = PosterType.MAIN)
    public void switchToFull() {
        PlayerOutDataBean.getInstance().setIsMiniPlayer(false);
        initScreenSize(activity);
        applyOrientationLayout();
    }
    @Override
    public void onExitFullScreen(){
        // Nothing is done while a screen switch is in progress. Only a completed exit restores the
        // small-screen controls.
        if(!isSwitchingScreen()){
            if(handler != null) {
                handler.removeMessages(2008);
            }
            hideMiniPanel();
            resetFullControls();
            showSmallTopBar();
            updateMiniTopCtrl(true);
            if(isDanmakuInputShown()){
                hideDanmakuInput();
            }
            // The full-screen window flag is cleared only when the status bar is not in
            // full-screen mode.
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
    @Override
    public void setFloatToFull(boolean floatToFull){
        this.floatToFull = floatToFull;
        // A pending float-to-full is recorded only from the discover list and only for true. False
        // never clears a pending request. Handled is reset so the request is taken up once.
        if (isFromDiscoverList() && this.floatToFull) {
            floatToFullPending = floatToFull;
            floatToFullHandled = false;
        }
    }
}
