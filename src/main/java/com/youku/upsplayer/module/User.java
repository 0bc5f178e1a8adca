/*
 * Read from the answer's user part. vip is false when its key is missing.
 */
package com.youku.upsplayer.module;

/**
 * The signed-in user as the video-info server sees them.
 */
public class User {
    public String uid;
    public boolean vip;
}
