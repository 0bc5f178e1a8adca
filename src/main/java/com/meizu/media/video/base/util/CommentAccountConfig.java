/*
 * Connects the comment library to the app's signed-in account. init builds a CommentConfig with
 * day and night theme colors and passes it to CommentManager together with one static
 * AccountInfoListener. The library then calls that listener back. Each identity getter calls
 * MzUserInfoHelper.getUserInfo again on every call. A token-refresh request is relayed to every
 * registered CommentTokenListener. A logout refreshes the stored user info from the account
 * manager.
 */
package com.meizu.media.video.base.util;

import android.app.Application;

import com.meizu.media.comment.AccountInfoListener;
import com.meizu.media.comment.CommentConfig;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.online.data.CommentListenerManager;
import com.meizu.media.video.base.online.data.meizu.account.MzAccountBaseManager;
import com.meizu.media.video.base.online.data.meizu.account.MzUserInfoHelper;

/**
 * 评论用户信息配置
 */
public class CommentAccountConfig {
    private static AccountInfoListener accountListener = new AccountInfoListener() {
        @Override
        public String getToken() {
            // Every getter makes a new getUserInfo call, so the library sees whatever user info is
            // current at the moment it asks.
            return MzUserInfoHelper.getUserInfo(AppConfig.getAppContext()).token;
        }

        @Override
        public long getUid() {
            return MzUserInfoHelper.getUserInfo(AppConfig.getAppContext()).userId;
        }

        @Override
        public String getName() {
            return MzUserInfoHelper.getUserInfo(AppConfig.getAppContext()).name;
        }

        @Override
        public String getIcon() {
            return MzUserInfoHelper.getUserInfo(AppConfig.getAppContext()).icon;
        }

        @Override
        public void refreshToken(boolean signIn) {
            // Walks the static shared listener list and passes the same signIn flag to each
            // listener. If no listener is registered, the refresh request does nothing.
            for (CommentListenerManager.CommentTokenListener listener : CommentListenerManager.mCommentTokenListeners) {
                listener.onTokenError(signIn);
            }
        }

        @Override
        public void onLogout() {
            // Rebuilds the stored user info from the account manager's current token, so later
            // getter calls read the post-logout state.
            MzUserInfoHelper.updateUserInfo(MzAccountBaseManager.getInstance().getUserOAuthToken(false));
        }
    };

    public static void init(Application application) {
        CommentConfig config = new CommentConfig();
        config.setThemeColor(AppResources.ColorRes2.vb_video_module_color);
        config.setNightThemeColor(AppResources.ColorRes2.vb_video_module_color_night);
        // The listener is handed over here, and the library calls back into it after setup.
        CommentManager.getInstance().setup(application, config, accountListener);
    }
}
