/*
 * Reads the user's credentials from memory first and from stored preferences second. Both methods
 * are static and keep no state beyond the shared application cookie.
 */
package com.youku.player.account;

import android.content.Context;
import android.text.TextUtils;

import com.download.other.BaseApplication;
import com.draralor.utils.PreferenceUtil;
import com.draralor.utils.Profile;

/**
 * The signed-in user's tokens as the player's requests send them.
 */
public class AccountManager2 {
    /** The user's token: the one the app handed in, else the partner token kept on the device. */
    public static String getAccessToken(Context context) {
        String token = Profile.getAccessToken();
        // A null context skips the stored fallback, so the result may be empty. The null check
        // below means callers always get a string.
        if (TextUtils.isEmpty(token) && context != null) {
            token = PreferenceUtil.getPreference(context, "sdk_ykat", "");
        }
        return token == null ? "" : token;
    }

    /** Loads the cookie that earlier versions kept on the device into the process. */
    public static void migrateLegacyCookie(Context context) {
        // Only an empty process cookie is replaced, so a cookie already set in this run wins over
        // the stored one.
        if (TextUtils.isEmpty(BaseApplication.cookie)) {
            BaseApplication.cookie = PreferenceUtil.getPreference(context, "cookie", "");
        }
    }
}
