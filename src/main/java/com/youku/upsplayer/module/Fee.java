/*
 * Read from the answer's fee part. paid_type is null when the answer lists none.
 */
package com.youku.upsplayer.module;

/**
 * The ways the video can be paid for.
 */
public class Fee {
    public String[] paid_type;
}
