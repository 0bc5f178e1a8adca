/*
 * Collects static helpers for the video module: id and string checks, formatting of durations,
 * counts, times and speeds, network-state flags, screen-bar offsets, device and package identity
 * lookups, and a few dialogs. Most lookups compute a value once and keep it in a static field of
 * Constant or of this class, with a sentinel such as -1, null or "" meaning not yet read, so later
 * calls return the stored value without asking the system again. The bar-height getters share a
 * density cache in Constant.playbackSpeed, which getWindowOffset refreshes after calling them.
 * initWindowAttributes sets Constant.subtitleEnabled and Constant.danmakuEnabled, and the offset
 * methods read those flags. The network helpers build a bit set (1 wifi, 2 mobile, 4 other) that
 * the classifier methods interpret.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meizu.account.AccountHelper;
import com.meizu.media.common.utils.CommonUtils2;
import com.meizu.media.life.VideoLauncher;
import com.meizu.media.video.base.player.utils.VideoUtils;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.db.VideoDbManager;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.download.DownloadManagerProxy;
import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConfigAdEntity;
import com.meizu.media.video.base.online.ui.bean.ChannelBean;
import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.LabelBean;
import com.meizu.media.video.base.online.ui.bean.SearchResultTypeBean;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.widget.OnlineFunctionDialog;

import flyme.support.v7.app.AlertDialog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Function: 公共工具类
 */
public class CommonUtil {
    /**
     * Memory cache used by getDeviceIdFromSystem; cacheImei fills it once and persists it through
     * VideoDataStore, and getCachedImei reloads it from there while it is empty.
     */
    private static String deviceImei = "";

    /**
     * Cached result of getImei; while it is null or empty, the next getImei call queries the
     * telephony sources again.
     */
    private static String deviceId = null;

    /**
     * Carrier-name cache of getCarrierName; a null or empty value makes the next call look it up
     * again.
     */
    private static String operatorName;
    /**
     * Filled lazily by getPushAppId from the host package's meta-data, and null until the first
     * successful read.
     */
    public static String pushAppId2 = null;

    /**
     * Filled lazily by getPushAppKey from the host meta-data; it stays null while the key is
     * missing, so the lookup repeats.
     */
    public static String pushAppKey2 = null;

    /**
     * 判断字符串是否为空，也作为id判断有效标准，是否是0
     *
     * @param value id
     * @return 有效Id返回true,其他false
     */
    public static boolean isValidId(String value) {
        // Null, "" and the literal "0" are all rejected, so "0" and "" give false while "12" gives
        // true.
        return !StringUtils2.isEmpty(value) && !StringUtils2.contentEquals("0", value);
    }

    /**
     * 为空时返回"0"
     *
     * @param value
     * @return 如果字符串length=0，返回0字符串；否则原字符串
     */
    public static String defaultIfEmptyZero(String value) {
        // Null or empty becomes "0", which is the same form that isValidId rejects.
        return StringUtils2.isEmpty(value) ? "0" : value;
    }

    /**
     * 判断集数字符串是否为字母，如果传入null，会异常
     *
     * @param value
     * @return true，0，D，等特殊字符；否则false
     */
    public static boolean isNonNumericId(String value) {
        // TextUtils.isDigitsOnly returns true for "", so the empty string counts as numeric here;
        // "0" is then forced to true, so "0" and "D" give true while "12" gives false.
        boolean ret = !TextUtils.isDigitsOnly(value);
        ret = "0".equals(value) ? true : ret;
        return ret;
    }

    /**
     * 字符串转换成LONG类型；转换失败或length=0，返回0；否则转成的值
     *
     * @param value
     * @return
     */
    public static long parseLongOrZero(String value) {
        // Empty input skips parsing and a NumberFormatException is swallowed, so "", "12a" and
        // values beyond the long range all give 0.
        long retVal = 0;
        if (!StringUtils2.isEmpty(value)) {
            try {
                retVal = Long.parseLong(value);
            } catch (NumberFormatException e) {
            }
        }
        return retVal;
    }

    public static boolean isDigits(String str) {
        // The pattern is compiled on every call; "[0-9]*" with matches() accepts the empty string,
        // so "" gives true and "1a" gives false, while null throws in matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断value与ref两个字符串相同，或者都为空返回true;
     * @param value
     * @param ref
     * @return
     */
    public static boolean isSameString(String value, String ref) {
        // Two empty or null values count as equal, exactly one empty gives false, and otherwise
        // String.equals decides; so (null, "") is true and ("a", null) is false.
        boolean ret = StringUtils2.isEmpty(value) && StringUtils2.isEmpty(ref) ? true : (StringUtils2.isEmpty(value)
                || StringUtils2.isEmpty(ref)) ? false : value != null && value.equals(ref) ? true : false;
        return ret;
    }

    /**
     * formatter.format
     *
     * @param arg
     * @return
     */
    public static String formatString(String format, Object... arg) {
        // String.format uses the default locale, so digits and decimal separators in the result
        // can vary with the device language.
        return String.format(format, arg);
    }

    /**
     * 根据频道id返回频道名称,或者从ConstansBean.channel缓存里面获取
     *
     * @param id
     * @return
     */
    public static String getChannelTitle(String id) {
        // Linear scan of the shared ConstansBean.channel list; the first matching id wins, and ""
        // comes back for an empty id, an empty or null list, or no match.
        String retStr = "";
        if (!StringUtils2.isEmpty(id) && (ConstansBean.channel != null && ConstansBean.channel.size() > 0)) {
            ArrayList<ChannelBean> list = ConstansBean.channel;
            for (ChannelBean cb: list) {
                if (cb != null && id.equals(cb.getcId())) {
                    retStr = cb.getcTitle();
                    break;
                }
            }
        }
        return retStr;
    }

    /**
     * 一般分为2种，
     * 1.返回时分秒00:00:00形式
     * 2.小时为0，返回分秒便形式，00:00
     * @param originDura
     * @return 返回时长
     */
    public static String formatDuration(String originDura) {
        // The input is a count of seconds; an unparsable or null string leaves 0, which formats as
        // "00:00".
        long OriginDuration = 0;
        try {
            OriginDuration = Long.valueOf(originDura);
        } catch (Exception ex) {

        }

        // Example: 3725 gives hour 1, minute (3725 % 3600) / 60 = 2 and second 5, so "1:02:05";
        // 125 gives hour 0 and the short form "02:05".
        long hour = OriginDuration / 3600;
        long minute = (OriginDuration % 3600) / 60;
        long second = OriginDuration % 3600 % 60;

        // The hour is printed without padding, while minutes and seconds are padded to two digits
        // in both forms.
        if (hour != 0) {
            return String.format("%d:%02d:%02d", hour, minute, second);
        }

        return String.format("%02d:%02d", minute, second);
    }

    /**
     * 如果判定是sd路径，则在判定sd卡状态，如果是mounted状态，返回可用大小
     *
     * @param path
     * @return 可用空间的大小
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableStorageSize(String path) {
        // A path under the default root counts only while external storage is mounted; any other
        // path counts when it starts with one of the SD card paths from getStoragePaths.
        boolean isExists = path.startsWith(Constant.StoragePaths.defaultRootPath);
        if (!isExists) {
            //查询出所有扩展SD卡路径进行判断，当前非默认路径
            List<String> DefStoragePaths = CommonUtil.getStoragePaths();
            if (DefStoragePaths != null) {
                for (String itemPath : DefStoragePaths) {
                    if (path.startsWith(itemPath)) {
                        isExists = true;
                        break;
                    }
                }
            }
        } else {
            isExists = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }

        try {
            // StatFs needs an existing path; any exception while reading it is logged and the
            // method falls through to 0.
            if (new File(path).exists() && isExists) {
                StatFs fs = new StatFs(path);
                long blockSize = fs.getBlockSize();
                long availableBlocks = fs.getAvailableBlocks();
                // Free bytes are available blocks times block size, multiplied as longs so that
                // large volumes do not overflow int.
                return availableBlocks * blockSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取sd卡列表
     *
     * @return
     */
    public static List<String> getStoragePaths() {
        List<String> storagePaths = new ArrayList<String>();
        // The list holds at most one entry, the volume SDCardHelper finds while it reports
        // mounted; otherwise it is empty, and it is never null.
        if (SDCardHelper.getInstance() != null && SDCardHelper.getInstance().isMounted()) {
            SDCardHelper.StorageVolume sv = SDCardHelper.getInstance().findStorageVolume();
            if (sv != null) {
                storagePaths.add(sv.getPath());
            }
        }
        return storagePaths;
    }

    /**
     * 是否只使用wifi下载视频
     *
     * @return
     */
    public static boolean isOnlyUseWifi(Context context) {
        // The flag is read through SyncPrefs and defaults to true when it has never been written.
        return SyncPrefs.getInstance().readFlag("setting_key_only_use_wifi", true);
    }


    public static boolean isPushContentEnabled(Context context){
        // Reads the push-content preference through SyncPrefs, defaulting to true when unset.
        return  SyncPrefs.getInstance().readFlag("setting_pushcontent", true);
    }


    /**
     * 反转当前下载模式
     *
     */
    public static void toggleDownloadPriority() {
        // Reads the current value and stores its negation; starting from the default true, the
        // first call stores false.
        final boolean oldPriority = isDownloadPriorityEnabled();
        SyncPrefs.getInstance().setFlag("setting_key_download_priority", !oldPriority);
    }

    /**
     * 是否能使用系统缓存模式
     *
     * @return
     */
    public static boolean isDownloadPriorityEnabled() {
        // Defaults to true, the value toggleDownloadPriority starts from.
        return SyncPrefs.getInstance().readFlag("setting_key_download_priority", true);
    }

    /**
     * 获取当前网络类型
     *
     * @param context
     * @return
     */
    public static String getNetworkType(Context context) {
        // Scans every interface for a connected wifi or mobile network and stops at the first one;
        // interfaces of other types only add bit 4 and the scan goes on.
        NetworkInfo newInfo = null;
        int networkFlags = 0;
        ConnectivityManager connectivity = null;
        if (context != null) {
            connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        //当前连接状态清单
        NetworkInfo[] networkInfo = null;
        if (connectivity != null) {
            networkInfo = connectivity.getAllNetworkInfo();
            if (networkInfo != null) {
                //已连接的类别
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (isWifiType(networkInfo[i].getType())) {
                            newInfo = networkInfo[i];
                            networkFlags |= 1;
                            break;
                        } else if (isMobileNetworkType(networkInfo[i].getType())) {
                            newInfo = networkInfo[i];
                            networkFlags |= 2;
                            break;
                        } else {
                            networkFlags |= 4;
                        }
                    }
                }
                //如果已连接的状态没有，则判断连接中的状态
                if (networkFlags == 0) {
                    //连接中的类别
                    for (int i = 0; i < networkInfo.length; i++) {
                        // Reached only when nothing is connected; a connecting wifi or mobile
                        // network then decides the result in the same way.
                        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                            if (isWifiType(networkInfo[i].getType())) {
                                networkFlags |= 1;
                                newInfo = networkInfo[i];
                                break;
                            } else if (isMobileNetworkType(networkInfo[i].getType())) {
                                networkFlags |= 2;
                                newInfo = networkInfo[i];
                                break;
                            } else {
                                networkFlags |= 4;
                            }
                        }
                    }
                }
                // Only wifi yields "1"; every other outcome, a mobile network included, yields
                // "-1", because the subtype switch has just a default branch.
                String type = "-1";
                //1:wifi；其他:-1
                if ((networkFlags & 1) == 1) {
                    type = "1";
                } else if (newInfo != null) {
                    int sub = newInfo.getSubtype();
                    switch (sub) {
                        default:
                            type = "-1";
                            break;
                    }
                }
                return type;
            }
        }
        return "-1";
    }

    /**
     * 当前网络状态标志位：1:wifi；2:移动网络；4:其他网络；0:没有网络
     *
     * @param context
     * @return
     */
    public static int getNetworkFlags(Context context) {
        // Unlike getNetworkType, this keeps scanning and ORs in every connected type, so wifi plus
        // mobile gives 3 and wifi plus another type gives 5.
        int NetworkFlags = 0;
        ConnectivityManager connectivity = null;
        if (context != null) {
            connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        //当前连接状态清单
        NetworkInfo[] networkInfo = null;
        if (connectivity != null) {
            networkInfo = connectivity.getAllNetworkInfo();
            if (networkInfo != null) {
                //已连接的类别
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (isWifiType(networkInfo[i].getType())) {
                            NetworkFlags |= 1;
                        } else if (isMobileNetworkType(networkInfo[i].getType())) {
                            NetworkFlags |= 2;
                        } else {
                            NetworkFlags |= 4;
                        }
                    }
                }
                //如果已连接的状态没有，则判断连接中的状态
                if (NetworkFlags == 0) {
                    //连接中的类别
                    for (int i = 0; i < networkInfo.length; i++) {
                        // Connecting networks are looked at only when none is connected, so a
                        // connected mobile network hides a wifi that is still connecting.
                        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                            if (isWifiType(networkInfo[i].getType())) {
                                NetworkFlags |= 1;
                            } else if (isMobileNetworkType(networkInfo[i].getType())) {
                                NetworkFlags |= 2;
                            } else {
                                NetworkFlags |= 4;
                            }
                        }
                    }
                }
                // A null context, manager or info array also ends in 0, the same as having no
                // network.
                return NetworkFlags;
            }
        }
        return 0;
    }

    public static boolean isMmsType(int type) {
        // True only for ConnectivityManager.TYPE_MOBILE_MMS.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE_MMS:
                return true;
            default:
                return false;
        }
    }

    public static boolean hasWifiFlag(int flags) {
        // Tests bit 1 of a getNetworkFlags value, so 1, 3 and 5 all include wifi.
        return (flags & 1) == 1;
    }

    /** No network is connected or connecting (flags of getNetworkFlags). */
    public static boolean isNetworkClassZero(int flags) {
        return flags == 0;
    }

    /** A mobile network without wifi (flags of getNetworkFlags). */
    public static boolean isNetworkClassTwo(int flags) {
        // Example: 2 and 6 give true, while 3 and 0 give false.
        return (flags & 1) == 0 && (flags & 2) == 2;
    }

    /**
     * The connection as VideoUtils.NetWorkInfo (from getNetworkFlags): NO_CONNECT with no network,
     * ONLY_WIFI while Wi-Fi is connected, WIFI_MOBILE while only mobile (or other) data is.
     */
    public static VideoUtils.NetWorkInfo getNetWorkInfo(Context context) {
        int flags = getNetworkFlags(context);
        if (isNetworkClassZero(flags)) {
            return VideoUtils.NetWorkInfo.NO_CONNECT;
        }
        return hasWifiFlag(flags) ? VideoUtils.NetWorkInfo.ONLY_WIFI : VideoUtils.NetWorkInfo.WIFI_MOBILE;
    }

    public static boolean isWifiConnected(VideoUtils.NetWorkInfo info) {
        return info == VideoUtils.NetWorkInfo.ONLY_WIFI;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Same result as isNetworkConnected: true when any interface is connected, whatever its
        // type.
        return isNetworkConnected(context);
    }

    /** Restarts the play and VIP-check clocks; the plug-in service calls it when it stops. */
    public static void resetTimers() {
        // Both fields get one timestamp, so their elapsed times are measured from the same
        // instant.
        long now = System.currentTimeMillis();
        Constant.lastPlayTimeMillis = now;
        Constant.lastVipCheckMillis = now;
    }

    public static boolean isMobileType(int type) {
        // Only TYPE_MOBILE counts here, whereas isMobileNetworkType also accepts the MMS, SUPL,
        // DUN and HIPRI variants.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
                return true;
            default:
                return false;
        }
    }

    public static boolean isMobileNetworkType(int type) {
        // Both network scanners use this to set bit 2, so each listed mobile variant counts as
        // mobile.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE: // 0
            case ConnectivityManager.TYPE_MOBILE_MMS: // 2
            case ConnectivityManager.TYPE_MOBILE_SUPL: // 3
            case ConnectivityManager.TYPE_MOBILE_DUN: // 4
            case ConnectivityManager.TYPE_MOBILE_HIPRI: // 5
                return true;
        }
        return false;
    }

    public static boolean isWifiType(int type) {
        // Only TYPE_WIFI sets bit 1 in the scanners.
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return true;
        }
        return false;
    }

    public static String getConnectedTypeName(Context context) {
        // The context must not be null; the result is the type name of the first connected
        // interface in array order, or "" when none is connected.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String typeName = "";
        if (connectivity != null) {
            NetworkInfo[] networkInfos = connectivity.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        typeName = networkInfos[i].getTypeName();
                        break;
                    }
                }
            }
        }
        // getTypeName may return null, and this guard keeps the result non-null.
        if (typeName == null) {
            typeName = "";
        }
        return typeName;
    }

    /**
     * 判断当前手机是否有网络
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity;
        if (context != null) {
            // A null context gives false; any connected interface counts, including ones that are
            // neither wifi nor mobile.
            connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();
                if (networkInfo != null) {
                    for (int i = 0; i < networkInfo.length; i++) {
                        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * 获取SIM卡的运营商名字
     */
    public static String getSimOperatorName(Context context) {
        // The context must not be null. The local variable shadows the static operatorName, so
        // this method neither reads nor fills the getCarrierName cache.
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = tManager.getSimOperatorName();
        return operatorName;
    }

    /**
     * 当前网络是否可用
     *
     * @param context
     * @return 当前网络状态：1没有网络；0 wifi或其他网络；2仅移动网络且只允许wifi；3仅移动网络
     */
    public static int getNetworkCategory(Context context) {
        // Example: flags 1, 4 or 5 give 0; flags 0 give 1; flags 2 give 2 when wifi-only download
        // is on and 3 when it is off.
        int netState = getNetworkFlags(context);

        if (netState != 0) {
            if (((netState & 1) == 1) || ((netState & 4) == 4)) {
                return 0;
            }
        } else {
            return 1;
        }
        // Reached only for a mobile-only connection, so the download preference decides between 2
        // and 3.
        if (CommonUtil.isOnlyUseWifi(context)) {
            return 2;
        }
        return 3;
    }

    /**
     * labelsToString
     *
     * @return
     */
    public static String labelsToJson(ArrayList<LabelBean> listLabels) {
        // Each label becomes one key of a JSON object, so a repeated key keeps the last value; a
        // null or empty list gives "" rather than "{}".
        if (listLabels != null && listLabels.size() > 0) {
            JSONObject OJlabels = new JSONObject();
            for (LabelBean label : listLabels) {
                if (label != null) {
                    try {
                        // A key that JSONObject rejects throws JSONException, which is logged, and
                        // the label is skipped.
                        OJlabels.put(label.getKey(), label.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (OJlabels != null) {
                return OJlabels.toString();
            }
        }
        return "";
    }

    /**
     * 获取host端的版本号
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Reads the host package com.meizu.media.video through a package context and caches its
        // version name in Constant.deviceModel; the package manager is queried only while that
        // cache is empty.
        Context mHostContext = null;
        try {
            // The package context is created on every call, even when a cached value is already
            // present.
            mHostContext = context.createPackageContext("com.meizu.media.video",
                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        if (StringUtils2.isEmpty(Constant.deviceModel)) {
            String versionName;
            try {
                versionName = "";
                if (mHostContext != null) {
                    PackageManager packageManager = mHostContext.getPackageManager();
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(mHostContext.getPackageName(), 0);
                        versionName = packageInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        versionName = "";
                    }
                }
                // A null version name is stored as "", which still reads as empty, so the next
                // call tries again.
                Constant.deviceModel = versionName == null ? "" : versionName; //为空则恢复default值
            } catch (Exception e) {
            }
        }
        return Constant.deviceModel;
    }

    /**
     * 获取当前应用的版本号
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        // Same pattern as getVersionName, but for this app's own package, cached in
        // Constant.videoDirSuffix and refilled only while it equals "".
        if ("".equals(Constant.videoDirSuffix)) {
            String versionName;
            try {
                versionName = "";
                PackageManager packageManager = context.getPackageManager();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionName = "";
                }
                Constant.videoDirSuffix = versionName == null ? "" : versionName; //为空则恢复default值
            } catch (Exception e) {
            }
        }
        return Constant.videoDirSuffix;
    }

    /**
     * 初始化屏幕规格
     *
     * @param context
     */
    public static void initCachedValues(Context context) {
        // Warms the caches for the version name and the three bar heights, so later offset calls
        // read stored values.
        getAppVersionName(context);
        getStatusBarHeight(context);
        getActionBarHeight(context);
        getSplitActionBarHeight(context);
    }

    /**
     * 获取默认的存储路径
     *
     * @return
     */
    public static String getCacheDirPath() {
        // Absolute path of the storage directory that CommonUtils2 chooses.
        return CommonUtils2.getStorageDir().getAbsolutePath();
    }

    /**
     * 根据请求返回的列表ID，获取页面上出现的名称
     *
     * @param cId
     * @return
     */
    public static String getSearchSourceName(String cId) {
        ArrayList<SearchResultTypeBean> types = ConstansBean.searchSrcList;
        // Falls back to the id itself when the shared search-source list is empty or has no match,
        // so an unknown "99" returns "99".
        String title = cId;
        if (types != null && types.size() > 0) {
            for (SearchResultTypeBean type : types) {
                if (type != null && StringUtils2.contentEquals(type.getcId(), cId)) {
                    title = type.getcName();
                    break;
                }
            }
        }
        return title;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     */
    public static int getStatusBarHeight(Context context) {
        if (context != null) {
            if (context.getResources() != null) {
                if (context.getResources().getDisplayMetrics() != null) {
                    // Recomputes when the density stored in Constant.playbackSpeed differs from
                    // the current one, or when no height is cached yet (Constant.playerType <= 0);
                    // the result is stored in Constant.playerType.
                    if (Constant.playbackSpeed != context.getResources().getDisplayMetrics().density
                            || Constant.playerType <= 0) {
                        int statusBarHeight = 0;
                        try {
                            // Gets the framework's internal status_bar_height dimension id by
                            // reflection, then resolves it to pixels for the current density.
                            Object dimens = ReflectInnerHelper.invokeConstructor("com.android.internal.R$dimen", null);
                            int height = (Integer) ReflectInnerHelper.getField(dimens, "status_bar_height");
                            statusBarHeight = context.getResources().getDimensionPixelSize(height);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 反射失败时直接返回默认高度，不写入缓存
                            return context.getResources().getDimensionPixelSize(
                                    AppResources.Dimen.vb_common_status_bar_height);
                        }
                        Constant.playerType = statusBarHeight;
                    }
                }
            }
        }
        // With a null context, resources or metrics, this returns whatever is cached, which can be
        // 0.
        return Constant.playerType;
    }

    /**
     * 获取ActionBar高度
     *
     * @param context
     * @return
     */
    private static int getActionBarHeight(Context context) {
        if (context != null) {
            if (context.getResources() != null) {
                if (context.getResources().getDisplayMetrics() != null) {
                    // Same density test as getStatusBarHeight, with the cache in Constant.quality;
                    // the height comes from the theme's actionBarStyle attribute.
                    if (Constant.playbackSpeed != context.getResources().getDisplayMetrics().density || Constant.quality <= 0) {
                        int actionBarHeight = 0;
                        TypedArray actionbarSizeTypedArray = context.obtainStyledAttributes(null,
                                AppResources.StyleableRes.ActionBar, AppResources.AttrRes2.actionBarStyle, 0);
                        // getLayoutDimension returns the default 0 when the theme gives no height,
                        // and the next step replaces 0 with a fixed dimension.
                        actionBarHeight = actionbarSizeTypedArray.getLayoutDimension(AppResources.StyleableRes.ActionBar_height,
                                actionBarHeight);
                        // The TypedArray is recycled right after reading, before the fallback
                        // lookup.
                        actionbarSizeTypedArray.recycle();

                        if (actionBarHeight == 0) {
                            actionBarHeight = context.getResources().getDimensionPixelSize(
                                    AppResources.Dimen.mz_action_bar_default_height_appcompat);
                        }
                        Constant.quality = actionBarHeight;
                    }
                }
            }
        }
        return Constant.quality;
    }

    /**
     * 获取split ActionBar高度
     *
     * @param context
     * @return
     */
    public static int getSplitActionBarHeight(Context context) {
        int _splitActionBarHeight = 0;
        if (context != null) {
            if (context.getResources() != null) {
                if (context.getResources().getDisplayMetrics() != null) {
                    // The cache lives in Constant.screenOrientation; the cast to int truncates
                    // getDimension, so 48.7 px becomes 48.
                    if (Constant.playbackSpeed != context.getResources().getDisplayMetrics().density
                            || Constant.screenOrientation <= 0) {
                        _splitActionBarHeight = (int) context.getResources().getDimension(
                                AppResources.Dimen.mz_action_bar_default_height_appcompat_split);
                        Constant.screenOrientation = _splitActionBarHeight;
                    }
                }
            }
        }
        // The cached value is returned even when nothing was recomputed, so a null context yields
        // the last stored height.
        _splitActionBarHeight = Constant.screenOrientation;
        return _splitActionBarHeight;
    }

    /**
     * 使用应用上下文计算顶部偏移量
     *
     * @return
     */
    public static int getWindowOffset(boolean isHeaderFooterAnim) {
        // Same as the two-argument form, called with the application context.
        return getWindowOffset(AppContextHolder.getAppContext(), isHeaderFooterAnim);
    }

    /**
     * 根据状态栏和ActionBar的覆盖状态计算偏移量
     *
     * @param context
     * @param isHeaderFooterAnim
     * @return
     */
    public static int getWindowOffset(Context context, boolean isHeaderFooterAnim) {
        // The three getters run before the density is stored, so they compare against the old
        // density and refresh their caches after a change; storing the density first would make
        // them skip that refresh.
        getStatusBarHeight(context);
        getActionBarHeight(context);
        getSplitActionBarHeight(context);

        //获取当前密度,确保每次翻转时密度有变化才清理
        if (context != null) {
            if (context.getResources() != null) {
                if (context.getResources().getDisplayMetrics() != null) {
                    // The density is recorded only here, so the getters keep recomputing on every
                    // call until some getWindowOffset call stores it.
                    Constant.playbackSpeed = context.getResources().getDisplayMetrics().density;
                }
            }
        }


        int mNavigationTop = 0;
        // With header and footer animation, Constant.subtitleEnabled adds the status bar height
        // and Constant.danmakuEnabled adds the action bar height, so 72 and 144 px give 216;
        // without it, only the split bar height is added, and only when Constant.danmakuEnabled is
        // set.
        if (isHeaderFooterAnim) {
            if (Constant.subtitleEnabled) {
                mNavigationTop += Constant.playerType;
            }
            if (Constant.danmakuEnabled) {
                mNavigationTop += Constant.quality;
            }
        } else {
            if (Constant.danmakuEnabled) {
                mNavigationTop += Constant.screenOrientation;
            }
        }

        return mNavigationTop;
    }

    /**
     * 获取非覆盖模式下的偏移量
     * @param context
     * @return
     */
    public static int getNonOverlayOffset(Context context) {
        // Each height is added only when its flag is off: with both flags false the result is
        // status bar plus action bar height, and with both true it is 0. The density cache is not
        // updated here.
        getStatusBarHeight(context);
        getActionBarHeight(context);

        int mNavigationTop = 0;
        if (!Constant.subtitleEnabled) {
            mNavigationTop += Constant.playerType;
        }
        if (!Constant.danmakuEnabled) {
            mNavigationTop += Constant.quality;
        }

        return mNavigationTop;
    }

    public static void dismissDialog(Dialog dialog) {
        // 无需处理
    }

    /** A tablet: the smallest screen width is 600dp or more. */
    public static boolean isPad() {
        // smallestScreenWidthDp does not change with rotation, so a device counts as a tablet in
        // both orientations.
        return AppContextHolder.getAppContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Dialogs need no extra style; kept for the callers that ask for it. */
    public static void applyDialogStyle(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static int getOverlayOffset(boolean isHeaderFooterAnim) {
        // Delegates to getWindowOffset with the application context.
        return getWindowOffset(isHeaderFooterAnim);
    }

    public static int getBottomBarOffset(Context context, boolean isHeaderFooterAnim) {
        // Same value as getWindowOffset(context, isHeaderFooterAnim).
        return getWindowOffset(context, isHeaderFooterAnim);
    }

    public static int getContentOffset(Context context) {
        // Only the status bar height, recomputed when the density changed.
        return getStatusBarHeight(context);
    }

    public static int getSplitBarHeight(Context context) {
        return getSplitActionBarHeight(context);
    }

    public static int getTextWidth(String text, TextPaint paint) {
        // Pixel width of the text's bounding box; see measureTextWidth.
        return measureTextWidth(text, paint);
    }

    public static boolean isAdRemoved(MZConfigAdEntity config) {
        // Same check as isRemovedAd: true when the config equals an entry of the shared removed
        // list.
        return isRemovedAd(config);
    }

    /** An ad that was removed is not valid any more. */
    public static boolean isInvalidAd(MZConfigAdEntity config) {
        return isRemovedAd(config);
    }

    /**
     * Same rule as isValidId: null, "" and "0" are rejected.
     */
    public static boolean isCpId(String value) {
        return isValidId(value);
    }

    public static boolean isEqual(String value, String ref) {
        return isSameString(value, ref);
    }

    /** The network type (of ConnectivityManager) is wifi. */
    public static boolean isNetworkClassOne(int networkType) {
        return isWifiType(networkType);
    }

    public static boolean isSchemaSupported(Context context, String url) {
        // True only when some activity resolves an ACTION_VIEW intent for the URL.
        return canOpenUrl(context, url);
    }

    public static void markDownloadedVideos(ArrayList<ChannelProgramDetailVideoItemBean> videos) {
        markDownloadStatus(videos);
    }

    public static long parseLong(String value) {
        // Alias of parseLongOrZero, so bad input gives 0 instead of throwing.
        return parseLongOrZero(value);
    }

    public static void refreshCachedState() {
        // Reloads only while the shared notify flag is set; see refreshAllVideoList.
        refreshAllVideoList();
    }

    public static String sign(String params, Context context) {
        return encodeSignedParam(params, context);
    }

    public static String getDeviceSerial() {
        // Returns the serial cached in Constant.buildNumber, reading it on first use.
        return getSerial();
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String toIdString(String value) {
        return defaultIfEmptyZero(value);
    }

    /** getNetworkType's "-1": no wifi connection. */
    public static boolean isNoNetwork(String networkType) {
        // getNetworkType also returns "-1" for a mobile connection, so true here does not by
        // itself mean the device is offline.
        return "-1".equals(networkType);
    }

    /** The type (of ConnectivityManager) of the active network, -1 without one. */
    public static int getNetworkTypeFlags(Context context) {
        // Unlike the scanners above, this asks only for the active network; a null context,
        // manager or active network gives -1.
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    public static boolean checkNetwork(Context context) {
        return isNetworkConnected(context);
    }

    /** Whether a network is connected; without one, says so in a toast. */
    public static boolean checkNetworkAndToast(Context context) {
        boolean connected = isNetworkConnected(context);
        if (!connected && context != null) {
            // The toast is short and is shown only when a context is available.
            showToast(context, context.getString(AppResources.StringRes2.vb_noavailablenetwork), false);
        }
        return connected;
    }

    public static void showToast(Context context, String text, boolean longDuration) {
        // A null context does nothing; like any Toast, it must be created on a thread that has a
        // Looper.
        if (context != null) {
            android.widget.Toast.makeText(context, text,
                    longDuration ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** A tablet held upright. */
    public static boolean isPadPortrait() {
        // Orientation comes from the application context's configuration at the time of the call.
        return isPad() && AppContextHolder.getAppContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /** A device in a restricted mode of getNetworkMode (no device id, or China Mobile's build). */
    public static boolean isSpecialDevice() {
        // Modes 1 and 2 of getNetworkMode both count as special.
        return getNetworkMode() != 0;
    }

    /** Shares go out as the play URL for the special cooperation cp. */
    public static boolean useUrlShare() {
        return isSpecialCp();
    }

    public static String removeSlashes(String id) {
        // Removes every '/' character, so "a/b/c" gives "abc"; null and "" are returned unchanged.
        if (!StringUtils2.isEmpty(id)) {
            return id.replace("/", "");
        }
        return id;
    }

    /*
     * 类型映射：2 -> 1，3 -> 2，4 -> 3，其他 -> 0
     *
     * @param type
     *
     * @return
     */
    public static int mapSourceType(int type) {
        switch (type) {
        case 2:
            return 1;

        case 3:
            return 2;

        case 4:
            return 3;
        }

        return 0;
    }

    /**
     * 检查com.meizu.media.life是否安装，结果缓存在Constant中
     *
     * @return
     */
    public static boolean isLifeAppInstalled(Context context) {
        boolean isExist = false;
        // Constant.bufferSize holds a three-way answer: -1 unknown, 1 installed, 0 missing. Only
        // the unknown state queries the package manager, and a null context leaves it unknown and
        // returns false.
        if (Constant.bufferSize != -1) {
            isExist = (Constant.bufferSize != 0);
        } else {
            if (context != null) {
                try {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.meizu.media.life", 0);
                    Constant.bufferSize = info != null ? 1 : 0;
                    isExist = info != null;
                } catch (PackageManager.NameNotFoundException e) {
                    Constant.bufferSize = 0;
                    e.printStackTrace();
                }
            }
        }
        return isExist;
    }

    /**
     * 打开特别的页面
     *
     * @param videoId
     * @param context
     */
    public static void openLifeDetail(long videoId, Context context) {
        try {
            VideoLauncher.openMovieDetail(context, videoId);
        } catch (ActivityNotFoundException e) {
            // On ActivityNotFoundException the installed cache goes back to unknown, so the next
            // isLifeAppInstalled call checks again; other exceptions propagate.
            Constant.bufferSize = -1;
        }
    }

    public static ContentValues getNetInfoValues(Context context) {
        // The context must not be null; the Wi-Fi address and the two DHCP DNS servers are each
        // stored as dotted text built by ipToString.
        ContentValues values = new ContentValues(3);

        //使用api获取ip和dns
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo winfo = wm.getConnectionInfo();
        int ipInt = winfo.getIpAddress();

        String ipStr = ipToString(ipInt);
        values.put("ip", ipStr);

        DhcpInfo dhcpInfo = wm.getDhcpInfo();

        String dns1 = ipToString(dhcpInfo.dns1);
        String dns2 = ipToString(dhcpInfo.dns2);

        values.put("dns1", dns1);
        values.put("dns2", dns2);
        Log.i("CloudUtils", "getNetInfo, ip:" + ipInt + ",ipStr:" + ipStr + ",dns1:" + dns1 + ",dns2:" + dns2);
        return values;
    }

    /**
     * 将int的ip类型的转换为string类型
     *
     * @param ip
     * @return
     */
    private static String ipToString(int ip) {
        StringBuilder builder = new StringBuilder();
        builder.append(ip & 0xff).append('.');
        builder.append((ip >> 8) & 0xff).append('.');
        builder.append((ip >> 16) & 0xff).append('.');
        builder.append((ip >> 24) & 0xff);
        return builder.toString();
    }

    /**
     * 获取host
     *
     * @param httpUrl：url
     */
    public static String getUrlHost(String httpUrl) {
        // A malformed or null URL is logged and gives "", as does a URL with no host.
        String host = "";
        try {
            URL url = new URL(httpUrl);
            host = url.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * 根据url返回host地址
     *
     * @param hostName
     * @return
     */
    public static String getHostAddress(String hostName) {
        String ip = "";
        try {
            // InetAddress.getByName can block on a DNS lookup, so it must not run on the main
            // thread; any failure gives "", and a literal IP comes back as it is.
            InetAddress addr = InetAddress.getByName(hostName);
            ip = addr.getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 是否存在/data/misc/MeizuVideo标记文件
     *
     * @return
     */
    public static boolean hasMeizuVideoFlag() {
        try {
            // Only the existence of the file matters; an exception during the check, such as a
            // SecurityException, counts as absent.
            File strFile = new File("/data/misc/MeizuVideo");
            return strFile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取支持移动联通
     *
     * @return
     */
    public static boolean isChinaMobile() {
        return CommonUtils2.isChinaMobile();
    }

    /**
     * 带分割符的拼接码
     *
     * @param objects
     * @return
     */
    public static String joinWithAt(Object... objects) {
        // Only non-empty String arguments are joined; other types and empty strings are skipped,
        // so ("a", 3, "", "b") gives "a@b".
        String resValue = "";
        if (objects != null) {
            for (Object data: objects) {
                if (data instanceof String) {
                    String m = data.toString();
                    if (!StringUtils2.isEmpty(m)) {
                        if (!StringUtils2.isEmpty(resValue)) {
                            resValue += "@";
                        }
                        resValue += m;
                    }
                }
            }
        }
        return resValue;
    }

    /**
     * 获取编码后的设备型号
     *
     * @return
     */
    public static String getEncodedDeviceInfo() {
        String deviceModel = CommonUtils2.getModel();
        try {
            // URLEncoder turns spaces into '+' and escapes other reserved characters, so "M 15"
            // becomes "M+15".
            deviceModel = URLEncoder.encode(deviceModel, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return deviceModel;
    }

    /**
     * 获取编码后的Build.DISPLAY
     *
     * @param context
     */
    public static String getBuildDisplay(Context context) {
        // Encoded once and cached in Constant.deviceId; if encoding failed, the raw Build.DISPLAY
        // would stay cached.
        if (Constant.deviceId == null) {
            Constant.deviceId = Build.DISPLAY;
            try {
                Constant.deviceId = URLEncoder.encode(Constant.deviceId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return Constant.deviceId;
    }

    /**
     * 获取屏幕分辨率，高*宽
     *
     * @param context
     * @return
     */
    public static String getScreenSize(Context context) {
        // Cached in Constant.appVersion on the first call, so later rotations keep the first
        // orientation's order; height comes first, as in "2340*1080".
        if (Constant.appVersion == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            Constant.appVersion = heightPixels + "*" + widthPixels;
        }
        return Constant.appVersion;
    }

    /**
     * 获取序列号
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static String getSerialNumber(Context context) {
        if (Constant.buildNumber == null) {
            // Fills the same Constant.buildNumber cache that getSerial checks before it reads
            // anything.
            Constant.buildNumber = getSerial();
        }
        return Constant.buildNumber;
    }

    /**
     * 返回序列号
     *
     * @return
     */
    @SuppressWarnings("deprecation")
    public static String getSerial() {
        if (Constant.buildNumber == null) {
            // On Android O and later both branches call Build.getSerial, which needs the
            // phone-state permission and throws SecurityException without it. Earlier releases
            // read ro.serialno when the manufacturer is "Meizu" and Build.SERIAL otherwise.
            if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Constant.buildNumber = Build.getSerial();
                } else {
                    Constant.buildNumber = getSystemProperty("ro.serialno", null);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Constant.buildNumber = Build.getSerial();
                } else {
                    Constant.buildNumber = Build.SERIAL;
                }
            }
        }
        return Constant.buildNumber;
    }

    /**
     * 通过反射读取系统属性，未设置时返回defValue
     *
     * @param propName
     * @param defValue
     * @return SystemProperties.get(key, defValue);
     */
    public static String getSystemProperty(String propName, String defValue) {
        // Calls the hidden android.os.SystemProperties.get(key, default) by reflection, since it
        // is not part of the public SDK.
        String value = (String) ReflectInnerHelper.invokeMethod(ReflectCache.forName("android.os.SystemProperties"), null,
                "get", new Class[] { String.class, String.class },
                new Object[] { propName, defValue });
        return value;
    }

    /**
     * 根据策略获取设备的imei
     *
     * @param context
     * @return
     */
    public static String getDeviceIdentifier(Context context) {
        String deviceId2 = "";
        // When restricted, the result is "". The restriction is lifted only when isChinaMobile()
        // holds and the marker file exists. Otherwise the result comes from getAccountIdOrImei, which is
        // never empty.
        boolean isRestricted = CommonUtils2.isDeviceIdRestricted();
        if (isChinaMobile() && hasMeizuVideoFlag()) {
            isRestricted = false;
        }
        if (!isRestricted) {
            deviceId2 = getAccountIdOrImei(context);
        }
        return deviceId2;
    }

    /**
     * 获取支持的版本号
     *
     * @return
     */
    public static int getSupportSdkCp() {
        // Constant.networkType caches the host's integer meta-data, with -1 meaning not read;
        // Bundle.getInt returns 0 for a missing key, so an absent entry is cached as 0 and is not
        // read again.
        if (Constant.networkType == -1) {
            Context app = AppContextHolder.getAppContext();
            try {
                ApplicationInfo ai = app.getPackageManager().getApplicationInfo("com.meizu.media.video",
                        PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                Constant.networkType = bundle.getInt("com.meizu.media.video.support_sdk_cp");
                Log.d("CommonUtil", "video onCreate sdk value: " + Constant.networkType);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
            }
        }
        return Constant.networkType;
    }

    /**
     * 获取UA，以MeizuYouku;设备号;厂商;设备型号;系统名称;系统版本号;产品名称;产品版本号
     */
    public static String getUserAgent() {
        // Eight fields are joined by ';' with no trailing separator; three are fixed strings, and
        // the rest come from the Android id, build model, OS release, app label and app version
        // name.
        StringBuilder sb = new StringBuilder();
        sb.append("MeizuYouku;");
        //设备号
        sb.append(getAndroidId(AppContextHolder.getAppContext()));
        sb.append(";");
        //厂商
        sb.append("Meizu");
        sb.append(";");
        //型号
        sb.append(Build.MODEL);
        sb.append(";");
        //系统名称
        sb.append("Android");
        sb.append(";");
        //系统版本名称
        sb.append(Build.VERSION.RELEASE);
        sb.append(";");
        //应用名称
        sb.append(CommonUtil.getAppLabel(AppContextHolder.getAppContext()));
        sb.append(";");
        //应用版本
        sb.append(CommonUtil.getAppVersionName(AppContextHolder.getAppContext()));
        return sb.toString();
    }

    private static String getAndroidId(Context context) {
        // Settings.Secure.ANDROID_ID; on Android O and later its value differs between apps signed
        // with different keys.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取应用名称
     */
    private static String getAppLabel(Context context) {
        // getApplicationLabel falls back to the package name when the application has no label.
        ApplicationInfo info = null;
        PackageManager pm = null;
        try {
            pm = context.getPackageManager();
            //应用信息
            info = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) pm.getApplicationLabel(info);
    }

    /**
     * 获取flyme系统版本号
     */
    public static String getFlymeVersion() {
        // Runs a getprop process and reads the first line of its output; "flyme 7" is returned
        // when the command fails or prints an empty line.
        String displayId = "flyme 7";
        String lineData = "";
        BufferedReader bufReader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop ro.build.display.id");
            bufReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if ((lineData = bufReader.readLine()) != null && !StringUtils2.isEmpty(lineData)) {
                displayId = lineData.trim();
            }
        } catch (Exception e) {
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return displayId;
    }

    /**
     * 返回host端VersionCode
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        Context mHostContext = null;
        try {
            mHostContext = context.createPackageContext("com.meizu.media.video",
                    Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // The host version code is cached in Constant.maxDownloadCount, with -1 meaning unset; if
        // the host package cannot be found, the default 581 is cached and kept.
        if (Constant.maxDownloadCount == -1) {
            int versionCode;
            try {
                versionCode = 581;
                if (mHostContext != null) {
                    PackageManager packageManager = mHostContext.getPackageManager();
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(mHostContext.getPackageName(), 0);
                        versionCode = packageInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                Constant.maxDownloadCount = versionCode; //为空则恢复default值
            } catch (Exception e) {
            }
        }
        return Constant.maxDownloadCount;
    }

    /**
     * 返回VersionCode
     *
     * @param context
     */
    public static int getVersionCode(Context context) {
        // This app's version code is cached in Constant.maxConcurrentTasks, with -1 meaning unset;
        // the fallback 581 is cached when the lookup fails.
        if (Constant.maxConcurrentTasks == -1) {
            int versionCode;
            try {
                versionCode = 581;
                PackageManager packageManager = context.getPackageManager();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    versionCode = packageInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Constant.maxConcurrentTasks = versionCode; //为空则恢复default值
            } catch (Exception e) {
            }
        }
        return Constant.maxConcurrentTasks;
    }

    /**
     * 插件下载对应的渠道meta-data
     *
     * @param sourceMetaName
     * @return
     */
    public static int getPluginVersionCode(String sourceMetaName) {
        // Only one key is cached: Constant.appChannel remembers which meta-data key
        // Constant.currentSourceIndex belongs to, so asking for another key clears the value and
        // reads again, and alternating between keys reads every time.
        if (!StringUtils2.contentEquals(Constant.appChannel, sourceMetaName)) {
            //如果跟上一个参数传递不一样，分开缓存
            Constant.currentSourceIndex = -1;
        }
        if (Constant.currentSourceIndex == -1) {
            Context app = AppContextHolder.getAppContext();
            try {
                ApplicationInfo ai = app.getPackageManager().getApplicationInfo("com.meizu.media.video",
                        PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                Constant.currentSourceIndex = bundle.getInt(sourceMetaName);
                // The key is recorded only after a successful read, so a failed lookup keeps the
                // old key with -1; a missing entry reads as 0 and is cached.
                Constant.appChannel = sourceMetaName;
                Log.d("CommonUtil", "video onCreate sPluginVersionCode: " + Constant.currentSourceIndex);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
            }
        }
        return Constant.currentSourceIndex;
    }

    /**
     * 获取clientId
     *
     * @return
     */
    public static String getYoutubeClientId() {
        // Null means not read; a missing client_id entry also reads as null, so the lookup repeats
        // on every call until a value exists.
        if (Constant.sessionKey == null) {
            Context app = AppContextHolder.getAppContext();
            try {
                ApplicationInfo ai = app.getPackageManager().getApplicationInfo("com.meizu.media.video",
                        PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                Constant.sessionKey = bundle.getString("client_id");
                Log.d("CommonUtil", "video onCreate ytClientID: " + Constant.sessionKey);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
            }
        }
        return Constant.sessionKey;
    }

    /**
     * 根据cp_cp_code，cp_vid取值
     *
     * @param cpInfo：cp_info
     * @param cp:cp_cp_code
     * @return 可能为空；不含@时返回原字符串
     */
    public static String getCpVid(String cpInfo, int cp) {
        // cpInfo is a comma-separated list of code@vid pairs, and the first entry whose trimmed
        // text starts with the code plus '@' wins: "6@abc, 7@xyz" with cp 7 gives "xyz". Text
        // without '@' is returned whole, and a code with no pair gives null.
        String resValue = cpInfo;
        if (cpInfo.contains("@")) {
            resValue = null;
            String[] cpfs = cpInfo.split(",");
            for (String c : cpfs) {
                if (c.trim().startsWith(cp + "@")) {
                    String[] cpVid = c.split("@");
                    // An entry with more than one '@', such as "7@a@b", splits into three parts
                    // and is skipped.
                    if (cpVid.length == 2) {
                        resValue = cpVid[1];
                        break;
                    }
                }
            }
            if (resValue == null) {
                Log.e("CommonUtil", "getCpVid Error:" + cpInfo + "   " + cp);
            }
        }
        return resValue;
    }

    public static String mapCpCode(int type) {
        // Maps internal types to cp codes: 0 to "2", 3 to "6", 4 to "7", 5 to "8"; any other type,
        // such as 1 or 2, gives null.
        if (type == 0) {
            return "2";
        }

        if (type == 3) {
            return "6";
        }

        if (type == 4) {
            return "7";
        }

        if (type == 5) {
            return "8";
        }

        return null;
    }

    public static int fromCpCode(String cpcode) {
        // Inverse of mapCpCode, so fromCpCode(mapCpCode(4)) is 4; unknown or null codes give -1,
        // and markDownloadStatus uses the result to build its keys.
        if (StringUtils2.contentEquals("6", cpcode)) {
            return 3;
        }

        if (StringUtils2.contentEquals("7", cpcode)) {
            return 4;
        }

        if (StringUtils2.contentEquals("2", cpcode)) {
            return 0;
        }

        if (StringUtils2.contentEquals("8", cpcode)) {
            return 5;
        }

        return -1;
    }

    /**
     * 获取支持vip
     *
     * @return
     */
    public static int getSupportVip() {
        // Constant.fontSize caches the host's support_vip meta-data, with -1 meaning unread; a
        // missing key is cached as 0.
        if (Constant.fontSize == -1) {
            Context app = AppContextHolder.getAppContext();
            try {
                ApplicationInfo ai = app.getPackageManager().getApplicationInfo("com.meizu.media.video",
                        PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                Constant.fontSize = bundle.getInt("com.meizu.media.video.support_vip");
                Log.d("CommonUtil", "video onCreate vip value: " + Constant.fontSize);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
            }
        }
        return Constant.fontSize;
    }

    /**
     * 检查权限，如果启动权限不存在，直接跳转到魅族安全中心的设置权限的页面
     *
     * @param activity 当前activity
     * @return true 权限已经开启，false 提示应用没有开启权限
     */
    public static boolean checkSecurityPermission(final Activity activity) {
        // The dialog appears only when the permission is missing, and the method returns at once
        // without waiting for the user, so false means the prompt is on screen.
        boolean granted = SystemBarUtils.isPermissionGranted();
        if (!granted) {
            new AlertDialog.Builder(activity, AppResources.style.Theme_Flyme_AppCompat_Light_Dialog_Alert).setTitle(
                   AppResources.StringRes2.vb_mz_permission_setting_dialog_message).setPositiveButton(
                    AppResources.StringRes2.vb_mz_permission_setting_dialog_set,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (activity != null) {
                                // On API 23 and later the positive button marks the jump in
                                // PlayerOutDataBean and opens the security app's per-package page
                                // in a new task; on older releases it starts nothing.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    PlayerOutDataBean.getInstance().setmIsJumpPermissionPage(true);
                                    Intent intent = new Intent();
                                    intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
                                    intent.putExtra("packageName",
                                            activity.getPackageName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                }
                            }
                        }
                    }).setNegativeButton(AppResources.StringRes2.mc_cancel_button_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
        return granted;
    }

    /**
     * 检查是否有网络，如果无网络，提示打开网络
     *
     * @param activity 当前activity
     * @return true，已有网络连接；false,无网络
     */
    public static boolean checkWifiSettingDialog(final Activity activity) {
        // The activity also serves as the context for the network check; the positive button opens
        // the general Settings screen rather than the Wi-Fi page.
        boolean isNetworkConnected = isNetworkConnected(activity);
        if (!isNetworkConnected) {
            new AlertDialog.Builder(activity).setTitle(
                    AppResources.StringRes2.mz_wif_setting_dialog_message).setPositiveButton(
                    AppResources.StringRes2.mz_wif_setting_dialog_set,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent("android.settings.SETTINGS");
                            activity.startActivity(intent);
                        }
                    }).setNegativeButton(AppResources.StringRes2.mc_cancel_button_text,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }

        return isNetworkConnected;
    }

    /**
     * 显示在线功能对话框
     *
     * @param context:上下文
     * @param isEmputed
     * @param isBlack
     * @param client:回调
     * @return false表示显示了对话框
     */
    public static boolean showOnlineFunctionDialog(Context context, boolean isEmputed, boolean isBlack,
            OnlineFunctionDialog.Callback2 client, String youkuId) {
        // When DialogManager suppresses dialogs, nothing is created, and the same flag is
        // returned, so true means no dialog was shown.
        boolean isShow = DialogManager.getInstance().isDialogSuppressed();
        if (!isShow) {
            OnlineFunctionDialog functionDialog = new OnlineFunctionDialog(context, isEmputed, isBlack, client, youkuId);
            functionDialog.show();
        }
        return isShow;
    }

    public static void showAlertDialog(Activity activity, String text, boolean cancel) {
        Dialog dialog = new AlertDialog.Builder(activity).setTitle(text).setPositiveButton(
                AppResources.StringRes2.mc_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // A non-cancelable dialog ignores back presses and outside taps, so only its button closes
        // it.
        dialog.setCancelable(cancel);
        dialog.show();
    }

    public static String formatTime(long orgTime, long comparyTime) {
        String timeText = "";
        GregorianCalendar c1 = new GregorianCalendar();
        c1.setTimeInMillis(orgTime);
        GregorianCalendar c2 = new GregorianCalendar();
        c2.setTimeInMillis(comparyTime);

        // Gives a relative label for orgTime as seen from comparyTime: a different year shows the
        // full date; the same month with a day gap under 3 shows minutes, hours, yesterday or the
        // day before; anything else shows month and day.
        if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR)) {//跨年
            // A new SimpleDateFormat is created on each call with the default locale and time
            // zone, which are the same zone the calendars use.
            timeText = new SimpleDateFormat("yyyy-MM-dd")
                    .format(orgTime);
        } else if (c2.get(Calendar.MONTH) == c1.get(Calendar.MONTH)
                && c2.get(Calendar.DAY_OF_MONTH) - c1.get(Calendar.DAY_OF_MONTH) < 3) {
            // Example: 90 seconds earlier gives "1分钟前", 7200 seconds gives "2小时前", and 30 hours
            // earlier on the previous calendar day gives "昨天".
            long amin = (comparyTime - orgTime) / (1000);
            if (amin < 60)
                timeText = "刚刚";
            else if (amin < 60 * 60)
                timeText = amin / 60 + "分钟前";
            else if (amin < 60 * 60 * 24)
                timeText = amin / 60 / 60 + "小时前";
            else {
                int d1 = c2.get(Calendar.DAY_OF_MONTH);
                int d2 = c1.get(Calendar.DAY_OF_MONTH);

                if ((d1 - d2) == 1)
                    timeText = "昨天";
                else if ((d1 - d2) == 2)
                    timeText = "前天";
                else
                    timeText = new SimpleDateFormat("MM-dd")
                            .format(orgTime);
            }

        } else {
            timeText = new SimpleDateFormat("MM-dd")
                    .format(orgTime);
        }

        return timeText;
    }

    /**
     * 对获取的tjid添加合法性验证
     */
    public static String encodeSignedParam(String tjid, Context context) {
        // Joins device id, serial and tjid with '&', encrypts that text with XXTEA into hex, then
        // URL-encodes it; ids "0", a serial and "42" become "0&<serial>&42" before encryption.
        String result = String.format("%s&%s&%s",
                getDeviceId(context), getSerial(), tjid);
        result = XxteaCipher.encryptToHex(
                result, "YOUR_SIGN_KEY");
        try {
            result = URLEncoder.encode(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isSpecialCp() {
        // True only when the shared cp bean exists and its r_cp equals 32; isCpIdMatched applies
        // the same test.
        return ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32;
    }

    /**
     * 初始化window属性
     */
    public static void initWindowAttributes(Window window) {
        // Must run before the window's content is set, because requestFeature throws once the
        // decor exists; such an exception is caught below, and the steps after it in this block
        // are skipped.
        try {
            window.setFormat(PixelFormat.TRANSLUCENT);
            int sdkVersion = Build.VERSION.SDK_INT;
            Log.d("CommonUtil", " sdkVersion=" + sdkVersion);
            // Sets Constant.subtitleEnabled, which the offset methods read to decide whether the
            // status bar height is added.
            if (!isBeforeFlyme4()) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                Constant.subtitleEnabled = true;
            } else {
                Constant.subtitleEnabled = false;
            }
            // API 16 and later request the overlay action bar and set Constant.danmakuEnabled,
            // which makes the offsets add the action bar height.
            if (sdkVersion >= 16) {
                window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
                Constant.danmakuEnabled = true;
            } else {
                Constant.danmakuEnabled = false;
            }
            // On Lollipop and later the translucent flag set above is cleared and replaced by a
            // transparent status bar that the window draws itself, with a full-screen stable
            // layout; KitKat keeps the translucent flag.
            if (StatusBarUtil.isTranslucentSupported()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }

            // On Android P and later, content may extend into the display cutout along the short
            // edges.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams mWindowAttributes= window.getAttributes();
                mWindowAttributes.layoutInDisplayCutoutMode=
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(mWindowAttributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("CommonUtil", "initWindowAttribute Constant.overlayStatusBar=" + Constant.subtitleEnabled
                + " Constant.overlayActionBar=" + Constant.danmakuEnabled);
    }

    /**
     * 为了设置状态栏的透明度 WindowManager.LayoutParams.FLAG_Translucent_STATUS
     * 通过反射设置
     */
    public static void setTranslucentFlag(Activity activity, boolean on) {
        try {
            // Edits the window attributes' flag word by reflection: before KitKat the vendor field
            // meizuFlags with bit 64, from KitKat on the standard flags field with
            // FLAG_TRANSLUCENT_STATUS.
            WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
            int bits = 0;
            int flag;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                bits = (Integer) ReflectInnerHelper.getField(winParams, "meizuFlags");
                flag = 64;
            } else {
                bits = (Integer) ReflectInnerHelper.getField(winParams, "flags");
                flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            // Turning the flag on ORs the bit in, and turning it off ANDs with its complement, so
            // other bits keep their values.
            if (on) {
                bits |= flag;
            } else {
                bits &= ~flag;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ReflectInnerHelper.setField(winParams, "meizuFlags", bits);
            } else {
                ReflectInnerHelper.setField(winParams, "flags", bits);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isBeforeFlyme5() {
        String os = Build.DISPLAY;
        boolean flag = false;
        if (!StringUtils2.isEmpty(os)) {
            //Flyme OS 4.x
            //Flyme OS4.Y X.Z.R Beta
            //Flyme OS 4.Y X.Z.R Beta
            flag = os.matches(".*Flyme[OS_\\s]*[^0-9]*[1-4]\\..*");
        }
        Log.d("CommonUtil", " isBeforeFlyme5 os=" + os + " flag=" + flag);
        int sdkVersion = Build.VERSION.SDK_INT;
        // Any release before Lollipop counts as before Flyme 5, whatever the display string says.
        if (sdkVersion < Build.VERSION_CODES.LOLLIPOP)
            flag = true;
        Log.d("CommonUtil", " isBeforeFlyme5 os=" + os + " flag=" + flag + " sdkVersion=" + sdkVersion);
        return flag;
    }

    /**
     * 检查是否是4.0以下版本系统
     *
     * @return
     */
    public static boolean isBeforeFlyme4() {
        String os = Build.DISPLAY;
        boolean flag = false;
        if (!StringUtils2.isEmpty(os)) {
            //Flyme OS 4.x
            //Flyme OS4.Y X.Z.R Beta
            //Flyme OS 4.Y X.Z.R Beta
            flag = os.matches(".*Flyme[OS_\\s]*[^0-9]*[1-3]\\..*");
        }
        Log.d("CommonUtil", " isBeforeFlyme4 os=" + os + " flag=" + flag);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.KITKAT)
            flag = true;
        Log.d("CommonUtil", " isBeforeFlyme4 os=" + os + " flag=" + flag + " sdkVersion=" + sdkVersion);
        return flag;
    }

    /**
     * 添加格式化数字
     *
     * @param num
     * @return
     */
    public static String formatCount(int num) {
        String lang = Locale.getDefault().getLanguage();
        // Only the language code is compared, so zh_CN and zh_TW both use the Chinese style.
        if ("zh".equals(lang)) {//只对中文生效
            return formatCountZh(num);
        }

        return formatCountEn(num);

    }

    public static String formatCountZh(int num) {
        StringBuilder builder = new StringBuilder();
        int rest;
        // From 10000 to 99999, one truncated decimal is kept: 12345 gives "1.2万", and 10050 gives
        // "1万" because the tenths digit is 0.
        if (num >= 10000 && num < 100000) {
            rest = num / 10000;
            int decimal = num % 10000 * 10 / 10000;
            builder.append(rest);
            if (decimal > 0) {
                builder.append(".");
                builder.append(decimal);
            }
            builder.append("万");
        } else if (num >= 100000 && num < 100000000) {
            builder.append(num / 10000);
            builder.append("万");
        } else if (num > 100000000) {
            builder.append("9999万+");
        } else {
            builder.append(num);
        }
        return builder.toString();
    }

    public static String formatCountEn(int num) {
        StringBuilder builder = new StringBuilder();
        int rest;
        // Same scheme with K and M: 1234 gives "1.2K", 12345 gives "12K", 1500000 gives "1.5M",
        // 12345678 gives "12M", above 999999999 gives "1000M+", and anything below 1000 prints
        // unchanged.
        if (num >= 1000 && num < 10000) {
            rest = num / 1000;
            int decimal = num % 1000 * 10 / 1000;
            builder.append(rest);
            if (decimal > 0) {
                builder.append(".");
                builder.append(decimal);
            }
            builder.append("K");
        } else if (num >= 10000 && num < 1000000) {
            builder.append(num / 1000);
            builder.append("K");
        } else if (num >= 1000000 && num < 10000000) {
            rest = num / 1000000;
            int decimal = num % 1000000 * 10 / 1000000;
            builder.append(rest);
            if (decimal > 0) {
                builder.append(".");
                builder.append(decimal);
            }
            builder.append("M");
        } else if (num >= 10000000 && num <= 999999999) {
            builder.append(num / 1000000);
            builder.append("M");
        } else if (num > 999999999) {
            builder.append("1000M+");
        } else {
            builder.append(num);
        }
        return builder.toString();
    }

    /**
     * 返回应用前台状态
     *
     * @return
     */
    public static boolean isAppForeground() {
        // Process names are compared with the package name, so only the main process counts; on
        // Android 5.0 and later getRunningAppProcesses lists only the caller's own processes.
        ActivityManager am = (ActivityManager) AppContextHolder.getAppContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = AppContextHolder.getAppContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess: runningAppProcesses) {
                if (appProcess.processName.equals(currentPackageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取网络运营类型
     * @return 2、1或0
     */
    public static int getNetworkMode() {
        int netState = 0;
        // Gives 2 when device ids are restricted, otherwise 1 when isChinaMobile() holds and the
        // marker file is missing, otherwise 0; the restriction check comes first.
        if (CommonUtils2.isDeviceIdRestricted()) {
            netState = 2;
        } else if (isChinaMobile() && !hasMeizuVideoFlag()) {
            netState = 1;
        } else {
            netState = 0;
        }
        return netState;
    }

    /**
     * 判断是否有预畅看的页面
     * @param pageUrl
     * @return
     */
    public static boolean isPrePage(String pageUrl) {

        boolean isPrePage = false;
        // Exact string match against the configured pre-page list; a null config or list gives
        // false.
        if (ConstansBean.sConfigBean != null) {
            List<String> lst = ConstansBean.sConfigBean.getPrePages();
            if (lst != null) {
                isPrePage = lst.contains(pageUrl);
            }
        }

        return isPrePage;
    }

    /**
     * 是否已经登录账号
     *
     * @return
     */
    public static boolean isLoggedIn() {
        return AccountHelper.isLoggedIn(AppContextHolder.getAppContext());
    }

    /**
     * 优先获取登录账户的id，为空时返回"0"
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        // An account id is preferred whenever an account exists, even when not logged in;
        // otherwise the system device id is used, and an empty result becomes "0".
        if (AccountHelper.isLoggedIn(context) || AccountHelper.hasAccount(context)) {
            deviceId = AccountHelper.getAccountId(context);
        } else {
            deviceId = getDeviceIdFromSystem(context);
        }
        return StringUtils2.isEmpty(deviceId) ? "0" : deviceId;
    }

    /**
     * 获取系统设备vid
     *
     * @param context
     * @return String
     */
    private static String getDeviceIdFromSystem(Context context) {
        String deviceId = "";
        try {
            // A fresh id from CommonUtils2 is cached and persisted; when none can be read, the
            // cached or persisted id is used instead, so a device that once reported an id keeps
            // reporting it.
            deviceId = CommonUtils2.getDeviceId(context);
        } catch (Exception e) {
            deviceId = "";
        }
        if (StringUtils2.isEmpty(deviceId)) {
            deviceId = getCachedImei();
        } else {
            cacheImei(deviceId);
        }

        return deviceId;
    }


  private static String getCachedImei() {
        Log.d("CommonUtil", "sDeviceImei = " + deviceImei);
        // Loads the persisted value into deviceImei while the memory cache is empty.
        if (StringUtils2.isEmpty(deviceImei)) {
            deviceImei = VideoDataStore.getMasterImei();
        }
        return deviceImei;
    }

   private static void cacheImei(String imei) {
        // Only the first non-empty id is stored; a later, different id does not replace it.
        if (StringUtils2.isEmpty(deviceImei)){
            deviceImei = imei;
            VideoDataStore.saveMasterImei(imei);
        }
    }

    /**
     * 优先获取登录账户的id，为空时返回"0"
     *
     * @param context
     * @return unique device ID
     */
    public static String getAccountIdOrImei(Context context) {
        String deviceId = "";
        // This mirrors getDeviceId but falls back to the telephony id instead of the system
        // id. It never returns an empty string.
        if (AccountHelper.isLoggedIn(context) || AccountHelper.hasAccount(context)) {
            deviceId = AccountHelper.getAccountId(context);
        } else {
            deviceId = getImei(context);
        }
        return StringUtils2.isEmpty(deviceId) ? "0" : deviceId;
    }

    /**
     * 将list转化为指定大小，方便分页加载更多时候，异常删除数据
     * @param list 数据list，如果为空，或者数据小于size，不处理
     * @param size 分页中每页的大小
     */
    public static void trimList(List list, int size) {
        // Removes from the tail down to index size, so a list of 25 with size 20 keeps items 0 to
        // 19; removing from the end avoids shifting the remaining elements.
        if (list != null && list.size() > size) {
            int i = list.size() - 1;
            while (i > size - 1) {
                list.remove(i);
                i--;
            }
        }
    }

    /**
     * 判断是否可以处理Uri
     *
     * @param context
     * @param url
     * @return
     */
    public static boolean canOpenUrl(Context context, String url) {
        boolean canHandle =false;
        // A null or empty URL gives false without asking the package manager.
        if (!StringUtils2.isEmpty(url)){
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            ComponentName info = intent.resolveActivity(context.getPackageManager());
            if (info != null) {
                canHandle =true;
            }
        }
        return canHandle;
    }

    /**
     * 格式化倍速，保留1或2位小数，整数去掉小数点
     *
     * @param speed
     * @return
     */
    public static String formatDecimal(BigDecimal speed) {
        StringBuilder strSpeed = new StringBuilder();
        // The fractional part decides the scale: 1.50 gives "1.5", 1.25 gives "1.25", and 2.00
        // gives "2". Values that need more places are first rounded half up to two, so 1.255
        // gives "1.26".
        speed = speed.setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal doubleSpeed = speed.remainder(BigDecimal.ONE);    //取小数位
        if (doubleSpeed.signum() != 0) {//如果不是整数
            // Shifts the fraction one place: 0.50 becomes 5.0 with remainder 0, so one decimal is
            // enough, while 0.25 becomes 2.5 with remainder 0.5, so two are kept.
            BigDecimal two_spped = doubleSpeed.movePointRight(1).remainder(BigDecimal.ONE);
            // ROUND_UNNECESSARY cannot throw here, because the digit being dropped is already
            // known to be zero after the earlier two-place rounding.
            int roundType = BigDecimal.ROUND_UNNECESSARY;
            if (two_spped.signum() == 0) {//只有一位小数
                strSpeed.append(speed.setScale(1, roundType));
            } else {
                strSpeed.append(speed.setScale(2, roundType));
            }//保留两位小数
        } else {//是整数，直接去掉小数点
            // intValue drops the zero fraction, so 2.00 gives "2".
            strSpeed.append(speed.intValue());
        }
        return strSpeed.toString();
    }

    public static int measureTextWidth(String text, TextPaint paint) {
        // Width of the tight glyph bounds, which can be smaller than Paint.measureText because it
        // leaves out the side bearings.
        Rect bound = new Rect();
        paint.getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }

    /**
     * 批量读取已下载列表
     *
     */
    public static void refreshAllVideoList() {
        // Runs only while the shared flag asks for a refresh, then clears the flag, so later calls
        // skip the database until it is set again; each run also puts the cache root at the front
        // of Constant's storage directory list.
        if (ConstansBean.mIsFisrtOrCachedVideoNotify) {
            Constant.listStorageDirectories().add(0, Constant.StoragePaths.cacheRootDir);
            int[] downloadStatus = {3, 4, 5};
            if (ConstansBean.allVideo != null) {
                ConstansBean.allVideo.clear();
            }
            // Loads the keys of local videos with download statuses 3, 4 and 5 into
            // ConstansBean.allVideo, which markDownloadStatus reads.
            ConstansBean.allVideo = VideoDbManager.getInstance().getLocalVideos(downloadStatus);
            ConstansBean.mIsFisrtOrCachedVideoNotify = false;
        }
    }

    /**
     * 更新selectedVideoList中allowDownload的视频的下载状态
     *
     * @param selectedVideoList 需要更新下载状态的视频
     */
    public static void markDownloadStatus(ArrayList<ChannelProgramDetailVideoItemBean> selectedVideoList) {
        if (selectedVideoList != null && selectedVideoList.size() > 0) {
            // ConstansBean.allVideo must have been loaded by refreshAllVideoList: a key "type_vid"
            // marks a video as present and "type_vid_cached" marks it complete, where type is
            // fromCpCode of the play item's cp.
            ArrayList<String> allVideo = ConstansBean.allVideo;
            for (ChannelProgramDetailVideoItemBean bean: selectedVideoList) {
                if (bean == null || !bean.isAllownDownload()) {
                    continue;
                }
                // All three flags are reset first, so a bean whose download has since gone ends up
                // with all three false.
                bean.setExistOrDownload(false);
                bean.setCached(false);
                bean.setCaching(false);

                // 通过下载链接判断
                for (ChannelProgramDetailVideoItemBean.PlayItem item: bean.playList) {
                    // Example: cp "6" with vid "abc" gives key "3_abc"; if "3_abc_cached" is also
                    // present the bean is cached, otherwise it is still caching.
                    String item_key = CommonUtil.fromCpCode(item.cp) + "_" + item.vid;
                    if (allVideo.contains(item_key)) {
                        bean.setExistOrDownload(true);
                        if (allVideo.contains(item_key + "_cached")) {
                            bean.setCached(true);
                        } else {
                           bean.setCaching(true);
                        }
                        break;
                    }
                    String vid = item.vid;
                    // A vid with a task in DownloadManagerProxy marks the bean as present without
                    // setting cached or caching.
                    if (DownloadManagerProxy.getInstance().hasTask(vid)) {
                        bean.setExistOrDownload(true);
                        break;
                    }
                }
                // 通过视频标题判断
                if (!bean.isExistOrDownload() && allVideo.contains(bean.title)) {
                    bean.setExistOrDownload(true);
                    if (allVideo.contains(bean.title + "_cached")) {
                        bean.setCached(true);
                    } else {
                        bean.setCaching(true);
                    }
                    // 更新数据记录数据库
                    CachedItem cup = CachedDbManager.getInstance().getVideoByPlayList(null, bean.title);
                    if (cup != null) {
                        for (ChannelProgramDetailVideoItemBean.PlayItem item : bean.playList) {
                            if ("2".equals(item.cp)) {
                                cup.cpVid = item.vid;
                                cup.cpCpVid = item.cp + "_" + item.vid;
                                // A saved .mp4 file is renamed with a fixed suffix appended, but
                                // only when the old file exists and the new name is free; the
                                // stored path gains the same suffix.
                                if (cup.saveFile.endsWith(".mp4")) {
                                    File oldFile = new File(cup.saveFile);
                                    File newFile = new File(cup.saveFile + "letv");
                                    if (oldFile.exists() && !newFile.exists()) {
                                        oldFile.renameTo(newFile);
                                        cup.saveFile = cup.saveFile + "letv";
                                    }
                                }
                                CachedDbManager.getInstance().insertOrSyncRecord(cup);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断是否是已经移除的广告
     *
     * @param config 广告配置
     *
     * @return true 已经移除的广告，false 仍在广告期
     */
    public static boolean isRemovedAd(MZConfigAdEntity config) {
        // Compares with MZConfigAdEntity.equals against each entry of the shared removed list; a
        // null list gives false.
        if (ConstansBean.sRemovedAd != null) {
            for (MZConfigAdEntity removedAd: ConstansBean.sRemovedAd) {
                if (removedAd != null && removedAd.equals(config)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取 AppId
     */
    public static String getPushAppId() {
        if (pushAppId2 == null) {
            Context app = AppContextHolder.getAppContext();
            try {
                ApplicationInfo ai = app.getPackageManager().getApplicationInfo("com.meizu.media.video",
                        PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                // The app id is read as an int and turned into text, so a missing key is cached as
                // "0" and is not read again.
                pushAppId2 = bundle.getInt("com.meizu.update.key.appid") + "";
                Log.d("CommonUtil", "video onCreate pushAppId: " + pushAppId2);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
            }
        }
        return pushAppId2;
    }

    /**
     * 获取 AppKey
     */
    public static String getPushAppKey() {
        if (pushAppKey2 == null) {
            Context app = AppContextHolder.getAppContext();
            try {
                ApplicationInfo ai = app.getPackageManager().getApplicationInfo("com.meizu.media.video",
                        PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                pushAppKey2 = bundle.getString("com.meizu.update.key.appkey");
                // A missing key leaves null, so the lookup repeats on later calls; the log records
                // only whether a key was found.
                Log.d("CommonUtil", "video onCreate pushAppKey loaded: " + (pushAppKey2 != null));
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("CommonUtil", "video onCreate NameNotFoundException: " + e);
            }
        }
        return pushAppKey2;
    }

    /**
     * 获取设备号
     *
     * @param context
     * @return
     */
    public static String getImei(Context context) {
        // Tries two vendor telephony classes by reflection, then the standard TelephonyManager,
        // which needs the phone-state permission; the first non-empty id is kept in deviceId for
        // later calls.
        if (TextUtils.isEmpty(deviceId)) {
            Object obj = ReflectInnerHelper.invokeStaticMethod("android.telephony.MzTelephonyManager", "getDeviceId", null);
            deviceId = ReflectInnerHelper.convertToString(obj);
            if (TextUtils.isEmpty(deviceId)) {
                obj = ReflectInnerHelper.invokeStaticMethod("com.meizu.telephony.MzTelephonymanager", "getDeviceId",
                        new Object[]{context, Integer.valueOf(0)});
                deviceId = ReflectInnerHelper.convertToString(obj);
            }
            if (TextUtils.isEmpty(deviceId)) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // An empty result stays in deviceId, so the next call repeats all three lookups.
                deviceId = manager.getDeviceId();
            }
        }
        return deviceId;
    }

    /**
     * 获取运营商
     */
    public static String getCarrierName() {
        // Maps the leading five digits of the subscriber id to one of three carrier names; no
        // subscriber id gives "", and an unknown prefix leaves the cache unchanged, so the lookup
        // runs again next time.
        if (StringUtils2.isEmpty(operatorName)) {
            String subscriberId = null;
            try {
                TelephonyManager mTelephonyManager = (TelephonyManager) AppContextHolder.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                // getSubscriberId needs the phone-state permission; any exception, such as a
                // SecurityException, is swallowed and treated as no id.
                subscriberId = mTelephonyManager.getSubscriberId();
            } catch (Exception e) {
            }
            if (subscriberId == null) {
                operatorName = "";
            } else {
                if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007")) {
                    operatorName = "中国移动";
                } else if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006")) {
                    operatorName = "中国联通";
                } else if (subscriberId.startsWith("46003") || subscriberId.startsWith("46005")) {
                    operatorName = "中国电信";
                }
            }
        }
        return operatorName;
    }

    /**
     * 判断是否在host内
     *
     * @return
     */
    public static boolean isVideoAppPackage() {
        Context hostContext = AppContextHolder.getAppContext();
        // True when the application context's package is com.meizu.media.video itself.
        return StringUtils2.contentEquals("com.meizu.media.video", hostContext.getPackageName());
    }

    public static boolean isCpIdMatched() {
        // Same test as isSpecialCp.
        return ConstansBean.sCpBean != null && ConstansBean.sCpBean.getR_cp() == 32;
    }

    /**
     * 获取视频app的版本号
     *
     * @param context
     * @return
     */
    public static String getVideoVersionName(Context context) {
        // Unlike getAppVersionName, this asks for the host package by name and caches the result
        // in Constant.referrer; a missing host stores "", so the next call retries.
        if ("".equals(Constant.referrer)) {
            String versionName;
            try {
                versionName = "";
                PackageManager packageManager = context.getPackageManager();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo("com.meizu.media.video", 0);
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionName = "";
                }
                Constant.referrer = versionName == null ? "" : versionName; //为空则恢复default值
            } catch (Exception e) {
            }
        }
        return Constant.referrer;
    }

    /**
     * 检测包名对应的application是否存在
     *
     * @param context     上下文
     * @param packageName 包名
     * @return boolean
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isExist = false;
        try {
            if (!StringUtils2.isEmpty(packageName) && context != null) {
                // GET_UNINSTALLED_PACKAGES also finds packages that were removed with their data
                // kept; any exception, NameNotFoundException included, means not installed.
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                isExist = true;
            }
        } catch (Exception ex) {
        }
        Log.d("CommonUtil", "checkPackageExist pakageName=" + packageName + " isExist=" + isExist);
        return isExist;
    }

    public static String getInstalledAppIds(Context context) {
        StringBuilder builder = new StringBuilder();
        // Builds a comma-separated list of ids for two fixed package names, "1" and "2" in that
        // order: both installed gives "1,2", only the second gives "2", and neither gives "".
        if (isPackageInstalled(context, "com.tencent.qqlive")) {

            builder.append("1");
        }

        if (isPackageInstalled(context, "com.youku.phone")) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append("2");
        }

        return builder.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored, and a failing close is logged instead of thrown.
        if (closeable != null)
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    public static boolean isChineseLocale() {
        Resources resources = AppContextHolder.getAppContext().getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = config.locale;
        String language = locale.getLanguage();
        // Tests the language code of the application configuration's locale, not the default
        // Locale that formatCount uses, so the two can disagree.
        return language.endsWith("zh");
    }
}
