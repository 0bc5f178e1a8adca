/*
 * Joins each type's getName with commas and no spaces; arrays appear in JVM form, such as "[I" for
 * int[].
 */
package com.meizu.media.video.base.eventcast.utils;

public final class Utils {

    /** The parameter types' names joined by commas, e.g. "java.lang.String,boolean". */
    public static String makeParameterTypesName(Class<?>[] types) {
        StringBuilder sb = new StringBuilder();
        for (Class<?> type : types) {
            if (sb.length() > 0) sb.append(',');
            sb.append(type.getName());
        }
        return sb.toString();
    }
}
