/*
 * Same code and message envelope as the other answers, with value kept as raw text.
 */
package com.meizu.media.comment.entity;

/**
 * A server answer whose value is a plain string.
 */
public class StringEntity {
    public int code;
    public String message;
    public String value;
}
