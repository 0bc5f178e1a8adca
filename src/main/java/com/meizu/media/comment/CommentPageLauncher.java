/*
 * Contract for opening a comment page from an Activity; the config variant also passes refId, a
 * Bundle of options and a PageConfig.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.os.Bundle;

/**
 * 打开留言页的接口
 */
public interface CommentPageLauncher {

    public void launchCommentPage(Activity activity, int appId, int suberId, String targetId, int pageLauncher);

    public void launchCommentPageWithConfig(Activity activity, int appId, int suberId, String targetId, long refId, int pageLauncher, Bundle options, PageConfig config);

}
