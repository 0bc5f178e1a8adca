/*
 * Decides once per process whether this device can run NEON code, using the ABI string, the SDK
 * level and the Features line of /proc/cpuinfo. The first call to isNeonSupported sets checked and
 * caches its answer in neonSupported, and every later call returns that cached value. While
 * reading the CPU files on the ARM path, it also records cpu0's maximum clock in cpuMaxFreqMhz.
 */
package com.youku.service.download.util;

import android.os.Build;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.SDKLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;

public class CpuFeatures {
	private static final LOG_MODULE log = LOG_MODULE.PLAY_FLOW;
	/**
	 * Written only by isNeonSupported, and only on the path that reads the CPU files. It stays 0
	 * on x86, on an SDK below 8, before the first call, or when the frequency file cannot be read.
	 */
	public static int cpuMaxFreqMhz;

	private static boolean checked = false;
	private static boolean neonSupported = false;

	private static final HashSet<String> excludedModels;
	static {
		String[] EXCLUDED_MODEL = new String[] { "Nexus 9", "MI NOTE LTE",
				"SM-N9100", "HUAWEI NXT-AL10", "HUAWEI GRA-UL10", "SM-G935T",
				"SM-G9350", "SM-G930\u0422", "SM-G930" };
		excludedModels = new HashSet<String>();
		for (String model : EXCLUDED_MODEL) {
			excludedModels.add(model);
		}
	}

	private static final HashSet<String> includedModels;
	static {
		String[] INCLUDED_MODEL = new String[] { "HM 1SW", "2014501",
				"2014011", "HM 1SC", "HM 1STD" };
		includedModels = new HashSet<String>();
		for (String m : INCLUDED_MODEL) {
			includedModels.add(m);
		}
	}

	/**
	 * 返回一个“是否支持NEON指令集”的预估
	 * 
	 * @return 支持NEON的ARM7架构，ARM64架构，或X86架构，返回true。 其他情况一律false
	 */
	public static boolean isNeonSupported() {

		// checked is set before any work is done. So if this call returns early because the SDK is
		// too old, neonSupported stays false and later calls get false without checking again.
		if (checked) {
			return neonSupported;
		}

		checked = true;

		SDKLogger.d(log,
				"--------------------------------------------");
		SDKLogger.d(log, "CPU_ABI: " + Build.CPU_ABI);
		SDKLogger.d(log, "CPU_ABI2: " + Build.CPU_ABI2);

		// x86 is treated as supported without reading cpuinfo
		if (Build.CPU_ABI.toLowerCase().equals("x86")) {
			neonSupported = true;
			return neonSupported;
		}

		boolean isArmCpu = Build.CPU_ABI.toLowerCase().equals("armeabi-v7a");
		boolean isArm64Cpu = Build.CPU_ABI.toLowerCase().equals("arm64-v8a");

		/*** 获取SDK版本 ***/
		int sdkVersion = 0;
		try {
			// If Build.VERSION.SDK is not a number, sdkVersion stays 0 and the check below returns
			// false.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			// ignore
		}

		if (sdkVersion < 8) {
			SDKLogger.e(
					log,
					"Android version is less than 2.2, not supported by Uplayer!!");
			return false;
		}

		String cpuInfo = "";
		boolean features = false;
		int maxFreqKhz = 0;
		/*** 读取CPU版本信息 ***/
		try {
			BufferedReader br = new BufferedReader(new FileReader(
					"/proc/cpuinfo"));
			String line = null;
			while ((line = br.readLine()) != null) {
				cpuInfo += line + "\n";

				line = line.toUpperCase();
				// The line is upper-cased first, so "Features" and "FEATURES" both match. When
				// several such lines exist, the last one decides, because each overwrites
				// features.
				if (line.startsWith("FEATURES")) {
					int pos = line.indexOf(':');

					if (pos != -1) {
						pos++;
						String value = line.substring(pos);

						// Only the text after the first colon is searched. For example, "FEATURES
						// : SWP HALF THUMB VFP NEON" sets features to true, and a line without
						// NEON sets it back to false.
						features = value.indexOf("NEON") != -1;
					}
				}
			}
			br.close();

			br = new BufferedReader(new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			line = br.readLine();
			if (line != null) {
				line = line.trim();
				maxFreqKhz = Integer.parseInt(line);
				cpuInfo += "cpu0 max frequency: " + line;
			}
			br.close();

		} catch (IOException e) {
		}

		// An IOException from either file ends reading early. features and maxFreqKhz keep
		// whatever was read before the failure.
		SDKLogger.d(log, cpuInfo);
		// Rounds kHz up to whole MHz. For example, 1512000 kHz gives (1512000 + 999) / 1000 =
		// 1512, 1500001 gives 1501, and 0 gives 0.
		cpuMaxFreqMhz = (maxFreqKhz + 999) / 1000;

		// Requires both the armeabi-v7a ABI and "NEON" in the features line, or the arm64-v8a ABI.
		neonSupported = (isArmCpu && (features)) || isArm64Cpu;

		return neonSupported;
	}
}
