/*
 * Sibling of ValueWrapper; WrapperImpl just stores its value through BaseWrapper.
 */
package com.meizu.advertise.wrapper;

public interface Wrapper extends ObjectWrapper {
	class WrapperImpl extends ObjectWrapper.BaseWrapper implements Wrapper {
		public WrapperImpl(Object value) {
			super(value);
		}
	}
}
