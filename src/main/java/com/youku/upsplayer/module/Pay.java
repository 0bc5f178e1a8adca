/*
 * Read from the answer's pay part. Both price fields stay 0.0 when they are absent.
 */
package com.youku.upsplayer.module;

/**
 * The price of a paid video.
 */
public class Pay {
    public String can_play;
    public double price;
    public double discount_price;
    public int duration;
}
