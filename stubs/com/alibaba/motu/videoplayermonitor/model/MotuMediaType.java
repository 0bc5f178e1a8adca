// Stand-in for the outside video-player monitor SDK com.alibaba.motu (not served; an analytics
// service is not rebuilt): the kinds of media.
package com.alibaba.motu.videoplayermonitor.model;

public enum MotuMediaType {
    LIVE(0), VOD(1), MV(2);

    private final int value;

    MotuMediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
