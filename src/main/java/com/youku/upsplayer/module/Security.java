/*
 * Read from the answer's security part. key_index is text and is null when absent.
 */
package com.youku.upsplayer.module;

/**
 * The key index that the encrypted streams need.
 */
public class Security {
    public String key_index;
}
