/*
 * Null-tolerant string checks and comparisons.
 */
package com.meizu.media.utilslibrary;

public class StringUtils2 {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // trim drops every char up to U+0020, so "  \t\n" counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean contentEquals(final CharSequence cs1, final CharSequence cs2) {
        // An empty or null operand always gives false, so contentEquals("", "") is false.
        if (isEmpty(cs1) || isEmpty(cs2)) {
            return false;
        }
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        final int length1 = cs1.length();
        if (length1 != cs2.length()) {
            return false;
        }
        // Two Strings are compared with String.equals; other CharSequence types are compared char
        // by char.
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        for (int i = 0; i < length1; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean equalsIgnoreCase(String str, String ch) {
        // Identical references, including two nulls, are equal. Otherwise both strings must be
        // non-null, have equal length and match ignoring case.
        return str == ch || (str != null && ch != null
                && str.length() == ch.length() && str.regionMatches(true, 0, ch, 0, ch.length()));
    }
}
