/*
 * Reports whether every dangerous permission the app requests has been granted. It reads its own
 * package's requested permissions and grant flags, then asks the package manager for the
 * protection level of each ungranted one. Lookups that fail count as granted or as not dangerous,
 * so on doubt the answer is true.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meizu.media.video.base.AppConfig;

/**
 * Whether the app holds the run-time permissions it asks for in its manifest.
 */
public class SystemBarUtils {

    public static boolean isPermissionGranted() {
        Context context = AppConfig.getAppContext();
        // Before Android M permissions are granted at install, and without an app context nothing
        // can be checked, so both cases count as granted.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return true;
            }
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                // A missing flags array counts every permission as ungranted, leaving the decision
                // to isDangerous.
                int flags = info.requestedPermissionsFlags == null ? 0 : info.requestedPermissionsFlags[i];
                if ((flags & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0
                        && isDangerous(context, info.requestedPermissions[i])) {
                    return false;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    private static boolean isDangerous(Context context, String permission) {
        try {
            return (context.getPackageManager().getPermissionInfo(permission, 0).protectionLevel
                    & android.content.pm.PermissionInfo.PROTECTION_MASK_BASE)
                    == android.content.pm.PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
