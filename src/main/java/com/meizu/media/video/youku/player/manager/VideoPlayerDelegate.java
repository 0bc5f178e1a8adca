/*
 * Acts as a single player facade by implementing five player interfaces and forwarding each call
 * to one of five listeners set through setListeners. Each forward is null-checked, so calls before
 * setup do nothing and queries return false or 0. start and pause do more than forward: they move
 * the global VideoPlayerCommonData.playerState between playing and paused states and drive the
 * PlaybackController2 core's play state, progress and UI updates before telling the listener.
 * releasePlayer and showInfo also write shared global data before forwarding.
 */
package com.meizu.media.video.youku.player.manager;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.video.base.player.VideoPlayerCommonData;
import com.meizu.media.video.base.player.control.PlaybackController2;
import com.meizu.media.video.player.DanmakuControl;
import com.meizu.media.video.player.GestureHandler;
import com.meizu.media.video.player.PlaybackController;
import com.meizu.media.video.player.PlayerEventListener;
import com.meizu.media.video.player.PlayerStateQuery;
import com.meizu.media.video.player.PlayerUiListener;
import com.meizu.media.video.player.PlayerView;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerDelegate implements PlaybackController, DanmakuControl, PlayerView,  PlayerStateQuery, GestureHandler {
    private static String TAG = "OnlineVideoplayer";
    /**
     * Used only by start, pause and seekTo; without it those methods skip the core steps and still
     * update state and forward.
     */
    private PlaybackController2 playerCore = null;
    private PlayerView layoutCallback = null;
    private GestureHandler touchListener = null;
    private DanmakuControl stateListener = null;
    private PlaybackController uiListener = null;
    private PlayerStateQuery infoListener = null;

    public void setPlayerCore( PlaybackController2 videoPlayer ) {
        playerCore = videoPlayer;
    }


    /**
     * Routing by argument: layoutCallback gets view calls, playerState gets playback and position
     * calls, videoplayer gets danmaku, stop, release and mute calls, stateInfo gets fullscreen and
     * lock calls, touchCallback gets gestures.
     */
    public void setListeners(PlayerView layoutCallback, DanmakuControl playerState,  PlaybackController videoplayer, PlayerStateQuery stateInfo, GestureHandler touchCallback ) {
        touchListener = touchCallback;
        this.layoutCallback = layoutCallback;
        stateListener = playerState;
        uiListener = videoplayer;
        infoListener = stateInfo;
    }


    //DanmakuControl
    @Override
    public void resume() {
        if (stateListener != null) {
            stateListener.resume();
        }

    }


    @Override
    public void start() {
        Log.d(TAG, "video VideoPlayer start()");
        // An ad pause resumes to ADV_PLAYING and a plain pause to PLAYING. Any other state becomes
        // PLAYING only if isPlayingAd reports true; otherwise it is left unchanged.
        if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.ADV_PAUSE) {
            VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.ADV_PLAYING;
        }else if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PAUSED) {
            VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.PLAYING;
        }else if( isPlayingAd()) {
            VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.PLAYING;
        }

        // The core resumes progress and UI updates before the listener starts, the reverse of
        // pause, which stops them.
        if( playerCore != null ) {
            playerCore.setPlayState( 3 );
            playerCore.resumeProgress();
            playerCore.resumeUiUpdates();
            playerCore.onPlayStarted();
        }

        // Without a listener the global state and core have still been updated.
        if (stateListener == null) return;
        stateListener.start();
    }

    @Override
    public void onStop() {
        if (stateListener != null) {
            stateListener.onStop();
        }

    }

    /**
     * The whole body is skipped unless isActive() is true, which needs a listener. A second pause
     * returns early, so the core is not paused twice. ADV_PLAYING becomes ADV_PAUSE; any other
     * state, such as PLAYING or LOADING, becomes PAUSED.
     */
    @Override
    public void pause() {
        if (isActive()) {
            Log.d(TAG, "video pause()");
            if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.ADV_PAUSE ||
                    VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.PAUSED) {
                return;
            } else if (VideoPlayerCommonData.playerState == VideoPlayerCommonData.PlayerState.ADV_PLAYING) {
                VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.ADV_PAUSE;
            } else {
                VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.PAUSED;
            }

            if( playerCore != null ) {
                playerCore.setPlayState( 2 );
                playerCore.pauseProgress();
                playerCore.pauseUiUpdates();
            }

            if (stateListener == null) return;
            stateListener.pause();
        }
    }

    /**
     * The RELEASE check makes repeat calls do nothing. The state is set before forwarding, so it
     * stays RELEASE even when no listener is set.
     */
    @Override
    public void releasePlayer() {
        if (VideoPlayerCommonData.playerState != VideoPlayerCommonData.PlayerState.RELEASE) {
            Log.d(TAG, "video release");
            VideoPlayerCommonData.playerState = VideoPlayerCommonData.PlayerState.RELEASE;

            if (stateListener == null) return;
            stateListener.releasePlayer();
        }
    }

    @Override
    public int getCurrentPosition() {
        return stateListener == null ? 0 : stateListener.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return stateListener == null ? 0 : stateListener.getDuration();
    }

    @Override
    public int getBufferPercent() {
        return stateListener == null ? 0 : stateListener.getBufferPercent();
    }

    @Override
    public int getAdCount() {
        return stateListener == null ? 0 : stateListener.getAdCount();
    }

    /**
     * Progress and UI updates resume on every seek, even while paused, before the listener seeks.
     */
    @Override
    public void seekTo(int position) {
        if( playerCore != null ) {
            playerCore.resumeProgress();
            playerCore.resumeUiUpdates();
        }

        if (stateListener != null) {
            stateListener.seekTo(position);
        }

    }

    @Override
    public boolean isPlayingAd() {
        return stateListener == null ? false : stateListener.isPlayingAd();
    }

    @Override
    public boolean isLive() {
        return stateListener == null ? false : stateListener.isLive();
    }

    @Override
    public boolean isBuffering() {
        return stateListener == null ? false : stateListener.isBuffering();
    }

    @Override
    public boolean isActive() {
        return stateListener == null ? false : stateListener.isActive();
    }

    @Override
    public void initialize(Context context, boolean isMeizu) {

        if (layoutCallback == null) {
            return;
        }
        layoutCallback.initialize(context, isMeizu);
    }

    @Override
    public void attachTo(ViewGroup ref) {
        if (layoutCallback == null) {
            return;
        }
        layoutCallback.attachTo(ref);
    }

    @Override
    public void setEventListener(PlayerEventListener e) {
        if (layoutCallback == null) {
            return;
        }
        layoutCallback.setEventListener(e);
    }

    /**
     * The "vid" value goes into the shared currentVideoId before forwarding. If the key is
     * missing, the exception is printed, the old id stays, and the info is still forwarded.
     */
    @Override
    public void showInfo(JSONObject arg){
        try {
            VideoPlayerCommonData.getInstance().currentVideoId = arg.getString("vid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (layoutCallback == null) {
            return;
        }
        layoutCallback.showInfo(arg);
    }

    /**
     * Forwarded to the layout callback, which also receives the bitrate key from
     * ControllerManager.setAdMode.
     */
    @Override
    public void setProgress(int timePlayed) {
        if (layoutCallback == null) {
            return;
        }
        layoutCallback.setProgress(timePlayed);
    }

    @Override
    public void show() {
        if (layoutCallback == null) {
            return;
        }
        layoutCallback.show();
    }
    @Override
    public void hide() {
        if (layoutCallback == null) {
            return;
        }
        layoutCallback.hide();
    }
    @Override
    public void lock() {
        if (layoutCallback == null) {
            return;
        }
        layoutCallback.lock();
    }
    @Override
    public void unlock() {
        if (layoutCallback == null) {
            return;
        }
        layoutCallback.unlock();
    }

    @Override
    public void  setVideoInfo(JSONObject arg){
        if (uiListener == null) return;
        uiListener.setVideoInfo(arg);
    }

    @Override
    public void showDanmaku() {
        if (uiListener == null) return;
        uiListener.showDanmaku();
    }

    @Override
    public void hideDanmaku() {
        if (uiListener == null) return;
        uiListener.hideDanmaku();
    }

    @Override
    public void stop() {
        if (uiListener == null) return;
        uiListener.stop();
    }

    @Override
    public void release() {
        if (uiListener == null) return;
        uiListener.release();
    }

    @Override
    public boolean isPlaying() {
        return uiListener == null ? false : uiListener.isPlaying();
    }

    @Override
    public boolean isCompleted() {
        return uiListener == null ? false : uiListener.isCompleted();
    }

    /**
     * Forwarded only when isCompleted() is true and isLocked() is false. For example, a completed
     * but locked player drops the request without notice.
     */
    @Override
    public void setMuted(boolean muted) {
        if (isCompleted()) {
            if (!isLocked()) {
                if (uiListener == null) return;
                uiListener.setMuted( muted);

            }
        }
    }

    @Override
    public boolean isFullscreen() {
        // Fullscreen, lock and toggle go to the PlayerStateQuery listener and read false while it
        // is unset.
        return infoListener == null ? false : infoListener.isFullscreen();
    }

    @Override
    public boolean isLocked() {
        return infoListener == null ? false : infoListener.isLocked();
    }

    @Override
    public void toggleFullscreen() {
        if (infoListener == null) return;
        infoListener.toggleFullscreen();
    }

    @Override
    public void onScroll(int tag, int delta) {
        if (touchListener == null) return;
        touchListener.onScroll(tag,  delta);
    }

    /**
     * The UI listener is handed to the layout callback, not kept here.
     */
    @Override
    public void setUiListener(PlayerUiListener l) {
        if( layoutCallback != null ) {
            layoutCallback.setUiListener(l);
        }

    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        if( touchListener != null ) {
            touchListener.onTouch(view, event);
        }

    }


}
