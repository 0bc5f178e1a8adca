// Stand-in for the outside video-player monitor SDK com.alibaba.motu (not served; an analytics
// service is not rebuilt): the figures of a playback error. The code fills extStatisticsData with
// maps of both Double and Object values, so the field is a raw Map.
package com.alibaba.motu.videoplayermonitor.errorStatistics;

import java.util.Map;

public class MotuVideoPlayErrStatisticsInfo {
    @SuppressWarnings("rawtypes")
    public Map extStatisticsData;
}
