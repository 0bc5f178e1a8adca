/*
 * Gets a play URL for a video from GoPlayerManager and passes the result to the caller's
 * Callback2. On success it stamps the fetch time, the request info, the no-ad flag and timing
 * marks on the VideoUrlInfo. Errors from the manager go straight to callback.onError.
 */
package com.youku.player.source;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.player.base.PlayerError;
import com.youku.player.goplay.GoPlayerManager;
import com.youku.player.goplay.PlayUrlCallback;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;

public class GoPlaySource extends BasePlaySource {

    public GoPlaySource(PlayVideoInfo playVideoInfo) {
        super(playVideoInfo);
    }

    @Override
    public void load(final Callback2 callback) {
        // A new manager is made on each load call and is captured by the anonymous callback.
        final GoPlayerManager manager = new GoPlayerManager(Profile.mContext);
        manager.goPlay(playVideoInfo, new PlayUrlCallback() {
            @Override
            public void onSuccess(final VideoUrlInfo videoUrlInfo) {
                onVideoInfoReady(playVideoInfo, manager, videoUrlInfo, callback);
            }

            @Override
            public void onError(PlayerError playerError) {
                callback.onError(playerError);
            }
        });
    }

    private void onVideoInfoReady(final PlayVideoInfo info, final GoPlayerManager manager, final VideoUrlInfo videoUrlInfo, final Callback2 callback) {
        // The fetch time is taken here, at success time. It is reused below as the end of the URL
        // request and as the start of the ad request.
        videoUrlInfo.mVideoFetchTime = System.currentTimeMillis();
        videoUrlInfo.setVideoPlayInfo(info);
        videoUrlInfo.setSkipAD(info.isNoAdv());

        SDKLogger.e(LOG_MODULE.PLAY_FLOW, "播放信息获取成功");

        videoUrlInfo.mUTPlayExperience.setRequestPlayTime(videoUrlInfo.getRequestPlayTime());
        videoUrlInfo.mUTPlayExperience.setRequestRealVideoUrlStartTime(videoUrlInfo.getRequestPlayTime());
        videoUrlInfo.mUTPlayExperience.setRequestRealVideoUrlEndTime(videoUrlInfo.mVideoFetchTime);

        // Both branches report success. The ad-request start time is recorded only when ads are
        // not skipped.
        if (videoUrlInfo.isSkipAD()) {
            callback.onSuccess(videoUrlInfo);
        } else {
            videoUrlInfo.mUTPlayExperience.setRequestAdvUrlStartTime(videoUrlInfo.mVideoFetchTime);
            callback.onSuccess(videoUrlInfo);
        }
    }
}
