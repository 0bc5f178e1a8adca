/*
 * Declares the no-argument close callback that AdListener's handler calls on AdEventListener
 * instances.
 */
package com.meizu.advertise.api;

public interface CloseListener {
	public void onClose();
}
