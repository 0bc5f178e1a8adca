/*
 * Keeps one context for the whole process, falling back to the SDK profile's context when init was
 * never called.
 */
package com.youku.util;

import android.content.Context;

import com.draralor.utils.Profile;

/**
 * Holds the application context for the SDK's helpers that are called without one.
 */
public class ContextUtils {
    private static Context context;

    public static void init(Context ctx) {
        // The application context outlives any activity passed in; ctx itself is kept only when it
        // has none.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The context given to init, else the SDK profile's. */
    public static Context getContext() {
        return context != null ? context : Profile.getContext();
    }
}
