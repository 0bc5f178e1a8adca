/*
 * Immutable outcome of probing one host: whether it was reachable and how many milliseconds the
 * probe took. isSuccess returns the reachable flag.
 */
package com.youku.player.detect.ipinfo;

/**
 * 域名的探测结果
 */
public class ProbeResult {
    private String host;
    private boolean reachable;
    private long elapsedMillis;

    public ProbeResult(String host, boolean reachable, long elapsedMillis){
        this.host = host;
        this.reachable = reachable;
        this.elapsedMillis = elapsedMillis;
    }

    public String getHost() {
        return host;
    }

    public boolean isSuccess() {
        return reachable;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }
}
