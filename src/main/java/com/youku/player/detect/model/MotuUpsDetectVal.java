/*
 * UpsDetectAnalyticsAgent reads both fields as its two registered measures; an unset field reads
 * 0.
 */
package com.youku.player.detect.model;

/**
 * The measures of a failed video-info request's detection report, in milliseconds.
 */
public class MotuUpsDetectVal {
    public double ups_conn_speed;
    public double ups_speed;
}
