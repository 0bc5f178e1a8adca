/*
 * Counts CPU cores by listing cpuN entries under the sysfs cpu directory and caches a positive
 * result in a static field; -1 means the count is unknown.
 */
package com.torrilin.base;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class CpuCounter {
    private static int cpuCount = -1;

    public static int getCpuCount() {
        if (cpuCount != -1) {
            return cpuCount;
        }
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuDirFilter());
            if (files.length > 0) {
                cpuCount = files.length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuCount;
    }

    private static class CpuDirFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            // The pattern allows one digit only, so cpu0 to cpu9 are counted and cpu10 and above
            // are not.
            return Pattern.matches("cpu[0-9]", pathname.getName());
        }
    }
}
