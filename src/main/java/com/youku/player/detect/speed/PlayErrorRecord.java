/*
 * A plain holder with public String fields that start null; nothing converts or checks them.
 */
package com.youku.player.detect.speed;

/**
 * One failed play as the error monitor reports it, with the reachability probes run after it (all as text).
 */
public class PlayErrorRecord {
    public String timestamp;
    public String vid;
    public String format;
    public String lang;
    public String ccode;
    public String datasource;
    public String userId;
    public String userIp;
    public String userAgent;
    public String network;
    public String operator;
    public String isVip;
    public String errorCode1;
    public String errorCode2;
    public String errorCode3;
    public String errorExtra;
    /**
     * Each of the four probe targets carries the same trio (reachable flag, result and total
     * time), all kept as text, so readers must parse numbers and flags themselves.
     */
    public String upsReachable;
    public String upsResult;
    public String upsTotalTime;
    public String baiduReachable;
    public String baiduResult;
    public String baiduTotalTime;
    public String localReachable;
    public String localResult;
    public String localTotalTime;
    public String urlReachable;
    public String urlResult;
    public String urlTotalTime;
}
