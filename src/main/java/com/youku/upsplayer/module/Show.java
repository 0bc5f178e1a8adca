/*
 * Read from the answer's show part. stage and exclusive default to 0 and false, and showkind to
 * null, when absent.
 */
package com.youku.upsplayer.module;

/**
 * The show (album) that the video belongs to.
 */
public class Show {
    public String encodeid;
    public String title;
    public int stage;
    public String video_type;
    public boolean exclusive;
    public String[] showkind;
    public String video_pay;
}
