/*
 * Sends each log level straight to the matching android.util.Log call, so messages appear in the
 * device's logcat; one shared instance is handed out and no state is kept between calls.
 */
package com.meizu.logger;

import android.util.Log;

/**
 * A Logger that outputs to android device console.
 */
public class AndroidLogOutput implements LogOutput{

    /**
     * Created when the class loads, so getInstance always returns this same object and needs no
     * locking.
     */
    private static AndroidLogOutput instance = new AndroidLogOutput();
    
    public static AndroidLogOutput getInstance(){
        return instance;
    }
    
    private AndroidLogOutput(){}

    @Override
    public void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void errorWithThrowable(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
    
}
