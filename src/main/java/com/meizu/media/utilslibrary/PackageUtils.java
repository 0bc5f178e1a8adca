/*
 * Answers whether a package is installed by asking the PackageManager for its info.
 */
package com.meizu.media.utilslibrary;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Installed package look-ups.
 */
public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // Flags 0 request no extra data; the only thing that matters is whether the lookup
            // throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
