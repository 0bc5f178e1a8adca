// Stand-in for the native player library (libuplayer) of com.youku.uplayer, a device and renderer
// that is not rebuilt: the player, here the platform's MediaPlayer. It reports through the
// library's listener types what the platform player tells: loading (buffering) start and end
// (also while a quality switch loads its new stream), buffer percent, the play position once a
// second while playing, the first rendered frame, and errors. Ads, segments, IPs, speeds,
// hardware decoding and DRM are the native engine's own and are not reported.
package com.youku.uplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.IOException;

public class MediaPlayerProxy extends MediaPlayer {

    private static final long POSITION_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnInfoListener userInfoListener;
    private OnBufferingUpdateListener userBufferingListener;
    private OnErrorListener userErrorListener;
    private OnADPlayListener adPlayListener;
    private OnADCountListener adCountListener;
    private OnNetworkSpeedListener networkSpeedListener;
    private OnNetworkErrorListener networkErrorListener;
    private OnRealVideoStartListener realVideoStartListener;
    private OnLoadingStatusListener loadingStatusListener;
    private OnCurrentPositionUpdateListener positionListener;
    private OnVideoIndexUpdateListener videoIndexUpdateListener;
    private OnTimeoutListener timeoutListener;
    private OnHwDecodeErrorListener hwDecodeErrorListener;
    private OnBufferPercentUpdateListener bufferPercentListener;
    private OnSmoothQualitySwitchListener qualitySwitchListener;
    private OnVideoRealIpUpdateListener realIpUpdateListener;
    private OnHttp302DelayListener http302DelayListener;
    private OnDropVideoFramesListener dropVideoFramesListener;
    private Object preparingListener;
    private boolean hls;
    private boolean hardwareDecode;
    private String drmKey;
    private boolean voiceOn = true;
    private final int[] timeouts = new int[8];
    private int viewWidth, viewHeight;

    private final Runnable positionTick = new Runnable() {
        @Override
        public void run() {
            try {
                if (isPlaying() && positionListener != null) {
                    positionListener.onCurrentPositionUpdate(getCurrentPosition());
                }
            } catch (IllegalStateException e) {
                return;
            }
            handler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    /** The video's URL info and the view it plays in are the native engine's; not read here. */
    public MediaPlayerProxy(Object urlInfo, View playerView) {
        super.setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MEDIA_INFO_BUFFERING_START && loadingStatusListener != null) {
                    loadingStatusListener.onStartLoading();
                } else if (what == MEDIA_INFO_BUFFERING_END && loadingStatusListener != null) {
                    loadingStatusListener.onEndLoading();
                } else if (what == MEDIA_INFO_VIDEO_RENDERING_START && realVideoStartListener != null) {
                    realVideoStartListener.onFrameRenderStart();
                    realVideoStartListener.onRealVideoStart();
                }
                return userInfoListener != null && userInfoListener.onInfo(mp, what, extra);
            }
        });
        super.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (bufferPercentListener != null) {
                    bufferPercentListener.onBufferPercentUpdate(percent);
                }
                if (userBufferingListener != null) {
                    userBufferingListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        super.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (extra == MEDIA_ERROR_IO || extra == MEDIA_ERROR_TIMED_OUT) {
                    if (extra == MEDIA_ERROR_TIMED_OUT && timeoutListener != null) {
                        timeoutListener.onTimeOut();
                    }
                    if (networkErrorListener != null) {
                        networkErrorListener.onError(mp, what, extra, 0, null);
                    }
                }
                return userErrorListener != null && userErrorListener.onError(mp, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        userInfoListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        userBufferingListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        userErrorListener = listener;
    }

    @Override
    public void start() throws IllegalStateException {
        super.start();
        handler.removeCallbacks(positionTick);
        handler.post(positionTick);
    }

    @Override
    public void stop() throws IllegalStateException {
        handler.removeCallbacks(positionTick);
        super.stop();
    }

    @Override
    public void release() {
        handler.removeCallbacks(positionTick);
        super.release();
    }

    /** Plays another URL of the same video from the current position. */
    public void switchDataSource(String url) {
        int position = 0;
        try {
            position = getCurrentPosition();
        } catch (IllegalStateException e) {
            // not playing yet: start from the beginning
        }
        final int from = position;
        try {
            reset();
            setDataSource(url);
            super.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.seekTo(from);
                    mp.start();
                    if (loadingStatusListener != null) {
                        loadingStatusListener.onEndLoading();
                    }
                    if (qualitySwitchListener != null) {
                        qualitySwitchListener.onQualitySwitchFinished();
                    }
                }
            });
            if (loadingStatusListener != null) {
                loadingStatusListener.onStartLoading();
            }
            prepareAsync();
        } catch (IOException | IllegalStateException e) {
            if (qualitySwitchListener != null) {
                qualitySwitchListener.onQualitySwitchFailed();
            }
        }
    }

    /** 1 turns the sound on, 0 off. */
    public void enableVoice(int enable) {
        voiceOn = enable != 0;
        setVolume(voiceOn ? 1f : 0f, voiceOn ? 1f : 0f);
    }

    /** 1 while the sound is on, else 0. */
    public int getVoiceStatus() {
        return voiceOn ? 1 : 0;
    }

    /** Sets the timeout of the given kind, in seconds (kept; the platform player has its own). */
    public void setTimeout(int kind, int seconds) {
        if (kind >= 0 && kind < timeouts.length) {
            timeouts[kind] = seconds;
        }
    }

    /** The size of the view the video is shown in (the platform player scales to the surface). */
    public void changeVideoSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setHLS(boolean hls) { this.hls = hls; }
    public void setHardwareDecode(boolean hardwareDecode) { this.hardwareDecode = hardwareDecode; }
    /** The key of DRM-protected streams, which only the native engine can decrypt. */
    public void setDrmKey(String key) { drmKey = key; }

    public void setOnADPlayListener(OnADPlayListener l) { adPlayListener = l; }
    public void setOnADCountListener(OnADCountListener l) { adCountListener = l; }
    public void setOnNetworkSpeedListener(OnNetworkSpeedListener l) { networkSpeedListener = l; }
    public void setOnNetworkErrorListener(OnNetworkErrorListener l) { networkErrorListener = l; }
    public void setOnRealVideoStartListener(OnRealVideoStartListener l) { realVideoStartListener = l; }
    public void setOnLodingStatusListener(OnLoadingStatusListener l) { loadingStatusListener = l; }
    public void setOnCurrentPositionUpdateListener(OnCurrentPositionUpdateListener l) { positionListener = l; }
    public void setOnVideoIndexUpdateListener(OnVideoIndexUpdateListener l) { videoIndexUpdateListener = l; }
    public void setOnTimeoutListener(OnTimeoutListener l) { timeoutListener = l; }
    public void setOnHwDecodeErrorListener(OnHwDecodeErrorListener l) { hwDecodeErrorListener = l; }
    public void setOnBufferPercentListener(OnBufferPercentUpdateListener l) { bufferPercentListener = l; }
    public void setOnSmoothQualitySwitchListener(OnSmoothQualitySwitchListener l) { qualitySwitchListener = l; }
    public void setOnVideoRealIpUpdateListener(OnVideoRealIpUpdateListener l) { realIpUpdateListener = l; }
    public void setOnHttp302DelayListener(OnHttp302DelayListener l) { http302DelayListener = l; }
    public void setOnDropVideoFramesListener(OnDropVideoFramesListener l) { dropVideoFramesListener = l; }
    /** The preparing listener (the engine's; the platform player has no such step). */
    public void setOnPreparingListener(Object l) { preparingListener = l; }
}
