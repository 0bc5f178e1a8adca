/*
 * Root of the wrapper hierarchy; BaseWrapper stores one object, possibly null.
 */
package com.meizu.advertise.wrapper;

public interface ObjectWrapper {
	class BaseWrapper implements ObjectWrapper {
		Object value;

		public BaseWrapper(Object value) {
			this.value = value;
		}
	}
}
