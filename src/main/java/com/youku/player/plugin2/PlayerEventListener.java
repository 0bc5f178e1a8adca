/*
 * Declares the player callbacks that the dispatcher forwards and that processors receive. They run
 * from video info lookup through ads, buffering, playback, errors and release to quality, speed
 * and payment events.
 */
package com.youku.player.plugin2;

import com.youku.player.base.PlayerError;
import com.youku.player.module.PayInfo;
import com.youku.player.module.VideoUrlInfo;

public interface PlayerEventListener {
    void onVideoInfoGetting();

    void onVideoInfoGetted();

    void onVideoInfo(VideoUrlInfo videoUrlInfo);

    void onVideoInfoGetFail(int errorCode, String errorMsg);

    void onStartPlayAd(int adType);

    void onEndPlayAd(int adType);

    void onRealVideoStart();

    void onLoading();

    void onLoaded();

    void onBufferingUpdate(int buffer);

    void onBufferPercentUpdate(int percent);

    void onCompletion();

    /**
     * In the shown code the dispatcher ignores this return value.
     */
    boolean onError(int what, int extra);

    void onPreparing();

    void onPrepared();

    void onSeekComplete();

    void onVideoSizeChanged(int width, int height);

    void onVideoPause();

    void onRelease();

    void onTimeout();

    /**
     * The ad processor treats position as milliseconds and divides it by 1000.
     */
    void onCurrentPositionChange(int position);

    void onNotifyChangeVideoQuality();

    void onNetSpeedChange(int speed);

    void onPlayNoRightVideo(PlayerError error);

    void onNeedPay(String vid, PayInfo payInfo);
}
