/*
 * Implements the DownloadManager2 contract as a lazily created, process-wide singleton. Each call
 * either goes to the Download or YoukuTaskManager singletons, or builds an Intent that starts an
 * activity or service. Download-service events reach one DownloadProgressListener through
 * serviceCallback, but only while setStateListener(false) has installed that callback on Download
 * and setDownloadStateListener has stored a listener. The intent-building methods copy task or
 * cached-item fields into extras for ChannelProgramDetailActivity or SelectDownloadActivity.
 */
package com.meizu.media.video.youku.download.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.meizu.media.common.service.DownloadCallback;
import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;
import com.meizu.media.video.base.download.manager.DownloadManager2;
import com.meizu.media.video.base.download.manager.DownloadProgressListener;
import com.meizu.media.video.base.download.manager.DownloadTaskCallback;
import com.meizu.media.video.base.eventcast.annotation.Receiver;
import com.meizu.media.video.base.player.bean.VideoPlayerDataBean;
import com.meizu.media.utilslibrary.StringUtils2;
import com.meizu.media.video.youku.download.Download;
import com.meizu.media.video.youku.download.YoukuTaskManager;
import com.meizu.media.video.youku.online.ui.module.ChannelProgramDetailActivity;
import com.meizu.media.video.youku.online.ui.module.SelectDownloadActivity;
import com.meizu.media.video.youku.player.OnlinePlayerMethods;
import com.meizu.media.video.youku.player.VideoWindowActivity;
import com.meizu.media.video.youku.player.service.VideoPlayerService;
import com.meizu.media.video.youku.service.YoukuPluginService;

import java.util.ArrayList;
import java.util.List;

public class DownloadController implements DownloadManager2 {

    /**
     * Stays null until the first ensureInstance call, and is never reset after that.
     */
    private static DownloadController sInstance;
    /**
     * Holds a single listener, so each call to setDownloadStateListener replaces the previous one.
     * serviceCallback reads it on whatever thread the download service calls back on.
     */
    private DownloadProgressListener listener;

    /**
     * The static synchronized method locks on the class, so two threads that call it at the same
     * time cannot each create an instance. getInstance pays for this lock on every call.
     */
    public synchronized static void ensureInstance() {
        if (sInstance == null) {
            sInstance = new DownloadController();
        }
    }
    public static DownloadController getInstance() {
        ensureInstance();
        return sInstance;
    }

    @Receiver
    @Override
    public void setDownloadStateListener(DownloadProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Passing true clears Download's callback, and then no service events reach the listener.
     * Passing false installs serviceCallback.
     */
    @Receiver
    @Override
    public void setStateListener(boolean state) {
        if (state) {
            Download.getInstance().setCallback(null);
        } else {
            Download.getInstance().setCallback(serviceCallback);
        }
    }

    /**
     * Forwards three service events with their arguments unchanged: a state change goes to
     * onTaskProgress, an error to onTaskError, and a size or speed update to onTaskSizeChanged.
     * Each handler checks listener for null on every call because it may be unset or replaced at
     * any time.
     */
    private DownloadCallback.DownloadListener serviceCallback = new DownloadCallback.DownloadListener() {
        @Override
        public void onStateChanged(long taskId, String url, int code) throws RemoteException {
            if (listener != null)
                listener.onTaskProgress(taskId, url, code);
        }

        @Override
        public void onError(long taskId, String url, int code) throws RemoteException {
            if (listener != null)
                listener.onTaskError(taskId, url, code);
        }

        @Override
        public void onProgressChanged(long taskId, String url, long fileSize, long downloadedSize, int speedBps, int remainTime) throws RemoteException {
            if (listener != null)
                listener.onTaskSizeChanged(taskId, url, fileSize, downloadedSize, speedBps, remainTime);
        }
    };

    /**
     * Reuses the caller's intent and retargets it to YoukuPluginService with a fixed action, so
     * every extra it carries reaches the service. Afterwards the detail page rebuilds its views,
     * and the select-download sheet closes itself through onBack(null).
     */
    @Override
    public void handleServiceIntent(Context context, Intent intent) {
        intent.setClass(context, YoukuPluginService.class);
        intent.setAction("action_start_download_videos");
        context.startService(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof ChannelProgramDetailActivity) {
                ChannelProgramDetailActivity detailActivity = (ChannelProgramDetailActivity) activity;
                detailActivity.onInitViews();
            } else if (activity instanceof SelectDownloadActivity) {
                ((SelectDownloadActivity) activity).onBack(null);
            }
        }
    }

    @Override
    public boolean hasTask(String vid) {
        // The answer comes only from Download's pending-file record for this vid.
        return Download.containsPendingFile(vid);
    }

    @Override
    public void addTaskCallback(DownloadTaskCallback callback) {
        YoukuTaskManager.getInstance().addListener(callback);
    }

    @Override
    public void removeTaskCallback(DownloadTaskCallback callback) {
        YoukuTaskManager.getInstance().removeListener(callback);
    }

    @Override
    public void startTasks(List<DownloadTaskInfo> tasks) {
        YoukuTaskManager.getInstance().syncDownloadingTasks(tasks);
    }

    @Override
    public void startTask(DownloadTaskInfo task) {
        YoukuTaskManager.getInstance().reDownloadTask(task);
    }

    /**
     * A null task does nothing, and no activity is started. mTitle must not be null, because
     * contains is called on it.
     */
    @Override
    public void addTask(Context context, DownloadTaskInfo task, String froamPage) {
        if (task != null) {
            // Clears the shared page key before the detail page opens.
            VideoPlayerDataBean.getInstance().mPageKey = "";
            Intent intent = new Intent(context, ChannelProgramDetailActivity.class);
            intent.putExtra("channelType", task.mChannelType);
            intent.putExtra("aid", task.mAid);
            intent.putExtra("vid", task.mVid);
            intent.putExtra("sourceTypeStr", task.mSourceTypeStr);
            intent.putExtra("isCached", false);
            intent.putExtra("itemVid", task.mItemVid);
            String title = "";
            // Drops the text from the last dot onward. For example, "Episode 3.mp4" becomes
            // "Episode 3" and "a.b.c" becomes "a.b". The trimmed title is then used for all three
            // title extras.
            if (task.mTitle.contains(".")) {
                title = task.mTitle.substring(0, task.mTitle.lastIndexOf('.'));
            } else {
                title = task.mTitle;
            }
            intent.putExtra("cacheKey", title);
            intent.putExtra("cacheTitle", title);
            intent.putExtra("channelProgramName", title);
            // The self-channel extras are added only when mIsSelfChannel is positive; otherwise
            // isSelfChannel is absent from the intent.
            if (task.mIsSelfChannel > 0){
                intent.putExtra("selfChannelId",task.mSelfChannelId);
                intent.putExtra("selfChannelCategoryId",task.mSelfChannelCategoryId);
                intent.putExtra("isFromSelfChannel", false);
                intent.putExtra("isSelfChannel",true);
            }
            intent.putExtra("preFromPage", froamPage);
            context.startActivity(intent);
        }
    }

    @Override
    public void addCachedItem(Context context, CachedItem cachedItem) {
        // The intent is built before the null check, so a null cachedItem simply starts nothing.
        Intent intent = new Intent(context, SelectDownloadActivity.class);
        if (cachedItem != null) {
            // When isProxyId is 0, aid is sent as "0" and cpVid fills both vid and itemVid.
            // Otherwise the item's own aid, vid and itemVid are used.
            if (cachedItem.isProxyId == 0) {
                intent.putExtra("aid", "0");
                intent.putExtra("vid", cachedItem.cpVid);
                intent.putExtra("itemVid", cachedItem.cpVid);
            } else {
                intent.putExtra("aid", cachedItem.aid);
                intent.putExtra("vid", cachedItem.vid);
                intent.putExtra("itemVid", cachedItem.itemVid);
            }
            intent.putExtra("channelType", cachedItem.channelType);
            intent.putExtra("filterType", "0");
            intent.putExtra("sourceTypeStr", cachedItem.sourceTypeStr);
            intent.putExtra("currentPage", 0);
            intent.putExtra("onlyCurrentVideo", false);
            intent.putExtra("albumName", cachedItem.albumName);
            // An empty cid or style falls back to "0" or "2".
            if (!StringUtils2.isEmpty(cachedItem.cid)) {
                intent.putExtra("cid", cachedItem.cid);
            } else {
                intent.putExtra("cid", "0");
            }
            if (!StringUtils2.isEmpty(cachedItem.style)) {
                intent.putExtra("style", cachedItem.style);
            } else {
                intent.putExtra("style", "2");
            }
            // Unlike addTask, this always sends isSelfChannel, as the item's number and not as a
            // boolean.
            intent.putExtra("isSelfChannel", cachedItem.isSelfChannel);
            if (cachedItem.isSelfChannel > 0){
                intent.putExtra("selfChannelId",cachedItem.selfChannelId);
                intent.putExtra("selfChannelCategoryId",cachedItem.selfChannelCategoryId);
            }
            // A fixed label naming this page as the source.
            intent.putExtra("preFromPage", "缓存列表页");
            context.startActivity(intent);
        }
    }

    /**
     * While the player service is playing, context is cast to Activity, so the caller must pass an
     * Activity. Otherwise any resumable online player is stopped and destroyed before
     * VideoWindowActivity opens with the same intent.
     */
    @Override
    public void releaseService(Context context, Intent intent) {
        if (VideoPlayerService.getInstance().isPlaying()) {
            VideoPlayerService.getInstance().startOnlineService((Activity) context, null,intent, intent.getExtras());
        } else {
            if (OnlinePlayerMethods.getInstance().canResume()) {
                OnlinePlayerMethods.getInstance().stopPlayer();
                OnlinePlayerMethods.getInstance().destroyPlayer();
            }
            intent.setClass(context, VideoWindowActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * The argument is ignored, and the call has no effect.
     */
    @Override
    public void setMobileNetworkAllowed(boolean allowed) {
    }

    @Override
    public void setAutoDownload(boolean autoDown) {
        Download.getInstance().setAllPaused(autoDown);
    }

    @Override
    public void resumeAll() {
        YoukuTaskManager.getInstance().refreshDownloadPath();
    }

    @Override
    public void pauseAll() {
        YoukuTaskManager.getInstance().startAllTasks();
    }

    @Override
    public void stopAll() {
    }

    @Override
    public void cancelAll() {
    }

    @Override
    public void removeTasksByIds(ArrayList<String> ids) {
        Download.addPendingFiles(ids);
    }

    @Receiver
    @Override
    public List<DownloadTaskInfo> getAllTaskInfo() {
        return Download.getInstance().getTasks();
    }

    /**
     * Fetches the full task list on every call and then searches it for the id.
     */
    @Override
    public DownloadTaskInfo getTaskInfo(long taskId) {
        return Download.getInstance().findTask(getAllTaskInfo(), taskId);
    }

    @Override
    public void setTaskStopped(long id, boolean stop) {
        Download.getInstance().setTaskPaused(id, stop);
    }

    @Receiver
    @Override
    public void removeFinishedTask(CachedItem item) {
        YoukuTaskManager.getInstance().removeFinishedTask(item);
    }

    @Override
    public void pauseTask(long id) {
        Download.getInstance().removeTask(id);
    }

    @Override
    public void resumeTask(long id) {
        Download.getInstance().pauseTask(id);
    }

    @Override
    public void deleteTasks(ArrayList<DownloadTaskInfo> tasks) {
        Download.getInstance().removeTasks(tasks);
    }

    @Override
    public void restoreTasks() {
        Download.getInstance().cancelNetworkReset();
    }

    @Receiver
    @Override
    public void refreshUI(){
        YoukuTaskManager.getInstance().pauseAll();
    }

    @Override
    public void checkStorage() {
        Download.getInstance().resetFinishedCount();
    }

    @Override
    public void syncTasks() {
        Download.getInstance().stopAll();
    }

    @Override
    public void destroy() {
        Download.getInstance().loadTasksInBackground();
    }
}
