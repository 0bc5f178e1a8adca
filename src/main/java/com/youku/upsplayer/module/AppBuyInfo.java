/*
 * Filled by fastjson from the answer's app_buy_info part through VideoInfo's setter.
 */
package com.youku.upsplayer.module;

/**
 * Purchase information of the app.
 */
public class AppBuyInfo {
    public String link;
}
