/*
 * Decides whether the device can run the Uplayer and which HD levels it may offer.
 * isUplayerSupported checks the CPU ABI, the SDK level, the NEON flag in /proc/cpuinfo and cpu0's
 * maximum frequency. It does this once, caches its verdict in static fields and stores the rounded
 * frequency in playerFreq. isHD3Supported and isHD2Supported only read that cached state together
 * with Build.MODEL, so they give meaningful answers only after isUplayerSupported has run.
 */
package com.youku.service.download.utils;

import android.os.Build;

import com.draralor.utils.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;

public class PlayerUtils {
    /**
     * Maximum cpu0 frequency divided by 1000 and rounded up. It stays 0 until isUplayerSupported
     * reaches the frequency step, which the x86 and low-SDK exits skip.
     */
    public static int playerFreq;
    private static final String TAG = PlayerUtils.class.getSimpleName();
    /**
     * Set at the start of the first call, so later calls return the cached isUplayerSupported even
     * when that first call exited early.
     */
    private static boolean isCpuinfoReaded = false;
    private static boolean isUplayerSupported = false;

    /**
     * Models, matched exactly against Build.MODEL, that may get HD3 only while Uplayer support is
     * also cached as true.
     */
    private static final HashSet<String> HD3_WHITE_LIST;
    static {
        String[] hd3WhiteList = {
                "Nexus 9",
                "MI NOTE LTE",
                "SM-N9100",
                "HUAWEI NXT-AL10",
                "HUAWEI GRA-UL10",
                "SM-G935T",
                "SM-G9350",
                "SM-G930\u0422",
                "SM-G930",
        };
        HD3_WHITE_LIST = new HashSet<String>();
        for (String s : hd3WhiteList) {
            HD3_WHITE_LIST.add(s);
        }
    }

    /**
     * Models, matched exactly against Build.MODEL, that never get HD2 whatever their frequency.
     */
    private static final HashSet<String> HD2_BLACK_LIST;
    static {
        String[] hd2BlackList = {
                "HM 1SW",
                "2014501",
                "2014011",
                "HM 1SC",
                "HM 1STD",
        };
        HD2_BLACK_LIST = new HashSet<String>();
        for (String s : hd2BlackList) {
            HD2_BLACK_LIST.add(s);
        }
    }

    public static boolean isUplayerSupported() {
        if (isCpuinfoReaded) {
            return isUplayerSupported;
        }

        isCpuinfoReaded = true;

        boolean isNeonSupported = false;
        boolean isArmv7a = false;
        StringBuilder sb = new StringBuilder();

        Logger.d(TAG, "--------------------------------------------");
        Logger.d(TAG, "CPU_ABI: " + Build.CPU_ABI);
        Logger.d(TAG, "CPU_ABI2: " + Build.CPU_ABI2);
        // x86 is accepted outright, before the SDK, NEON and frequency checks run.
        if (Build.CPU_ABI.toLowerCase().equals("x86")) {
            isUplayerSupported = true;
            return isUplayerSupported;
        }
        isArmv7a = Build.CPU_ABI.toLowerCase().equals("armeabi-v7a");

        int ver = 0;
        try {
            // A non-numeric SDK string leaves ver at 0, which the next check rejects as
            // unsupported.
            ver = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        if (ver < 8) {
            Logger.e(TAG, "Android version is less than 2.2, not supported by Uplayer!!");
            return isUplayerSupported;
        }

        String line;
        int maxFreq = 0;
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");

                // Upper-casing makes the FEATURES prefix and the NEON search case-insensitive.
                // Every FEATURES line reassigns the flag, so the last one read decides it.
                line = line.toUpperCase();
                if (!line.startsWith("FEATURES")) continue;
                int k = line.indexOf(':');
                if (k == -1) continue;
                String result = line.substring(k + 1);
                k = result.indexOf("NEON");
                isNeonSupported = k != -1;
            }
            br.close();
            br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            line = br.readLine();
            if (line != null) {
                line = line.trim();
                maxFreq = Integer.parseInt(line);
                sb.append("cpu0 max frequency: " + line);
            }
            br.close();
        } catch (IOException e) {
        }
        Logger.d(TAG, sb.toString());

        // Integer division rounding up: a file value of 1500001 gives 1501, 1512000 gives 1512,
        // and an unreadable file leaves 0.
        maxFreq = (maxFreq + 999);
        playerFreq = maxFreq / 1000;

        // Non-x86 devices need both the armeabi-v7a ABI and NEON.
        isUplayerSupported = isArmv7a && isNeonSupported;
        return isUplayerSupported;
    }

    public static boolean isHD3Supported() {
        return isUplayerSupported && HD3_WHITE_LIST.contains(Build.MODEL);
    }

    public static boolean isHD2Supported() {
        // Needs a rounded playerFreq of at least 1200, so a device that read 1199 fails even when
        // it is not on the black list.
        return !HD2_BLACK_LIST.contains(Build.MODEL) && playerFreq >= 1200;
    }
}
