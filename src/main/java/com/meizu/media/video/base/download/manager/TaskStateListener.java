/*
 * Notified of single task updates and network connectivity changes.
 */
package com.meizu.media.video.base.download.manager;

import com.meizu.media.video.base.download.common.DownloadTaskInfo;

public interface TaskStateListener {
    void onTaskUpdated(final DownloadTaskInfo task);
    
    void onNetworkChanged(final boolean isConnected);
}
