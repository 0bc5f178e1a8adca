/*
 * Sends one play-error record to AppMonitor under module "playsdk", point "error". The first
 * report call registers the dimension and measure schema. Every call then copies the record's
 * fields into a DimensionValueSet and the sample's retry count into a MeasureValueSet, and commits
 * them. Ping results are flattened into one string per target, and after each commit the state of
 * AppMonitor's gating switches is written to the UT log.
 */
package com.youku.player.detect;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.AppMonitorDelegate;
import com.alibaba.mtl.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.sample.SampleRules;
import com.alibaba.mtl.log.config.Config;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;
import com.youku.player.detect.speed.PlayErrorRecord;
import com.youku.player.detect.speed.SpeedSample;

public class PlayErrorMonitor {
    /**
     * Set before registerMonitor runs, so later reports skip registration. It is never reset.
     */
    public static volatile boolean initialized = false;

    /**
     * Called from PlayErrorReporter's IP-info callbacks, after all of that reporter's probes have
     * finished.
     */
    public static void report(PlayErrorRecord record, SpeedSample sample) {
        if (!initialized) {
            initialized = true;
            registerMonitor();
        }

        commitRecord(record, sample);
    }

    /**
     * The names registered here are the keys commitRecord must use. play_retry_time is the single
     * measure.
     */
    private static void registerMonitor() {
        DimensionSet dimensionSet = DimensionSet.create();

        dimensionSet.addDimension("error_time"); // 错误发生时间
        dimensionSet.addDimension("play_format"); // 清晰度
        dimensionSet.addDimension("play_lang"); // 声道
        dimensionSet.addDimension("");
        dimensionSet.addDimension("datasource");
        dimensionSet.addDimension("error_code_1");
        dimensionSet.addDimension("error_code_2");
        dimensionSet.addDimension("error_code_3");
        dimensionSet.addDimension("error_extra");
        dimensionSet.addDimension("ups_ping_result");
        dimensionSet.addDimension("");
        dimensionSet.addDimension("user_ip");
        dimensionSet.addDimension("user_id");
        dimensionSet.addDimension("network");
        dimensionSet.addDimension("operator");
        dimensionSet.addDimension("ccode");
        dimensionSet.addDimension("baidu_ping_result");
        dimensionSet.addDimension("is_vip");
        dimensionSet.addDimension("url_ping_result");
        dimensionSet.addDimension("");

        MeasureSet measureSet = MeasureSet.create();
        // The retry count arrives through SpeedSample.value, not through the record.
        measureSet.addMeasure("play_retry_time");// 当前重试失败的次数

        AppMonitor.register("playsdk", "error", measureSet, dimensionSet);
    }

    /**
     * Both record and sample must be non-null, since their fields are read without checks.
     */
    private static void commitRecord(PlayErrorRecord record, SpeedSample sample) {
        final DimensionValueSet dimensionSet = DimensionValueSet.create();

        // 记录上报的时间戳
        dimensionSet.setValue("error_time", record.timestamp);

        // 视频格式
        dimensionSet.setValue("play_format", record.format);

        // 语言
        dimensionSet.setValue("play_lang", record.lang);

        dimensionSet.setValue("", record.vid);

        // 播放数据源
        dimensionSet.setValue("datasource", record.datasource);

        // 第一个错误码
        dimensionSet.setValue("error_code_1", record.errorCode1);

        // 第二个错误码
        dimensionSet.setValue("error_code_2", record.errorCode2);

        // 第三个错误码
        dimensionSet.setValue("error_code_3", record.errorCode3);

        // 错误额外信息
        dimensionSet.setValue("error_extra", record.errorExtra);

        // UPS ping结果
        dimensionSet.setValue("ups_ping_result", record.upsResult + ";" + record.upsReachable + ";" + record.upsTotalTime);

        // Like the other ping dimensions, this value is host, reachability and milliseconds joined
        // by semicolons. For example, host "a.b", true and 35 give "a.b;true;35".
        dimensionSet.setValue("", record.localResult + ";" + record.localReachable + ";" + record.localTotalTime);

        // 用户IP信息
        dimensionSet.setValue("user_ip", record.userIp);

        // 用户ID
        dimensionSet.setValue("user_id", record.userId);

        // 网络类型
        dimensionSet.setValue("network", record.network);

        // 运营商
        dimensionSet.setValue("operator", record.operator);

        // ccode
        dimensionSet.setValue("ccode", record.ccode);

        // 百度ping结果
        dimensionSet.setValue("baidu_ping_result", record.baiduResult + ";" + record.baiduReachable + ";" + record.baiduTotalTime);

        // 是否是VIP
        dimensionSet.setValue("is_vip", record.isVip);

        // 请求url的ping结果
        dimensionSet.setValue("url_ping_result", record.urlResult + ";" + record.urlReachable + ";" + record.urlTotalTime);

        dimensionSet.setValue("", record.userAgent);

        // 当前重试失败的次数
        final MeasureValueSet measureSet = MeasureValueSet.create();
        // The retry count that PlayErrorReporter copied from retry_time is the only numeric
        // measure.
        measureSet.setValue("play_retry_time", sample.value);

        // The commit uses the same module and point strings as the registration above.
        AppMonitor.Stat.commit("playsdk", "error", dimensionSet, measureSet);

        // These four lines log, as "true" or "false", the negation of four checks in order: the
        // disabled-AppMonitor config check, whether STAT events are open, the debug flag, and
        // whether this dimension map passes sampling.
        SDKLogger.d(LOG_MODULE.UT, !Config.isNotDisAM() + "");
        SDKLogger.d(LOG_MODULE.UT, !EventType.STAT.isOpen() + "");
        SDKLogger.d(LOG_MODULE.UT, !AppMonitorDelegate.IS_DEBUG + "");
        SDKLogger.d(LOG_MODULE.UT, !SampleRules.checkSampled(EventType.STAT, "playsdk", "error", dimensionSet.getMap()) + "");

    }
}
