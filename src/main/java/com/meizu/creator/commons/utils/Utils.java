/*
 * Hashes an entire stream with MD5 and returns 32 lower-case hex characters, closing the stream on
 * every path. DiskCacheManager uses it to turn cache keys into file names.
 */
package com.meizu.creator.commons.utils;

import java.io.InputStream;
import java.security.MessageDigest;

public class Utils {
    private Utils() {
    }

    /**
     * MD5 of the stream's bytes as lower-case hex; null when it cannot be read.
     */
    public static String getFileMD5(InputStream in) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                // The & 0xff maps a signed byte to 0..255, so -1 prints as "ff" and not as a
                // sign-extended value; %02x pads, so 10 prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing MD5 algorithm or a read error both give null.
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }
}
