/*
 * Decides whether P2P acceleration may run on this device. isACCEnable reads the P2P switch from
 * AccConfig and checks device support only when the switch is neither -1 nor 0. canDownloadWithP2P
 * also requires AccConfig.isAccEnabled. isAccSupported first gates on the CPU ABI and a
 * brand/model blacklist. It then tests SDK level, memory class, mounted storage and CPU frequency
 * in that order, logging the first check that fails.
 */
package com.youku.service.acc;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.draralor.image.Utils;
import com.draralor.utils.Logger;
import com.draralor.utils.Profile;

public class AccUtils {
    
    private static final String TAG = AccUtils.class.getSimpleName();
    /**
     * Semicolon-joined BRAND_MODEL entries, matched with String.contains, so any substring of this
     * text also matches. For example, BRAND "asus" with MODEL "K012" gives "asus_K012", which is
     * blacklisted.
     */
    private static String sBlackList = "asus_K012;intel_Bamboo";
    
    public static boolean isACCEnable() {
        Logger.d(TAG, "isACCEnable()");
        
        boolean canAccStart = false;
        Context context = Profile.getContext();
        int p2pSwitch = AccConfig.getP2pSwitch(context);
        Logger.d(TAG, "p2pSwitch = " + p2pSwitch);
        // The values -1 (read failed) and 0 (switch off) both leave the result false; every other
        // value goes on to the hardware checks.
        switch (p2pSwitch) {
            case -1:
                Logger.e(TAG, "5-P2P开关获取失败");
                break;
            case 0:
                Logger.e(TAG, "2-P2P开关获取成功，但开关状态为关闭");
                break;
            default:
                canAccStart = isAccSupported(context);
                break;
        }
        
        return canAccStart;
    }
    
    public static boolean isAccSupported(Context context) {
        boolean support = false;
        Logger.d(TAG, "android.os.Build.MODEL = " + android.os.Build.MODEL + ", android.os.Build.BRAND = "
                + android.os.Build.BRAND);
        String brandBlack = Build.BRAND + "_" + Build.MODEL;
        Logger.d(TAG, "brand = " + brandBlack + ", sBlackList = " + sBlackList + ", iscontain = "
                + (sBlackList).contains(brandBlack));
        // Lowercasing lets "armeabi-v7a" and "armeabi" pass, while an ABI such as "x86" is
        // rejected.
        if (Build.CPU_ABI.toLowerCase().contains("armeabi") && !(sBlackList).contains(brandBlack)) {
            // Checks run in order and stop at the first failure, so support becomes true only when
            // all four pass.
            if (Build.VERSION.SDK_INT < AccConfig.getMinSdkVersion(context)) {
                Logger.e(TAG, "4-Andriod版本低于");
            } else if (Utils.getMemoryClass(context) < AccConfig.getMinMemory(context)) {
                Logger.e(TAG, "0-内存<" + AccConfig.getMinMemory(context) + "M");
            } else if (!hasSDCard()) {
                Logger.e(TAG, "3-没sd卡");
            } else if (!(AccConfig.isCpuSupported(AccConfig.getCpuFreq(context)))) {
                Logger.e(TAG, "1-CPU未满足软解要求, abi = " + Build.CPU_ABI + ", hasNeon = "
                        + AccConfig.hasNeon + ", freq = " + AccConfig.getCpuFreq(context));
            } else {
                Logger.d(TAG, "p2p启动的条件全部满足");
                support = true;
            }
        } else {
            Logger.e(TAG, "11-体系结构为:" + Build.CPU_ABI.toLowerCase() + ";brand=" + brandBlack);
        }
        
        return support;
    }
    
    public static boolean canDownloadWithP2P() {
        Logger.d(TAG, "canDownloadWithP2P()");
        // Both the P2P switch with device support and the separate download switch must be on.
        if (isACCEnable()) {
            Context context = Profile.getContext();
            boolean p2pDownloadSwitch = AccConfig.isAccEnabled(context);
            if (p2pDownloadSwitch) {
                Logger.d(TAG, "can Download With P2P");
                return true;
            }
        }
        
        return false;
    }
    
    private static boolean hasSDCard() {
        Logger.d(TAG, "hasSDCard()");
        String sdcarState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so storage mounted read-only reports no card.
        if (android.os.Environment.MEDIA_MOUNTED.equals(sdcarState)) {
            return true;
        }
        return false;
    }
}
