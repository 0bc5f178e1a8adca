/*
 * Read from the answer's playlog part through VideoInfo.setPlaylog.
 */
package com.youku.upsplayer.module;

/**
 * Where the play log of this video is sent.
 */
public class Playlog {
    public String url;
}
