/*
 * Read from the answer's uploader part. uid is kept as text, not a number.
 */
package com.youku.upsplayer.module;

/**
 * The uploader of the video.
 */
public class Uploader {
    public String uid;
    public String username;
}
