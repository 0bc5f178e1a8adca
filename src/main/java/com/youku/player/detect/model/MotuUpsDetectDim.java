/*
 * Holds exactly the nineteen names that UpsDetectAnalyticsAgent registers and commits; each field
 * starts null. A field added here reaches the report only once both of that class's lists name it
 * too.
 */
package com.youku.player.detect.model;

/**
 * The dimensions of a failed video-info request's detection report (all as text).
 */
public class MotuUpsDetectDim {
    public String unix_timestamp;
    public String playWay;
    public String videoFormat;
    public String videoPlayType;
    public String mediaType;
    public String playerCore;
    public String errorCode;
    public String ups_url;
    public String ups_responseCode;
    public String ups_responseHeader;
    public String k_url;
    public String k_requestHeader;
    public String k_responseCode;
    public String k_responseHeader;
    public String cdn_url;
    public String cdn_requestHeader;
    public String cdn_responseHeader;
    public String ping;
    public String traceroute;
}
