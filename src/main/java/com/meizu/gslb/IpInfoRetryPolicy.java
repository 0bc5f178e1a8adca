/*
 * IpInfo calls this only when number is at least one, passing its own domain and IP.
 */
package com.meizu.gslb;

/**
 * Whether an IP that failed number times in a row may be tried again.
 */
public interface IpInfoRetryPolicy {
    boolean retry(String domain, String ip, int number);
}
