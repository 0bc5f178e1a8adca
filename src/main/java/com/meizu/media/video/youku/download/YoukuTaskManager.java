/*
 * Keeps the app's download list and database in step with an external downloader and its plugin
 * service, as a lazily created singleton. Tasks live in Download's shared list and are mirrored in
 * tasksByMmsid, while cacheIds maps each task's mmsid to the downloader's own task id; most
 * operations refresh these maps before they act. The downloader reports progress and completion
 * through onTaskAdded and onTaskUpdated, which parse its JSON into DownloadTaskInfo, save it and
 * notify listeners. The downloader is created later on the main looper, so each operation first
 * checks it for null, and pausing waits until setServiceFlag reports the service connected.
 * taskStates records recently touched tasks so that scheduleResumeStates can restart them after a
 * delay.
 */
package com.meizu.media.video.youku.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.meizu.media.common.utils.ThreadPool;
import com.meizu.media.utilslibrary.FileNameUtils;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.Interfaces.stats.StatsReporterProxy;
import com.meizu.media.video.base.db.dbhelper.CachedDbManager;
import com.meizu.media.video.base.db.dbhelper.DownloadDbManager;
import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadEntity;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;
import com.meizu.media.video.base.eventcast.EventCast;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import com.meizu.media.video.base.online.ui.bean.ConstansBean;
import com.meizu.media.video.base.player.bean.PlayerOutDataBean;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.video.base.util.CommonUtil;
import com.meizu.media.video.base.util.Constant;
import com.meizu.media.video.base.util.SDCardHelper;
import com.meizu.media.video.download.DownloadListCallback;
import com.meizu.media.video.download.DownloadManager2;
import com.meizu.media.video.download.DownloadServiceHost;
import com.meizu.media.video.plugin.download.DownloadTaskCallback;
import com.meizu.media.video.youku.download.service.PluginDownloadService;
import com.youku.phone.player.meizu.YoukuApplication;
import com.youku.phone.player.meizu.download.YoukuDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both callbacks passed to downloader.init: the task callback (onTaskAdded,
 * onTaskUpdated) and the service host (start, bind and connection flag).
 */
public class YoukuTaskManager implements DownloadTaskCallback, DownloadServiceHost{

    private Context appContext;

    /**
     * Created only through ensureInstance, which is synchronized, so concurrent first calls to
     * getInstance still build a single manager.
     */
    private static YoukuTaskManager instance;
    private DownloadManager2 downloader;

    /**
     * Static and reassigned by each initDownloader call; it is bound to the main looper, so every
     * runnable posted here (refresh, resume, delayed notifications) runs on the main thread.
     */
    private static Handler handler;
    /**
     * Set on construction and cleared once syncDownloadingTasks has finished a pass.
     */
    private boolean initialSyncPending;
    /**
     * Set after pauseAllTask has paused the downloader, and cleared again by scheduleResumeStates.
     */
    private boolean pausedAll;

    /**
     * Known storage roots, each ending in "/", used by syncDownloadingTasks to decide whether a
     * new task's destination is still valid.
     */
    private ArrayList<String> downloadDirs = new ArrayList<String>();
    /**
     * Guards registerSdCardListener and unregisterSdCardListener so the volume listener is
     * registered at most once at a time.
     */
    private boolean sdCardListenerRegistered;
    /**
     * Set by parseTaskInfo when a task moves into state 4 from another state; onTaskAdded uses it
     * once as the refresh-list flag and then clears it.
     */
    private boolean stateErrorChanged;

    /**
     * True until setServiceFlag(true) is called and again after a disconnect; pauseAllTask waits
     * on waitLock while it is set.
     */
    private boolean waitingForService;
    private ServiceConnection serviceConnection;
    /**
     * Set when a service disconnect triggers a rebind, so that the next connect skips the
     * pause-all it would otherwise do.
     */
    private boolean rebootPending;
    private Object waitLock;

    // task states older than this are not resumed
    private final long statesExpiredMs = 600000L;

    /**
     * Pairs a task with the wall-clock time it was last recorded; resumeStatesRunnable compares
     * that time against statesExpiredMs.
     */
    private class TaskState {
        public long lastChangeTime;
        public DownloadTaskInfo task;
    }

    /**
     * Maps a task's mmsid to the downloader's task id; refreshCacheIds replaces it wholesale, and
     * syncDownloadingTasks and onTaskAdded add to it.
     */
    private HashMap<String, String> cacheIds;
    /**
     * Elapsed-realtime stamp of the last accepted progress sample for each downloader "vId", used
     * by parseTaskInfo to compute speed.
     */
    private HashMap<String, Long> lastProgressTimes;
    /**
     * Index of Download's task list by mmsid, limited to tasks whose source type is 4;
     * collectTaskMap refills it from the list.
     */
    private HashMap<String, DownloadTaskInfo> tasksByMmsid;
    /**
     * The most recently submitted task, set by addVideoTask and createTasksFromEntity.
     */
    private DownloadTaskInfo lastTask;

    /**
     * Concurrent map so that resumeStatesRunnable can iterate on the main thread while other
     * threads add or remove states without ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, TaskState> taskStates;

    private SDCardHelper.VolumeListener sdCardListener = new SDCardHelper.VolumeListener() {
        @Override
        public void onStorageChanged(Intent intent, boolean isExternalStorage) {
            // Only internal-storage changes trigger a refresh; removing any pending run before
            // posting again collapses a burst of volume events into a single refresh 10 ms after
            // the last one.
            if (!isExternalStorage && handler != null) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 10);
            }
        }
    };

    private Runnable refreshRunnable = new Runnable(){
        @Override
        public void run() {
            // Repoints the downloader at the newly chosen storage directory and resyncs before
            // pausing, so the pause acts on the refreshed task set.
            refreshDownloadPath();
            // false keeps taskStates, so tasks active before the storage change can still be
            // resumed later.
            pauseAllTask(false);
        }};


    DownloadListCallback downloadCallback = new DownloadListCallback() {
        @Override
        public void onDownloadedDataLoaded(boolean success, HashMap<String, JSONObject> finishedMap) {
            Log.d("DownloadManager", "onCompleted, b:" + success);
            // An empty or null map only logs a warning; nothing is saved and listeners are not
            // notified.
            if (finishedMap != null && finishedMap.size() > 0) {
                Log.d("DownloadManager", "onCompleted, video ids: " + finishedMap.toString());
                // Refreshes the id map first so that later lookups see tasks the downloader has
                // just registered.
                refreshCacheIds();
                ArrayList<DownloadTaskInfo> tasks = new ArrayList<DownloadTaskInfo>();
                for (Map.Entry<String, JSONObject> entry : finishedMap.entrySet()) {
                    String mmsid = entry.getKey();
                    // Each finished mmsid no longer needs its pending marker, whether or not a
                    // matching task is known.
                    Download.removePendingFile(mmsid);
                    // Finished entries without a known task are skipped; only matched tasks take
                    // the downloader's state and error code and are saved in one batch.
                    DownloadTaskInfo task = tasksByMmsid.get(mmsid);
                    if (task != null) {
                        JSONObject info = entry.getValue();
                        task.mState = info.optInt("state");
                        task.mError = info.optInt("errorCode");
                        tasks.add(task);
                    }
                }

                if (tasks.size() > 0) {
                    DownloadDbManager.getInstance(YoukuApplication.getContext()).insertOrReplaceTasks(tasks, true);
                }

                // Listener notification and the Download refresh are delayed 600 ms on the main
                // handler, after the batch save above has been issued.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyTaskChanged(null, false);
                        Download.getInstance().onTaskChanged(-1);
                    }
                }, 600);
            } else {
                Log.w("DownloadManager", "onCompleted, video ids is null, b:" + success);
            }
        }
    };

    /**
     * Created lazily by addListener; stays null until the first listener is added, so every notify
     * method checks for null.
     */
    List<com.meizu.media.video.base.download.manager.DownloadTaskCallback> downloadListeners;

    public YoukuTaskManager(Context context) {
        tasksByMmsid = new HashMap<String, DownloadTaskInfo>();
        cacheIds = new HashMap<String, String>();
        lastProgressTimes = new HashMap<String, Long>();
        taskStates = new ConcurrentHashMap<String, TaskState>();
        appContext = context;
        // The service is treated as disconnected until setServiceFlag(true) arrives, so an early
        // pauseAllTask waits for it.
        initialSyncPending = true;
        pausedAll = false;
        stateErrorChanged = false;
        rebootPending = false;
        waitingForService = true;
        waitLock = new Object();
        // Only the manager's getInstance is called here; the return value is not kept, and later
        // code calls getInstance again each time.
        DownloadDbManager.getInstance(YoukuApplication.getContext());
        // Runs last, after every map and flag above is set, because initialize posts the
        // downloader setup that later touches these fields.
        this.initialize();
    }

    private static synchronized void ensureInstance(Context context) {
        if (instance == null) {
            instance = new YoukuTaskManager(context);
        }
    }

    public static YoukuTaskManager getInstance() {
        // Always builds the singleton with the application context, whatever context a caller
        // holds.
        ensureInstance(YoukuApplication.getContext());
        return instance;
    }

    private void initialize() {
        try {
            // Looper.prepare throws on a thread that already has a Looper; the exception is caught
            // and printed so construction still goes on.
            Looper.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The downloader is created asynchronously, so right after construction downloader is
        // still null and guarded operations do nothing.
        this.initDownloader();
        this.registerSdCardListener();
    }

    private void initDownloader() {
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread once the posted runnable executes; until then every
                // method that checks downloader for null returns without acting.
                downloader = new YoukuDownloadManager();

                String destPath = Constant.pickStorageDirectory() + "/";
                try {
                    JSONObject appInfo = new JSONObject();
                    appInfo.put("versionName",
                            CommonUtil.getVersionName(YoukuApplication.getContext()));
                    appInfo.put("versionCode",
                            CommonUtil.getVersionCode(YoukuApplication.getContext()));
                    appInfo.put("userAgent", CommonUtil.getUserAgent());
                    // This manager is passed as both the task callback and the service host, so
                    // downloader events come back through onTaskAdded, onTaskUpdated and
                    // setServiceFlag.
                    downloader.init(appContext, appInfo, YoukuTaskManager.this,
                            YoukuTaskManager.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Fills downloadDirs with trailing-slash roots once the downloader exists.
                refreshDownloadDirs();
            }
        });
    }

    public void registerSdCardListener() {
        // Idempotent: submitVideoTask and createTasksFromEntity call this on each new download,
        // and after onDestroy unregistered the listener it is registered again.
        if (!this.sdCardListenerRegistered) {
            SDCardHelper.getInstance().registerListener(sdCardListener);
            this.sdCardListenerRegistered = true;
        }
    }

    /**
     * Returns true and asks Download to reload in the background as soon as one task has a
     * destination outside the default root and is not in state 4 while the notification is
     * showing; it stops at the first such task.
     */
    private boolean startNextPendingTask() {
        boolean needStart = false;
        boolean hidden = Download.getInstance().isNotificationShowing();
        List<DownloadTaskInfo> tasks = Download.getInstance().getTasks();
        if (tasks != null && tasks.size() > 0) {
            for (DownloadTaskInfo task : tasks) {
                // Tasks without a destination, or stored under the default root, never trigger a
                // reload.
                if (task.mDestFile != null
                        && !task.mDestFile.startsWith(Constant.StoragePaths.defaultRootPath)
                        && !(hidden && task.mState == 4)) {
                    Download.getInstance().loadTasksInBackground();
                    needStart = true;
                    break;
                }
            }
        }
        return needStart;
    }

    private void updateCookie() {
        Log.d("DownloadManager", "video setCookie");
        if (downloader != null){
            // Pushes the current VIP cookie so that a start or create that follows uses the latest
            // login.
            downloader.setCachedCookie(VideoPlayerDataBean.getInstance().getVipCookie());
        }
    }

    public void setDownloadPath(String path) {
        if (downloader != null) {
            downloader.setDownloadPath(path);
        }
    }

    public void refreshDownloadPath() {
        if (downloader != null) {
            // Counts downloads before the refresh so a change can be detected afterwards.
            int lastCounter = downloader.getDownloadingCount();
            String downloadPath = Constant.pickStorageDirectory();
            // These entries lack a trailing slash, but refreshDownloadDirs clears the list again
            // and re-adds each root with "/" appended.
            downloadDirs.clear();
            downloadDirs.addAll(Constant.listAllDirectories());
            this.refreshDownloadDirs();
            Log.i("DownloadManager", "SDCard Changed: set current download path:" + downloadPath);
            downloader.setDownloadPath(downloadPath);
            downloader.refresh();
            // Resync runs after the path change and refresh so that tasks whose saved path no
            // longer matches are removed from the downloader.
            syncDownloadingTasks(Download.getInstance().getTasks());
            boolean needFresh = startNextPendingTask();
            // For example, 2 downloads before and 1 after, or a pending task found, triggers one
            // Download refresh with -1.
            if ((lastCounter != downloader.getDownloadingCount()) || needFresh) {
                Download.getInstance().onTaskChanged(-1);
            }
        }
    }

    public void pauseAll() {
        // Only notifies listeners with a null task and no list refresh; the downloader itself is
        // not paused here.
        this.notifyTaskChanged(null, false);
    }

    public void pauseAllTask(final boolean clearCache) {
        Log.d("DownloadManager", "pauseAllTask ");
        // Runs on the thread pool because it may block up to 3 seconds waiting for the service.
        ThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
            @Override
            public Object run(ThreadPool.JobContext jobContext) {
                try {
                    // The flag is checked before taking the lock; setServiceFlag(true) clears it
                    // and then notifies waitLock to wake this wait early.
                    if (waitingForService) {
                        Log.d("DownloadManager", "wait debug pauseAll watting");
                        synchronized (waitLock) {
                            // The 3000 ms bound stops the job from hanging if the service never
                            // connects.
                            waitLock.wait(3000);
                        }
                    }

                    Log.d("DownloadManager", "wait debug pauseAll watting finsh");
                    // If the wait timed out and the service is still not connected, nothing is
                    // paused and pausedAll stays unchanged.
                    if (!waitingForService && downloader != null) {
                        downloader.pauseAllTask(true);
                        pausedAll = true;
                        if (clearCache) {
                            // With clearCache, recorded states are dropped so a later resume
                            // restarts nothing.
                            clearTaskStates();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        });
    }

    /**
     * Cancels any pending resume run, then stamps tasks in state 1 or 2 with the current time so
     * that their expiry window starts now; other states keep their older time.
     */
    public void saveTaskStates() {
        // Logs an error and does nothing when the handler has not yet been created.
        if (handler != null && resumeStatesRunnable != null) {
            handler.removeCallbacks(resumeStatesRunnable);
            if (taskStates != null && taskStates.size() > 0) {
                long currentTime = System.currentTimeMillis();
                for (Map.Entry<String, TaskState> entry : taskStates.entrySet()) {
                    TaskState ts = entry.getValue();
                    if (ts.task.mState == 1
                            || ts.task.mState == 2) {
                        ts.lastChangeTime = currentTime;
                        Log.d("DownloadManager", "saveCurrentState:" + ts.task.mTitle);
                    }
                }
            }
        } else {
            Log.e("DownloadManager", "resumeTudouTaskStates but null");
        }
    }

    /**
     * Runs the downloader's compatible step on the chosen storage directory and, when different,
     * on the cache root too, then refreshDownloadPath points the downloader back at the chosen
     * directory and resyncs.
     */
    private void compatibleOldFormat() {
        if (downloader != null) {
            String path = Constant.pickStorageDirectory();
            downloader.setDownloadPath(path);
            downloader.compatible();
            // Skips a second pass when both paths are the same, so the same directory is not
            // processed twice.
            if (!StringUtils2.contentEquals(path, Constant.StoragePaths.cacheRootDir)) {
                downloader.setDownloadPath(Constant.StoragePaths.cacheRootDir);
                downloader.compatible();
            }

            // Needed because the last setDownloadPath above may have left the downloader on the
            // cache root.
            refreshDownloadPath();
        }
    }

    public void removeTask(DownloadTaskInfo task) {
        if (downloader != null) {
            // Refreshes first so that a task the downloader registered only moments ago is still
            // found and deleted.
            refreshCacheIds();
            String cpVid = cacheIds.get(task.mMmsid);
            // Without a downloader id the local task is still removed from the list, the database,
            // the map and taskStates.
            if (cpVid != null) {
                downloader.deleteDoadloadingTask(cpVid);
            } else {
                Log.e("DownloadManager", task.mTitle + "在土豆记录未找到" + task.mMmsid);
            }

            Log.i("DownloadManager", "remove task from db :" + task.mTitle + " id:" + task.mId);
            Download.getInstance().getTasks().remove(task);
            DownloadDbManager.getInstance(YoukuApplication.getContext()).deleteTask(task.mId);
            // Download is refreshed before listeners are told to reload all tasks.
            Download.getInstance().onTaskChanged(0);
            tasksByMmsid.remove(task.mMmsid);
            this.removeTaskState(task);
            this.notifyListenersRefresh();
        }
    }

    /**
     * Batch form of removeTask: every task is removed locally, its pending marker dropped, and the
     * downloader gets one delete call with only the ids that were found.
     */
    public void removeTasks(ArrayList<DownloadTaskInfo> tasks) {
        if (downloader != null) {
            this.refreshCacheIds();
            ArrayList<String> cpVids = new ArrayList<String>();
            for (DownloadTaskInfo task : tasks) {
                String cpVid = cacheIds.get(task.mMmsid);
                if (cpVid != null) {
                    cpVids.add(cpVid);
                } else {
                    Log.e("DownloadManager", task.mTitle + "在土豆记录未找到" + task.mMmsid);
                }

                tasksByMmsid.remove(task.mMmsid);
                removeTaskState(task);
                Download.removePendingFile(task.mMmsid);
            }

            DownloadDbManager.getInstance(YoukuApplication.getContext()).deleteTasks(tasks);
            Download.getInstance().getTasks().removeAll(tasks);
            // When none of the tasks has a downloader id, the downloader is not called at all.
            if (cpVids.size() > 0) {
                downloader.deleteDoadloadingTasks(cpVids);
            }
            Download.getInstance().onTaskChanged(0);
            this.notifyListenersRefresh();
        }
    }

    public void removeFinishedTask(CachedItem item){
        if (downloader != null) {
            // Uses the cached item's cpVid directly, with no refresh of the id map.
            downloader.deleteDoadloadedTask(item.cpVid);
        }
    }

    public void startAllTasks(){
        if (downloader != null) {
            this.updateCookie();
            // After the downloader starts everything, each source-type-4 task in state 4 goes
            // through reDownloadTask to be recreated or restarted; every other task is just
            // recorded for resume.
            downloader.startAllTask();
            for (DownloadTaskInfo task : Download.getInstance().getTasks()) {
                if (task.mSourceType == 4 && task.mState == 4) {
                    reDownloadTask(task);
                }else{
                    this.updateTaskState(task);
                }
            }
        }
    }

    public void resumeTask(DownloadTaskInfo task) {
        if (downloader != null) {
            this.updateCookie();
            // Tries the cached id first; the map is refreshed only on a miss.
            String cpVid = cacheIds.get(task.mMmsid);
            Log.d("DownloadManager", "resumeTask:" + task.mTitle);
            if (cpVid != null) {
                Log.i("DownloadManager", "resumeTask:" + cpVid);
                downloader.startDownload(cpVid);
                this.updateTaskState(task);
            } else {
                refreshCacheIds();
                cpVid = cacheIds.get(task.mMmsid);
                if (cpVid != null) {
                    downloader.startDownload(cpVid);
                } else {
                    // If the downloader still has no id after the refresh, the task is set to
                    // state 4, saved and listeners told to refresh the list.
                    task.mState = 4;
                    DownloadDbManager.getInstance(YoukuApplication.getContext()).insertOrReplaceTask(task);
                    this.notifyTaskChanged(task, true);
                }
            }
        }
    }

    /**
     * Starts the existing downloader task if either the id map or the downloader's own info knows
     * the mmsid; otherwise rebuilds a DownloadEntity and creates the download from scratch.
     */
    public void reDownloadTask(DownloadTaskInfo task) {
        if (downloader != null) {
            this.updateCookie();
            Log.d("DownloadManager", "reDownloadTask:" + task.mTitle);
            refreshCacheIds();
            final String cpVid = cacheIds.get(task.mMmsid);
            JSONObject j_task = downloader.getDownloadInfo(task.mMmsid);
            // Both lookups must miss before the task is recreated; either one alone counts as an
            // existing downloader task.
            if (cpVid == null && j_task == null) {
                Log.i("DownloadManager", "土豆任务列表没找到任务，新建");
                // Listeners see state 0 before the create call, so the list shows the task as
                // newly queued.
                task.mState = 0;
                this.notifyTaskChanged(task, true);
                int cp= MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
                DownloadEntity downEntity = this.buildDownloadEntity(task);
                if (downEntity != null) {
                    // A null entity (source type other than 4) means nothing is created, though
                    // the task stays at state 0.
                    this.createTasksFromEntity(downEntity);
                }
            } else {
                Log.i("DownloadManager", "土豆任务列表找到任务，启动");
                // Only a task in state 4 with error 1 gets the special handling below; every other
                // existing task is started at once.
                if (task.mState == 4
                        && task.mError == 1) {
                    // With 209715200 bytes (200 MiB) or less free, the downloader task is first
                    // set to state 1 and that state is fed through onTaskAdded, and the start is
                    // delayed 500 ms on the main handler; with more space it starts at once.
                    if (CommonUtil.getAvailableStorageSize(Constant.pickStorageDirectory()) <= 209715200L) {
                        if (j_task != null) {
                            String cpVid1 = j_task.optString("vId");
                            downloader.setTaskState(cpVid1, 1);
                            try {
                                j_task.put("state", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Routes the edited JSON through the normal added-task path, so the
                            // state 1 is saved and listeners are notified.
                            onTaskAdded(j_task);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                downloader.startDownload(cpVid);
                            }
                        }, 500);

                    } else {
                        downloader.startDownload(cpVid);
                    }
                } else {
                    downloader.startDownload(cpVid);
                }
                // Recorded for resume whichever branch started the download.
                this.updateTaskState(task);
            }
        }
    }

    /**
     * Builds a single-item DownloadEntity from a stored task so createTasksFromEntity can resubmit
     * it; returns null for any source type other than 4.
     */
    private DownloadEntity buildDownloadEntity(DownloadTaskInfo task) {
        DownloadEntity downloadEntity = null;
        if (task.mSourceType == 4) {
            SharedPreferences sp = YoukuApplication.getContext().getSharedPreferences(
                    "lasturltype", 0);
            // Reads the last saved url type, falling back to 4 when none is stored.
            int urlType = sp.getInt("lasturltype", 4);
            ArrayList<String> listMmsid = new ArrayList<String>();
            ArrayList<Integer> listSort = new ArrayList<Integer>();
            ArrayList<Integer> listCp = new ArrayList<Integer>();
            ArrayList<String> listTitle = new ArrayList<String>();
            ArrayList<String> listIcon = new ArrayList<String>();
            ArrayList<String> listItemVid = new ArrayList<String>();
            // The lists are parallel: index 0 of each describes this one task, which is how
            // createTasksFromEntity reads them.
            listMmsid.add(task.mMmsid);
            listSort.add(task.mSort);
            listCp.add(MZConstantEnumEntity.CpEnum.YOUKU.getmCp());
            listTitle.add(task.mTitle);
            listIcon.add(task.mThumbUrl);
            listItemVid.add(task.mItemVid);

            downloadEntity = new DownloadEntity();
            downloadEntity.retry = false;
            downloadEntity.urltype = urlType;
            downloadEntity.isSelfChannel = task.mIsSelfChannel;
            downloadEntity.sourceTypeStr = task.mSourceTypeStr;
            downloadEntity.channelType = task.mChannelType;
            downloadEntity.aid = task.mAid;
            downloadEntity.vid = task.mVid;
            downloadEntity.cid = task.mCid;
            downloadEntity.style=task.mStyle;
            downloadEntity.albumName = task.mAlbumName;
            downloadEntity.selfChannelId = task.mSelfChannelId;
            downloadEntity.selfChannelCategoryId = task.mSelfChannelCategoryId;
            downloadEntity.cpList = listCp;
            downloadEntity.sortList = listSort;
            downloadEntity.mmsidList = listMmsid;
            downloadEntity.nameList = listTitle;
            downloadEntity.iconList = listIcon;
            downloadEntity.itemVidList = listItemVid;
        }

        return downloadEntity;
    }

    public void pauseTask(DownloadTaskInfo task, boolean hold) {
        if (downloader != null) {
            // Uses the cached id without refreshing the map.
            String cpVid = cacheIds.get(task.mMmsid);
            if (cpVid != null) {
                downloader.pauseDownload(cpVid);
                Log.i("DownloadManager", "pauseTask:" + task.mTitle);
            } else {
                Log.i("DownloadManager", "pauseTask:" + task.mTitle + " 没有找到, state:" + task.mState);
                // A task still at state 0 with a pending marker has just been created and is not
                // yet known to the downloader, so pausing it only logs; any other unmatched task
                // is set to state 4, saved and listeners told to refresh.
                if (task.mState == 0
                        && Download.containsPendingFile(task.mMmsid)) {
                    Log.i("DownloadManager", "暂停刚创建的任务:" + task.mTitle);
                } else {
                    Log.i("DownloadManager", "pauseTask:" + task.mTitle + " ERROR");
                    task.mState = 4;
                    DownloadDbManager.getInstance(YoukuApplication.getContext()).insertOrReplaceTask(task);
                    this.notifyTaskChanged(task, true);
                }
            }

            // hold also removes the task's resume record, so resumeStatesRunnable will not restart
            // it.
            if (hold) {
                this.removeTaskState(task);
            }
        }
    }

    /**
     * Sends one create request with the current login details and the shared completion callback,
     * then re-registers Download's listeners and the volume listener, which stopServiceIfIdle may
     * have removed.
     */
    private synchronized void submitVideoTask(String cpVid, String name, int definition, boolean isYouku) {
        DownloadListCallback downloadCallback = this.downloadCallback;
        Log.i("DownloadManager","TudouUtil createTask : " + name + " vid:" + cpVid);

        boolean  isVip = VideoPlayerDataBean.getInstance().isVip();
        String userId = VideoPlayerDataBean.getInstance().getUserId();
        String accessToken = VideoPlayerDataBean.getInstance().getAccessToken();
        boolean isLogin = VideoPlayerDataBean.getInstance().getIsLogin();

        try {
            JSONObject userInfo = new JSONObject();
            userInfo.put("isvip", isVip);
            userInfo.put("userid", userId);
            userInfo.put("accessToken", accessToken);
            userInfo.put("isLog", isLogin);


            // Completion reports arrive through downloadCallback, which updates states and saves
            // finished tasks.
            downloader.createDownload(cpVid, name, downloadCallback, userInfo);
              Download.getInstance().registerListeners();
              YoukuTaskManager.getInstance().registerSdCardListener();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("DownloadManager","createTask :" + name + " vid:" + cpVid + " formate:" + definition);
    }

    /**
     * Creates or reuses the task for mmsid, saves it at state 0, then either replays a finished
     * download, resumes an in-progress one, or submits a new download; only the submit path sets
     * lastTask, reports stats and records a resume state.
     */
    public synchronized void addVideoTask(String mmsid, String name, String cpVid, int definition, String icon,
                                             String sourceTypeStr, String channelType, String aid, String vid,
                                             String itemVid, int channelId, int sort, String albumName,
                                             String style, String cid, int isSelfChannel,String selfChannelId,
                                             String selfChannelCategoryId,String preFromPage) {

        if (downloader == null) {
            Log.e( "DownloadManager","TudouUtil createTask Failed : mDownloadBase is null ");
            return;
        }
        updateCookie();

        // A null mmsid is rejected before any list or database change.
        if (mmsid == null) {
            Log.e("DownloadManager", "TudouUtil createTask Failed : cpVidOrMid error : " + name);
            return;
        }

        // Rebuilds tasksByMmsid from Download's list so that an existing task for this mmsid is
        // reused instead of duplicated.
        collectTaskMap();
        DownloadTaskInfo task = tasksByMmsid.get(mmsid);
        this.ensureNoMediaDir();
        // Drops any cached record for this mmsid with source type 4 before the task is reset.
        CachedDbManager.getInstance().deleteRecordByCpVid(String.valueOf(4), mmsid);
        if (task == null) {
            task = new DownloadTaskInfo();
            Download.getInstance().getTasks().add(task);
            tasksByMmsid.put(mmsid, task);
            Log.d("DownloadManager", "创建新的任务: " + name);
        } else {
            Log.d("DownloadManager", "获取到旧的任务:" + name + " id:" + task.mId);
        }

        task.mMmsid = mmsid;
        task.mTitle = name;
        // Destination is the chosen storage directory plus the mmsid with a trailing slash, e.g.
        // "/root" and "abc" give "/root/abc/".
        task.mDestFile = Constant.pickStorageDirectory() + "/" + mmsid + "/";
        task.mThumbUrl = icon;
        task.mSourceType = 4;
        task.mSort = sort;
        task.mSourceTypeStr = sourceTypeStr;
        task.mItemVid = itemVid;
        task.mChannelType = channelType;
        task.mAid = aid;
        task.mVid = vid;
        task.mState = 0;

        task.mCid = cid;
        task.mAlbumName = albumName;
        task.mStyle=style;

        task.mIsSelfChannel = isSelfChannel;
        task.mSelfChannelId=selfChannelId;
        task.mSelfChannelCategoryId=selfChannelCategoryId;


        DownloadDbManager.getInstance(YoukuApplication.getContext()).insertOrReplaceTask(task);

        // The path is set before reading downloader data so the lookups below use the current
        // storage directory.
        downloader.setDownloadPath(Constant.pickStorageDirectory());
        HashMap<String, JSONObject> finishedMap = downloader.getDownloadedData();
        // A finished entry means no new download: the task is shown at state 0, then 1 s later set
        // to state 2 with its downloaded size equal to its file size, and the same JSON goes
        // through onTaskUpdated.
        if (finishedMap.containsKey(mmsid)) {
            JSONObject info = finishedMap.get(mmsid);
            if (info != null) {
                final DownloadTaskInfo task2 = parseTaskInfo(info);
                // parseTaskInfo returns null and deletes the downloader entry when no local task
                // matches.
                if (task2 != null){
                    task2.mState = 0;
                    this.notifyTaskChanged(task2, false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            task2.mState = 2;
                            task2.mDownloadedSize = task2.mFileSize;
                            notifyTaskChanged(task2, true);
                            onTaskUpdated(info);
                        }
                    }, 1000);
                }
            }
        } else {
            this.refreshCacheIds();
            // When the downloader already has an in-progress task, it is resumed if its save path
            // lies under the download subdirectory or has at least 200 MiB free; otherwise it is
            // deleted, the local task reset and a new download submitted below.
            if (cacheIds.containsKey(mmsid)) {
                JSONObject info = downloader.getDownloadingData().get(cacheIds.get(mmsid));
                if (info!= null) {
                    Download.removePendingFile(mmsid);
                    String savePath = info.optString("savePath");
                    if (savePath.startsWith(Constant.StoragePaths.downloadSubDir)
                            || CommonUtil.getAvailableStorageSize(savePath) >= 209715200L) {
                        downloader.startDownload(cacheIds.get(mmsid));
                        Log.i("DownloadManager","task " + name + " 任务已经存在,恢复下载.");
                        // The early return skips the stats report, lastTask and the resume record.
                        return;
                    } else {
                        Log.i("DownloadManager","task " + name + " 空间不足,指定路径到本地盘重新下载");
                        downloader.deleteDoadloadingTask(info.optString("taskId"));
                        task.mDownloadedSize = 0;
                        task.mSpeedBps = 0;
                        task.mState = 0;
                        this.notifyTaskChanged(task, false);
                    }
                }
            }

            int definitionInt = 0 ;
            // Maps the caller's definition to the value passed on: 4 gives 3, 3 gives 4, 2 gives
            // 7, and any other value gives 3.
            switch (definition){
                case 4:
                    definitionInt = 3;
                    break;
                case 3:
                    definitionInt = 4;
                    break;
                case 2:
                    definitionInt = 7;
                    break;
                default:
                    definitionInt = 3;
                    break;
            }
            // mmsid is passed as the downloader's video id; the later parseTaskInfo lookup by
            // "vId" depends on that match.
            submitVideoTask(mmsid, name, definitionInt, channelId == MZConstantEnumEntity.CpEnum.YOUKU.getmCp());

            lastTask = task;

            // The definition reported here is the caller's value, not the mapped one.
            StatsReporterProxy.getInstance().reportDetailIndexed(YoukuApplication.getContext(),
                    sourceTypeStr, aid, itemVid, "" + MZConstantEnumEntity.CpEnum.TUDOU.getmCp(),
                    mmsid, CommonUtil.mapSourceType(definition), preFromPage);
            this.updateTaskState(task);
        }
    }


    /**
     * Batch counterpart of addVideoTask: walks the entity's parallel lists by index, skips
     * unusable entries, replays finished or resumes in-progress downloads, and submits everything
     * else in one createDownloads call.
     */
    public synchronized void createTasksFromEntity(DownloadEntity downloadEntity) {
        // Returns without posting the cached-state event when either input is null; every other
        // path posts it.
        if (downloader == null || downloadEntity == null) {
            Log.e("DownloadManager","TudouUtil createTask Failed : mDownloadBase or downloadEntity is null ");
            return;
        }
        updateCookie();
        collectTaskMap();
        // The id map is refreshed once before the loop, so the in-progress checks below use a
        // single snapshot.
        this.refreshCacheIds();
        downloader.setDownloadPath(Constant.pickStorageDirectory());

        // An empty or missing list still posts the cached-state event so listeners update.
        if(downloadEntity.mmsidList == null || downloadEntity.mmsidList.size() <= 0) {
            EventCast.getInstance().post("notifyCachedState");
            return ;
        }

        ArrayList<DownloadTaskInfo> newTasks = new ArrayList<DownloadTaskInfo>();
        HashMap<String, JSONObject> finishedMap = downloader.getDownloadedData();
        for (int count = 0; count < downloadEntity.mmsidList.size(); ++count) {
            int cp = downloadEntity.cpList.get(count);
            // Masking keeps only the bits of the CpEnum.YOUKU value, so the check below passes
            // only when cp has all of those bits set.
            cp = cp & MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
            // The list entry is converted with source type 4 before use; this converted mmsid keys
            // every map and the task.
            String mmsid = CommonUtil.getCpVid(downloadEntity.mmsidList.get(count), 4);
            String title = downloadEntity.nameList.get(count);
            // Entries with an empty title are skipped entirely and create no task.
            if (StringUtils2.isEmpty(title)) {
                Log.w("DownloadManager", "第" + count + "个任务名字为空");
                continue;
            }
            {
                // Strips a leading path and trailing extension when a "." follows the last "/":
                // "/a/b/clip.mp4" becomes "clip"; a title with no "/" such as "clip.mp4" is kept
                // whole.
                int index = title.lastIndexOf("/");
                title = (index + 1 > 0 && title.lastIndexOf(".") > index) ? title.substring(index + 1, title.lastIndexOf(".")) : title;
            }

            boolean isYouku = (cp == MZConstantEnumEntity.CpEnum.YOUKU.getmCp());
            if (!(isYouku)) {
                Log.w("DownloadManager", downloadEntity.nameList.get(count) + " 不是优酷视频");
                continue;
            }


            // Reuses the existing task for this mmsid so repeated requests do not add duplicates
            // to Download's list.
            DownloadTaskInfo task = tasksByMmsid.get(mmsid);
            this.ensureNoMediaDir();
            CachedDbManager.getInstance().deleteRecordByCpVid(String.valueOf(4), mmsid);
            if (task == null) {
                task = new DownloadTaskInfo();
                Download.getInstance().getTasks().add(task);
                tasksByMmsid.put(mmsid, task);
                Log.d("DownloadManager", "创建新的任务: " + title);
            } else {
                Log.d("DownloadManager", "获取到旧的任务:" + title + " id:" + task.mId);
            }

            task.mMmsid = mmsid;
            task.mTitle = title;
            task.mDestFile = Constant.pickStorageDirectory() + "/" + mmsid + "/";
            task.mThumbUrl = downloadEntity.iconList.get(count);
            task.mSourceType = 4;
            task.mSort = downloadEntity.sortList.get(count);

            task.mSourceTypeStr=downloadEntity.sourceTypeStr;
            task.mItemVid=downloadEntity.itemVidList.get(count);
            task.mChannelType=downloadEntity.channelType;
            task.mAid=downloadEntity.aid;
            task.mVid=downloadEntity.vid;
            task.mState = 0;

            task.mCid = downloadEntity.cid;
            task.mAlbumName = downloadEntity.albumName;
            task.mStyle = downloadEntity.style;

            task.mIsSelfChannel = downloadEntity.isSelfChannel;
            // Set to 1 only on tasks created through this method.
            task.mIsProxyId = 1;
            // The self-channel ids are copied only when the entity marks the item as self-channel.
            if(task.mIsSelfChannel>0){
                task.mSelfChannelId=downloadEntity.selfChannelId;
                task.mSelfChannelCategoryId=downloadEntity.selfChannelCategoryId;
            }



            // A finished entry is replayed as state 0 then state 2 a second later, but only while
            // its saved file still exists; otherwise the stale finished record is deleted and the
            // task downloads again.
            if (finishedMap.containsKey(mmsid)) {
                JSONObject info = finishedMap.get(mmsid);
                if (info != null) {
                    final DownloadTaskInfo task2 = parseTaskInfo(info);
                    if (task2 != null && task2.mDestFile != null && new File(task2.mDestFile).exists()) {
                        task2.mState = 0;
                        this.notifyTaskChanged(task2, false);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                task2.mState = 2;
                                task2.mDownloadedSize = task2.mFileSize;
                                notifyTaskChanged(task2, true);
                                onTaskUpdated(info);
                            }
                        }, 1000);
                        // Replayed tasks are not added to newTasks, so they are neither saved
                        // again in this batch nor submitted.
                        continue;
                    } else {
                        downloader.deleteDoadloadedTask(mmsid);
                    }
                }
            }

            // Same rule as addVideoTask: resume when the save path is under the download
            // subdirectory or has at least 200 MiB free, otherwise delete the downloader task and
            // queue a fresh download.
            if (cacheIds.containsKey(mmsid)) {
                JSONObject info = downloader.getDownloadingData().get(cacheIds.get(mmsid));
                if (info != null) {
                    Download.removePendingFile(mmsid);
                    String savePath = info.optString("savePath");
                    if (savePath.startsWith(Constant.StoragePaths.downloadSubDir)
                            || CommonUtil.getAvailableStorageSize(savePath) >= 209715200L) {
                        downloader.startDownload(cacheIds.get(mmsid));
                        Log.i("DownloadManager","task " + title + " 任务已经存在,恢复下载.");
                        continue;
                    } else {
                        Log.i("DownloadManager","task " + title + " 空间不足,指定路径到本地盘重新下载");
                        downloader.deleteDoadloadingTask(info.optString("taskId"));
                        task.mDownloadedSize = 0;
                        task.mSpeedBps = 0;
                        task.mState = 0;
                        this.notifyTaskChanged(task, false);
                    }
                }
            }
            // Only tasks that reach this point are saved, reported and submitted below.
            newTasks.add(task);

        }


        if (newTasks.size() > 0) {
            DownloadDbManager.getInstance(YoukuApplication.getContext()).insertOrReplaceTasks(newTasks, true);
            // Url type 3 selects the remote source type, 2 the cache type, and any other value the
            // local type.
            int sourceType = Constant.sourceTypeLocal;
            if (downloadEntity.urltype == 3) {
                sourceType = Constant.sourceTypeRemote;
            } else if (downloadEntity.urltype == 2) {
                sourceType = Constant.sourceTypeCache;
            }

            downloader.setFormate(sourceType);

             // Re-registers listeners that stopServiceIfIdle may have removed.
             Download.getInstance().registerListeners();
             YoukuTaskManager.getInstance().registerSdCardListener();

            String[] mmsids = new String[newTasks.size()];
            String[] names = new String[newTasks.size()];
            int cp= MZConstantEnumEntity.CpEnum.YOUKU.getmCp();
            int count;
            for (count = 0; count < newTasks.size(); count++) {
                mmsids[count] = newTasks.get(count).mMmsid;
                names[count] = newTasks.get(count).mTitle;
                final String itemVid = newTasks.get(count).mItemVid;
                StatsReporterProxy.getInstance().reportDetailIndexed(YoukuApplication.getContext(),
                        downloadEntity.sourceTypeStr, downloadEntity.aid, itemVid, "" + cp,
                        newTasks.get(count).mMmsid, CommonUtil.mapSourceType(downloadEntity.urltype),
                        downloadEntity.preFromPage);
                this.updateTaskState(newTasks.get(count));
            }

            // After the loop count equals newTasks.size(), so count - 1 is the last new task.
            lastTask = newTasks.get(count - 1);
            boolean  isVip = VideoPlayerDataBean.getInstance().isVip();
            String userId = VideoPlayerDataBean.getInstance().getUserId();
            String accessToken = VideoPlayerDataBean.getInstance().getAccessToken();
            boolean isLogin = VideoPlayerDataBean.getInstance().getIsLogin();
            try {
                JSONObject userInfo = new JSONObject();
                userInfo.put("isvip", isVip);
                userInfo.put("userid", userId);
                userInfo.put("accessToken", accessToken);
                userInfo.put("isLog", isLogin);

                // One create call covers every new task, with the mmsid and name arrays in the
                // same order.
                downloader.createDownloads(mmsids, names, downloadCallback, userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        EventCast.getInstance().post("notifyCachedState");
    }

    private void ensureNoMediaDir() {
        // Creating a ".nomedia" file makes the Android media scanner skip the storage directory.
        FileNameUtils.ensureDirectory(Constant.pickStorageDirectory());
        FileNameUtils.createNewFile(Constant.pickStorageDirectory() + "/.nomedia");
    }

    /**
     * Clears local maps and states and unregisters the volume listener; the downloader, the
     * listeners and the service connection are kept.
     */
    public void onDestroy() {
        Log.d("DownloadManager","on Destroy");
        if (tasksByMmsid != null) {
            tasksByMmsid.clear();
        }
        if (cacheIds != null) {
            cacheIds.clear();
        }
        if(lastProgressTimes != null){
            lastProgressTimes.clear();
        }
        this.unregisterSdCardListener();
        if (taskStates != null) {
            taskStates.clear();
        }
    }

    private void unregisterSdCardListener() {
        if (sdCardListenerRegistered) {
            SDCardHelper.getInstance().unregisterListener(sdCardListener);
            sdCardListenerRegistered = false;
        }
    }

    /**
     * Each root gets a trailing "/" so that a startsWith check matches whole directories: "/a/b/"
     * matches "/a/b/x" but not "/a/bc/x".
     */
    private void refreshDownloadDirs() {
        if (downloadDirs != null) {
            downloadDirs.clear();
            List<String> tmpList = Constant.listAllDirectories();
            for (String tmp : tmpList) {
                downloadDirs.add(tmp + "/");
            }
            Log.i("DownloadManager","refreshDownloadDirs: set download paths:" + downloadDirs.toString());
        }
    }

    /**
     * Replaces the map with the downloader's current ids, so entries for tasks the downloader
     * dropped disappear.
     */
    private void refreshCacheIds() {
        cacheIds.clear();
        HashMap<String, String> ids = downloader.refreshCacheIds();
        cacheIds.putAll(ids);
    }


    /**
     * Reuses the existing record for this mmsid when present, and always restamps it with the
     * current wall-clock time.
     */
    private void updateTaskState(DownloadTaskInfo task){
        TaskState ts = taskStates.get(task.mMmsid);
        if(ts == null){
            ts = new TaskState();
        }
        ts.lastChangeTime = System.currentTimeMillis();
        ts.task = task;
        this.taskStates.put(task.mMmsid, ts);
        Log.d("DownloadManager", "更新有效状态:" + task.mTitle + " " + task.mState);
    }

    private void removeTaskState(DownloadTaskInfo task){
        if(taskStates != null && taskStates.containsKey(task.mMmsid)){
            taskStates.remove(task.mMmsid);
            Log.d("DownloadManager", "更新有效状态:移除" + task.mTitle);
        }
    }

    private void clearTaskStates(){
        if(taskStates != null){
            taskStates.clear();
        }
    }

    /**
     * A listener added twice is notified twice.
     */
    public void addListener(com.meizu.media.video.base.download.manager.DownloadTaskCallback l) {
        if (downloadListeners == null) {
            downloadListeners = new ArrayList<com.meizu.media.video.base.download.manager.DownloadTaskCallback>();
        }

        downloadListeners.add(l);
    }

    public void removeListener(com.meizu.media.video.base.download.manager.DownloadTaskCallback l) {
        if (downloadListeners != null && downloadListeners.contains(l)) {
            downloadListeners.remove(l);
        }
    }

    /**
     * Forwards the task, which may be null, and the refresh flag to every listener's
     * onTaskRemoved.
     */
    private void notifyTaskChanged(final DownloadTaskInfo task, boolean refreshList) {
        if (downloadListeners != null) {
            for (com.meizu.media.video.base.download.manager.DownloadTaskCallback l : downloadListeners) {
                l.onTaskRemoved(task, refreshList);
            }
        }
    }

    private void notifyListenersRefresh() {
        if (downloadListeners != null) {
            for (com.meizu.media.video.base.download.manager.DownloadTaskCallback l : downloadListeners) {
                l.onAllTasksChanged();
            }
        }
    }

    /**
     * Forwards the finished task and its CachedItem to every listener's onTaskCompleted.
     */
    private void notifyTaskDeleted(final DownloadTaskInfo task, CachedItem item) {
        if (downloadListeners != null) {
            for (com.meizu.media.video.base.download.manager.DownloadTaskCallback l : downloadListeners) {
                l.onTaskCompleted(task, item);
            }
        }
    }

    /**
     * Returns a fresh map of source-type-4 tasks by mmsid and adds the same entries to
     * tasksByMmsid; callers may remove from the returned map without touching the index.
     */
    private HashMap<String, DownloadTaskInfo> collectTaskMap() {
        HashMap<String, DownloadTaskInfo> tasks = new HashMap<String, DownloadTaskInfo>();
        boolean needFetch = true;
        List<DownloadTaskInfo> now = Download.getInstance().getTasks();
        // Repeats the full scan until one pass over Download's list completes without a
        // ConcurrentModificationException.
        while (needFetch) {
            try {
                for (DownloadTaskInfo task : now) {
                    if (task.mSourceType == 4) {
                        tasksByMmsid.put(task.mMmsid, task);
                        tasks.put(task.mMmsid, task);
                    }
                }

                needFetch = false;
            } catch (ConcurrentModificationException e) {
                // the list changed while iterating, try again
            }
        }

        return tasks;
    }

    // resumes tasks whose state was recorded within the expiry window
    private Runnable resumeStatesRunnable = new Runnable(){

        @Override
        public void run() {

            boolean hasNetWork = CommonUtil.isNetworkConnected(YoukuApplication.getContext());

            Log.i("DownloadManager", "resumeTudouTaskStates:" + taskStates.size() + " hasNetWork:" + hasNetWork);

            // Nothing is resumed without a connection or recorded states, and the states are kept
            // for a later run.
            if(taskStates.size() > 0 && hasNetWork){
                ConnectivityManager cwjManager = (ConnectivityManager)YoukuApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cwjManager.getActiveNetworkInfo();

                long currentTime = System.currentTimeMillis();

                Log.i("DownloadManager", "resumeTudouTaskStates:NetworkType:" + info + " currentTime:" + currentTime);

                // Resumes only when the active network type passes isNetworkClassOne; otherwise
                // the run does nothing.
                if(info != null && CommonUtil.isNetworkClassOne(info.getType())) {
                    long interval = 0;
                    for (Iterator iter = taskStates.entrySet().iterator(); iter.hasNext();) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        TaskState ts = (TaskState)entry.getValue();

                        interval = (currentTime - ts.lastChangeTime) / 1000;
                        Log.i("DownloadManager", "任务状态:" + ts.task.mTitle + " mState:" +ts.task.mState + " mChangeTime:" + interval + "秒");

                        // Tasks in state 5 are never resumed; for example, a state recorded 9
                        // minutes ago (540000 ms) is resumed, one recorded 11 minutes ago is not.
                        if(ts.task.mState != 5
                                && (currentTime - ts.lastChangeTime) < statesExpiredMs){

                            Log.i("DownloadManager", "恢复之前的任务状态:" + ts.task.mState);
                            resumeTask(ts.task);
                        }
                    }
                }
            }

        }
    };

    /**
     * Clears pausedAll and replaces any pending resume run with one 10 seconds from now, so
     * repeated calls leave a single run.
     */
    public void scheduleResumeStates(){

        if (handler != null && resumeStatesRunnable != null) {
            pausedAll = false;
            Log.i("DownloadManager", "add resumeTudouTaskStates Job");
            handler.removeCallbacks(resumeStatesRunnable);
            handler.postDelayed(resumeStatesRunnable, 10000);
        } else {
            Log.e("DownloadManager", "resumeTudouTaskStates but null");
        }
    }

    /**
     * Maps a downloader JSON entry onto the local task whose mmsid equals its "vId", updating
     * path, size, speed and state; returns null, and deletes the downloader task by its "taskId",
     * when no local task matches.
     */
    private DownloadTaskInfo parseTaskInfo(JSONObject taskInfo) {
        int state = taskInfo.optInt("state");
        int error = taskInfo.optInt("errorCode");
        int duration = taskInfo.optInt("seconds");
        long size = taskInfo.optLong("size");
        long downloadedSize = taskInfo.optLong("downloadedSize");
        String vid = taskInfo.optString("vId");
        String mmsid = taskInfo.optString("taskId");
        String title = taskInfo.optString("title");
        String dest = taskInfo.optString("savePath");
        DownloadTaskInfo task = tasksByMmsid.get(vid);
        // A miss triggers one rebuild of the index from Download's list before giving up.
        if (task == null) {
            collectTaskMap();
            task = tasksByMmsid.get(vid);
        }

        if (task != null) {
            task.mDestFile = dest;
            task.mFileSize = size;
            task.mSourceUrl = vid;
            task.mSeconds = duration;
            Long lastTime = lastProgressTimes.get(vid);
            long now = SystemClock.elapsedRealtime();
            // Speed is recomputed only after more than 100 ms; for example, 1000000 to 1500000
            // bytes over 250 ms gives 1000 * 500000 / 250 = 2000000 per second.
            if (lastTime != null) {
                long delta = downloadedSize - task.mDownloadedSize;
                long elapsed = now - lastTime;
                Log.d("DownloadManager", "Tudou f time :" + elapsed);
                // Shorter gaps leave both the stored size and timestamp untouched, so the next
                // sample is measured over the longer interval.
                if (elapsed > 100) {
                    task.mSpeedBps = (int)(1000 * delta / elapsed);
                    Log.d("DownloadManager", "Tudou download speed :" + task.mSpeedBps);
                    synchronized (lastProgressTimes) {
                        task.mDownloadedSize = downloadedSize;
                        lastProgressTimes.put(vid, now);
                    }
                }
            }
            synchronized (lastProgressTimes) {
                // First sample for this vId: stamps the time, sets speed to 0 and takes the size
                // as given.
                if (lastTime == null) {
                    lastProgressTimes.put(vid, now);
                    task.mSpeedBps = 0;
                    task.mDownloadedSize = downloadedSize;
                }
            }
            int old = task.mState;
            task.mState = state;
            // The error code is copied only for state 4, and stateErrorChanged is raised only when
            // the task was not already in state 4.
            if (task.mState == 4) {
                task.mError = error;
                Log.d("DownloadManager", "下载任务错误:" + task.mTitle + " code:" + task.mError);
                if (task.mState != old) {
                    stateErrorChanged = true;
                }
            }

        } else {
            Log.e("DownloadManager", "缓存中没有发现对应任务:" + title);
            downloader.deleteDoadloadingTask(mmsid);
        }

        return task;
    }

    /**
     * Reconciles the downloader's in-progress list with local tasks: downloader entries with no
     * matching task, a different save path or an unwritable directory are deleted, and local tasks
     * left unmatched are finished, marked state 4, or kept if newly created.
     */
    public synchronized void syncDownloadingTasks(List<DownloadTaskInfo> notExistTasks) {
        HashMap<String, DownloadTaskInfo> info = collectTaskMap();
        if (downloader != null) {
            boolean needFetch = true;
            // Retries the whole pass, with a fresh task map and delete list, if the downloader
            // data changes during iteration.
            while (needFetch) {
                try {
                    info = collectTaskMap();
                    ArrayList<String> deleteList = new ArrayList<String>();
                    for (Map.Entry<String, JSONObject> entry : downloader.getDownloadingData().entrySet()) {
                        JSONObject json = entry.getValue();
                        String cpVid = json.optString("vId");
                        String taskId = json.optString("taskId");
                        String dest = json.optString("savePath");
                        String title = json.optString("title");
                        int state = json.optInt("state");
                        cacheIds.put(cpVid, taskId);
                        DownloadTaskInfo task = info.get(cpVid);
                        // A downloader entry counts as matched only when a local task exists, has
                        // a destination and that destination equals the entry's "savePath"
                        // exactly.
                        if (task == null || task.mDestFile == null  || !StringUtils2.contentEquals(dest, task.mDestFile)) {
                            if (task != null) {
                                Log.i("DownloadManager","syncTudouTasks 路径不同的任务," + task.mTitle + " " + dest + " " + task.mDestFile);
                                deleteList.add(taskId);
                            } else {
                                Log.d("DownloadManager","syncTudouTasks  未匹配到:" + title + dest);
                                deleteList.add(taskId);
                            }
                        } else {
                            File file = new File(task.mDestFile);
                            if (file.exists() && file.canWrite()) {
                                // Matched tasks leave the map and take the downloader's state;
                                // what remains in info afterwards are local tasks the downloader
                                // does not have.
                                info.remove(cpVid);
                                task.mState = state;
                            }else{
                                Log.i("DownloadManager","syncTudouTasks 已经被删除或文件无法写入的任务," + task.mTitle + " " + dest + " " + task.mDestFile);
                                deleteList.add(taskId);
                            }

                        }
                    }

                    if (deleteList.size() > 0) {
                        downloader.deleteDoadloadingTasks(deleteList);
                    }

                    needFetch = false;
                } catch (ConcurrentModificationException e) {
                    // the downloading data changed while iterating, try again
                }
            }

            if (info.size() > 0) {
                List<DownloadTaskInfo> updateTasks = new ArrayList<DownloadTaskInfo>();
                HashMap<String, JSONObject> finishedTasks = downloader.getDownloadedData();
                for (Map.Entry<String, DownloadTaskInfo> entry : info.entrySet()) {
                    // Unmatched tasks already in state 4 are saved unchanged; the others are
                    // handled by the checks below.
                    if (entry.getValue().mState != 4) {
                        if (finishedTasks.containsKey(entry.getKey())) {
                            // A finished record goes through onTaskUpdated, which acts only if its
                            // state is 5.
                            onTaskUpdated(finishedTasks.get(entry.getKey()));
                            Log.d("DownloadManager","syncTudouTasks  添加已完成任务:" + entry.getValue().mTitle);
                        } else if (entry.getValue().mState != 0) {
                            entry.getValue().mState = 4;
                            updateTasks.add(entry.getValue());
                            Log.i("DownloadManager","syncTudouTasks:" + entry.getValue().mTitle + " ERROR");
                        } else {
                            // A state-0 task is kept only while its destination lies under one of
                            // downloadDirs and it still has a pending marker; for example, "/x/y/"
                            // with root "/x/" and a marker is left alone.
                            String dest = entry.getValue().mDestFile;
                            boolean isInDownloadDirs = false;
                            for (String dirs : downloadDirs) {
                                if (dest.startsWith(dirs)) {
                                    isInDownloadDirs = true;
                                    break;
                                }
                            }
                            if (!isInDownloadDirs || !Download.containsPendingFile(entry.getKey())) {
                                entry.getValue().mState = 4;
                                updateTasks.add(entry.getValue());
                                Log.i("DownloadManager","syncTudouTasks:" + entry.getValue().mTitle + " ERROR");
                            }
                        }
                    } else {
                        updateTasks.add(entry.getValue());
                    }
                }

                if (updateTasks.size() > 0) {
                    DownloadDbManager.getInstance(YoukuApplication.getContext()).insertOrReplaceTasks(updateTasks, true);

                }
            }
        }

        Log.i("DownloadManager","syncTudouTasks : tasks size :" + notExistTasks.size());
        // Cleared even when downloader is null and nothing was synced.
        initialSyncPending = false;
    }

    @Override
    public void startServiceIntent(Intent serviceIntent) {
        // If the download service was marked stopped, it is rebound before the intent is
        // forwarded.
        if (PlayerOutDataBean.getInstance().isDownloadServiceStop()) {
            PluginDownloadService.rebindPluginService(serviceConnection);
        }

        // Forwards the action and extras of the given intent to the plugin service.
        Intent outService = new Intent(appContext, PluginDownloadService.class);
        outService.setAction(serviceIntent.getAction());
        outService.putExtras(serviceIntent);
        appContext.startService(outService);
    }

    @Override
    public void bindServiceConnection(ServiceConnection serviceConnection) {
        // Kept so later rebinds and the unbind in stopServiceIfIdle use the same connection.
        this.serviceConnection = serviceConnection;
        PluginDownloadService.bindPluginService(this.serviceConnection);
    }

    @Override
    public void setServiceFlag(boolean connected) {
        if (connected) {
            // Cleared before notifying so that a waiting pauseAllTask sees the service as
            // connected once it wakes.
            waitingForService = false;
            synchronized (waitLock) {
                waitLock.notifyAll();
            }
            Log.d("DownloadManager","wait debug onServiceConnected");
            // The "needcheck" flag is cleared before compatibleOldFormat runs, so the
            // compatibility pass happens at most once per time the flag is set.
            if(appContext.getSharedPreferences("compatible", 0).getBoolean("needcheck", false)){
                Log.d("DownloadManager","compatible old format");
                appContext.getSharedPreferences("compatible", 0).edit().putBoolean("needcheck", false).apply();
                this.compatibleOldFormat();
            }else{
                this.setDownloadPath(Constant.pickStorageDirectory());
            }

            // A normal connect pauses every task without clearing states; a connect that follows
            // an automatic rebind skips the pause so downloads continue.
            if (!rebootPending) {
                this.pauseAllTask(false);
            }
            rebootPending = false;
        } else {
            waitingForService = true;
            // The service is rebound automatically only when tasks remain and it was not marked
            // stopped.
            if (Download.getInstance().getTasks().size() > 0
                    && !PlayerOutDataBean.getInstance().isDownloadServiceStop()) {
                Log.d("DownloadManager","Youku download service shut down,reboot it");
                rebootPending = true;
                PluginDownloadService.rebindPluginService(serviceConnection);
            }
        }
    }

    @Override
    public void onTaskAdded(JSONObject info) {
        // The downloader reports each task change here; the JSON is merged into the matching local
        // task.
        DownloadTaskInfo task = parseTaskInfo(info);
        if (task == null) {
            // An unknown downloader task in state 2 is paused in the downloader by its task id;
            // unknown tasks in any other state are ignored.
            if (info.optInt("state") == 2) {
                Log.e("DownloadManager","土豆下载列表的任务未在任务列表发现:" + info.optString("title"));
                if (downloader != null) {
                    downloader.pauseDownload(info.optString("taskId"));
                }
            }

            return;
        } else {
            if (task.mState == 4) {
                Log.d("DownloadManager",task.mTitle + " download failed");
            }

            // The list refreshes only when this update moved a task into state 4; the flag is then
            // reset so the next update does not refresh again.
            this.notifyTaskChanged(task, stateErrorChanged);
            stateErrorChanged = false;
            // Records the id so later pause, resume and remove calls find this task without a
            // refresh.
            this.cacheIds.put(info.optString("vId"), info.optString("taskId"));
            DownloadDbManager.getInstance(YoukuApplication.getContext()).insertOrReplaceTask(task);
            Download.getInstance().onTaskChanged(task.mSpeedBps);
        }
    }

    @Override
    public void onTaskUpdated(JSONObject info) {
        // Only updates in state 5 are handled here; null input and every other state return
        // immediately.
        if (info == null || info.optInt("state") != 5) {
            return;
        }
        DownloadTaskInfo task = parseTaskInfo(info);
        if (task != null) {
            // Forced to 5 because parseTaskInfo copies the JSON state, which is already 5 at this
            // point.
            task.mState = 5;
            Download.getInstance().onTaskFinished(task);
            Download.removePendingFile(task.mMmsid);
            DownloadDbManager.getInstance(YoukuApplication.getContext()).deleteTask(task.mId);
            tasksByMmsid.remove(task.mMmsid);
            for (DownloadTaskInfo oldTask : Download.getInstance().getTasks()) {
                if (oldTask.mId == task.mId) {
                    // Breaking right after the removal ends the for-each before the modified list
                    // is iterated again.
                    Download.getInstance().getTasks().remove(oldTask);
                    break;
                }
            }

            Download.getInstance().onTudouTaskFinished(task.mTitle);
            this.notifyTaskDeleted(task, new CachedItem(task));
            this.removeTaskState(task);
            ConstansBean.mIsFisrtOrCachedVideoNotify = true;
            EventCast.getInstance().post("OnCachedStateChangedEvent", false, true);

            // Stops the service when this was the last task.
            stopServiceIfIdle(false);

            Log.i("DownloadManager","onFinish:" + task.mTitle + " 剩余任务:" + Download.getInstance().getTasks().size());
        }
    }

    /**
     * Acts only when no tasks remain and the service was not already stopped. onDestroy then
     * clears the maps and states, but listeners stay registered.
     */
    public void stopServiceIfIdle(final boolean forceAll) {
        // forceAll is passed on to Download's notification stop, and the listeners registered in
        // downloadListeners are left in place.
        if (Download.getInstance().getTasks().size() < 1
                && !PlayerOutDataBean.getInstance().isDownloadServiceStop()) {
            PluginDownloadService.unbindPluginService(serviceConnection);
            Download.getInstance().setNotificationStopped(forceAll);
            Download.getInstance().unregisterReceivers();
            this.onDestroy();
        }
    }
}
