/*
 * Static holder of player-wide settings, filled by onInitial and read through its public fields
 * and through the Profile fields it writes. onInitial must run first: initStatistics uses the
 * Context it stores, and changePlatform uses the ApiServiceParamsInfo it builds. onInitial picks
 * the player type, builds the two user-agent strings, detects tablets and fills the params object
 * with login, cookie, client, version and platform data. setNativeLibraryPath must be called
 * before initStatistics for AppTrackManager to load its libraries from that path.
 */
package com.youku.player;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Process;

import com.draralor.utils.Logger;
import com.youku.analytics.utils.AnalyticsDeviceUtil;
import com.youku.player.config.MediaPlayerConfiguration;
import com.youku.player.goplay.Profile;
import com.youku.player.module.ApiServiceParamsInfo;
import com.youku.player.util.MediaPlayerProxyUtil;
import com.youku.player.util.PlayerUtil;
import com.youku.player.util.PreferenceUtil;
import com.youku.player.util.URLContainer;
import com.youku.statistics.ut.UTWrapper;

public abstract class YoukuPlayerApplication {

    public static AssetManager mAssetManager;
    public static boolean isHighEnd = false;
    public static String mTudouUserAget;// 土豆PlayerUA
    public static String mYoukuUserAgent;// 优酷PlayerUA
    /**
     * 10001 selects the Youku user agent and platform secret flag; any other code selects the
     * Tudou agent.
     */
    public static int platform = 10001;
    public static String versionName;// 播放器版本
    public static boolean isTablet = false;
    public static String COOKIE = null;
    public static boolean isLogined = false;
    public static String userId = "";
    public static Context context;
    public static ApiServiceParamsInfo apiServiceParamsInfo;
    public static final int APK_PLUGIN_VERSION_CODE = 20;
    private static final int VERSION_CODE = 15011220;

    public static void onInitial(Context context, String versionName) {
        // The default above holds only until here, where it is replaced by Profile.PLANTFORM.
        platform = Profile.PLANTFORM;
        YoukuPlayerApplication.context = context;
        com.draralor.utils.Profile.mContext = context;

        PreferenceUtil.init(context);

        // Player type 5 is chosen when the proxy reports uplayer support, otherwise 4. isHighEnd
        // is set true only on this branch.
        if (MediaPlayerProxyUtil.isUplayerSupported()) {
            isHighEnd = true;
            Profile.setVideoType_and_PlayerType(5,
                    context);
        }
        else {
            // 其他机型使用系统MediaPlayer
            Profile.setVideoType_and_PlayerType(4, context);
        }
        YoukuPlayerApplication.versionName = versionName;
        URLContainer.verName = versionName;
        // Example: versionName "3.1" on Android 4.4 gives "Tudou;3.1;Android;4.4;" followed by the
        // device model.
        mTudouUserAget = "Tudou;" + YoukuPlayerApplication.versionName
                + ";Android;" + android.os.Build.VERSION.RELEASE
                + ";" + android.os.Build.MODEL;
        mYoukuUserAgent = "Youku;" + YoukuPlayerApplication.versionName
                + ";Android;" + android.os.Build.VERSION.RELEASE
                + ";" + android.os.Build.MODEL;
        com.draralor.utils.Profile.meizuVer = versionName;
        // Screen size buckets large and above, for example large and xlarge, count as tablets.
        isTablet = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // Login state and cookie are passed as they stand at this call.
        apiServiceParamsInfo = new ApiServiceParamsInfo(
                isLogined, COOKIE, mYoukuUserAgent, mTudouUserAget);
        AnalyticsDeviceUtil.init(context);
        Profile.YOUKU_USER_AGENT = mYoukuUserAgent;
        Profile.TUDOU_USER_AGENT = mTudouUserAget;
        com.draralor.utils.Profile.User_Agent =
            platform == 10001 ? mYoukuUserAgent : mTudouUserAget;
        apiServiceParamsInfo.setUserId(userId);
        String clientId = PlayerUtil.getClientId(context);
        apiServiceParamsInfo.setClientId(clientId);
        apiServiceParamsInfo.setClientSecret(PlayerUtil.getClientSecret(context));
        apiServiceParamsInfo.setOpenSdkVersion(String.valueOf(VERSION_CODE));
        // The secret flag is true only for platform 10001, matching changePlatform.
        apiServiceParamsInfo
                .setPlatformSecret(platform == 10001);

        // The UT SDK is initialised before the app-init event is sent to it.
        UTWrapper.initUTSDK(context);
        UTWrapper.appInitEvent();
    }

    public static void initStatistics() {
        Logger.d("PlayFlow", "initStatistics()");
        // 艾瑞的统计初始化
        AppTrackManager.init(context);
        MediaPlayerConfiguration.getInstance().mPlantformController
                .initIRVideo(context);// 爱瑞视频统计的初始化
    }

    public static void initNetCache(Context context, int maxCapacity) {
        PlayerNetCache.getInstance().asyncInit(context, maxCapacity);
    }

    public static void setPid(String pid) {
        Profile.pid = pid;
        com.draralor.utils.Profile.pid = pid;
    }

    /**
     * 设置 native.so 的加载路径
     * 
     * @param libPath
     *            native.so 的路径
     */
    public static void setNativeLibraryPath(String libPath) {
        com.draralor.utils.Profile.NATIVE_LIB_PATH = libPath;
    }
    
    /**
     * The net cache is stopped first, because killing this process ends all further code.
     */
    public static void exit() {
        PlayerNetCache.getInstance().stop();
        Process.killProcess(Process.myPid());
    }

    /**
     * Both branches keep platform, the secret flag, Profile.PLANTFORM and the active user agent in
     * step. The configuration is notified only after all of them are updated.
     */
    public static void changePlatform(boolean isModifyToYouku) {
        if (isModifyToYouku) {
            platform = 10001;
            apiServiceParamsInfo.setPlatformSecret(true);
            Profile.PLANTFORM = platform;
            com.draralor.utils.Profile.User_Agent = mYoukuUserAgent;
        } else {
            platform = 10002;
            apiServiceParamsInfo.setPlatformSecret(false);
            Profile.PLANTFORM = platform;
            com.draralor.utils.Profile.User_Agent = mTudouUserAget;
        }

        MediaPlayerConfiguration.getInstance().changePlatform();
    }
}
