/*
 * Holds process-wide playback settings as static fields that other classes, such as
 * GoPlayerManager, read and write directly.
 */
package com.youku.player.goplay;

import android.os.Build;

public class PlayConfig {

    public static boolean enabled = false;
    public static String extraInfo = "";
    public static String extraParam = "";
    /**
     * Fixed at class load from the running device's API level.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static int errorCount = 0;

    public static String channel;
    public static int maxThreads = 2;
    public static boolean useHttps = false;
    public static boolean adDisabled = false;
    public static int playCount = 0;

    public static String definitionCode = "1";
    public static String definitionMode = "default";

    public static String language;


    private static int state;

    private static int bufferPercent = 100;

    /**
     * Quality code GoPlayerManager uses to pick the definition: 0 hd2, 1 mp4, 2 or any other value
     * flv.
     */
    private static int quality = 2;

    private static boolean autoPlay = true;

    /**
     * goPlay sets this back to 1 on each play request.
     */
    public static int networkMode = 1;

    private static boolean debugMode = false;

    private static boolean testMode = false;

    public static int getQuality() {
        return quality;
    }

    public static void setQuality(int quality) {
        PlayConfig.quality = quality;
    }

    public static int getState() {
        return state;
    }
}
