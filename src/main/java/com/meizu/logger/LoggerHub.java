/*
 * Static entry point for logging. Every call checks the enabled flag and the current logger, then
 * forwards to it, supplying the tag Logger when the caller gives none. The logger starts as the
 * AndroidLogger singleton and can be replaced at any time with setLogger, for example by a
 * FileLogger or by a TeeLogger over both.
 */
package com.meizu.logger;

public class LoggerHub {
    private static String TAG = "Logger";
    private static Logger2 sLogger = AndroidLogger.getInstance();
    private static boolean sEnabled = true;

    /**
     * Passing null silences all logging, since every method skips a null logger. The field is
     * neither volatile nor locked, so a change made on one thread may not be seen at once by
     * others.
     */
    public static void setLogger(Logger2 logger) {
        sLogger = logger;
    }

    public static void verbose(String msg) {
        if (sEnabled) {
            if (sLogger != null) {
                sLogger.verbose(TAG, msg);
            }
        }
    }

    public static void debug(String msg) {
        if (sEnabled) {
            if (sLogger != null) {
                sLogger.debug(TAG, msg);
            }
        }
    }

    public static void debug(String tag, String msg) {
        if (sEnabled) {
            if (sLogger != null) {
                sLogger.debug(tag, msg);
            }
        }
    }

    public static void info(String msg) {
        if (sEnabled) {
            if (sLogger != null) {
                sLogger.info(TAG, msg);
            }
        }
    }

    public static void info(String tag, String msg) {
        if (sEnabled) {
            if (sLogger != null) {
                sLogger.info(tag, msg);
            }
        }
    }

    public static void warn(String msg) {
        if (sEnabled) {
            if (sLogger != null) {
                sLogger.warn(TAG, msg);
            }
        }
    }

    public static void error(String msg) {
        if (sEnabled) {
            if (sLogger != null) {
                sLogger.error(TAG, msg);
            }
        }
    }

    public static void error(String tag, String msg) {
        if (sEnabled) {
            if (sLogger != null) {
                sLogger.error(tag, msg);
            }
        }
    }

    public static void error(String msg, Throwable throwable) {
        if (sEnabled) {
            if (sLogger != null) {
                sLogger.error(TAG, msg, throwable);
            }
        }
    }

}
