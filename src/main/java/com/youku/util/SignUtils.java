/*
 * Builds the signed parameter map for an open-API call, and appends URL-encoded pairs to a query
 * string.
 */
package com.youku.util;

import com.draralor.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs open-API requests: the app key and a timestamp join the parameters, and "sign" is the MD5
 * of the secret, every key and value in key order, and the secret again.
 */
public class SignUtils {
    public static TreeMap<String, String> signParams(Map<String, String> params, String appKey, String secret) {
        // Copied into a TreeMap so the loop below walks keys in sorted order. Any incoming sign is
        // removed so it is never signed itself.
        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
        sorted.remove("sign");
        sorted.put("client_id", appKey);
        // Seconds since the epoch, not milliseconds.
        sorted.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder(secret == null ? "" : secret);
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            // Null values are left out of the signed text but stay in the returned map. For
            // example, with secret s and params {b=2, a=1}, the hashed text is "s" +
            // "a1b2client_id…timestamp…" + "s".
            if (e.getValue() != null) {
                sb.append(e.getKey()).append(e.getValue());
            }
        }
        sb.append(secret == null ? "" : secret);
        sorted.put("sign", Util.md5(sb.toString()));
        return sorted;
    }

    /** Appends "key=value" (value URL-encoded), with '&' before all but the first. */
    public static void appendParam(StringBuilder sb, String key, String value) throws UnsupportedEncodingException {
        // An empty builder counts as ending in '?', so the first pair gets no '&'. For example,
        // "?a=1" followed by key b and value 2 becomes "?a=1&b=2".
        char last = sb.length() == 0 ? '?' : sb.charAt(sb.length() - 1);
        if (last != '?' && last != '&') {
            sb.append('&');
        }
        sb.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }
}
