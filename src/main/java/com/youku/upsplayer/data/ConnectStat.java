/*
 * Filled by the network task and passed to the callback. UpsClient adds antiTheftInfo, and clears
 * connect_success with an errMsg when the body cannot be parsed.
 */
package com.youku.upsplayer.data;

import java.util.List;
import java.util.Map;

/**
 * How one request to the video-info server went: the address, whether it answered 200, the
 * timings in milliseconds, the HTTP status, the error text and the answer's headers.
 */
public class ConnectStat {
    public String url;
    public boolean connect_success;
    public long connect_time;
    public long read_time;
    public int response_code;
    public String errMsg;
    public Map<String, List<String>> header;
    /** The anti-theft key's outcome for this request; null when none was made. */
    public AntiTheftInfo antiTheftInfo;
    /** The server's id of the request, when its answer names one. */
    public String requestId;
}
