/*
 * Reports each HTTPDNS lookup outcome to AppMonitor under module "vpm", point "httpdns". The first
 * call registers the point with two dimensions, a success flag and the host. Every call then
 * commits one stat with those values and no measures.
 */
package com.youku.player.detect.httpdns;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

/**
 * httpdns监控
 */
public class HttpDnsMonitor {
    private static boolean registered = false;
    public static void report(boolean success, String host){
        if (!registered){
            registered = true;
            AppMonitor.register("vpm",
                    "httpdns",
                    null,
                    DimensionSet.create().addDimension("isSuccess").addDimension("host"));
        }
        DimensionValueSet valueSet = DimensionValueSet.create();
        valueSet.setValue("isSuccess", String.valueOf(success));
        valueSet.setValue("host", host);
        AppMonitor.Stat.commit("vpm",
                "httpdns",
                valueSet,
                null);
    }
}
