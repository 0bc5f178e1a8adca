/*
 * Caches the signed-in account's id, token, name, icon and email in a private SharedPreferences
 * file whose handle is a static field shared by all methods. updateUserInfo(UserOAuthToken)
 * fetches the profile from MzAccountBaseManager for a logged-in token, stores the token and then
 * the profile, and notifies CommentManager listeners; for a null or logged-out token it wipes the
 * file instead. getTokenForce runs that refresh off the main thread in ForceLoginTask and calls
 * back only when a logged-in token comes back, while getUserInfo reads the cache into a UserInfo
 * snapshot.
 */
package com.meizu.media.video.base.online.data.meizu.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.callback.ClickCallback;
import com.meizu.media.comment.util.Logger2;
import com.meizu.media.video.Interfaces.UserOAuthToken;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.online.ui.bean.UserInfoBean;

public class MzUserInfoHelper {
    private static final String TAG = "MzUserInfoHelper";
    private static final String USER_INFO_PREF = "video_comment_user_info_pref";
    private static final String USED_ID = "userid";
    private static final String TOKEN = "token";
    private static final String ICON = "icon";
    private static final String NAME = "name";
    private static final String EMAIL = "email";
    /**
     * Opened lazily on first use; updateToken and updateUserInfoBean assume it is already set.
     */
    private static SharedPreferences mSharedPreferences;

    public static UserInfo getUserInfo(Context context) {
        UserInfo userInfo = new UserInfo();
        // Opened from the caller's context only when no earlier call opened it; later calls reuse
        // this instance whatever context they pass.
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(USER_INFO_PREF, Context.MODE_PRIVATE);
        }

        // Missing keys fall back to 0 for the id and null for the strings, which is exactly what a
        // reader sees after clearUserInfo.
        userInfo.userId = mSharedPreferences.getLong(USED_ID, 0);
        userInfo.token = mSharedPreferences.getString(TOKEN, null);
        userInfo.icon = mSharedPreferences.getString(ICON, null);
        userInfo.email = mSharedPreferences.getString(EMAIL, null);
        userInfo.name = mSharedPreferences.getString(NAME, null);
        return userInfo;
    }

    public static void clearUserInfo(Context context) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(USER_INFO_PREF, Context.MODE_PRIVATE);
        }
        // clear() removes every key, token included; apply() updates the in-memory values at once
        // and writes to disk in the background.
        mSharedPreferences.edit().clear().apply();
    }

    private static void updateToken(String token) {
        mSharedPreferences.edit().putString(TOKEN, token).apply();
    }

    /**
     * Looks up the row for accountId in the account content provider and merges nickname, icon and
     * flyme into the cache; an empty result writes nothing, and any exception is only logged, and
     * only when debug logging is on.
     */
    private static void updateUserInfo(Context context, long accountId) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.meizu.account/account");
            cursor = context.getContentResolver().query(uri, null, "userId=?", new String[] { String.valueOf(accountId) }, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToPosition(0);
                int index = -1;
                // getColumnIndex gives -1 for a column the provider lacks, which maps to null here
                // and leaves that key unchanged.
                index = cursor.getColumnIndex("nickname");
                String nickname = index == -1 ? null : cursor.getString(index);
                index = cursor.getColumnIndex("phone");
                String phone = index == -1 ? null : cursor.getString(index);
                index = cursor.getColumnIndex("icon");
                String icon = index == -1 ? null : cursor.getString(index);
                index = cursor.getColumnIndex("flyme");
                String flyme = index == -1 ? null : cursor.getString(index);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                if (nickname != null) { editor.putString(NAME, nickname); }
                if (icon != null) { editor.putString(ICON, icon); }
                if (flyme != null) { editor.putString(EMAIL, flyme); }
                // The id is written even when every text column was null.
                editor.putLong(USED_ID, accountId);
                editor.apply();
            }
        } catch (Exception e) {
            if (Logger2.debugEnabled) { Logger2.debug(TAG, "updateUserInfo has exception", e); }
        } finally {
            if (cursor != null) { cursor.close(); }
        }
    }

    /**
     * Needs mSharedPreferences open. Non-null nickname and icon overwrite the cache, null ones
     * keep the old values, and the id is always written; commit() is synchronous, so the data is
     * stored before notifyListeners runs.
     */
    private static void updateUserInfoBean(UserInfoBean userInfoBean) {
        String nickname = userInfoBean.getNickName();
        String icon = userInfoBean.getUserIcon();
        long accountId = userInfoBean.getUserId();

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (nickname != null) { editor.putString(NAME, nickname); }
        if (icon != null) { editor.putString(ICON, icon); }
        editor.putLong(USED_ID, accountId);
        editor.commit();
    }

    /**
     * Synchronized on the class so concurrent ForceLoginTasks do not interleave their writes. The
     * pref file is opened first, then token and profile are written, and only then are listeners
     * notified with the token.
     */
    public static synchronized void updateUserInfo(UserOAuthToken userOAuthToken) {
        if (userOAuthToken != null && userOAuthToken.isLogin()) {
            UserInfoBean userInfoBean = MzAccountBaseManager.getInstance().getUserInfo(userOAuthToken.getUserToken(), userOAuthToken.getUserTokenSecret());
            // A null profile writes nothing and notifies nobody, leaving the earlier cache in
            // place.
            if (userInfoBean != null) {
                if (mSharedPreferences == null) {
                    mSharedPreferences = AppConfig.getAppContext().getSharedPreferences(MzUserInfoHelper.USER_INFO_PREF, Context.MODE_PRIVATE);
                }
                updateToken(userOAuthToken.getUserToken());
                updateUserInfoBean(userInfoBean);
                CommentManager.getInstance().notifyListeners(userOAuthToken.getUserToken());
            }
        } else {
            // A null or logged-out token wipes all cached fields.
            clearUserInfo(AppConfig.getAppContext());
        }
    }

    public static void getTokenForce(boolean needCheckAccount, final ClickCallback OnGetTokenSuccess) {
        new ForceLoginTask(needCheckAccount, OnGetTokenSuccess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class ForceLoginTask extends AsyncTask<Void, Void, UserOAuthToken> {
        boolean mIfNeedCheckAccount = false;
        ClickCallback mIOnGetTokenSuccess;

        ForceLoginTask(boolean ifNeedCheckAccount, ClickCallback OnGetTokenSuccess) {
            mIfNeedCheckAccount = ifNeedCheckAccount;
            mIOnGetTokenSuccess = OnGetTokenSuccess;
        }

        @Override
        protected UserOAuthToken doInBackground(Void... params) {
            if (mIfNeedCheckAccount) {
                // Runs before fetching the token only when the caller asked for an account check.
                MzAccountBaseManager.getInstance().isLoginForcedCheck(true);
            }
            UserOAuthToken token = MzAccountBaseManager.getInstance().getUserOAuthToken(true);
            updateUserInfo(token);
            return token;
        }

        @Override
        protected void onPostExecute(UserOAuthToken userOAuthToken) {
            // Runs on the main thread; the callback fires only for a non-null, logged-in token and
            // is never told about failure.
            if (userOAuthToken != null && userOAuthToken.isLogin() && mIOnGetTokenSuccess != null) {
                mIOnGetTokenSuccess.onClick();
            }
        }
    }

    public static class UserInfo {
        public long userId;
        public String token;
        public String name;
        public String icon;
        public String email;

        @Override
        public String toString() {
            return "{userId:" + userId + ",name:" + name + ",icon:" + icon + ",token:" + token + "}";
        }
    }
}
