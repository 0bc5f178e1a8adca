/*
 * Notified when a task completes with its cached item, when a task is removed, and when the whole
 * task list changes.
 */
package com.meizu.media.video.base.download.manager;

import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;

public interface DownloadTaskCallback {
    public void onTaskCompleted(final DownloadTaskInfo task, final CachedItem cachedItem);

    public void onTaskRemoved(final DownloadTaskInfo task, final boolean finished);

    public void onAllTasksChanged();
}
