// Stand-in for the outside video-player monitor SDK com.alibaba.motu (not served; an analytics
// service is not rebuilt): a timed transaction of a playback, made of named segments.
package com.alibaba.motu.videoplayermonitor;

import java.util.LinkedHashMap;
import java.util.Map;

public class MotuTransaction {

    private final String name;
    private final MotuMediaInfo info;
    private final Map<String, Double> segments = new LinkedHashMap<String, Double>();
    private boolean committed;

    public MotuTransaction(String name, MotuMediaInfo info) {
        this.name = name;
        this.info = info;
    }

    public synchronized void addSegment(String segment, double duration) {
        if (!committed) {
            segments.put(segment, duration);
        }
    }

    public synchronized void commit() {
        if (!committed) {
            committed = true;
            MotuVideoPlayerMonitor.log("transaction " + name + " " + segments);
        }
    }
}
