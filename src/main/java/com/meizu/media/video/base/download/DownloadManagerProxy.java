/*
 * Provides one process-wide access point to a download manager whose implementation is supplied
 * later through setDelegate. Every interface method forwards to that delegate. While no delegate
 * is set, calls do nothing and queries return false or null, so the proxy can be handed out before
 * the download module is wired up. addCachedItem also drops calls when VideoUtils.isFastClick
 * returns true.
 */
package com.meizu.media.video.base.download;

import android.content.Context;
import android.content.Intent;

import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;
import com.meizu.media.video.base.download.manager.DownloadManager2;
import com.meizu.media.video.base.download.manager.DownloadProgressListener;
import com.meizu.media.video.base.download.manager.DownloadTaskCallback;
import com.meizu.media.video.base.player.utils.VideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DownloadManager2 itself, so the proxy fits anywhere that interface is expected.
 */
public class DownloadManagerProxy implements DownloadManager2 {

    /**
     * Created lazily by ensureInstance and never replaced afterwards.
     */
    private static DownloadManagerProxy instance;

    private DownloadManager2 delegate;

    /**
     * Synchronized so that concurrent first calls build only one instance; getInstance passes
     * through it on every call.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new DownloadManagerProxy();
        }
    }

    public static DownloadManagerProxy getInstance() {
        ensureInstance();
        return instance;
    }

    /**
     * Replaces the current delegate; passing null turns every later call back into a no-op.
     */
    public void setDelegate(DownloadManager2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setDownloadStateListener(DownloadProgressListener listener) {
        if (delegate != null) {
            delegate.setDownloadStateListener(listener);
        }
    }

    @Override
    public void setStateListener(boolean start) {
        if (delegate != null) {
            delegate.setStateListener(start);
        }
    }

    @Override
    public void handleServiceIntent(Context context, Intent intent) {
        if (delegate != null) {
            delegate.handleServiceIntent(context, intent);
        }
    }

    @Override
    public boolean hasTask(String id)
    {
        // Stays false when no delegate is set.
        boolean hasTask = false;
        if (delegate != null) {
            hasTask = delegate.hasTask(id);
        }
        return hasTask;
    }

    @Override
    public void addTaskCallback(DownloadTaskCallback callback)
    {
        if (delegate != null) {
            delegate.addTaskCallback(callback);
        }
    }

    @Override
    public void removeTaskCallback(DownloadTaskCallback callback)
    {
        if (delegate != null) {
            delegate.removeTaskCallback(callback);
        }
    }

    @Override
    public void setAutoDownload(boolean auto)
    {
        if (delegate != null) {
            delegate.setAutoDownload(auto);
        }
    }

    @Override
    public void startTask(DownloadTaskInfo taskInfo)
    {
        if (delegate != null) {
            delegate.startTask(taskInfo);
        }
    }

    @Override
    public void resumeAll() {
        if (delegate != null) {
            delegate.resumeAll();
        }
    }

    @Override
    public void pauseAll() {
        if (delegate != null) {
            delegate.pauseAll();
        }
    }

    @Override
    public void startTasks(List<DownloadTaskInfo> tasks)
    {
        if (delegate != null) {
            delegate.startTasks(tasks);
        }
    }

    @Override
    public void cancelAll() {
        if (delegate != null) {
            delegate.cancelAll();
        }
    }

    @Override
    public void addTask(Context context, DownloadTaskInfo taskInfo, String source)
    {
        if (delegate != null) {
            delegate.addTask(context, taskInfo, source);
        }
    }

    @Override
    public void addCachedItem(Context context, CachedItem cachedItem) {
        // The fast-click check runs before the delegate is consulted, so a call it rejects adds
        // nothing even when a delegate is present.
        if (!VideoUtils.isFastClick()) {
            if (delegate != null) {
                delegate.addCachedItem(context, cachedItem);
            }
        }
    }

    @Override
    public void releaseService(Context context, Intent intent) {
        if (delegate != null) {
            delegate.releaseService(context, intent);
        }
    }

    @Override
    public void stopAll() {
        if (delegate != null) {
            delegate.stopAll();
        }
    }

    @Override
    public void removeTasksByIds(ArrayList<String> ids)
    {
        if (delegate != null) {
            delegate.removeTasksByIds(ids);
        }
    }

    @Override
    public List<DownloadTaskInfo> getAllTaskInfo()
    {
        // Without a delegate this returns null rather than an empty list, so callers must check
        // for null.
        if (delegate != null) {
            return delegate.getAllTaskInfo();
        }
        return null;
    }

    @Override
    public DownloadTaskInfo getTaskInfo(long taskId)
    {
        // Stays null when there is no delegate.
        DownloadTaskInfo taskInfo = null;
        if (delegate != null) {
            taskInfo = delegate.getTaskInfo(taskId);
        }
        return taskInfo;
    }

    @Override
    public void setTaskStopped(long taskId, boolean stopped)
    {
        if (delegate != null) {
            delegate.setTaskStopped(taskId, stopped);
        }
    }

    @Override
    public void removeFinishedTask(CachedItem cachedItem)
    {
        if (delegate != null) {
            delegate.removeFinishedTask(cachedItem);
        }
    }

    @Override
    public void pauseTask(long taskId)
    {
        if (delegate != null) {
            delegate.pauseTask(taskId);
        }
    }

    @Override
    public void deleteTasks(ArrayList<DownloadTaskInfo> tasks) {
        if (delegate != null) {
            delegate.deleteTasks(tasks);
        }
    }

    @Override
    public void restoreTasks() {
        if (delegate != null) {
            delegate.restoreTasks();
        }
    }

    @Override
    public void refreshUI() {
        if (delegate != null) {
            delegate.refreshUI();
        }
    }

    @Override
    public void checkStorage() {
        if (delegate != null) {
            delegate.checkStorage();
        }
    }

    @Override
    public void syncTasks() {
        if (delegate != null) {
            delegate.syncTasks();
        }
    }

    @Override
    public void destroy() {
        if (delegate != null) {
            // Only forwards; the delegate reference stays set afterwards, so later calls still
            // reach the same object.
            delegate.destroy();
        }
    }

    @Override
    public void resumeTask(long taskId)
    {
        if (delegate != null) {
            delegate.resumeTask(taskId);
        }
    }

    @Override
    public void setMobileNetworkAllowed(boolean allowed)
    {
        if (delegate != null) {
            delegate.setMobileNetworkAllowed(allowed);
        }
    }
}
