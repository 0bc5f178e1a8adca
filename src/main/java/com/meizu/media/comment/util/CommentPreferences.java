/*
 * Singleton wrapper over a private SharedPreferences file that stores a script's last-modified
 * value and named boolean flags.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.media.comment.CommentManager;

public class CommentPreferences {

    /**
     * 使用InstanceHolder 构造单例
     */
    public static  CommentPreferences getInstance() {
        // The holder class creates the instance on the first call, so CommentManager must already
        // have its app context by then.
        return CommentPreferences.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final CommentPreferences INSTANCE
                = new CommentPreferences();
    }

    private SharedPreferences prefs;

    private CommentPreferences() {
        prefs = CommentManager.getInstance().getAppContext().getSharedPreferences("comment_common_key", Context.MODE_PRIVATE);
    }

    public void setJsLastModified(String s) {
        // apply() writes to disk asynchronously, but the new value is visible to the next read at
        // once.
        prefs.edit().putString("js_last_modified", s).apply();
    }

    public String getJsLastModified() {
        return prefs.getString("js_last_modified", "");
    }

    public Boolean getBooleanFlag(String flag, boolean defaultValue) {
        return prefs.getBoolean(flag, defaultValue);
    }

    public void setBooleanFlag(String flag, boolean isTrue) {
        prefs.edit().putBoolean(flag, isTrue).apply();
    }

}
