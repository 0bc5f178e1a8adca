/*
 * Joins lists and arrays into strings with a separator, returning "null" for a null input and
 * throwing for a null separator.
 */
package com.youku.net;

import java.util.List;

public class StringUtil {

    public static String joinList(List<String> collection, String splitter) {
        if (collection == null) {
            return "null";
        } else if (splitter == null) {
            throw new RuntimeException("splitter should not be null");
        } else {
            StringBuilder sb = new StringBuilder();
            for (String o : collection) {
                // The separator follows every element, including the last: ["a","b"] with ","
                // gives "a,b,".
                sb.append(o).append(splitter);
            }
            return sb.toString();
        }
    }

    public static String joinArray(Object[] array, String splitter) {
        if (array == null) {
            return "null";
        } else if (splitter == null) {
            throw new RuntimeException("splitter should not be null");
        } else if (array.length == 0) {
            // An empty array gives "[]" and a single element gives just that element; {x,y} with
            // "-" gives "x-y".
            return "[]";
        } else {
            StringBuilder sb = new StringBuilder(7 * array.length);
            sb.append(array[0]);
            for (int i = 1; i < array.length; i++) {
                sb.append(splitter).append(array[i]);
            }
            return sb.toString();
        }
    }
}
