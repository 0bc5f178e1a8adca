/*
 * Read from the answer's videos part. next and its fields are null when absent.
 */
package com.youku.upsplayer.module;

/**
 * The neighbouring videos of the show.
 */
public class Videos {
    public NextVideo next;

    public static class NextVideo {
        public String encodevid;
        public String title;
    }
}
