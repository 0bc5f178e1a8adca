/*
 * Encodes the text, hashes it with MessageDigest and writes each digest byte as two hex digits,
 * giving 32 characters; null text gives null.
 */
package com.meizu.media.video.base.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a text: the lower-case hex MD5 digest of its bytes in the given charset (UTF-8 when the
 * charset is not known).
 */
public class SignUtil {

    public static String sign(String text) {
        return sign(text, "UTF-8");
    }

    public static String sign(String text, String charset) {
        if (text == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            bytes = text.getBytes(java.nio.charset.Charset.forName("UTF-8"));
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking after the shift removes sign extension: byte -1 gives f and f, and byte
                // 10 gives 0 and a, so leading zeros are kept.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
