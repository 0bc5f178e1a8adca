/*
 * Reads the client id and client secret from this application's manifest meta-data, and opens the
 * watermark image from the assets of the context returned by YoukuApplication.getContext(). Each
 * method is static and keeps no state; a failed lookup or open is logged and turned into a
 * fallback return value instead of an exception.
 */
package com.meizu.media.video.youku.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.youku.phone.player.meizu.YoukuApplication;

import java.io.IOException;
import java.io.InputStream;

public class PluginUtils {

    public static String getClientId(Context context) {
        // Stays empty when the package lookup fails; if the lookup succeeds but the key is absent,
        // Bundle.getString yields null instead.
        String clientId = "";
        //获取YouKuClientId
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            clientId = metaData.getString("client_id");
            Log.d("PluginUtils", "video getClientId clientID: " + clientId);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e("PluginUtils", "video getClientId NameNotFoundException: " + ex);
        }

        return clientId;
    }

    public static String getClientSecret(Context context) {
        String clientSecret = "";
        //获取YouKuClientSecret
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            clientSecret = metaData.getString("client_secret");
            // Only whether a secret was found is logged, masked as asterisks, so the value itself
            // stays out of the log.
            Log.d("PluginUtils", "video getClientSecret clientSecret: " + (clientSecret != null ? "***" : null));
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e("PluginUtils", "video getClientSecret NameNotFoundException: " + ex);
        }

        return clientSecret;
    }

    public static InputStream openWaterMarkStream() {
        // Stays null when no asset manager is available or the file cannot be opened; a non-null
        // stream is returned open, so the caller must close it.
        InputStream imageStream = null;
        try {
            AssetManager assertManager = YoukuApplication.getContext().getAssets();
            if (assertManager != null) {
                imageStream = assertManager.open("play_water_mark.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageStream;
    }
}
