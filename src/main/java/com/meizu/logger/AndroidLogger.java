/*
 * Logger2 implementation that forwards each call unchanged to android.util.Log at the matching
 * level. The single instance is created in the static initializer, so getInstance never returns
 * null once the class has loaded; LoggerHub's default logger relies on this.
 */
package com.meizu.logger;

import android.util.Log;

public class AndroidLogger implements Logger2 {

    private static AndroidLogger INSTANCE;

    public static AndroidLogger getInstance() {
        return INSTANCE;
    }

    static {
        INSTANCE = new AndroidLogger();
    }

    private AndroidLogger() {

    }

    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
