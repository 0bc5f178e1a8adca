/*
 * Read from the answer's error part. code stays 0 when its key is absent.
 */
package com.youku.upsplayer.module;

/**
 * The error the video-info server answers instead of the video.
 */
public class PlayError {
    public int code;
    public String note;
    public String link;
}
