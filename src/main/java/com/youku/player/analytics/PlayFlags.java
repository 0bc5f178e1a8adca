/*
 * Holds the switch in a private static field that starts false and that this class only reads.
 */
package com.youku.player.analytics;

/**
 * Switch of the play path: whether the play history may replace the requested id.
 */
public class PlayFlags {
    private static boolean historyIgnored = false;

    public static boolean isHistoryIgnored() {
        return historyIgnored;
    }
}
