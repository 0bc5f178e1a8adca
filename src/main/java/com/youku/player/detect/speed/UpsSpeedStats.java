/*
 * A plain holder whose fields all start at 0.
 */
package com.youku.player.detect.speed;

/**
 * Timings in milliseconds and retry counts of the requests behind one failed play.
 */
public class UpsSpeedStats {
    /**
     * Each of the four request kinds has the same trio: a connect time, a total time (both
     * doubles, in milliseconds) and an int retry count.
     */
    public double upsConnSpeed;
    public double upsSpeed;
    public double kConnSpeed;
    public double kSpeed;
    public double cdnConnSpeed;
    public double cdnSpeed;
    public double alicdnConnSpeed;
    public double alicdnSpeed;
    public int upsRetryCount;
    public int kRetryCount;
    public int cdnRetryCount;
    public int alicdnRetryCount;
}
