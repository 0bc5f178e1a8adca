/*
 * Extends BaseWrapper with no members; its Impl passes the wrapped object up to BaseWrapperImpl.
 */
package com.meizu.advertise.bridge;

public interface ExtendedWrapper extends BaseWrapper {

    public class ExtendedWrapperImpl extends BaseWrapperImpl implements ExtendedWrapper {

        public ExtendedWrapperImpl(Object value) {
            super(value);
        }
    }
}
