/*
 * Static accessors over one private shared-preferences file. Each getter opens the file and
 * returns the stored value or its default: switch -1, accelerator and mobile use off, API 14, 64
 * MB, 1000 MHz. Each setter writes with apply. isCpuSupported instead reads CpuFeatures and
 * records the NEON result in hasNeon as a side effect.
 */
package com.youku.service.acc;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.service.download.util.CpuFeatures;

/**
 * The P2P accelerator's switches and device limits, kept in shared preferences. The switch is -1
 * until it is set, 0 when off.
 */
public class AccConfig {
    private static final String NAME = "acc_config";
    /** Whether the CPU has NEON, as last checked by isCpuSupported. */
    public static boolean hasNeon;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getP2pSwitch(Context context) {
        return prefs(context).getInt("p2p_switch", -1);
    }

    public static void setP2pSwitch(Context context, int value) {
        // apply returns before the write reaches disk, but later reads through prefs see the new
        // value at once.
        prefs(context).edit().putInt("p2p_switch", value).apply();
    }

    public static boolean isAccEnabled(Context context) {
        return prefs(context).getBoolean("acc_enabled", false);
    }

    public static void setAccEnabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("acc_enabled", value).apply();
    }

    public static boolean isAccMobileEnabled(Context context) {
        return prefs(context).getBoolean("acc_mobile_enabled", false);
    }

    public static void setAccMobileEnabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("acc_mobile_enabled", value).apply();
    }

    /** The lowest Android API level the accelerator runs on. */
    public static int getMinSdkVersion(Context context) {
        return prefs(context).getInt("min_sdk", 14);
    }

    /** The least memory class, in MB. */
    public static int getMinMemory(Context context) {
        return prefs(context).getInt("min_memory", 64);
    }

    /** The least CPU frequency, in MHz. */
    public static int getCpuFreq(Context context) {
        return prefs(context).getInt("min_cpu_freq", 1000);
    }

    /** Whether the CPU has NEON and reaches the frequency (when its own is known). */
    public static boolean isCpuSupported(int minFreqMhz) {
        hasNeon = CpuFeatures.isNeonSupported();
        // A max frequency of 0 counts as unknown and passes. With minFreqMhz 1000, NEON and 1200
        // MHz passes, NEON and 800 MHz fails, and no NEON always fails.
        return hasNeon && (CpuFeatures.cpuMaxFreqMhz == 0 || CpuFeatures.cpuMaxFreqMhz >= minFreqMhz);
    }
}
