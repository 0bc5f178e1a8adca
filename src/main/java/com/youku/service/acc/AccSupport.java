/*
 * Decides whether P2P acceleration may run. A configured switch must first read as on, and then
 * the device must pass a chain of environment checks. Each failure is logged with the numbered
 * code listed in the class comment. isACCEnable reads the switch through the Profile context and
 * calls isSupported only for usable switch values. isSupported stops at the first failed check.
 */
package com.youku.service.acc;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.draralor.image.Utils;
import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;

/**
 * P2P加速支持情况检查，日志中的编号:
 *  0-条件不足:内存不足
 *  1-条件不足:CPU未满足软解要求
 *  2-有开关，但开关状态为关闭
 *  3-条件不足:没sd卡
 *  4-条件不足:系统版本低于要求
 *  5-条件不足:开关获取失败
 *  11-条件不足:非ARM体系结构或在黑名单中
 *  p2p加速功能需要开关获取成功且状态为开启
 */
public class AccSupport {
    private static final LOG_MODULE logModule = LOG_MODULE.ACC;//Log module.
    /**
     * Matching runs String.contains on this whole semicolon-joined string, so any brand_model that
     * is a substring of it counts as listed.
     */
    private static String blackList = "asus_K012;intel_Bamboo";//不支持P2P加速的机型(brand_model)

    public static boolean isACCEnable() {
        boolean result = false;
        SDKLogger.d(AccSupport.logModule, "isACCEnable()");
        Context context = Profile.getContext();
        int p2pSwitch = AccConfig.getP2pSwitch(context);
        SDKLogger.d(AccSupport.logModule, "p2pSwitch = " + p2pSwitch);

        // -1 means the read failed and 0 means off; every other value, negative ones included,
        // goes on to the environment checks.
        switch (p2pSwitch) {
            case -1:
                SDKLogger.e(AccSupport.logModule, "5-P2P开关获取失败");
                break;
            case 0:
                SDKLogger.e(AccSupport.logModule, "2-P2P开关获取成功，但开关状态为关闭");
                break;
            default:
                result = isSupported(context);
                break;
        }

        return result;
    }


    /**
     * P2P加速环境是否支持
     */
    public static boolean isSupported(Context context) {
        boolean result = false;

        SDKLogger.d(AccSupport.logModule, "android.os.Build.MODEL = " + Build.MODEL + ", android.os.Build.BRAND = " + Build.BRAND);
        String brand = Build.BRAND + "_" + Build.MODEL;
        SDKLogger.d(AccSupport.logModule, "brand = " + brand + ", sBlackList = " + blackList + ", iscontain = " + blackList.contains(brand));
        // "armeabi-v7a" passes this test, while "x86" and "arm64-v8a" lack the substring and are
        // rejected with code 11.
        if (!Build.CPU_ABI.toLowerCase().contains("armeabi") || blackList.contains(brand)) {
            SDKLogger.e(AccSupport.logModule, "11-体系结构为:" + Build.CPU_ABI.toLowerCase() + ";brand=" + brand);
        } else if (Build.VERSION.SDK_INT < AccConfig.getMinSdkVersion(context)) {
            SDKLogger.e(AccSupport.logModule, "4-Andriod版本低于" + "");
        } else if (Utils.getMemoryClass(context) < AccConfig.getMinMemory(context)) {
            SDKLogger.e(AccSupport.logModule, "0-内存<" + AccConfig.getMinMemory(context) + "M");
        } else if (!hasSDCard()) {
            SDKLogger.e(AccSupport.logModule, "3-没sd卡");
        } else if (!AccConfig.isCpuSupported(AccConfig.getCpuFreq(context))) {
            SDKLogger.e(AccSupport.logModule, "1-CPU未满足软解要求" + ", abi = " + Build.CPU_ABI + ", hasNeon = " + AccConfig.hasNeon + ", freq = " + AccConfig.getCpuFreq(context));
        } else {
            SDKLogger.d(AccSupport.logModule, "p2p启动的条件全部满足");
            result = true;
        }
        return result;
    }


    private static boolean hasSDCard() {
        SDKLogger.d(AccSupport.logModule, "hasSDCard()");
        // Only the fully mounted state counts; read-only or removed storage fails with code 3.
        return Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
    }
}
