/*
 * Allows another try of an unavailable IP only on counts below 100 that are multiples of 20, e.g.
 * 0, 20 and 80, and not from 100 on.
 */
package com.meizu.gslb;

public class DefaultIpInfoRetryPolicy implements IpInfoRetryPolicy {

    private static final int INTERVAL_RETRY = 20;

    private static final int MAX_NOT_AVAILABLE_COUNT = 100;

    @Override
    public boolean retry(String domain, String ip, int number) {
        return number < MAX_NOT_AVAILABLE_COUNT && (number % INTERVAL_RETRY == 0);
    }
}
