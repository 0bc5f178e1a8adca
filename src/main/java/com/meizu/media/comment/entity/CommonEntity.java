/*
 * Generic response envelope for calls that return no list. Callers test code for 200 before
 * trusting value, since only the field that fits the call is filled.
 */
package com.meizu.media.comment.entity;

/**
 * The comment server's plain answer: code 200 on success, else an error code and message. value
 * holds the new id after an add, and the total after a count request.
 */
public class CommonEntity {
    public int code;
    public String message;
    public Value value;

    public static class Value {
        public long id;
        public long materialId;
        public int total;
    }
}
