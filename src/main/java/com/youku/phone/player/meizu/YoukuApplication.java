/*
 * Application entry point that wires up process-wide state when the app starts. onCreate records
 * the context and instance in statics, installs the download and statistics delegates, then starts
 * a background task for slower setup such as the player SDK, ads, the service connection, the
 * folder database, network status, the Wi-Fi receiver and the SDK identifiers. Meanwhile the main
 * thread continues with share, usage statistics, Weex and comment settings. Other classes reach
 * the context through getContext, which returns null until onCreate has run.
 */
package com.youku.phone.player.meizu;

import android.content.Context;
import android.content.IntentFilter;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.meizu.advertise.api.AdManager;
import com.meizu.creator.commons.SDKEngine;
import com.meizu.media.comment.CommentManager;
import com.meizu.media.common.app.NetworkStatusManager;
import com.meizu.media.common.utils.WifiStateReceiver;
import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.AppConfig;
import com.meizu.media.video.base.download.DownloadManagerProxy;
import com.meizu.media.video.base.local.data.CustomFolderDb;
import com.meizu.media.video.base.online.data.youku.entity.YKSdkBean;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.online.ui.bean.CpBean;
import com.meizu.media.video.base.online.ui.module.WXImageLoaderAdapter;
import com.meizu.media.video.base.util.CommentAccountConfig;
import com.meizu.media.video.base.util.CommentUrlConfig;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.ShareHelper;
import com.meizu.media.video.base.util.SimpleAsyncTask;
import com.meizu.media.video.base.util.UserInfoWeexHelper;
import com.meizu.media.video.base.util.VideoDataStore;
import com.meizu.media.video.base.util.usagestats.UsageStatsProxy2;
import com.meizu.media.video.youku.download.bridge.DownloadController;
import com.meizu.media.video.youku.player.YoukuPlayerController;
import com.meizu.media.video.youku.statistics.YoukuStatistics;
import com.youku.analytics.utils.AnalyticsDeviceUtil;
import com.ta.utdid2.device.UTDevice;
import com.taobao.weex.InitConfig;
import com.taobao.weex.common.WXException;

public class YoukuApplication extends MultiDexApplication {
    /**
     * Set in onCreate and read by the background tasks; it is the only value getContext returns.
     */
    private static Context appContext = null;
    private static boolean playerInitialized = false;
    public static YoukuApplication instance;
    public static  boolean isInitialized =false;
    public static boolean isStarted = false;
    /**
     * Guards initWeex so that a repeated call does nothing and the engine and comment
     * configuration are not set up twice.
     */
    private static boolean weexInitialized = false;

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Constant.cacheEnabled = true;

        // Created only if absent, so an existing instance is kept and just has its r_cp value set.
        if (ConstansBean.sCpBean == null) {
            ConstansBean.sCpBean = new CpBean();
        }
        ConstansBean.sCpBean.setR_cp(16);

        // appContext and instance must be assigned before the background tasks start, since doWork
        // and the worker in initWeex read them.
        appContext = this;
        isStarted = false;

        instance = this;
        AppConfig.setAppContext(appContext);
        DownloadManagerProxy.getInstance().setDelegate(DownloadController.getInstance());
        StatsReporterProxy.getInstance().setDelegate(YoukuStatistics.getInstance());

        // Everything in doWork runs off the main thread, so onCreate returns without waiting for
        // it; code that needs the player or the custom folder database may run before this task
        // has finished.
        new SimpleAsyncTask() {
            @Override
            protected void doWork() {
                CommonUtil.initCachedValues(appContext);
                long currentTime = System.currentTimeMillis();
                Log.d("YoukuApplication","oncreat currentTime = " + (System.currentTimeMillis() - currentTime));
                initPlayer();
                //广告初始化
                AdManager.init(getApplicationContext(), "YOUR_AD_APP_ID");
                //关闭广告SDK获取定位
                AdManager.setLocationEnable(false);
                VideoServiceImplHelper.getInstance().connect();
                CustomFolderDb.init(appContext);
                NetworkStatusManager.init(appContext,"com.meizu.media.video.preferences","wifi_only");
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.wifi.STATE_CHANGE");
                // Registering from the worker thread is allowed; without a handler argument the
                // receiver's callbacks still arrive on the main thread.
                YoukuApplication.this.registerReceiver(new WifiStateReceiver(), filter);
                reportSdkInfo();
            }
        }.start();
        ShareHelper.wxAppId = "YOUR_WECHAT_APP_ID";
        UsageStatsProxy2.getInstance().init(this,"YOUR_USAGE_STATS_APP_KEY","com.meizu.media.video");
        initWeex();
        CommentManager.getInstance().setExtraInfo(true, "com.meizu.media.video");
        CommentManager.getInstance().setReplyEnabled(true);
    }

    public void initWeex(){
        if(!weexInitialized){
            weexInitialized = true;
            //在后台线程初始化评论配置
            new SimpleAsyncTask() {
                @Override
                protected void doWork() {
                    CommentUrlConfig.init(instance);
                    CommentAccountConfig.init(instance);
                }
            }.start();
            // Weex starts asynchronously, and the userinfo module is registered only in onSuccess,
            // so it is unavailable until the engine reports success; a registration error is only
            // printed.
            SDKEngine.asyncInitialize(this, new InitConfig.Builder()
                            .setImgAdapter(new WXImageLoaderAdapter())
                            .build(),
                    new SDKEngine.InitListener() {
                        @Override
                        public void onSuccess() {
                            try {
                                SDKEngine.registerModule("userinfo", UserInfoWeexHelper.class);
                            } catch (WXException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    private void reportSdkInfo() {
        //保存utdid,pid,guid
        YKSdkBean ykSdkBean = new YKSdkBean();
        ykSdkBean.setUtdid(UTDevice.getUtdid(appContext));
        ykSdkBean.setGuid(AnalyticsDeviceUtil.getGuid(appContext));
        ykSdkBean.setPid("YOUR_YOUKU_PID");
        Log.d("YoukuApplication","save utDid = " + ykSdkBean.getUtdid() + ", guid = " + ykSdkBean.getGuid() + ", pid = " + ykSdkBean.getPid());
        VideoDataStore.saveYkSdkBean(ykSdkBean);
    }

    private void initPlayer() {
        // The flag is set after the call in every case, so a second initPlayer never calls
        // initPlayerSdk again.
        if (!playerInitialized) {
            YoukuPlayerController.getInstance().initPlayerSdk(appContext);
        }
        playerInitialized = true;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
