/*
 * Answers a script call identified by a numeric method id with a string result.
 */
package com.meizu.media.comment;

public interface JsBridgeHandler {
    String handleJsCall(int methodId, String payload);
}
