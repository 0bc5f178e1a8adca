/*
 * Writes log lines tagged either by module or by a free tag, both with the YKSDK_ prefix. Debug,
 * info and verbose lines pass only while setDebugMode(true) is in force, and warnings and errors
 * are always written. Every message goes through String.valueOf, so a null message prints as
 * "null" rather than reaching the platform call as null.
 */
package com.draralor.utils;

import android.util.Log;

/**
 * The player SDK's log, by module. Debug, info and verbose lines are written only in debug mode;
 * warnings and errors always.
 */
public class SDKLogger {
    private static final String PREFIX = "YKSDK_";
    /**
     * Starts false and is read on every call, so switching it takes effect from the next line.
     */
    private static boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    private static String tag(LOG_MODULE module) {
        // A null module falls back to DEFAULT and gives YKSDK_Default instead of failing.
        // PLAY_FLOW gives YKSDK_PlayFlow.
        return PREFIX + (module == null ? LOG_MODULE.DEFAULT : module).getName();
    }

    private static String tag(String tag) {
        // A free tag gets the same prefix, so "Net" becomes YKSDK_Net, and both overload families
        // can be filtered by the one prefix.
        return PREFIX + tag;
    }

    public static void d(String msg) {
        d(LOG_MODULE.DEFAULT, msg);
    }

    public static void d(LOG_MODULE module, String msg) {
        if (debugMode) {
            Log.d(tag(module), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void d(LOG_MODULE module, Throwable t) {
        // Uses the throwable's text as the message and goes through the three-argument form, so
        // debug mode gates it like the other debug lines.
        d(module, String.valueOf(t), t);
    }

    public static void d(LOG_MODULE module, String msg, Throwable t) {
        if (debugMode) {
            Log.d(tag(module), String.valueOf(msg), t);
        }
    }

    /** Writes to logcat when forced, whatever the debug mode. */
    public static void dJustForLogcat(LOG_MODULE module, String msg, boolean force) {
        // With force false this acts exactly like d(module, msg). With force true one line gets
        // through while debug mode is off.
        if (force || debugMode) {
            Log.d(tag(module), String.valueOf(msg));
        }
    }

    public static void i(LOG_MODULE module, String msg) {
        if (debugMode) {
            Log.i(tag(module), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void v(LOG_MODULE module, String msg) {
        if (debugMode) {
            Log.v(tag(module), String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (debugMode) {
            Log.v(tag(tag), String.valueOf(msg));
        }
    }

    public static void v(LOG_MODULE module, String msg, Throwable t) {
        if (debugMode) {
            Log.v(tag(module), String.valueOf(msg), t);
        }
    }

    public static void w(LOG_MODULE module, String msg) {
        // Warnings and errors skip the debug-mode check, so they still appear when debug mode is
        // off.
        Log.w(tag(module), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void e(LOG_MODULE module, String msg) {
        Log.e(tag(module), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(LOG_MODULE module, Throwable t) {
        Log.e(tag(module), String.valueOf(t), t);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag(tag), String.valueOf(t), t);
    }

    public static void e(LOG_MODULE module, String msg, Throwable t) {
        Log.e(tag(module), String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }
}
