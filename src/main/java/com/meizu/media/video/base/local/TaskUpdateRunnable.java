/*
 * Carries one completed task and its cached item to the main thread: CacheTaskCallback posts it on
 * the fragment's handler, and run passes both to the adapter's addOrUpdateTask.
 */
package com.meizu.media.video.base.local;

import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;

class TaskUpdateRunnable implements Runnable {

    private final CacheTaskCallback callback;

    private final DownloadTaskInfo taskInfo;

    private final CachedItem cachedItem;

    TaskUpdateRunnable(CacheTaskCallback callback, DownloadTaskInfo taskInfo, CachedItem cachedItem) {
        this.callback = callback;
        this.taskInfo = taskInfo;
        this.cachedItem = cachedItem;
    }

    @Override
    public void run() {
        callback.fragment.adapter.addOrUpdateTask(taskInfo, cachedItem);
    }

}
