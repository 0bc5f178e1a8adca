/*
 * Copied field by field into each RequestData on UpsClient's worker thread. It must be non-null
 * when a request is made.
 */
package com.youku.upsplayer.request;

/**
 * How to send a video-info request: timeouts in milliseconds, cookie and user agent.
 */
public class RequestConfig {
    public int connectTimeout;
    public int readTimeout;
    public String cookie;
    public String userAgent;
}
