/*
 * Turns query values into URL-safe text and signs query data with HMAC-SHA1, and never throws to
 * the caller. A null input becomes empty text, and a failed signature becomes "".
 */
package com.draralor.httpdns;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encoding and signing helpers of the HTTP DNS query.
 */
public class Utils {
    public static String stringNull2Empty(String s) {
        return s == null ? "" : s;
    }

    public static String urlEncode(String s) {
        try {
            // A null value is encoded as "". UTF-8 is always present on the platform, so the catch
            // would return the raw text only if that charset were missing.
            return URLEncoder.encode(stringNull2Empty(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return stringNull2Empty(s);
        }
    }

    /** HMAC-SHA1 of the data with the key, in lower-case hex; "" when the platform lacks it. */
    public static String hmacSha1Hex(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(data)) {
                // Masking with 0xff makes the byte unsigned before formatting, so byte -1 becomes
                // "ff". The twenty digest bytes give forty hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
