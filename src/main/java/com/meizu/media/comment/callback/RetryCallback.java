/*
 * Single no-argument callback for a retry request.
 */
package com.meizu.media.comment.callback;

public interface RetryCallback {

    void onRetry();

}
