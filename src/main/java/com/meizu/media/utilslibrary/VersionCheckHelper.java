/*
 * Combines the caller's own result with a fresh PackageManager lookup of the package's
 * versionCode.
 */
package com.meizu.media.utilslibrary;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks that a package is installed at a minimum version.
 */
public class VersionCheckHelper {

    /**
     * True when the caller's check passed; otherwise the package manager is asked again, since the
     * caller's version may be cached from before an update.
     */
    public static boolean checkVersion(Context context, boolean installedOk, String packageName, int minVersion) {
        if (installedOk) {
            // A true from the caller returns at once without a lookup; only a false is checked
            // again.
            return true;
        }
        if (context == null || packageName == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // For example, a versionCode of 120 with a minVersion of 100 gives true; a missing
            // package gives false.
            return info.versionCode >= minVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
