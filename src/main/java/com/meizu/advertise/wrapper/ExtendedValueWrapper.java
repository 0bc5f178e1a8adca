/*
 * An empty ValueWrapper subtype; its implementation passes the wrapped object up to BaseWrapper.
 */
package com.meizu.advertise.wrapper;

public interface ExtendedValueWrapper extends ValueWrapper {
	class ExtendedValueWrapperImpl extends ValueWrapper.ValueWrapperImpl implements ExtendedValueWrapper {
		public ExtendedValueWrapperImpl(Object value) {
			super(value);
		}
	}
}
