/*
 * Holds the process-wide state of the creator SDK: the initialised flag, application, config and
 * the registry of JS modules. asyncInitialize must finish before registerModule is called.
 * getModule reads the registry under the same lock that registration uses.
 */
package com.meizu.creator.commons;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.creator.commons.extend.module.base.BaseModule;
import com.meizu.logger.LogUtil;
import com.taobao.weex.InitConfig;
import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the creator SDK (Weex pages inside the app): initialises it off the main thread and
 * keeps the JS modules the app registers by name.
 */
public class SDKEngine {
    /**
     * volatile, so isInitialized and registerModule see the flag set on the init thread without
     * taking the class lock.
     */
    private static volatile boolean sInitialized;
    private static Application sApplication;
    private static InitConfig sConfig;
    /**
     * The name-to-class registry; writes and reads both synchronize on the map itself.
     */
    private static final Map<String, Class<? extends BaseModule>> sModules =
            new HashMap<String, Class<? extends BaseModule>>();

    private SDKEngine() {
    }

    public interface InitListener {
        void onSuccess();
    }

    /**
     * Initialises on a new thread; the listener hears onSuccess on the main thread afterwards. A
     * second call after success only reports success again.
     */
    public static void asyncInitialize(final Application application, final InitConfig config,
                                       final InitListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The class lock makes concurrent calls set the fields once; later calls keep the
                // first application and config.
                synchronized (SDKEngine.class) {
                    if (!sInitialized) {
                        sApplication = application;
                        sConfig = config;
                        sInitialized = true;
                        LogUtil.debugWithTag("SDKEngine", "initialized");
                    }
                }
                // Every call posts onSuccess, including repeat calls after the first one has
                // succeeded.
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                }
            }
        }, "creator-sdk-init").start();
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static InitConfig getConfig() {
        return sConfig;
    }

    /**
     * Makes moduleClass answer the JS module name; only after initialisation.
     */
    public static void registerModule(String name, Class<? extends BaseModule> moduleClass) throws WXException {
        // Calls made before the init thread has set the flag fail, even when asyncInitialize has
        // already been called.
        if (!sInitialized) {
            throw new WXException("creator SDK is not initialized");
        }
        if (TextUtils.isEmpty(name) || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        // Registering an existing name replaces its class.
        synchronized (sModules) {
            sModules.put(name, moduleClass);
        }
    }

    public static Class<? extends BaseModule> getModule(String name) {
        synchronized (sModules) {
            return sModules.get(name);
        }
    }
}
