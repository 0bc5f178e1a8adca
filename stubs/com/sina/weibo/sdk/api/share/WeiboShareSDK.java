// Stand-in for the outside Weibo SDK com.sina.weibo.sdk (not served; another app): makes the link
// to Weibo. The Weibo app is not here: registering and sending fail (false), as when it is not
// installed.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override public boolean registerApp() { return false; }
            @Override public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) { return false; }
        };
    }
}
