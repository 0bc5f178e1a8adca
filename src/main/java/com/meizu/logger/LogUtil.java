/*
 * Gives static shortcuts that forward a message, with the default tag or a given one, to one
 * shared LogOutput, which starts as the Android console output and can be swapped at runtime.
 * Every shortcut checks the enabled flag and a non-null output first, so passing null to setOutput
 * silences logging instead of throwing.
 */
package com.meizu.logger;

public class LogUtil {

    /**
     * Used by every shortcut without a tag parameter; nothing here changes it.
     */
    private static String defaultTag = "Logger";

    private static LogOutput output = AndroidLogOutput.getInstance();

    private static boolean enabled = true;
    
    /**
     * To write to two destinations at once, pass a CompositeLogOutput wrapping both; null turns
     * logging off.
     */
    public static void setOutput(LogOutput out){
        output = out;
    }

    public static void verbose(String message) {
        if (enabled && output != null) {
            output.verbose(defaultTag, message);
        }
    }

    public static void debug(String message) {
        if (enabled && output != null) {
            output.debug(defaultTag, message);
        }
    }
    
    public static void debugWithTag(String tag, String message) {
        if (enabled && output != null) {
            output.debug(tag, message);
        }
    }

    /**
     * Writes an info log with the default tag to the current output.
     * 
     * @param message Log contents
     */
    public static void info(String message) {
        if (enabled && output != null) {
            output.info(defaultTag, message);
        }
    }

    /**
     * Writes an info log with the given tag to the current output.
     * 
     * @param message Log contents
     */
    public static void infoWithTag(String tag, String message) {
        if (enabled && output != null) {
            output.info(tag, message);
        }
    }

    /**
     * Writes a warning log with the default tag to the current output.
     * 
     * @param message Log contents
     */
    public static void warn(String message) {
        if (enabled && output != null) {
            output.warn(defaultTag, message);
        }
    }

    public static void error(String message) {
        if (enabled && output != null) {
            output.error(defaultTag, message);
        }
    }
    
    public static void errorWithTag(String tag , String message) {
        if (enabled && output != null) {
            output.error(tag, message);
        }
    }

    /**
     * Uses defaultTag, "Logger", because no tag parameter is offered for the throwable form.
     */
    public static void errorWithThrowable(String message, Throwable throwable) {
        if (enabled && output != null) {
            output.errorWithThrowable(defaultTag, message, throwable);
        }
    }
}
