/*
 * Each constant carries a fixed int code, APP 0 and LIB 1, which value() returns.
 */
package com.meizu.statsapp.v3;

/**
 * What kind of package reports: an app itself, or a library inside one.
 */
public enum PkgType {
    APP(0),
    LIB(1);

    private final int value;

    PkgType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
