/*
 * Its single measure is a double that reads 0 when never set.
 */
package com.youku.player.detect.model;

/**
 * The measures of a play-error detection report.
 */
public class MotuPlayErrorDetectVal {
    public double play_retry_time;
}
