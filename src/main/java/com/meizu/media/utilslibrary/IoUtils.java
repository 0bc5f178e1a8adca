/*
 * Lets a caller close several resources in one call without a close failure escaping.
 */
package com.meizu.media.utilslibrary;

import android.util.Log;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class IoUtils {

    /** Closes each stream that is not null, logging instead of throwing when one fails. */
    public static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c == null) {
                continue;
            }
            try {
                // Every Exception from close is caught below, so one failing close does not stop
                // the others from closing.
                c.close();
            } catch (Exception e) {
                Log.w("IoUtils", "close failed: " + e);
            }
        }
    }
}
