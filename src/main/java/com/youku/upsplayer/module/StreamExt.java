/*
 * Read from a stream's stream_ext part. skipCnt defaults to 0 when absent.
 */
package com.youku.upsplayer.module;

/**
 * Extra stream data: DRM keys and the count of segments to skip.
 */
public class StreamExt {
    public String copyright_key;
    public String chinaDrmExtInf;
    public int skipCnt;
}
