/*
 * Signals that login is needed, and reports the account type, token and force flag.
 */
package com.meizu.media.comment.callback;

public interface LoginCallback {

    void onLoginRequired();

    void onLoginResult(int accountType, String token, boolean force);

}
