/*
 * Holds the error details of one playback and renders them as a string map for reporting; setters
 * overwrite fields and toMap reads them, with error type "0" and empty error strings until set.
 */
package com.youku.statistics.ut.model;

import java.util.HashMap;
import java.util.Map;

public class ErrorInfoArgs {
    private String errorType = "0";
    private String adLevel1Errs = "";
    private String adLevel2Errs = "";
    private String videoLevel1Errs = "";
    private String videoLevel2Errs = "";
    private boolean isRtmpVideo = false;
    private boolean isCachedVideo = false;

    public void setRtmpVideo(boolean rtmpVideo) {
        isRtmpVideo = rtmpVideo;
    }

    public void setVideoLevel2Errs(String videoLevel2Errs) {
        this.videoLevel2Errs = videoLevel2Errs;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setAdLevel1Errs(String adLevel1Errs) {
        this.adLevel1Errs = adLevel1Errs;
    }

    public void setAdLevel2Errs(String adLevel2Errs) {
        this.adLevel2Errs = adLevel2Errs;
    }

    public void setVideoLevel1Errs(String videoLevel1Errs) {
        this.videoLevel1Errs = videoLevel1Errs;
    }

    public void setCachedVideo(boolean cachedVideo) {
        this.isCachedVideo = cachedVideo;
    }

    /**
     * Always writes all seven keys, with booleans as "1" or "0"; a null passed to a string setter
     * is stored as a null value, which HashMap accepts.
     */
    public Map<String,String> toMap(){
        Map<String,String> map = new HashMap<>();
        map.put("error_type",errorType);
        map.put("ad_1level_errs",adLevel1Errs);
        map.put("ad_2level_errs",adLevel2Errs);
        map.put("video_1level_errs",videoLevel1Errs);
        map.put("video_2level_errs",videoLevel2Errs);
        map.put("is_rtmp_video",isRtmpVideo?"1":"0");
        map.put("is_cached_video",isCachedVideo?"1":"0");
        return map;
    }
}
