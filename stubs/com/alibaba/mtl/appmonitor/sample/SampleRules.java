// Stand-in for the outside app-monitor SDK com.alibaba.mtl (not served; an analytics service is not
// rebuilt): the sampling rules; with no rules from a server, every record of a switched-on kind is
// sampled.
package com.alibaba.mtl.appmonitor.sample;

import com.alibaba.mtl.appmonitor.event.EventType;

import java.util.Map;

public class SampleRules {

    public static boolean checkSampled(EventType type, String module, String monitorPoint,
            Map<String, String> dimensions) {
        // The module, point and dimensions are never looked at here.
        return type != null && type.isOpen();
    }
}
