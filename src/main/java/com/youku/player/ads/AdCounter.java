/*
 * Keeps the count in a public static field that callers change directly.
 */
package com.youku.player.ads;

/**
 * How many videos with ads this process has started (ads enabled, online).
 */
public class AdCounter {
    public static int count = 0;
}
