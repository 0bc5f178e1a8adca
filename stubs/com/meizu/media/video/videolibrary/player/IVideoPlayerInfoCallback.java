// Stand-in for the host app's interface (the host app com.meizu.media.video is outside code): the
// host's listener for the player's events. The plug-in's PlugingVideoPlayerInfoCallback implements
// it.
package com.meizu.media.video.videolibrary.player;

import java.util.Map;

public interface IVideoPlayerInfoCallback {

    void onCachingPercentUpdate(int caching_percent);

    void onVideoSizeChanged(int width, int height);

    void onTimeout();

    void onVipInfo(int tryType, int time_episode);

    void OnCurrentPositionUpdate(int currentTime);

    void onNetSpeedUpdate(int speed);

    void onBitrateInfo(Map<Integer, Integer> bitrates, int realIndex);

    void onBeingPlay();

    void onBuffering(int currentBuffering);

    void onBufferEnd();

    void onComplete();

    void onError(int what, String errorInfo);

    void needPay(String vid);

    void onVideoNeedPassword(int code);

    void onBufferingPercentUpdate(int percent);

    void onAdBegin(int index, boolean isTrueview);

    void onAdEnd(int count);

    void onAdCountUpdate(int index, int trueviewCount);

    void onQualitySwitchFinished();

    void onQualitySwitchFailed();
}
