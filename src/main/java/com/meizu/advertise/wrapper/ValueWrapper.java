/*
 * Marker ObjectWrapper subtype; its implementation just hands the value to BaseWrapper.
 */
package com.meizu.advertise.wrapper;

public interface ValueWrapper extends ObjectWrapper {
	class ValueWrapperImpl extends ObjectWrapper.BaseWrapper implements ValueWrapper {
		public ValueWrapperImpl(Object value) {
			super(value);
		}
	}
}
