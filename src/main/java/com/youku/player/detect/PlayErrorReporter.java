/*
 * Collects a play-error snapshot off the caller's thread and hands it to PlayErrorMonitor. Each
 * public entry queues a task on the shared single-thread executor. The task fills a
 * PlayErrorRecord with the caller's arguments, then runs four probes one after another and stores
 * each host, reachability and time. It adds network and operator from AnalyticsConfig and finally
 * fetches IP info. Either IP callback sets userIp and submits the report, so nothing is sent until
 * the fetch answers.
 */
package com.youku.player.detect;

import android.text.TextUtils;

import com.draralor.utils.Profile;
import com.youku.analytics.data.AnalyticsConfig;
import com.youku.player.detect.ipinfo.IpInfo;
import com.youku.player.detect.ipinfo.ProbeResult;
import com.youku.player.detect.speed.PlayErrorRecord;
import com.youku.player.detect.speed.SpeedSample;
import com.youku.player.detect.tools.IpInfoFetcher;

/**
 * 播放错误监控: 采集网络探测结果并通过AppMonitor上报
 */
public class PlayErrorReporter extends NetworkDetectorBase {

    /**
     * Variant without error codes or user. It passes 0 for all three codes and an empty user id,
     * which are reported as "0" and an empty string.
     */
    public void reportPlayErrorSimple(final String vid, final String format, final String datasource, final String lang,
            final String ccode, final String errorExtra, final int retry_time, final String contentUrl) {
        // Queuing returns at once. Any exception inside the task is printed and swallowed.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    collectPlayError(vid, format, datasource, lang, ccode, 0, 0, 0, errorExtra, retry_time, "",
                            contentUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Full variant. All arguments are captured by the task, so the work runs later on the executor
     * thread, after any reports queued before it.
     */
    public void reportPlayError(final String vid, final String format, final String datasource, final String lang,
            final String ccode, final int eCode1, final int eCode2, final int eCode3, final String errorExtra,
            final int retry_time, final String userId, final String contentUrl) {

        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    collectPlayError(vid, format, datasource, lang, ccode, eCode1, eCode2, eCode3, errorExtra,
                            retry_time, userId, contentUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @SuppressWarnings({ "static-access" })
    private void collectPlayError(final String vid, final String format, final String datasource, final String lang,
            final String ccode, final int eCode1, final int eCode2, final int eCode3, final String errorExtra,
            final int retry_time, final String userId, final String contentUrl) {
        final PlayErrorRecord record = new PlayErrorRecord();
        SpeedSample sample = new SpeedSample();

        // Timestamp in epoch milliseconds as a decimal string. The error codes below are stored
        // the same way, e.g. -1004 becomes "-1004".
        record.timestamp = String.valueOf(System.currentTimeMillis());
        record.ccode = ccode;
        record.vid = vid;
        record.format = format;
        record.datasource = datasource;
        record.lang = lang;
        record.errorCode1 = String.valueOf(eCode1);
        record.errorCode2 = String.valueOf(eCode2);
        record.errorCode3 = String.valueOf(eCode3);
        record.errorExtra = errorExtra;
        record.userAgent = Profile.USER_AGENT;

        // The probes run sequentially on the executor thread, so the delay before reporting is the
        // sum of four pings. A null result leaves that target's fields as the record already had
        // them.
        ProbeResult result = null;
        // ping ups
        result = probeUps();
        if (result != null) {

            String upsAddr = result.getHost();
            boolean upsAvailable = result.isSuccess();
            long upsRTime = result.getElapsedMillis();

            record.upsResult = upsAddr;
            record.upsReachable = String.valueOf(upsAvailable);
            record.upsTotalTime = String.valueOf(upsRTime);
            logMessage("");
            logMessage("upsResult:" + record.upsResult);
            logMessage("upsReachable:" + record.upsReachable);
            logMessage("upsTotalTime:" + record.upsTotalTime);
        }

        // ping 百度
        result = probeBaidu();
        if (result != null) {

            String baiduAddr = result.getHost();
            boolean baiduAvailable = result.isSuccess();
            long baiduRTime = result.getElapsedMillis();

            record.baiduResult = baiduAddr;
            record.baiduReachable = String.valueOf(baiduAvailable);
            record.baiduTotalTime = String.valueOf(baiduRTime);
            logMessage("ping baidu");
            logMessage("baiduResult:" + record.baiduResult);
            logMessage("baiduReachable:" + record.baiduReachable);
            logMessage("baiduTotalTime:" + record.baiduTotalTime);
        }

        // ping 运营商
        result = probeLocal();
        if (result != null) {

            String localAddr = result.getHost();
            boolean localAvailable = result.isSuccess();
            long localRTime = result.getElapsedMillis();

            record.localResult = localAddr;
            record.localReachable = String.valueOf(localAvailable);
            record.localTotalTime = String.valueOf(localRTime);
            logMessage("");
            logMessage("" + record.localResult);
            logMessage("" + record.localReachable);
            logMessage("" + record.localTotalTime);
        }
        
        // ping host from contentUrl
        String host = extractHost(contentUrl);
        // extractHost returns an empty string for a missing or malformed contentUrl, so host is
        // never null here.
        result = probeHost(TextUtils.isEmpty(host) ? "" : host);
        if (result != null) {

            String urlAddr = result.getHost();
            boolean urlAvailable = result.isSuccess();
            long urlRTime = result.getElapsedMillis();

            record.urlResult = urlAddr;
            record.urlReachable = String.valueOf(urlAvailable);
            record.urlTotalTime = String.valueOf(urlRTime);
            logMessage("ping url");
            logMessage("urlResult:" + record.urlResult);
            logMessage("urlReachable:" + record.urlReachable);
            logMessage("urlTotalTime:" + record.urlTotalTime);
        }

        // 填充用户信息
        record.network = AnalyticsConfig.network;
        // network and operator are read from AnalyticsConfig's static fields at this moment. The
        // retry count set into sample just after becomes the play_retry_time measure.
        record.operator = AnalyticsConfig.operator;
        record.userId = userId;

        // 填充点播重试次数
        sample.value = retry_time;

        // 获取IP信息后再上报
        IpInfoFetcher.fetch(new IpInfoFetcher.IpInfoCallback() {

            // Whichever callback fires sends the report. onSuccess sends userIp as IpInfo's string
            // form, and onFailure sends it as an empty string.
            @Override
            public void onSuccess(IpInfo info) {
                record.userIp = info.toString();
                PlayErrorMonitor.report(record, sample);
            }

            @Override
            public void onFailure() {
                record.userIp = "";
                PlayErrorMonitor.report(record, sample);
            }
        });
    }
}
