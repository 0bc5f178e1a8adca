/*
 * Fans every log call out to two outputs in a fixed order, first then second, so either can itself
 * be a composite and longer chains nest pairwise. Nothing catches exceptions: if first throws,
 * second never receives that message.
 */
package com.meizu.logger;

public class CompositeLogOutput implements LogOutput {

    private LogOutput first;
    
    private LogOutput second;
    
    /**
     * Neither argument is checked; a null one makes every later log call throw
     * NullPointerException at that output.
     */
    public CompositeLogOutput(LogOutput first, LogOutput second){
        this.first = first;
        this.second = second;
    }
    
    @Override
    public void verbose(String tag, String message) {
        first.verbose(tag, message);
        second.verbose(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        first.debug(tag, message);
        second.debug(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        first.info(tag, message);
        second.info(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        first.warn(tag, message);
        second.warn(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        first.error(tag, message);
        second.error(tag, message);
    }

    @Override
    public void errorWithThrowable(String tag, String message, Throwable throwable) {
        first.errorWithThrowable(tag, message, throwable);
        second.errorWithThrowable(tag, message, throwable);
    }
}
