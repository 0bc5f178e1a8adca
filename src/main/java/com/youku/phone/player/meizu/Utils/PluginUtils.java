/*
 * Reads client credentials stored as application meta-data in the package's manifest, and checks
 * content-provider codes against the fixed code "7". Every method is static and keeps no state, so
 * they can be called in any order.
 */
package com.youku.phone.player.meizu.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class PluginUtils {


    private static final String TAG = "PluginUtils";

    private static final String sYouku = "7";

    /**
     * Example: "7" gives true, while null, "" or "07" give false, since the match is exact.
     */
    public static boolean ifYOUKUCP(String cp) {
        return isSameString(cp, sYouku);
    }

    /**
     * Null or empty on either side counts as a mismatch, so two empty strings compare as not equal
     * here.
     */
    public static boolean isSameString(String str1, String str2) {
        return str1 != null && !str1.equals("") && str2 != null && !str2.equals("")
                && str1.equals(str2);
    }
    
    public static String getClientId(Context context) {
        String clientId = "";
        try {
            clientId = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData
                    .getString("client_id");
            Log.d(TAG, "video getClientId clientID: " + clientId);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "video getClientId NameNotFoundException: " + e);
        }
        return clientId;
    }

    public static String getClientSecret(Context context) {
        String clientSecret = "";
        try {
            clientSecret = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA).metaData
                    .getString("client_secret");
            // Logs only whether a secret was found, never its value.
            Log.d(TAG, "video getClientSecret clientSecret loaded: " + (clientSecret != null));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "video getClientSecret NameNotFoundException: " + e);
        }
        return clientSecret;
    }
}
