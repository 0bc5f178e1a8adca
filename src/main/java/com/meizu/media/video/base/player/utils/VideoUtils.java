/*
 * Static helpers for the video player: window and multi-window flags, a shared fast-click check,
 * flag logging to a file on external storage, text for durations, sizes and speeds, ripple
 * backgrounds and scaled floating-window dimensions. The size and speed formatters pass their
 * numbers through formatFloat to trim decimals. isInMultiWindow caches its last answer in a static
 * field that later calls without an activity fall back on.
 */
package com.meizu.media.video.base.player.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.CommonUtil;

import flyme.support.v7.drawable.RippleDrawableComp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUtils {

    private static final String TAG = "VideoUtils";
    
    /**
     * Built once at class load from the external storage root; putBoolean appends to this hidden
     * file.
     */
    public static final String DATA_FILE_PATH = Environment.getExternalStorageDirectory().toString()
            + File.separator + "Android" + File.separator + ".systemdata.txt";
    
    public static boolean sNetworkAvailable = false;
    public static boolean sNetworkChecked = false;
    
    public static boolean sEnableCache = true;
    public static boolean sEnableLog = false;
    
    private static long sLastTickTime = 0, sLastCheckTime = 0, sLastUpdate = 0;
    private static ScaledResources sPlayer = (ScaledResources) ScaledResources.getInstance();

    public static boolean mobileNetworkAllowed = false;
    public static boolean mobileNetworkConfirmed = false;
    public static boolean isTesting = false;
    public static boolean networkTipsAccepted = false;
    public static boolean networkTipsShown = false;
    private static boolean sInMultiWindow = false;

    public enum NetWorkInfo {
        NO_CONNECT,//没有连接
        ONLY_WIFI, //仅仅WIFI联接
        WIFI_MOBILE//WIFI和移动数据都联接
    }

    public static int getStatusBarHeight(Context context) {
        return CommonUtil.getStatusBarHeight(context);
    }
    
    /**
     * Does nothing for a null activity, or while in a multi-window session on API 24 and up.
     * Otherwise true clears FLAG_FULLSCREEN, false adds it, and false with keepState leaves the
     * window flags as they are.
     */
    public static void setFullScreenFlag(Activity activity, boolean isFullScreen, boolean keepState) {
        if (activity != null && (!isSupportMultiWindow() || !isInMultiWindow(activity))) {
            if (isFullScreen) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (!keepState) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * On API 24 and up the activity's own answer wins, and with a null activity the value cached
     * by the previous call is returned. Below 24 the answer comes from ScaledResources. Each
     * result is stored for the next call.
     */
    public static boolean isInMultiWindow(Activity activity) {
        boolean inMultiWindow = false;

        if (VideoUtils.isSupportMultiWindow()) {
            if (sInMultiWindow) {
                inMultiWindow = true;
            }

            if (activity != null) {
                inMultiWindow = activity.isInMultiWindowMode();
            }
        } else {
            inMultiWindow = ((ScaledResources) ScaledResources.getInstance()).isInMultiWindowMode();
        }
        sInMultiWindow = inMultiWindow;

        return inMultiWindow;
    }

    public static boolean isSupportMultiWindow() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * 获取keyGuard的状态（锁屏、解屏）
     */
    public static boolean isKeyguardLocked(Context context) {
        boolean locked = false;
        if (context != null) {
            KeyguardManager keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            // A missing keyguard service counts as unlocked.
            locked = keyguardManager != null ? keyguardManager.isKeyguardLocked() : false;
        }

        return locked;
    }

    /**
     * The stored time is updated on every call, even a fast one, so with calls at 0, 800 and 1600
     * ms the second and third both return true. The very first call returns false because the
     * stored time starts at zero.
     */
    public static boolean isFastClick() {
        long currTime = System.currentTimeMillis();
        long timeD = currTime - sLastCheckTime;
        sLastCheckTime = currTime;
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }

    /**
     * 开启时将标志以JSON形式追加到数据文件
     */
    public static void putBoolean(String key, boolean value) {
        // Each call appends one line such as {"key":true}, so repeated keys pile up rather than
        // replace earlier lines.
        if (AppConfig.enabled) {
            try {
                JSONObject json = new JSONObject();
                json.put(key, value);
                writeToFile(json.toString(), DATA_FILE_PATH);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void writeToFile(String content, String path) {
        Log.d(TAG, "video saveFile content = " + content + "  path = " + path);
        // Nothing is written when external storage is not mounted. The stream is opened in append
        // mode and closed in finally, and write errors are printed and dropped.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File logFile = new File(path);

            if (!logFile.getParentFile().exists()) {
                logFile.getParentFile().mkdirs();
            }

            PrintStream ps = null;
            try {
                ps = new PrintStream(new FileOutputStream(logFile, true));
                ps.println(content);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ps != null) {
                    ps.close();
                }
            }
        }
    }

    /**
     * The input is in milliseconds and is truncated to whole seconds: 3,725,000 gives 62 minutes 5
     * seconds, which becomes "1:02:05", while 65,000 gives "01:05".
     */
    public static String formatDuration(int duration) {
        duration /= 1000;
        int h = 0;
        int m = duration / 60;
        int s = duration % 60;
        if (m >= 60) {
            h = m / 60;
            m = m % 60;
        }
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    /**
     * The product overflows int for inputs above 2,147,483.
     */
    public static int toMillis(int duration) {
        return duration * 1000;
    }

    /**
     * 分钟数是否大于十分钟
     */
    public static boolean isLongDuration(int duration) {
        // Only the minutes left over after whole hours are compared: 4,500,000 ms (75 minutes)
        // leaves 15 and returns true, while 3,900,000 ms (65 minutes) leaves 5 and returns false.
        duration /= 1000;
        int m = duration / 60;
        m = m % 60;
        return m > 10 ? true : false;
    }

    /**
     * Replaces any existing background with a white ripple at alpha 0x27 (39 of 255), with no
     * fill, capped at the play-button radius.
     */
    public static void applyRippleEffect(View view) {
        RippleDrawableComp drawable = new RippleDrawableComp(view,
                AppResources.StyleRes2.vb_Video_ButtonRipple);
        drawable.setIsHaveBg(false);
        drawable.setMaxRadius(ScaledResources.getInstance().getDimensionPixelSize(
                AppResources.DimenRes.vb_play_btn_radius));
        drawable.setColor(0xFFFFFF);
        drawable.setAlpha(0x27);
        view.setBackground(drawable);
    }

    /**
     * The raw dimension is multiplied by the player scale and truncated toward zero by the int
     * cast.
     */
    public static int getFloatWindowWidth() {
        return (int) (sPlayer.getScale() * sPlayer
                .getRawDimension(AppResources.DimenRes.vb_float_window_root_width));
    }

    public static int getFloatWindowHeight() {
        return (int) (sPlayer.getScale() * sPlayer
                .getRawDimension(AppResources.DimenRes.vb_float_window_root_height));
    }

    /**
     * This margin uses the adjusted pixel size, while the left-right margin below returns the raw
     * dimension without the scale factor.
     */
    public static int getFloatWindowTopBottomMargin() {
        return ((ScaledResources) ScaledResources.getInstance())
                .getAdjustedDimensionPixelSize(AppResources.DimenRes.vb_float_window_screen_topbottom_margin);
    }

    public static int getFloatWindowLeftRightMargin() {
        return ((ScaledResources) ScaledResources.getInstance())
                .getRawDimension(AppResources.DimenRes.vb_float_window_screen_leftrigt_margin);

    }

    public static String formatBytes(long size) {
        if (size < 0) {
            return "0B";
        } else if (size < 1024) {
            return formatFloat(size) + "B";
        } else {// kb
            // Bytes are cut down to whole kilobytes before the unit is chosen, dropping the
            // remainder: 1536 gives "1KB", 5,242,880 gives "5MB", and exactly 1,048,576 stays
            // "1024KB" because the test is strictly above 1024.
            size /= 1024;
            if (size > 1024) {//>1mb
                return String.format("%sMB", formatFloat(size / 1024.0f));
            } else {
                return formatFloat(size) + "KB";
            }
        }
    }
    
    /**
     * Same steps and results as formatBytes.
     */
    public static String formatFileSize(long size) {
        if (size < 0) {
            return "0B";
        } else if (size < 1024) {
            return formatFloat(size) + "B";
        } else {// kb
            size /= 1024;
            if (size > 1024) {//>1mb
                return String.format("%sMB", formatFloat(size / 1024.0f));
            } else {
                return formatFloat(size) + "KB";
            }
        }
    }

    public static String formatSpeed(long speed) {
        // Unlike the byte formatters, B and KB show whole numbers and MB uses one fixed decimal:
        // 3,145,728 gives "3.0MB/s".
        if (speed < 0) {
            return "0B/s";
        } else if (speed < 1024) {
            return speed + "B/s";
        } else {// kb
            speed /= 1024;
            if (speed > 1024) {//>1mb
                return String.format("%.1fMB/s", speed / 1024.0f);
            } else {
                return speed + "KB/s";
            }
        }
    }

    public static String formatByteSpeed(long speed) {
        // Treats the value as kilobytes: 512 gives "512KB/s" and 2048 gives "2MB/s".
        if (speed < 0) {
            return "0B/s";
        } else if (speed > 1024) {//>1mb
            return String.format("%sMB/s", formatFloat(speed / 1024.0f));
        } else {
            return formatFloat(speed) + "KB/s";
        }
    }

    /**
     * 1.00-9.99左右 显示最多两位小数
     * 10.0-99.99 显示最多一位小数
     * 100-999 显示不带小数点的数
     */
    private static String formatFloat(float number) {
        // Picks the number of decimals by size, then strips trailing zero decimals: 123.4 gives
        // "123", 12.0 gives "12", 12.34 gives "12.3", 1.50 gives "1.5" and 2.0 gives "2". Exactly
        // 100 falls into the middle branch and becomes "100".
        String formateString = null;

        if (number > 100) {
            formateString = new DecimalFormat("000").format(number);
        } else if (number > 10) {
            formateString = new DecimalFormat("00.0").format(number);
            formateString = formateString != null && formateString.endsWith(".0")
                    ? formateString.substring(0, formateString.length() - 2)
                    : formateString;
        } else {
            formateString = new DecimalFormat("0.00").format(number);
            if (formateString != null) {
                if (formateString.endsWith(".00")) {
                    formateString = formateString.substring(0, formateString.length() - 3);
                } else if (formateString.endsWith("0")) {
                    formateString = formateString.substring(0, formateString.length() - 1);
                }
            }
        }

        return formateString;
    }
    
    public static boolean isInTimeRange(int from, int to) {
        Calendar mCalendar = Calendar.getInstance();
        int hour = mCalendar.get(Calendar.HOUR);
        int minute = mCalendar.get(Calendar.MINUTE);
        int amPm = mCalendar.get(Calendar.AM_PM);

        // HOUR is on a 12-hour clock, so PM adds twelve hours: 2:30 PM gives 870 minutes after
        // midnight.
        int currentTime = hour * 60 + minute;
        if (amPm == 1) {
            currentTime = (hour + 12) * 60 + minute;
        }
        boolean isInTimeRange = true;
        // Both bounds are exclusive, and a range whose from is not below its to never matches; 870
        // with from 480 and to 1080 returns true.
        if (currentTime <= from || currentTime >= to) {
            isInTimeRange = false;
        }
        return isInTimeRange;
    }

    /**
     * Shares the stored time with isFastClick, so a call to either one affects both.
     */
    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static void initButtonStyle(View view) {
        applyRippleEffect(view);
    }

    public static int getFloatMaxWidth() {
        return getFloatWindowWidth();
    }

    public static int getFloatMaxHeight() {
        return getFloatWindowHeight();
    }
}
