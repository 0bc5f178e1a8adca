/*
 * Reads the app's client id and client secret from its manifest meta-data and opens the watermark
 * image from the app's assets, each as a static lookup through the given or application Context.
 */
package com.meizu.media.video.youku.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import com.youku.phone.player.meizu.YoukuApplication;

import java.io.IOException;
import java.io.InputStream;

public class PluginUtils {

    /**
     * 功能描述: 获取ClientId
     */
    public static String getAppKey(Context context) {
        // "" is returned only when the package lookup throws; a missing "client_id" key yields
        // null, since Bundle.getString returns null for absent keys.
        String client_id = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            client_id = info.metaData.getString("client_id");
            Log.d("PluginUtils", "video getClientId clientID: " + client_id);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PluginUtils", "video getClientId NameNotFoundException: " + e);
        }
        return client_id;
    }

    /**
     * 功能描述: 获取ClientSecret
     */
    public static String getAppSecret(Context context) {
        // Same lookup as getAppKey: "" only when the package lookup fails, null when the
        // "client_secret" key is missing.
        String clientSecret = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            clientSecret = info.metaData.getString("client_secret");
            Log.d("PluginUtils", "video getClientSecret");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PluginUtils", "video getClientSecret NameNotFoundException: " + e);
        }
        return clientSecret;
    }

    /**
     * 功能描述: 获取水印
     * @return InputStream
     */
    public static InputStream getWaterMarkStream() {
        // Null when the asset manager is absent or opening the asset throws; otherwise the caller
        // owns the open stream and must close it.
        InputStream inputStream = null;
        try {
            AssetManager assetManager = YoukuApplication.getContext().getAssets();
            if (assetManager != null) {
                inputStream = assetManager.open("play_water_mark.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

}
