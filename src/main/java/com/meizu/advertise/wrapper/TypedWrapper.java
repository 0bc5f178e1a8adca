/*
 * An empty Wrapper subtype; TypedWrapperImpl only forwards its value to WrapperImpl.
 */
package com.meizu.advertise.wrapper;

public interface TypedWrapper extends Wrapper {
	class TypedWrapperImpl extends Wrapper.WrapperImpl implements TypedWrapper {
		public TypedWrapperImpl(Object value) {
			super(value);
		}
	}
}
