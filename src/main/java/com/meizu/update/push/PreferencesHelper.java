/*
 * Opens two private SharedPreferences files under fixed names, one for the app's own update checks
 * and one for plugin checks, so keys written in one never collide with keys in the other.
 */
package com.meizu.update.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The update component's preference files: one for the app's own checks, one for plugin checks.
 */
public class PreferencesHelper {
    private PreferencesHelper() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.meizu.update", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPluginPreferences(Context context) {
        return context.getSharedPreferences("com.meizu.update.plugin", Context.MODE_PRIVATE);
    }
}
