/*
 * Built by UpsClient on its worker thread from the URL and a RequestConfig, then handed to
 * INetworkTask.getData.
 */
package com.youku.upsplayer.data;

/**
 * One GET request to send: its address, timeouts in milliseconds, cookie and user agent.
 */
public class RequestData {
    public String url;
    public int connect_timeout;
    public int read_timeout;
    public String cookie;
    public String agent;
}
