/*
 * Static entry point of the ad SDK that records host settings, installs the ad plugin and forwards
 * calls to the plugin's own AdManager class by reflection through PluginBridge. init stores the
 * application context and app id, then installs the plugin on a new thread when called on the main
 * thread, or inline otherwise. Each setter keeps its value with a "set" flag; when sInstalled is
 * already true it forwards at once, otherwise install() replays every flagged value with the
 * plugin class loader. Calls that need the plugin loader or context first pass through
 * waitForInstall, which can block the caller on sLock for up to sTimeout milliseconds.
 */
package com.meizu.advertise.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meizu.advertise.log.AdLog;
import com.meizu.advertise.update.Plugin;
import com.meizu.advertise.update.PluginInstallConfig;
import com.meizu.advertise.update.PluginManager;
import com.meizu.reflect.ReflectionHelper;
import com.meizu.statsapp.UsageStatsProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 广告sdk入口
 */
public class AdManager {

    private AdManager() {
    }

    /**
     * Default upper bound, in milliseconds, for the wait in waitForInstall.
     */
    private static final long TIMEOUT = 500L;

    /**
     * Each sSetX flag records that its setter was called, so install() replays only values the
     * host actually gave; the paired field holds the last argument.
     */
    private static boolean sSetDebug;
    private static boolean sDebug;
    private static boolean sSetLocationEnable;
    /*上下文*/
    private static Context sContext;
    /*是否允许定位*/
    private static boolean sLocationEnable = true;
    //登录令牌
    private static String sToken;
    private static boolean sOpenApi;
    private static boolean sSetFlymeToken;

    private static boolean sSetNightMode;
    /**
     * Created on first use by runOnMainThread and bound to the main looper.
     */
    private static Handler sMainHandler;
    private static boolean sNightMode;
    private static OfflineNotice sOfflineNoticeFactory;
    private static boolean sSetOfflineNoticeFactory;
    private static boolean sPreload;
    private static boolean sBlockNetworkImage;
    private static boolean sSetBlockNetworkImage;

    /**
     * Milliseconds waitForInstall may block; install() sets it to 0 when the plugin is already
     * ready, and any value of 0 or less skips the wait.
     */
    private static long sTimeout = TIMEOUT;

    /**
     * Set to true once the install attempt has ended, whether or not a plugin came back, so it
     * means "install finished", not "plugin usable"; waiters on sLock are woken when it flips.
     */
    private static boolean sInstalled = false;
    private static final Object sLock = new Object();

    /**
     * Becomes true after the first timed wait ends, so later calls stop blocking even if install
     * is still running.
     */
    private static boolean sWaited = false;

    /**
     * One loader proxy created at class load and handed to every caller of getAdDataLoader.
     */
    private static com.meizu.advertise.proxy.AdDataLoader sAdDataLoaderProxy = new
            com.meizu.advertise.proxy.AdDataLoader();

    /**
     * Only the first call, while sContext is null, has any effect; later calls with another
     * context or app id are ignored.
     */
    public synchronized static void init(Context context, String appId) {
        if (sContext == null) {
            if (context instanceof Application) {
                AdManager.sContext = context;
            } else {
                // A non-Application context is swapped for its application context, so the static
                // field does not hold a shorter-lived context.
                AdManager.sContext = context.getApplicationContext();
            }
            // sAppId must be set before installPlugin, because install() passes it to the plugin
            // and may run inline on this thread.
            AdManager.sAppId = appId;

            installPlugin();
            Log.d("AdLog-Host", "package: " + context.getPackageName() + ", host version: 8.6.15");
        }

    }

    /**
     * Stored for replay by install(); if install has already finished the value also goes straight
     * to the plugin.
     */
    public static void setDebug(boolean debug) {
        AdManager.sDebug = debug;
        AdManager.sSetDebug = true;
        if (sInstalled) {
            PluginBridge.setDebug(debug);
        }
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Only affects waits that start later; install() can still reset it to 0 when the plugin is
     * found ready.
     */
    public static void setTimeout(long timeout) {
        AdManager.sTimeout = timeout;
    }

    /**
     * Runs install() and then marks the attempt finished under sLock, waking every thread blocked
     * in waitForInstall.
     */
    private static void installPlugin() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    install();
                } finally {
                    // In finally so waiters are released even when install() throws; otherwise
                    // each would sit out its full timeout.
                    synchronized (sLock) {
                        sInstalled = true;
                        sLock.notifyAll();
                    }
                }
            }
        };

        // On the main thread the install moves to a worker named "AdSdk-plugin-load" to keep the
        // UI thread free; on any other thread it runs inline, so init returns only after it ends.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(runnable, "AdSdk-plugin-load").start();
        } else {
            runnable.run();
        }
    }

    /**
     * Builds the install config, asks PluginManager for the plugin, then replays stored settings
     * into it; returns null when PluginManager gives no plugin, in which case nothing is replayed.
     */
    private static com.meizu.advertise.update.Plugin install() {
        // 插件已就绪时不再等待安装
        sTimeout = PluginManager.isPluginReady(sContext, "8.6.15") ? 0L : sTimeout;

        PluginInstallConfig config = new PluginInstallConfig();
        config.setPluginName("com.meizu.advertise.plugin");
        config.setVersionName("8.6.15");
        config.setVersionCode(8006015);
        config.setHostVersionName("8.6.15");
        config.setAssetPath("com.meizu.advertise.plugin.apk");
        config.setPackInPluginApk(false);
        config.setDownloadable(false);
        config.setFileProvider(new AdUpdater(sContext));

        Plugin plugin = PluginManager.install(sContext, config);
        if (plugin != null) {
            ClassLoader classLoader = plugin.getClassLoader();
            Context pluginContext = plugin.createContext(sContext);

            // The bridge calls here take the loader directly, because getClassLoader() would wait on
            // this very install.
            if (sSetLocationEnable) {
                PluginBridge.setLocationEnableWithLoader(sLocationEnable, classLoader);
                AdLog.log("install: Proxy.setLocationEnable");
            }
            // Location is replayed before init and the other settings after init and setAppId,
            // each only if its setter ran before this point.
            PluginBridge.init(pluginContext, classLoader);
            AdLog.log("installApp: Proxy.init");

            PluginBridge.setAppId(sAppId, classLoader);

            if(sSetDebug) {
                PluginBridge.setDebugWithLoader(sDebug, classLoader);
            }
            if (sSetNightMode) {
                PluginBridge.setNightModeWithLoader(sNightMode, classLoader);
            }
            if (sSetFlymeToken) {
                PluginBridge.setFlymeTokenWithLoader(sToken, sOpenApi, classLoader);
            }
            if (sSetOfflineNoticeFactory) {
                PluginBridge.setOfflineNoticeFactoryWithLoader(sOfflineNoticeFactory, classLoader);
            }
            if (sPreload) {
                PluginBridge.preloadWithLoader(classLoader);
            }
            if (sSetBlockNetworkImage) {
                PluginBridge.setBlockNetworkImageWithLoader(sBlockNetworkImage, classLoader);
            }
            if (sSetUserAgent) {
                PluginBridge.setUserAgentWithLoader(sUserAgent, classLoader);
            }
        }

        return plugin;
    }

    /**
     * Waits at most once for install to finish: with sTimeout 500 and install still running, the
     * first caller blocks up to 500 ms; once that wait ends, sWaited is true and later callers go
     * on at once. Before init it only logs a warning.
     */
    private static void waitForInstall() {
        if (sContext == null) {
            AdLog.warn("Uninitialized");
        } else if (!sInstalled && sTimeout > 0 && !sWaited) {
            synchronized (sLock) {
                // Checked again under the lock, because notifyAll may already have fired between
                // the outer check and here, which would make the wait run its full timeout.
                if (!sInstalled) {
                    try {
                        sLock.wait(sTimeout);
                    } catch (InterruptedException e) {
                        AdLog.log("Interrupted!", e);
                    } finally {
                        // Set even on interruption, so a single interrupted wait also ends waiting
                        // for all later calls.
                        sWaited = true;
                        if (!sInstalled) {
                            AdLog.warn("plugin is not installed complete.");
                        }
                    }
                }
            }
        }
    }

    public static Context getContext(){
        return sContext;
    }

    /**
     * May block the caller, and the main thread too, for up to sTimeout ms before asking
     * PluginManager for the loader by plugin name.
     */
    public static ClassLoader getClassLoader() throws Exception {
        waitForInstall();
        return PluginManager.getPluginClassLoader("com.meizu.advertise.plugin");
    }



    /**
     * Sends a GET to the given URL on a new thread; the call returns at once and the outcome is
     * not reported to the caller.
     */
    public static void onDownloadComplete(String url) {
        sendRequestWithHttpURLConnection(url);
    }

    public static void onInstallComplete(String url) {
        sendRequestWithHttpURLConnection(url);
    }

    /**
     * Each call starts its own thread; any failure, including a malformed URL, is printed and
     * otherwise dropped.
     */
    private static void sendRequestWithHttpURLConnection(final String url) {
        // 开启线程来发起网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader = null;
                try {
                    URL myurl = new URL(url);
                    connection = (HttpURLConnection) myurl.openConnection();
                    connection.setRequestMethod("GET");
                    // Connect and read each give up after 8 seconds, so a thread lives at most
                    // about that long per stage.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Reader and connection are closed whether the request succeeded or not;
                    // either may still be null if opening failed.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * Same wait as getClassLoader, then the plugin context is created from the given base context.
     */
    public static Context newPluginContext(Context base) throws Exception {
        waitForInstall();
        return PluginManager.getPluginContext(base, "com.meizu.advertise.plugin");
    }

    /**
     * Before init there is no context to report with, so the exception is only noted as a warning
     * and dropped.
     */
    public static void handleException(Exception e){
        if(sContext == null){
            AdLog.warn("Uninitialized!");
            return;
        }

        AdLog.log("handle exception",  e);
        PluginManager.onPluginException(sContext, e, "com.meizu.advertise.plugin");
    }

    public static void setNightMode(boolean nightMode) {
        sNightMode = nightMode;
        sSetNightMode = true;
        if (sInstalled) {
            PluginBridge.setNightMode(nightMode);
        }
    }

    public static boolean isNightMode() {
        // Before install it reports true only when setNightMode(true) was called; after install
        // the plugin's own value is returned.
        return sInstalled ? PluginBridge.isNightMode() : (sSetNightMode && sNightMode);
    }

    /**
     * sPreload stays true so install() preloads later; returns false until install has finished,
     * then the plugin's result.
     */
    public static boolean preload() {
        sPreload = true;
        return sInstalled && PluginBridge.preloadSafely();
    }

    public static com.meizu.advertise.proxy.AdDataLoader getAdDataLoader() {
        return sAdDataLoaderProxy;
    }

    /**
     * Defaults to true until set; if install has not finished, install() replays it before the
     * plugin's init.
     */
    public static void setLocationEnable(boolean locationEnable) {
        AdManager.sLocationEnable = locationEnable;
        sSetLocationEnable = true;
        if (sInstalled) {
            PluginBridge.setLocationEnable(locationEnable);
            AdLog.log("installApp: Proxy.setLocationEnable");
        }
    }

    /**
     * Returns the locally stored value, not a value read back from the plugin.
     */
    public static boolean isLocationEnable(){
        return sLocationEnable;
    }


    /**
     * Always posts, so r runs on a later loop pass even when the caller is already on the main
     * thread.
     */
    public static void runOnMainThread(Runnable r) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(r);
    }

    /**
     * Token and open-SDK flag are stored together and replayed as a pair by install().
     */
    public static void setFlymeToken(String token, boolean isOpenSDK) {
        sToken = token;
        sOpenApi = isOpenSDK;
        sSetFlymeToken = true;
        if (sInstalled) {
            PluginBridge.setFlymeToken(token, isOpenSDK);
        }
    }

    /**
     * Sends an event through the online stats instance; onEvent below does exactly the same.
     */
    private static void onEventLib(final String category, final String action,
                                   final Map<String, String> valueList) {
        UsageStatsProxy usageStatsProxy = UsageStatsProxy.getOnlineInstance(sContext, true);
        usageStatsProxy.onEvent(category, action, valueList);
    }

    private static void onEvent(final String category, final String action,
                                final Map<String, String> valueList) {
        UsageStatsProxy usageStatsProxy = UsageStatsProxy.getOnlineInstance(sContext, true);
        usageStatsProxy.onEvent(category, action, valueList);
    }

    /**
     * Page start and stop use getInstance rather than the online instance used for events.
     */
    private static void onPageStart(String pagename) {
        UsageStatsProxy usageStatsProxy = UsageStatsProxy.getInstance(sContext, true);
        usageStatsProxy.onPageStart(pagename);
    }

    private static void onPageStop(String pagename) {
        UsageStatsProxy usageStatsProxy = UsageStatsProxy.getInstance(sContext, true);
        usageStatsProxy.onPageStop(pagename);
    }

    /**
     * The factory is handed on through a proxy object built in setOfflineNoticeFactoryWithLoader,
     * not passed to the plugin directly.
     */
    public static void setOfflineNoticeFactory(OfflineNotice factory) {
        sOfflineNoticeFactory = factory;
        sSetOfflineNoticeFactory = true;
        if (sInstalled) {
            PluginBridge.setOfflineNoticeFactory(factory);
        }
    }

    public static void setBlockNetworkImage(boolean blockNetworkImage) {
        sBlockNetworkImage = blockNetworkImage;
        sSetBlockNetworkImage = true;
        if (sInstalled) {
            PluginBridge.setBlockNetworkImage(blockNetworkImage);
        }
    }

    /**
     * Reports the last value given to setBlockNetworkImage, false if it was never called.
     */
    public static boolean isBlockNetworkImage() {
        return sBlockNetworkImage;
    }


    /**
     * Set once in init and passed to the plugin by install().
     */
    private static String sAppId;

    /*定义全局变量userAgent，当需要自定义Ua时，外部通过setUserAgent传入自定义字符串*/
    private static String sUserAgent;
    /**
     * Marks that a custom user agent was given, so install() replays it even when the string is
     * null.
     */
    private static boolean sSetUserAgent;

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
        sSetUserAgent = true;

        if (sInstalled) {
            PluginBridge.setUserAgent(userAgent);
        }
    }

    /**
     * Returns null before install has finished without calling the plugin.
     */
    public static AdData getData(Intent data) {
        return sInstalled ? PluginBridge.getData(data) : null;
    }

    /**
     * Unlike getData there is no sInstalled check, so this may block in getClassLoader and returns
     * null on any failure.
     */
    public static String buildAdRequest() {
        return PluginBridge.buildAdRequest();
    }


    /**
     * Returns 0 when the plugin cannot be reached or the call fails.
     */
    public static int getApiVersion() {
        return PluginBridge.getApiVersion();
    }

    /**
     * Returns null on failure or when the plugin returns null; otherwise the plugin object comes
     * back wrapped.
     */
    public static AdData parseAdResponse(String request, String response) {
        return PluginBridge.parseAdResponse(request, response);
    }

    /**
     * Goes through getClassLoader, so it too may wait for install before calling the plugin's
     * release.
     */
    public static void release() {
        PluginBridge.release();
    }


    /**
     * Reflective calls into the plugin's com.meizu.advertise.plugin.AdManager. Methods with a
     * ClassLoader parameter take the plugin class loader; install() uses them. The others obtain
     * it through getClassLoader(). Every failure goes to handleException and yields false, null or
     * 0.
     */
    public static class PluginBridge {

        /**
         * @param context 插件上下文
         * @param plClassLoader 插件ClassLoader
         */
        static void init(Context context, ClassLoader plClassLoader) {
            try {
                // Invokes the plugin's static init with a null receiver, passing the plugin
                // context built in install().
                ReflectionHelper.of(plClassLoader, "com.meizu.advertise.plugin.AdManager")
                        .method("init", Context.class)
                        .invoke(null, context);
            } catch (Exception e) {
                handleException(e);
            }
        }

        /**
         * Takes the loader directly because only install() calls it.
         */
        static void setAppId(String appId, ClassLoader plClassLoader) {
            try {
                ReflectionHelper.of(plClassLoader, "com.meizu.advertise.plugin.AdManager")
                        .method("setAppId", String.class)
                        .invoke(null, appId);
            } catch (Exception e) {
                handleException(e);
            }
        }

        static void setNightModeWithLoader(boolean enable, ClassLoader plClassLoader) {
            try {
                ReflectionHelper.of(plClassLoader, "com.meizu.advertise.plugin.AdManager")
                        .method("setNightMode", boolean.class)
                        .invoke(null, enable);
            } catch (Exception e) {
                handleException(e);
            }
        }

        /**
         * The outer catch covers getClassLoader throwing; failures inside the loader call are
         * already handled there.
         */
        static void setNightMode(boolean enable) {
            try {
                setNightModeWithLoader(enable, getClassLoader());
            } catch (Exception e) {
                handleException(e);
            }
        }

        static boolean isNightMode() {
            boolean result = false;
            try {
                // A null plugin result fails when unboxed; that exception is caught too and the
                // method returns false.
                result = (Boolean) ReflectionHelper.of(getClassLoader(), "com.meizu.advertise.plugin.AdManager")
                        .method("isNightMode")
                        .invoke(null);
            } catch (Exception e) {
                handleException(e);
            }
            return result;
        }

        static boolean preloadWithLoader(ClassLoader plClassLoader){
            boolean result = false;
            try {
                result = (Boolean) ReflectionHelper.of(plClassLoader, "com.meizu.advertise.plugin.AdManager")
                        .method("preload")
                        .invoke(null);
            } catch (Exception e) {
                handleException(e);
            }
            return result;
        }

        /**
         * Returns false whenever the loader or the plugin call fails, so AdManager.preload can use
         * the result directly.
         */
        static boolean preloadSafely() {
            boolean ok = false;
            try {
                ok = preloadWithLoader(getClassLoader());
            } catch (Exception e) {
                handleException(e);
            }
            return ok;
        }

        static void setLocationEnableWithLoader(boolean locationEnable, ClassLoader plClassLoader) {
            try {
                ReflectionHelper.of(plClassLoader, "com.meizu.advertise.plugin.AdManager")
                        .method("setLocationEnable", boolean.class)
                        .invoke(null, locationEnable);
            } catch (Exception e) {
                handleException(e);
            }
        }

        static void setLocationEnable(boolean locationEnable) {
            try {
                setLocationEnableWithLoader(locationEnable, getClassLoader());
            } catch (Exception e) {
                handleException(e);
            }
        }

        /**
         * Returns the plugin's loader object unwrapped, or null on failure.
         */
        public static Object getAdDataLoader() {
            Object result = null;
            try {
                result = ReflectionHelper.of(getClassLoader(), "com.meizu.advertise.plugin.AdManager")
                        .method("getAdDataLoader")
                        .invoke(null);
            } catch (Exception e) {
                handleException(e);
            }
            return result;
        }

        /**
         * @param token 登录令牌
         */
        static void setFlymeTokenWithLoader(String token, boolean openApi, ClassLoader plClassLoader) {
            try {
                ReflectionHelper.of(plClassLoader, "com.meizu.advertise.plugin.AdManager")
                        .method("setFlymeToken", String.class, boolean.class)
                        .invoke(null, token, openApi);
            } catch (Exception e) {
                handleException(e);
            }
        }

        static void setFlymeToken(String token, boolean openApi) {
            try {
                setFlymeTokenWithLoader(token, openApi, getClassLoader());
            } catch (Exception e) {
                handleException(e);
            }
        }

        static void setDebugWithLoader(boolean debug, ClassLoader plClassLoader) {
            try {
                ReflectionHelper.of(plClassLoader, "com.meizu.advertise.plugin.AdManager")
                        .method("setDebug", boolean.class)
                        .invoke(null, debug);
            } catch (Exception e) {
                handleException(e);
            }
        }

        static void setDebug(boolean debug) {
            try {
                setDebugWithLoader(debug, getClassLoader());
            } catch (Exception e) {
                handleException(e);
            }
        }

        static void setOfflineNoticeFactory(OfflineNotice factory){
            try {
                setOfflineNoticeFactoryWithLoader(factory, getClassLoader());
            } catch (Exception e) {
                handleException(e);
            }
        }

        static void setOfflineNoticeFactoryWithLoader(OfflineNotice factory, ClassLoader plClassLoader){
            try {
                // The plugin method is looked up by the class that loadNoticeClass returns and
                // receives the object that createProxy builds from the host factory.
                Class NoticeClass = OfflineNotice.OfflineNoticeHandler.loadNoticeClass();
                Object ns =  OfflineNotice.OfflineNoticeHandler.createProxy(factory);

                ReflectionHelper.of(plClassLoader, "com.meizu.advertise.plugin.AdManager")
                        .method("setOfflineNoticeFactory", NoticeClass)
                        .invoke(null, ns);
            } catch (Exception e) {
                handleException(e);
            }
        }



        static void setBlockNetworkImageWithLoader(boolean blockNetworkImage, ClassLoader plClassLoader){
            try {
                ReflectionHelper.of(plClassLoader, "com.meizu.advertise.plugin.AdManager")
                        .method("setBlockNetworkImage", boolean.class)
                        .invoke(null, blockNetworkImage);
            } catch (Exception e) {
                handleException(e);
            }
        }

        static void setBlockNetworkImage(boolean blockNetworkImage){
            try {
                setBlockNetworkImageWithLoader(blockNetworkImage, getClassLoader());
            } catch (Exception e) {
                handleException(e);
            }
        }

        static AdData getData(Intent data) {
            AdData result = null;
            try {
                Object adData = ReflectionHelper.of(getClassLoader(), "com.meizu.advertise.plugin.AdManager")
                        .method("getData", Intent.class)
                        .invoke(null, data);

                // Wraps even a null plugin result, while parseAdResponse below skips wrapping for
                // null.
                result = AdData.AdDataWrapper.wrap(adData);
            } catch (Exception e) {
                handleException(e);
            }
            return result;
        }

        public static void setUserAgent(String userAgent){
            try {
                setUserAgentWithLoader(userAgent, getClassLoader());
            } catch (Exception e) {
                handleException(e);
            }
        }

        /**
         * Private, yet reached by install() and setUserAgent, both inside AdManager.
         */
        private static void setUserAgentWithLoader(String userAgent, ClassLoader plClassLoader) {
            try {
                ReflectionHelper.of(plClassLoader, "com.meizu.advertise.plugin.AdManager")
                        .method("setUserAgent", String.class)
                        .invoke(null, userAgent);
            } catch (Exception e) {
                handleException(e);
            }
        }

        /**
         * Private but callable from AdManager.release, as a nested class member.
         */
        private static void release() {
            try {
                ReflectionHelper.of(getClassLoader(), "com.meizu.advertise.plugin.AdManager")
                        .method("release")
                        .invoke(null);
            } catch (Exception e) {
                handleException(e);
            }
        }




        static String buildAdRequest() {
            String result = null;
            try {
                result = (String) ReflectionHelper.of(getClassLoader(),"com.meizu.advertise.plugin.AdManager")
                        .method("buildAdRequest").invoke(null);
            } catch (Exception e) {
                handleException(e);

            }
            return result;
        }


        static int getApiVersion() {
            int result = 0;
            try {
                // The Integer result is unboxed, so a null result is caught as an exception and 0
                // is returned.
                result = (Integer) ReflectionHelper.of(getClassLoader(), "com.meizu.advertise.plugin.AdManager")
                        .method("getApiVersion").invoke(null);
            } catch (Exception e) {
                handleException(e);
            }
            return result;
        }

        static AdData parseAdResponse(String request, String response) {
            AdData result = null;
            try {
                Object adData = ReflectionHelper.
                        of(getClassLoader(), "com.meizu.advertise.plugin.AdManager")
                        .method("parseAdResponse",  String.class, String.class)
                        .invoke(null, request, response);
                // Only non-null results are wrapped; getData above wraps null as well.
                if (adData != null) {
                    result = AdData.AdDataWrapper.wrap(adData);
                }
            } catch (Exception e) {
                handleException(e);
            }
            return result;
        }

    }




}
