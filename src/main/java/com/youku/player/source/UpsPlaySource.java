/*
 * Resolves play info in two network steps: first custom info from PlayerCustomInfoManager, then
 * the play URL through GoPlayerManager. The custom step never stops playback. Success copies atm
 * and the ad consume token into PlayVideoInfo, and each error path logs and still continues to the
 * URL request. On URL success it sends an ad log, handles matching ad items, stamps timing data
 * and passes the VideoUrlInfo to Callback2. On failure it sends a different ad log and forwards
 * the error.
 */
package com.youku.player.source;

import com.draralor.utils.HwLogger;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.player.analytics.AdvHelper;
import com.youku.player.analytics.RequestToken;
import com.youku.player.base.PlayerError;
import com.youku.player.goplay.GoPlayerManager;
import com.youku.player.goplay.PlayUrlCallback;
import com.youku.player.goplay.PlayerCustomInfoManager;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.PlayerCustomErrorInfo;
import com.youku.player.module.PlayerCustomInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.ui.interf.PlayerInfoListener;

public class UpsPlaySource extends BasePlaySource {

    public UpsPlaySource(PlayVideoInfo playVideoInfo) {
        super(playVideoInfo);
    }

    @Override
    public void load(Callback2 callback) {
        // The custom-info step runs first, so atm and the token are on playVideoInfo before the
        // URL request is made.
        verifyPlayerCustom(playVideoInfo, callback);
    }

    private void verifyPlayerCustom(final PlayVideoInfo playVideoInfo, final Callback2 callback) {
        PlayerCustomInfoManager manager = new PlayerCustomInfoManager() ;
        manager.requestCustomInfo(playVideoInfo.getVid(), new PlayerInfoListener(){

            @Override
            public void onCustomInfo(PlayerCustomInfo customInfo) {
                SDKLogger.d(LOG_MODULE.PLAY_FLOW, "get player custom info atm: " + customInfo.getAtm());
                // This changes the shared PlayVideoInfo, so these values travel with it into the
                // goPlay call.
                playVideoInfo.setAtm(customInfo.getAtm());
                playVideoInfo.setAdvConsumeToken(customInfo.getToken());

                loadVideoUrl(playVideoInfo, callback);
            }

            @Override
            public void onCustomError(PlayerCustomErrorInfo customErrorInfo) {
                // The error code and description are only logged, and loading continues without
                // atm or a token.
                int errorCode = customErrorInfo.getErrorCode();
                SDKLogger.e(LOG_MODULE.PLAY_FLOW, "verify client_id:" +errorCode + " des: " + customErrorInfo.getDescription());
                loadVideoUrl(playVideoInfo, callback);
            }

            @Override
            public void onPlayerEvent(PlayerError playerError) {
                SDKLogger.e(LOG_MODULE.PLAY_FLOW, "get atm failed. Error:" +playerError.getErrorMessage());
                loadVideoUrl(playVideoInfo, callback);
            }});
    }

    private void loadVideoUrl(final PlayVideoInfo playVideoInfo, final Callback2 callback){
        GoPlayerManager manager = new GoPlayerManager(Profile.mContext);
        manager.goPlay(playVideoInfo, new PlayUrlCallback() {
            @Override
            public void onSuccess(VideoUrlInfo videoUrlInfo) {
                SDKLogger.e(LOG_MODULE.PLAY_FLOW, "播放信息获取成功");

                // Sends an ad log with the current request token before the ad list is examined.
                // onError sends the same log with 2 in place of 1.
                AdvHelper.sendLog(Profile.mContext, 1, RequestToken.getToken(), "") ;
                VideoAdvInfo videoAdvInfo = videoUrlInfo.videoAdvInfo ;
                // Only ad items with AT equal to "76" and SDKID 0 are prepared. Among those, an
                // item whose VSC is null or empty is also reported at once. A null ad info or a
                // null list skips this loop.
                if (null != videoAdvInfo && null != videoAdvInfo.VAL) {
                    int size = videoAdvInfo.VAL.size();
                    for(int i=0;i<size;i++) {
                        if (videoAdvInfo.VAL.get(i).AT.equals("76") && videoAdvInfo.VAL.get(i).SDKID == 0){
                            AdvHelper.prepareAdItem(videoAdvInfo.VAL.get(i));
                            if (null == videoAdvInfo.VAL.get(i).VSC || videoAdvInfo.VAL.get(i).VSC.equalsIgnoreCase("")) {
                                AdvHelper.reportAdItem(videoAdvInfo.VAL.get(i)) ;
                            }
                        }
                    }
                }

                onVideoUrlReady(playVideoInfo, videoUrlInfo, callback);
            }

            @Override
            public void onError(final PlayerError playerError) {
                SDKLogger.e(LOG_MODULE.PLAY_FLOW, "");
                HwLogger.LogI("ups get video info failed: "+ playerError.getErrorCode());
                AdvHelper.sendLog(Profile.mContext, 2, RequestToken.getToken(), "") ;
                callback.onError(playerError);
            }
        });

    }

    private void onVideoUrlReady(PlayVideoInfo info, VideoUrlInfo videoUrlInfo, Callback2 callback){
        // Unlike GoPlaySource, every timing mark is set here. The ad request start equals the play
        // request time, and the ad progress is copied from the request.
        videoUrlInfo.mVideoFetchTime = System.currentTimeMillis();
        videoUrlInfo.setVideoPlayInfo(info);
        videoUrlInfo.setSkipAD(info.isNoAdv());
        videoUrlInfo.setAdvProgress(info.getAdvPoint());

        videoUrlInfo.mUTPlayExperience.setRequestPlayTime(videoUrlInfo.getRequestPlayTime());
        videoUrlInfo.mUTPlayExperience.setRequestRealVideoUrlStartTime(videoUrlInfo.getRequestPlayTime());
        videoUrlInfo.mUTPlayExperience.setRequestRealVideoUrlEndTime(videoUrlInfo.mVideoFetchTime);
        videoUrlInfo.mUTPlayExperience.setRequestAdvUrlStartTime(videoUrlInfo.getRequestPlayTime());
        videoUrlInfo.mUTPlayExperience.setRequestAdvUrlEndTime(videoUrlInfo.mVideoFetchTime);

        callback.onSuccess(videoUrlInfo);
    }
}
