/*
 * Sends the current login token to the page. It fetches the account listener from CommentManager,
 * calls its onLogout, then reads getToken and hands the token to the presenter under the JS
 * interface's user-info callback name. Nothing is sent without a listener or a callback name.
 */
package com.meizu.media.comment.presenter;

import android.util.Log;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentManager;

/**
 * 将用户登录状态传递给h5.
 *
 */
class LoginTokenSender implements Runnable {
    /**
     * The presenter's jsInterface is read anew on each run, so after onDestroy nothing is sent.
     */
    final CommentPagePresenter presenter;

    LoginTokenSender(CommentPagePresenter p) {
        this.presenter = p;
    }

    @Override
    public void run() {
        final AccountInfoListener infoListener = CommentManager.getInstance().getAccountInfoListener();
        if (infoListener != null) {
            infoListener.onLogout();
            String token = infoListener.getToken();
            String loginWebCallback = null;
            if (presenter.jsInterface != null) {
                loginWebCallback = presenter.jsInterface.getUserInfoCallback();
            }
            Log.d("FragmentPresenter", "commentSdk sendLoginToken token = " + (token == null ? "null" : "<hidden>")
                    + "  loginWebCallback = " + loginWebCallback);
            if (loginWebCallback != null) {
                presenter.notifyCallbackValue(loginWebCallback, token);
            }
        }
    }
}
