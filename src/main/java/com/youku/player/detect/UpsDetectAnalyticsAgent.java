/*
 * Reports one failed video-info request to the app monitor. commitPlayErrorDetect copies the
 * nineteen text dimensions of a MotuUpsDetectDim and the two numeric measures of a
 * MotuUpsDetectVal into value sets, then commits them. Before the first commit it calls
 * register(), which declares the same point with the same names. The static flag hasRegister is
 * shared by all callers and decides whether that declaration still has to run.
 */
package com.youku.player.detect;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.youku.player.detect.model.MotuUpsDetectDim;
import com.youku.player.detect.model.MotuUpsDetectVal;

/**
 * Commits a failed video-info request's detection report to the app monitor (module "playsdk",
 * point "ups_detect"), registering the point with its dimensions and measures on first use.
 */
public class UpsDetectAnalyticsAgent {
    /**
     * Once true, later commits skip registration. It is set before register() runs, so it stays
     * true even if register() throws.
     */
    private static volatile boolean hasRegister = false;

    public static void commitPlayErrorDetect(MotuUpsDetectDim dim, MotuUpsDetectVal val) {
        if (!hasRegister) {
            hasRegister = true;
            register();
        }
        // Every key set here has a twin among register()'s dimensions, and the measure keys below
        // match its measures. Change both lists together when a field is added or renamed.
        DimensionValueSet dvs = DimensionValueSet.create();
        // dim and val must not be null, because their fields are read directly.
        dvs.setValue("unix_timestamp", dim.unix_timestamp);
        dvs.setValue("playWay", dim.playWay);
        dvs.setValue("videoFormat", dim.videoFormat);
        dvs.setValue("videoPlayType", dim.videoPlayType);
        dvs.setValue("mediaType", dim.mediaType);
        dvs.setValue("playerCore", dim.playerCore);
        dvs.setValue("errorCode", dim.errorCode);
        dvs.setValue("ups_url", dim.ups_url);
        dvs.setValue("ups_responseCode", dim.ups_responseCode);
        dvs.setValue("ups_responseHeader", dim.ups_responseHeader);
        dvs.setValue("k_url", dim.k_url);
        dvs.setValue("k_requestHeader", dim.k_requestHeader);
        dvs.setValue("k_responseCode", dim.k_responseCode);
        dvs.setValue("k_responseHeader", dim.k_responseHeader);
        dvs.setValue("cdn_url", dim.cdn_url);
        dvs.setValue("cdn_requestHeader", dim.cdn_requestHeader);
        dvs.setValue("cdn_responseHeader", dim.cdn_responseHeader);
        dvs.setValue("ping", dim.ping);
        dvs.setValue("traceroute", dim.traceroute);
        MeasureValueSet mvs = MeasureValueSet.create();
        mvs.setValue("ups_conn_speed", val.ups_conn_speed);
        mvs.setValue("ups_speed", val.ups_speed);
        // Uses the same module and point strings that register() declares.
        AppMonitor.Stat.commit("playsdk", "ups_detect", dvs, mvs);
    }

    /**
     * Declares the nineteen dimensions in the same order that commitPlayErrorDetect fills them,
     * plus the two measures.
     */
    private static void register() {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("unix_timestamp");
        dimensionSet.addDimension("playWay");
        dimensionSet.addDimension("videoFormat");
        dimensionSet.addDimension("videoPlayType");
        dimensionSet.addDimension("mediaType");
        dimensionSet.addDimension("playerCore");
        dimensionSet.addDimension("errorCode");
        dimensionSet.addDimension("ups_url");
        dimensionSet.addDimension("ups_responseCode");
        dimensionSet.addDimension("ups_responseHeader");
        dimensionSet.addDimension("k_url");
        dimensionSet.addDimension("k_requestHeader");
        dimensionSet.addDimension("k_responseCode");
        dimensionSet.addDimension("k_responseHeader");
        dimensionSet.addDimension("cdn_url");
        dimensionSet.addDimension("cdn_requestHeader");
        dimensionSet.addDimension("cdn_responseHeader");
        dimensionSet.addDimension("ping");
        dimensionSet.addDimension("traceroute");
        MeasureSet measureSet = MeasureSet.create()
                .addMeasure("ups_conn_speed")
                .addMeasure("ups_speed");
        // register takes the measures before the dimensions, while commit takes the dimensions
        // before the measures.
        AppMonitor.register("playsdk", "ups_detect", measureSet, dimensionSet);
    }
}
