/*
 * Both getters return the same AppConfig context, so either name works; it is null until
 * AppConfig.setAppContext runs.
 */
package com.meizu.media.video.base;

import android.content.Context;

/**
 * The application context under the name its callers use; AppConfig holds it.
 */
public class AppContextHolder {

    public static Context getAppContext() {
        return AppConfig.getAppContext();
    }

    public static Context getContext() {
        return AppConfig.getAppContext();
    }
}
