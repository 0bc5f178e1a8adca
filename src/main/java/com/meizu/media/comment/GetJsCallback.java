/*
 * Reports a JavaScript load as either the loaded code or an error code.
 */
package com.meizu.media.comment;

public interface GetJsCallback {
    void onSuccess(String result);
    void onError(int errorCode);
}
