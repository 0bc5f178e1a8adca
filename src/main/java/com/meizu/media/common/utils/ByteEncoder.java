/*
 * Turns a byte array into a string twice its length and returns null for null input.
 */
package com.meizu.media.common.utils;

/**
 * Writes bytes as lower-case hexadecimal text, two digits a byte.
 */
public class ByteEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift drops the sign bits Java adds to a negative byte. For
            // example, byte -1 gives (-1>>4)&0x0f = 15 and -1&0x0f = 15, so the output is "ff".
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }
}
