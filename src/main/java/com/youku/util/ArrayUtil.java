/*
 * Linear searches that return the first matching index or the caller's default. A null array is
 * treated as empty.
 */
package com.youku.util;

/**
 * Index look-ups in the definition tables.
 */
public class ArrayUtil {
    /** The index of the value, or def when the array lacks it. */
    public static int indexOf(int[] array, int value, int def) {
        // Primitive ints are compared with ==.
        for (int i = 0; array != null && i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return def;
    }

    public static <T> int indexOf(T[] array, T value, int def) {
        for (int i = 0; array != null && i < array.length; i++) {
            // Matching is null-safe and uses equals, so a null value finds the first null element:
            // indexOf(new String[]{"a", null}, null, -1) gives 1.
            if (array[i] == null ? value == null : array[i].equals(value)) {
                return i;
            }
        }
        return def;
    }
}
