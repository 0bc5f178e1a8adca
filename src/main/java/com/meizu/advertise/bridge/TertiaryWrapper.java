/*
 * Extends SecondaryWrapper with no members; its Impl hands the wrapped object to
 * SecondaryWrapperImpl.
 */
package com.meizu.advertise.bridge;

public interface TertiaryWrapper extends SecondaryWrapper {

    public class TertiaryWrapperImpl extends SecondaryWrapperImpl implements TertiaryWrapper {

        public TertiaryWrapperImpl(Object value) {
            super(value);
        }
    }
}
