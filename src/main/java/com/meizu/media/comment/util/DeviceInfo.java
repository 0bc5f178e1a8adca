/*
 * Static getters collect device and app facts, and getDeviceInfoJson packs them into one JSON
 * object of string fields. The device id, the isp property, the version name and the version code
 * are cached in static fields after the first successful lookup. Null, an empty string or -1 marks
 * a value as not yet loaded. The version getters may read another package's info when
 * CommentManager has extra info enabled. The caches are plain static fields without locking, so
 * two first calls may both run a lookup.
 */
package com.meizu.media.comment.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.comment.util.reflect.BuildExtHelper;
import com.meizu.media.comment.util.reflect.SystemPropertiesHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {
    private static String imei;
    private static String ispName;
    private static String versionName;
    private static int versionCode = -1;
    private static final Pattern FLYME_VERSION_PATTERN = Pattern.compile("^Flyme ([1-9][0-9]*)\\.[0-9]+\\.[0-9]+\\.[0-9]+[A-Za-z]*\\s*[A-Za-z]*[0-9]*$");

    /**
     * Reads the device id first through a telephony class loaded by reflection and called as a
     * static method, and falls back to TelephonyManager.getDeviceId only if that call throws. A
     * non-empty result is cached, and later calls return it without using the context.
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        } else if (context == null) {
            return "";
        } else {
            try {
                Class telephonyManager = Class.forName("android.telephony.MzTelephonyManager");
                Method getDeviceIdNew = telephonyManager.getDeclaredMethod("getDeviceId");
                // A result that is not a string, or is empty, leaves imei unset and does not
                // trigger the fallback.
                Object object = getDeviceIdNew.invoke(null);
                if(object != null && object instanceof String) {
                    String imeiStr = (String) object;
                    if (!TextUtils.isEmpty(imeiStr)) {
                        DeviceInfo.imei = imeiStr;
                        if (Logger2.debugEnabled) {
                            Logger2.debug("DeviceInfo", "get imei: " + imeiStr);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    TelephonyManager tm = (TelephonyManager) context.getApplicationContext()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // A missing telephony service returns an empty string without caching, so the
                    // next call tries again.
                    if (tm == null) {
                        return "";
                    }
                    String imeiStr = tm.getDeviceId();
                    if (!TextUtils.isEmpty(imeiStr)) {
                        if (Logger2.debugEnabled) {
                            Logger2.debug("DeviceInfo", "get old imei: " + imeiStr);
                        }
                        DeviceInfo.imei = imeiStr;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // When neither lookup gave a value, a fixed default is cached, so later calls never
            // retry.
            if (TextUtils.isEmpty(DeviceInfo.imei)) {
                DeviceInfo.imei = "000000000000000";
            }

            return DeviceInfo.imei;
        }
    }

    /**
     * Not cached. On Android O and later the serial needs READ_PHONE_STATE, and without it
     * "unknown" is returned, as it also is for a null context.
     */
    public static String getSerialNumber(Context context) {
        String serial;
        if (context == null){
            Log.e("error", " getSN context is null");
            return "unknown";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int permissionCheck = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                serial = "unknown";
            } else {
                serial = Build.getSerial();
            }
        } else {
            serial = Build.SERIAL;
        }
        return serial;
    }

    public static String getIsp() {
        // Read from the system property only once, with "normal" as the default.
        if(ispName == null){
            ispName = SystemPropertiesHelper.get("ro.customize.isp", "normal");
        }

        // International products that report "normal" are reported as "international"; any other
        // value passes through unchanged.
        return BuildExtHelper.isProductInternational() && TextUtils.equals(ispName, "normal") ? "international" : ispName;
    }

    public static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    public static String getFlymeVersion() {
        try {
            String disPlay = Build.DISPLAY;
            Matcher matcher = FLYME_VERSION_PATTERN.matcher(disPlay);
            // A display string that does not match the pattern, or any exception, yields "0".
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static String getLocale(Context context) {
        if (context == null) {
            return "";
        }
        // Locale.toString gives a form such as "en_US".
        return context.getResources().getConfiguration().locale.toString();
    }

    /**
     * The context is not used; the value comes from Build.DEVICE alone.
     */
    public static String getDeviceModel(Context context) {
        return Build.DEVICE;
    }

    public static String getPackageName(Context context) {
        if (context != null) {
            return context.getPackageName();
        }
        return "";
    }

    public static String getVersionName(Context context) {
        // A failed lookup leaves the field null, so the next call with a context tries again.
        if (versionName == null && context != null) {
            if (CommentManager.getInstance().isExtraInfoEnabled()) {
                try {
                    // With extra info enabled, the package named by getExtraInfo decides whose
                    // version is read; if that package is not found, the caller's own context is
                    // used.
                    context = context.createPackageContext(CommentManager.getInstance().getExtraInfo(), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        // -1 marks not loaded; package selection and retry follow the same rules as
        // getVersionName.
        if (versionCode == -1 && context != null) {
            if (CommentManager.getInstance().isExtraInfoEnabled()) {
                try {
                    context = context.createPackageContext(CommentManager.getInstance().getExtraInfo(), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        }
        return versionCode;
    }

    public static String getDeviceInfoJson(Context context) {
        // Each field is fetched on every call, though most getters return their cached values;
        // versionCode still unloaded is sent as "vc":"-1".
        Map<String, String> deviceInfoMap = new HashMap<String, String>();

        deviceInfoMap.put("os", DeviceInfo.getSdkVersion());
        deviceInfoMap.put("mzos", DeviceInfo.getFlymeVersion());
        deviceInfoMap.put("language", DeviceInfo.getLocale(context));
        deviceInfoMap.put("imei", String.valueOf(DeviceInfo.getImei(context)));
        deviceInfoMap.put("sn", String.valueOf(DeviceInfo.getSerialNumber(context)));
        deviceInfoMap.put("device_model", DeviceInfo.getDeviceModel(context));
        deviceInfoMap.put("v", DeviceInfo.getVersionName(context));
        deviceInfoMap.put("vc", String.valueOf(DeviceInfo.getVersionCode(context)));
        deviceInfoMap.put("firmware_type", DeviceInfo.getIsp());

        return new Gson().toJson(deviceInfoMap);
    }
}
