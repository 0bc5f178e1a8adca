/*
 * Wraps one selectable download entry with a checked flag; taskType tells which payload field the
 * constructor filled.
 */
package com.meizu.media.video.base.local;

import com.meizu.media.video.base.download.common.CachedItem;
import com.meizu.media.video.base.download.common.DownloadTaskInfo;

import java.util.List;

public class DownloadSelection{
    /**
     * Each constructor sets this: 0 for a cached item, 1 for a task, 3 for a list. The other
     * payload fields stay null.
     */
    public int taskType = -1;
    public CachedItem downloadItem = null;
    public DownloadTaskInfo taskInfo = null;
    public List<CachedItem> downloadItems = null;
    public boolean checked = false;
    public DownloadSelection(DownloadTaskInfo downloadTaskInfo) {
        taskInfo = downloadTaskInfo;
        taskType = 1;
    }
    public DownloadSelection(CachedItem cachedItem) {
        downloadItem = cachedItem;
        taskType = 0;
    }
    public DownloadSelection(List<CachedItem> list) {
        downloadItems = list;
        taskType = 3;
    }
}
