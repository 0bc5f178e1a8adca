/*
 * Computes MD5 hashes of strings as lowercase hexadecimal. It keeps one MessageDigest per thread,
 * because a MessageDigest holds state between updates. Each call encodes the string, digests it,
 * and formats the 16 resulting bytes as 32 hex characters through bytesToHex.
 */
package com.meizu.media.comment.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private final static String[] hexDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * digest() resets the per-thread instance after each hash, so every call on a thread starts
     * from a fresh state.
     */
    private static ThreadLocal<MessageDigest> digestHolder = new ThreadLocal<MessageDigest>() {
        @Override
        protected MessageDigest initialValue() {
            return this.createDigest();
        }

        protected MessageDigest createDigest() {
            try {
                return MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException("no md5 algorythm found");
            }
        }
    };

    /**
     * 转换字节数组为16进制字串
     * @param b 字节数组
     * @return 16进制字串
     */
    public static String bytesToHex(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            resultSb.append(byteToHex(b[i], true));
        return resultSb.toString();
    }

    /**
     * 将一个byte转换成16进制形式
     * @param b byte
     * @param highNibbleFirst 是否高位在前
     * @return 两位16进制字串
     */
    private static String byteToHex(byte b,boolean highNibbleFirst) {
        int n = b;
        // Java bytes are signed, and adding 256 maps -128..-1 to 128..255. For example, -1 becomes
        // 255, giving digits 15 and 15 and so "ff", while 10 gives "0a".
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        if (highNibbleFirst) {
            return hexDigits[d1] + hexDigits[d2];
        } else {
            return hexDigits[d2] + hexDigits[d1];
        }
    }

    /**
     * Get the md5 value of the string
     *
     * @param s the string to hash
     * @return md5 value
     */
    public static String md5(String s) {

        return md5WithCharset(s, null);
    }

    public static String md5WithCharset(String s, String charsetname) {
        try {
            String str = new String(s);
            MessageDigest md = digestHolder.get();
            // A null charset encodes with the platform default charset. An unknown charset name
            // fails with UnsupportedEncodingException, which is rethrown wrapped in a
            // RuntimeException, as is any other error here.
            if (charsetname == null) {
                return bytesToHex(md.digest(str.getBytes()));
            } else {
                return bytesToHex(md.digest(str.getBytes(charsetname)));
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
