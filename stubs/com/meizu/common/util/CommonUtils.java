// Stand-in for the Flyme UI library com.meizu.common (outside code, not served): its utilities.
package com.meizu.common.util;

import android.os.Build;

public final class CommonUtils {

    private CommonUtils() {
    }

    /** Whether the device runs Flyme, as its build display id says. */
    public static boolean isFlymeRom() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase(java.util.Locale.ROOT).contains("flyme");
    }
}
