/*
 * Sends each message to the system log at the matching level and then to the hook set through
 * setHook, if any. sDebug is not read by these methods, so every call logs.
 */
package com.meizu.statsapp.v3.utils.log;

import android.util.Log;

/**
 * Log calls of the usage stats SDK. Each line goes to android.util.Log and, when set, to a hook.
 */
public class Logger {
    public static boolean sDebug = false;
    private static EncryptLogger sHook;

    private Logger() {
    }

    public static void setHook(EncryptLogger hook) {
        sHook = hook;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        hook("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        hook("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        hook("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        hook("E", tag, msg);
    }

    private static void hook(String level, String tag, String msg) {
        // The field is read once into a local, so a hook cleared by another thread between the
        // check and the write cannot cause a call on null.
        EncryptLogger hook = sHook;
        if (hook != null) {
            hook.write(level, tag, msg);
        }
    }
}
