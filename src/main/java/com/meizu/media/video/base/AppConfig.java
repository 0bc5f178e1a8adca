/*
 * A static holder: setAppContext stores the context, and getAppContext and getContext both return
 * it. The result is null before that call, or after a null has been passed.
 */
package com.meizu.media.video.base;

import android.content.Context;

/**
 * The application context and the app ids of the base module. The application sets the context
 * once in onCreate; every other class reads it from here.
 */
public class AppConfig {

    /** App id for a single cooperation type (placeholder, as the other app ids of the project). */
    public static String appId = "YOUR_APP_ID";

    /** App id used for every other cooperation type. */
    public static String defaultAppId = "YOUR_DEFAULT_APP_ID";

    /** Switch for the flags that VideoUtils writes to its data file. */
    public static boolean enabled = true;

    private static Context sAppContext;

    public static void setAppContext(Context context) {
        if (context == null) {
            sAppContext = null;
            return;
        }
        Context app = context.getApplicationContext();
        // The application context is kept instead of the one passed, so an Activity given here is
        // not held. The given context is the fallback when getApplicationContext returns null.
        sAppContext = app != null ? app : context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static Context getContext() {
        return sAppContext;
    }
}
