/*
 * Read from the answer's trial part. time and episodes stay text, and look_ten_type defaults to 0.
 */
package com.youku.upsplayer.module;

/**
 * The free trial of a paid video.
 */
public class Trial {
    public String type;
    public String time;
    public String episodes;
    public String trial_str;
    public int look_ten_type;
}
