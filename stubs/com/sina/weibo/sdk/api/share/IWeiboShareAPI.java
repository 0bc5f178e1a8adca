// Stand-in for the outside Weibo SDK com.sina.weibo.sdk (not served; another app): the link to the
// Weibo app.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
