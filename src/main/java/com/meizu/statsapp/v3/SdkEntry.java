/*
 * Process-wide entry point for an analytics SDK: the first init call builds one SdkEntry, which
 * loads an implementation class through a PluginLoader, wraps it in an SdkInstanceReflector and
 * hands it every event, log, page and attribute call. Those calls are queued on a single-thread
 * executor, so they run in submission order behind the queued initialisation, and each one drops
 * its work with a warning if the reflector was never set. The getters instead read the reflector
 * on the caller's thread. An inner ActivityLifecycleTracker turns activity resume and pause
 * callbacks into foreground, background and _onceuse_ calls, treating a pause with no resume
 * within one second as leaving the app.
 */
package com.meizu.statsapp.v3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meizu.statsapp.v3.plugin.PluginLoader;
import com.meizu.statsapp.v3.utils.reflect.ClassRegistry;
import com.meizu.statsapp.v3.utils.log.EncryptLogger;
import com.meizu.statsapp.v3.utils.log.Logger;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
public class SdkEntry {

    // Set once by either init overload; getInstance throws until then.
    private static SdkEntry instance;

    // Log tag shared with the task classes in this package.
    static String TAG = SdkEntry.class.getSimpleName();

    // Application-wide context taken in the constructor and passed to the PluginLoader and the
    // implementation constructor.
    private Context context;

    // pkgType is the numeric value of the PkgType given to init; it, pkgKey and initConfig's
    // string form go to the implementation constructor.
    private int pkgType;
    private String pkgKey;
    private InitConfig initConfig;

    private Application application;
    private ActivityLifecycleTracker lifecycleTracker;

    // Created and prepared in initSdkInstance; prepare runs before its class loader is used and
    // finish runs after the implementation is built.
    private PluginLoader pluginLoader;
    // Runs one task at a time in submission order, which is what lets later tasks rely on
    // initialisation having already run.
    private ScheduledExecutorService executor;

    // Null until initSdkInstance succeeds, and for good if loading fails, so every caller checks
    // it first.
    SdkInstanceReflector sdkInstanceReflector;

    // Guards singleton creation in both init overloads.
    private static final Object LOCK = new Object();

    // Order matters: inputs are validated before any state is set, the executor must exist before
    // init can be queued on it, and _bootup_ is queued after init so the single thread reaches it
    // only once the reflector is set or known to be missing.
    private SdkEntry(Application application, int pkgType, String pkgKey, InitConfig initConfig) {

        if (application == null) {
            throw new IllegalArgumentException("The context is null!");
        }
        if (TextUtils.isEmpty(pkgKey)) {
            throw new IllegalArgumentException("pkgKey is null!");
        }
        if (initConfig == null) {
            throw new IllegalArgumentException("initConfig is null!");
        }
        // Only API level 16 or later is accepted.
        if (Build.VERSION.SDK_INT <= 15) {
            throw new IllegalArgumentException("android OS version too low!");
        }

        this.application = application;
        this.context = this.application.getApplicationContext();

        this.pkgKey = pkgKey;
        this.pkgType = pkgType;
        this.initConfig = initConfig;

        // In debug builds logs also go to an EncryptLogger under the external files directory;
        // getExternalFilesDir returns null when that storage is unavailable, and then no hook is
        // set.
        if (Logger.sDebug) {
            File dataLogDir = context.getExternalFilesDir(null);
            if (dataLogDir != null) {
                Logger.setHook(new EncryptLogger(dataLogDir.getAbsolutePath()));
            }
        }

        final long startTime = System.currentTimeMillis();
        Logger.d(TAG, "##### UsageStatsProxy3 init");
        this.executor = Executors.newSingleThreadScheduledExecutor();
        // init, either on the calling thread or on the executor
        if (initConfig.mainThreadInit) {
            // With mainThreadInit the reflector is ready before the constructor returns; otherwise
            // the getters return null until the queued init has run.
            initSdkInstance();
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    initSdkInstance();
                }
            });
        }

        // Registered on the calling thread at once, so activity resumes are tracked even while
        // initialisation is still queued.
        registerActivityCallbacks();

        // _bootup_
        if (!initConfig.noBootUp) {
            // Queued behind the init task, so on the single thread it runs after init;
            // initConfig.noBootUp skips it.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    onEvent("_bootup_", null, null);
                }
            });
        }


        // When init is queued, its work is not counted in this time.
        Logger.d(TAG, "##### UsageStatsProxy3 init complete, " + (System.currentTimeMillis() - startTime));
    }

    // Loads the implementation class by name through the plugin class loader, calls its (Context,
    // int, String, String, String) constructor with the package data, InitConfig rendered by
    // toString and the plugin info, then registers the class and wraps the object. Each of the
    // five caught reflection failures is logged by message only and leaves sdkInstanceReflector
    // null, which later tasks treat as a no-op.
    private void initSdkInstance() {
        final long startTime = System.currentTimeMillis();
        Logger.d(TAG, "##### UsageStatsProxy3 inner init 1, " + (System.currentTimeMillis() - startTime));

        pluginLoader = new PluginLoader(context);
        pluginLoader.prepare();

        try {
            Class<?> clazz = pluginLoader.getClassLoader().loadClass("com.meizu.statsapp.v3.lib.plugin.sdk.SDKInstanceImpl");
            Constructor<?> cons = clazz.getDeclaredConstructor(Context.class, int.class,
                    String.class, String.class, String.class);
            // getDeclaredConstructor can return a non-public constructor, so access checks are
            // switched off before calling it.
            cons.setAccessible(true);
            Object impl = cons.newInstance(context, pkgType, pkgKey,
                    initConfig.toString(), pluginLoader.getPluginInfo());

            ClassRegistry.getInstance().register(impl.getClass());

            // init sdkInstanceReflector
            sdkInstanceReflector = new SdkInstanceReflector(impl);

            Logger.d(TAG, "##### UsageStatsProxy3 inner init 2, " + (System.currentTimeMillis() - startTime));

        } catch (ClassNotFoundException e) {
            Logger.e(TAG, e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, e.getMessage());
        } catch (InstantiationException e) {
            Logger.e(TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            // This wraps an exception thrown by the implementation's own constructor; only the
            // wrapper's message is logged, and it may be null.
            Logger.e(TAG, e.getMessage());
        }

        // Reached after success and after any of the caught failures, so the loader is finished
        // either way.
        pluginLoader.finish();

        Logger.d(TAG, "##### UsageStatsProxy3 inner init 3, " + (System.currentTimeMillis() - startTime));

    }

    // Double-checked creation: only the first successful call builds the entry, and later calls
    // are ignored whatever their arguments. A null pkgType throws from value(). If the constructor
    // rejects its inputs, instance stays null and init can be called again.
    public static void init(Application application, PkgType pkgType, String pkgKey, InitConfig initConfig) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SdkEntry(application, pkgType.value(), pkgKey, initConfig);
                }
            }
        }
    }

    // Same as the four-argument overload with a default InitConfig; whichever overload succeeds
    // first wins.
    public static void init(Application application, PkgType pkgType, String pkgKey) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    InitConfig initConfig = new InitConfig();

                    instance = new SdkEntry(application, pkgType.value(), pkgKey, initConfig);
                }
            }
        }
    }

    // Throws rather than returning null, so init must have succeeded first.
    public static SdkEntry getInstance() {
        if (instance == null) {
            throw new IllegalStateException("UsageStatsProxy3 is not initialised - invoke at "
                    + "least once with parameterised init");
        } else {
            return instance;
        }
    }

    // A null event name is dropped before queuing; pageName and properties may be null and are
    // passed through. The map reference is captured, not copied, so changes the caller makes
    // before the task runs reach the implementation.
    public void onEvent(String eventName, String pageName, Map<String, String> properties) {
        if (eventName == null) {
            return;
        }
        final String name = eventName;
        final String key = pageName;
        final Map<String, String> map = properties;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstanceReflector == null) {
                    Logger.w(TAG, "onEvent, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstanceReflector.onEvent(name, key, map);
            }
        });
    }

    // Same queuing and null rules as onEvent, sent to the reflector's realtime call.
    public void onEventRealtime(String eventName, String pageName, Map<String, String> properties) {
        if (eventName == null) {
            return;
        }
        final String name = eventName;
        final String key = pageName;
        final Map<String, String> map = properties;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(sdkInstanceReflector == null){
                    Logger.w(TAG, "onEventRealtime, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstanceReflector.onEventRealtime(name, key, map);
            }
        });
    }

    // Like onEvent plus libPackageName, which is forwarded without a null check.
    public void onEventLib(String eventName, String pageName, Map<String, String> properties, String libPackageName) {
        if (eventName == null) {
            return;
        }
        final String name = eventName;
        final String key = pageName;
        final Map<String, String> map = properties;
        final String sdkId = libPackageName;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(sdkInstanceReflector == null){
                    Logger.w(TAG, "onEventLib, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstanceReflector.onEventLib(name, key, map, sdkId);
            }
        });
    }

    // Realtime call with the library name; only a null eventName is rejected.
    public void onEventRealtimeLib(String eventName, String pageName, Map<String, String> properties, String libPackageName) {
        if (eventName == null) {
            return;
        }
        final String name = eventName;
        final String key = pageName;
        final Map<String, String> map = properties;
        final String sdkId = libPackageName;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(sdkInstanceReflector == null){
                    Logger.w(TAG, "onEventRealtimeLib, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstanceReflector.onEventRealtimeLib(name, key, map, sdkId);
            }
        });
    }

    // A null name is dropped; the map is passed as given.
    public void onLog(String logName, Map<String, String> properties) {
        if (logName == null) {
            return;
        }
        final String name = logName;
        final Map<String, String> map = properties;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(sdkInstanceReflector == null){
                    Logger.w(TAG, "onLog, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstanceReflector.onLog(name, map);
            }
        });
    }

    public void onLogRealtime(String logName, Map<String, String> properties) {
        if (logName == null) {
            return;
        }
        final String name = logName;
        final Map<String, String> map = properties;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(sdkInstanceReflector == null){
                    Logger.w(TAG, "onLogRealtime, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstanceReflector.onLogRealtime(name, map);
            }
        });
    }

    // Start and stop share the single thread, so a stop never overtakes the start queued before
    // it.
    public void onPageStart(String pageName) {
        if (pageName == null) {
            return;
        }
        final String page = pageName;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(sdkInstanceReflector == null){
                    Logger.w(TAG, "onPageStart, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstanceReflector.onPageStart(page);
            }
        });
    }

    public void onPageStop(String pageName) {
        if (pageName == null) {
            return;
        }
        final String page = pageName;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(sdkInstanceReflector == null){
                    Logger.w(TAG, "onPageStop, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstanceReflector.onPageStop(page);
            }
        });
    }

    // Unlike the other setters, a null source is not filtered and reaches the reflector.
    public void setSource(String source) {
        final String s = source;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(sdkInstanceReflector == null){
                    Logger.w(TAG, "setSource, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstanceReflector.setSource(s);
            }
        });
    }

    // Reads on the calling thread, bypassing the executor: it returns null until the reflector is
    // set, and a value from a still-queued setSource task is not yet visible.
    public String getSource() {

        if (sdkInstanceReflector == null) {
            Logger.w(TAG, "getSource, sdkInstanceReflector is NULL!");
            return null;
        }

        return sdkInstanceReflector.getSource();
    }

    // A null map is ignored, so attributes cannot be cleared by passing null.
    public void setAttributes(Map<String, String> attrs) {

        if (attrs == null) {
            return;
        }

        final Map<String, String> map = attrs;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(sdkInstanceReflector == null){
                    Logger.w(TAG, "setAttributes, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstanceReflector.setAttributes(map);
            }
        });
    }

    // Reads on the calling thread; null means the reflector is not set yet or loading failed.
    public String getSessionId() {
        if (sdkInstanceReflector == null) {
            Logger.w(TAG, "getSessionId, sdkInstanceReflector is NULL!");
            return null;
        }

        return sdkInstanceReflector.getSessionId();
    }

    public String getUMID() {
        if (sdkInstanceReflector == null) {
            Logger.w(TAG, "getUMID, sdkInstanceReflector is NULL!");
            return null;
        }

        return sdkInstanceReflector.getUMID();
    }

    // Called from the tracker on the main thread; the real call runs later on the executor, in
    // order with earlier queued work.
    private void onForeground() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(sdkInstanceReflector == null){
                    Logger.w(TAG, "onForeground, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstanceReflector.onForeground();
            }
        });
    }


    // Queued just before the _onceuse_ event from reportOnceUse, so the executor runs background
    // first.
    private void onBackground() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(sdkInstanceReflector == null){
                    Logger.w(TAG, "onBackground, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstanceReflector.onBackground();
            }
        });
    }

    // Unregisters any earlier tracker before adding a new one, so callbacks are not delivered
    // twice.
    private void registerActivityCallbacks() {
        if (application != null) {
            if (lifecycleTracker != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycleTracker);
                lifecycleTracker = null;
            }
            lifecycleTracker = new ActivityLifecycleTracker();
            application.registerActivityLifecycleCallbacks(lifecycleTracker);
        }
    }


    // Tracks one foreground session across all activities: the first resume sets startTime, each
    // pause sets endTime, and a delayed message ends the session if no resume follows within a
    // second. Lifecycle callbacks and this main-looper handler both run on the main thread.
    private class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * Identifies the end-of-session message so resume and pause can cancel a pending one.
         */
        private final int messageWhat = 1;
        /**
         * Zero means no session is open; reset after every report.
         */
        private long startTime = 0;
        private long endTime = 0;
        /**
         * Fallback start when a pause arrives with no resume before it, e.g. an activity already
         * resumed when the tracker was registered.
         */
        private long createTime = System.currentTimeMillis();

        // fires one second after the last pause, i.e. when the app has gone to background
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // If no resume opened the session, foreground is sent now and createTime becomes
                // the start; then background and _onceuse_ are queued and both times reset.
                if (msg.what == messageWhat) {
                    Logger.d(TAG, "msg.what: ONCE_USE");
                    if (startTime == 0) {
                        onForeground();
                        startTime = createTime;
                    }
                    onBackground();
                    reportOnceUse();
                    // The next resume then opens a new session and sends onForeground again.
                    startTime = 0;
                    endTime = 0;
                }
            }
        };

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.d(TAG, "onActivityResumed, process:" + android.os.Process.myPid());
            // Only the first resume of a session sends foreground; moving between activities keeps
            // the original start.
            if (startTime == 0) {
                onForeground();
                startTime = System.currentTimeMillis();
            }
            // Cancels the end timer from the previous pause, so a pause then resume within one
            // second, as when switching activities, keeps the session open.
            handler.removeMessages(messageWhat);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.d(TAG, "onActivityPaused, process:" + android.os.Process.myPid());
            // Each pause moves endTime forward; the last pause before the timer fires is the
            // session end.
            endTime = System.currentTimeMillis();
            handler.removeMessages(messageWhat);
            // Restarts the one-second timer: e.g. resume at 10000, pause at 15000 and no resume by
            // 16000 ends the session with duration 5000.
            handler.sendEmptyMessageDelayed(messageWhat, 1000);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        /**
         * Sends _onceuse_ only when start, end and duration are all positive; e.g. start 10000 and
         * end 15000 give duration 5000, while a zero time or an end not after the start sends
         * nothing.
         */
        private void reportOnceUse() {
            long duration = endTime - startTime;
            Logger.d(TAG, "onceUse, startTime:" + startTime + ", endTime:" + endTime + ", duration:" + duration);
            if (startTime > 0 && endTime > 0 && duration > 0) {

                Map<String, String> kv = new HashMap<String, String>();
                kv.put("startTime", String.valueOf(startTime));
                kv.put("endTime", String.valueOf(endTime));
                kv.put("duration", String.valueOf(duration));

                // Goes through the outer onEvent, so it is queued after the onBackground task.
                SdkEntry.this.onEvent("_onceuse_", null, kv);
            }
        }

    }

}
