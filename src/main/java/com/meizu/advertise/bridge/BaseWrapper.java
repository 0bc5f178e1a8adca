/*
 * Adds no members of its own; BaseWrapperImpl just stores the wrapped object through ObjectHolder.
 */
package com.meizu.advertise.bridge;

public interface BaseWrapper extends Wrapper {

    public class BaseWrapperImpl extends Wrapper.ObjectHolder implements BaseWrapper {

        public BaseWrapperImpl(Object value) {
            super(value);
        }
    }
}
