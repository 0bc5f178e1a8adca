/*
 * Defines the calls each log destination handles: one per level, plus an error form carrying a
 * Throwable.
 */
package com.meizu.logger;

public interface LogOutput {

    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void errorWithThrowable(String tag, String message, Throwable throwable);
}
