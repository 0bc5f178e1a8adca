// Stand-in for the outside video-player monitor SDK com.alibaba.motu (not served; an analytics
// service is not rebuilt): takes the records; they are only logged (when
// AppMonitorDelegate.IS_DEBUG is set).
package com.alibaba.motu.videoplayermonitor;

import android.util.Log;

import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuRequestErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoPlayErrStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.errorStatistics.MotuVideoVIPErrInfo;
import com.alibaba.motu.videoplayermonitor.fluentStatistics.FluentInfo;
import com.alibaba.motu.videoplayermonitor.fluentStatistics.FluentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.impairmentStatistics.ImpairmentStatisticsInfo;
import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.alibaba.motu.videoplayermonitor.smoothSwitchStatistics.SmoothSwitchStatisticsInfo;

public class MotuVideoPlayerMonitor {

    private static final String TAG = "MotuVideoPlayerMonitor";

    static void log(String record) {
        if (com.alibaba.mtl.appmonitor.AppMonitorDelegate.IS_DEBUG) {
            Log.d(TAG, record);
        }
    }

    public static void commitPlayErrInfoStatistics(MotuVideoPlayErrInfo info, boolean isLive) {
        commitPlayErrInfoStatistics(info, null, isLive);
    }

    public static void commitPlayErrInfoStatistics(MotuVideoPlayErrInfo info,
            MotuVideoPlayErrStatisticsInfo statistics, boolean isLive) {
        log("play error " + info.errorCode + " " + info.errorMsg + " " + info.extInfoData
                + (statistics == null ? "" : " " + statistics.extStatisticsData));
    }

    public static void commitRequestErrInfoStatistics(MotuRequestErrInfo info) {
        log("request error " + info.errorCode + " " + info.errorMsg);
    }

    public static void commitVideoVIPErrInfoStatistics(MotuVideoVIPErrInfo info) {
        log("vip error " + info.mediaType);
    }

    public static void commitImpairmentStatistic(MotuMediaBase media, ImpairmentStatisticsInfo info) {
        log("impairment " + media.mediaType);
    }

    public static void commitFluentStatistic(FluentInfo media, FluentStatisticsInfo info) {
        log("fluent " + media.mediaType);
    }

    public static void commitSmoothSwitchStatistics(MotuMediaBase media, SmoothSwitchStatisticsInfo info) {
        log("smooth switch " + media.mediaType);
    }

    public static void commitPlayKeyStatistics(MotuMediaInfo media, MotuStatisticsInfo info) {
        log("play key " + media.mediaType);
    }
}
