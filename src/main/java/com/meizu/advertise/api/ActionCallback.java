/*
 * Declares a no-argument callback whose run method performs one action.
 */
package com.meizu.advertise.api;

public interface ActionCallback {
	public void run();
}
