/*
 * Joins AdListener's ad events with CloseListener's no-argument onClose into one listener type.
 */
package com.meizu.advertise.api;

public interface AdEventListener extends AdListener, CloseListener {
	
}
