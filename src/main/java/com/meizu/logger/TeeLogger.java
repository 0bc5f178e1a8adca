/*
 * Logger2 that forwards every call to two loggers, first and then second, with the same arguments.
 * Nesting TeeLoggers fans out to more than two.
 */
package com.meizu.logger;

public class TeeLogger implements Logger2 {
    private Logger2 first;
    private Logger2 second;

    /**
     * Neither logger may be null, because every call dereferences both. If the first logger
     * throws, the second is not called for that message.
     */
    public TeeLogger(Logger2 logger1, Logger2 logger2) {
        first = logger1;
        second = logger2;
    }

    @Override
    public void verbose(String tag, String msg) {
        first.verbose(tag, msg);
        second.verbose(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        first.debug(tag, msg);
        second.debug(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        first.info(tag, msg);
        second.info(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        first.warn(tag, msg);
        second.warn(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        first.error(tag, msg);
        second.error(tag, msg);
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        first.error(tag, msg, throwable);
        second.error(tag, msg, throwable);
    }
}
