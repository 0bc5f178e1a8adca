/*
 * Sends one UPS error record to AppMonitor under module "playsdk", point "ups_error". On the first
 * report call it registers the schema. Each call then copies the record's string fields into
 * dimensions, and the stats' retry counts and speeds into twelve measures, three each for ups, k,
 * cdn and alicdn, and commits them. Registration and commit use the same module, point and names,
 * so a new field needs its name added in both methods.
 */
package com.youku.player.detect;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.youku.player.detect.speed.UpsErrorRecord;
import com.youku.player.detect.speed.UpsSpeedStats;

/**
 * ups错误监控: 通过AppMonitor上报
 */
public class UpsErrorMonitor {
    /**
     * Flipped to true before registration, so registerMonitor runs on the first report and is
     * skipped afterwards. It is never reset.
     */
    public static volatile boolean initialized = false;

    /**
     * Called by UpsErrorReporter on its executor thread once the record and stats are filled. Both
     * must be non-null.
     */
    public static void report(UpsErrorRecord record, UpsSpeedStats stats) {
        if (!initialized) {
            initialized = true;
            registerMonitor();
        }

        commitRecord(record, stats);
    }

    /**
     * Dimensions are grouped as play context, error state, ups exchange, k exchange, cdn exchange,
     * diagnostics and per-service response codes. commitRecord sets values by name, so this order
     * does not have to match the order there.
     */
    private static void registerMonitor() {
        DimensionSet dimensionSet = DimensionSet.create().addDimension("unix_timestamp") // 记录上报的时间戳
                .addDimension("playWay") // 播放数据源
                .addDimension("videoFormat") // 视频格式
                .addDimension("mediaType") // 视频type
                .addDimension("videoPlayType") // videoplaytype
                .addDimension("playerCore") // 播放器内核

                .addDimension("last_error_number") // 上次失败次数
                .addDimension("last_errorCode") // 上次错误码
                .addDimension("isSuccess") // 是否成功
                .addDimension("errorCode") // 错误码

                .addDimension("")
                .addDimension("ups_requestHeader") // ups request header
                .addDimension("ups_responseHeader") // ups response header
                .addDimension("ups_responseBody") // ups response body

                .addDimension("k_url") // k服务器地址
                .addDimension("k_requestHeader") // k request header
                .addDimension("k_responseHeader") // k response header
                .addDimension("k_responseBody") // k response body

                .addDimension("")
                .addDimension("cdn_requestHeader") // cdn request header
                .addDimension("cdn_responseHeader") // cdn response header

                .addDimension("ping")
                .addDimension("traceroute")

                .addDimension("ups_responseCode")
                .addDimension("k_responseCode")
                .addDimension("cdn_responseCode")
                .addDimension("alicdn_responseCode")
                ;

        // Each service gets a retry count, a connection speed and a speed measure, and
        // commitRecord fills all twelve from UpsSpeedStats.
        MeasureSet measureSet = MeasureSet.create()
                .addMeasure("ups_retry_count")//ups重试次数
                .addMeasure("ups_conn_speed")//ups连接速度
                .addMeasure("ups_speed")//ups速度
                .addMeasure("k_retry_count")//k重试次数
                .addMeasure("k_conn_speed")//k连接速度
                .addMeasure("k_speed")//k速度
                .addMeasure("cdn_retry_count")//cdn重试次数
                .addMeasure("cdn_conn_speed")//cdn连接速度
                .addMeasure("cdn_speed")//cdn速度
                .addMeasure("alicdn_retry_count")//alicdn重试次数
                .addMeasure("alicdn_conn_speed")//alicdn连接速度
                .addMeasure("alicdn_speed")//alicdn速度
        ;

        AppMonitor.register("playsdk", "ups_error", measureSet, dimensionSet);
    }

    /**
     * Both arguments are dereferenced without checks. The key strings below must match the names
     * in registerMonitor.
     */
    private static void commitRecord(UpsErrorRecord record, UpsSpeedStats stats) {
        final DimensionValueSet dimensionSet = DimensionValueSet.create();

        // 记录上报的时间戳
        dimensionSet.setValue("unix_timestamp", record.timestamp);

        // 播放数据源
        dimensionSet.setValue("playWay", record.playWay);

        // 视频格式
        dimensionSet.setValue("videoFormat", record.videoFormat);

        // 视频type
        dimensionSet.setValue("mediaType", record.mediaType);

        // videoplaytype
        dimensionSet.setValue("videoPlayType", record.videoPlayType);

        // 播放器内核
        dimensionSet.setValue("playerCore", record.playerCore);

        // 上次失败次数
        dimensionSet.setValue("last_error_number", record.lastErrorNumber);

        // 上次错误码
        dimensionSet.setValue("last_errorCode", record.lastErrorCode);

        // 是否成功
        dimensionSet.setValue("isSuccess", record.isSuccess);

        // 错误码
        dimensionSet.setValue("errorCode", record.errorCode);

        dimensionSet.setValue("", record.upsUrl);
        // ups request header
        dimensionSet.setValue("ups_requestHeader", record.upsRequestHeader);
        // ups response header
        dimensionSet.setValue("ups_responseHeader", record.upsResponseHeader);
        // ups response body
        dimensionSet.setValue("ups_responseBody", record.upsResponseBody);

        // k 地址
        dimensionSet.setValue("k_url", record.kUrl);
        // k request header
        dimensionSet.setValue("k_requestHeader", record.kRequestHeader);
        // k response header
        dimensionSet.setValue("k_responseHeader", record.kResponseHeader);
        // k response body
        dimensionSet.setValue("k_responseBody", record.kResponseBody);

        dimensionSet.setValue("", record.baiduResult);
        // cdn request header
        dimensionSet.setValue("cdn_requestHeader", record.cdnRequestHeader);
        // cdn response header
        dimensionSet.setValue("cdn_responseHeader", record.cdnResponseHeader);

        // ping and traceroute are copied from the record fields of the same names without any
        // formatting.
        dimensionSet.setValue("ping", record.ping);
        dimensionSet.setValue("traceroute", record.traceroute);

        // The ups_responseCode dimension takes record.responseCode, which UpsErrorReporter sets
        // from the ConnectStat response code in string form.
        dimensionSet.setValue("ups_responseCode", record.responseCode);
        dimensionSet.setValue("k_responseCode", record.kResponseCode);
        dimensionSet.setValue("cdn_responseCode", record.cdnResponseCode);
        dimensionSet.setValue("alicdn_responseCode", record.alicdnResponseCode);


        // For example, a ups connect time of 120 and read time of 300 arrive here as
        // ups_conn_speed 120 and ups_speed 420, as summed in UpsErrorReporter.
        final MeasureValueSet measureSet = MeasureValueSet.create()
                .setValue("ups_retry_count", stats.upsRetryCount)
                .setValue("ups_conn_speed", stats.upsConnSpeed)
                .setValue("ups_speed", stats.upsSpeed)

                .setValue("k_retry_count", stats.kRetryCount)
                .setValue("k_conn_speed", stats.kConnSpeed)
                .setValue("k_speed", stats.kSpeed)

                .setValue("cdn_retry_count", stats.cdnRetryCount)
                .setValue("cdn_conn_speed", stats.cdnConnSpeed)
                .setValue("cdn_speed", stats.cdnSpeed)

                .setValue("alicdn_retry_count", stats.alicdnRetryCount)
                .setValue("alicdn_conn_speed", stats.alicdnConnSpeed)
                .setValue("alicdn_speed", stats.alicdnSpeed)
        ;

        AppMonitor.Stat.commit("playsdk", "ups_error", dimensionSet, measureSet);
    }
}
