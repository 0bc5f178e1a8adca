/*
 * Keeps the SDK's debug and logging switches in static fields. They start false and apply to the
 * whole process.
 */
package com.youku;

/**
 * The SDK's debug switches: debug mode, and which logs are written.
 */
public class YoukuSettings {
    private static boolean debugEnabled;
    private static boolean logEnabled;
    private static boolean fileLogEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /** Turns the logcat log and the file log on or off. */
    public static void setLogFlags(boolean log, boolean fileLog) {
        logEnabled = log;
        fileLogEnabled = fileLog;
    }

    /** Turns the file log on or off. */
    public static void setLogFlag(boolean fileLog) {
        // Leaves the logcat switch as it is. Call setLogFlags to change both switches at once.
        fileLogEnabled = fileLog;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isFileLogEnabled() {
        return fileLogEnabled;
    }
}
