/*
 * A plain holder with public String fields that start null, including codes and the isSuccess
 * flag, so readers compare or parse text.
 */
package com.youku.player.detect.speed;

/**
 * One failed video-info request as the error monitor reports it: where it went, what came back, and the probes run after it (all as text).
 */
public class UpsErrorRecord {
    public String timestamp;
    public String playWay;
    public String videoFormat;
    public String videoPlayType;
    public String mediaType;
    public String playerCore;
    public String errorCode;
    public String lastErrorCode;
    public String lastErrorNumber;
    public String isSuccess;
    /**
     * The requests are grouped by stage, each with its headers and response code. Only some stages
     * also keep an address or a response body.
     */
    public String upsUrl;
    public String responseCode;
    public String upsRequestHeader;
    public String upsResponseHeader;
    public String upsResponseBody;
    public String kUrl;
    public String kRequestHeader;
    public String kResponseCode;
    public String kResponseHeader;
    public String kResponseBody;
    public String cdnRequestHeader;
    public String cdnResponseCode;
    public String cdnResponseHeader;
    public String alicdnResponseCode;
    public String baiduResult;
    public String ping;
    public String traceroute;
}
