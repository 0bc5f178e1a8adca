/*
 * Sorts the active network into the classes that AdUpdater uses, from the connectivity type and,
 * for mobile data, the telephony subtype.
 */
package com.meizu.advertise.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network class for AdUpdater: 0 none or unknown, 1 2G, 2 3G, 3 4G (the weak ones), 4 Wi-Fi or
 * ethernet.
 */
public class NetworkUtils {
    private NetworkUtils() {
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network or a not-yet-connected network all give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return 4;
        }
        // Other types, such as Bluetooth or VPN, also give 0.
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        // Example: an EDGE subtype gives 1 and LTE gives 3. Every other mobile subtype, including
        // UMTS, HSPA and unknown ones, falls to the default and gives 2.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 3;
            default:
                return 2;
        }
    }
}
