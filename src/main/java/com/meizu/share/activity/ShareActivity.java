/*
 * Forwards a share request to ShareUtils' listener, then closes at once. It picks a channel code
 * (0, 1, 2 or 3) from the component class name it was launched as and passes it with the intent's
 * "share_type" extra. The response-entry alias instead hands the whole intent to
 * ShareToWeChatUtils.onWXResp. onCreate always calls finish, whether or not a name matched.
 */
package com.meizu.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meizu.share.utils.ShareToWeChatUtils;
import com.meizu.share.utils.ShareUtils;

/**
 * 各个分享的入口
 * 根据被启动的组件类名把分享事件转发给监听器，然后立即关闭
 */
public class ShareActivity extends Activity {
    public static final String TAG = "MzShare";
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0, 0 turns off the window transition, so the activity's brief start and finish
        // cannot be seen.
        overridePendingTransition(0, 0);
        mIntent = getIntent();
        // With no listener registered, nothing is forwarded, and the activity still finishes
        // below.
        if (mIntent != null && ShareUtils.getInstance().getShareListener() != null) {
            // The class name is the launched alias, which lets several entry names share this one
            // activity class.
            String className = mIntent.getComponent().getClassName();
            Log.d(TAG, "ShareActivity-->ClassName = " + className);
            if (ShareUtils.ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_TIMELINE.equals(className)) {
                Log.d(TAG, "ShareActivity-->WECHAT_TIME");
                // getIntExtra yields -1 when the intent carries no "share_type" extra. The same
                // default applies to every branch below.
                ShareUtils.getInstance().getShareListener().
                        onCreateShareExtra(1, mIntent.getIntExtra("share_type", -1));
            } else if (ShareUtils.ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_SESSION.equals(className)) {
                Log.d(TAG, "ShareActivity-->WECHAT_SESSION");
                ShareUtils.getInstance().getShareListener().
                        onCreateShareExtra(2, mIntent.getIntExtra("share_type", -1));
            } else if (ShareUtils.ACTIVITY_NAME_CUSTOM_SHARE_WECHAT_FAVORITE.equals(className)) {
                Log.d(TAG, "ShareActivity-->WECHAT_FAVORITE");
                ShareUtils.getInstance().getShareListener().
                        onCreateShareExtra(3, mIntent.getIntExtra("share_type", -1));
            } else if (ShareUtils.ACTIVITY_NAME_CUSTOM_SHARE_WX_ENTRY.equals(className)) {
                // Because of the outer check, this branch also runs only while a share listener is
                // set.
                ShareToWeChatUtils.getInstance().onWXResp(mIntent);
            } else if (ShareUtils.ACTIVITY_NAME_CUSTOM_SHARE_WEIBO.equals(className)) {
                Log.d(TAG, "ShareActivity-->SINA_WEIBO");
                ShareUtils.getInstance().getShareListener().
                        onCreateShareExtra(0, mIntent.getIntExtra("share_type", -1));
            }
        }
        // Finishing unconditionally keeps the activity from staying open on an unmatched class
        // name or a missing listener.
        finish();
    }
}
