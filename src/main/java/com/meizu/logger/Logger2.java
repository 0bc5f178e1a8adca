/*
 * Logging contract with one method per level, each taking a tag and a message; error also has an
 * overload that carries a throwable. AndroidLogger, FileLogger and TeeLogger implement it, and
 * LoggerHub routes its static calls through one instance.
 */
package com.meizu.logger;

/**
 * Implementations receive the tag exactly as given; LoggerHub supplies the fixed tag Logger for
 * its single-argument calls.
 */
public interface Logger2 {
    /**
     * verbose of log
     *
     * @param tag      which tag
     * @param msg      which message you would like to log
     */
    void verbose(String tag, String msg);

    /**
     * error of log
     *
     * @param tag which tag
     * @param msg which message you would like to log
     */
    void error(String tag, String msg);

    /**
     * debug of log
     *
     * @param tag      which tag
     * @param msg      which message you would like to log
     */
    void debug(String tag, String msg);

    /**
     * info of log
     *
     * @param tag      which tag
     * @param msg      which message you would like to log
     */
    void info(String tag, String msg);

    /**
     * warn of log
     *
     * @param tag      which tag
     * @param msg      which message you would like to log
     */
    void warn(String tag, String msg);

    /**
     * error of log
     *
     * @param tag       which tag
     * @param msg       which message you would like to log
     * @param throwable An exception to log
     */
    void error(String tag, String msg, Throwable throwable);
}
