/*
 * Tracks one IP address of a domain and how many requests to it have failed since its last
 * success, and saves and restores that state as JSON. handleResponseResult updates the count from
 * ResponseAnalyzer's verdict. available asks GlobalConfiguration's IpInfoRetryPolicy only while
 * the count is above zero. The count is read and written only in synchronized methods, so several
 * requests can report results on one instance.
 */
package com.meizu.gslb;

import org.json.JSONObject;

/**
 * One IP of a domain and how many requests to it failed in a row. After a failure it is
 * available again only when GlobalConfiguration's retry policy allows; a success clears the
 * count.
 */
class IpInfo {
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_IP = "ip";
    private static final String KEY_FAILURES = "failures";

    private final String domain;
    private final String ip;
    private int failures;

    IpInfo(String domain, String ip) {
        this.domain = domain;
        this.ip = ip;
    }

    String getIp() {
        return ip;
    }

    synchronized boolean available() {
        // With no failures the IP is available without asking the policy. Otherwise the policy
        // gets the current count; after three failures it is called as retry(domain, ip, 3).
        return failures == 0
                || GlobalConfiguration.getInstance().getIpInfoRetryPolicy().retry(domain, ip, failures);
    }

    synchronized void handleResponseResult(ResponseAnalyzer.AnalyzeResult result) {
        // SERVER_ERROR and FAILURE both add one; only SUCCESS resets the count.
        if (result == ResponseAnalyzer.AnalyzeResult.SUCCESS) {
            failures = 0;
        } else {
            failures++;
        }
    }

    /**
     * null for null or an entry without an ip.
     */
    static IpInfo fromJson(JSONObject json) {
        // A missing "ip" and an empty one are both rejected; a missing domain is allowed and stays
        // null.
        if (json == null || json.optString(KEY_IP, "").isEmpty()) {
            return null;
        }
        IpInfo info = new IpInfo(json.optString(KEY_DOMAIN, null), json.optString(KEY_IP));
        // The saved count is restored, so an IP that failed before it was saved stays under the
        // retry policy.
        info.failures = json.optInt(KEY_FAILURES, 0);
        return info;
    }

    synchronized JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_DOMAIN, domain);
            json.put(KEY_IP, ip);
            json.put(KEY_FAILURES, failures);
            return json;
        } catch (org.json.JSONException e) {
            // On a JSONException the result is null, so a caller that saves a list has to expect
            // null entries.
            return null;
        }
    }
}
