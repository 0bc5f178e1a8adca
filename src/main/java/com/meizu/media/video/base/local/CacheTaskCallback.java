/*
 * Forwards download-manager task events to CacheListFragment. A completed task sets needReload and
 * posts a TaskUpdateRunnable on the fragment's handler. A removal with task info goes to the
 * fragment's onTaskRemoved, and a change to all tasks or a removal without info calls
 * updateItemView(-1, null, false), which reloads while the fragment is visible in grouping mode.
 */
package com.meizu.media.video.base.local;

import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;
import com.meizu.media.video.base.download.manager.DownloadTaskCallback;

class CacheTaskCallback implements DownloadTaskCallback {

    /**
     * Package-visible so that TaskUpdateRunnable can reach the fragment's adapter.
     */
    final CacheListFragment fragment;

    CacheTaskCallback(CacheListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTaskCompleted(DownloadTaskInfo taskInfo, CachedItem cachedItem) {
        fragment.needReload = true;
        fragment.handler.post(new TaskUpdateRunnable(this, taskInfo, cachedItem));
    }

    @Override
    public void onAllTasksChanged() {
        fragment.updateItemView(-1, null, false);
    }

    @Override
    public void onTaskRemoved(DownloadTaskInfo taskInfo, boolean byUser) {
        if (taskInfo != null) {
            fragment.onTaskRemoved(taskInfo, byUser);
        } else {
            fragment.updateItemView(-1, null, false);
        }
    }

}
