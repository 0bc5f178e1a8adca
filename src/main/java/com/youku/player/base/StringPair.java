/*
 * Holds a string key and value, exposed only through getters.
 */
package com.youku.player.base;

public class StringPair {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
