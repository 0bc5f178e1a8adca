/*
 * getIpByHost first asks the optional degradation filter, then serves a cached answer while it is
 * unexpired. Otherwise it runs QueryHostTask on one worker thread and waits up to ten seconds for
 * it. The task gets the shared map, so it fills the cache there and this class only reads it.
 * Through getInstance, one process-wide object holds both the cache and the worker.
 */
package com.draralor.httpdns;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Resolves host names through the HTTP DNS server (QueryHostTask) and keeps each answer for its
 * time to live. A lookup that fails or times out gives null, and the caller keeps the system DNS.
 */
public class HttpDNS {
    private static final int QUERY_TIMEOUT_SEC = 10;
    /**
     * volatile lets the double-checked creation in getInstance give other threads a fully built
     * object.
     */
    private static volatile HttpDNS instance;

    private final ConcurrentMap<String, HostObject> hostManager = new ConcurrentHashMap<String, HostObject>();
    /**
     * With one thread, queries run one after another, so a lookup queued behind a slow one can
     * spend part of its ten seconds waiting.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    private DegradationFilter degradationFilter;

    public static HttpDNS getInstance() {
        if (instance == null) {
            synchronized (HttpDNS.class) {
                if (instance == null) {
                    instance = new HttpDNS();
                }
            }
        }
        return instance;
    }

    public void setDegradationFilter(DegradationFilter filter) {
        this.degradationFilter = filter;
    }

    public String getIpByHost(String host) {
        // A null host, or a host the filter marks, skips both cache and query and gives null at
        // once.
        if (host == null || (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(host))) {
            return null;
        }
        HostObject cached = hostManager.get(host);
        if (cached != null && !cached.isExpired()) {
            return cached.getIp();
        }
        Future<String> future = pool.submit(new QueryHostTask(hostManager, new String[]{host}));
        try {
            // A timeout, an interruption and a failure inside the task all reach the catch below
            // and give null.
            return future.get(QUERY_TIMEOUT_SEC, TimeUnit.SECONDS);
        } catch (Exception e) {
            HttpDNSLog.logW("getIpByHost " + host + " failed: " + e);
            return null;
        }
    }

    /** The known IPs of the host, as a list of one; empty when it does not resolve. */
    public String[] getIpsByHost(String host) {
        // An empty IP string is dropped as well, so the array always has length 0 or 1.
        List<String> ips = new ArrayList<String>();
        String ip = getIpByHost(host);
        if (ip != null && ip.length() > 0) {
            ips.add(ip);
        }
        return ips.toArray(new String[0]);
    }
}
