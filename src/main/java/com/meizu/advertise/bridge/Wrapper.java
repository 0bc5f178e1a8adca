/*
 * A marker interface plus ObjectHolder, which keeps one wrapped object in a package-visible field.
 */
package com.meizu.advertise.bridge;

public interface Wrapper {

    public class ObjectHolder implements Wrapper {
        Object value;

        public ObjectHolder(Object value) {
            this.value = value;
        }
    }
}
