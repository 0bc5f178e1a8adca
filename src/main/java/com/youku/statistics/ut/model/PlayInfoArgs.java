/*
 * Gathers the descriptors of one play, from start time and start point through end time, end point
 * and completion, and flattens them into a string map for reporting. Setters can be called in any
 * order, and toMap reads the current values each time it runs. Calling it before the end-of-play
 * setters therefore reports nulls for those keys and 0 for the play points. The package name is
 * read from UtConstants when the object is built.
 */
package com.youku.statistics.ut.model;

import android.text.TextUtils;

import com.youku.statistics.ut.UtConstants;

import java.util.HashMap;
import java.util.Map;

public class PlayInfoArgs {
    private String spmUrl = "";//模块图位码
    private String scm = "";//算法标识位
    private String playTypes;//播放类型
    private String playCodes;//播放返回码
    private String playlistId;
    private String videoFormat;
    private String startPlayTime;
    private boolean isFeeView = false;
    private String sid;
    private String ev;
    private String token;
    private String oip;
    private String vvReason = "";
    private String lucSessionId = "";
    private String autoPlay = "0";
    private String packageName = UtConstants.packageName;
    private int testId = 0;
    private boolean isTest = false;

    private String playDecoding = "1";//设备解码信息
    /**
     * These defaults are what toMap emits for airplay_duration, netSpeed and video_audio_synch
     * until the fields change.
     */
    private String airplayDuration = "0";
    private String endPlayTime;//播放结束时间
    private String complete;//是否播完
    private String netSpeed = "N/A";//网速
    private String videoAudioSynch = "0";
    private String dns;

    /**
     * Play points are ints that default to 0 and become decimal strings in toMap, so an unset
     * point reports "0" rather than being left out.
     */
    private int startPlayPoint;
    private int endPlayPoint;
    private boolean isRtmpVideo = false;

    public void setRtmpVideo(boolean rtmpVideo) {
        this.isRtmpVideo = rtmpVideo;
    }

    public void setPlayCodes(String playCodes) {
        this.playCodes = playCodes;
    }

    public void setPlayTypes(String playTypes) {
        this.playTypes = playTypes;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public void setStartPlayTime(String startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setEv(String ev) {
        this.ev = ev;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOip(String oip) {
        this.oip = oip;
    }

    public void setPlayDecoding(String playDecoding) {
        this.playDecoding = playDecoding;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public void setEndPlayTime(String endPlayTime) {
        this.endPlayTime = endPlayTime;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }


    public void setSpmUrl(String spmUrl) {
        this.spmUrl = spmUrl;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    /**
     * HashMap keeps no insertion order, so consumers must look keys up by name; a null passed to a
     * string setter becomes a null value under its key rather than removing it.
     */
    public Map<String,String> toMap(){
        Map<String,String> map = new HashMap<>();
        map.put("spm_url",spmUrl);
        map.put("scm",scm);
        map.put("play_types",playTypes);
        map.put("play_codes",playCodes);
        map.put("playlistid",playlistId);
        map.put("video_format",videoFormat);
        map.put("startplaytime",startPlayTime);

        map.put("isFeeView",isFeeView?"1":"0");
        map.put("sid",sid);
        map.put("ev",ev);
        map.put("token",token);
        map.put("oip",oip);

        map.put("autoPlay",autoPlay);

        // TextUtils.isEmpty treats null and "" alike, so vvreason and LUCSessionID are the only
        // string keys that can be missing from the map.
        if(!TextUtils.isEmpty(vvReason)){
            map.put("vvreason",vvReason);
        }

        if(!TextUtils.isEmpty(lucSessionId)){
            map.put("LUCSessionID",lucSessionId);
        }

        map.put("package",packageName);
        // A testId of 0 leaves out both testid and istest; when present, istest reads "true" or
        // "false".
        if(testId!=0){
            map.put("testid",String.valueOf(testId));
            map.put("istest",String.valueOf(isTest));
        }
        map.put("play_decoding",playDecoding);
        map.put("complete",complete);
        map.put("airplay_duration",airplayDuration);
        map.put("end_play_time",endPlayTime);
        map.put("netSpeed",netSpeed);
        map.put("video_audio_synch",videoAudioSynch);
        map.put("dns",dns);
        map.put("startPlayPoint",String.valueOf(startPlayPoint));
        map.put("endPlayPoint",String.valueOf(endPlayPoint));
        map.put("is_rtmp_video",isRtmpVideo?"1":"0");
        return map;
    }

    public void setStartPlayPoint(int playPoint) {
        startPlayPoint = playPoint;
    }

    public void setEndPlayPoint(int point) {
        endPlayPoint = point;
    }
}
