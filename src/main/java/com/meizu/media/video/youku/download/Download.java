/*
 * Keeps one process-wide controller for Youku video downloads that sits between callers and
 * YoukuTaskManager. It holds the task list read through DownloadDbManager, pauses or resumes all
 * tasks when the network changes, and drives a DownloadNotifyService notification. Calls that take
 * a task id look the task up in that list and pass it to the manager. The list is filled either
 * lazily by getTasks or by a background query whose result replaces it. A static list of pending
 * file names, guarded by the class lock, is kept apart from the instance, and notification clicks
 * and dismissals arrive through two broadcast receivers.
 */
package com.meizu.media.video.youku.download;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.meizu.media.common.app.NetworkStatusManager;
import com.meizu.media.common.service.DownloadCallback;
import com.meizu.media.common.utils.Future2;
import com.meizu.media.common.utils.FutureListener;
import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.video.Interfaces.VideoServiceImplHelper;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.db.dbhelper.DownloadDbManager;
import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.youku.service.DownloadNotifyService;
import com.youku.phone.player.meizu.YoukuApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

//singleton
public class Download {
    /**
     * Set once by createInstance under the class lock; getInstance creates it on first use.
     */
    private static Download instance;
    private DownloadNotifyService notifyService;
    private DownloadCallback.Listener callback;

    /**
     * Main-looper handler, so the delayed network recheck runs on the UI thread whatever thread
     * reported the change.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<DownloadTaskInfo> tasks;
    private boolean enabled = true;
    private int pendingCount = 0;
    private String downloadedFile;
    /**
     * Finished tasks counted since the last resetFinishedCount; sent to the notification service
     * as "succeed".
     */
    private int finishedCount;
    /**
     * Static, so it outlives any instance; together with silent it decides whether a notification
     * click opens the cached player.
     */
    private static boolean silentMode = false;
    private boolean silent = false;
    private boolean wifiOnly = false;
    // 标识是否在监听NetWork
    private boolean networkListening;
    // 标识是否在监听Receiver
    private boolean receiversRegistered;
    /**
     * True only between onServiceConnected and an unbind or disconnect; startNotificationService
     * binds only while it is false.
     */
    private boolean serviceBound;
    private SharedPreferences preferences;

    /**
     * File names matched by substring in removePendingFile and containsPendingFile; every access
     * goes through the static synchronized methods.
     */
    private static List<String> pendingFiles = new ArrayList<String>();

    /**
     * Runs six seconds after the last network change and pauses every task when there is no
     * connection, no active network, or an active network that CommonUtil does not rate as class
     * one, so a quick switch cannot leave mobile downloads running.
     */
    private Runnable networkResetRunnable = new Runnable() {
        @Override
        public void run() {
            if (!CommonUtil.isNetworkConnected(YoukuApplication.getContext())) {
                //No Network
                Log.i("Download", "mResetNetworkChanging pauseAll");
                Download.this.setAllPaused(false);
            } else {
                ConnectivityManager manager = (ConnectivityManager) YoukuApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();

                if (info == null || !CommonUtil.isNetworkClassOne(info.getType())) {
                    Download.this.setAllPaused(false);
                }
            }
        }
    };

    private NetworkStatusManager.NetworkListener networkListener = new NetworkStatusManager.NetworkListener() {

        @Override
        public void onNetworkStatusChange(int type) {
            Log.i("Download", "onNetworkStatusChange-networkType:" + type);

            // Drops any recheck still queued, so a burst of changes leaves a single recheck six
            // seconds after the last one.
            handler.removeCallbacks(networkResetRunnable);

            // Refreshed on each change, which is why the constructor must set preferences before
            // registerListeners hooks this listener up.
            wifiOnly = preferences.getBoolean("onlyusewifi", false);

            Download.this.onNetworkChanged(type);
            //6秒后重新检查网络情况
            handler.postDelayed(networkResetRunnable, 6000);
        }
    };

    public void cancelNetworkReset() {
        if (handler != null)
            handler.removeCallbacks(networkResetRunnable);
    }

    private void onNetworkChanged(int netWorkType) {
        Log.d("Download", "onNetWorkChanged,netWorkType :" + netWorkType);
        // Type 0 means no network: states are saved before pausing, so what is saved is each
        // task's state from before the pause, for scheduleResumeStates to use later.
        if (netWorkType == 0) {
            //网络不可用
            //保存当前所有下载任务的状态后暂停
            YoukuTaskManager.getInstance().saveTaskStates();
            YoukuTaskManager.getInstance().pauseAllTask(false);
            Log.d("Download", "onNetWorkChanged:网络不可用,暂停全部土豆任务");
        } else if (!CommonUtil.isNetworkClassOne(netWorkType)) {//使用移动网络则暂停
            Log.d("Download", "onNetWorkChanged:使用移动网络暂停下载");
            YoukuTaskManager.getInstance().pauseAllTask(false);
        } else {
            // Only a class-one network resumes tasks; any other non-zero type falls into the pause
            // branch above.
            YoukuTaskManager.getInstance().scheduleResumeStates();
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("Download", "download Service connect");
            DownloadNotifyService.LocalBinder binder = (DownloadNotifyService.LocalBinder) service;
            notifyService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("Download", "download Service disconnect");
            notifyService = null;
            serviceBound = false;
        }
    };

    /**
     * Runs when the background query finishes and replaces the list wholesale, including one that
     * getTasks may already have built.
     */
    private FutureListener<List<DownloadTaskInfo>> loadCallback = new FutureListener<List<DownloadTaskInfo>>() {

        @Override
        public void onFutureDone(Future2<List<DownloadTaskInfo>> future) {
            tasks = future.get();
        }

    };

    public class NotificationClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("notification_click_receiver_action")) {
                    // With no tasks left, a click also ends the notification service and stops
                    // listening for further clicks and dismissals.
                    if (getTasks().size() < 1) {
                        setNotificationStopped(true);
                        unregisterReceivers();
                    }
                    // The player opens unless silentMode is set and silent is not; its first
                    // argument is true only when both flags are false, e.g. silentMode false with
                    // silent true opens it with false.
                    if (!silentMode || silent)
                        //open local player.
                        VideoServiceImplHelper.getInstance().openCachedPlayer(!(silentMode || silent), false);
                }
            }
        }
    }

    public class NotificationDeleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("notification_delete_receiver_action")) {
                    setNotificationStopped(true);
                    unregisterReceivers();
                }
            }
        }
    }

    private NotificationClickReceiver clickReceiver = new NotificationClickReceiver();
    private NotificationDeleteReceiver deleteReceiver = new NotificationDeleteReceiver();

    /**
     * Order matters: networkListener reads preferences, YoukuTaskManager exists before the task
     * query is submitted, and the query result later lands in loadCallback.
     */
    private Download() {
        preferences = YoukuApplication.getContext().getSharedPreferences("onlinesetting", Context.MODE_PRIVATE);
        NetworkStatusManager.init(YoukuApplication.getContext(), "com.meizu.media.video.preferences", "wifi_only");
        registerListeners();
        YoukuTaskManager.getInstance();
        loadTasksInBackground();
    }

    public synchronized static void createInstance() {
        if (instance == null) {
            instance = new Download();
        }
    }

    /**
     * Unlocked fast check; createInstance repeats the null check under the lock, so two first
     * callers still share one instance.
     */
    public static Download getInstance() {
        if (instance == null)
            createInstance();

        return instance;
    }

    /**
     * Null or empty lists are ignored; duplicate names are kept.
     */
    public static synchronized void addPendingFiles(ArrayList<String> files) {
        if (files != null && files.size() > 0)
            pendingFiles.addAll(files);
    }

    /**
     * 功能描述: 移除第一个包含该名称的文件，名称为空时全部清除
     */
    public static synchronized void removePendingFile(String fileName) {
        if (fileName != null) {
            // The break right after remove ends iteration before the iterator can throw
            // ConcurrentModificationException; only the first match goes, e.g. "abc" removes
            // "x_abc.mp4" and leaves a later "y_abc.mp4".
            for (String filename : pendingFiles) {
                if (filename.contains(fileName)) {
                    pendingFiles.remove(filename);
                    break;
                }
            }
        } else {

            pendingFiles.clear();
        }
    }

    /**
     * 功能描述: 是否有包含该名称的文件
     *
     * @return true,是；false,否；
     */
    public static synchronized boolean containsPendingFile(String fileName) {
        // A null name or empty list gives false without scanning; otherwise matching is by
        // substring, so "abc" is found in "x_abc.mp4".
        if (fileName == null || pendingFiles.size() == 0) {
            return false;
        }
        boolean isContain = false;
        for (String filename : pendingFiles) {
            if (filename.contains(fileName)) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    public void registerListeners() {
        // The flags make both registrations idempotent, so calling registerListeners again does
        // not add the listener or the receivers twice.
        if (!networkListening) {
            NetworkStatusManager.getInstance().registerListener(networkListener);
            networkListening = true;
        }

        if (!receiversRegistered) {
            YoukuApplication.getContext().registerReceiver(clickReceiver, new IntentFilter("notification_click_receiver_action"));
            YoukuApplication.getContext().registerReceiver(deleteReceiver, new IntentFilter("notification_delete_receiver_action"));
            receiversRegistered = true;
        }
    }

    private void unregisterNetworkListener() {
        if (networkListening) {
            NetworkStatusManager.getInstance().unregisterListener(networkListener);
            networkListening = false;
        }
    }

    void unregisterReceivers() {

        // Guards against unregistering receivers that are not registered, which
        // Context.unregisterReceiver rejects with an exception.
        if (receiversRegistered) {
            YoukuApplication.getContext().unregisterReceiver(clickReceiver);
            YoukuApplication.getContext().unregisterReceiver(deleteReceiver);
            receiversRegistered = false;
        }
    }

    public void pauseTask(long id) {
        DownloadTaskInfo task = findTask(getTasks(), id);
        if (task != null)
            YoukuTaskManager.getInstance().resumeTask(task);
    }

    public void stopAll() {
        YoukuTaskManager.getInstance().startAllTasks();
    }

    /**
     * Unknown ids are ignored.
     */
    public void setTaskPaused(long id, boolean paused) {
        DownloadTaskInfo task = findTask(getTasks(), id);
        if (task != null)
            YoukuTaskManager.getInstance().pauseTask(task, paused);
    }

    public void setAllPaused(boolean paused) {
        YoukuTaskManager.getInstance().pauseAllTask(paused);
    }

    public void removeTask(long id) {
        // Uses the loaded list when present; otherwise getTasks queries and normalizes it first.
        List<DownloadTaskInfo> list = tasks != null ? tasks : getTasks();
        DownloadTaskInfo task = findTask(list, id);
        if (task != null) {
            YoukuTaskManager.getInstance().removeTask(task);
            // The manager removes the task on its side; the cached list is updated separately so
            // later lookups no longer find it.
            if (this.tasks != null)
                this.tasks.remove(task);
        }
    }

    public void removeTasks(ArrayList<DownloadTaskInfo> dels) {

        if (tasks == null)
            tasks = getTasks();
        if (tasks != null) {
            // When every requested task is in the list, the argument goes to the manager
            // unchanged; otherwise only tasks present in the list are passed, and nothing is
            // passed if none are.
            if (tasks.containsAll(dels))
                YoukuTaskManager.getInstance().removeTasks(dels);
            else {
                ArrayList<DownloadTaskInfo> removable = new ArrayList<DownloadTaskInfo>();
                for (DownloadTaskInfo task : dels) {
                    if (tasks.contains(task))
                        removable.add(task);
                }
                if (removable.size() > 0)
                    YoukuTaskManager.getInstance().removeTasks(removable);
            }
        }
    }

    public void onDestroy() {
        Log.d("Download", "on Destroy");
        // Writes current in-memory states back to the database before network listening stops; a
        // list that was never loaded is not written.
        if (tasks != null) {
            DownloadDbManager.getInstance(YoukuApplication.getContext()).insertOrReplaceTasks(tasks, true);
        }
        unregisterNetworkListener();
    }

    public void setCallback(DownloadCallback.Listener callback) {
        this.callback = callback;
    }

    public int getTaskCount() {
        return getTasks().size();
    }

    public List<DownloadTaskInfo> getTasks() {
        if (tasks == null) {
            // Lazy path: queries with the same argument 4 as TaskLoader, then rewrites states
            // below.
            tasks = DownloadDbManager.getInstance(YoukuApplication.getContext()).queryTasks(DownloadTaskInfo.ENTRY_CREATOR, 4);

            boolean redo = true;

            // If another thread changes the list during iteration, the whole pass restarts;
            // rerunning is harmless because setting state 3 again gives the same result.
            while (redo) {
                redo = false;
                try {
                    for (DownloadTaskInfo task : tasks) {
                        int state = task.mState;
                        //来源类型为4及状态为3、4、5、6的任务不处理
                        if (task.mSourceType == 4
                                || state == 6
                                || state == 5
                                || state == 3
                                || state == 4) {
                            continue;
                        }
                        //其它状态都处理为暂停
                        task.mState = 3;
                    }
                } catch (ConcurrentModificationException e) {
                    redo = true;
                }
            }


        }
        return tasks;
    }

    public void loadTasksInBackground() {
        // The query runs on ThreadPool and its result reaches loadCallback.
        ThreadPool.getInstance().submit(new TaskLoader(), loadCallback);
    }

    /**
     * Linear scan that returns the first task with the id, or null when none matches.
     */
    public DownloadTaskInfo findTask(List<DownloadTaskInfo> taskInfos, long id) {
        DownloadTaskInfo result = null;
        for (DownloadTaskInfo taskInfo : taskInfos) {
            if (taskInfo.mId == id) {
                result = taskInfo;
                break;
            }
        }
        return result;
    }

    /**
     * Job run on ThreadPool; the list it returns is what loadCallback receives through the future.
     */
    private class TaskLoader implements ThreadPool.Job {

        @Override
        public Object run(ThreadPool.JobContext jc) {
            return loadTasks(jc);
        }

        public List<DownloadTaskInfo> loadTasks(ThreadPool.JobContext jc) {
            return DownloadDbManager.getInstance(YoukuApplication.getContext()).queryTasks(DownloadTaskInfo.ENTRY_CREATOR, 4);
        }
    }

    public void onTaskFinished(DownloadTaskInfo task) {
        Log.i("Download", "addFinished:" + task.mTitle);
        // The cached record is written for every finished task; only source type 4 tasks whose
        // file exists also get a media scan broadcast.
        CachedDbManager.getInstance().insertOrSyncRecord(new CachedItem(task));
        //request a media scan of the downloaded file
        if (task.mSourceType == 4 && new File(task.mDestFile).exists()) {
            // The scan broadcast is sent from a new thread rather than the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(task.mDestFile);
                    Uri uri = Uri.fromFile(file);
                    YoukuApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            }).start();
        }
    }

    public void onTaskChanged(long id) {
        updateNotification();
    }

    public void onTudouTaskFinished(String filePath) {
        // downloadedFile keeps only the most recent path, while finishedCount grows until
        // resetFinishedCount.
        this.finishedCount += 1;
        this.downloadedFile = filePath;
        Log.i("-------", "onTudouTaskFinshed:" + finishedCount);
        updateNotification();
    }

    /**
     * State 3 counts as paused, 4 as failed, and both as processed; states 0–2 count nowhere but
     * raise the icon. iconStatus ends as the highest level seen: 3 if any task is in 0–2, else 2
     * if any is paused, else 1 if any failed, else 0. Example: one failed and two paused tasks
     * give processed 3, paused 2, failed 1, iconIndex 2; states 5 and 6 change nothing.
     */
    private void updateNotification() {
        int processed = 0;
        int failedCount = 0;
        int pausedCount = 0;

        int iconStatus = 0;
        for (DownloadTaskInfo task : getTasks()) {
            if (task.mState == 3) {
                processed++;
                pausedCount++;
                if (iconStatus < 2)
                    iconStatus = 2;
            } else if (task.mState == 4) {
                processed++;
                failedCount++;
                if (iconStatus < 1)
                    iconStatus = 1;
            } else if (task.mState == 0
                    || task.mState == 1
                    || task.mState == 2) {
                if (iconStatus < 3)
                    iconStatus = 3;
            }
        }

        Intent intent = new Intent(YoukuApplication.getContext(), DownloadNotifyService.class);
        intent.putExtra("downloadedFile", downloadedFile);
        intent.putExtra("processed", processed);
        intent.putExtra("paused", pausedCount);
        intent.putExtra("succeed", finishedCount);
        intent.putExtra("failed", failedCount);
        intent.putExtra("iconIndex", iconStatus);
        startNotificationService(intent);
    }

    public void dismissNotification() {
        setNotificationStopped(true);
    }

    public void resetFinishedCount() {
        finishedCount = 0;
    }

    public boolean isNotificationShowing() {
        // Only a bound service can answer, so without a binding this is false.
        return notifyService != null && notifyService.isAutoCancelable();
    }

    public void setSilentMode(boolean status) {
        silentMode = status;
    }

    public void setSilent(boolean status) {
        silent = status;
    }

    private void startNotificationService(Intent intent) {
        // Binds only to obtain the service object; startService runs on every update so the new
        // extras are delivered each time and the started service keeps running apart from the
        // binding.
        if (serviceConnection != null && !serviceBound) {
            YoukuApplication.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        YoukuApplication.getContext().startService(intent);
    }

    public void setNotificationStopped(boolean stopped) {
        // true unbinds first if bound and then stops the service; false only calls
        // stopForegroundNotification on the bound service, if any, and leaves it running.
        if (stopped) {
            Intent intent = new Intent(YoukuApplication.getContext(), DownloadNotifyService.class);
            if (serviceConnection != null && serviceBound) {
                YoukuApplication.getContext().unbindService(serviceConnection);
                notifyService = null;
                serviceBound = false;
            }
            YoukuApplication.getContext().stopService(intent);
        } else {
            if (notifyService != null)
                notifyService.stopForegroundNotification();
        }
    }
}
