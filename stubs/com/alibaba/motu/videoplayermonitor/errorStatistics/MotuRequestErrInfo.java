// Stand-in for the outside video-player monitor SDK com.alibaba.motu (not served; an analytics
// service is not rebuilt): a failed or successful request for a video's addresses.
package com.alibaba.motu.videoplayermonitor.errorStatistics;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;

public class MotuRequestErrInfo extends MotuMediaBase {
    public String errorCode;
    public String errorMsg;
    public boolean isSuccess;
}
