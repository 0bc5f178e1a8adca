/*
 * Gathers playback descriptors for a play that may use peer-to-peer delivery and flattens them
 * into a string map for reporting. Setters fill the fields in any order and toMap reads them once;
 * fields that default to null stay null in the map until set. The package name is taken from
 * UtConstants when the object is built.
 */
package com.youku.statistics.ut.model;

import android.text.TextUtils;

import com.youku.statistics.ut.UtConstants;

import java.util.HashMap;
import java.util.Map;

public class P2pPlayInfoArgs {
    private String spmUrl = "";//模块图位码
    private String scm = "";//算法标识位
    /**
     * Starts as "net", so play_types has a value even if setPlayTypes is never called.
     */
    private String playTypes = "net";//播放类型
    private String playCodes;//播放返回码
    private String playlistId;
    private String videoFormat;
    private boolean isFeeView = false;
    private String sid;
    private String ev;
    private String token;
    private String oip;
    private String ctype;
    private String intrIp;
    private String p2pVersion = "";
    private boolean isP2p = false;

    private String vvReason = "";
    private String lucSessionId = "";
    private String autoPlay = "0";
    private String packageName = UtConstants.packageName;
    private int testId = 0;
    private boolean isTest = false;

    private String playDecoding = "1";//设备解码信息
    private boolean isRtmpVideo = false;

    public void setSpmUrl(String spmUrl) {
        this.spmUrl = spmUrl;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    public void setPlayTypes(String playTypes) {
        this.playTypes = playTypes;
    }

    public void setPlayCodes(String playCodes) {
        this.playCodes = playCodes;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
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

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setIntrIp(String intrIp) {
        this.intrIp = intrIp;
    }

    public void setRtmpVideo(boolean rtmpVideo) {
        this.isRtmpVideo = rtmpVideo;
    }

    /**
     * Every string field gets a key even when its value is null, except vvreason and LUCSessionID,
     * which are dropped when TextUtils.isEmpty finds them null or empty.
     */
    public Map<String,String> toMap(){
        Map<String,String> map = new HashMap<>();
        map.put("spm_url",spmUrl);
        map.put("scm",scm);
        map.put("play_types",playTypes);
        map.put("play_codes",playCodes);
        map.put("playlistid",playlistId);
        map.put("video_format",videoFormat);

        map.put("isFeeView",isFeeView?"1":"0");
        map.put("sid",sid);
        map.put("ev",ev);
        map.put("token",token);
        map.put("oip",oip);

        if(!TextUtils.isEmpty(vvReason)){
            map.put("vvreason",vvReason);
        }

        if(!TextUtils.isEmpty(lucSessionId)){
            map.put("LUCSessionID",lucSessionId);
        }

        map.put("autoPlay",autoPlay);
        map.put("package",packageName);
        // testid and istest appear together only when testId is nonzero; istest is written as
        // "true" or "false", not as "1" or "0" like the other flags.
        if(testId!=0){
            map.put("testid",String.valueOf(testId));
            map.put("istest",String.valueOf(isTest));
        }
        map.put("play_decoding",playDecoding);
        map.put("ctype",ctype);
        map.put("p2pVersion",p2pVersion);
        // isp2p and is_rtmp_video use "1" for true and "0" for false.
        map.put("isp2p",isP2p?"1":"0");
        map.put("intrIP",intrIp);
        map.put("is_rtmp_video",isRtmpVideo?"1":"0");
        return map;
    }
}
