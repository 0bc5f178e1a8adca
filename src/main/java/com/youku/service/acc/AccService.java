/*
 * Lazy per-process singleton that holds a Context; getInstance is synchronized so that concurrent
 * first calls build only one instance.
 */
package com.youku.service.acc;

import android.content.Context;

/**
 * The download client's handle on the P2P accelerator, one per process. The accelerator is a
 * native service this build does not ship (stand-in): the handle only records the context.
 */
public class AccService {
    private static AccService instance;
    private final Context context;

    private AccService(Context context) {
        this.context = context;
    }

    public static synchronized AccService getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept; the application context is preferred so
            // that no shorter-lived context is held, with a fallback to the given one when it is
            // null.
            instance = new AccService(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
