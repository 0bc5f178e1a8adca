/*
 * Keeps a queue of video downloads in a map of DownloadInfo entries keyed by task id, and runs at
 * most one VideoDownloadTask at a time. Every request to start work posts message 1 to a handler.
 * The handler checks the network rules, picks the next entry and launches a task for it. When that
 * task finishes or fails, it posts message 1 again, so the queue keeps moving. Connectivity and
 * storage receivers requeue, suspend or reload entries and restart selection, while the map is
 * loaded lazily and changed under a shared lock.
 */
package com.youku.service.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.draralor.utils.LOG_MODULE;
import com.draralor.utils.Profile;
import com.draralor.utils.SDKLogger;
import com.draralor.utils.Util;
import com.download.other.BaseApplication;
import com.youku.fileutil.FileUtils;
import com.youku.service.acc.AccConfig;
import com.youku.service.acc.AccManager;
import com.youku.service.download.util.CpuFeatures;
import com.youku.service.download.util.DownloadThreads;
import com.youku.service.download.util.StatParams;
import com.youku.service.download.util.TipsInvoker;
import com.youku.service.download.util.TipsToast;
import com.youku.service.net.NetworkUtil;
import com.youku.util.ConfigUtil;
import com.youku.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DownloadManager2 extends BaseDownloadManager {
    /**
     * Created once, lazily, by getInstance.
     */
    private static DownloadManager2 instance;
    private static final LOG_MODULE logModule = LOG_MODULE.DOWNLOAD;

    /**
     * Null until the first getDownloadInfoMap call, then loaded from storage.
     * reloadDownloadInfoMap replaces the whole map. put, remove and clear, and most loops over the
     * map, hold lock.
     */
    private HashMap<String, DownloadInfo> downloadInfoMap;
    /**
     * The running task, or null. startVideoDownload replaces it and stopVideoDownload clears it. A
     * cancelled task still held here counts as no task in hasDownloadingTask.
     */
    private VideoDownloadTask downloadTask;
    private DownloadStateCallback listener;
    /**
     * Set to true in the constructor just before the receivers are registered, so the first
     * connectivity broadcast after registration is ignored. It is reset after that one event.
     */
    private boolean skipNextNetworkEvent = false;
    /**
     * Stops the mobile-network toast from repeating. showMobileNetworkTip clears it, and seeing
     * Wi-Fi again sets it back.
     */
    private boolean showMobileTip = true;

    /**
     * Shared monitor for downloadInfoMap, so structural changes do not run in the middle of the
     * guarded loops.
     */
    private final Object lock = new Object();

    // Pauses tasks when the network is lost and restarts them when a usable network returns
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Runs on the main thread when connectivity changes. It only changes entry states and
        // posts messages; the actual start still goes through handleStartNewTask.
        public void onReceive(Context context, Intent intent) {
            if (skipNextNetworkEvent) {
                skipNextNetworkEvent = false;
                return;
            }

            boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
            SDKLogger.d(logModule, "network changed : " + isNetworkAvailable);
            // On loss, the toast is shown only if some entry is INIT, DOWNLOADING, WAITING or a
            // retryable EXCEPTION. queueAllTasks then stops the task and moves DOWNLOADING and
            // EXCEPTION entries to WAITING.
            if (!isNetworkAvailable) {
                if (hasLivingTask()) {
                    TipsToast.showTips("网络已断开，正在下载的视频将在网络连接恢复后续传。");
                }
                queueAllTasks();
            } else {
                // Zeroing retry makes EXCEPTION entries pass the retry check in isStartable again,
                // so each one gets a fresh attempt on reconnect.
                resetRetryCounts();
                if (!hasDownloadingTask()) {
                	// Posted 1500 ms later rather than at once, and only when no task is active.
                	// The handler still rechecks the network rules when the message runs.
                	postStartNewTaskDelayed(1500);
                }

                if (NetworkUtil.isWifiConnected()) {
                    // Re-arms the mobile toast for the next time the device moves off Wi-Fi.
                    showMobileTip = true;
                } else {
                    // On mobile data without permission, everything is requeued.
                    // checkNetworkAvailable then keeps rejecting starts until Wi-Fi returns or
                    // permission is given.
                    if (!isMobileDownloadAllowed()) {
                    	queueAllTasks();
                    }
                    if (hasLivingTask()) {
                        showMobileNetworkTip();
                    }
                }
            }
        }
    };

    private BroadcastReceiver sdcardReceiver = new BroadcastReceiver() {
        // Mount reloads the entry map only for a path not already in volumes, or when volumes is
        // unknown. Eject drops that volume and the entries stored on it. Both paths broadcast
        // ACTION_SDCARD_CHANGED and post a start.
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean flag = false;
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                if (volumes != null) {
                    // Compared with each volume path by exact string equality; a mounted path
                    // already listed only logs.
                    String path = intent.getData().getPath();
                    for (int i = 0; i < volumes.size(); i++) {
                        if (volumes.get(i).path.equals(path)) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        SDKLogger.d(logModule, "装载的");
                        // A new volume refreshes the list and reloads every entry from storage.
                        // reloadDownloadInfoMap also stops the active task first.
                        volumes = StorageUtils.getStorageVolumes();
                        reloadDownloadInfoMap();
                    } else {
                        SDKLogger.d(logModule, "有文件被删除");
                    }
                } else {
                    SDKLogger.d(logModule, "装载的");
                    volumes = StorageUtils.getStorageVolumes();
                    reloadDownloadInfoMap();
                }

                context.sendBroadcast(new Intent("com.youku.service.download.ACTION_SDCARD_CHANGED"));
                startNewTask();
            } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
                SDKLogger.d(logModule, "弹出的");

                // volumes may still be null here, so it is fetched before the ejected path is
                // removed from it.
                if (volumes == null) {
                    volumes = StorageUtils.getStorageVolumes();
                }
                String value = intent.getData().getPath();
                if (volumes != null) {
                    for (int i = 0; i < volumes.size(); i++) {
                        if (volumes.get(i).path.equals(value)) {
                            volumes.remove(i);
                            break;
                        }
                    }
                }

                // If the configured download folder no longer exists and a volume remains, the
                // path is switched to the first remaining volume, which also broadcasts
                // ACTION_SDCARD_PATH_CHANGED.
                if (!FileUtils.fileExists(getCurrentDownloadPath()) && volumes.size() != 0) {
                    // 卸载/移除掉的路径是当前设置的路径，清除配置用新路径
                    setDownloadPath(volumes.get(0).path);
                }

                // Entries are matched by substring of savePath. For example, ejecting
                // "/storage/ext" drops an entry saved under "/storage/ext/videos/a/". Files are
                // not deleted here.
                removeDownloadsOnPath(value);
                context.sendBroadcast(new Intent("com.youku.service.download.ACTION_SDCARD_CHANGED"));
                startNewTask();
            }
        }
    };

    /**
     * Message 1 is the only one used. Posts from any thread run handleStartNewTask on this
     * handler's looper, which serializes task selection. The no-arg Handler binds to the looper of
     * the thread that first calls getInstance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 1: start the next available task
            case 1:
                handleStartNewTask();
                break;
            default:
                SDKLogger.d(logModule, "mHandler --> unknown msg.");
                break;
            }
        }
    };

    private AccManager accManager;

    /**
     * synchronized so that concurrent first calls build only one instance. The handler field binds
     * to the looper of whichever thread gets here first.
     */
    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            SDKLogger.d(logModule, "getInstance()");
            instance = new DownloadManager2(Profile.getContext());
        }
        return instance;
    }

    private DownloadManager2(Context context) {
        // A static flag on BaseApplication is set from the CPU check before any defaults are
        // written.
        if (CpuFeatures.isNeonSupported()) {
            BaseApplication.isHighEnd = true;
        }

        // A device flag from Profile selects which set of config defaults is applied.
        if (Profile.isHuawei) {
            ConfigUtil.setHuaweiDefaults();
        } else {
            ConfigUtil.setDefaults();
        }

        // 加速插件相关初始化
        accManager = AccManager.create(context);
        // Started before the receivers are registered, and before context is assigned to the
        // base-class field.
        accManager.start();

        this.context = context;

        // Must be set before registerReceivers so the connectivity event delivered on registration
        // is skipped.
        skipNextNetworkEvent = true;
        try {
            registerReceivers();
        } catch (Exception e) {
            SDKLogger.e(logModule, e);
        }
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, intentFilter);

        IntentFilter sdcardFilter = new IntentFilter();
        sdcardFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        sdcardFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file: URI, so without this data scheme the filter would not
        // match them.
        sdcardFilter.addDataScheme("file");
        context.registerReceiver(sdcardReceiver, sdcardFilter);
    }

    public void setListener(DownloadStateCallback listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public DownloadStateCallback getListener() {
        return listener;
    }

    public boolean hasDownloadingTask() {
        // False both when there is no task and when the held task has been cancelled.
        boolean result = (downloadTask == null ? false : (downloadTask.isCancel() ? false : true));
        SDKLogger.d(logModule, "hasDownloadingTask():" + result);
        return result;
    }

    public HashMap<String, DownloadInfo> getDownloadInfoMap() {
        // Returns the live internal map, not a copy, so callers see later loads and removals.
        if (downloadInfoMap != null) {
            return downloadInfoMap;
        }

        downloadInfoMap = DownloadUtils.loadDownloadInfosWithListener(context, true);
        return downloadInfoMap;
    }

    /**
     * Each added entry gets a fresh DownloadListenerImpl. An existing taskId is replaced, and if
     * the map failed to load, the info is silently not added.
     */
    public void addDownloadInfo(DownloadInfo info) {
        if (getDownloadInfoMap() != null) {
            info.downloadListener = new DownloadListenerImpl(context, info);
            synchronized (lock) {
                downloadInfoMap.put(info.taskId, info);
            }
        }
    }

    public void createFiles(String title[], String videoid[], String showid[]) {
        // Each branch that does not start a FileCreateTask falls through to the
        // ACTION_CREATE_DOWNLOAD_ALL_READY broadcast with isNeedRefresh false. Successful branches
        // return before it.
        if (!hasStorage()) {
            TipsInvoker.showTips(1);
        } else if (NetworkUtil.isNetworkAvailable()) {
            if (NetworkUtil.isWifiConnected()) {
                DownloadThreads.fileCreateTask().start(new FileCreateTask(videoid, title, showid));
                return;
            } else {
                // The toast comes before the permission check, so it can appear even when the
                // download is then refused.
                showMobileNetworkTip();
                if (isMobileDownloadAllowed()) {
                    DownloadThreads.fileCreateTask().start(new FileCreateTask(videoid, title, showid));
                    return;
                } else {
                    TipsInvoker.showTips(27);
                }
            }
        } else {
            TipsInvoker.showTips(2);
        }

        context.sendBroadcast(new Intent("com.youku.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY").putExtra("isNeedRefresh", false));
    }

    public void startDownload(String id) {
        DownloadInfo info = getDownloadInfoMap().get(id);
        if (info == null) {
            SDKLogger.e(LOG_MODULE.DOWNLOAD, "startDownload -> has no task id=" + id);
            return;
        }
        SDKLogger.d(logModule, "startDownload -> taskId:" + id);
        // While another task runs, the entry is only marked: INIT when its size is 0, otherwise
        // WAITING. pickNextDownloadInfo then picks it up later.
        if (hasDownloadingTask()) {
            // Same id as the running task leaves everything unchanged.
            if (Objects.equals(id, downloadTask.getTaskId())) {
            	SDKLogger.e(LOG_MODULE.DOWNLOAD, "startDownload -> task id=" + id + " is downloading.");
            } else {
                if (info.size == 0) {
                    info.setState(DownloadInfo.STATE_INIT);
                } else {
                    info.setState(DownloadInfo.STATE_WAITING);
                }
            }
        } else {
            startVideoDownload(info);
        }
    }

    public void pauseDownload(String id) {
        // Stops whichever task is active, not only the one for id, then marks id as PAUSE.
        stopVideoDownload();
        getDownloadInfoMap().get(id).setState(DownloadInfo.STATE_PAUSE);
    }

    public void pauseAll() {
        stopVideoDownload();

        // Collected under lock but sorted and updated outside it, so setState callbacks do not run
        // while the lock is held.
        ArrayList<DownloadInfo> dataList = new ArrayList<DownloadInfo>();
        synchronized (lock) {
            for (Map.Entry<String, DownloadInfo> entry : getDownloadInfoMap().entrySet()) {
                DownloadInfo info = entry.getValue();
                if (info.getState() == DownloadInfo.STATE_DOWNLOADING ||
                    info.getState() == DownloadInfo.STATE_WAITING ||
                    info.getState() == DownloadInfo.STATE_INIT)
                    dataList.add(info);
            }
        }
        // Static flag on DownloadInfo; it stays false after this call for any later sort.
        DownloadInfo.compareBySeq = false;
        Collections.sort(dataList);
        for (DownloadInfo info : dataList) {
            info.setState(DownloadInfo.STATE_PAUSE, false);
        }
    }

    public void resumeAll() {
        // With no internet nothing changes. Otherwise every PAUSE entry becomes WAITING with retry
        // 0, and a single start is posted for all of them.
        if (Util.hasInternet()) {
            synchronized (lock) {
                for (Map.Entry<String, DownloadInfo> entry : getDownloadInfoMap().entrySet()) {
                    DownloadInfo info = entry.getValue();
                    if (info.getState() == DownloadInfo.STATE_PAUSE) {
                        info.retry = 0;
                        info.setState(DownloadInfo.STATE_WAITING);
                    }
                }
            }
            startNewTask();
        }
    }

    /**
     * Moves INIT, WAITING and DOWNLOADING entries to EXCEPTION with the given id and retry 0; the
     * running task is not stopped here. Unless the id is 20, isStartable still lets each of them
     * be tried once more.
     */
    public void markAllFailed(int exceptionId) {
        synchronized (lock) {
            for (Map.Entry<String, DownloadInfo> entry : getDownloadInfoMap().entrySet()) {
                DownloadInfo info = entry.getValue();
                if (info.getState() == DownloadInfo.STATE_WAITING || info.getState() == DownloadInfo.STATE_DOWNLOADING ||
                    info.getState() == DownloadInfo.STATE_INIT) {
                    info.retry = 0;
                    info.setExceptionId(exceptionId);
                    info.setState(DownloadInfo.STATE_EXCEPTION, false);
                }
            }    
        }
    }

    /**
     * Only posts a message. Repeated calls queue repeated messages, and each one rechecks
     * hasDownloadingTask when it runs.
     */
    public synchronized void startNewTask() {
        SDKLogger.d(logModule, "startNewTask()");
        handler.sendEmptyMessage(1);
    }

    private void postStartNewTaskDelayed(long delayMillis) {
        handler.sendEmptyMessageDelayed(1, delayMillis);
    }

    /**
     * Runs on the handler's looper, one message at a time. Two posts in a row therefore cannot
     * start two tasks, because the second sees hasDownloadingTask true.
     */
    private void handleStartNewTask() {
        if (!checkNetworkAvailable()) {
            SDKLogger.e(logModule, "handleStartNewTaskMsg() --> network is unavailable.");
        } else if (hasDownloadingTask()) {
            SDKLogger.e(logModule, "handleStartNewTaskMsg() --> hasDownloadingTask.");
        } else {
            // pick next downloadInfo.
            DownloadInfo info = pickNextDownloadInfo();
            if (info != null) {
                // start download task for DownloadInfo.
                startVideoDownload(info);
            } else {
                SDKLogger.v(logModule, "handleStartNewTaskMsg() --> has no available downloadInfo.");
            }
        }
    }

    /**
     * Three outcomes. With no network, DOWNLOADING entries are suspended to WAITING. With Wi-Fi
     * and no soft AP, or with mobile download allowed, the result is true. Otherwise everything is
     * requeued. Mobile permission alone is enough even while a soft AP is on.
     */
    private boolean checkNetworkAvailable() {
        boolean result = false;
        if (!NetworkUtil.isNetworkAvailable()) {
            suspendAllTasks();
        } else if ((NetworkUtil.isWifiConnected() && !TipsInvoker.isSoftApEnabled()) || isMobileDownloadAllowed()) {
            result = true;
        } else {
            queueAllTasks();
        }
        return result;
    }

    /**
     * Any entry still DOWNLOADING is returned at once. Otherwise, among startable entries, the
     * latest startTime wins, and only if none has startTime above 0 the earliest createTime wins.
     * For example, A(start 0, create 100) and B(start 0, create 50) give B, but A(start 5) gives
     * A. Ties keep the first entry in HashMap order.
     */
    private DownloadInfo pickNextDownloadInfo() {
        DownloadInfo sd = null;
        DownloadInfo sdd = null;
        long latestStartTime = 0;
        // Starting value larger than any millisecond createTime, so the first startable entry
        // always replaces it.
        long lowestCreateTime = 999999999999999999l;
        synchronized (lock) {
            for (Map.Entry<String, DownloadInfo> entry : getDownloadInfoMap().entrySet()) {
                DownloadInfo info = entry.getValue();
                SDKLogger.d(logModule, "downloadingData---" + info.toString());

                if (info.getState() == DownloadInfo.STATE_DOWNLOADING) return info;

                if (isStartable(info)) {
                    if (info.startTime > latestStartTime) {
                        latestStartTime = info.startTime;
                        sd = info;
                    }

                    if (info.createTime < lowestCreateTime) {
                        lowestCreateTime = info.createTime;
                        sdd = info;
                    }
                }
            }
        }

        DownloadInfo info = null;
        if (sd != null) {
            info = sd;
        } else if (sdd != null) {
            info = sdd;
        } else {
            info = null;
        }

        // An EXCEPTION pick uses up its single retry: retry goes from 0 to 1, and isStartable then
        // skips it until something resets retry.
        if (info != null && info.state == DownloadInfo.STATE_EXCEPTION) {
            if (info.retry <= 0) {
                info.retry++;
            } else {
                info = null;
            }
        }
        return info;
    }

    /**
     * Null is never startable. EXCEPTION entries qualify only with an exception id other than 20
     * and retry at most 0.
     */
    private boolean isStartable(DownloadInfo info) {
        return info == null ? false :
                (
                (info.state == DownloadInfo.STATE_INIT
                || info.state == DownloadInfo.STATE_WAITING
                || (info.state == DownloadInfo.STATE_EXCEPTION
                        && info.getExceptionId() != 20
                        && info.retry <= 0))
                );
    }

    /**
     * Stops the task before replacing the map, because the running task belongs to a DownloadInfo
     * from the old map. The listener is told afterwards; a RemoteException from it is only logged.
     */
    public void reloadDownloadInfoMap() {
        stopVideoDownload();

        synchronized (lock) {
            downloadInfoMap = DownloadUtils.loadDownloadInfosWithListener(context, true);
        }
        if (listener != null) {
            try {
                listener.onDataChanged();
            } catch (RemoteException e) {
                SDKLogger.e(logModule, e);
            }
        }
    }

    public void removeDownloadsOnPath(String value) {
        // Ids are gathered first and removed in a second loop, because removing from a HashMap
        // while iterating its values throws ConcurrentModificationException.
        ArrayList<String> deleted = new ArrayList<String>();
        for (DownloadInfo info : getDownloadInfoMap().values()) {
            if (info.savePath.contains(value)) {
                // The running task is stopped only when its own entry lies on the removed path.
                if (info.taskId != null && downloadTask != null
                        && downloadTask.getTaskId() != null && info.taskId.equals(downloadTask.getTaskId())) {
                    stopVideoDownload();
                }
                deleted.add(info.taskId);
            }
        }
        synchronized (lock) {
            for (String id : deleted) {
                getDownloadInfoMap().remove(id);
            }
        }
        // 通知外围数据已经发生变化
        if (listener != null) {
            try {
                listener.onDataChanged();
            } catch (RemoteException e) {
                SDKLogger.e(logModule, e);
            }
        }
    }

    /**
     * Clearing the exception id turns EXCEPTION entries, including those with id 20, into plain
     * WAITING ones that are startable again. No start is posted here.
     */
    public void queueAllTasks() {
        stopVideoDownload();

        synchronized (lock) {
            for (Map.Entry<String, DownloadInfo> entry : getDownloadInfoMap().entrySet()) {
                DownloadInfo info = entry.getValue();

                SDKLogger.d(logModule, "downloadingData---" + info.toString());

                if (info.getState() == DownloadInfo.STATE_DOWNLOADING || info.state == DownloadInfo.STATE_EXCEPTION) {
                    info.setExceptionId(0);
                    info.setState(DownloadInfo.STATE_WAITING);
                }
            }    
        }
    }

    /**
     * Unlike queueAllTasks, EXCEPTION entries are left alone, and the state field is written
     * directly. The info file and the listener are therefore updated by hand here; a listener
     * failure is logged per entry.
     */
    public void suspendAllTasks() {
        stopVideoDownload();

        synchronized (lock) {
            for (Map.Entry<String, DownloadInfo> entry : getDownloadInfoMap().entrySet()) {
                DownloadInfo info = entry.getValue();
                SDKLogger.d(logModule, "downloadingData---" + info.toString());
                if (info.getState() == DownloadInfo.STATE_DOWNLOADING) {
                    info.state = DownloadInfo.STATE_WAITING;
                    DownloadUtils.makeDownloadInfoFile(info, false);
                    try {
                        if (getListener() != null) {
                            getListener().onStateChanged(info);
                        }
                    } catch (Exception e) {
                        SDKLogger.e(logModule, e);
                    }
                }
            }
        }
    }

    /**
     * A null map changes nothing, and the result is true in every case. If deleteMap has as many
     * entries as the manager's map, its keys are not checked and everything is deleted through
     * deleteAllDownloads.
     */
    public boolean deleteDownloads(Map<String, DownloadInfo> deleteMap) {
        SDKLogger.d(logModule, "deleteDownloading(deleteMap) :");
        if (deleteMap != null) {
            if (deleteMap.size() == getDownloadInfoMap().size()) {
                deleteAllDownloads();
            } else {
                ArrayList<String> matchDownloadingID = new ArrayList<String>();
                for (String key : deleteMap.keySet()) {
                    if (key != null) {
                        DownloadInfo download = getDownloadInfoMap().get(key);
                        if (download != null) {
                            // A known key is cancelled, its task stopped if running, and removed
                            // from the map. Its value in deleteMap is replaced with the manager's
                            // info so the right savePath gets deleted. Replacing an existing key's
                            // value does not change the key set, so the loop continues normally.
                            download.setState(DownloadInfo.STATE_CANCEL);
                            if (downloadTask != null) {
                                if (key.equals(downloadTask.getTaskId())
                                        && !downloadTask.isCancel()) {
                                    stopVideoDownload();
                                }
                            }
                            synchronized (lock) {
                                downloadInfoMap.remove(key);
                            }
                            deleteMap.put(key, download);
                        } else {
                            // An unknown key with a null value is dropped from deleteMap; an
                            // unknown key with a non-null value stays, and its directory is
                            // deleted too.
                            if (deleteMap.get(key) == null) matchDownloadingID.add(key);
                        }
                    }
                }
                // 排除downloadingDataList和matchDownloadingData共同都没包含的数据
                for (String key : matchDownloadingID) {
                    deleteMap.remove(key);
                }

                // Directories are deleted on a background thread, after the entries are already
                // gone from the map.
                DownloadThreads.fileOperateTask().start(new Runnable() {
                    @Override
                    public void run() {
                        for (DownloadInfo info : deleteMap.values()) {
                            FileUtils.deleteDirectory(info.savePath);
                        }
                    }

                });
            }
            // Posted in both branches, so the next queued entry can start after a partial or full
            // delete.
            startNewTask();
        }
        return true;
    }

    public boolean deleteAllDownloads() {
        stopVideoDownload();
        // The clone keeps the entries for cancelling and for the background deletion, because the
        // live map is cleared just below.
        final HashMap<String, DownloadInfo> clone = (HashMap<String, DownloadInfo>) getDownloadInfoMap().clone();
        for (DownloadInfo info : clone.values()) {
            info.setState(DownloadInfo.STATE_CANCEL);
        }
        DownloadThreads.fileOperateTask().start(new Runnable() {
            @Override
            public void run() {
                for (DownloadInfo info : clone.values()) {
                    FileUtils.deleteDirectory(info.savePath);
                }
            }
        });

        // 清空下载列表
        synchronized (lock) {
            getDownloadInfoMap().clear();
        }
        return true;
    }

    /**
     * Same states as isStartable plus DOWNLOADING, but the retry count is ignored. Used only to
     * decide whether the network toasts are worth showing.
     */
    private boolean hasLivingTask() {
        boolean result = false;
        for (DownloadInfo entry : getDownloadInfoMap().values()) {
            int state = entry.getState();
            if (state == DownloadInfo.STATE_INIT ||
                state == DownloadInfo.STATE_DOWNLOADING ||
                state == DownloadInfo.STATE_WAITING ||
                (state == DownloadInfo.STATE_EXCEPTION &&
                    entry.getExceptionId() != 20)) {
                result = true;
                SDKLogger.d(logModule, "hasLivingTask():true");
                break;
            }
        }

        if (!result) {
            SDKLogger.d(logModule, "hasLivingTask():false");
        }
        return result;
    }

    public void resetRetryCounts() {
        for (DownloadInfo info : getDownloadInfoMap().values()) {
            info.retry = 0;
        }
    }

    private void showMobileNetworkTip() {
        if (showMobileTip) {
            TipsToast.showTips("当前使用2G/3G/4G网络");
            showMobileTip = false;
        }
    }

    public void suspendOnNetworkLoss() {
        suspendAllTasks();
    }

    public final String getCurrentDownloadPath() {
        // When no path is stored, the SD card path is used and saved, but only if it is non-empty.
        // A separator is appended when missing, so "/sdcard" becomes "/sdcard/"; a null path stays
        // null.
        String path = ConfigUtil.getString("download_file_path", "");
        if (TextUtils.isEmpty(path)) {
            path = StorageUtils.getSdcardPath();

            if (!TextUtils.isEmpty(path)) {
                ConfigUtil.putString("download_file_path", path);
            }
        }

        if (path != null && !path.endsWith(File.separator)) {
            path += File.separator;
        }

        SDKLogger.d(LOG_MODULE.DOWNLOAD, "getCurrentDownloadSDCardPath():path:" + path);

        return path;
    }

    public void onDownloadPathChanged(String path) {
    }

    public void onDownloadPathRemoved(String path) {
    }

    public void setDownloadPath(String path) {
        // Stored exactly as given, without the trailing separator that getCurrentDownloadPath adds
        // when reading.
        ConfigUtil.putString("download_file_path", path);
        context.sendBroadcast(new Intent("com.youku.service.download.ACTION_SDCARD_PATH_CHANGED"));
    }

    public boolean isMobileDownloadAllowed() {
        // Permission to download over mobile data is the same flag that DownloadUtils.isAccEnabled
        // reads, and setDownloadOverMobile writes it.
        return DownloadUtils.isAccEnabled();
    }

    public void setDownloadOverMobile(boolean value) {
        DownloadUtils.setAccEnabled(value);
    }

    /**
     * p2pSwitch is stored in both ConfigUtil and AccConfig; useAcc and accOn go to AccConfig only.
     */
    public void saveP2pSettings(int p2pSwitch, boolean useAcc, boolean accOn) {
        ConfigUtil.putInt("p2p_switch", p2pSwitch);
        AccConfig.setP2pSwitch(Profile.getContext(), p2pSwitch);
        AccConfig.setAccEnabled(Profile.getContext(), useAcc);
        AccConfig.setAccMobileEnabled(Profile.getContext(), accOn);
    }

    public int getDefinition() {
        return ConfigUtil.getInt("definition");
    }

    public void setDefinition(int d) {
        ConfigUtil.putInt("definition", d);
    }

    public int getCachePreferLanguage() {
        return ConfigUtil.getInt("cachepreferlanguage");
    }

    public void setCachePreferLanguage(int value) {
        ConfigUtil.putInt("cachepreferlanguage", value);
    }

    public boolean isFinishNotifyEnabled() {
        return ConfigUtil.getBoolean("download_finish_notify");
    }

    public void setFinishNotifyEnabled(boolean value) {
        ConfigUtil.putBoolean("download_finish_notify", value);
    }

    public void setChunkSize(long v) {
        StatParams.lastRequestTime = v;
    }

    /**
     * Callers check hasDownloadingTask first; an existing task object is overwritten, not
     * cancelled. Finish and exception both post a new start so the queue keeps moving.
     */
    private void startVideoDownload(DownloadInfo info) {
        // onStart does nothing. onFinish and onException both post message 1, and the handler then
        // finds the next entry.
        if (info == null) {
            SDKLogger.d(LOG_MODULE.DOWNLOAD, "startVideoDownloadTask -> info is null.");
            return;
        }

        SDKLogger.d(LOG_MODULE.DOWNLOAD, "startVideoDownloadTask -> info=" + info.title + " " + info.taskId);
        downloadTask = new VideoDownloadTask(info, new VideoDownloadTask.StateListener() {
            @Override
            public void onStart(VideoDownloadTask task, DownloadInfo info) {
            }

            @Override
            public void onFinish(DownloadInfo info) {
                startNewTask();
            }

            @Override
            public void onException(int exception) {
                startNewTask();
            }

        });
        downloadTask.start();
    }

    public void stopVideoDownload() {
        // With no task, nothing is cancelled. DownloadThreads.backgroundVideoTask is called either
        // way, and its return value is not used.
        if (downloadTask != null) {
            SDKLogger.d(LOG_MODULE.DOWNLOAD, "stopVideoDownloadTask -> info=" + downloadTask.getTaskId());
            downloadTask.cancel();
            downloadTask = null;
        }

        DownloadThreads.backgroundVideoTask();
    }
}
