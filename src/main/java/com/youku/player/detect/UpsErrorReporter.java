/*
 * Builds a UPS failure report off the caller's thread and passes it to UpsErrorMonitor.
 * reportUpsError queues a task on the shared single-thread executor. The task fills an
 * UpsErrorRecord with the format, play way, error code and fixed media, play-type and core values.
 * When there is a ConnectStat, it also copies the url, response code, timings and flattened
 * headers. It then runs three probes and stores their results in record fields before reporting.
 */
package com.youku.player.detect;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaType;
import com.alibaba.mtl.appmonitor.util.StringUtils;
import com.youku.player.detect.ipinfo.ProbeResult;
import com.youku.player.detect.speed.UpsErrorRecord;
import com.youku.player.detect.speed.UpsSpeedStats;
import com.youku.upsplayer.data.ConnectStat;

import java.util.List;
import java.util.Map;

/**
 * ups失败监控
 */
public class UpsErrorReporter extends NetworkDetectorBase {

    public void reportUpsError(final String format, final String playway, final String error_code, final ConnectStat stat) {
        // Returns at once. Exceptions from building or reporting are printed and swallowed inside
        // the task.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    buildUpsRecord(format, playway, error_code, stat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressWarnings({ "static-access" })
    private void buildUpsRecord(final String format, final String playway, final String error_code, final ConnectStat stat) {
        final UpsErrorRecord record = new UpsErrorRecord();
        final UpsSpeedStats stats = new UpsSpeedStats();

        // 记录上报的时间戳
        record.timestamp = String.valueOf(System.currentTimeMillis());
        logMessage("unix_timestamp:" + record.timestamp);
        // 播放方式与视频格式
        record.playWay = "net";
        // playWay is assigned again from playway below, so the caller's value is what gets
        // reported.
        record.videoFormat = format;

        // 播放数据源
        record.playWay = playway;
        logMessage("playWay:" + record.playWay);
        // 视频格式
        logMessage("videoFormat:" + record.videoFormat);
        // 视频type
        record.mediaType = String.valueOf(MotuMediaType.VOD.getValue());
        // mediaType above holds MotuMediaType.VOD's numeric value as a string.
        logMessage("mediaType:" + record.mediaType);
        // videoplaytype
        record.videoPlayType = "";
        logMessage("videoPlayType:" + record.videoPlayType);

        // 播放器内核
        record.playerCore = "0";
        logMessage("playerCore:" + record.playerCore);

        // 错误码
        record.errorCode = error_code;
        logMessage("errorCode:" + record.errorCode);

        // With no ConnectStat, the url, response code, speed and header fields are not assigned
        // here.
        if (stat != null) {
            // ups地址
            record.upsUrl = stat.url;
            // ups_speed below is connect plus read time, e.g. 120 and 300 give 420.
            record.responseCode = String.valueOf(stat.response_code);
            //ups连接速度
            stats.upsConnSpeed = stat.connect_time;
            //ups速度
            stats.upsSpeed = stat.connect_time + stat.read_time;
            logMessage("" + record.upsUrl);
            logMessage("ups_responseCode:" + record.responseCode);
            logMessage("ups_conn_speed:" + stats.upsConnSpeed);
            logMessage("ups_speed:" + stats.upsSpeed);

            // Each entry with a key passing isNotBlank becomes "Key:v1;v2; " followed by " | ".
            // For example, Server=[nginx] gives "Server:nginx;  | ", and a null value list gives
            // "Key: | ".
            if (stat.header != null && !stat.header.isEmpty()) {
                StringBuilder buf = new StringBuilder();
                for (Map.Entry<String, List<String>> entry : stat.header.entrySet()) {
                    if (StringUtils.isNotBlank(entry.getKey())) {
                        buf.append(entry.getKey()).append(":");
                        List<String> list = entry.getValue();
                        if (list != null) {
                            for (String item : list) {
                                buf.append(item).append(";");
                            }
                            buf.append(" ");
                        }
                        buf.append(" | ");
                    }
                }
                record.upsResponseHeader = buf.toString();
                logMessage("ups_responseHeader:" + record.upsResponseHeader);
            }

        }

        // The probes run one after another on the executor thread, and a null result leaves its
        // fields unassigned. The report is committed on this same thread, so it finishes before
        // the next queued task starts.
        ProbeResult result = null;
        // ping ups
        result = probeUps();
        if (result != null) {

            String upsAddr = result.getHost();
            boolean upsAvailable = result.isSuccess();
            long upsRTime = result.getElapsedMillis();

            // The ups probe's host, reachability and time are stored in kUrl, kRequestHeader and
            // kResponseHeader. UpsErrorMonitor therefore reports them under the k_url,
            // k_requestHeader and k_responseHeader dimensions.
            record.kUrl = upsAddr;
            record.kRequestHeader = String.valueOf(upsAvailable);
            record.kResponseHeader = String.valueOf(upsRTime);
            logMessage("");
            logMessage("upsResult:" + record.kUrl);
            logMessage("upsReachable:" + record.kRequestHeader);
            logMessage("upsTotalTime:" + record.kResponseHeader);
        }

        // ping 百度
        result = probeBaidu();
        if (result != null) {

            String baiduAddr = result.getHost();
            boolean baiduAvailable = result.isSuccess();
            long baiduRTime = result.getElapsedMillis();

            // The second probe's reachability and time go into cdnRequestHeader and
            // cdnResponseHeader, and are reported as cdn_requestHeader and cdn_responseHeader.
            record.baiduResult = baiduAddr;
            record.cdnRequestHeader = String.valueOf(baiduAvailable);
            record.cdnResponseHeader = String.valueOf(baiduRTime);
            logMessage("ping baidu");
            logMessage("baiduResult:" + record.baiduResult);
            logMessage("baiduReachable:" + record.cdnRequestHeader);
            logMessage("baiduTotalTime:" + record.cdnResponseHeader);
        }

        // local
        result = probeLocal();
        if (result != null) {

            String localAddr = result.getHost();
            boolean localAvailable = result.isSuccess();
            long localRTime = result.getElapsedMillis();

            // The third probe fills ping, traceroute and kResponseCode, so its elapsed time is
            // reported as k_responseCode.
            record.ping = localAddr;
            record.traceroute = String.valueOf(localAvailable);
            record.kResponseCode = String.valueOf(localRTime);
            logMessage("");
            logMessage("" + record.ping);
            logMessage("" + record.traceroute);
            logMessage("" + record.kResponseCode);
        }

        // AppMonitor上报
        UpsErrorMonitor.report(record, stats);
    }
}
