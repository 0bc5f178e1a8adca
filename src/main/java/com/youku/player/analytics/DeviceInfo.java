/*
 * Reads screen geometry and a device id. The display methods reach the window manager through
 * SdkInitializer.appContext, so that context must be set before they are called. The Android id is
 * cached in the default SharedPreferences after its first non-empty read, so later calls skip the
 * system settings lookup.
 */
package com.youku.player.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.youku.player.SdkInitializer;

public class DeviceInfo {

    @SuppressLint("NewApi")
    public static int getShortSidePixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) SdkInitializer.appContext
                .getSystemService(Context.WINDOW_SERVICE);
        // From API 17 onward, the real metrics include space taken by system bars. Older versions
        // fall back to the app-usable size, which can be smaller.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        // Picks the smaller dimension in either orientation, so 1080x1920 and 1920x1080 both give
        // 1080.
        return metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels
                : metrics.widthPixels;
    }

    @SuppressLint("NewApi")
    public static int getLongSidePixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) SdkInitializer.appContext
                .getSystemService(Context.WINDOW_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        // Picks the larger dimension: 1080x1920 in either orientation gives 1920.
        return metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels
                : metrics.heightPixels;
    }

    public static int getDensityDpi() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) SdkInitializer.appContext
                .getSystemService(Context.WINDOW_SERVICE);
        // Density is read with getMetrics on every API level.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }

    public static String getAndroidId(Context mContext) {
        String android_id = loadSetting(mContext, "android_id");
        // loadSetting returns an empty string, not null, for a missing key, so the length test is
        // what detects a cache miss.
        if (android_id == null || android_id.length() <= 0) {
            android_id = Settings.Secure.getString(
                    mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (android_id != null && android_id.length() > 0) {
                saveSetting(mContext, "android_id", android_id);
            } else {
                // A null or empty system value is not cached, and callers get "" instead of null.
                // The system lookup repeats on the next call.
                android_id = "";
            }
        }
        return android_id;
    }

    /**
     * 保存字符串到默认SharedPreferences
     */
    public static void saveSetting(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * 提供读取SharedPreferences的快捷方法
     */
    public static String loadSetting(Context context, String key) {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        return settings.getString(key, "");
    }

}
