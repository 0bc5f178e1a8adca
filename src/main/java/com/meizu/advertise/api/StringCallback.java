/*
 * Single-method callback that delivers one string result.
 */
package com.meizu.advertise.api;

public interface StringCallback {
	public void onResult(String s);
}
