/*
 * Filled by UpsClient.applyAntiTheftConfig and attached to each request's ConnectStat. ckey is
 * sent only while ckeyError is false.
 */
package com.youku.upsplayer.data;

/**
 * The anti-theft key sent with a video-info request, and whether making it failed.
 */
public class AntiTheftInfo {
    public String vid;
    public String ckey;
    public boolean ckeyError;
    public String errorMsg;
}
