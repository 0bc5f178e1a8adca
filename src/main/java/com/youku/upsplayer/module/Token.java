/*
 * Read from the answer's token part. Each field is null when the answer omits it.
 */
package com.youku.upsplayer.module;

/**
 * The play token of the answer.
 */
public class Token {
    public String sid;
    public String token;
    public String marlin;
}
