// Stand-in for the outside device-id library com.meizu.device (not served): reads the phone's
// device id through TelephonyManager when the app may.
package com.meizu.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public final class DeviceIdHelper {

    private DeviceIdHelper() {
    }

    /** Whether the device has a phone whose id can be read at all. */
    public static boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** Whether this app holds the permission to read the id. */
    public static boolean isAvailable(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The device id, or null when it cannot be read. */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
