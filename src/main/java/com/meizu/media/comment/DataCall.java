/*
 * Gives the holder of a started request one control, cancel; nothing else about the request is
 * exposed.
 */
package com.meizu.media.comment;

/**
 * A comment server request handed back to the caller, which may drop it.
 */
public interface DataCall {

    void cancel();
}
