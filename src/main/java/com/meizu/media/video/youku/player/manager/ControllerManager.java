/*
 * Routes player panel actions to where they are carried out. A panel reports a click as a
 * ClickType through handleClick, which stores it and dispatches on it. Each case calls the
 * screen's ControllerCallback, the VideoPlayerDelegate, the PlaybackController2, the shared
 * VideoLayoutManager, or an app broadcast. The public methods give panels playback commands and
 * state queries through the same objects. init must run first: until it does, every call that
 * needs these objects does nothing or returns false, 0, null or "". The online and discover flags
 * change how ad volume, back and mini-to-full clicks behave, and canReleaseVideo reads the global
 * player state.
 */
package com.meizu.media.video.youku.player.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import android.text.TextUtils;
import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;
import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.control.PlaybackController2;
import com.meizu.media.video.base.player.utils.PlayerPrefs;
import com.meizu.media.video.base.player.utils.VideoLayoutManager;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.video.base.util.AdUtils;
import com.meizu.media.video.base.util.PlayerTypeUtils;
import com.meizu.media.video.youku.player.absmethod.ControllerCallback;
import com.youku.phone.player.meizu.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ControllerManager {

    private static String TAG = "ControllerManager";
    private ControllerCallback controllerCallback;
    private VideoPlayerDelegate videoPlayerDelegate;
    private PlaybackController2 playbackController;
    /**
     * Holds the last click passed to handleClick(ClickType); the private dispatcher reads it from
     * here, and it stays set after dispatch.
     */
    private ClickType clickType = ClickType.NONE;
    private Activity activity = null;
    private Context context = null;
    private boolean isOnline = false;
    private boolean isDiscover = false;

    /**
     * The activity field is null when the context is not an Activity, and activity-based helpers
     * then receive null. The delegate handles playback and fullscreen. The PlaybackController2
     * handles release, reset, readiness and remote queries.
     */
    public void init(Context context, ControllerCallback controllerCallback, VideoPlayerDelegate videoPlayerDelegateFull, PlaybackController2 videoPlayerDelegateFloat) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.controllerCallback = controllerCallback;
        videoPlayerDelegate = videoPlayerDelegateFull;
        playbackController = videoPlayerDelegateFloat;
    }

    /**
     * Also used as the mute value sent on every ADV_VALUME click.
     */
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * In discover mode, back and mini-to-full clicks also release or reset the player and clear
     * the discover state.
     */
    public void setDiscoverMode(boolean isDiscover) {
        this.isDiscover = isDiscover;
    }

    /**
     * NONE and PREV reach the default branch and do nothing beyond being stored.
     */
    public void handleClick(ClickType type) {
        clickType = type;
        handleClick();
    }

    public void onTouch(View view, MotionEvent event) {
        if (controllerCallback != null) {
            controllerCallback.onControllerTouch(view, event);
        }
    }

    private void handleClick() {

        switch (clickType) {
            case ADV_FORDETAILS:
                onAdDetails();
                break;
                /*跳过广告*/
            case ADV_SKIP:
                onAdSkip();
                break;
                /*会员免广告*/
            case ADV_VIP_FREE:
                onAdVipFree();
                break;
                /*广告静音*/
            case ADV_VALUME:
                onAdVolume();
                break;
                /*视频缩小返回*/
            case MINI_BACK:
                onMiniBack();
                break;
                /*视频缩小切换浮窗*/
            case MINI_SWITCH_FLOAT:
                onMiniSwitchFloat();
                break;
                /*视频缩小切换全屏*/
            case MINI_SWITCH_FULL:
                onMiniSwitchFull();
                break;
                /*视频全屏切换浮窗*/
            case SWITCH_FLOAT:
                onSwitchFloat();
                break;
                /*播放暂停*/
            case START_PAUSE:
                onStartPause();
                break;
                /*点击回退*/
            case BACK:
                onBack();
                break;
                /*网络提示*/
            case TIPS_NETWORK:
                onTipsNetwork();
                break;
                /*网络设置*/
            case TIPS_NETWORK_SETTING:
                onTipsNetworkSetting();
                break;
                /*Vip视频提示*/
            case TIPS_VIP_VIDEOPLAY:
                onTipsVipVideoPlay();
                break;
                /*是否播放*/
            case TIPS_VIDEOPLAY:
                onTipsVideoPlay();
                break;
                /*点击重播*/
            case TIPS_REPLAY:
                onTipsReplay();
                break;
                /*点击Vr*/
            case VR:
                onVr();
                break;
                /*点击浏览器打开*/
            case TIPS_JUMPBROWER:
                onTipsJumpBrowser();
                break;
            case NEXT:
                onNext();
                break;
            case SHARE:
                onShare();
                break;
            case CLOSE_WINDOWN:
                onCloseWindow();
                break;
            case FLOAT_SWITCH_FULL:
                onFloatSwitchFull();
                break;
            case FAVORITE:
                onFavorite();
                break;
            default:
                break;
        }


    }

    private void onFavorite() {
        if (controllerCallback != null) {
            controllerCallback.addFavorite();
        }
    }

    private void onFloatSwitchFull() {
        if (controllerCallback != null) {
            controllerCallback.switchFullFromFloat();
        }
    }

    /**
     * The ad-details flag is recorded even when no callback is set.
     */
    private void onAdDetails() {
        if (controllerCallback != null) {
            controllerCallback.showAdDetails();
        }
        AdUtils.setAdDetailsOpened(activity, true);
    }

    private void onAdSkip() {
        if (controllerCallback != null) {
            controllerCallback.skipAdvance();
        }
    }

    private void onAdVipFree() {
        if (controllerCallback != null) {
            controllerCallback.setVipFreeMode(true);
        }
    }

    /**
     * Sends isOnline rather than a flip of the current mute state. For example, after
     * setOnline(true), each click sends true.
     */
    private void onAdVolume() {
        if (controllerCallback != null) {
            controllerCallback.setAdVolumeState(isOnline);
        }
    }

    /**
     * The finish broadcast carries isFullScreen=false, unlike the false-detail branch of onBack,
     * which sends true.
     */
    private void onMiniBack() {
        sendBroadcast("video_finish", false);
    }

    /**
     * The first-switch-to-float preference is cleared only for non-network players; the switch
     * itself then runs as for SWITCH_FLOAT.
     */
    private void onMiniSwitchFloat() {
        boolean isNetworkPlayer = PlayerTypeUtils.isNetworkPlayer(activity);
        if (!isNetworkPlayer) {
            PlayerPrefs.setFirstSwitchFloat(PlayerPrefs.getPrefs("video-firstswitchfloat"), false);
        }
        switchToFloat();
    }

    /**
     * Ignored while the expand start animation runs. In discover mode the player is released only
     * when canReleaseVideo allows it, but it is reset either way, and the discover state is
     * cleared before the layout switches to full.
     */
    private void onMiniSwitchFull() {
        if (isExpandStartAnimator()) {
            return;
        }
        if (isDiscover) {
            if (playbackController != null) {
                if (canReleaseVideo()) {
                    playbackController.releaseVideo(false);
                }
                playbackController.resetPlayer();
            }
            EventCast.getInstance().post("setDiscoverState", false);
        }
        VideoLayoutManager.getInstance().setLayoutMode(false, false, true);
        sendBroadcast("video_swtichtofull", false);
    }

    private void onSwitchFloat() {
        switchToFloat();
    }

    /**
     * Decided by isPlaying(); the pause is marked as a user pause, so the top bar is shown.
     */
    private void onStartPause() {
        if (isPlaying()) {
            pause(true);
        } else {
            start();
        }
    }

    /**
     * A detail video goes back to the mini view and leaves fullscreen if needed. Any other video
     * finishes with isFullScreen=true. Discover mode then adds a release and a second broadcast
     * after the first.
     */
    private void onBack() {
        if (PlayerOutDataBean.getInstance().isDetailVideo()) {
            sendBroadcast("video_swtichtomini", false);
            if (isFullMode()) {
                toggleFullscreen();
            }
        } else {
            sendBroadcast("video_finish", true);
        }

        if (isDiscover) {
            if (canReleaseVideo()) {

                if (playbackController != null) {
                    playbackController.releaseVideo(false);
                }
            }
            EventCast.getInstance().post("setDiscoverState", false);
            sendBroadcast("video_swtichtodiscovermini", false);

        }
    }

    /**
     * Both static flags are set before they are passed to the service, so it stores the accepted
     * state; then the callback shows the tips.
     */
    private void onTipsNetwork() {
        VideoUtils.networkTipsAccepted = true;
        VideoUtils.networkTipsShown = true;
        VideoServiceImplHelper.getInstance().updateFlags(VideoUtils.networkTipsAccepted, VideoUtils.networkTipsShown);
        if (controllerCallback != null) {
            controllerCallback.showNetworkTips();
        }
    }

    private void onTipsNetworkSetting() {
        if (controllerCallback != null) {
            controllerCallback.openNetworkSettings();
        }
    }

    private void onTipsVipVideoPlay() {
        if (controllerCallback != null) {
            controllerCallback.setVipFreeMode(false);
        }
    }

    private void onTipsVideoPlay() {
        if (controllerCallback != null) {
            controllerCallback.setReplayState(true);
        }
    }

    private void onTipsReplay() {
        if (controllerCallback != null) {
            controllerCallback.setReplayState(true);
        }
    }

    private void onTipsJumpBrowser() {
        if (controllerCallback != null) {
            controllerCallback.jumpBrowser();
        }
    }

    /**
     * Pauses, without marking a user pause, only when not already full screen; fullscreen is
     * toggled in both cases.
     */
    private void onVr() {
        if (!isFullMode()) {
            pause(false);
        }
        toggleFullscreen();
    }

    private void onNext() {
        if (controllerCallback != null) {
            controllerCallback.playNext();
        }
    }

    private void onShare() {
        if (controllerCallback != null) {
            controllerCallback.share();
        }
    }

    private void onCloseWindow() {
        if (controllerCallback != null) {
            controllerCallback.onClose();
        }
    }

    /**
     * Reads the global player state. Any state not listed, such as PLAYING or PAUSED, allows
     * release; LOADING, ADV_PLAYING, ENDED and the error and tip states block it.
     */
    private boolean canReleaseVideo() {
        return (VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.ERROR
                && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.CACHEDERROR
                && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.NOCOPYRIGHT
                && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.VIDEONEEDPW
                && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.NONETWORK
                && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.MOBILENETWOR
                && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.JUMPBRAWSER
                && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.ENDED
                && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.VIPVIDEOTIP
                && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.ADV_PLAYING
                && VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.LOADING);
    }

    /**
     * The flag is attached only to video_finish; other actions ignore it. The broadcast goes
     * through the application context, so it works when no activity was given to init.
     */
    private void sendBroadcast(String action, boolean data) {
        Intent intent = new Intent(action);
        if (TextUtils.equals(action, "video_finish")) {
            intent.putExtra("isFullScreen", data);
        }
        AppContextHolder.getContext().sendBroadcast(intent);
    }

    /**
     * Skipped during the expand start animation. prepareSwitch runs before the float layout mode
     * is set. The callback switches after the layout change, and fullscreen is left last.
     */
    private void switchToFloat() {
        if (!isExpandStartAnimator()) {
            sendBroadcast("flag_switchtofloat", false);
            VideoLayoutManager.getInstance().prepareSwitch();
            VideoLayoutManager.getInstance().setLayoutMode(true, false, false);
            if (controllerCallback != null) {
                controllerCallback.switchToFloat();
            }
            if (isFullMode()) {
                toggleFullscreen();
            }
        }
    }

    /**
     * The delegate starts only when isPlaying2 (the delegate's isPlayingAd) is true; the top bar
     * is hidden in every case.
     */
    public void start() {
        if (isPlaying2()) {
            if (videoPlayerDelegate != null) {
                videoPlayerDelegate.start();
            }
        }
        setTopBar(false);
    }

    /**
     * The user-pause flag is recorded even when nothing is playing; the top bar is shown only when
     * stop is true and playback was running.
     */
    public void pause(boolean stop) {
        PlayerOutDataBean.getInstance().setIsClickPause(stop);
        if (isPlaying()) {
            if (videoPlayerDelegate != null) {
                videoPlayerDelegate.pause();
            }
            if (stop) {
                setTopBar(true);
            }
        }
    }

    /**
     * Dragging the seek bar to the very end while playing ends the video there: playback pauses
     * and the replay state is shown.
     */
    public void onSeekToEnd() {
        pause(false);
        showReplay();
    }

    /** The text the panels show under the loading spinner. */
    public String getLoadingText() {
        // Returns "" before init supplies a context.
        return context == null ? "" : context.getString(R.string.vb_video_loading_text);
    }

    /** The full-screen panel's state queries and notices, answered from the player and its callback. */
    public boolean isReady() {
        // Forwards to isPrepared, so it is false without a PlaybackController2.
        return isPrepared();
    }

    public boolean isAdMode() {
        return isAdShowing();
    }

    public boolean isSeeking() {
        // Answered by the remote-playing query of the PlaybackController2.
        return isRemotePlaying();
    }

    /** The panel lists the program's episodes unless the player was given one video alone. */
    public boolean isRemoteAvailable() {
        // False when there is no PlaybackController2 or it holds no bean.
        RemotePlayBean bean = getRemotePlayBean();
        return bean != null && !bean.isOnlyCurrentVideo();
    }

    public boolean isLiveMode() {
        return videoPlayerDelegate != null && videoPlayerDelegate.isLive();
    }

    public void skipAdvance() {
        if (controllerCallback != null) {
            controllerCallback.skipAdvance();
        }
    }

    public void setLoading(boolean isLoading) {
        if (controllerCallback != null) {
            controllerCallback.setLoading(isLoading);
        }
    }

    /** A definition picked in the panel's bitrate menu, by its bitrate key. */
    public void setAdMode(int bitrate) {
        // The bitrate key travels through the delegate's setProgress to the layout callback's
        // setProgress.
        if (videoPlayerDelegate != null) {
            videoPlayerDelegate.setProgress(bitrate);
        }
    }

    public void setActive(boolean active) {
        if (controllerCallback != null) {
            controllerCallback.setPlayWhenReady(active);
        }
    }

    public void onTipsResume() {
        start();
    }

    public void onStartPlaying() {
        if (controllerCallback != null) {
            controllerCallback.onPlayStart();
        }
    }

    public void onShowControls() {
        if (controllerCallback != null) {
            controllerCallback.showControls();
        }
    }

    public void onHideControls() {
        if (controllerCallback != null) {
            controllerCallback.hideControls();
        }
    }

    public void showReplay() {
        if (controllerCallback != null) {
            controllerCallback.setReplayState(true);
        }
    }

    private void toggleFullscreen() {
        if (videoPlayerDelegate != null) {
            videoPlayerDelegate.toggleFullscreen();
        }
    }

    public void showMoreVideos() {
        if (controllerCallback != null) {
            controllerCallback.showMoreVideos();
        }
    }

    public void seekTo(int playTime) {
        if (videoPlayerDelegate != null) {
            videoPlayerDelegate.seekTo(playTime);
        }
    }

    public void setTopBar(boolean show) {
        if (controllerCallback != null) {
            controllerCallback.setTopBar(show);
        }
    }

    public void setTimerInterval(int timeType) {

        if (controllerCallback != null) {
            controllerCallback.setTimerInterval(timeType);
        }

    }

    public void setControlsVisible(boolean isOnlineP2P, boolean isDiscover) {
        if (controllerCallback != null) {
            controllerCallback.setControlsVisible(isOnlineP2P, isDiscover);
        }
    }

    public com.meizu.media.video.base.online.ui.bean.RemotePlayBean getRemotePlayBean() {
        return playbackController == null ? null : playbackController.getRemotePlayBean();
    }

    public Map<Integer, Integer> getBitrateMap() {
        return controllerCallback == null ? null : controllerCallback.getPlayerStateMap();
    }

    public ArrayList<VideoPlayerCommonData.PlayInfo> getAdList() {
        return controllerCallback == null ? null : controllerCallback.getAdDataList();
    }

    public String getVideoId() {
        // "" only when no callback is set; a callback's own null result is returned as is.
        return controllerCallback == null ? "" : controllerCallback.getVideoId();
    }

    public int getCurrentPosition() {
        // Position, duration and ad count read 0 before a delegate is set.
        return videoPlayerDelegate == null ? 0 : videoPlayerDelegate.getCurrentPosition();
    }

    public int getDuration() {
        return videoPlayerDelegate == null ? 0 : videoPlayerDelegate.getDuration();
    }

    public int getAdCount() {
        return videoPlayerDelegate == null ? 0 : videoPlayerDelegate.getAdCount();
    }

    public boolean isAdShowing() {
        return controllerCallback != null && controllerCallback.isAdShowing();
    }

    public boolean isPrepared() {
        return playbackController != null && playbackController.isPlayerReady();
    }

    private boolean isExpandStartAnimator() {
        return PlayerOutDataBean.getInstance().isExpandStartAnimator();
    }

    public boolean isLocked() {
        return videoPlayerDelegate != null && videoPlayerDelegate.isLocked();
    }

    public boolean isFullMode() {
        return videoPlayerDelegate != null && videoPlayerDelegate.isFullscreen();
    }

    /** The player is prepared and paused (YoukuPlayerController.isPlayingAd's body). */
    public boolean isPaused() {
        // Same delegate query as isPlaying2, so both give the same answer.
        return videoPlayerDelegate != null && videoPlayerDelegate.isPlayingAd();
    }

    public boolean isPlaying2() {
        return videoPlayerDelegate != null && videoPlayerDelegate.isPlayingAd();
    }

    public boolean isBuffering() {
        return videoPlayerDelegate != null && videoPlayerDelegate.isBuffering();
    }

    public boolean isRemotePlaying() {
        return playbackController != null && playbackController.isRemotePlaying();
    }

    public boolean isRemoteConnected() {
        return playbackController != null && playbackController.isRemoteConnected();
    }


    public boolean isControllerShowing() {
        return controllerCallback != null && controllerCallback.isControllerShowing();
    }

    /** Whether the video playing has danmaku (YoukuPlayerController.isCompleted's body). */
    public boolean isCompleted() {
        // The delegate's setMuted also needs this to be true before it forwards.
        return videoPlayerDelegate != null && videoPlayerDelegate.isCompleted();
    }


    /** The video plays (YoukuPlayerController.isBuffering asks the player's isPlaying). */
    public boolean isPlaying() {
        // Answered by the delegate's isBuffering; onStartPause and pause decide on this value.
        return videoPlayerDelegate != null && videoPlayerDelegate.isBuffering();
    }

    public void stopVideo() {
        if (videoPlayerDelegate != null) {
            videoPlayerDelegate.stop();
        }
    }

    public void releaseVideo() {
        if (videoPlayerDelegate != null) {
            videoPlayerDelegate.release();
        }
    }

    public void startVideo() {
        if (videoPlayerDelegate != null) {
            // Only shows danmaku; it does not call the delegate's start.
            videoPlayerDelegate.showDanmaku();
        }
    }

    public void pauseVideo() {
        if (videoPlayerDelegate != null) {
            // Only hides danmaku; playback is not paused.
            videoPlayerDelegate.hideDanmaku();
        }
    }

    public void updateVideoInfo(JSONObject jsonObject) {
        if (videoPlayerDelegate != null) {
            videoPlayerDelegate.setVideoInfo(jsonObject);
        }
    }

    public void setMute(boolean show) {
        if (videoPlayerDelegate != null) {
            videoPlayerDelegate.setMuted(show);
        }
    }

    /**
     * Click kinds for handleClick. NONE is the initial value, and NONE and PREV are not handled.
     */
    public enum ClickType {
        NONE,
        ADV_FORDETAILS,
        ADV_SKIP,
        ADV_VIP_FREE,
        ADV_VALUME,
        MINI_BACK,
        MINI_SWITCH_FLOAT,
        MINI_SWITCH_FULL,
        SWITCH_FLOAT,
        START_PAUSE,
        BACK,
        TIPS_NETWORK,
        TIPS_NETWORK_SETTING,
        TIPS_VIP_VIDEOPLAY,
        TIPS_VIDEOPLAY,
        TIPS_REPLAY,
        VR,
        TIPS_JUMPBROWER,
        NEXT,
        PREV,
        SHARE,
        CLOSE_WINDOWN,
        FLOAT_SWITCH_FULL,
        FAVORITE,
    }

    public void resetTimer() {
        if (controllerCallback == null) {
            return;
        }
        controllerCallback.resetTimer();
    }

    /**
     * The flag is forwarded as the callback's landscape value.
     */
    public void setLandscape(boolean isDiscover) {
        if (controllerCallback == null) {
            return;
        }
        controllerCallback.setLandscape(isDiscover);
    }

}
