// Stand-in for the outside app-monitor SDK com.alibaba.mtl (not served; an analytics service is not
// rebuilt): whether the app monitor is switched on (not disabled).
package com.alibaba.mtl.log.config;

public class Config {

    private static boolean disabled;

    public static boolean isNotDisAM() {
        return !disabled;
    }
}
