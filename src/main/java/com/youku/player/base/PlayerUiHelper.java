/*
 * Wires one player instance to the delegate. init installs an anonymous listener for each player
 * event; each listener first updates the delegate's shared state flags, then notifies the
 * delegate's own listener where there is one, then the plug-in dispatcher, and last the user's
 * callbacks or state listener. The user listeners are read from their fields when an event fires,
 * so setting them after init still takes effect, and every use checks for null. init must run
 * again whenever the delegate gets a new player, and release undoes the wiring by resetting the
 * player's listeners and dropping the user's.
 */
package com.youku.player.base;

import android.media.MediaPlayer;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.youku.player.SdkInitializer;
import com.youku.player.plugin2.PlayerEventDispatcher;
import com.youku.player.ui.interf.IBaseMediaPlayer;
import com.youku.player.ui.interf.PlayerCallbacks;
import com.youku.player.ui.interf.PlayerStateListener;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnBufferPercentUpdateListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnSmoothQualitySwitchListener;
import com.youku.uplayer.OnTimeoutListener;

/**
 * Joins the delegate's player to its listeners: each event of the player updates the delegate's
 * flags and is told to the plug-in events, the player view (PlayerCallbackAdapter), the user's
 * PlayerCallbacks and, for ads, the user's PlayerStateListener.
 */
class PlayerUiHelper {
    private static final LOG_MODULE logModule = LOG_MODULE.PLAY_FLOW;

    private final MediaPlayerDelegateImpl delegate;
    private PlayerCallbacks callbacks;
    private PlayerStateListener stateListener;
    /** True while the video has ended or failed, so that it can be played again. */
    boolean uiStateFlag = false;

    PlayerUiHelper(MediaPlayerDelegateImpl delegate) {
        this.delegate = delegate;
    }

    void setPlayerInfoCallback(PlayerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    void setPlayerListener(PlayerStateListener listener) {
        this.stateListener = listener;
    }

    boolean canReplay() {
        return uiStateFlag;
    }

    /**
     * Fetched from the delegate on every event rather than cached, so whatever dispatcher the
     * delegate holds at event time receives the event.
     */
    private PlayerEventDispatcher events() {
        return delegate.getPluginManager();
    }

    /** Sets this helper's listeners on the delegate's current player. */
    void init() {
        IBaseMediaPlayer player = delegate.getPlayer();
        // Without a player nothing is installed, and a later player gets no listeners until init
        // is called again.
        if (player == null) {
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The flag is set before anyone is told, so listeners that query the delegate
                // already see it prepared.
                delegate.isPrepared = true;
                events().onPrepared();
                if (callbacks != null) {
                    callbacks.onPrepared();
                }
            }
        });
        player.setRealVideoStartListener(new OnRealVideoStartListener() {
            @Override
            public void onRealVideoStart() {
                // Only the first real start of a play is handled. Repeated start events leave the
                // flags untouched and notify nobody while isStarted stays true.
                if (delegate.isStarted) {
                    return;
                }
                delegate.isStarted = true;
                delegate.isPlaying = true;
                delegate.isReady = true;
                delegate.isBuffering = false;
                // Clearing this flag withdraws the replay offer that an earlier completion, error
                // or timeout left set.
                uiStateFlag = false;
                // The video-view report needs the URL info, so a play without it starts without
                // that report.
                if (delegate.getUrlInfo() != null) {
                    delegate.sendVideoView();
                }
                if (delegate.playerListener != null) {
                    delegate.playerListener.onReady();
                }
                events().onRealVideoStart();
                if (callbacks != null) {
                    callbacks.onRealVideoStart();
                }
            }

            @Override
            public void onFrameRenderStart() {
                if (callbacks != null) {
                    callbacks.onStartRenderVideo();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                delegate.isCompleted = true;
                delegate.isPlaying = false;
                uiStateFlag = true;
                // prepareReplay runs before plug-ins and callbacks hear of the end, so they
                // already see the delegate ready to play again. Setting uiStateFlag makes
                // canReplay return true.
                delegate.prepareReplay();
                events().onCompletion();
                if (callbacks != null) {
                    callbacks.onComplete();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                SDKLogger.e(logModule, "play error " + what + "/" + extra);
                delegate.hasError = true;
                delegate.isPlaying = false;
                uiStateFlag = true;
                // Buffering is cancelled on the controller first. The error then goes to plug-ins
                // and listeners with the raw what code and no message.
                delegate.getController().onBufferCancel(SdkInitializer.appContext);
                events().onError(what, extra);
                if (delegate.playerListener != null) {
                    delegate.playerListener.onPlayError(what, null);
                }
                if (callbacks != null) {
                    callbacks.onError(what, null);
                }
                // Returning true marks the error as handled under the MediaPlayer.OnErrorListener
                // contract, so that contract does not call the completion listener afterwards.
                return true;
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // A finished seek clears both seeking and buffering before plug-ins and callbacks
                // are told.
                delegate.isSeeking = false;
                delegate.isBuffering = false;
                events().onSeekComplete();
                if (callbacks != null) {
                    callbacks.onSeekComplete();
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                IBaseMediaPlayer p = delegate.getPlayer();
                if (p != null) {
                    // The new size is pushed back to the current player, read again from the
                    // delegate, before anyone is told.
                    p.setVideoSize(width, height);
                }
                if (delegate.playerListener != null) {
                    // The delegate's listener receives the width and height through
                    // onPositionChanged.
                    delegate.playerListener.onPositionChanged(width, height);
                }
                events().onVideoSizeChanged(width, height);
                if (callbacks != null) {
                    callbacks.onVideoSizeChanged(width, height);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only what is forwarded and extra is dropped; returning false reports the info as
                // not handled.
                if (callbacks != null) {
                    callbacks.onInfo(what);
                }
                return false;
            }
        });
        player.setCurrentPositionUpdateListener(new OnCurrentPositionUpdateListener() {
            @Override
            public void onCurrentPositionUpdate(int msec) {
                // Progress is saved on the URL info only while the play has not completed, so
                // position updates that arrive after completion leave it unchanged.
                if (delegate.getUrlInfo() != null && !delegate.isCompleted) {
                    delegate.getUrlInfo().setProgress(msec);
                }
                events().onCurrentPositionChange(msec);
                if (callbacks != null) {
                    callbacks.onCurrentPositionChanged(msec);
                }
                // The trial ends while playing too, not only on seek and start.
                if (delegate.isTrailOver(msec)) {
                    delegate.setQualityIndex(msec);
                }
            }
        });
        player.setLoadingStatusListener(new OnLoadingStatusListener() {
            @Override
            public void onStartLoading() {
                // The buffering flag is set here and cleared in onEndLoading, which also tells the
                // controller. The two events must come in pairs for the flag to stay right.
                delegate.isBuffering = true;
                events().onLoading();
                if (callbacks != null) {
                    callbacks.onLoading();
                }
            }

            @Override
            public void onEndLoading() {
                delegate.isBuffering = false;
                delegate.getController().onBufferEnd(SdkInitializer.appContext);
                events().onLoaded();
                if (callbacks != null) {
                    callbacks.onLoaded();
                }
            }
        });
        player.setBufferPercentUpdateListener(new OnBufferPercentUpdateListener() {
            @Override
            public void onBufferPercentUpdate(int percent) {
                // Percent and speed updates change no delegate state; they are only passed on.
                events().onBufferPercentUpdate(percent);
                if (callbacks != null) {
                    callbacks.onBufferingUpdate(percent);
                }
            }
        });
        player.setNetworkSpeedListener(new OnNetworkSpeedListener() {
            @Override
            public void onSpeedUpdate(int speed) {
                events().onNetSpeedChange(speed);
                if (callbacks != null) {
                    callbacks.onNetSpeedChanged(speed);
                }
            }
        });
        player.setTimeoutListener(new OnTimeoutListener() {
            @Override
            public void onTimeOut() {
                // A timeout stops play and offers replay like an error does, but hasError stays
                // unset and the controller is not told.
                delegate.isPlaying = false;
                uiStateFlag = true;
                events().onTimeout();
                if (callbacks != null) {
                    callbacks.onTimeout();
                }
            }

            @Override
            public void onNotifyChangeVideoQuality() {
                // Only the plug-in dispatcher hears of a suggested quality change.
                events().onNotifyChangeVideoQuality();
            }
        });
        player.setSmoothQualitySwitchListener(new OnSmoothQualitySwitchListener() {
            @Override
            public void onQualitySwitchFinished() {
                // Both outcomes of a smooth switch clear isAdShowing, but only success tells the
                // callbacks that the definition changed.
                delegate.isAdShowing = false;
                if (callbacks != null) {
                    callbacks.onVideoDefinitionChanged();
                }
            }

            @Override
            public void onQualitySwitchFailed() {
                delegate.isAdShowing = false;
            }
        });
        player.setAdPlayListener(new OnADPlayListener() {
            @Override
            public boolean onStartPlayAD(int index) {
                // The ad flag and the static time of the last shown ad are set before plug-ins and
                // the state listener hear of the ad. The state listener gets false as its second
                // argument.
                delegate.isAdShowing = true;
                MediaPlayerDelegateImpl.lastAdShownTime = System.currentTimeMillis();
                events().onStartPlayAd(index);
                if (stateListener != null) {
                    stateListener.onAdBegin(index, false);
                }
                return false;
            }

            @Override
            public boolean onEndPlayAD(int index) {
                // The ad end clears the flag before notifying anyone, the same order as the ad
                // start.
                delegate.isAdShowing = false;
                events().onEndPlayAd(index);
                if (stateListener != null) {
                    stateListener.onAdEnd(index);
                }
                return false;
            }
        });
        player.setAdCountListener(new OnADCountListener() {
            @Override
            public void onCountUpdate(int count) {
                if (stateListener != null) {
                    // The count goes to the state listener with 0 as its second argument, and
                    // nothing else hears of it.
                    stateListener.onAdCountUpdate(count, 0);
                }
            }
        });
    }

    /** Takes this helper's listeners off the player and forgets the user's. */
    void release() {
        IBaseMediaPlayer player = delegate.getPlayer();
        if (player != null) {
            // Calls the player's initListener and then drops the user listeners. The installed
            // handlers check those fields, so events that fire afterwards no longer reach the
            // user. If the player is already gone, only the user listeners are dropped.
            player.initListener();
        }
        callbacks = null;
        stateListener = null;
    }
}
