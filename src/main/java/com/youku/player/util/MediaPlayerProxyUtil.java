/*
 * Decides from the device ABI, the Android SDK level, CPU NEON support and the maximum CPU
 * frequency whether the player's native path can be used, and also offers helpers for playlist
 * text and file checks. isUplayerSupported computes its answer once and caches it in static
 * fields. It also fills freq, which isHD2Supported reads, so that check only gives a meaningful
 * answer after isUplayerSupported has run on a non-x86 device.
 */
package com.youku.player.util;

import android.os.Build;
import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class MediaPlayerProxyUtil {
  private static String TAG = "MediaPlayerProxyUtil";
  /**
   * Set on the first call, so later calls skip the probe and return the cached answer, including a
   * false produced by the early SDK exit.
   */
  private static boolean isCpuinfoReaded = false;
  private static boolean isUplayerSupported = false;
  /**
   * Holds the cpu0 maximum frequency, first as the raw kHz value read from sysfs and then rounded
   * up to MHz.
   */
  public static int freq = 0;

  public static boolean isUplayerSupported() {
    if (isCpuinfoReaded) {
      return isUplayerSupported;
    }
    isCpuinfoReaded = true;
    Logger.d(TAG, "--------------------------------------------");
    Logger.d(TAG, "CPU_ABI: " + Build.CPU_ABI);
    Logger.d(TAG, "CPU_ABI2: " + Build.CPU_ABI2);
    // x86 devices are accepted without reading any CPU files, so freq stays 0 for them and
    // isHD2Supported returns false.
    if (Build.CPU_ABI.toLowerCase().equals("x86")) {
      isUplayerSupported = true;
      return isUplayerSupported;
    } else {
      boolean isArmv7a = Build.CPU_ABI.toLowerCase().equals("armeabi-v7a");
      int sdkVer = 0;
      try {
          // An unparsable SDK string leaves sdkVer at 0, which the check below rejects.
          sdkVer = Integer.valueOf(Build.VERSION.SDK);
      } catch (NumberFormatException e) {}
      if (sdkVer < 8) { // SDK Version小于2.2时，不支持UPlayer
        Logger.e(TAG, "Android version is less than 2.2, not supported by Uplayer!!");
        return false;
      }
      String str = "";
      String data = "";
      boolean isNeon = false;
      BufferedReader br = null;
      try {
        br = new BufferedReader(new FileReader("/proc/cpuinfo"));
        while ((str = br.readLine()) != null) {
          data = data + str + "\n";
          str = str.toUpperCase();
          // Each FEATURES line overwrites isNeon, so only the last such line in cpuinfo decides
          // the result.
          if (str.startsWith("FEATURES")) {
            int idx = str.indexOf(':');
            if (-1 == idx)
              continue;
            if (str.substring(idx + 1).indexOf("NEON") != -1)
              isNeon = true;
            else
              isNeon = false;
          }
        }
        br.close();
        br = null;
        FileReader cpuFreqFileReader = null;
        try {
          cpuFreqFileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
          br = new BufferedReader(cpuFreqFileReader);
          if ((str = br.readLine()) != null) {
            str = str.trim();
            freq = Integer.parseInt(str);
            data = data + "cpu0 max frequency: " + str;
          }
        } catch (IOException err) {
          Logger.e(TAG, err);
        } finally {
          if (br != null)
            try {
              br.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
        }
      } catch (IOException err) {
        Logger.e(TAG, err);
      } finally {
        if (br != null)
          try {
            br.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
      }
      Logger.d(TAG, data);
      // Ceiling division: 1512000 becomes 1512, and 799001 becomes 800, which just meets the
      // threshold below. An unreadable frequency file leaves freq at 0.
      freq = (freq + 999) / 1000;
      // All three conditions must hold, so a device whose frequency could not be read (freq 0) is
      // rejected even if it is ARMv7 with NEON.
      isUplayerSupported = freq >= 800 && isArmv7a && isNeon;
      return isUplayerSupported;
    }
  }

  public static boolean isHD2Supported() {
    // Example: a freq of 1512 passes this check, while 1188 fails it.
    boolean supported = freq >= 1200;
    Logger.d(TAG, "isHD2Supported(): " + supported + "   fraq: " + freq);
    return supported;
  }

  /****************************************************************************
   * 获取m3u8文件下的第一个分段视频路径
   * 
   * @param str
   *          M3U8文件内容
   * @return 第一个路径 或者 ""
   ***************************************************************************/
  public static String getFirstFilePath(final String str) {
    if (!TextUtils.isEmpty(str)) {
      // Lines must be separated by CRLF. The first non-empty line that Util.isFinalUrl accepts is
      // returned; otherwise an empty string is returned, as it is for null or empty input.
      String[] split = str.split("\r\n");
      for (String value : split) {
        if (TextUtils.isEmpty(value))
          continue;
        if (Util.isFinalUrl(value)) {
          return value;
        }
      }
    }
    return "";
  }

  /****************************************************************************
   * 该目录下是否存在这个文件 或文件夹
   * 
   * @param videoPath
   *          文件绝对路径
   ***************************************************************************/
  public static boolean isFileExist(final String videoPath) {
    if (TextUtils.isEmpty(videoPath))
      return false;
    // Any exception raised while checking counts as the file not existing.
    try {
      File videoFile = new File(videoPath);
      return videoFile.exists();
    } catch (Exception e) {
    }
    return false;
  }

}
