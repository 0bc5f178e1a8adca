/*
 * Static helpers for the gslb package: network or SIM operator type, device id and serial, RSA
 * signature checks, package name and version, IPv4 literal detection and request ids. Device id,
 * serial and the package fields are cached in static fields. A null or empty result is not treated
 * as cached, so the lookup runs again on the next call.
 */
package com.meizu.gslb;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.meizu.reflect.ReflectionHelper;
import com.meizu.logger.LoggerHub;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Utility {
    static String pkgName = "";
    static String appVersionName = "";
    private static String sDeviceId;
    private static String sSn;

    /**
     * Returns "wifi" for an available active Wi-Fi network. Mobile data, no network or a null
     * ConnectivityManager fall through to the SIM operator code, which may be empty.
     */
    public static String getSimType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        String simType = "";
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                simType = "wifi";
            }
        }
        if (TextUtils.isEmpty(simType)) {
            simType = Utility.getSimOpCode(context);
        }
        return simType;
    }

    public static String getDeviceId(Context context) {
        if (sDeviceId != null) {
            return sDeviceId;
        } else {
            try {
                // Tries the vendor telephony class first, through reflection. Any exception falls
                // back to TelephonyManager, and if that service is absent the id stays null.
                sDeviceId = (String) ReflectionHelper.forName("android.telephony.MzTelephonyManager")
                        .method("getDeviceId").invoke(null);
            } catch (Exception e) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                sDeviceId = tm != null ? tm.getDeviceId() : null;
            }
            return sDeviceId;
        }
    }

    public static String getSn() {
        if (sSn != null) {
            return sSn;
        } else {
            try {
                sSn = (String) ReflectionHelper.forName("android.os.SystemProperties")
                        .method("get").invoke("ro.serialno");
            } catch (Exception e) {
                // Used only when the reflective property read throws.
                sSn = Build.SERIAL;
            }
            return sSn;
        }
    }

    /**
     * Both Base64 inputs are decoded without line wrapping: key is an X.509-encoded RSA public
     * key, and signed is the signature over the UTF-8 bytes of text. Both strings are trimmed
     * first. Any exception, such as bad Base64, a malformed key or a null argument, is logged and
     * returns false.
     */
    public static boolean checkRSASign(String text, String signed, String key) {
        boolean passed = false;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Signature signature = Signature.getInstance("MD5withRSA");
            signature.initVerify(publicKey);
            signature.update(text.trim().getBytes("UTF-8"));
            passed = signature.verify(Base64.decode(signed.trim(), Base64.NO_WRAP));
        } catch (Exception e) {
            LoggerHub.error(Log.getStackTraceString(e));
        }

        return passed;
    }

    public static String getSimOpCode(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only a ready SIM yields its operator code; an absent, locked or loading SIM gives an
        // empty string.
        if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY)
            return telManager.getSimOperator();
        else
            return "";
    }

    public static String getPkgName(Context context) {
        if (TextUtils.isEmpty(pkgName)) {
            try {
                pkgName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return pkgName;
    }

    public static String getAppVersionName(Context context) {
        if (TextUtils.isEmpty(appVersionName)) {
            try {
                appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return appVersionName;
    }

    public static boolean isIp(String url) {
        boolean status = false;
        Pattern pattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])" +
                "(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
        Matcher matcher = pattern.matcher(url);
        if (matcher.matches()) {
            status = true;
        }
        return status;
    }

    public static String getUuid() {
        try {
            return UUID.randomUUID().toString();
        } catch (Exception e) {
            // If UUID generation throws, the current time in milliseconds is returned as text
            // instead.
            return String.valueOf(System.currentTimeMillis());
        }
    }
}
