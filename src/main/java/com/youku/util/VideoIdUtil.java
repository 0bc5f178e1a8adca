/*
 * Turns a video id string into its number: plain ids are parsed as decimal, while ids starting
 * with 'X' have the rest Base64-decoded to UTF-8 text that is then parsed. isEncodedVid accepts
 * only the second form, and only when it decodes to a number.
 */
package com.youku.util;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Video ids come as numbers or encoded: 'X' followed by the Base64 text of the number.
 */
public class VideoIdUtil {
    public static boolean isEncodedVid(String vid) {
        return !TextUtils.isEmpty(vid) && vid.charAt(0) == 'X' && decodeVid(vid) >= 0;
    }

    /** The number of the id, encoded or not; -1 when it is neither. */
    public static long decodeVid(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return -1;
        }
        String digits = vid;
        if (vid.charAt(0) == 'X') {
            try {
                digits = new String(Base64.decode(vid.substring(1), Base64.DEFAULT), "UTF-8");
            } catch (Exception e) {
                return -1;
            }
        }
        try {
            // Surrounding whitespace is trimmed first; any text that is still not a long gives -1.
            return Long.parseLong(digits.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
