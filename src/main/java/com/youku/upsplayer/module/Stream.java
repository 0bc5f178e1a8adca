/*
 * Elements of VideoInfo's stream array, filled from JSON by field name. A stream's segments are in
 * segs and its extras in stream_ext, either null when absent. Sizes are long; durations and
 * dimensions are int.
 */
package com.youku.upsplayer.module;

/**
 * One stream (quality and language) of the video-info answer, with its segments.
 */
public class Stream {
    public String stream_type;
    public String audio_lang;
    public String media_type;
    public String logo;
    public String m3u8_url;
    public String drm_type;
    public String encryptR_server;
    public long size;
    public int milliseconds_video;
    public int milliseconds_audio;
    public int width;
    public int height;
    public Segs[] segs;
    public StreamExt stream_ext;
}
