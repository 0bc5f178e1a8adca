package com.meizu.media.comment;

/**
 * A comment server request handed back to the caller of a count request.
 */
public interface DataCall {
}
