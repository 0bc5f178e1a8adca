/*
 * Holds one resolved host answer: the host name, its IP, and the time to live and query time, both
 * in whole seconds. isExpired checks the device clock against queryTime plus ttl, so both must be
 * set before the object is cached.
 */
package com.draralor.httpdns;

/**
 * A host name resolved by the HTTP DNS server: its IP, time to live and query time, in seconds.
 */
public class HostObject {
    private String hostName;
    private String ip;
    private long ttl;
    private long queryTime;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    /** Whether the time to live has run out since the query. */
    public boolean isExpired() {
        // Dividing milliseconds by 1000 matches the seconds of queryTime. With queryTime 1000 and
        // ttl 60, the answer stays live through second 1060 and is expired from 1061, because the
        // test is strictly greater than.
        return System.currentTimeMillis() / 1000 > queryTime + ttl;
    }
}
