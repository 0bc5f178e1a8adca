/*
 * Reports ad analytics from player callbacks. On each position change it walks the ad list in the
 * current video info and sends at most one ad start or ad end report. On release it sends an ad
 * loss report when ad playback stopped early. onVideoInfo must run first, because both reports
 * return without action while no video info is stored. Flags kept on each ad's DOT object stop
 * this code from sending the same start or end report twice for that ad.
 */
package com.youku.player.plugin2;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.youku.player.analytics.AdUTAnalytics;
import com.youku.player.analytics.AdvHelper;
import com.youku.player.analytics.RequestToken;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.module.VideoUrlInfo;

import java.util.ArrayList;

/**
 * 跟广告相关的数据上传，包括广告流量和流失
 */
public class DataTrackProcessor extends PlayerAdapter {
    //当前播放的视频信息
    private VideoUrlInfo currentVideoInfo;

    @Override
    public void onVideoInfo(VideoUrlInfo videoInfo) {
        // Replaced for each new video; the ads and flags in the new info decide what is reported
        // from then on.
        currentVideoInfo = videoInfo;
    }

    @Override
    public void onCurrentPositionChange(int currentPosition) {
        super.onCurrentPositionChange(currentPosition);
        // An exception is logged and swallowed here rather than escaping into the dispatcher's
        // loop.
        try {
            sendAdFlowReport(currentPosition);
        } catch (Exception e) {
            SDKLogger.e(LOG_MODULE.DEFAULT, "DataTrackProcessor uploadFlowAdData exception: " + e.toString());
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        try {
            sendAdLossReport();
        } catch (Exception e) {
            SDKLogger.e(LOG_MODULE.DEFAULT, "DataTrackProcessor uploadAdLossMsg exception: " + e.toString());
        }
    }

    private void sendAdLossReport() {
        if (currentVideoInfo == null) {
            return;
        }
        int duration = currentVideoInfo.getAdvTotalLenght();
        int progress = currentVideoInfo.getAdvProgress();
        VideoAdvInfo videoAdvInfo = currentVideoInfo.videoAdvInfo;
        // Loss is reported only when more than 2000 of the total ad length is unplayed. For
        // example, total 15000 and progress 5000 leave 10000, so a loss is sent with the ad index
        // found for progress 5000.
        if (videoAdvInfo != null && duration - currentVideoInfo.getAdvProgress() > 2 * 1000) {
            int index = currentVideoInfo.getAdIndex(progress);
            SDKLogger.i(LOG_MODULE.DEFAULT, "onRelease sendOtherLossUT index=" + index);
            AdUTAnalytics.sendAdLossWithoutError(videoAdvInfo, RequestToken.getToken(), index);
        }
    }

    private boolean sendAdFlowReport(final int currentPosition) {
        boolean isReported = false;
        if (currentVideoInfo != null && currentPosition >= 0 && currentVideoInfo.videoAdvInfo != null) {
            ArrayList<AdvInfo> bfvalAdv = currentVideoInfo.videoAdvInfo.BFVAL;
            if (bfvalAdv != null && bfvalAdv.size() > 0) {
                int second = currentPosition / 1000;
                int startTime = 0;
                for (AdvInfo advInfo : bfvalAdv) {
                    // Each ad starts at the running sum of every STA so far, its own included, and
                    // ends AL seconds later. With STA 10, AL 5 followed by STA 20, AL 15, the
                    // windows are seconds 10 to 15 and 30 to 45.
                    final int realStartTime = advInfo.DOT.STA + startTime;
                    final int realEndTime = advInfo.AL + realStartTime;
                    startTime += advInfo.DOT.STA;
                    if ((!advInfo.DOT.hasSendSus) && (second >= realStartTime) && (second < realEndTime)) {
                        AdvHelper.sendSus(advInfo);
                        advInfo.DOT.hasSendSus = true;
                        isReported = true;
                        break;
                    }

                    if (advInfo.DOT.hasSendSus && (!advInfo.DOT.hasSendSue) && (second >= realEndTime) && (second - realEndTime <= 1000)) {
                        AdvHelper.sendSue(advInfo);
                        advInfo.DOT.hasSendSue = true;
                        isReported = true;
                        break;
                    }
                }
            }
        }
        return isReported;
    }
}
