/*
 * Wraps android.util.Log so that each message can be prefixed with its tag and the calling thread,
 * sent under one shared tag, and split into chunks short enough for the log. The three flags are
 * read from system properties once, when the class loads.
 */
package com.meizu.media.comment.util;

import android.util.Log;

public class Logger2 {

	private static final boolean gtagEnabled = SystemPropertiesUtils.getBooleanProperty("ro.comment.log.gtag", true);
	private static final boolean threadEnabled = SystemPropertiesUtils.getBooleanProperty("persist.comment.log.thread", true);
	/**
	 * Callers test this before building debug text; the debug methods themselves log whatever its
	 * value.
	 */
	public static final boolean debugEnabled = SystemPropertiesUtils.getBooleanProperty("ro.comment.log", false);

	public static void debug(String tag, String msg) {
		logInternal(Log.DEBUG, tag, msg, null);
	}
	public static void debug(String tag, String msg, Throwable tr) {
		logInternal(Log.DEBUG, tag, msg, tr);
	}
	public static void warn(String tag, String msg, Throwable tr) {
		logInternal(Log.WARN, tag, msg, tr);
	}
	public static void error(String tag, String msg) {
		logInternal(Log.ERROR, tag, msg, null);
	}
	public static void error(String tag, String msg, Throwable tr) {
		logInternal(Log.ERROR, tag, msg, tr);
	}

	private static void logInternal(int priority, String tag, String msg, Throwable tr) {
		String message = buildMessage(tag, msg);
		// With the shared tag on, the caller's tag moves into the message, so tag "Net" and text
		// "hi" on thread 12 named main become "[Net]:(12 of main) hi" under the shared tag.
		tag = gtagEnabled ? "MzComment" : tag;

		int oneThouAndLength = 4000;
		int start = 0;
		// A 9000-char message is logged as chunks of 4000, 4000 and 1000 chars. Each chunk carries
		// the throwable, and an empty message logs nothing at all.
		while(start < message.length()){
			String part = message.length() < start + oneThouAndLength ? message.substring(start) : message.substring(start, start + oneThouAndLength);
			start += oneThouAndLength;
			printLog(priority, tag, part, tr);
		}
	}

	private static void printLog(int priority, String tag, String msg, Throwable tr) {
		// Priorities outside these five cases are dropped without output.
		switch (priority) {
			case Log.VERBOSE:
				if (null == tr) {
					Log.v(tag, msg);
				} else {
					Log.v(tag, msg, tr);
				}
				break;
			case Log.DEBUG:
				if (null == tr) {
					Log.d(tag, msg);
				} else {
					Log.d(tag, msg, tr);
				}
				break;
			case Log.INFO:
				if (null == tr) {
					Log.i(tag, msg);
				} else {
					Log.i(tag, msg, tr);
				}
				break;
			case Log.WARN:
				if (null == tr) {
					Log.w(tag, msg);
				} else {
					Log.w(tag, msg, tr);
				}
				break;
			case Log.ERROR:
				if (null == tr) {
					Log.e(tag, msg);
				} else {
					Log.e(tag, msg, tr);
				}
				break;
		}
	}

	private static String buildMessage(String tag, String msg) {
		return (gtagEnabled ? "[" + tag + "]:" : "")
				+ (threadEnabled ? "(" + Thread.currentThread().getId() + " of " + Thread.currentThread().getName() + ") " : "")
				+ msg;
	}

}
