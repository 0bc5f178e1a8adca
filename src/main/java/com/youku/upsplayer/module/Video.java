/*
 * Read from the answer's video part. seconds is a double, so fractional lengths survive the parse.
 */
package com.youku.upsplayer.module;

/**
 * The video part of the video-info answer.
 */
public class Video {
    public long id;
    public String encodeid;
    public String title;
    public double seconds;
    public String transfer_mode;
    public String[] type;
    public String logo;
}
