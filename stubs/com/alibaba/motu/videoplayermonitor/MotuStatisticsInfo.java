// Stand-in for the outside video-player monitor SDK com.alibaba.motu (not served; an analytics
// service is not rebuilt): the key figures of a playback.
package com.alibaba.motu.videoplayermonitor;

public class MotuStatisticsInfo {
}
