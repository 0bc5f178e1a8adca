/*
 * Ad listener variant whose onClose receives the integer code the plugin passes.
 */
package com.meizu.advertise.api;

public interface CloseListenerWithCode extends AdListener {
	public void onClose(int code);
}
