/*
 * Wraps the DownloadManager2 singleton as an Android service. Client binder calls go straight to
 * the engine, start commands either create tasks or start a new one, and engine events come back
 * through engineListener to every registered ICallback. The client list and the instance count are
 * static and guarded by the callbacks lock, so every instance shares one client list. onCreate
 * installs the listener and the statistics base before events can flow, and onDestroy tears them
 * down only when the last instance goes.
 */
package com.youku.service.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.youku.download.ICallback;
import com.youku.download.IDownloadService;
import com.youku.service.download.statics.StaticsBase;

import java.util.ArrayList;
import java.util.Map;

/**
 * The download service: it runs the download engine (DownloadManager2), creates the tasks that
 * DownloadManager.createDownload asks for (action "create" with the parallel extras videoIds,
 * videoNames and passwords), and tells the registered clients of every change. The host app may
 * drive it through YoukuDownloadService instead of the system, so it works from Profile's context.
 */
public class DownloadService extends Service {
    private static final LOG_MODULE logModule = LOG_MODULE.DOWNLOAD;
    /**
     * Only this action takes the create branch of onStartCommand; any other action, or no intent
     * at all, calls the engine's startNewTask instead.
     */
    public static final String ACTION_CREATE = "create";

    /**
     * Shared by every instance: the one the system starts and YoukuDownloadService's own both set
     * the engine's single listener, and whichever set it last tells the clients of either.
     */
    private static final ArrayList<ICallback> callbacks = new ArrayList<ICallback>();

    /** Number of created and not yet destroyed instances; guarded by callbacks. */
    private static int liveInstances = 0;

    /**
     * Each service instance has its own listener object. Every handler works on a copy of the
     * client list, so it calls out to other processes without holding the lock, and a
     * RemoteException from one client is logged while the loop goes on to the rest.
     */
    private final DownloadStateCallback engineListener = new DownloadStateCallback() {
        @Override
        public void onDataChanged() {
            for (ICallback cb : snapshot()) {
                try {
                    cb.onAllCompleted();
                } catch (RemoteException e) {
                    SDKLogger.e(logModule, e);
                }
            }
        }

        @Override
        public void onStateChanged(DownloadInfo info) {
            // State changes are delivered exactly like onChanged, so clients cannot tell the two
            // apart.
            onChanged(info);
        }

        @Override
        public void onChanged(DownloadInfo info) {
            for (ICallback cb : snapshot()) {
                try {
                    cb.onDownloadStarted(info);
                } catch (RemoteException e) {
                    SDKLogger.e(logModule, e);
                }
            }
        }

        @Override
        public void onFinish(DownloadInfo info) {
            for (ICallback cb : snapshot()) {
                try {
                    cb.onDownloadUpdated(info);
                } catch (RemoteException e) {
                    SDKLogger.e(logModule, e);
                }
            }
        }
    };

    /**
     * Every method runs on a binder thread and goes straight to the engine singleton; only the two
     * callback methods touch shared state, and both lock callbacks.
     */
    private final IDownloadService.Stub binder = new IDownloadService.Stub() {
        @Override
        public void registerCallback(ICallback callback) {
            synchronized (callbacks) {
                // Null is ignored, and a callback already in the list (by equals) is not added
                // twice, so each client hears each event once.
                if (callback != null && !callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }

        @Override
        public void unregisterCallback(ICallback callback) {
            synchronized (callbacks) {
                // Removing a callback that was never registered leaves the list unchanged.
                callbacks.remove(callback);
            }
        }

        @Override
        public Map<String, DownloadInfo> getDownloadingData() {
            return engine().getDownloadInfoMap();
        }

        @Override
        public void startTask(String taskId) {
            engine().startDownload(taskId);
        }

        @Override
        public void stopTask(String taskId) {
            engine().pauseDownload(taskId);
        }

        @Override
        public void startAll() {
            engine().resumeAll();
        }

        @Override
        public void pauseAll() {
            engine().pauseAll();
        }

        @Override
        public void resumeAll() {
            engine().resumeAll();
        }

        @Override
        public boolean deleteDownloading(Map<String, DownloadInfo> deleteMap) {
            return engine().deleteDownloads(deleteMap);
        }

        @Override
        public String getDownloadPath() {
            return engine().getCurrentDownloadPath();
        }

        @Override
        public void setDownloadPath(String path) {
            engine().setDownloadPath(path);
        }

        @Override
        public void setAllowCache3G(boolean allow) {
            engine().setDownloadOverMobile(allow);
        }

        @Override
        public void setDefinition(int definition) {
            engine().setDefinition(definition);
        }

        @Override
        public void setTimeout(long timeout) {
            engine().setChunkSize(timeout);
        }
    };

    /**
     * The copy is taken under the lock so callers can iterate while other threads register or
     * unregister; iterating the shared list directly could throw ConcurrentModificationException.
     */
    private ArrayList<ICallback> snapshot() {
        synchronized (callbacks) {
            return new ArrayList<ICallback>(callbacks);
        }
    }

    private DownloadManager2 engine() {
        return DownloadManager2.getInstance();
    }

    /**
     * Prefers the SDK-wide context in Profile, which onCreate fills when it is empty, and
     * otherwise falls back to this service's application context.
     */
    private Context context() {
        return Profile.getContext() != null ? Profile.getContext() : getApplicationContext();
    }

    @Override
    public void onCreate() {
        // Profile's context is seeded only when nothing set it first, so a context the host
        // already set is kept.
        if (Profile.getContext() == null && getBaseContext() != null) {
            Profile.mContext = getApplicationContext();
        }
        SDKLogger.d(logModule, "DownloadService onCreate, context=" + context());
        // The count changes under the same lock that onDestroy uses, so instances created and
        // destroyed on different threads keep it right.
        synchronized (callbacks) {
            liveInstances++;
        }
        // The engine holds a single listener, so this replaces whatever an earlier instance set.
        engine().setListener(engineListener);
        StaticsBase.newInstance(context());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system sends when it restarts the sticky service after a kill,
        // takes the else branch.
        if (intent != null && ACTION_CREATE.equals(intent.getAction())) {
            String[] videoIds = intent.getStringArrayExtra("videoIds");
            String[] videoNames = intent.getStringArrayExtra("videoNames");
            String[] passwords = intent.getStringArrayExtra("passwords");
            // Names and passwords are passed on even when null; without ids nothing is created and
            // this command does nothing.
            if (videoIds != null) {
                engine().createFiles(videoNames, videoIds, passwords);
            }
        } else {
            engine().startNewTask();
        }
        // START_STICKY asks the system to recreate the service after it is killed, redelivering a
        // null intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the user removes the app's task, every download is paused rather than left running.
        engine().pauseAll();
    }

    @Override
    public void onDestroy() {
        // Example: with two instances alive the count is 2; destroying one leaves 1 and returns,
        // keeping the listener and the client list. Only when the count reaches 0 are they
        // cleared.
        synchronized (callbacks) {
            if (--liveInstances > 0) {
                return;
            }
        }
        engine().clearListener();
        synchronized (callbacks) {
            callbacks.clear();
        }
    }
}
