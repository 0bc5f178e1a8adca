package com.youku.player.detect.speed;

/**
 * 速度采样点
 */
public class SpeedSample {
    /** 速度值 **/
    public double value;
}
