/*
 * Interface the app implements to follow playback. Each event of fetching video info, sizing,
 * buffering, loading, seeking, switching quality, changing the decoder, failing and completing
 * arrives on one of these methods, so an implementation must provide all of them, even as empty
 * bodies.
 */
package com.youku.player.ui.interf;

import com.youku.player.base.StringPair;
import com.youku.player.module.VideoInfo;

/**
 * What the player tells its user while a video is fetched and played (set through
 * PlayerFacade.setPlayerInfoCallback).
 */
public interface PlayerCallbacks {
    void onVideoInfoReady(boolean isAutoPlay, VideoInfo videoInfo);

    void onVideoSizeChanged(int width, int height);

    void onError(int error, StringPair stringPair);

    void onCurrentPositionChanged(int position);

    void onDecodeChanged(boolean isHardware);

    /** A video needs to be paid for; the argument is its vid. */
    void onMessage(String vid);

    void onPlayerEventStart();

    void onPlayerEventEnd();

    void onBufferingUpdate(int percent);

    void onVideoDefinitionChanged();

    void onTimeout();

    void onPrepared();

    void onRealVideoStart();

    void onSeekComplete();

    void onStartRenderVideo();

    void onNetSpeedChanged(int speed);

    void onLoading();

    void onLoaded();

    void onComplete();

    void onInfo(int what);
}
