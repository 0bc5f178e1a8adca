/*
 * Static helpers for building play statistics. getDNSForUt reads two system properties by running
 * getprop, joins the values it finds with commas and uses removeLastChar to drop the trailing
 * comma. The id and address helpers forward to AnalyticsDeviceUtil and IpAddressUtil.
 */
package com.youku.statistics.ut;

import android.content.Context;

import com.draralor.utils.SDKLogger;
import com.youku.analytics.utils.AnalyticsDeviceUtil;
import com.youku.service.net.IpAddressUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Small helpers of the play statistics: list joining, the device's ids and addresses.
 */
public class UTSdkTools {
    /** The text without its last character (the trailing separator); "" stays "". */
    public static String removeLastChar(String s) {
        // Null is treated like empty. For "a,b," the result is "a,b"; the method drops whatever
        // the last character is, not only a separator.
        return s == null || s.isEmpty() ? "" : s.substring(0, s.length() - 1);
    }

    /** A duration in milliseconds as whole milliseconds. */
    public static String formatDuration(float millis) {
        // Math.round on a float rounds half up to an int: 1234.5f gives "1235" and -0.5f gives
        // "0".
        return String.valueOf(Math.round(millis));
    }

    /** Writes a custom event and its arguments to the statistics log. */
    public static void printUtCustomData(String page, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> args) {
        SDKLogger.d(UtConstants.utLogModule, "custom event page=" + page + " id=" + eventId + " arg1=" + arg1
                + " arg2=" + arg2 + " arg3=" + arg3 + " args=" + args);
    }

    /** The reported id of this app on this device. */
    public static String getRGUID(Context context) {
        return AnalyticsDeviceUtil.getGuid(context);
    }

    public static String getIp() {
        return IpAddressUtil.getLocalIp();
    }

    /** The DNS servers in use, joined with ','; "" when they cannot be read. */
    public static String getDNSForUt() {
        StringBuilder sb = new StringBuilder();
        // A property that reads as null or empty is skipped, so one server gives "x" and none
        // gives "".
        for (String prop : new String[]{"net.dns1", "net.dns2"}) {
            String v = systemProperty(prop);
            if (v != null && !v.isEmpty()) {
                sb.append(v).append(',');
            }
        }
        return removeLastChar(sb.toString());
    }

    private static String systemProperty(String name) {
        try {
            // Runs getprop as a child process and returns its first output line. Any failure to
            // start it or read from it yields null, which getDNSForUt skips.
            Process p = Runtime.getRuntime().exec(new String[]{"getprop", name});
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                return r.readLine();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
