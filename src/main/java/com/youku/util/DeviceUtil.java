/*
 * Prepares device identifiers for queries: URL-encoding, a hashed guid, and the Android id read
 * through Settings.Secure.
 */
package com.youku.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.draralor.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Device ids as the statistics send them.
 */
public class DeviceUtil {
    /** The IMEI for a query: trimmed, "" when unknown. */
    public static String formatImei(String imei) {
        // Trims before encoding, so " ab c " becomes "ab+c".
        return TextUtils.isEmpty(imei) ? "" : encode(imei.trim());
    }

    public static String encode(String s) {
        try {
            // A null input encodes as "". The catch cannot be reached with UTF-8, which the
            // platform always supports.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** A stable id for the device, made from its device id. */
    public static String getGuid(String deviceId) {
        // A null id is hashed as "" instead of throwing, so the result is never null for that
        // reason.
        return Util.md5(deviceId == null ? "" : deviceId);
    }

    /** Apps cannot read the IMEI: the Android id stands for it. */
    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id becomes "", so callers never receive null.
        return id == null ? "" : id;
    }
}
