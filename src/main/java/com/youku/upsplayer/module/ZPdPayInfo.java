/*
 * Read from the answer's zpd_pay_info part through VideoInfo's setter.
 */
package com.youku.upsplayer.module;

/**
 * The purchase offer of a self-published video.
 */
public class ZPdPayInfo {
    public String link;
}
