/*
 * Returned by INetworkTask.getData. UpsClient reads only data and connectStat, and parses data
 * only when connectStat reports success. The fields are final, so a result is fixed once it is
 * made.
 */
package com.youku.upsplayer.data;

import java.util.List;
import java.util.Map;

/**
 * The answer's body (null when none came), its headers, and how the request went.
 */
public class GetInfoResult {
    public final String data;
    public final Map<String, List<String>> header;
    public final ConnectStat connectStat;

    public GetInfoResult(String data, Map<String, List<String>> header, ConnectStat connectStat) {
        this.data = data;
        this.header = header;
        this.connectStat = connectStat;
    }
}
