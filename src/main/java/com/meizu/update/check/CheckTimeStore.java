/*
 * Records in shared preferences when update checks last ran and decides whether a new check is
 * due. The app's own check time sits under one fixed key in the preferences from
 * PreferencesHelper.getPreferences. Plugin check times sit in the plugin preferences, keyed by the
 * plugin package names string itself. Callers ask isCheckDue or isPluginCheckDue first and store
 * the current time with saveLastCheckTime or markPluginChecked after a check.
 */
package com.meizu.update.check;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meizu.update.push.PreferencesHelper;
import com.meizu.update.util.Logger2;
import com.meizu.update.util.PluginConfig;

public class CheckTimeStore {
    public static final boolean isCheckDue(Context context, long checkInterval) {
        long lastCheckTime = getLastCheckTime(context);
        boolean isDue;
        if (lastCheckTime > 0) {
            long currentTime = System.currentTimeMillis();
            // 24小时,默认时间
            checkInterval = checkInterval > 0 ? checkInterval : 1000 * 60 * 60 * 24;
            // Math.abs treats a stored time later than now the same as an earlier one, so a gap of
            // 25 hours either way is due under the default. The test is strict, so a gap of
            // exactly 24 hours is not due.
            isDue = Math.abs(currentTime - lastCheckTime) > checkInterval;
        } else {
            // A stored value of 0 means no check was ever recorded, so a check is due at once.
            isDue = true;
        }
        return isDue;
    }

    public static final long getLastCheckTime(Context context) {
        long lastCheckTime = 0;
        SharedPreferences sSharedPreferences = PreferencesHelper.getPreferences(context);
        if (sSharedPreferences != null) {
            lastCheckTime = sSharedPreferences.getLong("check_update_time", 0);
        }
        return lastCheckTime;
    }

    public static final void saveLastCheckTime(Context context) {
        saveCheckTime(context, System.currentTimeMillis());
    }

    private static final void saveCheckTime(Context context, long time) {
        SharedPreferences.Editor editor = PreferencesHelper.getPreferences(context).edit();
        editor.putLong("check_update_time", time);
        // commit writes synchronously, so the new time is persisted before this method returns.
        editor.commit();
    }

    public static final long getLastPluginCheckTime(Context context, String pluginNames) {
        if (TextUtils.isEmpty(pluginNames)) {
            // An empty name returns Long.MAX_VALUE rather than 0, so it never reads as never
            // checked; isPluginCheckDue already returns false for this case before calling here.
            return Long.MAX_VALUE;
        }
        long lastCheckTime = 0;
        SharedPreferences sSharedPreferences = PreferencesHelper.getPluginPreferences(context);
        if (sSharedPreferences != null) {
            // The whole names string is the key, so any config whose names string differs keeps
            // its own separate timer.
            lastCheckTime = sSharedPreferences.getLong(pluginNames,
                    0);
        }
        return lastCheckTime;
    }

    public static final boolean isPluginCheckDue(Context context,
                                                 long checkInterval, String pluginNames) {
        if (TextUtils.isEmpty(pluginNames)) {
            return false;
        }
        boolean isDue;
        long lastCheckTime = getLastPluginCheckTime(context, pluginNames);
        if (lastCheckTime > 0) {
            long currentTime = System.currentTimeMillis();
            // 最少三天
            checkInterval = (checkInterval > 1000L * 60 * 60 * 24 * 3) ? checkInterval : 1000L * 60 * 60 * 24 * 3;
            isDue = Math.abs(currentTime - lastCheckTime) > checkInterval;
        } else {
            isDue = true;
        }
        return isDue;

    }

    public static final void markPluginChecked(Context context,
                                               PluginConfig pluginConfig) {
        // A null config or empty names only logs an error; no time is written, so the next
        // isPluginCheckDue call for that config still finds no record.
        if (pluginConfig == null || TextUtils.isEmpty(pluginConfig.getPluginPackageNames())) {
            Logger2.error("markLastPluginCheckUpdateTime : pluginPackageNames is empty!");
            return;
        }

        String pluginPackageName = pluginConfig.getPluginPackageNames();
        SharedPreferences.Editor editor = PreferencesHelper.getPluginPreferences(context).edit();
        // Written under the same key that getLastPluginCheckTime reads, so the next
        // isPluginCheckDue sees this time.
        editor.putLong(pluginPackageName, System.currentTimeMillis());
        editor.commit();
    }
}
