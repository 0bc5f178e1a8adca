/*
 * Read only by UpsClient.buildUrl, which sends some fields under other query keys: userId as vid,
 * appKey as client_ip, secret as client_ts, deviceId as ccode, token as utid, requestMode as point
 * and quality as media_type. buildUrl itself URL-encodes playerParam, language, src and ueiSeed;
 * null and empty fields are left out of the query.
 */
package com.youku.upsplayer.request;

/**
 * The query of a video-info request. Values that need it come URL-encoded from the caller; each
 * non-empty field is sent under its own name.
 */
public class PlayRequestParams {
    /** The video's id. */
    public String userId;
    /** The client's IP address. */
    public String appKey;
    /** The request time in seconds. */
    public String secret;
    /** The caller's code. */
    public String deviceId;
    /** The device's id. */
    public String token;
    public String requestMode;
    public String download;
    public String quality;
    /** The video's password, when it has one. */
    public String playerParam;
    public String clientId;
    public String mac;
    public String network;
    public String deviceBrand;
    public String deviceModel;
    public String sdkVersion;
    /** The video's numeric id, when the request has no encoded one. */
    public String rawVid;
    public String videoStage;
    /** The audio language asked for. */
    public String language;
    public String deviceType;
    public String encryptFlag;
    public String playType;
    public String systemVersion;
    /** Where the play was started from. */
    public String src;
    public String ueiEncrypted;
    public String ueiSeed;
    public String appType;
}
