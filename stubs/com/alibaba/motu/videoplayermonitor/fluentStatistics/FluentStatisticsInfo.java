// Stand-in for the outside video-player monitor SDK com.alibaba.motu (not served; an analytics
// service is not rebuilt): one kind of playback record.
package com.alibaba.motu.videoplayermonitor.fluentStatistics;

public class FluentStatisticsInfo {
}
