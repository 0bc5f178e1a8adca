/*
 * A second branch under Wrapper with no members; its Impl stores the object through ObjectHolder.
 */
package com.meizu.advertise.bridge;

public interface SecondaryWrapper extends Wrapper {

    public class SecondaryWrapperImpl extends Wrapper.ObjectHolder implements SecondaryWrapper {

        public SecondaryWrapperImpl(Object value) {
            super(value);
        }
    }
}
