/*
 * Drives lucky-draw reporting for one video at a time. onVideoInfo resets state and builds a
 * pending request, and position changes add play time to it. Once enough time has built up, a
 * first report, periodic progress reports and at most one final report go out through an
 * asynchronous upload task. Each send replaces the pending request with a fresh one, and server
 * replies stored in lastResponse set the next report interval. Upload error codes either schedule
 * a retry, push the next report out or stop further reporting, and replies with code 200 are
 * passed to the listener callback.
 */
package com.youku.player.plugin2;

import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.ta.utdid2.device.UTDevice;
import com.youku.http.LuckDrawUploadTask;
import com.youku.player.account.AccountManager2;
import com.youku.player.analytics.RequestToken;
import com.youku.player.plugin.LuckDrawListener;
import com.youku.player.module.LuckDrawInfo;
import com.youku.player.module.LuckDrawRequestInfo;
import com.youku.player.module.LuckDrawResponseInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.statistics.ut.UtConstants;
import com.youku.util.DeviceUtil;

/**
 * 跟好运气大转盘相关的逻辑，包括第一次、中间、最后信息的上报
 */
public class LuckDrawProcessor extends PlayerAdapter {

    //最近一次好运气大转盘抽奖请求的返回信息
    private LuckDrawResponseInfo lastResponse;
    //当前正在播放的视频信息
    private VideoUrlInfo currentVideoInfo;
    //当前的好运气上报的请求信息
    private LuckDrawRequestInfo request;
    //是否发送了第一次上报
    private boolean firstReportSent;
    //是否发送了最后一次上报
    private boolean finalReportSent;
    //是否已经停止了
    private boolean stopped;
    //服务到达可重试的错误后重试的次数
    private int retryCount = 0;
    //好运气大转盘抽奖请求返回后，回调给调用者的回调函数
    private LuckDrawListener callBack;

    @Override
    public void onVideoInfo(VideoUrlInfo videoUrlInfo) {

        // we will reset all the fields when we get a video
        retryCount = 0;
        // These flags and lastResponse are per video, so a new video starts again from the first
        // report.
        firstReportSent = false;
        finalReportSent = false;
        stopped = false;
        lastResponse = null;

        currentVideoInfo = videoUrlInfo;

        // this is the request info we need report to server
        request = buildRequest(currentVideoInfo);
    }

    @Override
    public void onCurrentPositionChange(int position) {
        super.onCurrentPositionChange(position);

        // report only for a valid position while the feature is not disabled
        if (position < 0) {
            return;
        }
        // Set by disableLuckDraw after a disabling error code; it stops position-driven reports
        // only, because sendFinalReport does not check it.
        if (stopped) {
            return;
        }
        if (currentVideoInfo == null) {
            SDKLogger.d("LuckDrawProcessor", "onCurrentPositionChange mCurrentVideoInfo is null.");
            return;
        }
        // Without a callback no play time is counted and nothing is reported.
        if (callBack == null) {
            SDKLogger.d("LuckDrawProcessor", "mLuckDrawCallBack not set");
            return;
        }

        // each position change counts as another 500ms of play time
        if (null != request) {
            request.setPlayTimeLength(request.getPlayTimeLength() + 500);
        }

        // check if the first report is due
        if (isFirstReportDue()) {
            sendFirstReport();
            return;
        }

        // check if the progress report is due
        reportPlayProgress(position);
    }

    @Override
    public boolean onError(int what, int extra) {
        sendFinalReport();
        return false;
    }

    @Override
    public void onCompletion() {
        sendFinalReport();
    }

    @Override
    public void onRelease() {
        sendFinalReport();
    }

    /**
     * The first report carries type 1 and zero play time. The flag set after queuing it may be
     * cleared again by an error reply so that it is retried.
     */
    private void sendFirstReport() {
        request.setReportType(1);
        request.setPlayTimeLength(0);

        sendRequest(request);
        firstReportSent = true;
    }

    private void reportPlayProgress(int currentPosition) {
        if (isReportDue()) {
            // set last upload to true if this is almost end.
            if (currentVideoInfo.getDurationMills() - currentPosition <= 10000) {
                request.setIsPushPrize(0);
            }

            sendRequest(request);
        }
    }

    private void sendFinalReport() {
        // No final report goes out until at least one non-final reply has been stored, so a video
        // whose first report never got a reply sends none.
        if (null == request || null == lastResponse || finalReportSent) {
            SDKLogger.d("LuckDrawProcessor onRelease: mLastLuckDrawResponseInfo or mCurrentVideoInfo is null");
            return;
        }

        // mark first so the final report is only sent once
        finalReportSent = true;

        request.setReportType(3);
        sendRequest(request);
    }

    private void sendRequest(LuckDrawRequestInfo luckDrawRequestInfo) {
        if (null != luckDrawRequestInfo && null != currentVideoInfo) {
            LuckDrawUploadTask asyncTask = new LuckDrawUploadTask(luckDrawRequestInfo) {
                @Override
                public void onResultSuccess(LuckDrawRequestInfo luckDrawRequestInfo, LuckDrawResponseInfo luckDrawResponseInfo) {
                    if (null == luckDrawResponseInfo) {
                        SDKLogger.d("luckDrawResponseInfo is null");
                        return;
                    }

                    // report next time will depend on this response
                    if (luckDrawRequestInfo.getReportType() != 3) {
                        lastResponse = luckDrawResponseInfo;
                    }

                    if (200 == luckDrawResponseInfo.getResponseCode()) {
                        notifyCallBack(luckDrawResponseInfo.getLuckDrawInfo());
                    }
                }

                @Override
                public void onResultError(LuckDrawRequestInfo luckDrawRequestInfo, int resultCode, String resultDesc) {
                    SDKLogger.d("LuckDrawProcessor--> code=" + resultCode + " desc=" + resultDesc);

                    int newTime = 0;
                    switch (resultCode) {
                        case -10000:
                        case -102:
                            // service error here
                            // if this is first report, we should retry two times
                            // Otherwise just add one report interval on read value
                            if (luckDrawRequestInfo.getReportType() == 1) {
                                if (null != request) {
                                    request.setReportType(1);
                                    if (retryCount < 2) {
                                        firstReportSent = false;
                                        request.setPlayTimeLength(0);
                                    }
                                    retryCount++;
                                }
                            } else {
                                if (null != request && null != lastResponse) {
                                    // The failed report's play time is added back to the pending
                                    // request, and the next interval becomes that total plus
                                    // 300000, in seconds. For example, pending 1000 plus failed
                                    // 60000 gives 61000 and an interval of 361 s, so the next
                                    // report is due after 300000 more.
                                    newTime = request.getPlayTimeLength() + luckDrawRequestInfo.getPlayTimeLength();
                                    lastResponse.setNextUploadTimeLength((newTime + 300000) / 1000);
                                    request.setPlayTimeLength(newTime);
                                }
                            }
                            break;
                        case -201:
                        case -104:
                        case -103:
                        case -101:
                            // these cases we should disable feature
                            disableLuckDraw();
                            break;
                        default:
                            if (null != request && null != lastResponse) {
                                // Any other error code sets a 300 s interval and restarts the
                                // play-time count from zero.
                                lastResponse.setNextUploadTimeLength(300000 / 1000);
                                request.setPlayTimeLength(0);
                            }
                            break;
                    }
                }
            };

            // Callbacks read the request field, which after the next line points to the newly
            // built request, and use their luckDrawRequestInfo parameter for the one actually
            // sent.
            asyncTask.execute();

            // start a fresh request so the one just sent is no longer changed here
            request = buildRequest(currentVideoInfo);
        } else {
            SDKLogger.d("luckDrawRequestInfo or mCurrentVideoInfo is null");
        }
    }

    private void disableLuckDraw() {
        stopped = true;
    }

    private boolean isFirstReportDue() {
        return !firstReportSent && null != request && request.getPlayTimeLength() >= 2000;
    }

    private boolean isReportDue() {
        boolean result = false;
        if (null != request && null != lastResponse) {
            // parse the part of report due check
            int reportInterval = lastResponse.getNextUploadTimeLength() * 1000;
            if (reportInterval <= 0) {
                reportInterval = 300000;
            }

            result = request.getPlayTimeLength() >= reportInterval;
        }

        return result;
    }

    private void notifyCallBack(LuckDrawInfo luckDrawInfo) {
        if (callBack != null) {
            //通知好运气大转盘抽奖请求返回
            callBack.onLuckDraw(luckDrawInfo);
        }
    }

    /**
     * 好运气大转盘上传接口的参数
     */
    private LuckDrawRequestInfo buildRequest(VideoUrlInfo videoUrlInfo) {
        // Each request carries the session token, video and show ids, VIP flag, device
        // identifiers, user id and access token as read at build time.
        LuckDrawRequestInfo request = new LuckDrawRequestInfo();
        request.setPsid(RequestToken.getToken());
        request.setVid(videoUrlInfo.getVid());
        request.setShowId(videoUrlInfo.getShowId());
        request.setIsVip(isVip(videoUrlInfo));
        request.setImei(DeviceUtil.getImei(UtConstants.deviceContext));
        request.setUtdid(UTDevice.getUtdid(Profile.getContext()));
        request.setUid(Profile.getYoukuUserId());
        request.setAccessToken(AccountManager2.getAccessToken(Profile.getContext()));
        request.setCcode("YOUR_CLIENT_CODE");

        return request;
    }

    private int isVip(VideoUrlInfo videoInfo) {
        // Returns 1 only when user info exists and marks the user as VIP; otherwise returns 0.
        int vip = 0;
        if (videoInfo != null && videoInfo.upsUserInfo != null) {
            if (videoInfo.upsUserInfo.vip) {
                vip = 1;
            }
        }
        return vip;
    }
}
