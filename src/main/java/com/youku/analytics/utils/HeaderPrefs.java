/*
 * Stores header values as strings in a private SharedPreferences file under keys the caller
 * chooses, either plain or encrypted through CryptoUtils. Every method handles a null context by
 * doing nothing or returning "".
 */
package com.youku.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class HeaderPrefs {

    private static final String PREFS_NAME = "analytics_agent_header_";

    private static long lastUpdateTime = 0L;
    private static long expireInterval = 86400000L;

    public static void putHeader(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously, while putEncryptedHeader uses apply, which updates memory
        // at once and writes to disk in the background.
        editor.putString(key, value).commit();
    }

    public static String getHeader(Context context, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key and a stored empty value both come back as "".
        return prefs.getString(key, "");
    }

    public static void putEncryptedHeader(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, CryptoUtils.encryptString(value)).apply();
    }

    /**
     * defaultValue is returned only when the context is non-null and the key is absent. A null
     * context gives "", and so does a stored value that fails to decrypt.
     */
    public static String getEncryptedHeader(Context context, String key, String defaultValue) {
        String result = defaultValue;
        if (context == null) {
            result = "";
        } else {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs.contains(key)) {
                result = CryptoUtils.decryptString(prefs.getString(key, ""));
            }
        }
        return result;
    }
}
