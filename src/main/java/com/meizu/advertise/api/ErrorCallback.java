/*
 * Receives an error message; WebHandlerWrapper wraps one with WebTitleListenerHandler for the
 * plugin's web handler.
 */
package com.meizu.advertise.api;

public interface ErrorCallback {
	public void onError(String error);
}
