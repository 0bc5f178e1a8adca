// Stand-in for the outside app-monitor SDK com.alibaba.mtl (not served; an analytics service is not
// rebuilt): its debug flag.
package com.alibaba.mtl.appmonitor;

public class AppMonitorDelegate {
    /** Whether records are logged. */
    public static boolean IS_DEBUG = false;
}
