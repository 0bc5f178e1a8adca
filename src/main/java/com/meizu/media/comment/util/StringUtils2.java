/*
 * Static string helpers: literal substring replacement with an optional cap on the count,
 * null-aware emptiness and equality checks, and a dip-to-pixel conversion that uses the context's
 * display density. Both replace overloads reach one private loop, which scans left to right
 * without overlapping matches.
 */
package com.meizu.media.comment.util;

import android.content.Context;

public class StringUtils2 {

    public static String replace(String text, String searchString, String replacement) {
        return replace(text, searchString, replacement, -1);
    }

    /**
     * A negative max means no limit, and zero returns text untouched. For example, replacing "X"
     * with "YY" in "aXbXc" gives "aYYbYYc", or "aYYbXc" with max 1.
     */
    public static String replace(String text, String searchString, String replacement, int max) {
        return replaceIgnoreCase(text, searchString, replacement, max, false);
    }

    private static String replaceIgnoreCase(String text, String searchString, String replacement, int max, boolean ignoreCase) {
        if (!isEmpty(text) && !isEmpty(searchString) && (replacement != null) && (max != 0)) {
            // Matches are found in searchText but copied from text, so with ignoreCase the output
            // keeps its original casing.
            String searchText = text;
            if (ignoreCase) {
                searchText = text.toLowerCase();
                searchString = searchString.toLowerCase();
            }
            int start = 0;
            int end = searchText.indexOf(searchString, 0);
            if (end != -1) {
                int replLength = searchString.length();
                int increase = replacement.length() - replLength;
                // Only growth is reserved here. For "X" to "YY" with no limit, 1 times 16 gives a
                // starting capacity of 5 + 16 = 21.
                increase = (increase < 0 ? 0 : increase);
                // Pre-size the buffer for at most 64 replacements, or 16 when unlimited
                increase *= (max < 0 ? 16 : (max > 64 ? 64 : max));
                StringBuilder buf = new StringBuilder(text.length() + increase);
                while (end != -1) {
                    buf.append(text.substring(start, end)).append(replacement);
                    start = end + replLength;
                    // The pre-decrement keeps a negative max from ever reaching zero, so an
                    // unlimited run ends only when indexOf returns -1.
                    if (--max == 0) {
                        break;
                    }
                    end = searchText.indexOf(searchString, start);
                }
                buf.append(text.substring(start));
                text = buf.toString();
            }
        }
        return text;
    }

    public static boolean isEmpty(CharSequence str) {
        return (str == null) || (str.length() == 0);
    }

    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        // Null or empty on either side gives false, and this is checked before identity, so two
        // empty sequences never compare equal.
        if (((isEmpty(cs1)) || (isEmpty(cs2)))) {
            return false;
        }
        if (cs1 == cs2) {
            return true;
        }
        if ((cs1 == null) || (cs2 == null)) {
            return false;
        }
        int length = cs1.length();
        if (length != cs2.length()) {
            return false;
        }
        if ((cs1 instanceof String) && (cs2 instanceof String)) {
            return cs1.equals(cs2);
        }
        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        return (str1 == str2) || ((str1 != null) && (str2 != null) && (str1.length() == str2.length()) && (str1.regionMatches(true, 0, str2, 0, str2.length())));
    }

    public static int dipToPx(Context mContext, float dip) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results: 1.5 dip at density 3 is 4.5 + 0.5
        // = 5 px.
        return (int) (dip * density + 0.5F);
    }
}
