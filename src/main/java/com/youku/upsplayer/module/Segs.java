/*
 * Elements of Stream.segs, one per segment file. size and both durations stay 0 when the answer
 * omits them.
 */
package com.youku.upsplayer.module;

/**
 * One segment file of a stream.
 */
public class Segs {
    public String fileid;
    public int ad;
    public long size;
    public String cdn_url;
    public String rtmp_url;
    public String[] cdn_backup;
    public int total_milliseconds_video;
    public int total_milliseconds_audio;
}
