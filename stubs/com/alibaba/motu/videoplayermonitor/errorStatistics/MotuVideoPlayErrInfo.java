// Stand-in for the outside video-player monitor SDK com.alibaba.motu (not served; an analytics
// service is not rebuilt): a playback error.
package com.alibaba.motu.videoplayermonitor.errorStatistics;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;

import java.util.Map;

public class MotuVideoPlayErrInfo extends MotuMediaBase {
    public String errorCode;
    public String errorMsg;
    public boolean isSuccess;
    public String bussinessType;
    public String cdnIP;
    public String playWay;
    public String videoPlayType;
    public Map<String, String> extInfoData;
}
