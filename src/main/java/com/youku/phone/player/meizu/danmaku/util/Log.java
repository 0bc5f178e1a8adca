/*
 * Wraps android.util.Log with one fixed tag and a process-wide debug switch. Every method writes
 * only after setDebug(true) has been called; until then it returns 0 and logs nothing.
 */
package com.youku.phone.player.meizu.danmaku.util;

public class Log {

	private final static String LOG_TAG = "Youku_Danmaku_SDK";

	/**
	 * Starts false, so all logging stays off unless a caller enables it.
	 */
	private static boolean mIsDebug = false;

	public static void setDebug(boolean debug) {
		mIsDebug = debug;
	}

	public static int v(String msg) {
		return mIsDebug ? android.util.Log.v(LOG_TAG, msg) : 0;
	}

	public static int d(String msg) {
		return mIsDebug ? android.util.Log.d(LOG_TAG, msg) : 0;
	}

	public static int i(String msg) {
		return mIsDebug ? android.util.Log.i(LOG_TAG, msg) : 0;
	}

	public static int w(String msg) {
		return mIsDebug ? android.util.Log.w(LOG_TAG, msg) : 0;
	}

	public static int e(String msg) {
		return mIsDebug ? android.util.Log.e(LOG_TAG, msg) : 0;
	}

}
