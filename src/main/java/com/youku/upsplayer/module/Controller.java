/*
 * Read from the answer's controller part. Fields missing from the JSON keep Java's defaults, false
 * and 0.
 */
package com.youku.upsplayer.module;

/**
 * What the server allows for this video and how to play it.
 */
public class Controller {
    public String is_phone_stream;
    public int stream_mode;
    public boolean yi_plus;
    public int play_u_state;
    public boolean download_disable;
}
