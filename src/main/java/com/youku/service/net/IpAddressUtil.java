/*
 * Finds the device's IPv4 address and renders it as a compact hex string. getLocalIp passes the
 * result of getIpAddress to ipToHexString. getIpAddress asks the Wi-Fi connection info first and
 * falls back to scanning network interfaces when that yields nothing or 0.0.0.0. Both lookups read
 * the shared Profile.mContext and return an empty string rather than null when it is unset or
 * nothing fits, and ipToHexString maps empty input to empty output.
 */
package com.youku.service.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 *
 * IP 地址拼装工具
 *
 */
public class IpAddressUtil {
    public static String getLocalIp() {

        return ipToHexString(getIpAddress());

    }

    public static String getIpAddress() {

        String ip = "";
        try {
            ip = getIpFromWifiManager();
            if (TextUtils.isEmpty(ip)) {
                // ip为null | ""
                ip = getIpFromNetworkInterfaces();
            } else {
                if ("0.0.0.0".equals(ip)) {
                    ip = "";
                    ip = getIpFromNetworkInterfaces();
                }
            }
        } catch (Exception ex) {

            // Any exception during either lookup leaves ip with whatever it held at that point,
            // which may be empty.
            ex.printStackTrace();
        }
        return ip;
    }

    public static String getIpFromWifiManager() {

        Context context = Profile.mContext;
        // Profile.mContext has to be set before this lookup can work; without it a warning is
        // logged and an empty string returned.
        if (null == context) {
            SDKLogger.w(LOG_MODULE.NETWORK, "getIpFromWifiManager -> context is null.");
            return "";
        } else {
            WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
            if (wifiManager == null) {
                SDKLogger.w(LOG_MODULE.NETWORK, "getIpFromWifiManager -> WifiManager is null.");
                return "";
            } else {
                int ipaddressInt;
                WifiInfo wInfo = wifiManager.getConnectionInfo();
                // The int holds the IPv4 address with the first octet in the low byte, which
                // Formatter.formatIpAddress turns into dotted form.
                ipaddressInt = wInfo.getIpAddress();
                return Formatter.formatIpAddress(ipaddressInt);
            }

        }
    }

    public static String getIpFromNetworkInterfaces() {

        if (null != Profile.mContext) {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = null;
            try {
                networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
                if (null == networkInterfaceEnumeration) {
                    SDKLogger.w(LOG_MODULE.NETWORK, "getIpFromWifiManager -> networkInterfaceEnumeration is null.");
                    return "";
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr
                    .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // An address qualifies only if it is site-local and neither loopback nor
                    // link-local, and only IPv4 is accepted; the first match in interface and
                    // address enumeration order wins.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress
                        .isSiteLocalAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }

            SDKLogger.w(LOG_MODULE.NETWORK, "getIpFromWifiManager -> networkInterfaceEnumeration has no element.");
            return "";
        } else {
            SDKLogger.w(LOG_MODULE.NETWORK, "getIpFromWifiManager -> context is null.");
            return "";
        }
    }

    public static String ipToHexString(String ipAddress) {

        if (TextUtils.isEmpty(ipAddress)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        try {
            String[] ipSections = ipAddress.split("\\.");
            for (String ipSec : ipSections) {
                String hexSec = Integer.toHexString(Integer.valueOf(ipSec));
                if (TextUtils.isEmpty(hexSec)) {
                    sb.append("0");
                } else if (hexSec.length() == 1) {
                    sb.append("0").append(hexSec);
                } else {
                    sb.append(hexSec);
                }
            }
        } catch (Exception e) {
            SDKLogger.e(LOG_MODULE.NETWORK, "ipToHexString -> exception:" + e.toString());
        }

        return sb.toString();
    }
}
