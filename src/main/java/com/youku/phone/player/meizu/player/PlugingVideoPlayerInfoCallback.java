/*
 * Relays player events to a listener supplied by the host. The host passes its listener to
 * setVideoPlayerListener, which stores it in a shared singleton and registers that singleton with
 * the YoukuVideoPlayer. The player then calls the event methods here, and each one forwards its
 * arguments unchanged when a listener is set. The stored listener is the only state, and every
 * caller of getPluginInstance shares it.
 */
package com.youku.phone.player.meizu.player;

import com.meizu.media.video.videolibrary.player.IVideoPlayerInfoCallback;

import java.util.Map;

public class PlugingVideoPlayerInfoCallback implements IVideoPlayerInfoCallback {

    /**
     * Holds only the latest listener: a second setVideoPlayerListener call replaces the first, and
     * passing null turns every event into a no-op.
     */
    private IVideoPlayerInfoCallback mIVideoPlayerInfoCallback;

    /**
     * The nested holder class is initialised on first access from getPluginInstance, so the
     * instance is created lazily under the JVM's class-initialisation locking.
     */
    private static class SingleHolder {
        static PlugingVideoPlayerInfoCallback instance = new PlugingVideoPlayerInfoCallback();
    }

    public static PlugingVideoPlayerInfoCallback getPluginInstance() {
        if (SingleHolder.instance == null) {
            SingleHolder.instance = new PlugingVideoPlayerInfoCallback();
        }
        return SingleHolder.instance;
    }

    private YoukuVideoPlayer getInstance(){
        return YoukuVideoPlayer.getInstance();
    }

    /**
     * The listener is stored before registration, so an event fired during or right after
     * registering already finds it. Each call registers the same singleton object with the player
     * again.
     */
    public void setVideoPlayerListener(IVideoPlayerInfoCallback videoPlayerListener) {
        mIVideoPlayerInfoCallback = videoPlayerListener;
        getInstance().setVideoPlayerListener(getPluginInstance());
    }

    @Override
    public void onCachingPercentUpdate(int caching_percent) {
        // Events that arrive before any listener is set are dropped, not queued, and every method
        // below follows the same rule.
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onCachingPercentUpdate(caching_percent);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onTimeout() {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onTimeout();
        }
    }

    @Override
    public void onVipInfo(int tryType, int time_episode) {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onVipInfo(tryType, time_episode);
        }
    }

    @Override
    public void OnCurrentPositionUpdate(int currentTime) {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.OnCurrentPositionUpdate(currentTime);
        }
    }

    @Override
    public void onNetSpeedUpdate(int speed) {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onNetSpeedUpdate(speed);
        }
    }

    /**
     * The bitrate map is passed on as the same reference, and this class makes no copy of it.
     */
    @Override
    public void onBitrateInfo(Map<Integer, Integer> bitrates, int realIndex) {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onBitrateInfo(bitrates, realIndex);
        }
    }

    @Override
    public void onBeingPlay() {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onBeingPlay();
        }
    }

    @Override
    public void onBuffering(int currentBuffering) {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onBuffering(currentBuffering);
        }
    }

    @Override
    public void onBufferEnd() {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onBufferEnd();
        }
    }

    @Override
    public void onComplete() {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onComplete();
        }
    }

    @Override
    public void onError(int what, String errorInfo) {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onError(what, errorInfo);
        }
    }

    @Override
    public void needPay(String vid) {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.needPay(vid);
        }
    }

    @Override
    public void onVideoNeedPassword(int code) {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onVideoNeedPassword(code);
        }
    }

    @Override
    public void onBufferingPercentUpdate(int percent) {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onBufferingPercentUpdate(percent);
        }
    }

    /**
     * The ad index and counts pass through untouched, so their numbering is whatever the player
     * uses.
     */
    @Override
    public void onAdBegin(int index, boolean isTrueview) {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onAdBegin(index, isTrueview);
        }
    }

    @Override
    public void onAdEnd(int count) {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onAdEnd(count);
        }
    }

    @Override
    public void onAdCountUpdate(int index, int trueviewCount) {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onAdCountUpdate(index, trueviewCount);
        }
    }

    /**
     * Quality-switch success and failure arrive as separate callbacks, and each is forwarded only
     * when a listener is set.
     */
    @Override
    public void onQualitySwitchFinished() {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onQualitySwitchFinished();
        }
    }

    @Override
    public void onQualitySwitchFailed() {
        if (mIVideoPlayerInfoCallback != null) {
            mIVideoPlayerInfoCallback.onQualitySwitchFailed();
        }
    }
}
