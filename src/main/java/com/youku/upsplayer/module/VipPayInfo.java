/*
 * Read from the answer's vip_pay_info part through VideoInfo's setter.
 */
package com.youku.upsplayer.module;

/**
 * The VIP purchase offer.
 */
public class VipPayInfo {
    public String link;
}
