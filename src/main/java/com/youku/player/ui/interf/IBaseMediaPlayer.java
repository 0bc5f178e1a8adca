/*
 * Abstract player that extends MediaPlayer and takes surface callbacks. Subclasses supply the
 * engine wiring through the abstract setters. This class keeps the shared state: the current
 * STATE, the urlInfo to play and the buffer settings. A buffer setting goes to the live
 * mediaPlayer at once, and it reaches a newly made player only through applyBufferParams, so that
 * call belongs wherever a player is created. The plain methods near the end forward to abstract
 * ones.
 */
package com.youku.player.ui.interf;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.youku.player.base.YoukuPlayerBaseView;
import com.youku.player.module.VideoUrlInfo;
import com.youku.uplayer.MediaPlayerProxy;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnBufferPercentUpdateListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnDropVideoFramesListener;
import com.youku.uplayer.OnHttp302DelayListener;
import com.youku.uplayer.OnHwDecodeErrorListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnNetworkErrorListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnSmoothQualitySwitchListener;
import com.youku.uplayer.OnSurfaceCallbackListener;
import com.youku.uplayer.OnTimeoutListener;
import com.youku.uplayer.OnVideoIndexUpdateListener;
import com.youku.uplayer.OnVideoRealIpUpdateListener;

/**
 * The player a delegate drives: a MediaPlayer in front of the engine's player (mediaPlayer), made
 * anew for each prepare, with the state of that player and the video it plays. It receives the
 * surface events of the view it is attached to.
 */
public abstract class IBaseMediaPlayer extends MediaPlayer implements SurfaceHolder.Callback {

    /**
     * Lifecycle of the player as this class tracks it, from IDLE through preparing and playing to
     * pausing and seeking.
     */
    public enum STATE {
        IDLE, PREPARING, PREPARED, PLAY, PAUSE, SEEK_TO
    }

    /** Called about once a minute while the player's monitor runs. */
    public interface PrepareListener {
        void onMonitor();
    }

    /** Listener of the player's state. */
    public interface PlayerTag {
    }

    /** Called once the engine's player is preparing. */
    public interface PreparingListener {
        void onPreparing();
    }

    /** The engine's player; null until a prepare. */
    protected MediaPlayer mediaPlayer;

    /**
     * Starts IDLE, before any prepare.
     */
    protected STATE state = STATE.IDLE;

    /** The video to play; the delegate sets it before start(). */
    public VideoUrlInfo urlInfo;

    /** Buffer settings of the engine (kind, seconds), handed to each new player. */
    private final int[] bufferParams = new int[8];

    public abstract void setPlayerView(YoukuPlayerBaseView playerView);

    public abstract void setStartPosition(int position);

    public abstract int getBufferPosition();

    public abstract void destroyPlayer();

    public abstract void setNetworkErrorListener(OnNetworkErrorListener l);

    public abstract void setHttp302DelayListener(OnHttp302DelayListener l);

    public abstract void setDropVideoFramesListener(OnDropVideoFramesListener l);

    public abstract void setVideoRealIpUpdateListener(OnVideoRealIpUpdateListener l);

    public abstract void setSurfaceCallbackListener(OnSurfaceCallbackListener l);

    public abstract void refreshPlayer();

    public abstract void setScreenSize(int width, int height);

    public abstract void retryPlayback();

    public abstract void setVideoSize(int width, int height);

    public abstract void setBufferPercentUpdateListener(OnBufferPercentUpdateListener l);

    public abstract void setCurrentPositionUpdateListener(OnCurrentPositionUpdateListener l);

    public abstract void setTimeoutListener(OnTimeoutListener l);

    public abstract void setSmoothQualitySwitchListener(OnSmoothQualitySwitchListener l);

    public abstract void setPreparingListener(PreparingListener listener);

    public abstract void clearSurfaceHolder();

    public abstract void initListener();

    public abstract void changeVideoSize(int width, int height);

    public abstract void setAdPlayListener(OnADPlayListener l);

    public abstract void setLoadingStatusListener(OnLoadingStatusListener l);

    public abstract void setAdCountListener(OnADCountListener l);

    public abstract void setNetworkSpeedListener(OnNetworkSpeedListener l);

    public abstract void setRealVideoStartListener(OnRealVideoStartListener l);

    public abstract void setVideoIndexUpdateListener(OnVideoIndexUpdateListener l);

    public abstract int getBufferedPosition();

    public abstract void setHwDecodeErrorListener(OnHwDecodeErrorListener l);

    public abstract void addPrepareListener(PrepareListener prepareListener);

    /** Sets one of the engine's buffer settings, in seconds (the current player and later ones). */
    public void setBufferParam(int kind, int seconds) {
        // Only kinds 0 to 7 fit the array, and a kind outside that range still goes to the current
        // player below but is not remembered for later ones; for example, setBufferParam(2, 30)
        // stores 30 in slot 2.
        if (kind >= 0 && kind < bufferParams.length) {
            bufferParams[kind] = seconds;
        }
        // The instanceof test is false while mediaPlayer is null, so before the first prepare the
        // value is only recorded and reaches the player later through applyBufferParams.
        if (mediaPlayer instanceof MediaPlayerProxy) {
            ((MediaPlayerProxy) mediaPlayer).setTimeout(kind, seconds);
        }
    }

    /** Hands the buffer settings to a newly made player. */
    protected void applyBufferParams(MediaPlayerProxy player) {
        // Replays each recorded slot into the new player, using the slot index as the kind.
        for (int i = 0; i < bufferParams.length; i++) {
            // A slot holding 0 counts as never set and is skipped, so setting a kind back to 0
            // does not reach new players.
            if (bufferParams[i] != 0) {
                player.setTimeout(i, bufferParams[i]);
            }
        }
    }

    /** Stops the video; a later start prepares it again. */
    public void stopPlayer() {
        // Calls stop() on this object, so a stop defined by a subclass is the one that runs.
        stop();
    }

    /** 1 turns the sound on, 0 off. */
    public void setVoiceStatus(int status) {
        setStartPosition(status);
    }

    public int getVoiceStatus() {
        return getBufferPosition();
    }

    /** Plays the current URL of the video, after its quality changed. */
    public void changeQuality() {
        // Goes through retryPlayback, so a quality change is handled the same way as a retry of
        // the current video.
        retryPlayback();
    }

    /** Drops every listener once the view is gone. */
    public void updatePlayState() {
        initListener();
    }

    /** The size of the surface the video is shown in. */
    public void setPlaybackRange(int width, int height) {
        changeVideoSize(width, height);
    }
}
