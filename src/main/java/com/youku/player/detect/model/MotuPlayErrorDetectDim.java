/*
 * A plain holder with public String fields that start null; nothing in it checks, converts or
 * fills them. Each probe target has the same trio of fields: the result, the reachable flag and
 * the total time.
 */
package com.youku.player.detect.model;

/**
 * The dimensions of a play-error detection report: the error, the video, the user and network, and the reachability probes run after it (all as text).
 */
public class MotuPlayErrorDetectDim {
    public String error_time;
    public String error_code_1;
    public String error_code_2;
    public String error_code_3;
    public String error_extra;
    public String play_format;
    public String play_lang;
    public String vid;
    public String datasource;
    public String ccode;
    public String ua;
    public String user_id;
    public String user_ip;
    public String network;
    public String operator;
    public String is_vip;
    /**
     * The probe fields keep flags and times as text, so whoever reads them must parse them.
     */
    public String ups_ping_result;
    public String ups_ping_reachable;
    public String ups_ping_totaltime;
    public String baidu_ping_result;
    public String baidu_ping_reachable;
    public String baidu_ping_totaltime;
    public String zhangbei_ping_result;
    public String zhangbei_ping_reachable;
    public String zhangbei_ping_totaltime;
    public String url_ping_result;
    public String url_ping_reachable;
    public String url_ping_totaltime;
}
