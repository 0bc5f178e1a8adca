/*
 * Forwards messages to android.util.Log only after setDebug(true), prefixing each with the calling
 * thread's description. Every method checks the shared static flag and returns 0 when it is off.
 * One-argument methods log under LOG_TAG, and two-argument ones use the caller's tag.
 */
package com.youku.analytics.utils;

public class Log{
    static final String LOG_TAG = "Youku_Analytics";
    public static final String LOG_TAG_UT = "Youku_Analytics_UT";

    /**
     * Static and shared by all threads without synchronization. It starts false, so nothing is
     * logged until setDebug(true).
     */
    private static boolean mDebug = false;

    public static void setDebug(boolean debug){
        mDebug = debug;
    }

    public static boolean isDebugEnabled(){
        return mDebug;
    }

    /**
     * When enabled, this returns the value from android.util.Log.
     */
    public static int d(String tag, String msg){
        if(mDebug){
            return android.util.Log.d(tag, formatMessage(msg));
        }
        return 0;
    }

    public static int i(String tag, String msg){
        if(mDebug){
            return android.util.Log.i(tag, formatMessage(msg));
        }
        return 0;
    }

    public static int d(String msg){
        if(mDebug){
            return android.util.Log.d(LOG_TAG, formatMessage(msg));
        }
        return 0;
    }

    public static int e(String msg){
        if(mDebug){
            return android.util.Log.e(LOG_TAG, formatMessage(msg));
        }
        return 0;
    }

    public static int i(String msg){
        if(mDebug){
            return android.util.Log.i(LOG_TAG, formatMessage(msg));
        }
        return 0;
    }

    public static int v(String msg){
        if(mDebug){
            return android.util.Log.v(LOG_TAG, formatMessage(msg));
        }
        return 0;
    }

    public static int w(String msg){
        if(mDebug){
            return android.util.Log.w(LOG_TAG, formatMessage(msg));
        }
        return 0;
    }

    /**
     * The prefix is Thread.toString(), for example "Thread[main,5,main]: msg", and a null msg is
     * appended as "null".
     */
    private static String formatMessage(String msg){
        StringBuilder sb = new StringBuilder();
        sb.append(Thread.currentThread().toString());
        sb.append(": ");
        sb.append(msg);
        return sb.toString();
    }
}
